/*
 * Draws bar closes as a staircase in which each piece is coloured by one of four colour indexes
 * chosen per bar. layout hands the raw bars to the data table and calls computeColors.
 * computeColors classes each bar by the direction of its open-to-close move and by comparing its
 * close, or its open, with the previous close. onStyleChanged recomputes the classes, draw reads
 * them for the visible bars, and computeExtremes takes the range from columns 1 and 2. Nothing is
 * coloured or drawn when the chart period is 366.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.indicator.IndicatorBase;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.util.ColorParser;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

/**
 * Step line of closing prices, coloured per bar.
 */
public class TrendColorIndicator extends IndicatorBase {

  /**
   * Indexed in step with the table rows, so computeColors must run whenever layout replaces those
   * rows.
   */
  private int[] colorIndexes;

  public TrendColorIndicator(TreeNode settings, Paint paint, int indIdx, int subChartId ) {
    super(settings, paint, indIdx, subChartId);
    dataTexts = (ArrayList<String>)ChartTextSettings.getInstance().getNested(
      this.chartBoard,
      new String[]{Integer.toString(getIndicatorId() - getIndicatorId() % 10), "DataText"}
    );
    colorIndexes = null;
    visible = true;
    onStyleChanged();
  }

  private void computeColors() {
    colorIndexes = null;
    if(this.dataTable.getValues() == null || this.dataTable.rowCount() == 0) return;
    if(chartData.getPeriod() == 366) return;

    int option = 0;
    // user-selected option
    if(chartView.get("indicator_option") != null)
    {
      option = ((Number)(chartView.get("indicator_option"))).intValue();
    }
    // Option 12 gives style 2 and sense 10, which compares the open with the previous close;
    // option 2 gives sense 0, which compares the close.
    int style = option % 10;
    int sense = option - style; // 10 compares the open, otherwise the close

    colorIndexes = new int[this.dataTable.rowCount()];
    // colour index per bar, from the bar's direction and the previous close
    double[] geom1 = this.dataTable.getValues()[0];
    int colorIndex = 0;
    // Seeds the index from the first bar's direction. The loop starts again at 0 and overwrites
    // entry 0, with prevClose equal to that bar's own close, so the seed only matters for an
    // unchanged first bar under the default style.
    if(geom1[0] > geom1[3])
    {
      colorIndex = 3;
    }
    double prevClose = geom1[3];
    colorIndexes[0] = colorIndex;
    for(int i = 0; i < this.dataTable.rowCount(); i+=1)
    {
      double[] geom = this.dataTable.getValues()[i];
      double open = geom[0];
      double close = geom[3];

      // Rising bar: index 1 when the compared price is at or below the previous close, otherwise
      // 0.
      if(open < close)
      {
        if(sense == 10 ? open <= prevClose : close <= prevClose)
        {
          colorIndex = 1;
        }
        else
        {
          colorIndex = 0;
        }
      }
      else
      if(open > close)
      {
        // Falling bar: index 2 when the compared price is at or above the previous close,
        // otherwise 3.
        if(sense == 10 ? open >= prevClose : close >= prevClose)
        {
          colorIndex = 2;
        }
        else
        {
          colorIndex = 3;
        }
      }
      else
      {
        // Unchanged bar: style 1 forces index 0 and style 2 forces index 3. Otherwise the compared
        // price decides, and a tie keeps 0 only when the previous index was 0 or 1.
        if(style == 1)
        {
          colorIndex = 0;
        }
        else
        if(style == 2)
        {
          colorIndex = 3;
        }
        else
        {
          double force = sense != 10 ? close : open;
          if(force > prevClose || (!(force < prevClose) && colorIndex < 2))
          {
            colorIndex = 0;
          }
          else
          {
            colorIndex = 3;
          }
        }
      }
      prevClose = close;
      colorIndexes[i] = colorIndex;
    }
  }

  @Override
  protected void onStyleChanged() {
    this.dirty = false;
    prepare();
    computeColors();
  }

