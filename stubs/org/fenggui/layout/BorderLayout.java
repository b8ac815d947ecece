/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.layout;

/**
 * The child with BorderLayoutData.CENTER fills the container's inner area.
 */
public class BorderLayout extends LayoutManager {
}
