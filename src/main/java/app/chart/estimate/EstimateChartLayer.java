/*
 * Keeps one chart layer of drawing items built from numeric style ids: a list of finished items
 * and one pending item that takes points as they are placed. createItem maps a style id to a
 * renderer, gives it a style tree node, and pushes into it the layer's stored start index, end
 * index, index offset, value range, plot area, series and label format. Each setter stores its
 * value and forwards it to the pending item and every finished item, so items made later by
 * createItem get the same settings. setDataSet rebuilds items from saved child nodes, saveIndices
 * writes them back, and addPoint moves the pending item into the list once its points are
 * complete.
 */
package app.chart.estimate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import app.chart.bars.CandleBuilder;
import app.chart.bars.DataTable;
import app.chart.bars.SeriesCollection;
import app.chart.renderer.range.CandleBarItem;
import app.chart.renderer.range.CandleItem;
import app.chart.renderer.range.OhlcItem;
import app.chart.renderer.line2.DashedLineItem;
import app.chart.renderer.line2.LineAreaItem;
import app.chart.renderer.line2.SplineItem;
import app.chart.renderer.line2.StepLineItem;
import app.chart.fibonacci.FibonacciArcTool;
import app.chart.fibonacci.FibonacciFanTool;
import app.chart.fibonacci.FibonacciLevelsTool;
import app.chart.fibonacci.FibonacciRetracementTool;
import app.chart.fibonacci.FibonacciTimeZoneTool;
import app.chart.render.ChartPoint;
import app.chart.render.ChartRect;
import app.chart.render.highlight.ArrowLineRenderer;
import app.chart.render.highlight.ErrorBarRenderer;
import app.chart.render.highlight.GridLineRenderer;
import app.chart.render.highlight.RangeBarRenderer;
import app.chart.render.highlight.RangeSelectRenderer;
import app.chart.render.marker.ArrowDownMarker;
import app.chart.render.marker.ArrowLeftMarker;
import app.chart.render.marker.ArrowRightMarker;
import app.chart.render.marker.ArrowUpMarker;
import app.chart.render.trend.TrendBandRenderer;
import app.chart.render.trend.TrendLineRenderer;
import app.chart.renderer.line.DualBandRenderer;
import app.chart.renderer.line.MarkerLineRenderer;
import app.chart.renderer.line.RangeBoxRenderer;
import app.chart.renderer.line.TickLineRenderer;
import app.chart.renderer.line.UpperLineRenderer;
import app.chart.renderer.tick.DifferenceRenderer;
import app.chart.renderer.tick.TimeTickRenderer;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.data.store.RecordManager;

import java.util.ArrayList;

public class EstimateChartLayer {
    private Context context;
    /**
     * Finished items, all EstimateRenderer instances, drawn and indexed in insertion order; the
     * pending item is never in this list.
     */
    private ArrayList items;
    private int lineStyle;
    private int fillStyle;
    private int alignment;
    private double minValue;
    private double maxValue;
    private Paint paint;

    /**
     * Item still collecting points through addPoint; null when none is being placed.
     */
    private EstimateRenderer pendingItem;
    /**
     * Style id addPoint uses for new pending items. It is static, so setItemType on any layer
     * changes it for every layer.
     */
    private static int itemType;

    /**
     * Saved style tree: one child per item plus a default child. createItem with an index other
     * than -1 reads its children, so setDataSet must run first.
     */
    private TreeNode dataSet;
    /**
     * Template copied for each new item's style; setDataSet replaces it with the tree's child that
     * has no estimate_index or has -1.
     */
    private TreeNode defaultDataSet;

    private ChartRect theme;
    private DataTable labelFormat;
    private SeriesCollection chartDataList;


    public EstimateChartLayer(Context context, Paint paint) {
        lineStyle = 0;
        fillStyle = 0;
        alignment = 0;
        // Wide default range used by items until setRange narrows it.
        minValue = -1e20;
        maxValue = 1e20;

        this.paint = paint;

        this.context = context;

        items = new ArrayList();

        theme = new ChartRect();

        // Fallback default style from the record manager singleton, used until setDataSet finds
        // one in the saved tree.
        defaultDataSet = RecordManager.getInstance().collectValues(-1, 40, "");

        labelFormat = new DataTable();
    }

