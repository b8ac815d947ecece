/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui;

/**
 * One or more lines of text.
 */
public class Label extends Widget {
	private String text;

	public Label(String text){
		this.text=text;
	}

	public void setText(String text){ this.text=text; }
	public String getText(){ return text; }

	public int getMinWidth(){
		int min=0;
		for(String line: text.split("\n")) min=Math.max(min, appearance.font.getWidth(line));
		return min+super.getMinWidth();
	}

	public int getMinHeight(){
		return text.split("\n").length*appearance.font.getHeight()+super.getMinHeight();
	}

	protected void paint(int ox, int oy){
		super.paint(ox, oy);
		paintText(text.split("\n"), 0, ox, oy);
	}
} // end Label
