/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.util;

/**
 * Fonts here are drawn by java.awt, which has every character, so the alphabet holds nothing.
 */
public class Alphabet {
	private static final Alphabet DEFAULT=new Alphabet();

	public static Alphabet getDefaultAlphabet(){ return DEFAULT; }
}
