package chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import app.chart.bars.SeriesCollection;
import app.chart.bars.UnitData;
import app.chart.estimate.EstimateChartLayer;
import app.chart.indicator.IndicatorManager;
import app.chart.indicator.UpdateListener;
import app.chart.render.ChartRect;
import app.chart.store.TreeNode;
import chart.assistance.AssistanceManager;

import java.util.ArrayList;

/**
 * One region of a pane: a chart_region node with its indicator, estimate and assistance lists,
 * drawn into bounds. The price axis takes axisWidth on the right of the plot.
 */
public class Series implements UpdateListener {
    /** Touch callbacks of a region; the owning pane handles them. */
    interface TouchTarget {
        void handleClick(Object target);
        void handleTouch(Object target, View view, MotionEvent event);
    }

    /** Bars shown across the plot when the data has more. */
    static final int VISIBLE_BARS = 60;

    TouchTarget touchHandler;
    Object target;
    Context context;
    ImageButton closeButton;
    View.OnTouchListener touchListener;
    View touchPad;

    TreeNode node;
    TreeNode indicatorList, estimateList, assistanceList;
    IndicatorManager indicators;
    AssistanceManager assistance;
    EstimateChartLayer estimates;
    ChartRect bounds = new ChartRect();
    ChartRect plot = new ChartRect();
    int axisWidth;
    boolean visible = true;
    private int start, end;

    Series(Context context, TreeNode node, Paint paint, int axisWidth) {
        this.context = context;
        this.node = node;
        this.axisWidth = axisWidth;
        this.target = this;
        indicators = new IndicatorManager(paint, context);
        indicators.setListener(this);
        assistance = new AssistanceManager(context, paint);
        estimates = new EstimateChartLayer(context, paint);
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode child = node.getChild(i);
            Object kind = child.get("engine_object_kind");
            int k = kind == null ? -1 : ((Number) kind).intValue();
            if (k == 31) indicatorList = child;
            else if (k == 41) estimateList = child;
            else if (k == 51) assistanceList = child;
        }
        if (indicatorList == null) indicatorList = addList(31);
        if (estimateList == null) estimateList = addList(41);
        if (assistanceList == null) assistanceList = addList(51);
        indicators.loadIndicators(indicatorList);
        assistance.setData(assistanceList);
        estimates.setDataSet(estimateList);
    }

    private TreeNode addList(int kind) {
        TreeNode list = new TreeNode();
        list.put("engine_object_kind", kind);
        node.addChild(list);
        return list;
    }

    public ArrayList getIndicators() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < indicators.getCount(); i++) list.add(indicators.getIndicator(i));
        return list;
    }

    /**
     * Bar index under the screen x, or -1 when the x lies outside the plot or no bar is drawn.
     */
    public int indexAt(int x) {
        if (indicators.getCount() == 0 || x < plot.left || x > plot.right) return -1;
        return indicators.getIndicator(0).xToIndex(x);
    }

    void setBounds(ChartRect rect) {
        bounds = rect;
        plot = new ChartRect(rect.left, rect.top, Math.max(0, rect.width - axisWidth), rect.height);
        indicators.setViewport(plot);
        indicators.updateViewport(bounds);
        assistance.setPointStyle(plot);
        assistance.setBarStyle(bounds);
        estimates.setTheme(plot);
        estimates.setDisplayStyle(bounds);
        if (touchPad != null) touchPad.layout((int) plot.left, (int) plot.top, (int) plot.right, (int) plot.bottom);
        if (closeButton != null) {
            int size = axisWidth / 3;
            closeButton.layout((int) plot.right - size, (int) plot.top, (int) plot.right, (int) plot.top + size);
        }
        layoutBars();
    }

    /**
     * Hands the pane's series to every indicator, drawing tool and assistance line, then lays the
     * bars out again.
     */
    public void applyData(SeriesCollection data) {
        if (data == null) return;
        indicators.updateIndicatorValues(data);
        // Drawing tools take their bars from the series at once: they wait for the first one.
        if (data.countSeries(true) > 0) estimates.setChartDataList(data);
        assistance.setModel(data);
        layoutBars();
    }

    /**
     * The last VISIBLE_BARS bars fill the plot (all of them when there are fewer); indicators are
     * computed, ranged and their bar slots placed, and the range goes to the tools and lines.
     */
    void layoutBars() {
        // Nothing is placed before the pane has laid the region out.
        if (indicators.getCount() == 0 || plot.width <= 0) return;
        UnitData[] bars = indicators.getIndicator(0).getChartData().getStore().getBars();
        int count = bars == null ? 0 : bars.length;
        end = count;
        int scale = Math.max(1, Math.min(count, VISIBLE_BARS));
        start = Math.max(0, end - scale);
        indicators.setScale(scale);
        indicators.setOffset(0);
        indicators.setSelectedIndex(start);
        indicators.setMode(end);
        indicators.refreshAll();
        indicators.computeRange();
        indicators.initIndicators();
        estimates.setAlignment(scale);
        estimates.setFillStyle(start);
        estimates.setLineStyle(end);
        estimates.setRange(indicators.getMinValue(), indicators.getMaxValue());
        estimates.setLabelFormat(indicators.getIndicator(0).getDataTable());
        assistance.setPadding(scale);
        assistance.setOffset(start);
        assistance.setCount(end);
        assistance.setRange(indicators.getMinValue(), indicators.getMaxValue());
        assistance.setLabelStyle(indicators.getIndicator(0).getDataTable());
    }

    void draw(Canvas canvas, Paint paint) {
        if (!visible) return;
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff808080);
        canvas.drawRect((float) plot.left, (float) plot.top, (float) plot.right, (float) plot.bottom, paint);
        paint.setStyle(style);
        paint.setColor(color);
        if (indicators.getCount() == 0) return;
        canvas.save();
        canvas.clipRect((float) bounds.left, (float) bounds.top, (float) bounds.right, (float) bounds.bottom);
        indicators.drawIndicators(canvas);
        assistance.draw(canvas);
        estimates.draw(canvas);
        // Without a range (no bars yet) there is no price axis to draw.
        if (indicators.getMinValue() < indicators.getMaxValue()) indicators.drawAxisTicks(canvas);
        indicators.drawLegend(canvas);
        canvas.restore();
    }

    /**
     * Writes the drawing tools back into the estimate list, replacing the ones written before. The
     * tools take the first places, as their estimate_index reads them back by position, and the
     * default style node follows them.
     */
    void saveEstimates() {
        ArrayList defaults = new ArrayList();
        for (int i = estimateList.getChildCount() - 1; i >= 0; i--) {
            if (estimateList.getChild(i).get("estimate_id") == null) defaults.add(0, estimateList.getChild(i));
            estimateList.removeChildAt(i);
        }
        estimates.saveIndices();
        for (int i = 0; i < defaults.size(); i++) estimateList.addChild((TreeNode) defaults.get(i));
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void refresh() {
        layoutBars();
    }

    @Override
    public void update(int firstItem, int itemCount, int visibleCount) {
    }
}
