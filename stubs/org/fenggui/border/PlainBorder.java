/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.border;

import org.fenggui.util.Color;

/**
 * A frame of one colour, width pixels thick, along the widget's edges.
 */
public class PlainBorder {
	public final Color color;
	public final int width;

	public PlainBorder(Color color, int width){
		this.color=color;
		this.width=width;
	}
}
