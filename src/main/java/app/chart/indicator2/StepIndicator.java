/*
 * Turns bar closes into a stepped level that moves in whole steps and changes direction only after
 * the close reverses by at least one step. layout sets the range from columns 1 and 2 of the bars
 * and derives the step as 2% of that range. It then walks the closes and stores a reference and
 * level row at each confirmed reversal. draw plots the level column as a staircase clipped to the
 * plot area, and computeExtremes widens the range over both stored columns.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.indicator.IndicatorBase;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.render.ChartPoint;
import app.chart.util.ColorParser;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

/**
 * Step line that only moves after the close swings by at least one step.
 */
public class StepIndicator extends IndicatorBase {


  /**
   * When set, layout recomputes stepSize from the price range on each run.
   */
  private boolean autoStep = true;

  private int stepFactor = 1;               // step multiplier
  private final int minRange = 1;
  private final int zeroOffset = 0;
  private final int noneIndex = -1;

  /**
   * Distance between levels; a reversal needs a move of stepFactor times this value.
   */
  private double stepSize;

  /**
   * Holds the close just before each confirmed reversal; layout clears it at its start and adds to
   * it on each reversal.
   */
  private ArrayList labelValues = new ArrayList();

  public StepIndicator(TreeNode settings, Paint paint, int indIdx, int subChartId ) {
    super(settings, paint, indIdx, subChartId);
    dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
      this.chartBoard,
      new String[]{Integer.toString(getIndicatorId() - getIndicatorId() % 10), "DataText"}
    );
    // Entries 0 and 1 of LabelText are used by getLabel.
    labelTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
      this.chartBoard,
      new String[]{Integer.toString(getIndicatorId() - getIndicatorId() % 10), "LabelText"}
    );
    visible = true;
    onStyleChanged();
  }

  private void resetRange()
  {
    // Column 1 sets the maximum and column 2 the minimum, skipping column 2 entries that hold
    // -1E20; this overwrites both maxValue and minValue.
    UnitData[] input = chartData.getStore().getBars();

    maxValue = -1E20;
    minValue = 1E20;
    for(int i=0; i < input.length; i++) {
      maxValue = Math.max(maxValue, input[i].values[1]);
      if(input[i].values[2] != -1E20) minValue = Math.min(minValue, input[i].values[2]);
    }
  }

  private double computeStep() {
    // Two percent of the range, so a range from 100 to 150 gives a step of 1.
    return (maxValue - minValue) * 0.02;
  }

  private int compare(double v0, double v1) {
    // Returns -1 when the price fell from v0 to v1 and 1 when it rose, which is the opposite sign
    // to Double.compare.
    if(v0 > v1) return -1;
    if(v0 < v1) return 1;
    return 0;
  }



  private UnitData createPoint(String date, String time, double step, double y) {
    UnitData unitData = new UnitData();
     // Column 0 holds the swing reference and column 1 holds the level that draw plots.
     unitData.values = new double[] {step, y};
     unitData.date = date;
     unitData.time = time;

    return unitData;
  }


  @Override
  protected void onStyleChanged() {
    this.dirty = false;
    prepare();
  }

  @Override
  public void draw(Canvas canvas) {

    super.draw(canvas);
    if(!visible) return;

    if(dataTable.getValues() == null) return;
    int size = dataTable.getValues().length;
    if(size == 0) return;
    int start = findFirstValidIndex(dataTable);
    if(start >= Math.min(endIndex, size)) return;
    ChartPoint[] points = new ChartPoint[Math.min(endIndex, size) - start];

    for(int i=0; i < points.length; i++) {
      points[i] = new ChartPoint(-1E20, -1E20);
    }

    for(int i=0; i < points.length; i++) {
      points[i].x = getBarCenter(start + i);
      // Column 1, the level, gives the height of each point.
      points[i].y = valueToPixel(dataTable.getValues()[start + i][1]);
    }

    float w = paint.getStrokeWidth();
    Paint.Style style = paint.getStyle();
    int color = paint.getColor();

    applyDashPattern();
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(((Number)(chartView.get("indicator_line_width"))).floatValue());
    paint.setColor(ColorParser.parseColor(colors.get(0)));

    Path linePath = new Path();
    double y = points[0].y;
    // The staircase starts at the left edge at the first level, runs across to each point, then
    // rises or drops to the next level at that point's x.
    linePath.moveTo((float)plotArea.left, (float)y);

    for(int i = 0; i < points.length - 1; i++) {
      linePath.lineTo((float)points[i].x, (float)points[i].y);
      linePath.lineTo((float)points[i].x, (float)points[i + 1].y);
    }
    linePath.lineTo((float)points[points.length - 1].x, (float)points[points.length - 1].y);

    canvas.save();
    // Clipping keeps the segment from the left edge inside the plot area; the width, colour, style
    // and dash are restored afterwards.
    canvas.clipRect(plotArea.toRect());

    canvas.drawPath(linePath, paint);
    canvas.restore();
    paint.setStrokeWidth(w);
    paint.setColor(color);
    paint.setStyle(style);
    clearDashEffect();

  }

  @Override
  protected void prepare() {
    ArrayList<DataBinding> db = new ArrayList<DataBinding>();

    DataBinding b1 = new DataBinding();
    // Two bindings, one for each stored column, labelled from DataText entries 0 and 1.
    b1.label = dataTexts.get(0);
    db.add(b1);

    DataBinding b2 = new DataBinding();
    b2.label = dataTexts.get(1);
    db.add(b2);

    dataTable.setExtras(db);
  }

  @Override
  public void layout() {

    labelValues.clear();

    dataTable.setUnitData((UnitData[])null);
    UnitData[] input = chartData.getStore().getBars();
    if(input == null) return;

    int n = input.length;
    if(n <= 0) return;

    //we'll put the raw price here
    double[] price = new double[n];

    // Index of the first close that is not -1E20; layout returns when this is the last bar,
    // because no later close follows it.
    int firstNonEmpty = -1;

    //get the first valid close
    for(int i = 0; i < n; i++) {
      price[i] = input[i].values[3];
      if(input[i].values[3] != -1E20 && firstNonEmpty < 0) firstNonEmpty = i;
    }

    // invalid data, leave
    if(firstNonEmpty > n - 2) return;

    //reset range
    resetRange();

    // Series with no price range produce no points.
    if(maxValue-minValue <= 0) return;

    if(autoStep) {
      stepSize = computeStep();  // compute step size
    }

    if(stepSize == 0) return;  // step too small


    // Reversals need a move of this size, while levels move by stepSize; the range minimum is also
    // lowered by it.
    double step = stepFactor * stepSize;
    //we realign our min with a full step below
    minValue = minValue - step;

    if(stepSize <= 0) return;
    if(maxValue - minValue <= step) return;

    ArrayList<UnitData> values = new ArrayList<UnitData>();

    // direction starts at 0, which the rising branch treats the same as an up trend.
    int direction = 0; // -1 down, 1 up
    double curValue = price[firstNonEmpty];
    double swingRef = price[firstNonEmpty];
    double lastValue = curValue;

    for(int i = firstNonEmpty + 1; i < n; i++) {
      double y = price[i];
      // -1 means the close fell from lastValue and 1 means it rose; an unchanged close changes
      // nothing.
      int comp = compare(lastValue, y);

      //Down trigger logic
      if(comp == -1) {
        // In an up trend, a fall of at least one step confirms a reversal. The row is stored with
        // the old reference and level, the reference moves one step under the level, and the level
        // drops by whole steps past the close. Level 130, close 112 and step 10 give count 2 and a
        // new level of 110.
        if(direction == 1) {
          // previous up condition
          if(lastValue - y >= step) {
            values.add(createPoint(input[i].date, input[i].time, swingRef, curValue));
            swingRef = curValue - stepSize;
            labelValues.add(lastValue);
            double count = (int)((curValue - y) / stepSize) + 1;
            curValue -= stepSize * count;
            lastValue = y;
            direction = -1;
          }
        } else {
          if(y >= lastValue) continue;
          // In a down trend the reference stays fixed, so each lower close recomputes the level
          // further below it.
          double count = (int)((swingRef - y) / stepSize) + 1;
          // The level is set whole steps below the reference. Reference 100, close 87, step 10 gives 80.
          curValue = swingRef - stepSize * count;
          direction = -1;
          lastValue = y;
        }
      } else if(comp == 1) {
        // In an up trend or before any trend, the level is recomputed from the reference and
        // rounded up to whole steps.
        if(direction == 1 || direction == 0) {
          if(y <= lastValue) continue;
          double diff = y - swingRef;
          int count = (int)(diff / stepSize);
          // Rounds up whenever there is a remainder. Reference 100, close
          // 125, step 10 gives 130, and a close of 120.5 gives 130.
          if(diff % stepSize != 0) count++;
          curValue = swingRef + stepSize * count;
          direction = 1;
          lastValue = y;
        } else if(y - lastValue >= step) {
          // previous down condition
          values.add(createPoint(input[i].date, input[i].time, swingRef, curValue));
          // In a down trend, a rise of at least one step confirms a reversal. After the row is
          // stored, the reference moves one step above the level, and the level rises to the first
          // whole step at or above the close. Level 80, close 97 and step 10 give diff 17, count 2
          // and a new level of 100.
          labelValues.add(lastValue);
          swingRef = curValue + stepSize;
          double diff = y - curValue;
          int count = (int)(diff / stepSize);
          if(diff % stepSize != 0) count++;
          curValue += stepSize * count;
          lastValue = y;
          direction = 1;
        }
      }
    }


    UnitData[] result = values.toArray(new UnitData[0]);

    dataTable.setUnitData(result);

    // Passes the new row count to the renderer listener.
    rendererListener.update(0, result.length, result.length);

  }

  @Override
  public void computeExtremes() {
    super.computeExtremes();

    double[][] geom = this.dataTable.getValues();
    int size = this.dataTable.rowCount();
    // Both columns are counted, so the range covers every reference and every level.
    for(int i=0; i<size; i++) {
      double max = Math.max(geom[i][0], geom[i][1]);
      double min = Math.min(geom[i][0], geom[i][1]);
      maxValue = Math.max(maxValue, max);
      minValue = Math.min(minValue, min);
    }
  }

  @Override
  public int getIndicatorId() {
    return IndicatorCodes.MAIN_SWING_CODE;
  }

  @Override
  public String getLabel() {
    String stepVal = String.format(formatPattern(), stepSize);
    // Joins label text 0, the step factor, label text 1 and the step size formatted with the base
    // class pattern.
    return String.format("%s %d, %s : %s", labelTexts.get(0), stepFactor, labelTexts.get(1), stepVal);
  }
}
