/*
 * Converts chart objects (SeriesOptions, TextStyle, LineStyle, ChartRect, Record and TreeNode
 * trees) to and from plain HashMap/ArrayList trees, converts those trees to and from org.json
 * values, and stores them as UTF-8 JSON files. Each read first tries the writable chart directory;
 * on any failure it falls back to a bundled asset of the same relative path and saves a copy, so
 * the next read finds the file. The shared state is one lazily created instance and the Context
 * given to setContext. Many conversions cast that Context to Activity to read display density, so
 * setContext with an Activity must come before them. Density converts font sizes between the pixel
 * values held in TextStyle and the unscaled values kept in files.
 */
package app.chart.store;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;
import android.util.Log;

import app.chart.bars.SeriesOptions;
import app.chart.config.ChartConfig;
import app.chart.render.ChartRect;
import app.chart.render.LineStyle;
import app.chart.render.TextStyle;
import app.chart.util.ThemeManager;
import app.data.store.Record;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartStore {

    private static final String ENCODING = "UTF-8";
    /**
     * Null until setContext is called. It is used for assets and, through an Activity cast, for
     * display metrics.
     */
    private Context context;

    private static ChartStore instance;

    /**
     * Returns the single shared instance, creating it on the first call. Nothing is cleared, and a
     * newly created instance has no context yet.
     */
    public static ChartStore clearChildren() {

        if (instance == null) {
            instance = new ChartStore();
        }

        return instance;
    }

    /**
     * Builds a SeriesOptions from a map in the file layout, with keys code, codeName,
     * realTimePeriod and chartKind; indicatorToMap writes the same keys back. A missing numeric
     * key makes intValue throw a NullPointerException.
     */
    public SeriesOptions putAll(HashMap values) {
        SeriesOptions options = new SeriesOptions();

        options.name = (String) values.get("code");
        options.unit = (String) values.get("codeName");
        // Reading through Number accepts the Integer, Long or Double that JSON parsing may
        // produce, and truncates, so 3.9 becomes 3.
        options.order = ((Number)values.get("realTimePeriod")).intValue();
        options.index = ((Number)values.get("chartKind")).intValue();

        return options;
    }

    /**
     * Merges a default template, indicator settings and chart settings into one tree, with one
     * child for each child of chartData.
     */
    public TreeNode mergeChartData(TreeNode chartData, TreeNode indicatorData) {
        // The template comes from the file or asset named defaultChartNodeKey.tabKey. If neither
        // loads, findInParent returns null and mapToChartData then throws.
        TreeNode newChartData = mapToChartData(findInParent(String.format("%s.%s",
                ChartConfig.defaultChartNodeKey, ChartConfig.tabKey)));
        TreeNode chartDescriptions = new TreeNode();
        // The top-level values are layered in a fixed order: template, then indicator values, then
        // chart values.
        chartDescriptions.setValues(newChartData.getValues());
        chartDescriptions.putAll(indicatorData.getValues());
        chartDescriptions.putAll(chartData.getValues());

        // Example: with 3 chart children and 2 indicator children, children 0 and 1 take their
        // sub-children from the matching indicator child, and child 2 takes them from template
        // child 0.
        for (int i = 0; i < chartData.getChildCount(); i++) {
            TreeNode chartDescription = new TreeNode();
            ArrayList assistances;

            if (i < indicatorData.getChildCount()) {
                assistances = new ArrayList(indicatorData.getChild(i).getChildren());
                // Each description starts from its own copy of template child 0's values, so
                // layering onto it does not write into the template's map.
                chartDescription.setValues(new HashMap(newChartData.getChild(0).getValues()));
                chartDescription.putAll(new HashMap(indicatorData.getChild(i).getValues()));
                chartDescription.putAll(new HashMap(chartData.getChild(i).getValues()));
            } else {
                // Without a matching indicator child, template child 0 has to exist. Otherwise
                // getChild(0) is asked for a child that is not there.
                assistances = new ArrayList(newChartData.getChild(0).getChildren());
                chartDescription.setValues(new HashMap(newChartData.getChild(0).getValues()));
                chartDescription.putAll(new HashMap(chartData.getChild(i).getValues()));
            }

            chartDescription.setChildren(assistances);
            chartDescriptions.addChild(chartDescription);
        }

        return chartDescriptions;
    }

    /**
     * Turns a list of lists of maps into a list of lists of SeriesOptions and keeps the grouping:
     * [[a, b], [c]] becomes [[A, B], [C]]. Every inner element must be a HashMap.
     */
    public ArrayList setChildren(ArrayList parameterArray) {
        ArrayList<ArrayList<SeriesOptions>> twoDimArray = new ArrayList<>();

        for (int m = 0; m < parameterArray.size(); m++) {
            ArrayList<SeriesOptions> array = new ArrayList<SeriesOptions>();
            ArrayList<HashMap> arrayItems = (ArrayList)parameterArray.get(m);

            for (int n = 0; n < arrayItems.size(); n++) {
                HashMap item = arrayItems.get(n);
                SeriesOptions chrtParameters = putAll(item);
                array.add(chrtParameters);
            }
            twoDimArray.add(array);
        }

        return twoDimArray;
    }

    /**
     * Recursively converts a JSONArray into an ArrayList, with objects becoming HashMaps and
     * arrays becoming ArrayLists. Other values are kept as org.json returned them. An element
     * whose conversion throws is skipped, which moves later elements down one index.
     */
    public ArrayList parseJsonArray(JSONArray json) {
        ArrayList objArray = new ArrayList();

        for (int i = 0; i < json.length(); i++) {
            try {
                Object obj = null;

                if (json.get(i) instanceof JSONObject) {
                    obj = parseJsonObject((JSONObject) json.get(i));
                } else if (json.get(i) instanceof JSONArray) {
                    obj = parseJsonArray((JSONArray) json.get(i));
                } else {
                    obj = json.get(i);
                }
                objArray.add(obj);
            } catch (Exception e) {

            }
        }
        return objArray;
    }

    public HashMap indicatorToMap(SeriesOptions params) {
        HashMap map = new HashMap();

        map.put("code", params.name);
        map.put("codeName", params.unit);
        map.put("realTimePeriod", params.order);
        map.put("chartKind", params.index);

        return map;
    }

    /**
     * Stores the font size divided by density, so 24 px at density 2.0 is saved as 12.0; setValues
     * multiplies it back. The colour is written as lowercase hex of the int, and a negative ARGB
     * int prints as its unsigned 8 digits, so 0xFF336699 becomes "ff336699".
     */
    public HashMap textStyleToMap(TextStyle style) {
        HashMap map = new HashMap();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        map.put("fontSize", style.fontSize / (double)metrics.density);
        map.put("fontColor", String.format("%x", style.color));

        return map;
    }

    /**
     * Dash intervals are halved here and doubled in mapToLineStyle, so {10, 4} is saved as [5.0,
     * 2.0] and read back as {10, 4}. When there is no dash pattern, the dashOption key is left
     * out.
     */
    public HashMap lineStyleToMap(LineStyle style) {
        HashMap map = new HashMap();
        map.put("color", String.format("%x", style.color));
        map.put("width", style.strokeWidth);

        if (style.dashIntervals != null) {
            ArrayList idx = new ArrayList();
            for (int i = 0; i  < style.dashIntervals.length; i++) {
                idx.add(style.dashIntervals[i] / 2);
            }
            map.put("dashOption", idx);
        }

        return map;
    }

    /**
     * Saves only left, top, width and height; mapToRect derives right and bottom again from them.
     */
    public HashMap fileToMap(ChartRect rect) {
        HashMap map = new HashMap();

        map.put("left", rect.left);
        map.put("top", rect.top);
        map.put("width", rect.width);
        map.put("height", rect.height);

        return map;
    }

    /**
     * pArray holds the record's SeriesOptions groups as lists of maps, through
     * indicatorGroupsToMaps.
     */
    public HashMap recordToMap(Record record) {
        HashMap map = new HashMap();

        map.put("fileName", record.name);
        map.put("fileDescription", record.memo);
        map.put("savedDate", record.date);
        map.put("pArray", indicatorGroupsToMaps(record.items));

        return map;
    }

    /**
     * Flattens a TreeNode into a map of its values and, for known object kinds, its children,
     * converted recursively through chartDataListToMaps under a key chosen by kind.
     */
    public HashMap addChild(TreeNode nodes) {
        HashMap map = new HashMap();
        HashMap values = nodes.getValues();
        Iterator<String> labels = values.keySet().iterator();
        String arrayLabel = "";

        while (labels.hasNext()) {
            String label = labels.next();
            map.put(label, values.get(label));

            // the object kind decides under which key the children are stored
            if (label.equals("engine_object_kind")) {
                // The kind value must be a Number. An unknown kind, or a node without the kind
                // key, leaves arrayLabel empty.
                if (((Number)values.get(label)).intValue() == 0) {
                    arrayLabel = "chartview_array";
                } else if (((Number)values.get(label)).intValue() == 10) {
                    arrayLabel = "view_manager_array";
                } else if (((Number)values.get(label)).intValue() == 20) {
                    arrayLabel = "chart_region_array";
                } else if (((Number)values.get(label)).intValue() == 30) {
                    arrayLabel = "indicator_array";
                } else if (((Number)values.get(label)).intValue() == 31) {
                    arrayLabel = "indicator_list_array";
                } else if (((Number)values.get(label)).intValue() == 41) {
                    arrayLabel = "estimate_list_array";
                } else if (((Number)values.get(label)).intValue() == 51) {
                    arrayLabel = "assistance_list_array";
                }
            }
        }

        // Children are written only when both conditions hold. Example: a kind-20 node with two
        // children gets a chart_region_array of two maps, while a kind-99 node loses its children.
        if (nodes.hasChildren() && !arrayLabel.equals("")) {
            ArrayList fileDataList = nodes.getChildren();

            map.put(arrayLabel, chartDataListToMaps(fileDataList));
        }


        return map;
    }

    /**
     * Recursively converts a JSONObject into a HashMap by the same rules as parseJsonArray,
     * skipping any key whose conversion throws. The Activity cast runs on every call, so a null or
     * non-Activity context throws before any key is read, and file reads containing objects then
     * fail.
     */
    public HashMap parseJsonObject(JSONObject json) {
        HashMap objMap = new HashMap();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Iterator<String> keys = json.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object obj;
                if (json.get(key) instanceof JSONObject) {
                    obj = parseJsonObject((JSONObject) json.get(key));
                } else if (json.get(key) instanceof JSONArray) {
                    obj = parseJsonArray((JSONArray) json.get(key));
                } else {
                    obj = json.get(key);
                }
                objMap.put(key, obj);
            } catch (Exception e) {

            }
        }

        return objMap;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Deletes the stored file for this path, if there is one, and ignores whether the delete
     * worked. The next findValue or findInParent for the path then falls back to the bundled asset
     * and saves it again.
     */
    public void get(String path) {

        File file = new File(ChartConfig.chartDir + path);

        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Converts the list to JSON before touching the disk. It then creates
     * storageRoot/chartDirSuffix if missing and overwrites the file at chartDir plus keyValue. Any
     * exception is printed and gives false.
     */
    public boolean saveArrayFile(ArrayList array, String keyValue) {
        try {
            String jsonValue = listToJsonArray(array).toString();

            File file = new File(ChartConfig.storageRoot, ChartConfig.chartDirSuffix);
            if (!file.exists()) {
                file.mkdirs();
            }
            // try-with-resources closes the writer chain even if the write throws.
            try (FileOutputStream fos = new FileOutputStream(ChartConfig.chartDir + keyValue);
                 OutputStreamWriter writer = new OutputStreamWriter(fos, ENCODING);
                 BufferedWriter bufferedWriter = new BufferedWriter(writer)) {

                bufferedWriter.write(jsonValue);
                bufferedWriter.flush();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Works like saveArrayFile but writes a JSON object built from the map.
     */
    public boolean saveMapFile(HashMap map, String keyValue) {
        try {
            String jsonValue = mapToJson(map).toString();

            File file = new File(ChartConfig.storageRoot, ChartConfig.chartDirSuffix);
            if (!file.exists()) {
                file.mkdirs();
            }
            try (FileOutputStream fos = new FileOutputStream(ChartConfig.chartDir + keyValue);
                 OutputStreamWriter writer = new OutputStreamWriter(fos, ENCODING);
                 BufferedWriter bufferedWriter = new BufferedWriter(writer)) {

                bufferedWriter.write(jsonValue);
                bufferedWriter.flush();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The inverse of textStyleToMap: a stored size of 12 at density 2.0 becomes 24 px. A null map
     * gives null, and a missing fontSize throws a NullPointerException.
     */
    public TextStyle setValues(HashMap map) {

        if (map == null) {
            return null;
        }

        TextStyle style = new TextStyle();
        Number fontSize = (Number) map.get("fontSize");
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        style.fontSize = fontSize.doubleValue() * (double)metrics.density;
        style.color = ThemeManager.getInstance().getColor((String) map.get("fontColor"), "");

        return style;
    }

    /**
     * Loads a JSON array from the chart directory. It returns null only when both the file and the
     * bundled asset fail.
     */
    public ArrayList findValue(String path) {
        ArrayList array = null;

        try {
            FileInputStream fis = new FileInputStream(ChartConfig.chartDir + path);

            byte[] readBytes = new byte[fis.available()];

            fis.read(readBytes);
            fis.close();
            String jsonString = new String(readBytes, ENCODING);

            JSONArray json = new JSONArray(jsonString);
            array = parseJsonArray(json);
        } catch (Exception e) {
            try {
                InputStream is = context.getResources().getAssets().open(ChartConfig.chartTabDir + path);

                byte[] readBytes = new byte[is.available()];
                is.read(readBytes);
                is.close();
                String jsonString = new String(readBytes, ENCODING);

                JSONArray json = new JSONArray(jsonString);
                array = parseJsonArray(json);
                // The asset's contents are saved so that later reads find the file. The result of
                // the save is not checked.
                saveArrayFile(array, path);
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

        return array;
    }

    /**
     * Each element must be a HashMap; each one becomes a TreeNode through mapToChartData.
     */
    public ArrayList replaceChildren(ArrayList array) {

        ArrayList<TreeNode> nodeList = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            nodeList.add(mapToChartData((HashMap)array.get(i)));
        }

        return nodeList;
    }

    /**
     * Reads the map layout written by lineStyleToMap and doubles each dash value, so [5, 2] gives
     * {10, 4}. A null map gives null, and a missing width throws a NullPointerException.
     */
    public LineStyle mapToLineStyle(HashMap map) {

        if (map == null) {
            return null;
        }

        LineStyle style = new LineStyle();
        style.color = ThemeManager.getInstance().getColor((String) map.get("color"), "");
        Number width = (Number) map.get("width");
        style.strokeWidth = width.floatValue();

        ArrayList dashObj = (ArrayList) map.get("dashOption");

        if (dashObj != null) {
            float[] floats = new float[dashObj.size()];
            for (int j = 0; j < dashObj.size(); j++) {
                Number i = (Number) dashObj.get(j);
                floats[j] = i.floatValue() * 2;
            }
            style.dashIntervals = floats;
        }

        return style;
    }

    /**
     * Works like findValue but for a JSON object, with the same file-first, asset-second order,
     * and saves the asset copy with saveMapFile.
     */
    public HashMap findInParent(String path) {
        HashMap map = null;

        try {
            FileInputStream fis = new FileInputStream(ChartConfig.chartDir + path);

            byte[] readBytes = new byte[fis.available()];
            fis.read(readBytes);
            fis.close();
            String jsonString = new String(readBytes, ENCODING);
            JSONObject json = new JSONObject(jsonString);
            map = parseJsonObject(json);

        } catch (Exception e) {
            try {

                // A null context is only logged. The next line then throws, and the outer catch
                // makes the method return null.
                if (context == null) {
                    Log.d("chart", "context null");
                }
                AssetManager assetManager = context.getResources().getAssets();
                InputStream is = assetManager.open(ChartConfig.chartTabDir + path);

                byte[] readBytes = new byte[is.available()];
                is.read(readBytes);
                is.close();
                String jsonString = new String(readBytes, ENCODING);
                JSONObject json = new JSONObject(jsonString);
                map = parseJsonObject(json);
                saveMapFile(map, path);
            } catch(Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }
        return map;
    }

    /**
     * The inverse of parseJsonArray: HashMaps and ArrayLists are converted recursively and other
     * values are put unchanged.
     */
    public JSONArray listToJsonArray(ArrayList array) {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < array.size(); i++) {
            Object obj = null;

            if (array.get(i) instanceof HashMap) {
                obj = mapToJson((HashMap)array.get(i));
            } else if (array.get(i) instanceof ArrayList) {
                obj = listToJsonArray((ArrayList)array.get(i));
            } else {
                obj = array.get(i);
            }

            jsonArray.put(obj);
        }

        return jsonArray;
    }

    /**
     * Rebuilds a TreeNode tree from a map. Only the listed array keys with ArrayList values become
     * children; every other key, including a listed key whose value is not a list, is kept as a
     * plain value.
     */
    public TreeNode mapToChartData(HashMap map){

        TreeNode nodes = new TreeNode();
        Iterator<String> keys = map.keySet().iterator();

        while (keys.hasNext()) {
            String key = keys.next();

            if ((key.equals("chartview_array") ||
                    key.equals("view_manager_array") ||
                    key.equals("chart_region_array")||
                    key.equals("indicator_list_array")||
                    key.equals("estimate_list_array")||
                    key.equals("assistance_list_array"))&&
                    (map.get(key) instanceof ArrayList)) {
                nodes.setChildren(replaceChildren((ArrayList)map.get(key)));
            } else {
                nodes.put(key, map.get(key));
            }
        }

        return nodes;
    }

    public ArrayList mapListToFiles(ArrayList array) {
        ArrayList fileList = new ArrayList();

        for (int i = 0; i < array.size(); i++) {
            Record record = mapToFile((HashMap)array.get(i));
            fileList.add(record);
        }

        return fileList;
    }

    /**
     * Example: {left 10, top 20, width 30, height 40} gives right 40 and bottom 60. A missing key
     * throws a NullPointerException.
     */
    public ChartRect mapToRect(HashMap map) {

        Number left = (Number) map.get("left");
        Number top = (Number) map.get("top");
        Number width = (Number) map.get("width");
        Number height = (Number) map.get("height");

        return new ChartRect(left.doubleValue(), top.doubleValue(), width.doubleValue(), height.doubleValue());
    }

    /**
     * The inverse of setChildren: each SeriesOptions in each group becomes a map, and the group
     * structure is kept.
     */
    public ArrayList indicatorGroupsToMaps(ArrayList indicatorGroups) {
        ArrayList<ArrayList<HashMap>> fileGroup = new ArrayList<>();

        for (int i = 0; i < indicatorGroups.size(); i++) {
            ArrayList maps = new ArrayList();
            ArrayList indicators = (ArrayList)indicatorGroups.get(i);

            for (int j = 0; j < indicators.size(); j++) {
                SeriesOptions option = (SeriesOptions) indicators.get(j);
                HashMap map = indicatorToMap(option);
                maps.add(map);
            }

            fileGroup.add(maps);
        }

        return fileGroup;
    }

    /**
     * Works with addChild for mutual recursion: every element must be a TreeNode, and each is
     * flattened together with its own children.
     */
    public ArrayList chartDataListToMaps(ArrayList array) {
        ArrayList fileList = new ArrayList();
        for (int i = 0 ; i < array.size(); i++) {
            TreeNode fileNodes = (TreeNode)array.get(i);
            HashMap fileMap = addChild(fileNodes);

            fileList.add(fileMap);
        }
        return fileList;
    }

    /**
     * Recursively converts a HashMap into a JSONObject. An entry that makes put throw is left out
     * without notice. Like parseJsonObject, it needs an Activity context.
     */
    public JSONObject mapToJson(HashMap map) {
        JSONObject jsonObj = new JSONObject();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Iterator<String> keys = map.keySet().iterator();

        while (keys.hasNext()) {
            Object obj = null;
            String key = keys.next();
            try {
                if (map.get(key) instanceof HashMap) {
                    obj = mapToJson((HashMap)map.get(key));
                } else if (map.get(key) instanceof ArrayList) {
                    obj = listToJsonArray((ArrayList)map.get(key));
                } else {
                    obj = map.get(key);
                }
                jsonObj.put(key, obj);
            } catch (Exception e) {

            }
        }

        return jsonObj;
    }

    /**
     * A record without pArray passes null to setChildren, which then throws on size().
     */
    public Record mapToFile(HashMap map) {
        Record record = new Record();

        record.name = (String) map.get("fileName");
        record.memo = (String) map.get("fileDescription");
        record.date = (String) map.get("savedDate");
        record.items = setChildren((ArrayList<HashMap>)map.get("pArray"));
        return record;
    }

    /**
     * The inverse of mapListToFiles: each element must be a Record.
     */
    public ArrayList fileListToMaps(ArrayList recordList) {
        ArrayList maps = new ArrayList();

        for (int i = 0; i < recordList.size(); i++) {
            HashMap map = recordToMap((Record) recordList.get(i));
            maps.add(map);
        }
        return maps;
    }
}
