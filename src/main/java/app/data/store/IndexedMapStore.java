/*
 * Keeps a single settings map in a file named from ChartConfig.infoSettingKey, with the same index
 * scheme as ChartDataStore. Index -1 reads the shared file; other indexes read their own file and
 * seed it from the shared one on first use.
 */
package app.data.store;

import app.chart.config.ChartConfig;
import app.chart.store.ChartStore;

import java.util.HashMap;

public class IndexedMapStore {
    private HashMap data;

    public IndexedMapStore(int nIndex) {
        String strFileName = String.format("%s.%s", ChartConfig.infoSettingKey, ChartConfig.tabKey);

        // -1 uses the shared file; other indexes use their own file, seeded from the shared one
        if(nIndex == -1)
            data = ChartStore.clearChildren().findInParent(strFileName);
        else {
            strFileName = String.format("%s%02d.%s", ChartConfig.infoSettingKey, nIndex, ChartConfig.tabKey);
            // When the per-index file is missing, the shared map is saved under the per-index
            // name; for example, index 5 uses the key followed by "05".
            if ((HashMap<String, Object>) ChartStore.clearChildren().findInParent(strFileName) == null) {
                String strCommonFileName = String.format("%s.%s", ChartConfig.infoSettingKey, ChartConfig.tabKey);
                data = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(strCommonFileName);
                ChartStore.clearChildren().saveMapFile(data, strFileName);
            } else
                data = (HashMap<String, Object>) ChartStore.clearChildren().findInParent(strFileName);
        }
    }

    public Object get(String key) {
        return data.get(key);
    }

    public HashMap getMap() {
        return this.data;
    }

    /**
     * Updates the cached map and saves all of it; nIndex only picks the target file name.
     */
    public void putValue(int nIndex, String strKey, Object value) {
        String strCommonFileName = String.format("%s.%s", ChartConfig.infoSettingKey, ChartConfig.tabKey);
        String strFileName = strCommonFileName;
        if(nIndex != -1)
            strFileName = String.format("%s%02d.%s", ChartConfig.infoSettingKey, nIndex, ChartConfig.tabKey);
        data.put(strKey, value);
        ChartStore.clearChildren().saveMapFile(data, strFileName);
    }
}
