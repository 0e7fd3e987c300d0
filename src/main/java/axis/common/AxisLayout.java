package axis.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Maps the forms' design size (e.g. 540 x 923) onto the screen: every design length is multiplied
 * by the screen-to-design ratio of its axis.
 */
public class AxisLayout {

	public enum AxClassType { axButton, axCheck, axCombo, axEdit, axGrid, axGridEx, axLabel, axOutput, axRadio, axTab, axTable }

	private static AxisLayout sharedInstance = null;

	private int m_width;
	private int m_height;
	private int m_orgHeight;
	private float m_widthRatio = 1.0f;
	private float m_heightRatio = 1.0f;

	private AxisLayout(int screenW, int screenH, int designW, int designH) {
		m_width = screenW;
		m_height = screenH;
		m_orgHeight = screenH;
		if (designW > 0) m_widthRatio = (float) screenW / designW;
		if (designH > 0) m_heightRatio = (float) screenH / designH;
	}

	/** The layout in force; 1:1 at the 540 x 923 design size until initializeLayout is called. */
	public static AxisLayout sharedLayout() {
		if (sharedInstance == null) sharedInstance = new AxisLayout(540, 923, 540, 923);
		return sharedInstance;
	}

	/** Full-screen layout: the screen size comes from the context's display. */
	public static AxisLayout initializeLayout(Context context, int designW, int designH) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return initializeLayout(dm.widthPixels, dm.heightPixels, designW, designH);
	}

	public static AxisLayout initializeLayout(int screenW, int screenH, int designW, int designH) {
		sharedInstance = new AxisLayout(screenW, screenH, designW, designH);
		return sharedInstance;
	}

	public float convertToWidth(float designLength) {
		return designLength * m_widthRatio;
	}

	public float convertToHeight(float designLength) {
		return designLength * m_heightRatio;
	}

	/** A design length along the form's width, in pixels. */
	public float convertToFormWidth(float designLength) {
		return convertToWidth(designLength);
	}

	/** A new rectangle: left and right scaled by the width ratio, top and bottom by the height ratio. */
	public Rect convertToRect(Rect r) {
		if (r == null) return null;
		return new Rect((int) convertToWidth(r.left), (int) convertToHeight(r.top),
				(int) convertToWidth(r.right), (int) convertToHeight(r.bottom));
	}

	/** Padding inside an object of the class, in pixels (a new Rect each call). */
	public Rect getInsetsOfObject(AxClassType type) {
		int h, v;
		switch (type) {
			case axCheck:
			case axRadio:
				h = 0; v = 0;
				break;
			case axButton:
			case axTab:
				h = 4; v = 2;
				break;
			default:
				h = 6; v = 2;
				break;
		}
		return convertToRect(new Rect(h, v, h, v));
	}

	/** Gap between an object's image and its text, in design units. */
	public int getContentMargin(AxClassType type) {
		switch (type) {
			case axCheck:
			case axRadio:
				return 8;
			case axCombo:
				return 10;
			default:
				return 4;
		}
	}

	public float getWidthRatio() {
		return m_widthRatio;
	}

	public float getHeightRatio() {
		return m_heightRatio;
	}

	public int getWidth() {
		return m_width;
	}

	public int getHeight() {
		return m_height;
	}

	/** The screen height the layout was made for. */
	public int getOrgHeight() {
		return m_orgHeight;
	}
}
