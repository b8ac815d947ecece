/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui;

import org.fenggui.background.PlainBackground;
import org.fenggui.border.PlainBorder;
import org.fenggui.render.DirectTextRenderer;
import org.fenggui.render.Font;
import org.fenggui.util.Color;
import org.fenggui.util.Spacing;
import org.lwjgl.opengl.GL11;

/**
 * How a widget looks: its background, frame, border spacing, font and text colour.
 */
public class Appearance {
	private PlainBackground background;
	private PlainBorder frame;
	private Spacing border=new Spacing(0, 0, 0, 0);
	private DirectTextRenderer textRenderer;
	Font font=Font.DEFAULT;
	Color textColor=Color.BLACK;

	public void add(PlainBackground background){ this.background=background; }

	/**
	 * The frame's width is added to the border spacing.
	 */
	public void add(PlainBorder frame){
		this.frame=frame;
		border=new Spacing(border.top+frame.width, border.left+frame.width, border.bottom+frame.width, border.right+frame.width);
	}

	public void setBorder(Spacing border){ this.border=border; }
	public Spacing getBorder(){ return border; }
	public void setTextRenderer(DirectTextRenderer textRenderer){ this.textRenderer=textRenderer; }
	public void setFont(Font font){ this.font=font; }
	public void setTextColor(Color textColor){ this.textColor=textColor; }

	/**
	 * Fills the background and frames the edges of the rectangle at pixel (x,y).
	 */
	void paint(int x, int y, int width, int height){
		if(background!=null){
			background.color.use();
			GL11.glRecti(x, y, x+width, y+height);
		}
		if(frame!=null){
			int w=frame.width;
			frame.color.use();
			GL11.glRecti(x, y, x+width, y+w);
			GL11.glRecti(x, y+height-w, x+width, y+height);
			GL11.glRecti(x, y, x+w, y+height);
			GL11.glRecti(x+width-w, y, x+width, y+height);
		}
	} // end paint
} // end Appearance
