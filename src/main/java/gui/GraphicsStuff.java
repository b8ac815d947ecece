package gui;

import java.awt.geom.Point2D;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

/**
 * The game's window and drawing on LWJGL. The view spans scale game units across, centred on the
 * origin; Main moves the camera with the modelview matrix.
 */
public class GraphicsStuff {
	/**
	 * Game units across the view, as last given to setOrtho2D.
	 */
	private static float scale;

	public static void createDisplay(String title, int width, int height, boolean fullscreen, float scale) throws LWJGLException{
		Display.setDisplayMode(new DisplayMode(width, height));
		Display.setTitle(title);
		Display.setFullscreen(fullscreen);
		Display.create();
		GL11.glViewport(0, 0, width, height);
		setOrtho2D(scale);
	} // end createDisplay

	/**
	 * Switches to dm, or back to old if dm can't be set, and keeps the current scale.
	 */
	public static void setDisplayMode(DisplayMode dm, DisplayMode old) throws LWJGLException{
		try{
			Display.setDisplayMode(dm);
		}catch(LWJGLException e){
			Display.setDisplayMode(old);
		}
		GL11.glViewport(0, 0, Display.getDisplayMode().getWidth(), Display.getDisplayMode().getHeight());
		setOrtho2D(scale);
	} // end setDisplayMode

	/**
	 * Leaves the matrix mode at MODELVIEW.
	 */
	public static void setOrtho2D(float scale){
		GraphicsStuff.scale=scale;
		DisplayMode dm=Display.getDisplayMode();
		double halfHeight=0.5*scale*dm.getHeight()/dm.getWidth();
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glOrtho(-0.5*scale, 0.5*scale, -halfHeight, halfHeight, -1, 1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
	} // end setOrtho2D

	/**
	 * Inverse of the projection and of the camera shift in the current modelview matrix. The pixel
	 * origin is at the bottom left.
	 */
	public static Point2D.Double screenToGameCoords(double x, double y){
		FloatBuffer modelview=BufferUtils.createFloatBuffer(16);
		GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, modelview);
		DisplayMode dm=Display.getDisplayMode();
		return new Point2D.Double((x/dm.getWidth()-0.5)*scale-modelview.get(12),
				(y/dm.getHeight()-0.5)*scale*dm.getHeight()/dm.getWidth()-modelview.get(13));
	} // end screenToGameCoords

	/**
	 * Each three indices name one triangle of points.
	 */
	public static void drawTriangles(ArrayList<Point2D.Double> points, ArrayList<Integer> indices){
		GL11.glBegin(GL11.GL_TRIANGLES);
		for(int i: indices) GL11.glVertex2d(points.get(i).x, points.get(i).y);
		GL11.glEnd();
	}

	public static void drawLinesLoop(ArrayList<Point2D.Double> points){
		GL11.glBegin(GL11.GL_LINE_LOOP);
		for(Point2D.Double p: points) GL11.glVertex2d(p.x, p.y);
		GL11.glEnd();
	}

	/**
	 * A filled heart centred at (x,y); size is its width as a fraction of the view.
	 */
	public static void drawHeart(double x, double y, double size){
		// The heart curve below is 32 units wide and spans y -17 to 12, so +2.5 centres it.
		double k=size*scale/32;
		GL11.glBegin(GL11.GL_TRIANGLE_FAN);
		GL11.glVertex2d(x, y);
		for(int i=0; i<=48; i++){
			double t=2*Math.PI*i/48, s=Math.sin(t);
			GL11.glVertex2d(x+k*16*s*s*s,
					y+k*(13*Math.cos(t)-5*Math.cos(2*t)-2*Math.cos(3*t)-Math.cos(4*t)+2.5));
		}
		GL11.glEnd();
	} // end drawHeart

} // end GraphicsStuff
