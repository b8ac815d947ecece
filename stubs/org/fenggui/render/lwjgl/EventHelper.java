/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.render.lwjgl;

import org.fenggui.event.Key;
import org.fenggui.event.mouse.MouseButton;
import org.lwjgl.input.Keyboard;

/**
 * Maps LWJGL's current Keyboard event and mouse button indices to the GUI's values.
 */
public class EventHelper {
	public static char mapKeyChar(){
		return Keyboard.getEventCharacter();
	}

	public static Key mapEventKey(){
		switch(Keyboard.getEventKey()){
		case Keyboard.KEY_BACK: return Key.BACKSPACE;
		case Keyboard.KEY_RETURN:
		case Keyboard.KEY_NUMPADENTER: return Key.ENTER;
		}
		char c=Keyboard.getEventCharacter();
		return c>=' ' && c!=127 ? Key.LETTER : Key.OTHER;
	}

	public static MouseButton getMouseButton(int button){
		if(button==1) return MouseButton.RIGHT;
		if(button==2) return MouseButton.MIDDLE;
		return MouseButton.LEFT;
	}
} // end EventHelper
