/*
 * Holds five settings maps for one chart, each kept in a file named from a ChartConfig key and
 * ChartConfig.tabKey. Built with index -1, it uses the shared files. Any other index uses
 * per-index files, and a missing one is seeded from the shared file and saved under the per-index
 * name. Reads pick a map by section code 0, 10, 20, 30 or 50. Each put method changes the cached
 * map and saves the whole map to a file chosen by its own nIndex argument. indicatorData comes
 * from the chartRegion key and chartData from the indicator key.
 */
package app.data.store;

import app.chart.config.ChartConfig;
import app.chart.store.ChartStore;

import java.util.ArrayList;
import java.util.HashMap;

public class ChartDataStore {
    private HashMap mainData;
    private HashMap boardData;
    private HashMap indicatorData;
    private HashMap chartData;
    private HashMap listData;

    public ChartDataStore(int nIndex) {
        // Shared names are key, dot, tabKey. Per-index names insert the index before the dot with
        // %02d, so index 3 adds "03", 12 adds "12" and 123 adds "123".
        String strMainFileName = String.format("%s.%s", ChartConfig.chartViewSettingKey, ChartConfig.tabKey);
        String strViewManagerFileName = String.format("%s.%s", ChartConfig.viewManagerSettingKey, ChartConfig.tabKey);
        String strChartRegionFileName = String.format("%s.%s", ChartConfig.chartRegionSettingKey, ChartConfig.tabKey);
        String strIndicatorFileName = String.format("%s.%s", ChartConfig.indicatorSettingKey, ChartConfig.tabKey);
        String strAssistanceFileName = String.format("%s.%s", ChartConfig.assistanceSettingKey, ChartConfig.tabKey);
        // -1 uses the shared files; other indexes use their own files, seeded from the shared ones
        if(nIndex == -1) {
            // Index -1 only reads the shared files; nothing is written here.
            mainData = ChartStore.clearChildren().findInParent(strMainFileName);
            boardData = ChartStore.clearChildren().findInParent(strViewManagerFileName);
            indicatorData = ChartStore.clearChildren().findInParent(strChartRegionFileName);
            chartData = ChartStore.clearChildren().findInParent(strIndicatorFileName);
            listData = ChartStore.clearChildren().findInParent(strAssistanceFileName);
        }
        else {
            strMainFileName = String.format("%s%02d.%s", ChartConfig.chartViewSettingKey, nIndex, ChartConfig.tabKey);
            strViewManagerFileName = String.format("%s%02d.%s", ChartConfig.viewManagerSettingKey, nIndex, ChartConfig.tabKey);
            strChartRegionFileName = String.format("%s%02d.%s", ChartConfig.chartRegionSettingKey, nIndex, ChartConfig.tabKey);
            strIndicatorFileName = String.format("%s%02d.%s", ChartConfig.indicatorSettingKey, nIndex, ChartConfig.tabKey);
            strAssistanceFileName = String.format("%s%02d.%s", ChartConfig.assistanceSettingKey, nIndex, ChartConfig.tabKey);

            // On first use of an index, the shared map is read and saved under the per-index name,
            // so later constructions with this index find that file and skip the seeding.
            if((HashMap<String, Object>) ChartStore.clearChildren().findInParent(strMainFileName) == null) {
                String strCommonFileName = String.format("%s.%s", ChartConfig.chartViewSettingKey, ChartConfig.tabKey);
                mainData = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(strCommonFileName);
                ChartStore.clearChildren().saveMapFile(mainData, strMainFileName);
            } else
                mainData = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(strMainFileName);

            if((HashMap<String, Object>) ChartStore.clearChildren().findInParent(strViewManagerFileName) == null) {
                String strCommonFileName = String.format("%s.%s", ChartConfig.viewManagerSettingKey, ChartConfig.tabKey);
                boardData = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(strCommonFileName);
                ChartStore.clearChildren().saveMapFile(boardData, strViewManagerFileName);
            } else
                boardData = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(strViewManagerFileName);

            if((HashMap<String, Object>) ChartStore.clearChildren().findInParent(strChartRegionFileName) == null) {
                String strCommonFileName = String.format("%s.%s", ChartConfig.chartRegionSettingKey, ChartConfig.tabKey);
                indicatorData = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(strCommonFileName);
                ChartStore.clearChildren().saveMapFile(indicatorData, strChartRegionFileName);
            } else
                indicatorData = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(strChartRegionFileName);

            if((HashMap<String, Object>) ChartStore.clearChildren().findInParent(strIndicatorFileName) == null) {
                String strCommonFileName = String.format("%s.%s", ChartConfig.indicatorSettingKey, ChartConfig.tabKey);
                chartData = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(strCommonFileName);
                ChartStore.clearChildren().saveMapFile(chartData, strIndicatorFileName);
            } else
                chartData = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(strIndicatorFileName);

            if ((HashMap<String, Object>) ChartStore.clearChildren().findInParent(strAssistanceFileName) == null) {
                String strCommonFileName = String.format("%s.%s", ChartConfig.assistanceSettingKey, ChartConfig.tabKey);
                listData = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(strCommonFileName);
                ChartStore.clearChildren().saveMapFile(listData, strAssistanceFileName);
            } else
                listData = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(strAssistanceFileName);
        }
    }

