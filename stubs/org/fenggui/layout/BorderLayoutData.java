/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.layout;

public class BorderLayoutData {
	public static final BorderLayoutData CENTER=new BorderLayoutData();

	private BorderLayoutData(){}
}