  @Override
  public void draw(Canvas canvas) {
    if(chartData.getPeriod() == 366) return;

    double[][] geom = this.dataTable.getValues();

    if(geom == null) return;
    int size = this.dataTable.rowCount();
    if(size == 0) return;

    int start = findFirstValidIndex(this.dataTable);
    if(start >= Math.min(endIndex, size)) return;
    // Stroke width is set to 1 and anti-aliasing is turned off while drawing; anti-aliasing is
    // turned back on at the end.
    this.paint.setStrokeWidth(1);
    this.paint.setAntiAlias(false);

    int ii = start;
    int colorIndex = colorIndexes[ii];
    this.paint.setColor(ColorParser.parseColor(this.colors.get(colorIndex)));
    this.paint.setStyle(Paint.Style.STROKE);
    // First tread: from the centre of the first visible bar to the next centre, at that bar's
    // close.
    double y0 = valueToPixel(geom[ii][3]);
    double x0 = getBarCenter(ii);
    this.canvasBuffer.moveTo((float)x0, (float)y0);
    double x1 = getBarCenter(ii + 1);
    this.canvasBuffer.lineTo((float)x1, (float)y0);

    canvas.drawPath(this.canvasBuffer, this.paint);
    this.canvasBuffer.reset();

    // one step per bar, each in that bar's colour
    for(ii = 0; ii < Math.min(endIndex, size) - start - 1; ii+=1)
    {
      // Each pass draws a riser at x1 from the previous level to the close of bar start+ii, then a
      // tread to the next bar centre, in that bar's colour; each piece gets its own path so it can
      // take its own colour.
      double y1 = valueToPixel(geom[start + ii][3]);
      double x2 = getBarCenter(start + ii + 1);
      colorIndex = colorIndexes[start + ii];
      this.paint.setColor(ColorParser.parseColor(this.colors.get(colorIndex)));
      this.paint.setStyle(Paint.Style.STROKE);

      this.canvasBuffer.moveTo((float)x1, (float)y0);
      this.canvasBuffer.lineTo((float)x1, (float)y1);
      this.canvasBuffer.lineTo((float)x2, (float)y1);

      canvas.drawPath(this.canvasBuffer, this.paint);
      this.canvasBuffer.reset();
      y0 = y1;
      x1 = x2;
    }

    this.canvasBuffer.reset();

    {
      // Last riser, in the colour of the last visible bar, whose index works out to min(endIndex,
      // size) - 1.
      colorIndex = colorIndexes[start + Math.min(endIndex, size) - start - 1];
      this.paint.setColor(ColorParser.parseColor(this.colors.get(colorIndex)));
      this.paint.setStyle(Paint.Style.STROKE);

      this.canvasBuffer.moveTo((float)x1, (float)y0);
      double y1 = valueToPixel(geom[start + Math.min(endIndex, size) - start - 1][3]);
      this.canvasBuffer.lineTo((float)x1, (float)y1);

      canvas.drawPath(this.canvasBuffer, this.paint);
    }


    this.paint.setAntiAlias(true);

  }

  @Override
  protected void prepare() {
    // Four bindings labelled from DataText entries 0 to 3, so that list needs at least four
    // entries.
    ArrayList<DataBinding> db = new ArrayList<DataBinding>();

    DataBinding b1 = new DataBinding();
    b1.label = dataTexts.get(0);
    db.add(b1);

    DataBinding b2 = new DataBinding();
    b2.label = dataTexts.get(1);
    db.add(b2);

    DataBinding b3 = new DataBinding();
    b3.label = dataTexts.get(2);
    db.add(b3);

    DataBinding b4 = new DataBinding();
    b4.label = dataTexts.get(3);
    db.add(b4);

    dataTable.setExtras(db);
  }

  @Override
  public void layout() {
    UnitData[] input = chartData.getStore().getBars();

    // Cleared first, so a missing bar array leaves no old rows behind.
    dataTable.setUnitData((UnitData[])null);

    if(input == null) return;
    dataTable.setUnitData(input);

    computeColors();
  }

  @Override
  public void computeExtremes() {
    super.computeExtremes();

    double[][] input = this.dataTable.getValues();
    // Column 1 widens the maximum and column 2 the minimum, for rows from firstItem up to
    // itemCount.
    for(int i = this.firstItem; i < itemCount; i++)
    {
      double high = input[i][1];
      double low = input[i][2];
      maxValue = Math.max(maxValue , high);
      minValue = Math.min(minValue , low);
    }

  }

  @Override
  public int getIndicatorId() {
    return IndicatorCodes.MAIN_STAIR_CODE;
  }

  @Override
  public String getLabel() {
    // String.valueOf turns a missing setting into the text "null", which the check below catches
    // along with an empty string.
    String label = String.valueOf(chartView.get("indicator_label"));
    if(label == null || label.equals("null") || label.length() == 0) return chartData.getName();
    return label;
  }
}