    private EstimateRenderer createItem(int styleId, int index) {

        // A new item gets its own copy of the default style, so saving one item's points does not
        // write them into the default or into another item.
        TreeNode styleSet = new TreeNode(defaultDataSet, false);
        // The copy keeps the default node's parent. With an index, the copy is dropped and the
        // item uses the saved child node itself.
        styleSet.setParent(defaultDataSet.getParent());
        if (index != -1)
            styleSet = dataSet.getChild(index);

        EstimateRenderer item;

        // Dispatch on style id. Each id must match what the built class returns from getStyleId,
        // because addPoint rebuilds finished items from getStyleId; ids 40 to 43 are the arrow
        // markers. Any other id returns null, which addPoint treats as failure.
        if (styleId == 10)
            item = new DualBandRenderer(styleSet, paint);
        else if (styleId == 20)
            item = new UpperLineRenderer(styleSet, paint);
        else if (styleId == 21)
            item = new MarkerLineRenderer(styleSet, paint);
        else if (styleId == 22)
            item = new TickLineRenderer(styleSet, paint);
        else if (styleId == 30)
            item = new CandleItem(styleSet, paint);
        else if (styleId == 31)
            item = new OhlcItem(styleSet, paint);
        else if (styleId == 32)
            item = new CandleBarItem(styleSet, paint);
        else if (styleId == 11)
            item = new RangeBoxRenderer(styleSet, paint);
        else if (styleId == 42)
            item = new ArrowRightMarker(context, styleSet, paint);
        else if (styleId == 43)
            item = new ArrowLeftMarker(context, styleSet, paint);
        else if (styleId == 40)
            item = new ArrowUpMarker(context, styleSet, paint);
        else if (styleId == 41)
            item = new ArrowDownMarker(context, styleSet, paint);
        else if (styleId == 50)
            item = new DifferenceRenderer(styleSet, paint);
        else if (styleId == 51)
            item = new TimeTickRenderer(styleSet, paint);
        else if (styleId == 60)
            item = new FibonacciTimeZoneTool(styleSet, paint);
        else if (styleId == 61)
            item = new FibonacciFanTool(styleSet, paint);
        else if (styleId == 62)
            item = new FibonacciRetracementTool(styleSet, paint);
        else if (styleId == 63)
            item = new FibonacciArcTool(styleSet, paint);
        else if (styleId == 64)
            item = new FibonacciLevelsTool(styleSet, paint);
        else if (styleId == 70)
            item = new LineAreaItem(styleSet, paint);
        else if (styleId == 71)
            item = new StepLineItem(styleSet, paint);
        else if (styleId == 72)
            item = new SplineItem(styleSet, paint);
        else if (styleId == 80)
            item = new RangeSelectRenderer(styleSet, paint);
        else if (styleId == 81)
            item = new RangeBarRenderer(styleSet, paint);
        else if (styleId == 82)
            item = new GridLineRenderer(styleSet, paint);
        else if (styleId == 83)
            item = new ArrowLineRenderer(styleSet, paint);
        else if (styleId == 84)
            item = new ErrorBarRenderer(styleSet, paint);

        else if (styleId == 90)
            item = new ThreePointEstimate(styleSet, paint);
        else if (styleId == 100)
            item = new TwoPointEstimate(styleSet, paint);
        else if (styleId == 73)
            item = new DashedLineItem(styleSet, paint);
        else if (styleId == 110)
            item = new TrendLineRenderer(styleSet, paint);
        else if (styleId == 111)
            item = new TrendBandRenderer(styleSet, paint);
        else return null;

        // apply draw attributes
        item.setStartIndex(fillStyle);
        // fillStyle goes in as the start index and lineStyle as the end index, the same mapping
        // setFillStyle and setLineStyle use.
        item.setEndIndex(lineStyle);
        item.setPlotArea(theme);
        item.setIndexOffset(alignment);
        item.setMinValue(minValue);
        item.setMaxValue(maxValue);

        // The item's own chart data chooses its series: its mode and closed flag select one from
        // the collection.
        CandleBuilder itemData = item.getChartData();
        int mode = itemData.getMode();
        boolean closed = itemData.isClosed();

        // If no series collection has been set yet, the item gets no series until
        // setChartDataList runs. The stored label format is always applied.
        if (chartDataList == null)
            Log.d("chart", "EstimateList get m_pChartDataList == null");
        else {
            item.setRenderData(chartDataList.getSeries(closed, mode));
        }
        item.setRenderData(labelFormat);

        return item;
    }

    public int getFillStyle() {
        return fillStyle;
    }

    /**
     * Counts finished items only; an index outside 0 to getItemCount() - 1 makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public EstimateRenderer getItem(int index) {
        return (EstimateRenderer)items.get(index);
    }

    /**
     * Stored so items created later get the same range; existing items are updated in place.
     */
    public void setRange(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        if (pendingItem != null) {
            pendingItem.setMinValue(minValue);
            pendingItem.setMaxValue(maxValue);
        }
        for (int i = 0; i < items.size(); i++) {
            ((EstimateRenderer)items.get(i)).setMinValue(minValue);
            ((EstimateRenderer)items.get(i)).setMaxValue(maxValue);
        }
    }

