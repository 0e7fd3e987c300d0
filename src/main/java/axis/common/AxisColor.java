package axis.common;

import android.content.Context;
import android.os.Environment;

import axis.common.util.typeChange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Colours of the forms. A value from 0 to 255 is an index into the palette of the current theme
 * (PALETTE.INI, one section per theme, lines "index=R,G,B" or "index=0xAARRGGBB"); any other value
 * is the colour itself, 0xRRGGBB (opaque) or 0xAARRGGBB. Results are ARGB, as long or int.
 */
public class AxisColor {
	public static final int PALETTE_SIZE = 256;
	private static final int DEFAULT_COLOR = 0xFF000000;

	private static HashMap<Integer, Integer> m_palette = new HashMap<Integer, Integer>();

	/**
	 * Reads the theme's section of the palette file: <external storage>/<home>/<file> first, then
	 * the asset <file>. The palette is kept as it was when neither has the section.
	 */
	public static boolean loadPalette(Context context, String home, String file, String theme) {
		byte[] buf = readFile(context, home, file);
		if (buf == null) return false;
		HashMap<Integer, Integer> palette = new HashMap<Integer, Integer>();
		boolean inTheme = false, found = false;
		for (String line : new String(buf).split("\r?\n")) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				inTheme = line.substring(1, line.length() - 1).trim().equalsIgnoreCase(theme);
				found |= inTheme;
				continue;
			}
			int eq = line.indexOf('=');
			if (!inTheme || eq <= 0) continue;
			palette.put(typeChange.getInt(line.substring(0, eq)), parseColor(line.substring(eq + 1).trim()));
		}
		if (!found) return false;
		m_palette = palette;
		return true;
	}

	private static byte[] readFile(Context context, String home, String file) {
		InputStream is = null;
		try {
			File f = new File(Environment.getExternalStorageDirectory(), home + "/" + file);
			is = f.isFile() ? new FileInputStream(f) : context.getAssets().open(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = is.read(b)) > 0; ) out.write(b, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			try { if (is != null) is.close(); } catch (IOException e) {}
		}
	}

	private static int parseColor(String v) {
		String[] rgb = v.split(",");
		if (rgb.length >= 3) {
			int a = rgb.length > 3 ? typeChange.getInt(rgb[3]) : 255;
			return (a & 0xFF) << 24 | (typeChange.getInt(rgb[0]) & 0xFF) << 16
					| (typeChange.getInt(rgb[1]) & 0xFF) << 8 | (typeChange.getInt(rgb[2]) & 0xFF);
		}
		return opaque(typeChange.getLong(v));
	}

	private static int opaque(long c) {
		int argb = (int) c;
		return (argb & 0xFF000000) == 0 ? argb | 0xFF000000 : argb;
	}

	/** The ARGB colour of a palette index or colour value. Unknown indices are black. */
	public static int getARGB(long color) {
		if (color >= 0 && color < PALETTE_SIZE) {
			Integer c = m_palette.get((int) color);
			return c != null ? c : DEFAULT_COLOR;
		}
		return opaque(color);
	}

	public static long getColor(long color) {
		return getARGB(color) & 0xFFFFFFFFL;
	}

	/** As getColor, with the colour's alpha scaled by alpha percent (100 keeps it). */
	public static long getColor(long color, int alpha) {
		int argb = getARGB(color);
		if (alpha >= 0 && alpha < 100) {
			int a = (argb >>> 24) * alpha / 100;
			argb = (a << 24) | (argb & 0x00FFFFFF);
		}
		return argb & 0xFFFFFFFFL;
	}
}
