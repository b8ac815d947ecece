/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui;

import java.util.ArrayList;

import org.fenggui.border.PlainBorder;
import org.fenggui.event.ButtonPressedEvent;
import org.fenggui.event.IButtonPressedListener;
import org.fenggui.util.Color;

/**
 * A framed label that fires its listeners when the mouse is released over it after a press on it.
 */
public class Button extends Label {
	private final ArrayList<IButtonPressedListener> listeners=new ArrayList<IButtonPressedListener>();

	public Button(String text){
		super(text);
		appearance.add(new PlainBorder(Color.WHITE, 2));
	}

	public void addButtonPressedListener(IButtonPressedListener listener){
		listeners.add(listener);
	}

	protected void mouseReleased(){
		for(IButtonPressedListener l: listeners) l.buttonPressed(new ButtonPressedEvent());
	}
} // end Button
