/*
 * State of one tab: its id, on-screen rect, visibility, label, click link and optional per-tab
 * image names.
 */
package axis.form.objects;

import android.graphics.Rect;

class TabInfo {
	final axTab owner;
	
	public TabInfo(axTab arg) {
		owner = arg;
		id = 0;
		rect = null;
		visible = true;
		name = "";
		link = "";
		backImage = null;
		downImage = null;
		disableImage = null;
	}
	
	int id;
	Rect rect;
	boolean visible;
	String name;
	String link;
	String backImage;
	String downImage;
	String disableImage;
}
