/*
 * Holds mutable static settings for the chart app: a storage directory built from the external
 * storage root and the package name, plus string keys that all begin with namePrefix. Static
 * initializers run in declaration order when the class loads, so the derived paths and keys
 * capture the prefix and package values at that moment. Reassigning namePrefix or appPackage later
 * does not rebuild them.
 */
package app.chart.config;

import android.os.Environment;

public class ChartConfig {
    public static String appPackage = "com.example.chartapp";
    public static String namePrefix = "winix";
    public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String chartDirSuffix = "/" + appPackage + "/Chart/";
    /**
     * Queries external storage again rather than reusing storageRoot; for root R the result is R +
     * "/com.example.chartapp/Chart/".
     */
    public static String chartDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + chartDirSuffix;
    /**
     * The only final field here: 5000 ms, i.e. five seconds.
     */
    public static final int timeoutMillis = 5000;
    public static String chartTabDir = "charttab/";

    public static String chartTrDir = "charttr/";

    public static String tabKey = "tab";

    /**
     * Each key is namePrefix plus an underscore suffix, e.g. "winix_savedfile_list".
     */
    public static String savedFileInfoTotalKey = namePrefix + "_savedfile_info_total";
    public static String savedFileListKey = namePrefix + "_savedfile_list";
    public static String chartViewSettingKey = namePrefix + "_innersetting_chartview";
    public static String viewManagerSettingKey = namePrefix + "_innersetting_viewmanager";
    public static String chartRegionSettingKey = namePrefix + "_innersetting_chartregion";
    public static String indicatorSettingKey = namePrefix + "_innersetting_indicator";
    public static String assistanceSettingKey = namePrefix + "_innersetting_assistance";
    public static String infoSettingKey = namePrefix + "_infosetting";

    public static String defaultChartNodeKey = namePrefix + "_default_chartnode";
    public static String defaultTotalChartNodeKey = namePrefix + "_default_totalchartnode";
    public static String defaultTotalChartNodeBackupKey = namePrefix + "_default_totalchartnode_backup";
    public static String defaultMultiChartNodeKey = namePrefix + "_default_multichartnode";
    public static String defaultCompareChartNodeKey = namePrefix + "_default_comparechartnode";

    public static String colorTableKey = namePrefix + "_color_table";

    /**
     * Not final, so these counts can be changed at runtime.
     */
    public static int regionCount = 3;
    public static int indicatorCount = 5;
}
