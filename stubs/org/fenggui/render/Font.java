/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.render;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import org.fenggui.util.Color;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * A java.awt.Font. Text is painted by java.awt into an image, which GL draws at the raster position.
 */
public class Font {
	private static final Graphics2D METRICS=new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
	public static final Font DEFAULT=new Font(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12), true);

	private final java.awt.Font font;
	private final boolean antiAliased;
	private final FontMetrics metrics;

	public Font(java.awt.Font font, boolean antiAliased){
		this.font=font;
		this.antiAliased=antiAliased;
		metrics=METRICS.getFontMetrics(font);
	}

	public int getWidth(String text){ return metrics.stringWidth(text); }
	public int getHeight(){ return metrics.getHeight(); }

	/**
	 * Draws one line of text with its bottom left corner at pixel (x,y).
	 */
	public void draw(String text, int x, int y, Color color){
		int w=getWidth(text), h=getHeight();
		if(w==0) return;
		BufferedImage image=new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g=image.createGraphics();
		if(antiAliased) g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font);
		g.setColor(color.toAWT());
		g.drawString(text, 0, metrics.getAscent());
		g.dispose();
		// GL rows run bottom to top, the image's top to bottom.
		ByteBuffer pixels=BufferUtils.createByteBuffer(4*w*h);
		for(int row=h-1; row>=0; row--)
			for(int col=0; col<w; col++){
				int argb=image.getRGB(col, row);
				pixels.put((byte)(argb>>16)).put((byte)(argb>>8)).put((byte)argb).put((byte)(argb>>>24));
			}
		pixels.flip();
		GL11.glRasterPos2i(x, y);
		GL11.glDrawPixels(w, h, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
	} // end draw
} // end Font