    /**
     * Section codes are 0 main, 10 board, 20 indicatorData, 30 chartData and 50 list; any other
     * code gives null.
     */
    public HashMap getMap(int nSection) {
        if(nSection == 0)
            return this.mainData;
        else if(nSection == 10)
            return this.boardData;
        else if(nSection == 20)
            return this.indicatorData;
        else if(nSection == 30)
            return this.chartData;
        else if(nSection == 50)
            return this.listData;
        else
            return null;
    }

    /**
     * Uses the same section codes as getMap; an unknown code gives null.
     */
    public Object getValue(int nSection, String key) {
        if(nSection == 0)
            return this.mainData.get(key);
        else if(nSection == 10)
            return this.boardData.get(key);
        else if(nSection == 20)
            return this.indicatorData.get(key);
        else if(nSection == 30)
            return this.chartData.get(key);
        else if(nSection == 50)
            return this.listData.get(key);

        return null;
    }

    /**
     * Returns null when strKey has no entry; an entry that exists must be a HashMap.
     */
    public Object getListItem(String strKey, String key) {
        if(listData.get(strKey) == null) return null;
        return ((HashMap)listData.get(strKey)).get(key);
    }

    /**
     * chartData[strMainKey] must exist. With no indicator_array, the main entry's own parameter is
     * returned, and a parameter on the main entry also beats the array. Otherwise the first array
     * entry whose indicator_name equals strIndicatorKey supplies it. Example: {p: 9,
     * indicator_array: [{indicator_name: "A", p: 1}]} gives 9 for p. Without the top-level p it
     * gives 1 for indicator A and null for indicator B.
     */
    public Object getIndicatorValue(String strMainKey, String strIndicatorKey, String strParameterKey) {
        ArrayList aryList = (ArrayList) ((HashMap) this.chartData.get(strMainKey)).get("indicator_array");
        if(aryList == null)
            return ((HashMap)this.chartData.get(strMainKey)).get(strParameterKey);

        if(((HashMap)this.chartData.get(strMainKey)).get(strParameterKey) != null)
            return ((HashMap)this.chartData.get(strMainKey)).get(strParameterKey);

        // candidate stays on the last entry scanned even when none matches, so index, not
        // candidate, tells whether a match was found.
        HashMap candidate = null;
        int index = -1;

        for (int i = 0; i < aryList.size(); i++) {
            candidate = (HashMap) aryList.get(i);
            if (candidate != null && candidate.get("indicator_name") != null && candidate.get("indicator_name").equals(strIndicatorKey)) {
                index = i;
                break;
            }
        }

        if(candidate != null && index != -1) return candidate.get(strParameterKey);

        return null;
    }

