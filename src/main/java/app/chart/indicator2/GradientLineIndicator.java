/*
 * Draws each bar's close as a line with a filled area under it, coloured by two vertical gradients
 * that switch colour sharply at a baseline level. layout copies each bar's close into the data
 * table. computeExtremes widens the value range over the visible rows and clears the baseline.
 * draw then derives the baseline from that range, strokes the line and fills the area between the
 * line and the baseline. refreshColors and setStyle pad the colour list to six entries, which the
 * gradients read by index zero to five.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import app.chart.indicator.IndicatorBase;
import app.chart.render.ChartPoint;
import app.chart.render.ChartRect;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.bars.DataBinding;
import app.chart.bars.LineStyle;
import app.chart.bars.UnitData;
import app.chart.util.ColorParser;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

/**
 * 折线图
 */
public class GradientLineIndicator extends IndicatorBase {

  /**
   * Baseline value that splits the gradients; -1E20 means it is not derived yet, and
   * computeExtremes sets it back to that so draw derives it again from the new minimum.
   */
  private double lastExtreme = -1E20;

  public GradientLineIndicator(TreeNode settings, Paint paint, int indIdx, int subChartId) {
    super(settings, paint, indIdx, subChartId );
    // Text settings are looked up under the indicator id rounded down to a multiple of ten, so an
    // id of 127 gives 120; entry 0 of DataText labels the single column in prepare.
    dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
      this.chartBoard,
      new String[]{Integer.toString(getIndicatorId() - getIndicatorId() % 10), "DataText"}
    );
    visible = true;
    // Runs prepare, so dataTexts must already be loaded at this point.
    onStyleChanged();
  }

  @Override
  public void refreshColors() {
    super.refreshColors();
    int wanted = 6;
    int have = colors.size();
    // Pads with empty strings so that colors.get(5) in draw stays in range; with three colours,
    // three more are added.
    if(wanted > have) {
      for(int i=0; i<wanted-have; i++) {
        colors.add("");
      }
    }
  }

  @Override
  protected void onStyleChanged() {
    prepare();
  }

  @Override
  public void draw(Canvas canvas) {

    super.draw(canvas);
    if(!visible) return;

    double[][] geom = dataTable.getValues();
    if(geom == null) return;
    if(geom.length < 1) return;

    ChartRect area = this.plotArea;

    int start = findFirstValidIndex(dataTable);
    int size = dataTable.rowCount();
    if(size == 0) return;
    // Only rows from the first valid index up to endIndex, capped at the row count, are drawn, and
    // nothing is drawn when that span is empty.
    int limit = Math.min(endIndex, size);
    if(limit - start <= 0) return;

    ChartPoint[] points = new ChartPoint[Math.min(endIndex, size) - start];

    for(int i=0; i < points.length; i++) {
      points[i] = new ChartPoint(-1E20, -1E20);
    }

    for(int i=0; i < points.length; i++) {
      points[i].x = getBarCenter(start + i);
      points[i].y = valueToPixel(geom[start + i][0]);
    }

    paint.setStyle(Paint.Style.FILL);

    // The first draw after computeExtremes puts the baseline one unit below the minimum, so a
    // series with a range fills down to the bottom of the plot area.
    if(lastExtreme == -1E20) lastExtreme = minValue - 1.0;

    double fudge = valueToPixel(lastExtreme); // y of the baseline that splits the gradients

    // A baseline outside the value range is pinned to the matching edge of the plot area, which
    // keeps the gradient offset between 0 and 1.
    if(lastExtreme > maxValue)
    {
      fudge = area.top;
    }
    else if(lastExtreme < minValue)
    {
      fudge = area.bottom;
    }

    // a flat series places the baseline by comparing its single value with it
    if (maxValue == minValue)
    {
      // A value above the baseline uses the top edge and a value below it uses the bottom edge; an
      // equal value puts the baseline one pixel above the vertical middle.
      fudge = maxValue < lastExtreme ? area.bottom : maxValue > lastExtreme ? area.top : area.bottom - area.height / 2.0 - 1.0;
    }

    // gradients for the fill and the line, split at the baseline
    int drawCount = Math.min(endIndex, size) - start;

    // Two stops share the same offset, so the colour switches hard at the baseline. With top 0,
    // height 200 and a baseline at 150, the offset is 0.75. The fill blends colour 1 to colour 2
    // above the baseline and colour 5 to colour 4 below it.
    LinearGradient gp =
      new LinearGradient((float) area.right, (float) area.top, (float) area.right, (float) area.bottom,
        new int[]{
          ColorParser.parseColor(colors.get(1)),
          ColorParser.parseColor(colors.get(2)),
          ColorParser.parseColor(colors.get(5)),
          ColorParser.parseColor(colors.get(4))
        },
        new float[]{
          0,
          (float) ((fudge - area.top) / area.height),
          (float) ((fudge - area.top) / area.height),
          1,
        },
        Shader.TileMode.CLAMP);

    // The line uses plain colour 0 above the baseline and colour 3 below it.
    LinearGradient gl =
      new LinearGradient((float) area.right, (float) area.top, (float) area.right, (float) area.bottom,
        new int[]{
          ColorParser.parseColor(colors.get(0)),
          ColorParser.parseColor(colors.get(0)),
          ColorParser.parseColor(colors.get(3)),
          ColorParser.parseColor(colors.get(3)),
        },
        new float[]{
          0,
          (float)((fudge - area.top) / area.height),
          (float)((fudge - area.top) / area.height),
          1,
        } ,Shader.TileMode.CLAMP
      );
    if(maxValue != minValue){
      applyDashPattern();

      // Each quadTo uses the previous point as its control point, which is also the current pen
      // position, so every segment is a straight line.
      canvasBuffer.moveTo((float) points[0].x, (float) points[0].y);

      for(int i=1; i<drawCount; i++){
        canvasBuffer.quadTo((float)points[i-1].x, (float)points[i-1].y, (float)points[i].x, (float)points[i].y);
      }

      // Make a sliver of path when there's only a single point.
      if(endIndex - start == 1) canvasBuffer.quadTo((float) points[0].x, (float)points[0].y, (float)points[0].x + 1, (float)points[0].y);

      //Store the stroke width
      float w = paint.getStrokeWidth();
      // The line width comes from the view settings, and the old width is put back after stroking
      // so the fill and later drawing see it.
      paint.setStrokeWidth(((Number)(chartView.get("indicator_line_width"))).floatValue());
      paint.setShader(gl);
      paint.setStyle(Paint.Style.STROKE);
      canvas.drawPath(canvasBuffer, paint);
      paint.setStrokeWidth(w);

      // The same path is reused for the fill: it is extended down to the baseline and back, then
      // filled with the fill gradient.
      paint.setShader(gp);
      paint.setStyle(Paint.Style.FILL);

      // close the area down to the baseline
      if(endIndex - start == 1){
        canvasBuffer.quadTo((float)points[0].x + 1, (float)points[0].y, (float)points[0].x + 1, (float)fudge);
        canvasBuffer.quadTo((float)points[0].x + 1, (float)fudge, (float)points[0].x, (float)fudge);
      }else{
        // Runs from the last point down to the baseline, across to the first point's x, then back
        // up to the first point.
        canvasBuffer.quadTo((float)points[points.length - 1].x, (float)points[points.length - 1].y, (float)points[points.length - 1].x, (float)fudge);
        canvasBuffer.quadTo((float)points[points.length -1].x, (float)fudge, (float)points[0].x, (float)fudge);
        canvasBuffer.quadTo((float)points[0].x, (float)fudge, (float)points[0].x, (float)points[0].y);
      }

      canvas.drawPath(canvasBuffer, paint);

      paint.setShader(null);
    }else{
      // A flat series is drawn as a horizontal line across the middle of the plot area, not
      // through the points.
      canvasBuffer.moveTo((float)area.left, (float)(area.bottom - area.height / 2.0));
      canvasBuffer.quadTo((float)area.left, (float)(area.bottom - area.height / 2.0), (float)area.right, (float)(area.bottom - area.height / 2.0));

      float w = paint.getStrokeWidth();
      fill:
      {
        // When the value differs from the baseline, the middle line is drawn with the fill
        // gradient, which takes over from the colour. It is then extended to the baseline and
        // drawn again below the block.
        if(this.maxValue > lastExtreme) {
          paint.setColor(ColorParser.parseColor(colors.get(0)));
        }else if(this.maxValue < lastExtreme){
          paint.setColor(ColorParser.parseColor(colors.get(3)));
        } else {

          // When the value equals the baseline, the path is rebuilt through the points and stroked
          // at width 2 with the line gradient; the break skips the area steps.
          Paint.Style style = paint.getStyle();

          paint.setPathEffect(null);

          canvasBuffer.reset();
          paint.setStyle(style);
          paint.setStrokeWidth(2);
          canvasBuffer.moveTo((float) points[0].x, (float) points[0].y);
          for(int i=1; i<drawCount; i++){
            canvasBuffer.quadTo((float)points[i-1].x, (float)points[i-1].y, (float)points[i].x, (float)points[i].y);
          }

          // Make a sliver of path when there's only a single point.
          if(endIndex - start == 1) canvasBuffer.quadTo((float) points[0].x, (float)points[0].y, (float)points[0].x + 1, (float)points[0].y);
          paint.setShader(gl);

          paint.setStyle(Paint.Style.STROKE);
          break fill;
        }
        paint.setShader(gp);
        canvas.drawPath(canvasBuffer, paint);
        canvasBuffer.quadTo((float)area.right, (float)(area.bottom - area.height / 2.0), (float)area.right, (float)fudge);
        canvasBuffer.quadTo((float)area.right, (float)fudge, (float)area.left, (float)fudge);
      }
      // Draws whichever path the block left in canvasBuffer, then clears the shader and restores
      // the width.
      canvas.drawPath(canvasBuffer, paint);
      paint.setShader(null);
      paint.setStrokeWidth(w);

    }

    // canvasBuffer is kept between draws, so it must be emptied here.
    canvasBuffer.reset();
  }


  @Override
  public void setStyle(LineStyle style) {
    super.setStyle(style);

    // Same padding as refreshColors, applied after the base class takes the new style.
    int wanted = 6;
    int have = colors.size();
    if(wanted > have) {
      for(int i=0; i<wanted-have; i++) {
        colors.add("");
      }
      return;
    }
  }

  @Override
  protected void prepare() {
      ArrayList<DataBinding> db = new ArrayList<DataBinding>();

      DataBinding b1 = new DataBinding();
      b1.label = dataTexts.get(0);
      db.add(b1);

      dataTable.setExtras(db);
  }

  @Override
  public void layout() {

    UnitData[] input = chartData.getStore().getBars();

    // The table is cleared first, so a missing or empty bar array leaves no old rows behind.
    dataTable.setUnitData((UnitData[])null);

    if(input == null) return;
    int count = input.length;
    if(count == 0) return;

    // close of each bar, keeping its date and time
    UnitData[] values = new UnitData[count];
    for(int i=0; i<count; i++) {
      values[i] = new UnitData(input[i].values[3]);
      values[i].date = input[i].date;
      values[i].time = input[i].time;
    }

    dataTable.setUnitData(values);

  }

  @Override
  public void computeExtremes() {
    super.computeExtremes();

    double[][] geom = this.dataTable.getValues();
    // Rows holding the -1E20 empty marker are skipped so they do not pull the minimum down.
    for(int i = firstItem; i < itemCount; i++)
    {
      if(geom[i][0] == -1E20)
      {
        continue;
      }
      maxValue = Math.max(maxValue , geom[i][0]);
      minValue = Math.min(minValue , geom[i][0]);
    }
    lastExtreme = -1E20;
  }

  @Override
  public int getIndicatorId() {
    return IndicatorCodes.MAIN_CLOSE_SHADE_CODE;
  }

  @Override
  public String getLabel() {
    String label = (String)chartView.get("indicator_label");
    // Falls back to the chart data name when no label is set, when it is empty or when it is the
    // text "null".
    if(label == null || label.equals("null") || label.length() == 0) return chartData.getName();
    return label;
  }
}
