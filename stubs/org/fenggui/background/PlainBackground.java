/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.background;

import org.fenggui.util.Color;

/**
 * Fills the whole widget with one colour.
 */
public class PlainBackground {
	public final Color color;

	public PlainBackground(Color color){
		this.color=color;
	}
}
