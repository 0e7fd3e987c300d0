package chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.chart.bars.CandleBuilder;
import app.chart.bars.LineStyle;
import app.chart.bars.Selector;
import app.chart.bars.SeriesCollection;
import app.chart.bars.SeriesOptions;
import app.chart.bars.Snapshot;
import app.chart.bars.UnitData;
import app.chart.config.ChartConfig;
import app.chart.render.ChartPoint;
import app.chart.render.ChartRect;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.data.store.RecordManager;
import app.indicator.IndicatorCodes;
import app.indicator.IndicatorNameResolver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One pane of a ChartLayout: the view_manager node of model child index, drawn as a stack of
 * regions (Series), each with its indicators (IndicatorManager), assistance lines
 * (AssistanceManager) and drawing tools (EstimateChartLayer). The first region holds the price
 * chart and gets the larger share of the height. Region ids of "" name the selected region.
 */
public class ChartPane extends FrameLayout implements Series.TouchTarget {
    ArrayList regions = new ArrayList();
    int cursorIndex, startIndex, endIndex;
    boolean needsRedraw;
    TaskRunner helper = new TaskRunner();
    SeriesCollection chartData = new SeriesCollection();

    private final ChartLayout layout;
    private final int index;
    private TreeNode settings;
    private ChangeListener changeListener;
    private ChartBridge observer;
    private final AsyncValueSource source = new AsyncValueSource();
    private final ChildUpdater updater = new ChildUpdater(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList seriesList = new ArrayList();
    private ArrayList savedCodes;
    private boolean needsRefresh, interactive = true, settingWindowMode, selected;
    private int viewMode, period, selectedRegion, toolId;

    /** In long-click mode a long press on the pane opens the settings popup. */
    private final View.OnLongClickListener longClick = new View.OnLongClickListener() {
        public boolean onLongClick(View view) {
            if (!settingWindowMode || RecordManager.getInstance().engine == null) return false;
            RecordManager.getInstance().engine.showPopup();
            return true;
        }
    };

    public ChartPane(Context context, ChartLayout layout, TreeNode settings, int index) {
        super(context);
        this.layout = layout;
        this.index = index;
        this.settings = settings;
        setWillNotDraw(false);
        setOnLongClickListener(longClick);
        buildRegions();
    }

    private void buildRegions() {
        // Indicators and tools mark the nodes they wrap inactive; a rebuild takes them all again.
        settings.setActiveRecursive(settings, true);
        regions.clear();
        removeAllViews();
        int axisWidth = (int) (60 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < settings.getChildCount(); i++) {
            TreeNode child = settings.getChild(i);
            if (child.get("engine_object_kind") == null || ((Number) child.get("engine_object_kind")).intValue() != 20) continue;
            Series series = new Series(getContext(), child, paint, axisWidth);
            series.touchHandler = this;
            series.touchPad = new View(getContext());
            series.touchPad.setClickable(true);
            // A compare chart (900-range price ticks only) moves its cursor on touch; others take tools.
            boolean compare = series.indicators.getCount() > 0 && series.indicators.getIndicator(0).getIndicatorId() / 100 * 100 == IndicatorCodes.MAIN_COMPARE_CHART_CODE;
            series.touchPad.setOnTouchListener(compare ? new TouchHandler(this) : new ChartTouchHandler(series));
            series.touchPad.setOnLongClickListener(longClick);
            addView(series.touchPad);
            if (regions.size() > 0) {
                series.closeButton = new ImageButton(getContext());
                series.closeButton.setBackgroundDrawable(loadImage("chart_engine_image/btn_chart_close.png"));
                series.touchListener = new CloseButtonTouchListener(series);
                series.closeButton.setOnTouchListener(series.touchListener);
                series.closeButton.setOnClickListener(new ChartClickListener(series));
                addView(series.closeButton);
            }
            regions.add(series);
        }
        selectedRegion = Math.min(selectedRegion, Math.max(0, regions.size() - 1));
        applyData();
        layoutRegions(getWidth(), getHeight());
    }

    private Drawable loadImage(String path) {
        try {
            InputStream in = getContext().getAssets().open(path);
            Drawable drawable = Drawable.createFromStream(in, null);
            in.close();
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    /** The first region gets three shares of the height when others follow, the rest one each. */
    private void layoutRegions(int width, int height) {
        if (regions.size() == 0 || width <= 0 || height <= 0) return;
        int shares = regions.size() == 1 ? 1 : regions.size() + 2;
        double top = 0;
        for (int i = 0; i < regions.size(); i++) {
            double h = height * (i == 0 && regions.size() > 1 ? 3.0 : 1.0) / shares;
            ((Series) regions.get(i)).setBounds(new ChartRect(0, top, width, h));
            top += h;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRegions(r - l, b - t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < regions.size(); i++) ((Series) regions.get(i)).draw(canvas, paint);
        needsRedraw = false;
    }

    private void applyData() {
        for (int i = 0; i < regions.size(); i++) ((Series) regions.get(i)).applyData(chartData);
        if (regions.size() > 0) {
            Series first = (Series) regions.get(0);
            if (first.indicators.getCount() > 0) {
                UnitData[] bars = first.indicators.getIndicator(0).getChartData().getStore().getBars();
                endIndex = bars == null ? 0 : bars.length;
                startIndex = Math.max(0, endIndex - Series.VISIBLE_BARS);
            }
        }
        invalidate();
    }

    private Series region(String id) {
        if (regions.size() == 0) return null;
        return (Series) regions.get(selectedRegion);
    }

    /** Preorder search of this pane's nodes of the kind whose key matches id ("" takes the first). */
    private TreeNode findNode(TreeNode node, int kind, String id) {
        Object k = node.get("engine_object_kind");
        if (k != null && ((Number) k).intValue() == kind && matches(node, kind, id)) return node;
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode found = findNode(node.getChild(i), kind, id);
            if (found != null) return found;
        }
        return null;
    }

    private boolean matches(TreeNode node, int kind, String id) {
        if (id == null || id.length() == 0) return true;
        if (kind == 50) return node.get("assistance_id") != null
                && ((Number) node.get("assistance_id")).intValue() == IndicatorNameResolver.getInstance().resolveId(id);
        if (kind == 30) return node.get("indicator_id") != null
                && ((Number) node.get("indicator_id")).intValue() == IndicatorCodes.getInstance().getCode(id);
        return true;
    }

    private static boolean isAssistance(String name) {
        return IndicatorNameResolver.getInstance().resolveId(name) >= 0;
    }

    public SeriesCollection getChartData() {
        return chartData;
    }

    public void setChartData(SeriesCollection data) {
        chartData = data;
        applyData();
    }

    public void clearRegions() {
        for (int i = 0; i < regions.size(); i++) ((Series) regions.get(i)).saveEstimates();
        regions.clear();
        removeAllViews();
    }

    public void setChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    public void setObserver(ChartBridge observer) {
        this.observer = observer;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void setViewMode(int mode) {
        viewMode = mode;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public ArrayList getSeriesList() {
        return seriesList;
    }

    public SeriesOptions getSeriesByName(String name) {
        for (int i = 0; i < seriesList.size(); i++) {
            if (name.equals(((SeriesOptions) seriesList.get(i)).name)) return (SeriesOptions) seriesList.get(i);
        }
        return null;
    }

    public boolean isNameSelected(String name) {
        return getSeriesByName(name) != null;
    }

    /** The first series' name for the title bar; "" while the pane has none. */
    public String getListener() {
        if (seriesList.size() == 0) return "";
        SeriesOptions first = (SeriesOptions) seriesList.get(0);
        return first.unit != null ? first.unit : first.name;
    }

    /** Sets the first series and asks for its data. */
    public void setOptions(SeriesOptions item) {
        if (seriesList.size() == 0) seriesList.add(item);
        else seriesList.set(0, item);
        loadCodes();
    }

    public void setSelectedName(String name) {
        if (seriesList.size() == 0) seriesList.add(new SeriesOptions());
        ((SeriesOptions) seriesList.get(0)).name = name;
        loadCodes();
    }

    /**
     * The series list changed: old bars go, and the listener is asked for the new ones.
     */
    public void loadCodes() {
        chartData.clear();
        applyData();
        if (changeListener != null) changeListener.onItemsChanged(index, seriesList);
    }

    public void saveCodes() {
        savedCodes = new ArrayList();
        for (int i = 0; i < seriesList.size(); i++) savedCodes.add(new SeriesOptions((SeriesOptions) seriesList.get(i)));
    }

    public void reload(boolean keepCodes) {
        buildRegions();
        if (keepCodes && savedCodes != null) seriesList = savedCodes;
        savedCodes = null;
    }

    public void setSettings(TreeNode settings) {
        this.settings = settings;
        buildRegions();
    }

    /** Writes the whole layout model back to the file ChartLayout.load reads for this mode. */
    public void saveSettings() {
        for (int i = 0; i < regions.size(); i++) ((Series) regions.get(i)).saveEstimates();
        TreeNode root = settings.getParent() != null ? settings.getParent() : settings;
        String key = viewMode == 2 ? ChartConfig.defaultTotalChartNodeKey
                : viewMode == 1 ? ChartConfig.defaultMultiChartNodeKey : ChartConfig.defaultCompareChartNodeKey;
        RecordManager.getInstance().saveObject(root, String.format("%s%d.%s", key, layout.getKey(), ChartConfig.tabKey));
    }

    /**
     * Bytes of a chart TR reply for the series named name (the first one when none has that
     * name), parsed by the observer under the request key; the bars replace that series' old ones.
     */
    public String getText(int key, byte[] data, String name, boolean isReal) {
        SeriesOptions options = getSeriesByName(name);
        if (options == null) options = seriesList.size() > 0 ? (SeriesOptions) seriesList.get(0) : new SeriesOptions();
        CandleBuilder builder = new CandleBuilder();
        builder.setConfig(options);
        String symbol = observer.formatText(key, data, builder);
        builder.setPeriod(options.order);
        builder.setClosed(true);
        if (symbol != null && symbol.length() > 0) builder.setSymbol(symbol);
        else builder.setSymbol(options.name);
        chartData.addOrReplace(builder);
        applyData();
        return symbol;
    }

    public void setData(int key, byte[] data, String name) {
        getText(key, data, name, false);
    }

    /** A realtime row: the ticks reach the series now, the regions on the next apply. */
    public void onDataChanged(Selector edit) {
        chartData.applyRequest(edit);
        source.setValue(edit);
        source.load(updater);
    }

    public void refresh() {
        for (int i = 0; i < regions.size(); i++) ((Series) regions.get(i)).saveEstimates();
        applyData();
    }

    /** Last close of the first series; with current false the one before it. */
    public String getClosePriceList(boolean current) {
        CandleBuilder first = chartData.getSeries(true, 0);
        if (first == null || first.getStore().getBars() == null) return "";
        UnitData[] bars = first.getStore().getBars();
        int i = bars.length - (current ? 1 : 2);
        if (i < 0) return "";
        return String.valueOf(bars[i].values[3]);
    }

    public void setSelectedRegion(int pane) {
        selected = pane == index;
        invalidate();
    }

    public void setGroupFlag(int region) {
        if (region >= 0 && region < regions.size()) selectedRegion = region;
    }

    /** Toolbox: selected 1 arms the drawing tool toolId, 0 disarms it. */
    public void setOrientation(int selected, int toolId) {
        this.toolId = selected == 1 ? toolId : 0;
        if (this.toolId != 0) {
            for (int i = 0; i < regions.size(); i++) ((Series) regions.get(i)).estimates.setItemType(0, this.toolId);
        }
    }

    /** Toolbox reset (0) undoes the last drawing tool, cancel (1) removes them all; then saves. */
    public void setCursor(int mode) {
        Series series = region("");
        if (series == null) return;
        if (mode != 0 || series.estimates.getItemCount() > 0) series.estimates.removeItem(mode);
        saveSettings();
        invalidate();
    }

    public void scrollPage(boolean allow) {
        interactive = allow;
    }

    public boolean isSettingWindowMode() {
        return settingWindowMode;
    }

    public void setSettingWindowMode(boolean mode) {
        settingWindowMode = mode;
    }

    public Series getRenderer() {
        return region("");
    }

    public Object getRegionValue(String id, String key) {
        TreeNode node = findNode(settings, ColorParser.kindOf(key), id);
        return node == null ? null : node.get(key);
    }

    public void setRegionValue(String id, String key, Object value) {
        int kind = ColorParser.kindOf(key);
        if (kind == 20) {
            for (int i = 0; i < regions.size(); i++) ((Series) regions.get(i)).node.put(key, value);
        } else {
            TreeNode node = findNode(settings, kind, id);
            if (node == null) return;
            node.put(key, value);
        }
        buildRegions();
    }

    /** The style of the indicator or assistance line named code, or null when the pane lacks it. */
    public LineStyle getRegionItem(String id, String code) {
        boolean assistance = isAssistance(code);
        TreeNode node = findNode(settings, assistance ? 50 : 30, code);
        if (node == null) return null;
        LineStyle style = new LineStyle();
        String prefix = assistance ? "assistance_" : "indicator_";
        style.label = (String) node.get(prefix + "label");
        if (node.get(prefix + "line_width") != null) style.width = ((Number) node.get(prefix + "line_width")).floatValue();
        style.colors = (ArrayList) node.get(prefix + "custom_color");
        style.colorDefaults = (ArrayList) node.get(prefix + "color");
        style.dashes = (ArrayList) node.get(prefix + "line_dash_option");
        style.fillOptions = (ArrayList) node.get("indicator_color_fill_option");
        if (node.get("indicator_option") != null) style.option = ((Number) node.get("indicator_option")).intValue();
        if (node.get("indicator_visible") != null) style.visible = (Boolean) node.get("indicator_visible");
        return style;
    }

    public void setRegionItem(String id, String code, LineStyle style) {
        for (int i = 0; i < regions.size(); i++) ((Series) regions.get(i)).indicators.updateIndicatorStyle(code, style);
        if (changeListener != null) changeListener.onIndicatorChanged(index, id, code, style);
        applyData();
        saveSettings();
    }

    public ArrayList getRegionItems(String id, String code) {
        TreeNode node = findNode(settings, 30, code);
        return node == null ? null : (ArrayList) node.get("indicator_index");
    }

    /** False when the pane does not show the indicator, so the caller stores the values itself. */
    public boolean setRegionItems(String id, String code, ArrayList params) {
        if (findNode(settings, 30, code) == null) return false;
        for (int i = 0; i < regions.size(); i++) ((Series) regions.get(i)).indicators.updateIndicatorIndex(code, params);
        buildRegions();
        saveSettings();
        return true;
    }

    public Snapshot getRegionIndicator(String id, String name) {
        TreeNode node = findNode(settings, 50, name);
        if (node == null) return null;
        Snapshot snapshot = new Snapshot();
        snapshot.title = (String) node.get("assistance_label");
        snapshot.bids = (ArrayList) node.get("assistance_custom_color");
        snapshot.asks = (ArrayList) node.get("assistance_color");
        snapshot.trades = (ArrayList) node.get("assistance_line_dash_option");
        if (node.get("assistance_line_width") != null) snapshot.volume = ((Number) node.get("assistance_line_width")).doubleValue();
        if (node.get("assistance_font_size") != null) snapshot.total = ((Number) node.get("assistance_font_size")).doubleValue();
        return snapshot;
    }

    public void setRegionIndicator(String id, String name, Snapshot snapshot) {
        for (int i = 0; i < regions.size(); i++) ((Series) regions.get(i)).assistance.updateSettings(name, snapshot);
        saveSettings();
        invalidate();
    }

    /** Count of each indicator and assistance line the pane shows, by name. */
    public HashMap getValueMap() {
        HashMap map = new HashMap();
        collectNames(settings, map);
        return map;
    }

    private void collectNames(TreeNode node, HashMap map) {
        String name = null;
        if (node.get("indicator_id") != null) name = IndicatorCodes.getInstance().getName(((Number) node.get("indicator_id")).intValue());
        else if (node.get("assistance_id") != null) name = IndicatorNameResolver.getInstance().getName(((Number) node.get("assistance_id")).intValue());
        if (name != null) map.put(name, map.get(name) == null ? 1 : (Integer) map.get(name) + 1);
        for (int i = 0; i < node.getChildCount(); i++) collectNames(node.getChild(i), map);
    }

    /**
     * Adds the indicator or assistance line named name from its stored defaults: a main chart
     * type replaces the price region's, an overlay or assistance line joins the price region, a
     * sub indicator gets a region of its own. False when the pane already shows it.
     */
    public boolean addIndicator(String name) {
        if (regions.size() == 0) return false;
        boolean assistance = isAssistance(name);
        if (findNode(settings, assistance ? 50 : 30, name) != null) return false;
        Series price = (Series) regions.get(0);
        if (assistance) {
            TreeNode node = new TreeNode();
            node.putAll(RecordManager.getInstance().collectValues(-1, 50, name).getValues());
            node.put("assistance_id", IndicatorNameResolver.getInstance().resolveId(name));
            price.assistanceList.addChild(node);
        } else {
            TreeNode node = new TreeNode();
            node.putAll(RecordManager.getInstance().collectValues(-1, 30, name).getValues());
            node.put("engine_object_kind", 30);
            node.put("indicator_id", IndicatorCodes.getInstance().getCode(name));
            int category = IndicatorCodes.getInstance().getCategory(name);
            if (category == IndicatorCodes.GROUP_MAIN) {
                TreeNode main = mainIndicator(price.indicatorList);
                if (main != null) price.indicatorList.removeChild(main);
                price.indicatorList.insertChild(node, 0);
            } else if (category == IndicatorCodes.GROUP_OVERRAY) {
                price.indicatorList.addChild(node);
            } else {
                TreeNode region = new TreeNode();
                region.put("engine_object_kind", 20);
                TreeNode list = new TreeNode();
                list.put("engine_object_kind", 31);
                list.addChild(node);
                region.addChild(list);
                settings.addChild(region);
            }
        }
        buildRegions();
        saveSettings();
        return true;
    }

    private TreeNode mainIndicator(TreeNode list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object id = list.getChild(i).get("indicator_id");
            if (id != null && IndicatorCodes.getInstance().getCategory(IndicatorCodes.getInstance().getName(((Number) id).intValue())) == IndicatorCodes.GROUP_MAIN)
                return list.getChild(i);
        }
        return null;
    }

    /** Removes the indicator or assistance line named name; a sub indicator takes its region along. */
    public boolean removeIndicator(String name) {
        boolean assistance = isAssistance(name);
        TreeNode node = findNode(settings, assistance ? 50 : 30, name);
        if (node == null) return false;
        TreeNode list = node.getParent();
        list.removeChild(node);
        if (!assistance && list.getChildCount() == 0 && list.getParent() != null && regions.size() > 1
                && list.getParent() != ((Series) regions.get(0)).node) {
            settings.removeChild(list.getParent());
        }
        buildRegions();
        saveSettings();
        return true;
    }

    /** Puts the main chart type name into region index (-2 the selected one). */
    public void setNameAt(int region, String name) {
        if (IndicatorCodes.getInstance().getCategory(name) == IndicatorCodes.GROUP_MAIN) addIndicator(name);
    }

    /** Close button of a sub region: the region and its indicators go. */
    @Override
    public void handleClick(Object target) {
        Series series = (Series) target;
        if (regions.indexOf(series) <= 0) return;
        settings.removeChild(series.node);
        buildRegions();
        saveSettings();
        if (changeListener != null) changeListener.onSelectionChanged(index, seriesList);
    }

    /**
     * A touch on a region selects this pane; with a drawing tool armed, each lift puts the next
     * point of the tool, and a finished tool is saved with the settings.
     */
    @Override
    public void handleTouch(Object target, View view, MotionEvent event) {
        if (!interactive) return;
        Series series = (Series) target;
        if (event.getAction() == MotionEvent.ACTION_DOWN && !selected && changeListener != null) {
            changeListener.onSelectionChanged(index, seriesList);
        }
        if (toolId == 0 || event.getAction() != MotionEvent.ACTION_UP) return;
        selectedRegion = regions.indexOf(series);
        int before = series.estimates.getItemCount();
        series.estimates.addPoint(new ChartPoint(event.getX() + series.plot.left, event.getY() + series.plot.top), 0, true, true);
        if (series.estimates.getItemCount() > before) saveSettings();
        invalidate();
    }
}
