/*
 * A view that holds the option values of an indicator inside IndicatorSettingView. The string
 * constants name the keys, such as colour, fill, option, thickness and type, that callers look up
 * through getValue.
 */
package app.chart.setting;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

class OptionPanel extends FrameLayout {
    public static final String COLOR_KEY = "color";
    public static final String FILL_KEY = "fill";
    public static final String OPTION_KEY = "option";
    public static final String THICKNESS_KEY = "thickness";
    public static final String TYPE_KEY = "type";
    HashMap values;
    final IndicatorSettingView host;

    public OptionPanel(IndicatorSettingView indicatorSettingView, Context context) {
        super(context);
        this.host = indicatorSettingView;
    }

    /**
     * setValues must be called first, because the map field starts out null; a key that is not
     * present returns null.
     */
    public Object getValue(String str) {
        return this.values.get(str);
    }

    /**
     * Stores the caller's map itself, so any later change the caller makes to it shows up here.
     */
    public void setValues(HashMap hashMap) {
        this.values = hashMap;
    }
}
