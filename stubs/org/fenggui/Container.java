/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui;

import java.util.ArrayList;

import org.fenggui.layout.BorderLayout;
import org.fenggui.layout.BorderLayoutData;
import org.fenggui.layout.LayoutManager;
import org.fenggui.layout.RowLayout;
import org.fenggui.util.Spacing;

/**
 * Holds child widgets; later children are drawn over earlier ones.
 */
public class Container extends Widget {
	final ArrayList<Widget> widgets=new ArrayList<Widget>();
	protected LayoutManager layoutManager;

	public Container(){}

	public Container(RowLayout layout){
		layoutManager=layout;
	}

	public void addWidget(Widget widget){
		widgets.add(widget);
		widget.parent=this;
	}

	public void removeWidget(Widget widget){
		widgets.remove(widget);
	}

	/**
	 * RowLayout stacks the children from the top, each at its minimum height and across the inner
	 * width. BorderLayout makes the CENTER child fill the inner area. Other children keep their XY.
	 */
	public void layout(){
		Spacing in=getInsets();
		int top=height-in.top;
		for(Widget w: widgets){
			if(layoutManager instanceof RowLayout){
				top-=w.getMinHeight();
				w.setXY(in.left, top);
				w.setSize(width-in.left-in.right, w.getMinHeight());
			}
			else if(layoutManager instanceof BorderLayout && w.layoutData==BorderLayoutData.CENTER){
				w.setXY(in.left, in.bottom);
				w.setSize(width-in.left-in.right, height-in.top-in.bottom);
			}
			w.layout();
		}
	} // end layout

	public int getMinWidth(){
		int min=0;
		if(layoutManager instanceof RowLayout) for(Widget w: widgets) min=Math.max(min, w.getMinWidth());
		return min+getInsets().left+getInsets().right;
	}

	public int getMinHeight(){
		int min=0;
		if(layoutManager instanceof RowLayout) for(Widget w: widgets) min+=w.getMinHeight();
		return min+getInsets().top+getInsets().bottom;
	}

	/**
	 * The space kept free along the edges.
	 */
	protected Spacing getInsets(){ return appearance.getBorder(); }

	protected void paint(int ox, int oy){
		super.paint(ox, oy);
		for(Widget w: widgets) w.paint(ox+x, oy+y);
	}

	protected Widget widgetAt(int px, int py){
		if(super.widgetAt(px, py)==null) return null;
		Widget w=childAt(px-x, py-y);
		return w!=null ? w : this;
	}

	Widget childAt(int lx, int ly){
		for(int i=widgets.size()-1; i>=0; i--){
			Widget w=widgets.get(i).widgetAt(lx, ly);
			if(w!=null) return w;
		}
		return null;
	}
} // end Container
