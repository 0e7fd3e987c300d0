/*
 * Builds and coordinates a group of chart panes from a TreeNode model fetched through
 * RecordManager. load, loadPage and loadByName fetch a model, set needsReload and go through
 * applyDataModel, which rebuilds every pane and reports each pane's series list to the listener.
 * onMeasure places the panes by scaling each model child's stored rectangle to the measured size.
 * Setting reads and writes are routed by key kind to the root model, a model child or a pane's
 * regions. Indicator and assistance settings come from the selected pane first and fall back to
 * RecordManager's object cache. viewKey combines groupId and displayMode and selects which stored
 * records the page methods use.
 */
package chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import app.chart.bars.LineStyle;
import app.chart.bars.Selector;
import app.chart.bars.SeriesCollection;
import app.chart.bars.SeriesOptions;
import app.chart.bars.Snapshot;
import app.chart.config.ChartConfig;
import app.chart.render.ChartRect;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.Indicators;
import app.data.store.RecordManager;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosts one ChartPane per child of the loaded TreeNode, in child order, and forwards their
 * callbacks to the ChartCallback listener. Methods taking an index accept -2 for the currently
 * selected view.
 */
public class ChartLayout extends FrameLayout implements ChangeListener {
    /**
     * Receives forwarded pane callbacks and series-list changes; every call site checks it for
     * null first.
     */
    ChartCallback listener;
    private Context context;
    private TreeNode dataModel;
    protected RecordManager manager;
    /**
     * One pane per model child, with the array index matching the child index; null before the
     * first load and while loadPage or loadByName start a rebuild.
     */
    private ChartPane[] panes;
    /**
     * Handed to each pane built in rebuildViews and notified by dispatchUpdate; setObserver only
     * stores it, so panes that already exist do not get a new value from it.
     */
    protected ChartBridge observer;
    /**
     * viewKey is groupId * 10 + displayMode, e.g. group 3 in mode 1 gives 31; selected is the pane
     * index that an argument of -2 resolves to.
     */
    private int groupId, viewKey, selected, displayMode;
    /**
     * keepState lets rebuildViews carry chart data into the new panes; needsReload is passed to
     * new panes as their refresh flag and cleared after each rebuild.
     */
    private boolean keepState = true, needsReload;

    public ChartLayout(Context context) {
        super(context);
        this.context = context;
        ChartStore.clearChildren().setContext(context);
        manager = RecordManager.getInstance();
    }

