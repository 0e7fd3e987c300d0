/*
 * Builds and draws a Kagi-style reversal series from the store's bars. layout reads values[3] from
 * each bar and collapses the moves into segments: each segment holds {start, end}, and an opposite
 * move starts a new segment only when it is at least the threshold. The threshold is (max - min)
 * of the bars' highs and lows times the ratio set in onStyleChanged. draw plots each segment's end
 * as a step line, switching between two colors where a move crosses the previous turning level.
 * computeExtremes and getLabel read the built segments and the threshold.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.IndicatorBase;
import app.chart.render.ChartPoint;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

/**
 * Trend, draw up and down trend lines
 */

public class KagiIndicator extends IndicatorBase {
    // fraction of the value range used as the reversal threshold
    private double thresholdRatio = .02;
    private boolean adaptiveThreshold = true;
    private double threshold;

    public KagiIndicator(TreeNode settings, Paint paint, int width, int height) {
        super(settings, paint, width, height);
        // Both text lists are keyed by the indicator id rounded down to a multiple of ten; prepare
        // needs two data texts and getLabel needs one label text.
        this.dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, String.valueOf(this.getIndicatorId() - (this.getIndicatorId()%10)), "DataText");
        this.labelTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, String.valueOf(this.getIndicatorId() - this.getIndicatorId()%10), "LabelText");
        this.visible = true;
        this.onStyleChanged();
    }

    /**
     * Scans every unit, including those before the first valid one. Max comes from values[1] and
     * min from values[2], starting at the ±1E20 sentinels; lows holding the -1E20 sentinel are
     * skipped. An empty array leaves the sentinels in place.
     */
    private void computeRange() {
        UnitData[] units = this.chartData.getStore().getBars();
        maxValue = -1E20;
        minValue = 1E20;
        for (int i=0; i<units.length; i++) {
            maxValue = Math.max(maxValue, units[i].values[1]);
            if (units[i].values[2]!=-1E20) minValue = Math.min(minValue, units[i].values[2]);
        }
    }

    /**
     * For example, a high of 120, a low of 80 and a ratio of 0.02 give a reversal threshold of
     * 0.8.
     */
    private double computeThreshold() {
        return (maxValue - minValue)*thresholdRatio;
    }

    /**
     * The segment layout is values[0] = start level and values[1] = end level, matching the two
     * labels set in prepare.
     */
    private UnitData createPoint(String date, String time, double high, double low) {
        UnitData unit = new UnitData();
        unit.values = new double[] {high, low};
        unit.date = date;
        unit.time = time;
        return unit;
    }

    @Override
    protected void onStyleChanged() {
        // The ratio comes from the first style index, replacing the .02 default, so onStyleChanged
        // must run after indexes is set.
        this.thresholdRatio = ((Number) this.indexes.get(0)).doubleValue();
        this.dirty = false;
        this.prepare();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!this.visible) return;
        if (this.dataTable.getValues()==null) return;
        int n = this.dataTable.getValues().length;
        if (n==0) return;
        int firstIndex = findFirstValidIndex(this.dataTable);
        if (firstIndex>=Math.min(this.endIndex, n)) return;
        ChartPoint[] cPoints = new ChartPoint[Math.min(this.endIndex, n)-firstIndex];
        // Initialize the cPoints
        for (int i=0; i<cPoints.length; i++) {
            cPoints[i] = new ChartPoint(-1E20, -1E20);
        }
        // Each point sits at its bar center at the pixel height of the segment's end level (column
        // 1).
        for (int i=0; i<cPoints.length; i++) {
            cPoints[i].x = getBarCenter(firstIndex+i);
            cPoints[i].y = valueToPixel(this.dataTable.getValues()[firstIndex+i][1]);
        }

        // Keep the old paint settings
        float strokeWidth = this.paint.getStrokeWidth();
        Paint.Style style = this.paint.getStyle();
        int color = this.paint.getColor();

        int[] trendColors = new int[2];
        trendColors[0] = ColorParser.parseColor(this.colors.get(0));
        trendColors[1] = ColorParser.parseColor(this.colors.get(1));

        this.applyDashPattern();
        Path path = new Path();
        // The path starts at the plot's left edge at the first level, so the first horizontal run
        // spans from the edge to the first bar center.
        path.moveTo((float) plotArea.left, (float) cPoints[0].y);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(((Number) chartView.get("indicator_line_width")).floatValue());
        for (int i=0; i<cPoints.length; i++) {
            path.lineTo((float) cPoints[i].x, (float) cPoints[i].y);
            // draw the trend line
            if ((i!=(cPoints.length-1)) && (cPoints[i].y!=cPoints[i+1].y)) {
                // the first point does not need to check a previous point
                if (i==0) {
                    // For the first segment the color is picked by comparing pixel heights: a rise
                    // in y selects colors[1], otherwise colors[0]. The vertical at the first bar
                    // center is then drawn in that color.
                    if (cPoints[i].y<cPoints[i+1].y) this.paint.setColor(trendColors[1]);
                    else this.paint.setColor(trendColors[0]);
                    // draw a vertical line
                    path.lineTo((float) cPoints[i].x, (float) cPoints[i+1].y);
                    canvas.drawPath(path, paint);
                    // reset path
                    path.reset();
                    path.moveTo((float) cPoints[i].x, (float) cPoints[i+1].y);
                } else {
                    // From the second point on, each vertical step at x[i] is split where it
                    // crosses y[i-1]. For example, with pixel heights 100, 80, 90, 70 at i = 2,
                    // the run from 90 to 80 keeps the current color and the run from 80 to 70 is
                    // drawn in colors[0].
                    if (cPoints[i-1].y!=-1E20) {
                        // up trend
                        if (cPoints[i].y>cPoints[i+1].y) {
                            // the new value passes the previous one
                            if (cPoints[i+1].y<cPoints[i-1].y) {
                                path.lineTo((float) cPoints[i].x, (float) cPoints[i-1].y);
                                canvas.drawPath(path, paint);
                                // switch to the up trend color
                                paint.setColor(trendColors[0]);
                                // draw a vertical line
                                path.reset();
                                path.moveTo((float) cPoints[i].x, (float) cPoints[i-1].y);
                                path.lineTo((float) cPoints[i].x, (float) cPoints[i+1].y);
                                canvas.drawPath(path, this.paint);
                                path.reset();
                                path.moveTo((float) cPoints[i].x, (float) cPoints[i+1].y);
                            } else {
                                // When the move stays within the previous level, the whole
                                // vertical is drawn in the current color and no switch happens.
                                path.lineTo((float) cPoints[i].x, (float) cPoints[i+1].y);
                                canvas.drawPath(path, paint);
                                // reset path
                                path.reset();
                                path.moveTo((float) cPoints[i].x, (float) cPoints[i+1].y);
                            }
                        }
                        // down trend
                        else {
                            // the new value passes the previous one
                            if (cPoints[i+1].y>cPoints[i-1].y) {
                                path.lineTo((float) cPoints[i].x, (float) cPoints[i-1].y);
                                canvas.drawPath(path, paint);
                                // switch to the down trend color
                                paint.setColor(trendColors[1]);
                                // draw a vertical line
                                path.reset();
                                path.moveTo((float) cPoints[i].x, (float) cPoints[i-1].y);
                                path.lineTo((float) cPoints[i].x, (float) cPoints[i+1].y);
                                canvas.drawPath(path, this.paint);
                                path.reset();
                                path.moveTo((float) cPoints[i].x, (float) cPoints[i+1].y);
                            } else {
                                path.lineTo((float) cPoints[i].x, (float) cPoints[i+1].y);
                                canvas.drawPath(path, paint);
                                // reset path
                                path.reset();
                                path.moveTo((float) cPoints[i].x, (float) cPoints[i+1].y);
                            }
                        }
                    }
                }
            }
        }
        // This strokes the last horizontal run, which the loop starts but never draws.
        canvas.drawPath(path, paint);
        // Restore the old paint settings
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setColor(color);
        this.paint.setStyle(style);
        this.clearDashEffect();
    }

    @Override
    protected void prepare() {
        ArrayList<DataBinding> bindings = new ArrayList<DataBinding>();
        DataBinding bind = new DataBinding();
        // Corresponding with values[0]
        bind.label = this.dataTexts.get(0);
        bindings.add(bind);
        bind = new DataBinding();
        // Corresponding with values[1]
        bind.label = this.dataTexts.get(1);
        bindings.add(bind);
        this.dataTable.setExtras(bindings);
    }

    @Override
    public void layout() {
        // The table is cleared first, so every early return leaves it empty rather than holding
        // stale segments.
        this.dataTable.setUnitData((UnitData[]) null);
        UnitData[] data = this.chartData.getStore().getBars();
        if (data==null) return;
        // The new points
        ArrayList<UnitData> newPoints = new ArrayList<UnitData>();
        int n = data.length;
        if (n<=0) return;
        int startIndex = -1;
        // find out the first date that has valid data
        for (int i=0; i<n; i++) {
            // startIndex ends up at the first bar whose values[3] is not the -1E20 sentinel; later
            // bars do not change it.
            if (data[i].values[3]!=-1E20) {
                if (startIndex<0) {
                    startIndex = i;
                }
            }
        }
        // At least two bars from startIndex on are required, since a segment needs a move from one
        // value to the next.
        if (startIndex<0 || startIndex>(n-2)) return;
        this.computeRange();

        // Threshold for a trend reversal
        if (this.adaptiveThreshold) {
            this.threshold = computeThreshold();
        }

        // last stands the previous point
        double last = 0;
        boolean valid = false;
        int lastTrend = 0;
        boolean createNewPoint = true;

        // Calculate the trend
        for (int i=startIndex; i<n; i++) {
            // the invalid data stands the end of the valid data
            if (data[i].values[3]==-1E20) break;
            double current = data[i].values[3];
            // starting point
            if (i==startIndex) {
                last = current;
            } else {
                int trend = 0;
                // An unchanged value is skipped without updating last, so it neither extends nor
                // reverses the trend.
                if (current>last) {
                    trend = 1;
                } else if (current<last) {
                    trend = 0;
                } else {
                    continue;
                }
                // reverse trend
                if (valid) {
                    // An opposite move smaller than the threshold is skipped and last is not
                    // updated, so later moves are still measured from the last accepted value.
                    if (lastTrend!=trend) {
                        // whether at least a threshold
                        if (Math.abs(last-current)>=this.threshold) {
                            createNewPoint = true;
                        } else {
                            continue;
                        }
                    }
                }
                // For example, with threshold 2 and values 10, 12, 13, 12.5, 9: 12 creates {10,
                // 12}; 13 extends it to {10, 13}; 12.5 is a reversal of only 0.5 and is skipped; 9
                // reverses by 4 and creates {13, 9}, starting from the previous segment's end.
                if (createNewPoint) {
                    // add new point
                    double high = 0;
                    if (newPoints.size()>0) {
                        high = newPoints.get(newPoints.size()-1).values[1];
                    } else {
                        high = last;
                    }
                    newPoints.add(createPoint(data[i].date, data[i].time, high, current));
                    createNewPoint = false;
                } else {
                    // keep the trend line by appending values
                    if (trend == 1) {
                        // 需要注意没有突破的边界条件
                        if (current>newPoints.get(newPoints.size()-1).values[1]) {
                            // A same-direction move past the segment's end replaces the last
                            // segment with the same start, the new end and the current bar's date
                            // and time. A move that does not pass the end changes nothing but
                            // still updates last.
                            UnitData tmp = newPoints.get(newPoints.size()-1);
                            newPoints.remove(newPoints.size()-1);
                            newPoints.add(createPoint(data[i].date, data[i].time, tmp.values[0], current));
                        }
                    } else if (trend == 0) {
                        // 需要注意没有突破的边界条件
                        if (current<newPoints.get(newPoints.size()-1).values[1]) {
                            UnitData tmp = newPoints.get(newPoints.size()-1);
                            newPoints.remove(newPoints.size()-1);
                            newPoints.add(createPoint(data[i].date, data[i].time, tmp.values[0], current));
                        }
                    }
                }
                // assign current to last as a starting point
                last = current;
                // Define lastTrend
                lastTrend = trend;
                // The current point follows the previous
                valid = true;
            }
        }
        // The built segments, not the raw bars, become the table's rows, so draw and
        // computeExtremes index segments.
        this.dataTable.setUnitData(newPoints.toArray(new UnitData[0]));
        this.rendererListener.update(0, newPoints.size(), newPoints.size());
    }

    @Override
    public void computeExtremes() {
        super.computeExtremes();
        // Each row contributes the larger and smaller of its two levels, using 0 as the second
        // level for a one-column row. Rows containing the -1E20 sentinel are ignored, so a segment
        // {13, 9} raises the maximum to at least 13 and lowers the minimum to at most 9.
        for (int i=startIndex; i<itemCount; i++) {
            double v1 = this.dataTable.getValues()[i][0];
            double v2;
            if (this.dataTable.getValues()[i].length!=1) v2 = this.dataTable.getValues()[i][1];
            else v2 = 0;
            double max = Math.max(v1, v2);
            double min = Math.min(v1, v2);
            if ((max!=-1E20) && (min!=-1E20)) {
                this.maxValue = Math.max(this.maxValue, max);
                this.minValue = Math.min(this.minValue, min);
            }
        }
    }

    @Override
    public int getIndicatorId() {
        return IndicatorCodes.MAIN_KAGI_CODE;
    }

    @Override
    public String getLabel() {
        // The threshold is shown with no decimals, so a threshold of 12.4 appears as the label
        // text followed by ":12".
        return this.labelTexts.get(0) + ":" + String.format("%.0f", this.threshold);
    }
}
