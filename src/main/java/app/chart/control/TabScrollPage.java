/*
 * Base scroll page for a tab panel: it fills its parent, hides scrollbars and fading edges, and
 * wraps a single vertical LinearLayout in content for subclasses to fill; listener holds a
 * TabEnabler.
 */
package app.chart.control;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class TabScrollPage extends ScrollView
{
    public TabEnabler listener;
    public LinearLayout content;
    
    public TabScrollPage(final Context context) {
        super(context);
        this.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so content spans the width and grows with its
        // children, which lets the ScrollView scroll.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        (this.content = new LinearLayout(this.getContext())).setOrientation(1);
        this.content.setLayoutParams(layoutParams);
        this.addView(this.content);
        this.setFadingEdgeLength(0);
    }
}
