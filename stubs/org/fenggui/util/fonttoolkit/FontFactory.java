/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.util.fonttoolkit;

import org.fenggui.render.Font;
import org.fenggui.util.Alphabet;

public class FontFactory {
	public static Font renderStandardFont(java.awt.Font font, boolean antiAliased, Alphabet alphabet){
		return new Font(font, antiAliased);
	}
}
