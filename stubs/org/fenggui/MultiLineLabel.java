/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui;

/**
 * A Label that starts empty; its lines are split at line breaks.
 */
public class MultiLineLabel extends Label {
	public MultiLineLabel(){
		super("");
	}
}