    /**
     * dataModel must be stored before rebuildViews, which reads it; a null model makes
     * rebuildViews fail at getChildCount.
     */
    private void applyDataModel(TreeNode dataModel) {
        this.dataModel = dataModel;
        rebuildViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Positions each view from its model child's "view_manager_rect", scaled to the given size.
     * This needs panes to hold at least as many views as the model has children, which rebuildViews
     * ensures. It does nothing until a model is loaded.
     */
    private void layoutChildren(int width, int height) {
        if (dataModel == null) return;
        // One source rectangle per model child, mapped from that child's stored map.
        ChartRect[] src = new ChartRect[dataModel.getChildCount()];
        for (int i = 0; i < src.length; i++) {
            TreeNode child = dataModel.getChild(i);
            src[i] = ChartStore.clearChildren().mapToRect((HashMap) child.get("view_manager_rect"));
        }
        // The result drives the loop below, so panes must have at least as many entries as
        // scaleBounds returns.
        ChartRect[] layouts = Indicators.scaleBounds(width, height, src);
        for (int i = 0; i < layouts.length; i++) {
            ColorParser.applyLayout(panes[i], new ChartRect(layouts[i].left, layouts[i].top, layouts[i].width, layouts[i].height));
            // The int casts truncate the scaled edges, e.g. a left of 10.7 places the pane at 10.
            panes[i].layout((int) layouts[i].left, (int) layouts[i].top, (int) layouts[i].right, (int) layouts[i].bottom);
        }
    }

    private ArrayList unusedItems() {
        return null;
    }

    /**
     * Replaces every pane with a new one built from dataModel's children, restores old chart data
     * in display mode 1, clears needsReload and reports the new series lists.
     */
    private void rebuildViews() {
        ArrayList cachedData = new ArrayList<>();
        // Capturing the old views' chart data must happen before panes is reset below, or it is
        // lost. loadPage and loadByName null panes first, so no data survives those calls.
        if (panes != null && keepState) {
            for (int j = 0; j < panes.length; j++) {
                cachedData.add(panes[j].getChartData());
            }
        }
        boolean cleared = false;
        panes = null;
        if (panes != null) {
            for (int j = 0; j < panes.length; j++) {
                cachedData.add(panes[j].getChartData());
                panes[j].clearRegions();
                panes[j].removeAllViews();
                panes[j] = null;
            }
            cleared = true;
        }
        // Old panes are detached from this layout before the new ones are added.
        removeAllViews();
        panes = new ChartPane[dataModel.getChildCount()];
        for (int i = 0; i < panes.length; i++) {
            TreeNode model = dataModel.getChild(i);
            panes[i] = new ChartPane(context, this, model, i);
            panes[i].setChangeListener(this);
            panes[i].setObserver(observer);
            // needsReload is true only when a load method led here, and it is cleared after this
            // loop, so later rebuilds start with false.
            panes[i].setNeedsRefresh(needsReload);
            panes[i].setViewMode(displayMode);
            panes[i].setPeriod(viewKey);
            addView(panes[i]);
        }
        if (displayMode == 1) {
            // Restoration is by position: old pane k's data goes to new pane k and extras on
            // either side are dropped, e.g. 3 cached entries and 2 new panes restore 2.
            for (int k = 0; k < Math.min(cachedData.size(), panes.length); k++) {
                // A pane that had no chart data leaves its new counterpart untouched.
                if (cachedData.get(k) != null) {
                    panes[k].setChartData(((SeriesCollection) (cachedData.get(k))));
                }
            }
        }
        needsReload = false;
        // One series list per pane, in pane order, as the listener expects.
        ArrayList<ArrayList> list = new ArrayList<>();
        for (int i = 0; i < panes.length; i++) {
            list.add(panes[i].getSeriesList());
        }
        if (listener != null && !cleared) {
            listener.onSeriesListChanged(list);
        }
        invalidate();

    }

    public int getKey() {
        return viewKey;
    }

    /**
     * The panes are placed from the computed size before FrameLayout measures, and the final
     * dimension then replaces whatever super.onMeasure set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = 0;
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                // UNSPECIFIED has zero mode bits, so the raw spec equals its size part.
                heightSize = heightMeasureSpec;
                break;
        }
        int widthSize = 0;
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                widthSize = widthMeasureSpec;
                break;
        }
        layoutChildren(widthSize, heightSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * -2 resolves to selected; any other index must lie inside panes.
     */
    public ChartPane getChild(int index) {
        if (index == -2) index = selected;
        return panes[index];
    }

    /**
     * Reads straight from RecordManager by id, independent of the loaded model.
     */
    public TreeNode getData(String id) {
        return manager.getObject(id);
    }

    /**
     * Kind 0 is read from the root model, kind 10 from model child index, and anything else from
     * the view's regions.
     */
    public Object getValue(int index, String chartId, String key) {
        if (index == -2) index = selected;
        if (ColorParser.kindOf(key) == 0) {
            return dataModel.get(key);
        } else if (ColorParser.kindOf(key) == 10) {
            return dataModel.getChild(index).get(key);
        }
        return this.panes[index].getRegionValue(chartId, key);
    }

    /**
     * The name includes viewKey, so it changes with groupId and displayMode.
     */
    public String buildLabel(SeriesOptions edit) {
        return manager.buildFileName(1, edit.index, edit.order, viewKey);
    }

    /**
     * Reads from the selected pane regardless of any other index.
     */
    public String getStatusText(boolean current) {
        return this.panes[selected].getClosePriceList(current);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Requires panes to exist; each pane gets the same width and height.
     */
    public void setChildSize(int width, int height) {
        for (int i = 0; i < panes.length; i++) {
            panes[i].setOrientation(width, height);
        }
    }

    @Override//listener
    public void onIndicatorChanged(int index, String id, String key, LineStyle o) {
        if (listener != null) {
            listener.onIndicatorChanged(index, id, key, o);
        }
    }

    public void setValue(int index, String ellipsis, String key, Object o) {
        // -2 targets the selected view, -1 every view
        if (index == -2) index = selected;
        // RecordManager receives the value with -1 before the routing below, whatever the key kind
        // or index.
        RecordManager.getInstance().setValue(-1, key, o);
        // Kind 0 writes only the root model and ignores index; kind 10 writes model children; any
        // other kind goes to pane regions with ellipsis as the first argument.
        if (ColorParser.kindOf(key) == 0) {
            dataModel.put(key, o);
        } else if (ColorParser.kindOf(key) == 10) {
            if (index == -1) {
                // For -1 the loop counts panes, not children, so the model needs at least
                // panes.length children.
                for (int i = 0; i < this.panes.length; i++)
                    dataModel.getChild(i).put(key, o);
            } else {
                dataModel.getChild(index).put(key, o);
            }
        } else {
            if (index == -1) {
                for (int i = 0; i < this.panes.length; i++)
                    this.panes[i].setRegionValue(ellipsis, key, o);
            } else {
                this.panes[index].setRegionValue(ellipsis, key, o);
            }
        }
        // Settings are saved through pane 0 whichever pane was targeted, so at least one pane must
        // exist.
        this.panes[0].saveSettings();
        this.invalidate();
    }

    @Override//listener
    public void onSelectionChanged(int index, ArrayList seriesList) {
        // Later -2 arguments resolve to this index; every pane receives the same index before the
        // listener is told.
        selected = index;
        for (int i = 0; i < panes.length; i++) {
            panes[i].setSelectedRegion(index);
        }
        if (listener != null) listener.onSelectionChanged(index, seriesList);
    }

    public void setObserver(ChartBridge listener) {
        this.observer = listener;
    }

    public void setListener(ChartCallback listener) {
        this.listener = listener;
    }

    /**
     * Swaps the model without rebuilding views, so the view count stays the same. A complete model
     * must have at least panes.length children.
     */
    public void setDataModel(TreeNode dataModel) {
        dataModel.setMarked(false);
        this.dataModel = dataModel;
        for (int i = 0; i < panes.length; i++) {
            // The check tests the whole model, not child i, so either every pane receives its
            // child or none does.
            if (ColorParser.isValid(dataModel))
                panes[i].setSettings(dataModel.getChild(i));
        }
    }

    /**
     * code is wrapped in a Selector that reaches observer first and then each non-null pane;
     * observer must be set before this is called.
     */
    public void dispatchUpdate(Object message, String code) {
        Selector edit = new Selector();
        edit.target = code;
        observer.onSelect(message, edit);
        for (int i = 0; i < panes.length; i++) {
            if (panes[i] != null) {
                panes[i].onDataChanged(edit);
            }
        }
    }


    /**
     * Stores the snapshot on the selected pane and mirrors its fields into the cache under id;
     * list and title fields are skipped when null so earlier cached values remain, while total and
     * volume are always written. loadAssistance reads the same keys back.
     */
    public void saveAssistance(String id, Snapshot assistancePad) {
        getChild(-2).setRegionIndicator("", id, assistancePad);
        if (assistancePad.asks != null)
            manager.getObjectCache(-1).putListItem(-1, id, "assistance_color", assistancePad.asks);
        if (assistancePad.bids != null)
            manager.getObjectCache(-1).putListItem(-1, id, "assistance_custom_color", assistancePad.bids);
        manager.getObjectCache(-1).putListItem(-1, id, "assistance_font_size", assistancePad.total);
        manager.getObjectCache(-1).putListItem(-1, id, "assistance_line_width", assistancePad.volume);
        if (assistancePad.trades != null)
            manager.getObjectCache(-1).putListItem(-1, id, "assistance_line_dash_option", assistancePad.trades);
        if (assistancePad.title != null)
            manager.getObjectCache(-1).putListItem(-1, id, "assistance_label", assistancePad.title);
    }

    /**
     * Stores options on the selected pane, then writes each field to the cache under the
     * indicator's base name and code, null fields included; getIndicator reads these keys back.
     */
    public void saveIndicator(String code, LineStyle options) {
        getChild(-2).setRegionItem("", code, options);
        int ID = IndicatorCodes.getInstance().getBaseCode(code);
        String name = IndicatorCodes.getInstance().getName(ID);
        manager.getObjectCache(-1).putIndicatorValue(-1, name, code, "indicator_label", options.label);
        manager.getObjectCache(-1).putIndicatorValue(-1, name, code, "indicator_line_width", options.width);
        manager.getObjectCache(-1).putIndicatorValue(-1, name, code, "indicator_custom_color", options.colors);
        manager.getObjectCache(-1).putIndicatorValue(-1, name, code, "indicator_option", options.option);
        manager.getObjectCache(-1).putIndicatorValue(-1, name, code, "indicator_visible", options.visible);
        manager.getObjectCache(-1).putIndicatorValue(-1, name, code, "indicator_line_dash_option", options.dashes);
        manager.getObjectCache(-1).putIndicatorValue(-1, name, code, "indicator_color_fill_option", options.fillOptions);
    }

    public void saveIndicatorIndex(String id, ArrayList params) {
        int ID = IndicatorCodes.getInstance().getBaseCode(id);
        String name = IndicatorCodes.getInstance().getName(ID);
        // The cache is written only when the selected pane's setRegionItems returns false, and
        // that entry is keyed by id with an empty second key.
        if (!getChild(-2).setRegionItems("", id, params))
            manager.getObjectCache(-1).putIndicatorValue(-1, id, "", "indicator_index", params);
    }

    protected void load(String id, boolean keep) {
        // id must not be null, since trim runs first. A blank id becomes a default key chosen by
        // displayMode (2 total, 1 multi, others compare), e.g. mode 1 with viewKey 31 gives
        // defaultMultiChartNodeKey + "31." + tabKey.
        if (id.trim().length() == 0) {
            if (displayMode == 2) {
                id = String.format("%s%d.%s", ChartConfig.defaultTotalChartNodeKey, viewKey, ChartConfig.tabKey);
            } else if (displayMode == 1) {
                id = String.format("%s%d.%s", ChartConfig.defaultMultiChartNodeKey, viewKey, ChartConfig.tabKey);
            } else {
                id = String.format("%s%d.%s", ChartConfig.defaultCompareChartNodeKey, viewKey, ChartConfig.tabKey);
            }
        }
        TreeNode model = new TreeNode();
        model = manager.getObject(id);
        needsReload = true;
        // keep decides whether rebuildViews copies the current panes' chart data into the new
        // panes.
        this.keepState = keep;
        applyDataModel(model);
    }

    /**
     * Delegates to the target pane's addIndicator and returns its result.
     */
    public boolean isEnabledAt(int index, String indicatorID) {
        if (index == -2) index = selected;
        return panes[index].addIndicator(indicatorID);
    }

    /**
     * Every pane is refreshed before its series list is collected, so the record stored under
     * viewKey holds refreshed state; returns addRecord's result.
     */
    protected boolean validate(String name, String title) {
        for (int i = 0; i < panes.length; i++) {
            panes[i].refresh();
        }
        ArrayList<ArrayList> list = new ArrayList<>();
        for (int i = 0; i < panes.length; i++) {
            list.add(panes[i].getSeriesList());
        }
        return manager.addRecord(
                dataModel, viewKey, name, title, list);
    }

    /**
     * Prefers the selected pane's snapshot; otherwise builds one from the cache keys
     * saveAssistance writes, with line width and font size defaulting to 0 when absent and list
     * and label fields left null.
     */
    public Snapshot loadAssistance(String id) {
        Snapshot assistancePad = getChild(-2).getRegionIndicator("", id);
        if (assistancePad == null) {
            assistancePad = new Snapshot();
            if (manager.getObjectCache(-1).getListItem(id, "assistance_line_width") != null)
                assistancePad.volume = ((Number) manager.getObjectCache(-1).getListItem(id, "assistance_line_width")).doubleValue();
            else assistancePad.volume = 0;
            assistancePad.bids = (ArrayList) manager.getObjectCache(-1).getListItem(id, "assistance_custom_color");
            assistancePad.asks = (ArrayList) manager.getObjectCache(-1).getListItem(id, "assistance_color");
            assistancePad.trades = (ArrayList) manager.getObjectCache(-1).getListItem(id, "assistance_line_dash_option");
            if (manager.getObjectCache(-1).getListItem(id, "assistance_font_size") != null)
                assistancePad.total = ((Number) manager.getObjectCache(-1).getListItem(id, "assistance_font_size")).doubleValue();
            else assistancePad.total = 0;
            assistancePad.title = (String) manager.getObjectCache(-1).getListItem(id, "assistance_label");
        }
        return assistancePad;
    }

    protected void loadPage(int index) {
        TreeNode model = new TreeNode();
        // The page is fetched by its index among viewKey's records.
        model = manager.loadEntry(index, viewKey);
        needsReload = true;
        // Nulling panes skips the state capture in rebuildViews, so old chart data is never carried
        // into the loaded page.
        panes = null;
        applyDataModel(model);
    }

    /**
     * Copies a setting from the source pane to the others: operation 0 copies the first series'
     * name, 1 copies its order, any other value copies the source model child's subtree. Returns
     * early when the source pane has no series.
     */
    public void syncChildren(int index, int operation) {
        ArrayList<ArrayList> list = new ArrayList<>();
        for (int i = 0; i < panes.length; i++) {
            list.add(panes[i].getSeriesList());
        }
        if (index == -2) index = selected;
        if (list.get(index).size() == 0) return;
        boolean merge = true;
        if (operation == 0) {
            // Only the first series of each pane is changed; panes with an empty list are skipped,
            // and the source pane is reset and reloaded as well.
            String id = ((SeriesOptions) list.get(index).get(0)).name;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).size() > 0) {
                    ((SeriesOptions) list.get(i).get(0)).resetSelection();
                    ((SeriesOptions) list.get(i).get(0)).name = id;
                    panes[i].loadCodes();
                }
            }
        } else if (operation == 1) {
            int oldPeriod = ((SeriesOptions) list.get(index).get(0)).order;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).size() > 0) {
                    ((SeriesOptions) list.get(i).get(0)).resetSelection();
                    ((SeriesOptions) list.get(i).get(0)).order = oldPeriod;
                    panes[i].loadCodes();
                }
            }
        } else {
            // Each other child's children are replaced by the source's, and its pane is saved,
            // cleared, reactivated and reloaded; this branch does not notify the listener.
            TreeNode src = dataModel.getChild(index);
            for (int i = 0; i < dataModel.getChildCount(); i++) {
                if (i != index) {
                    TreeNode dst = dataModel.getChild(i);
                    dst.clearChildren();
                    dst.copyChildren(src.getChildren());
                    panes[i].saveCodes();
                    panes[i].clearRegions();
                    dataModel.getChild(i).setActiveRecursive(dataModel.getChild(i), true);
                    panes[i].reload(true);
                }
            }
            merge = false;
            invalidate();
        }
        if (listener != null && merge) {
            listener.onSeriesListChanged(list);
        }
    }

    @Override//listener
    public void onItemsChanged(int index, ArrayList seriesList) {
        // Forwarded unchanged.
        if (listener != null) listener.onItemsChanged(index, seriesList);
    }

    /**
     * Passes allow to every pane's scrollPage.
     */
    public void setInteractive(boolean allow) {
        for (int i = 0; i < panes.length; i++)
            panes[i].scrollPage(allow);
    }

    /**
     * Reads the selected pane's setting-window mode, which setCurrentFlag sets.
     */
    public boolean isReady() {
        return panes[selected].isSettingWindowMode();
    }

    public boolean hasIndicator(int index, String id) {
        if (index == -2) index = selected;
        // Returns the target pane's removeIndicator result.
        return panes[index].removeIndicator(id);
    }

    protected boolean checkIndicator(int index, String code, String key) {
        // Delegates to RecordManager with viewKey as the record group.
        return manager.updateRecord(viewKey, index, code, key);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public ArrayList getIndicatorIndex(String id) {
        // Pane value first, then the cache entry that saveIndicatorIndex writes under id with an
        // empty second key.
        ArrayList indexes = getChild(-2).getRegionItems("", id);
        if (indexes == null) {
            indexes = (ArrayList) manager.getObjectCache(-1).getIndicatorValue(id, "", "indicator_index");
        }
        return indexes;
    }

    protected void applyIndex(int position) {
        // Removes the record at position within viewKey's records.
        manager.removeRecord(position, viewKey);
    }

    public void setCurrentFlag(boolean v) {
        panes[selected].setSettingWindowMode(v);
    }

    protected int getPageCount() {
        return manager.countRecords(viewKey);
    }

    /**
     * Pane options first; otherwise built from cache entries keyed by the base indicator name and
     * id. Line width and visible are unboxed without a null check, so those entries must exist,
     * while option keeps its default when absent.
     */
    public LineStyle getIndicator(String id) {
        LineStyle options = getChild(-2).getRegionItem("", id);
        if (options == null) {
            int ID = IndicatorCodes.getInstance().getBaseCode(id);
            String name = IndicatorCodes.getInstance().getName(ID);
            options = new LineStyle();
            options.label = (String) manager.getObjectCache(-1).getIndicatorValue(name, id, "indicator_label");
            options.width = ((Number) manager.getObjectCache(-1).getIndicatorValue(name, id, "indicator_line_width")).floatValue();
            options.colors = (ArrayList) manager.getObjectCache(-1).getIndicatorValue(name, id, "indicator_custom_color");
            options.colorDefaults = (ArrayList) manager.getObjectCache(-1).getIndicatorValue(name, id, "indicator_color");
            options.visible = (Boolean) manager.getObjectCache(-1).getIndicatorValue(name, id, "indicator_visible");
            options.dashes = (ArrayList) manager.getObjectCache(-1).getIndicatorValue(name, id, "indicator_line_dash_option");
            options.fillOptions = (ArrayList) manager.getObjectCache(-1).getIndicatorValue(name, id, "indicator_color_fill_option");
            if (manager.getObjectCache(-1).getIndicatorValue(name, id, "indicator_option") != null)
                options.option = ((Number) manager.getObjectCache(-1).getIndicatorValue(name, id, "indicator_option")).intValue();
        }
        return options;
    }

    public void setGroupId(int newGroupId) {
        this.groupId = newGroupId;
        // Existing panes get the new key as their period; before the first load only the key
        // changes.
        viewKey = groupId * 10 + displayMode;
        if (panes == null) return;
        for (int i = 0; i < panes.length; i++) {
            panes[i].setPeriod(viewKey);
        }
    }

    protected ArrayList getPageList() {
        return manager.getRecords(viewKey);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        // e.g. group 3 switching from mode 0 to mode 2 moves viewKey from 30 to 32, and existing
        // panes get the new mode.
        viewKey = groupId * 10 + displayMode;
        if (panes == null) return;
        for (int i = 0; i < panes.length; i++) {
            panes[i].setViewMode(displayMode);
        }
    }

    public void loadByName(String id) {
        // Selection returns to the first pane because the rebuilt panes may be fewer; nulling
        // panes drops old chart data as in loadPage.
        selected = 0;
        TreeNode model = manager.mergeObject(id, dataModel);
        needsReload = true;
        panes = null;
        applyDataModel(model);
    }

    public int getChartCount() {
        // Valid only after a model has been loaded.
        return panes.length;
    }

    protected void clearCache() {
        manager.clearRecords(viewKey);
    }

    /**
     * Reports the current series lists without rebuilding or refreshing any pane.
     */
    public void collectStates() {
        ArrayList<ArrayList> list = new ArrayList<>();
        for (int i = 0; i < panes.length; i++) {
            list.add(panes[i].getSeriesList());
        }
        if (listener != null) {
            listener.onSeriesListChanged(list);
        }
    }

}
