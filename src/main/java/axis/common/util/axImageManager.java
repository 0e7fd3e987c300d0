package axis.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;

import axis.common.AxisEnvironments;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Images of the forms: <external storage>/<home>/images/<name> first, then the asset
 * images/<name>. A ".9.png" is made a nine-patch (from its compiled chunk, or from the black marks
 * of its 1-pixel border). getImage keeps what it loaded; getImageVolatile loads every time.
 */
public class axImageManager {
	private static String m_homePath = null;
	private static final HashMap<String, Drawable.ConstantState> m_cache = new HashMap<String, Drawable.ConstantState>();

	public static void setHomePath(String home) {
		m_homePath = home;
	}

	public static Drawable getImage(Context context, String home, String name) {
		if (name == null || name.length() == 0) return null;
		String key = home + "/" + name;
		synchronized (m_cache) {
			Drawable.ConstantState cs = m_cache.get(key);
			if (cs != null) return cs.newDrawable(context.getResources());
		}
		Drawable d = loadImage(context, home, name);
		if (d != null && d.getConstantState() != null) {
			synchronized (m_cache) {
				m_cache.put(key, d.getConstantState());
			}
		}
		return d;
	}

	public static Drawable getImageVolatile(Context context, String home, String name) {
		return loadImage(context, home, name);
	}

	/** Loads one image afresh, or null when neither the home folder nor the assets hold it. */
	public static Drawable loadImage(Context context, String home, String name) {
		if (context == null || name == null || name.length() == 0) return null;
		if (home == null) home = m_homePath != null ? m_homePath : AxisEnvironments.sdHomePath;
		Bitmap bmp = null;
		File f = new File(Environment.getExternalStorageDirectory(), home + "/images/" + name);
		InputStream is = null;
		try {
			is = f.isFile() ? new FileInputStream(f) : context.getAssets().open("images/" + name);
			bmp = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			return null;
		} finally {
			try { if (is != null) is.close(); } catch (IOException e) {}
		}
		if (bmp == null) return null;
		if (name.toLowerCase().endsWith(".9.png")) {
			Drawable np = makeNinePatch(context, bmp);
			if (np != null) return np;
		}
		return new BitmapDrawable(context.getResources(), bmp);
	}

	private static Drawable makeNinePatch(Context context, Bitmap bmp) {
		byte[] chunk = bmp.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk))
			return new NinePatchDrawable(context.getResources(), bmp, chunk, new Rect(), null);
		int w = bmp.getWidth(), h = bmp.getHeight();
		if (w < 3 || h < 3) return null;
		// an uncompiled .9.png: the top and left border rows mark the stretchable parts, the
		// bottom and right ones the content (padding)
		int[] top = new int[w], left = new int[h], bottom = new int[w], right = new int[h];
		bmp.getPixels(top, 0, w, 0, 0, w, 1);
		bmp.getPixels(bottom, 0, w, 0, h - 1, w, 1);
		bmp.getPixels(left, 0, 1, 0, 0, 1, h);
		bmp.getPixels(right, 0, 1, w - 1, 0, 1, h);
		int[] xDivs = marks(top), yDivs = marks(left);
		if (xDivs.length == 0 && yDivs.length == 0) return null;
		int[] xPad = marks(bottom), yPad = marks(right);
		Bitmap inner = Bitmap.createBitmap(bmp, 1, 1, w - 2, h - 2);
		int numColors = (xDivs.length + 1) * (yDivs.length + 1);
		ByteBuffer bb = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + numColors)).order(ByteOrder.nativeOrder());
		bb.put((byte) 0).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) numColors);
		bb.putInt(0).putInt(0);
		Rect pad = new Rect(xPad.length > 0 ? xPad[0] : 0, yPad.length > 0 ? yPad[0] : 0,
				xPad.length > 0 ? w - 2 - xPad[xPad.length - 1] : 0, yPad.length > 0 ? h - 2 - yPad[yPad.length - 1] : 0);
		bb.putInt(pad.left).putInt(pad.right).putInt(pad.top).putInt(pad.bottom);
		bb.putInt(0);
		for (int x : xDivs) bb.putInt(x);
		for (int y : yDivs) bb.putInt(y);
		for (int i = 0; i < numColors; i++) bb.putInt(1); // no single colour
		return new NinePatchDrawable(context.getResources(), inner, bb.array(), pad, null);
	}

	/** Start and end (exclusive), in inner-image coordinates, of each run of black border pixels. */
	private static int[] marks(int[] line) {
		ArrayList<Integer> runs = new ArrayList<Integer>();
		boolean in = false;
		for (int i = 1; i < line.length - 1; i++) {
			boolean black = line[i] == 0xFF000000;
			if (black != in) {
				runs.add(i - 1);
				in = black;
			}
		}
		if (in) runs.add(line.length - 2);
		int[] r = new int[runs.size()];
		for (int i = 0; i < r.length; i++) r[i] = runs.get(i);
		return r;
	}
}
