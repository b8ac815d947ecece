/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.composites;

import java.util.ArrayList;

import org.fenggui.Container;
import org.fenggui.background.PlainBackground;
import org.fenggui.event.IWindowClosedListener;
import org.fenggui.event.WindowClosedEvent;
import org.fenggui.layout.LayoutManager;
import org.fenggui.render.Font;
import org.fenggui.util.Color;
import org.fenggui.util.Spacing;
import org.lwjgl.opengl.GL11;

/**
 * A container with a title bar and, if asked for, a close box at the bar's right end.
 */
public class Window extends Container {
	private static final Color TITLE_BAR=new Color(0.2f, 0.3f, 0.5f, 1f);
	private final boolean closeBox;
	private final ArrayList<IWindowClosedListener> closedListeners=new ArrayList<IWindowClosedListener>();
	private String title="";
	private boolean shrinkable=true;

	public Window(boolean close, boolean maximize, boolean minimize){
		closeBox=close;
		getAppearance().add(new PlainBackground(Color.LIGHT_GRAY));
	}

	public void setTitle(String title){ this.title=title; }
	public void setShrinkable(boolean shrinkable){ this.shrinkable=shrinkable; }
	public void setLayoutManager(LayoutManager layoutManager){ this.layoutManager=layoutManager; }

	public void addWindowClosedListener(IWindowClosedListener listener){
		closedListeners.add(listener);
	}

	/**
	 * Sizes the window to fit its content and its title.
	 */
	public void pack(){
		setSize(Math.max(getMinWidth(), Font.DEFAULT.getWidth(title)+2*titleHeight()), getMinHeight());
		layout();
	}

	private int titleHeight(){ return Font.DEFAULT.getHeight()+4; }

	protected Spacing getInsets(){
		Spacing b=super.getInsets();
		return new Spacing(b.top+titleHeight(), b.left, b.bottom, b.right);
	}

	protected void paint(int ox, int oy){
		super.paint(ox, oy);
		int x=ox+getX(), top=oy+getY()+getHeight(), h=titleHeight();
		TITLE_BAR.use();
		GL11.glRecti(x, top-h, x+getWidth(), top);
		Font.DEFAULT.draw(title, x+4, top-h+2, Color.WHITE);
		if(closeBox) Font.DEFAULT.draw("X", x+getWidth()-h+4, top-h+2, Color.WHITE);
	}

	/**
	 * A press on the close box takes the window off the display and fires the closed listeners.
	 */
	protected void mousePressed(int lx, int ly){
		if(!closeBox || lx<getWidth()-titleHeight() || ly<getHeight()-titleHeight()) return;
		getDisplay().removeWidget(this);
		for(IWindowClosedListener l: closedListeners) l.windowClosed(new WindowClosedEvent());
	}
} // end Window