    public void setItemType(int pointCount, int itemType) {
        // Takes effect for the next pending item addPoint creates; a pending item that already has
        // points keeps its type.
        EstimateChartLayer.itemType = itemType;
    }

    /**
     * Finished items are drawn first and the pending item last, so the item being placed sits on
     * top.
     */
    public void draw(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            ((EstimateRenderer)items.get(i)).draw(canvas);
        }
        if (pendingItem != null) {
            pendingItem.draw(canvas);
        }
    }

    /**
     * Each item asks for the series matching its own mode and closed flag, so items of different
     * kinds on one layer can read different series.
     */
    public void setChartDataList(SeriesCollection seriesList) {
        chartDataList = seriesList;

        if (pendingItem != null) {
            CandleBuilder pendingData = pendingItem.getChartData();
            int mode = pendingData.getMode();
            boolean closed = pendingData.isClosed();
            pendingItem.setRenderData(seriesList.getSeries(closed, mode));
        }

        for (EstimateRenderer item : (ArrayList<EstimateRenderer>) items) {
            CandleBuilder itemData = item.getChartData();
            // Finished items with no chart data are skipped and keep the series they had.
            if (itemData != null) {
                int mode = itemData.getMode();
                boolean closed = itemData.isClosed();
                item.setRenderData(chartDataList.getSeries(closed, mode));
            }
        }
    }

    public void setLabelFormat(DataTable labelFormat) {
        if (pendingItem != null)
            pendingItem.setRenderData(labelFormat);
        // Stored so createItem applies the same format to items created later.
        this.labelFormat = labelFormat;
        for (int i = 0; i < items.size(); i++) {
            ((EstimateRenderer)items.get(i)).setRenderData(labelFormat);
        }
    }

    public void setTheme(ChartRect chartTheme) {
        if (pendingItem != null)
            pendingItem.setPlotArea(chartTheme);
        // Stored so createItem gives items created later the same plot area.
        theme = chartTheme;
        for (int i = 0; i < items.size(); i++) {
            ((EstimateRenderer)items.get(i)).setPlotArea(theme);
        }
    }

    public void setDataSet(TreeNode dataSet) {

        dataSet.setActive(false);
        this.dataSet = dataSet;
        boolean bFound = false;
        // Checks every child: one with no estimate_index, or with -1, is the default style. If
        // several qualify, the last one wins.
        for (int i = 0; i < this.dataSet.getChildCount(); i++) {

            if (this.dataSet.getChild(i).get("estimate_index") == null ||
                    ((Number) this.dataSet.getChild(i).get("estimate_index")).intValue() == -1) {
                defaultDataSet = this.dataSet.getChild(i);
                bFound = true;
            }
        }
        // Without such a child the current default node is appended, so after this call the tree
        // always holds a default child.
        if (bFound == false)
            this.dataSet.addChild(defaultDataSet);

        // Items are rebuilt from scratch; the pending item is left as it is.
        items.clear();
        for (int i = 0; i < dataSet.getChildCount(); i++) {

            TreeNode styleSet = dataSet.getChild(i);

            int index = -1;
            if (styleSet.get("estimate_index") != null)
                index = (int) styleSet.get("estimate_index");

            // Only children carrying estimate_id become items. The default style child normally
            // has none.
            // The item takes this child itself: a default-style child ahead of the items puts
            // them one place after their saved estimate_index.
            if (styleSet.get("estimate_id") != null) {
                EstimateRenderer item = createItem((int)styleSet.get("estimate_id"), i);
                // The child's saved points are loaded after createItem has set the item's shared
                // attributes and series.
                item.getEstimateData().loadState(styleSet);
                items.add(item);
            }
        }
    }

    // with bUpdatePoint, sets the next point of the pending item and returns true if a new pending item was started;
    // otherwise index 0 starts a new pending item and 'added' moves the pending item into the item list
    public boolean addPoint(ChartPoint pt, int index, boolean added, boolean bUpdatePoint) {

        // Update mode places the pending item's points in order. For an item whose getPointCount()
        // is 2, the first call sees 0 points, starts a fresh pending item, sets point 0 and
        // returns true. The second sees 1 point, equal to 2 - 1, so it sets point 1, finishes the
        // item and returns false.
        if (bUpdatePoint) {
            // With added false nothing changes.
            if (added == false)
                return false;

            if (pendingItem == null) {
                pendingItem = createItem(itemType, -1);
                if (pendingItem == null)
                    return false;
            }

            int pointCount = pendingItem.getEstimateData().points.size();

            boolean bNewItem = false;
            // An empty pending item is replaced by a new one, so every item is started through
            // createItem with the current itemType.
            if (pointCount == 0) {
                pendingItem = createItem(itemType, -1);
                if (pendingItem == null)
                    return false;
                bNewItem = true;
            }

            // True when this point is the last one the item needs.
            boolean bClosed = (pointCount == pendingItem.getPointCount() - 1);
            if (bClosed == false)
                pendingItem.setPoint(pt, pointCount);
            else {
                pendingItem.setPoint(pt, pointCount);

                // The finished item is a new renderer of the same style id on a fresh
                // default-style copy, given the pending item's points through a new EstimateData;
                // the pending renderer is dropped.
                EstimateRenderer newItem = createItem(pendingItem.getStyleId(), -1);

                newItem.setChartSeries(new EstimateData(pendingItem.getEstimateData()));
                items.add(newItem);
                pendingItem = null;
            }
            return bNewItem;
        } else {
            // Drag mode: index 0 always starts a new pending item from itemType, dropping any
            // unfinished one, and the call returns false.
            if (index == 0) {
                pendingItem = createItem(itemType, -1);
                if (pendingItem == null)
                    return false;

                pendingItem.setPoint(pt, index);

            } else {
                // Later indices need a pending item; with added false the point at that index is
                // set or moved and false is returned.
                if (pendingItem == null)
                    return false;

                if (added == false)
                    pendingItem.setPoint(pt, index);
                else {
                    // With added true, pt is not applied: the finished item takes the points
                    // already set, and the call returns true.
                    EstimateRenderer newItem = createItem(pendingItem.getStyleId(), -1);

                    newItem.setChartSeries(new EstimateData(pendingItem.getEstimateData()));
                    items.add(newItem);
                    pendingItem = null;
                }
                return added;
            }
        }
        return false;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void removeItem(int mode) {
        // Mode 0 undoes one step: the pending item if there is one, otherwise the last finished
        // item. With neither, remove(-1) throws IndexOutOfBoundsException. Any other mode clears
        // both.
        if (mode == 0) {
            if (pendingItem != null)
                pendingItem = null;
            else {
                int pos = items.size();
                items.remove(pos - 1);
            }
        } else {
            pendingItem = null;
            items.clear();
        }
    }

    /**
     * The area is not kept in a field, so only the items present now receive it; items that
     * createItem builds later do not.
     */
    public void setDisplayStyle(ChartRect displayStyle) {
        if (pendingItem != null)
            pendingItem.setSecondaryArea(displayStyle);

        for (int i = 0; i < items.size(); i++) {
            ((EstimateRenderer)items.get(i)).setSecondaryArea(displayStyle);
        }
    }

    public void refreshDataSet(TreeNode dataSet) {

        dataSet.setMarked(false);
        this.dataSet = dataSet;
        // The pending item gets a new copy of the default style, not a node from the tree.
        if (pendingItem != null) {
            TreeNode pendingStyle = new TreeNode(defaultDataSet, false);
            pendingStyle.setParent(defaultDataSet.getParent());
            pendingItem.attachChartView(pendingStyle);
        }

        // Items are paired with children by position, so child i must belong to item i. A child
        // that ColorParser rejects leaves that item's style unchanged.
        for (int i = 0; i < items.size(); i++) {

            TreeNode styleSet = dataSet.getChild(i);

            if (ColorParser.isValid(styleSet))
                ((EstimateRenderer)items.get(i)).attachChartView(styleSet);
        }
    }

    /**
     * Each item's current style node gets its list position as estimate_index and is appended to
     * the tree. A non-negative index keeps setDataSet from taking these nodes as the default
     * style.
     */
    public void saveIndices() {
        for (int i = 0; i < items.size(); i++) {

            TreeNode styleSet = ((EstimateRenderer)items.get(i)).getUpdatedChartView();
            styleSet.put("estimate_index", i);
            dataSet.addChild(styleSet);
        }
    }

    /**
     * Stored for items created later; every item gets it as its start index.
     */
    public void setFillStyle(int fillStyle) {
        this.fillStyle = fillStyle;

        if (pendingItem != null)
            pendingItem.setStartIndex(fillStyle);

        for (int i = 0; i < items.size(); i++) {
            ((EstimateRenderer)items.get(i)).setStartIndex(this.fillStyle);
        }
    }

    public ChartRect getTheme () {
        return theme;
    }

    /**
     * Stored for items created later; every item gets it as its end index.
     */
    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;

        if (pendingItem != null)
            pendingItem.setEndIndex(lineStyle);

        for (int i = 0; i < items.size(); i++) {
            ((EstimateRenderer)items.get(i)).setEndIndex(this.lineStyle);
        }
    }

    /**
     * Counts finished items only; the pending item is not included.
     */
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stored for items created later; every item gets it as its index offset.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;

        if (pendingItem != null)
            pendingItem.setIndexOffset(alignment);

        for (int i = 0; i < items.size(); i++) {
            ((EstimateRenderer)items.get(i)).setIndexOffset(this.alignment);
        }
    }
}
