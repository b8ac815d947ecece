/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.event.mouse;

public interface IMousePressedListener {
	void mousePressed(MousePressedEvent e);
}
