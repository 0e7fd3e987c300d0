/*
 * Lazily created singleton that loads two maps through ChartStore.clearChildren().findInParent,
 * one under the text settings file name and one under the board file name. It then caches four
 * sub-maps of the settings root, under the keys GeneralSetting, ChartSetting, IndicatorSetting and
 * SaveList. The map getters such as getGeneralSettings read settingRoot again on each call. The
 * single-key getters read the copies cached in the constructor.
 */
package app.chart.store;

import java.util.HashMap;

public class ChartTextSettings {
    private static ChartTextSettings instance;
    private final String settingFileName = "winix_chartsetting_text.json";
    private final String boardFileName = "winix_chartboard_text.json";
    private HashMap settingRoot = null;
    private HashMap chartBoard = null;
    private HashMap generalSettings = null;
    private HashMap chartSettings = null;
    private HashMap indicatorSettings = null;
    private HashMap saveList = null;

    /**
     * Built on the first call and returned on every later one, so the constructor's loading runs
     * only on that first call.
     */
    public static ChartTextSettings getInstance() {
        if(null == instance) {
            instance = new ChartTextSettings();
        }
        return instance;
    }

    /**
     * Descends one map per key by recursion, so getNested(m, "a", "b") returns
     * m.get("a").get("b"). A missing level yields null through the null check, and a level that is
     * not a HashMap throws ClassCastException. At least one key is needed, since zero keys makes a
     * negative array size.
     */
    public Object getNested(HashMap hash, String... keys) {
        if(hash == null)
            return null;

        if(keys.length == 1) {
            return hash.get(keys[0]);
        }
        String nextKeys[] = new String[keys.length-1];
        for (int i = 0; i < nextKeys.length; i++) {
            nextKeys[i] = keys[i+1];
        }
        return getNested((HashMap)(hash.get(keys[0])), nextKeys);
    }

    public HashMap<String, Object> getChartBoard() {
        return this.chartBoard;
    }

    public HashMap<String, String> getSaveList() {
        HashMap hasItem = settingRoot;
        return (HashMap<String, String>) hasItem.get("SaveList");
    }

    public Object getSaveItem(String strId) {
        return saveList.get(strId);
    }

    public HashMap<String, Object> getGeneralSettings() {
        HashMap hasItem = settingRoot;
        return (HashMap<String, Object>) hasItem.get("GeneralSetting");
    }

    public Object getGeneralSetting(String strKey) {
        return generalSettings.get(strKey);
    }

    public HashMap<String, Object> getChartSettings() {
        HashMap hasItem = settingRoot;
        return (HashMap<String, Object>) hasItem.get("ChartSetting");
    }

    public Object getChartSettingValue(String strKey) {
        return chartSettings.get(strKey);
    }

    public HashMap<String, Object> getIndicatorSettings() {
        HashMap hasItem = settingRoot;
        return (HashMap<String, Object>) hasItem.get("IndicatorSetting");
    }

    public Object getIndicatorSetting(String strKey) {
        return indicatorSettings.get(strKey);
    }

    public String getTitle() {
        // String.valueOf turns a missing title into the text "null" rather than a null reference.
        return String.valueOf(settingRoot.get("Title"));
    }

    public ChartTextSettings() {

        settingRoot = new HashMap<>();
        // settingRoot must be loaded before the four sub-map getters below, which all dereference
        // it.
        settingRoot = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(settingFileName);

        chartBoard = new HashMap<>();
        chartBoard = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(boardFileName);

        generalSettings = new HashMap<>();
        generalSettings = getGeneralSettings();

        chartSettings = new HashMap<>();
        chartSettings = getChartSettings();

        indicatorSettings = new HashMap<>();
        indicatorSettings = getIndicatorSettings();

        saveList = new HashMap<>();
        saveList = getSaveList();

    }
}
