package axis.common;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;

import java.util.HashMap;

/**
 * Typefaces of the forms by name, from the app's fonts: font/<file>.ttf in the home folder, else in
 * the assets, where file is the name or the file the name stands for (the Nanum Barun Gothic pair). A blank name is the
 * default font (its bold face for bold styles); sizes in design points scale with the layout.
 */
public class AxisFont {
	private static AxisFont sharedInstance = null;

	private static final HashMap<String, String> FILES = new HashMap<String, String>();
	static {
		FILES.put("\ub098\ub214\ubc14\ub978\uace0\ub515", "NanumBarunGothic");           // 나눔바른고딕
		FILES.put("\ub098\ub214\ubc14\ub978\uace0\ub515Bold", "NanumBarunGothicBold");   // 나눔바른고딕Bold
	}

	private Context m_context;
	private String m_home;
	private int m_baseSize = 0;
	private int m_sizeOption = 0;
	private String m_defaultFont = null;
	private String m_defaultBoldFont = null;
	private final HashMap<String, Typeface> m_fonts = new HashMap<String, Typeface>();

	public static AxisFont getInstance() {
		if (sharedInstance == null) sharedInstance = new AxisFont();
		return sharedInstance;
	}

	public static AxisFont getInstance(Context context, String home) {
		AxisFont f = getInstance();
		f.m_context = context;
		f.m_home = home;
		f.m_fonts.clear();
		return f;
	}

	public void setFontBaseSize(int size) {
		m_baseSize = size;
	}

	/** 0 as the form says, 1 shrink text to its area, 2 never shrink. */
	public int getFontSizeOption() {
		return m_sizeOption;
	}

	public void setDefaultFont(String name) {
		m_defaultFont = name;
	}

	public void setDefaultBoldFont(String name) {
		m_defaultBoldFont = name;
	}

	/** Pixels of a font size in design points (base size added), scaled like design widths. */
	public int getFontSizePixelsFromPoints(int points) {
		return Math.round(AxisLayout.sharedLayout().convertToWidth(points + m_baseSize));
	}

	/**
	 * The typeface of a font name in a style (Typeface.BOLD, ITALIC, BOLD_ITALIC); the third
	 * argument is not used.
	 */
	public Typeface getFont(String name, int style, int reserved) {
		style &= Typeface.BOLD_ITALIC;
		boolean bold = (style & Typeface.BOLD) != 0;
		if (name == null || name.trim().length() == 0)
			name = bold && m_defaultBoldFont != null ? m_defaultBoldFont : m_defaultFont;
		else if (bold && name.equals(m_defaultFont) && m_defaultBoldFont != null)
			name = m_defaultBoldFont;
		Typeface base = name != null ? load(name) : null;
		if (base == null) return Typeface.defaultFromStyle(style);
		// a bold face file is bold already: only italic is left to synthesize
		int rest = FILES.containsKey(name) && name.endsWith("Bold") ? style & Typeface.ITALIC : style;
		return rest == Typeface.NORMAL ? base : Typeface.create(base, rest);
	}

	private Typeface load(String name) {
		if (m_fonts.containsKey(name)) return m_fonts.get(name);
		Typeface tf = null;
		String file = "font/" + (FILES.containsKey(name) ? FILES.get(name) : name) + ".ttf";
		File f = new File(Environment.getExternalStorageDirectory(), m_home + "/" + file);
		try {
			if (m_home != null && f.isFile()) tf = Typeface.createFromFile(f);
			else if (m_context != null) tf = Typeface.createFromAsset(m_context.getAssets(), file);
		} catch (RuntimeException e) {
			tf = null;
		}
		m_fonts.put(name, tf);
		return tf;
	}
}
