/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.render.lwjgl;

/**
 * The widgets draw with LWJGL's GL11 directly, so the binding has nothing of its own.
 */
public class LWJGLBinding {
}
