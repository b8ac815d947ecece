/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui;

import org.fenggui.event.Key;
import org.fenggui.event.mouse.MouseButton;
import org.fenggui.render.lwjgl.LWJGLBinding;
import org.lwjgl.opengl.GL11;

/**
 * The root of the widgets, the size of the window. It draws them and routes the game's mouse and
 * keyboard events to them.
 */
public class Display extends Container {
	private final LWJGLBinding binding;
	/**
	 * The widget the mouse went down on, and the one that takes the keyboard.
	 */
	private Widget pressed, focus;

	public Display(LWJGLBinding binding){
		this.binding=binding;
	}

	public void removeAllWidgets(){
		widgets.clear();
	}

	/**
	 * Draws every widget in window pixels, and restores the GL matrices and state it changes.
	 */
	public void display(){
		GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glPushMatrix();
		GL11.glLoadIdentity();
		GL11.glOrtho(0, org.lwjgl.opengl.Display.getWidth(), 0, org.lwjgl.opengl.Display.getHeight(), -1, 1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glPushMatrix();
		GL11.glLoadIdentity();
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		for(Widget w: widgets) w.paint(0, 0);
		GL11.glPopMatrix();
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glPopMatrix();
		GL11.glPopAttrib();
	} // end display

	public boolean fireMouseMovedEvent(int x, int y){
		return widgetAt(x, y)!=null;
	}

	public boolean fireMouseDraggedEvent(int x, int y, MouseButton button){
		return widgetAt(x, y)!=null;
	}

	/**
	 * The topmost widget under the point takes the press and the keyboard.
	 */
	public boolean fireMousePressedEvent(int x, int y, MouseButton button, int clicks){
		pressed=widgetAt(x, y);
		if(pressed==null) return false;
		focus=pressed;
		pressed.mousePressed(x-pressed.getAbsoluteX(), y-pressed.getAbsoluteY());
		return true;
	}

	/**
	 * A release over the widget that was pressed completes its click.
	 */
	public boolean fireMouseReleasedEvent(int x, int y, MouseButton button, int clicks){
		Widget w=widgetAt(x, y);
		if(w!=null && w==pressed) w.mouseReleased();
		pressed=null;
		return w!=null;
	}

	public boolean fireMouseWheel(int x, int y, boolean up){
		Widget w=widgetAt(x, y);
		if(w!=null) w.mouseWheel(up);
		return w!=null;
	}

	public void fireKeyPressedEvent(char c, Key key){
		if(focus!=null) focus.keyPressed(c, key);
	}

	public void fireKeyReleasedEvent(char c, Key key){}

	protected Display getDisplay(){ return this; }

	protected Widget widgetAt(int px, int py){ return childAt(px, py); }
} // end Display
