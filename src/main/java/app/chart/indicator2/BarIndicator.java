/*
 * Draws the main price series as candles, or as one polyline through the first column of each row
 * when the chart period is 366. The constructor loads column captions, and onStyleChanged passes
 * them to prepare before computeColors gives every row a color index. layout reloads the store's
 * bars and reruns computeColors. draw reads those indices to pick each candle's color and fill
 * from the inherited colors list, so computeColors has to run after every data change and before
 * draw.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.BarSeriesRenderer;
import app.data.store.RecordManager;
import app.chart.render.Candle;
import app.chart.render.ChartPoint;
import app.chart.render.ChartRect;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import app.chart.util.ThemeManager;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

/**
 * K线
 */
public class BarIndicator extends BarSeriesRenderer {
    /**
     * Color index per row, 0 to 3, into colors; null when there is no data or the period is 366.
     */
    protected int[] barColors;

    public BarIndicator(TreeNode option, Paint paint, int w, int h) {
        super(option, paint, w, h);
        // Captions are looked up under the indicator id rounded down to a multiple of ten, so ids
        // in one group of ten share a DataText list.
        this.dataTexts = (ArrayList) ChartTextSettings.getInstance().getNested(chartBoard, new String[]{String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText"});
        this.useNiceSteps = true;
        onStyleChanged();
    }

    private void draw2(Canvas canvas) {
        canvasBuffer.reset();
        visible = (Boolean) chartView.get("indicator_visible");
        double[][] data = dataTable.getValues();

        if (data == null) return;
        if (data.length == 0) return;

        ChartRect windowRect = plotArea;
        // 当前页的起始索引
        int startIndex = findFirstValidIndex(dataTable);
        int pointCount = data.length;
        // Only rows from the first valid index up to the smaller of endIndex and the row count are
        // drawn; an empty range draws nothing.
        if (startIndex >= Math.min(endIndex, pointCount)) return;

        TreeNode settings = RecordManager.getInstance().collectValues(-1, 30, "MAIN_LINE");
        applyDashPattern(settings);
        // 创建数据点列表
        ChartPoint[] points = new ChartPoint[Math.min(endIndex, pointCount) - startIndex];
        for (int i = 0; i < points.length; i++) {
            points[i] = new ChartPoint(-1e20, -1e20);
        }
        for (int j = 0; j < points.length; j++) {
            points[j].x = getBarCenter(j + startIndex);
            points[j].y = valueToPixel(data[j + startIndex][0]);
        }

        // 创建Path对象用于绘制连接线
        Path pricePath = new Path();

        // Style, color and stroke width are saved here and restored after the line is drawn, so
        // the MAIN_LINE width and first color apply only to this polyline.
        Paint.Style lineStyle = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        int barColors = paint.getColor();
        float lineWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(((Number) settings.get("indicator_line_width")).floatValue());
        ArrayList colors = ThemeManager.getInstance().resolveTexts((ArrayList) settings.get("indicator_color"), (ArrayList) settings.get("indicator_custom_color"));
        paint.setColor(ColorParser.parseColor((String) colors.get(0)));

        // 使用DrawUtils绘制线
        DrawUtils.drawPolyline(canvas, windowRect, points, pricePath, paint);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(barColors);
        paint.setStyle(lineStyle);
        canvasBuffer.set(pricePath);
        pricePath.reset();
        clearDashEffect();
    }

    // 计算颜色
    private void computeColors() {
        // A row whose close is above its open gets 1 when its reference price is at or below the
        // previous close, else 0. A row whose close is below its open gets 2 when the reference is
        // at or above the previous close, else 3. Example: previous close 10, open 9, close 11,
        // with the open as reference, gives 1.
        barColors = null;
        if (dataTable.getValues() == null) return;
        if (chartData.getPeriod() == 366) return;
        // The ones digit of indicator_option picks the flat-candle rule. When the remainder equals
        // 10 the open is the reference price, otherwise the close is; option 12 gives type 2 and
        // bullType 10.
        int option = chartView.get("indicator_option") != null ? ((Number) chartView.get("indicator_option")).intValue() : 0;
        int type = option % 10;
        int bullType = option - type;

        barColors = new int[dataTable.getValues().length];
        // columns: open, high, low, close
        double[] prev = dataTable.getValues()[0];
        // The first row has no previous close, so only its open and close decide: 3 when the open
        // is above the close, otherwise 0.
        barColors[0] = prev[0] < prev[3] ? 0 : (prev[0] > prev[3] ? 3 : 0);
        double prevClose = prev[3];
        for (int i = 1; i < dataTable.getValues().length; i++) {
            double[] cur = dataTable.getValues()[i];
            if (cur[0] < cur[3]) {
                if (bullType == 10) barColors[i] = cur[0] <= prevClose ? 1 : 0;
                else barColors[i] = cur[3] <= prevClose ? 1 : 0;
            } else if (cur[0] > cur[3]) {
                if (bullType == 10) barColors[i] = cur[0] >= prevClose ? 2 : 3;
                else barColors[i] = cur[3] >= prevClose ? 2 : 3;
            } else {
                // Open equal to close: type 1 forces 0 and type 2 forces 3. Any other type
                // compares the reference with the previous close and keeps the previous row's side
                // on a tie, giving 0 after 0 or 1 and 3 after 2 or 3.
                if (type == 1) barColors[i] = 0;
                else if (type == 2) barColors[i] = 3;
                else {
                    double price = bullType == 10 ? cur[0] : cur[3];
                    boolean up, down;
                    up = price > prevClose;
                    down = price < prevClose;

                    if (up) barColors[i] = 0;
                    else if (down) barColors[i] = 3;
                    else barColors[i] = barColors[i - 1] < 2 ? 0 : 3;
                }
            }

            prevClose = cur[3];
        }
    }

    @Override
    protected void onStyleChanged() {
        abbreviate = false;
        prepare();
        computeColors();
    }

    @Override
    public void draw(Canvas view) {
        // Period 366 takes the line path, which matches computeColors leaving barColors null for
        // that period.
        if (this.chartData.getPeriod() == 366) {
            draw2(view);
            return;
        }
        canvasBuffer.reset();

        double[][] data = dataTable.getValues();
        if (data == null) return;
        if (data.length == 0) return;
        ChartRect windowRect = plotArea;

        // 当前页的起始索引
        int currentPage = findFirstValidIndex(dataTable);
        int f_count = data.length;
        if (currentPage >= Math.min(endIndex, f_count)) return;

        Paint.Style style = Paint.Style.FILL;
        ArrayList<Boolean> fillColorInfo = (ArrayList<Boolean>) chartView.get("indicator_color_fill_option");
        // Without a stored fill option every color is filled, and a shorter stored list is padded
        // with true up to the color count, so each index in colors has a fill entry.
        if (fillColorInfo == null) {
            fillColorInfo = new ArrayList<>();
            for (int i = 0; i < colors.size(); i++) fillColorInfo.add(true);
        }
        int diff = colors.size() - fillColorInfo.size();
        if (diff > 0) for (int i = 0; i < diff; i++) fillColorInfo.add(true);
        // 绘制数据
        for (int j = 0; j < Math.min(endIndex, f_count) - currentPage; j++) {
            double[] en = data[j + currentPage];
            Path candlePath = new Path();
            Candle c = new Candle();

            // 转换数据到图表坐标系
            c.time = getBarCenter(j + currentPage);
            c.open = valueToPixel(en[0]);
            c.high = valueToPixel(en[1]);
            c.low = valueToPixel(en[2]);
            c.close = valueToPixel(en[3]);
            c.width = (int) getBarWidth(j + currentPage);

            // 使用DrawUtils绘制蜡烛图
            int barColor = barColors[j + currentPage];
            Paint.Style candleStyle = fillColorInfo.get(barColor) ? Paint.Style.FILL : Paint.Style.STROKE;

            paint.setColor(ColorParser.parseColor(colors.get(barColor)));
            DrawUtils.drawCandle(view, windowRect, c, candlePath, paint, candleStyle);
            canvasBuffer.addPath(candlePath);
        }
    }


    @Override
    protected void prepare() {
        // Four captions from dataTexts entries 0 to 3, one per open, high, low and close column;
        // dataTexts needs at least four entries.
        ArrayList<DataBinding> labels = new ArrayList<>();
        DataBinding old_0 = new DataBinding();
        old_0.label = dataTexts.get(0);
        labels.add(old_0);

        DataBinding old_1 = new DataBinding();
        old_1.label = dataTexts.get(1);
        labels.add(old_1);

        DataBinding old_2 = new DataBinding();
        old_2.label = dataTexts.get(2);
        labels.add(old_2);

        DataBinding old_3 = new DataBinding();
        old_3.label = dataTexts.get(3);
        labels.add(old_3);
        this.dataTable.setExtras(labels);
    }

    @Override
    public void layout() {
        UnitData[] rawData = chartData.getStore().getBars();
        // Clearing first means null or empty store bars leave the table without rows; colors are
        // recomputed only when bars were loaded.
        this.dataTable.setUnitData((UnitData[]) null);
        if (rawData == null) return;
        else if (rawData.length == 0) return;
        else this.dataTable.setUnitData(rawData);
        computeColors();
    }

    @Override
    public int getIndicatorId() {
        return IndicatorCodes.MAIN_CANDLE_CODE;
    }

    @Override
    public String getLabel() {
        // A custom label is used unless it is null, empty or the text "null"; those fall back to
        // the chart name.
        String s = (String) chartView.get("indicator_label");
        if (s == null || s.equals("null") || s.length() == 0) return chartData.getName();
        return s;
    }
}
