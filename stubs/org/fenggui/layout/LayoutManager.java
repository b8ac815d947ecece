/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.layout;

/**
 * Names how Container.layout places a container's children.
 */
public abstract class LayoutManager {
}
