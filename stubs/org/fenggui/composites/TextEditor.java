/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.composites;

import java.util.ArrayList;

import org.fenggui.Widget;
import org.fenggui.event.ITextChangedListener;
import org.fenggui.event.Key;
import org.fenggui.event.TextChangedEvent;
import org.fenggui.event.mouse.IMousePressedListener;
import org.fenggui.event.mouse.MousePressedEvent;

/**
 * The text of a TextArea. Typed characters are added at the end while it has the keyboard.
 */
public class TextEditor extends Widget {
	private final boolean multiline;
	private final ArrayList<ITextChangedListener> textChangedListeners=new ArrayList<ITextChangedListener>();
	private final ArrayList<IMousePressedListener> mousePressedListeners=new ArrayList<IMousePressedListener>();
	private boolean enabled=true;
	String text="";
	/**
	 * Which lines show when not all fit: 1 shows the first, 0 the last.
	 */
	double scroll=1;

	TextEditor(boolean multiline){
		this.multiline=multiline;
	}

	public void setEnabled(boolean enabled){ this.enabled=enabled; }

	public void addTextChangedListener(ITextChangedListener listener){
		textChangedListeners.add(listener);
	}

	public void addMousePressedListener(IMousePressedListener listener){
		mousePressedListeners.add(listener);
	}

	protected void mousePressed(int lx, int ly){
		for(IMousePressedListener l: mousePressedListeners) l.mousePressed(new MousePressedEvent());
	}

	/**
	 * Backspace removes the last character; Enter adds a line only when multi-line.
	 */
	protected void keyPressed(char c, Key key){
		if(!enabled) return;
		if(key==Key.LETTER) text+=c;
		else if(key==Key.BACKSPACE && text.length()>0) text=text.substring(0, text.length()-1);
		else if(key==Key.ENTER && multiline) text+="\n";
		else return;
		for(ITextChangedListener l: textChangedListeners) l.textChanged(new TextChangedEvent());
	} // end keyPressed

	/**
	 * One line per wheel step.
	 */
	protected void mouseWheel(boolean up){
		int hidden=text.split("\n").length-getLinesThatFit();
		if(hidden>0) scroll=Math.max(0, Math.min(1, scroll+(up ? 1.0 : -1.0)/hidden));
	}

	protected void paint(int ox, int oy){
		super.paint(ox, oy);
		String[] lines=text.split("\n");
		int hidden=Math.max(0, lines.length-getLinesThatFit());
		paintText(lines, (int)Math.round((1-scroll)*hidden), ox, oy);
	}
} // end TextEditor
