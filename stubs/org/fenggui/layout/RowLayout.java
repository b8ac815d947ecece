/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.layout;

/**
 * Stacks the children from top to bottom. The game only asks for that (horizontal false).
 */
public class RowLayout extends LayoutManager {
	public RowLayout(boolean horizontal){}
}
