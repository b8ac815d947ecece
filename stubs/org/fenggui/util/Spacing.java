/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.util;

/**
 * Widths of a widget's four edges, in pixels.
 */
public class Spacing {
	public final int top, left, bottom, right;

	public Spacing(int top, int left, int bottom, int right){
		this.top=top;
		this.left=left;
		this.bottom=bottom;
		this.right=right;
	}

	public int getLeft(){ return left; }
	public int getRight(){ return right; }
} // end Spacing
