package game;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes level files in the format GameWorld.loadFromFile reads.
 */
public class LevelFiles
{
	/**
	 * The flat ground of the shipped level: ball at (-300,0), goal at (300,-38), bounds 1000x600.
	 */
	public static void writeFlat(File file) throws IOException
	{
		write(file, new int[] {-300, 0, 300, -38, 1000, 600},
				new int[][] {{-400, -100, 400, -100, 400, -50, -400, -50, -400, -100}}, new int[] {0, 1, 2, 0, 2, 3});
	}

	/**
	 * One polygon: head is ball x,y, goal x,y, width, height; each curve is x,y pairs.
	 */
	public static void write(File file, int[] head, int[][] curves, int[] indices) throws IOException
	{
		file.getParentFile().mkdirs();
		DataOutputStream out=new DataOutputStream(new FileOutputStream(file));
		for (int i=0;i<4;i++) out.writeShort(head[i]);
		out.writeInt(head[4]);
		out.writeInt(head[5]);
		out.writeShort(1);
		out.writeShort(curves.length);
		for (int[] curve : curves)
		{
			out.writeShort(curve.length/2);
			for (int v : curve) out.writeShort(v);
		}
		out.writeShort(indices.length);
		for (int i : indices) out.writeShort(i);
		out.close();
	}
}
