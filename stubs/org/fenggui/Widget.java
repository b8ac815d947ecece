/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui;

import org.fenggui.event.Key;
import org.fenggui.util.Spacing;

/**
 * A rectangle in pixels, origin at the bottom left and y growing upward, relative to its parent.
 */
public class Widget {
	int x, y, width, height;
	Container parent;
	Object layoutData;
	final Appearance appearance=new Appearance();

	public void setXY(int x, int y){
		this.x=x;
		this.y=y;
	}
	public int getX(){ return x; }
	public int getY(){ return y; }

	public void setSize(int width, int height){
		this.width=width;
		this.height=height;
	}
	public void setWidth(int width){ this.width=width; }
	public void setHeight(int height){ this.height=height; }
	public int getWidth(){ return width; }
	public int getHeight(){ return height; }

	public int getMinWidth(){ return appearance.getBorder().left+appearance.getBorder().right; }
	public int getMinHeight(){ return appearance.getBorder().top+appearance.getBorder().bottom; }
	public void setSizeToMinSize(){ setSize(getMinWidth(), getMinHeight()); }

	public void layout(){}
	public void setLayoutData(Object layoutData){ this.layoutData=layoutData; }
	public Appearance getAppearance(){ return appearance; }

	/**
	 * Draws the widget; ox,oy is its parent's position in pixels.
	 */
	protected void paint(int ox, int oy){
		appearance.paint(ox+x, oy+y, width, height);
	}

	/**
	 * Draws lines from the widget's top, starting with lines[first], as many as fit.
	 */
	protected void paintText(String[] lines, int first, int ox, int oy){
		Spacing b=appearance.getBorder();
		int lineY=oy+y+height-b.top;
		for(int i=first; i<first+getLinesThatFit() && i<lines.length; i++){
			lineY-=appearance.font.getHeight();
			appearance.font.draw(lines[i], ox+x+b.left, lineY, appearance.textColor);
		}
	} // end paintText

	protected int getLinesThatFit(){
		Spacing b=appearance.getBorder();
		return (height-b.top-b.bottom)/appearance.font.getHeight();
	}

	/**
	 * The topmost widget under the point, given relative to the parent, or null.
	 */
	protected Widget widgetAt(int px, int py){
		return px>=x && px<x+width && py>=y && py<y+height ? this : null;
	}

	protected Display getDisplay(){ return parent==null ? null : parent.getDisplay(); }
	int getAbsoluteX(){ return x+(parent==null ? 0 : parent.getAbsoluteX()); }
	int getAbsoluteY(){ return y+(parent==null ? 0 : parent.getAbsoluteY()); }

	/**
	 * lx,ly are relative to this widget.
	 */
	protected void mousePressed(int lx, int ly){}
	protected void mouseReleased(){}
	protected void mouseWheel(boolean up){}
	protected void keyPressed(char c, Key key){}
} // end Widget
