/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the selected item; each click selects the next one, wrapping around.
 */
public class ComboBox<T> extends Widget {
	private final ArrayList<T> items=new ArrayList<T>();
	private final Label label=new Label("");
	private int selected;

	/**
	 * The first item added is selected.
	 */
	public void addItem(T item){
		items.add(item);
		if(items.size()==1) select(0);
	}

	/**
	 * Nothing changes unless the box holds the item.
	 */
	public void setSelected(T item){
		if(items.contains(item)) select(items.indexOf(item));
	}

	public Label getLabel(){ return label; }
	public List<T> getList(){ return items; }

	private void select(int index){
		selected=index;
		label.setText(items.get(index).toString());
	}

	public int getMinHeight(){
		return appearance.font.getHeight()+super.getMinHeight();
	}

	protected void paint(int ox, int oy){
		super.paint(ox, oy);
		paintText(new String[]{label.getText()}, 0, ox, oy);
	}

	protected void mousePressed(int lx, int ly){
		if(!items.isEmpty()) select((selected+1)%items.size());
	}
} // end ComboBox
