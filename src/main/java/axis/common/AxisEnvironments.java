package axis.common;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Process-wide settings of the engine: the home folder name under external storage (and the asset
 * fallback), the charset of the server's text, and the contrast symbols drawn for sign codes.
 */
public class AxisEnvironments {
	/** home folder name under external storage */
	public static String sdHomePath = "kr.co.cyvero.aichart";
	/** load screen controllers from dex files under <home>/dev in the app's own files folder (none ship with the app) */
	public static boolean dexLoad = false;
	/** keep parsed forms in memory and hand out clones */
	public static boolean mapInMemory = true;
	/** build form objects with the constructor that takes the event listener, else the short one */
	public static boolean constructEx = true;

	private static String charset = "MS949";
	private static HashMap contrast = new HashMap();

	public static void setEnvironment(String home, String charsetName, HashMap contrastSymbols) {
		if (home != null) sdHomePath = home;
		if (charsetName != null && Charset.isSupported(charsetName)) charset = charsetName;
		contrast = contrastSymbols != null ? contrastSymbols : new HashMap();
	}

	public static String getCharset() {
		return Charset.isSupported(charset) ? charset : "UTF-8";
	}

	/** The symbol for a sign code ('2' up, '5' down, ...); blank when none is set. */
	public static String getContrast(char code) {
		Object s = contrast.get(String.valueOf(code));
		return s != null ? s.toString() : "";
	}
}
