/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.event;

public interface IWindowClosedListener {
	void windowClosed(WindowClosedEvent e);
}
