/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.render;

/**
 * Text is always drawn by Font, so this renderer has nothing of its own.
 */
public class DirectTextRenderer {
}
