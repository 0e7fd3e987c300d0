/*
 * Renders one series of a comparison chart, placed at index among count series. indicator_option,
 * read once in the constructor, chooses what layout plots (percent change from a base close, raw
 * bars, opens or closes). It also chooses the axis number format and which series draws the price
 * axis. setStartIndex records the position that layout uses as the percent-change base, and option
 * 2 widens the value range by the paddings.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class PriceTickIndicator extends LineSeriesRenderer {
    /**
     * Position of this series among count series; index also goes to the parent constructor as its
     * width argument.
     */
    private int index, count;
    private int option;
    private boolean inverted;

    private int selectedIndex = 0;
    public PriceTickIndicator(TreeNode config, Paint p, int index, int h, int count) {
        super(config, p, index, h);
        this.index = index;
        this.count = count;
        // Option 2 turns on range padding and nice steps, option 3 only nice steps, and options of
        // 1 or below fractional prices; other values keep the parent defaults.
        option = config.get("indicator_option") != null ? ((Number) config.get("indicator_option")).intValue() : 0;
        switch (option) {
            case 2:
                this.inverted = true;
                this.abbreviate = false;
                this.useNiceSteps = true;
                break;
            case 3:
                this.abbreviate = false;
                this.useNiceSteps = true;
                break;
            default:
                if (option <= 1) {
                    this.fractionalPrices = true;
                }
                break;
        }
        this.tickDensity = 2.0d;
        onStyleChanged();
    }

    @Override
    protected void onStyleChanged() {
        prepare();
    }

    @Override
    public void drawPriceAxis(Canvas canvas, int mode, boolean isLeft) {
        int finalMode;
        // The left and right flags come from the chart view's third ancestor. The mode and isLeft
        // arguments are ignored and replaced by choices made from option, index and those flags.
        boolean left = ((Boolean) chartView.getParent().getParent().getParent().get("view_manager_left_price_tick_width")).booleanValue();
        boolean right = ((Boolean) chartView.getParent().getParent().getParent().get("view_manager_right_price_tick_width")).booleanValue();
        // Option 2: the first series draws mode 0 with isLeft true when the right flag is set. The
        // last series draws mode 1 with isLeft false when both flags are set, or with isLeft true
        // when only the left flag is set. All other cases draw nothing.
        if (this.option == 2) {
            if (this.index == 0 || this.index == this.count - 1) {
                if (this.index == 0 && right) {
                    super.drawPriceAxis(canvas, 0, true);
                    return;
                } else if (this.index == this.count - 1 && right && left) {
                    super.drawPriceAxis(canvas, 1, false);
                    return;
                } else {
                    if (this.index != this.count - 1 || right || !left) {
                        return;
                    }
                    finalMode = 1;
                }
            } else {
                return;
            }
        } else if (this.option % 2 != 0) {
            if (right) {
                super.drawPriceAxis(canvas, 0, true);
            }
            if (right && left) {
                super.drawPriceAxis(canvas, 1, false);
                return;
            } else if (right || !left) {
                return;
            } else {
                finalMode = 1;
            }
        } else if (this.index == this.count - 1) {
            if (right) {
                super.drawPriceAxis(canvas, 0, true);
            }
            if (right && left) {
                super.drawPriceAxis(canvas, 1, false);
                return;
            } else if (right || !left) {
                return;
            } else {
                finalMode = 1;
            }
        } else {
            return;
        }
        super.drawPriceAxis(canvas, finalMode, true);
    }

    @Override
    public void setMaxValue(double max) {
        double current;
        if (this.inverted) {
            // When inverted, the passed value is ignored and the top grows by the current range
            // times the right padding, capped at 1. Example: min 10, max 20, padding 0.1 gives 21.
            // Whichever setter runs second sees the range already widened by the first.
            double k = Math.min(1.0d, getRightPadding());
            current = this.maxValue + (this.maxValue - this.minValue) * k;
            this.maxValue = current;
            max = current;
        }
        super.setMaxValue(max);
    }

    @Override
    public void setMinValue(double min) {
        double current;
        if (this.inverted) {
            // Mirrors setMaxValue with the left padding: min 10, max 20 and padding 0.1 move the
            // floor to 9, or to 8.9 if the top was already raised to 21.
            double k = Math.min(1.0d, getLeftPadding());
            current = this.minValue - (this.maxValue - this.minValue) * k;
            this.minValue = current;
            min = current;
        }
        super.setMinValue(min);
    }

    @Override
    public void setStartIndex(int idx) {
        // Remembered so the next layout takes its base price from this index.
        selectedIndex = idx;
        super.setStartIndex(idx);
    }

    @Override
    protected void prepare() {
        ArrayList<DataBinding> labels = new ArrayList<>();
        DataBinding old_0 = new DataBinding();
        old_0.label = chartView.get("indicator_label") == null ? chartData.getName() : (String) chartView.get("indicator_label");
        labels.add(old_0);
        this.dataTable.setExtras(labels);
    }

    @Override
    public void layout() {
        // Captions are refreshed first, and the table is cleared so every early return leaves it
        // without stale rows.
        prepare();
        UnitData[] rawData = chartData.getStore().getBars();
        this.dataTable.setUnitData((UnitData[]) null);
        if (rawData == null) return;

        int length = rawData.length;
        if (length == 0) this.dataTable.setUnitData((UnitData[]) null);
        else if (rawData[0] == null) this.dataTable.setUnitData((UnitData[]) null);
        else {
            ArrayList<UnitData> chunks = new ArrayList<>();
            if (this.option <= 1) {
                double[] ret = new double[length];
                // A four-character symbol keeps its bars unchanged with all columns; other symbols
                // get percent change.
                if (chartData.getSymbol().length() == 4) {
                    for (int i = 0; i < length; i++) {
                        chunks.add(rawData[i]);
                    }
                } else {
                    // base price: close at the selected index, or the first usable close after it
                    double t = rawData[selectedIndex].values[3];
                    // Zero and -1e20 count as missing closes. The search moves forward from
                    // selectedIndex to the first usable close, and if none remains the series gets
                    // no data.
                    if (t == 0.0 || t == -1.0E20d) {
                        int i = selectedIndex + 1;
                        while (true) {
                            if (i >= length) {
                                t = 0.0;
                                break;
                            }
                            t = rawData[i].values[3];
                            if (t != 0.0 && t != -1.0E20d) {
                                break;
                            }
                            i++;
                        }
                    }
                    if (t == 0.0 || t == -1.0E20d) {
                        this.dataTable.setUnitData((UnitData[]) null);
                        return;
                    }
                    for (int i = 0; i < length; i++) {
                        double p = rawData[i].values[3];
                        if (p == -1.0E20d) {
                            ret[i] = -1.0E20d;
                        } else {
                            // Percent change from the base, e.g. base 50 and close 55 give 10.
                            // Missing closes stay at -1e20, and each unit keeps the raw close as
                            // its second value.
                            ret[i] = ((p - t) / t) * 100.0d;
                        }
                        UnitData n = new UnitData();
                        n.time = rawData[i].time;
                        n.date = rawData[i].date;
                        n.values = new double[]{ret[i], rawData[i].values[3]};
                        chunks.add(n);
                    }
                }
            } else if (this.option == 6) {
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    // Option 6 plots column 0 of each bar; other options above 1 plot column 3.
                    UnitData n = new UnitData(rawData[i].values[0]);
                    n.time = rawData[i].time;
                    n.date = rawData[i].date;
                    chunks.add(n);
                    i++;
                }
            } else {
                for (int i = 0; i < length; i++) {
                    double p = rawData[i].values[3];
                    UnitData n = new UnitData(p);
                    n.time = rawData[i].time;
                    n.date = rawData[i].date;
                    chunks.add(n);
                }
            }
            this.dataTable.setUnitData(chunks.toArray(new UnitData[0]));
        }
    }

    @Override
    public String formatPattern() {
        // With nice steps, values print as plain numbers with two decimals or none; otherwise they
        // print as percentages, so 12.5 prints as 12.50%.
        return this.useNiceSteps ? this.fractionalPrices ? "%,.2f" : "%,.0f" : "%,.2f%%";
    }

    @Override
    public int getIndicatorId() {
        // Offsetting by index gives each series its own id, starting one above the compare-chart
        // code.
        return index + IndicatorCodes.MAIN_COMPARE_CHART_CODE + 1;
    }
}