    /**
     * nIndex picks only the file name; the map changed is the one cached by the constructor.
     * Section 20 saves to the chartRegion file and 30 to the indicator file, matching how the
     * constructor loaded them. An unknown section changes and saves nothing.
     */
    public void putValue(int nIndex, int nSection, String strKey, Object value) {
        String strMainFileName = String.format("%s.%s", ChartConfig.chartViewSettingKey, ChartConfig.tabKey);
        String strViewManagerFileName = String.format("%s.%s", ChartConfig.viewManagerSettingKey, ChartConfig.tabKey);
        String strChartRegionFileName = String.format("%s.%s", ChartConfig.chartRegionSettingKey, ChartConfig.tabKey);
        String strIndicatorFileName = String.format("%s.%s", ChartConfig.indicatorSettingKey, ChartConfig.tabKey);
        String strAssistanceFileName = String.format("%s.%s", ChartConfig.assistanceSettingKey, ChartConfig.tabKey);
        if(nIndex != -1) {
            strMainFileName = String.format("%s%02d.%s", ChartConfig.chartViewSettingKey, nIndex, ChartConfig.tabKey);
            strViewManagerFileName = String.format("%s%02d.%s", ChartConfig.viewManagerSettingKey, nIndex, ChartConfig.tabKey);
            strChartRegionFileName = String.format("%s%02d.%s", ChartConfig.chartRegionSettingKey, nIndex, ChartConfig.tabKey);
            strIndicatorFileName = String.format("%s%02d.%s", ChartConfig.indicatorSettingKey, nIndex, ChartConfig.tabKey);
            strAssistanceFileName = String.format("%s%02d.%s", ChartConfig.assistanceSettingKey, nIndex, ChartConfig.tabKey);
        }

        if(nSection == 0) {
            mainData.put(strKey, value);
            ChartStore.clearChildren().saveMapFile(mainData, strMainFileName);
        } else if(nSection == 10) {
            boardData.put(strKey, value);
            ChartStore.clearChildren().saveMapFile(boardData, strViewManagerFileName);
        } else if(nSection == 20) {
            indicatorData.put(strKey, value);
            ChartStore.clearChildren().saveMapFile(indicatorData, strChartRegionFileName);
        } else if(nSection == 30) {
            chartData.put(strKey, value);
            ChartStore.clearChildren().saveMapFile(chartData, strIndicatorFileName);
        } else if(nSection == 50) {
            listData.put(strKey, value);
            ChartStore.clearChildren().saveMapFile(listData, strAssistanceFileName);
        }
    }

    /**
     * A null value skips the put, but the list map is still saved. For a non-null value, strKey
     * must map to an existing HashMap.
     */
    public void putListItem(int nIndex, String strKey, String strId, Object value) {
        String strCommonFileName = String.format("%s.%s", ChartConfig.assistanceSettingKey, ChartConfig.tabKey);
        String strFileName = strCommonFileName;
        if(nIndex != -1)
            strFileName = String.format("%s%02d.%s", ChartConfig.assistanceSettingKey, nIndex, ChartConfig.tabKey);

        if (value != null)
            ((HashMap)listData.get(strKey)).put(strId, value);

        ChartStore.clearChildren().saveMapFile(listData, strFileName);
    }

    /**
     * Writes straight onto chartData[strMainKey] when it has no indicator_array, an empty one, or
     * already holds strParameterKey at its own level, mirroring the read order of
     * getIndicatorValue. Otherwise the first entry whose indicator_name equals strIndicatorKey
     * takes the value. When none matches, nothing is changed or saved.
     */
    public void putIndicatorValue(int nIndex, String strMainKey, String strIndicatorKey, String strParameterKey, Object value) {
        String strCommonFileName = String.format("%s.%s", ChartConfig.indicatorSettingKey, ChartConfig.tabKey);
        String strFileName = strCommonFileName;
        if(nIndex != -1)
            strFileName = String.format("%s%02d.%s", ChartConfig.indicatorSettingKey, nIndex, ChartConfig.tabKey);

        ArrayList aryList = (ArrayList) ((HashMap) this.chartData.get(strMainKey)).get("indicator_array");
        if(aryList == null || aryList.size() == 0 || ((HashMap)this.chartData.get(strMainKey)).get(strParameterKey) != null) {
            ((HashMap)this.chartData.get(strMainKey)).put(strParameterKey, value);
            ChartStore.clearChildren().saveMapFile(this.chartData, strFileName);
            return;
        }

        HashMap candidate = null;
        int index = -1;

        for (int i = 0; i < aryList.size(); i++) {
            candidate = (HashMap) aryList.get(i);
            // Unlike getIndicatorValue, this scan needs every entry it reaches to be non-null with
            // a non-null indicator_name.
            if (candidate.get("indicator_name").equals(strIndicatorKey)) {
                index = i;
                break;
            }
        }

        if(candidate == null || index == -1)
            return;

        candidate.put(strParameterKey, value);
        aryList.set(index, candidate);

        ((HashMap)this.chartData.get(strMainKey)).put("indicator_array", aryList);

        // The whole chartData map is saved, not just the changed entry.
        ChartStore.clearChildren().saveMapFile(this.chartData, strFileName);
    }
}
