package axis.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

/**
 * Translations of form texts for the device language: lines "text<TAB>translation" in
 * language/<language code>.txt, looked up in the home folder first, then the assets. Without a
 * table (the app ships none), translate answers null and callers keep the original text.
 */
public class AxisLanguage {
	private static AxisLanguage sharedInstance = null;
	private final HashMap<String, String> m_table = new HashMap<String, String>();

	private AxisLanguage(Context context) {
		String file = "language/" + Locale.getDefault().getLanguage() + ".txt";
		InputStream is = null;
		try {
			File f = new File(android.os.Environment.getExternalStorageDirectory(), AxisEnvironments.sdHomePath + "/" + file);
			is = f.isFile() ? new FileInputStream(f) : context.getAssets().open(file);
			BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			for (String line; (line = r.readLine()) != null; ) {
				int tab = line.indexOf('\t');
				if (tab > 0) m_table.put(line.substring(0, tab), line.substring(tab + 1));
			}
		} catch (IOException e) {
			// no table for this language
		} finally {
			try { if (is != null) is.close(); } catch (IOException e) {}
		}
	}

	public static AxisLanguage getInstance(Context context) {
		if (sharedInstance == null && context != null) sharedInstance = new AxisLanguage(context);
		return sharedInstance;
	}

	public static String translate(String text) {
		if (sharedInstance == null || text == null) return null;
		return sharedInstance.m_table.get(text);
	}
}
