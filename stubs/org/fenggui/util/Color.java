/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.util;

import org.lwjgl.opengl.GL11;

public class Color {
	public static final Color WHITE=new Color(1f, 1f, 1f, 1f);
	public static final Color LIGHT_GRAY=new Color(0.75f, 0.75f, 0.75f, 1f);
	public static final Color BLACK=new Color(0f, 0f, 0f, 1f);
	public static final Color BLACK_HALF_OPAQUE=new Color(0f, 0f, 0f, 0.5f);

	public final float red, green, blue, alpha;

	public Color(float red, float green, float blue, float alpha){
		this.red=red;
		this.green=green;
		this.blue=blue;
		this.alpha=alpha;
	}

	public void use(){
		GL11.glColor4f(red, green, blue, alpha);
	}

	public java.awt.Color toAWT(){
		return new java.awt.Color(red, green, blue, alpha);
	}
} // end Color
