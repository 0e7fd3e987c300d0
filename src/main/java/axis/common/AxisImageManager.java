package axis.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import axis.common.util.axImageManager;

import java.util.HashMap;

/**
 * The images of one form object, loaded once each by axImageManager's loader (home folder first,
 * then assets) and dropped by release.
 */
public class AxisImageManager {
	private HashMap<String, Drawable> m_images = new HashMap<String, Drawable>();

	public AxisImageManager() {}

	public Drawable getImage(Context context, String home, String name) {
		if (name == null || name.length() == 0) return null;
		String key = home + "/" + name;
		Drawable d = m_images.get(key);
		if (d == null) {
			d = axImageManager.loadImage(context, home, name);
			if (d != null) m_images.put(key, d);
		}
		return d;
	}

	public void release() {
		m_images.clear();
	}
}
