/*
 * A view that holds the option values of an indicator inside ChartSettingView. The string
 * constants name the keys, such as colour, fill, option, thickness and type, that callers look up
 * through getValue.
 */
package app.chart.setting;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

class SubOptionPanel extends FrameLayout {
    public static final String COLOR_KEY = "color";
    public static final String FILL_KEY = "fill";
    public static final String OPTION_KEY = "option";
    public static final String THICKNESS_KEY = "thickness";
    public static final String TYPE_KEY = "type";
    private HashMap values;
    final ChartSettingView owner;

    public SubOptionPanel(ChartSettingView chartSettingView, Context context) {
        super(context);
        this.owner = chartSettingView;
    }

    /**
     * The map is null until setValues runs, so this call needs setValues first; a key that is not
     * present returns null.
     */
    public Object getValue(String str) {
        return this.values.get(str);
    }

    public void setValues(HashMap hashMap) {
        this.values = hashMap;
    }
}
