/*
 * Abstract base for chart helper lines such as price lines and range bars, holding the line
 * settings that subclasses read when drawing. Each setting lives twice: as a Snapshot in settings2
 * and as an "assistance_*" key in chartView. loadSettings(true) copies the keys into the snapshot,
 * and setSettings copies a snapshot back into the keys. Both paths re-resolve the colors list from
 * the keys through ThemeManager. Subclasses implement draw, reset2 and getAssistanceId, and can
 * call applyDashEffect and clearDashEffect around their stroke drawing.
 */
package chart.assistance;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import app.chart.bars.BarListener;
import app.chart.bars.CandleBuilder;
import app.chart.bars.Snapshot;
import app.chart.indicator.RenderContext;
import app.chart.store.TreeNode;
import app.chart.util.ThemeManager;
import chart.view.ChartView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 辅助线的基类,画笔和一些配置在此配置
 *
 */
public abstract class AssistanceBase extends RenderContext {

    /**
     * 绘制辅助线
     * @param canvas 画布（通常用画布的画笔画）
     */
    public abstract void draw(Canvas canvas);

    /**
     * 缓存
     */
    protected HashMap cache;
    /**
     * 辅助线设置
     */
    protected Snapshot settings2 = new Snapshot();

    /**
     * Color strings resolved from the assistance_color and assistance_custom_color keys;
     * subclasses read index 0, and the range bar also reads index 1.
     */
    ArrayList colors = new ArrayList();

    /**
     * 构造方法
     *
     * @param node 数据节点
     * @param p    画笔
     */
    public AssistanceBase(TreeNode node, Paint p) {
        super(node, p);
        // Fills settings2 from the keys at construction, so getSettings returns the stored values
        // before any setSettings call.
        loadSettings(true);
    }

    /**
     * Every field is written to its key before loadSettings runs, because loadSettings(false)
     * resolves colors from the keys rather than from settings2. The passed snapshot is kept by
     * reference, so later changes to it show through getSettings.
     */
    public void setSettings(Snapshot sets2) {
        chartView.put("assistance_custom_color", (Object) sets2.bids);
        chartView.put("assistance_color", (Object) sets2.asks);
        chartView.put("assistance_line_width", sets2.volume);
        chartView.put("assistance_font_size", sets2.total);
        chartView.put("assistance_line_dash_option", (Object) sets2.trades);
        chartView.put("assistance_label", sets2.title);
        settings2 = null;
        settings2 = sets2;
        loadSettings(false);
    }

    /**
     * 设置蜡烛板（图表的基本数据）
     *
     * @param _chartData
     */
    public void setSeries(CandleBuilder _chartData) {
        if (_chartData == null)
            return;

        // Mode and closed flag come from the current chartData, so one must already be set; the
        // new builder keeps its own listener but takes over the old mode and closed state.
        int m = chartData.getMode();
        boolean isClosed = chartData.isClosed();
        BarListener listener = _chartData.getListener();
        chartData = null;
        chartData = _chartData;
        chartData.setListener(listener);
        chartData.setMode(m);
        chartData.setClosed(isClosed);
    }

    /**
     * With defaultF true, settings2 is reloaded from the keys; a missing width or font size
     * becomes 0, and other missing keys become null. Colors are recomputed in both cases.
     */
    public void loadSettings(boolean defaultF) {
        if (defaultF) {

            settings2.title = (String) chartView.get(("assistance_label"));
            settings2.bids = (ArrayList) chartView.get("assistance_custom_color");
            settings2.asks = (ArrayList) chartView.get("assistance_color");
            if (chartView.get("assistance_line_width") != null)
                settings2.volume = ((Number) chartView.get("assistance_line_width")).doubleValue();
            else
                settings2.volume = 0;
            if (chartView.get("assistance_font_size") != null)
                settings2.total = ((Number) chartView.get("assistance_font_size")).doubleValue();
            else
                settings2.total = 0;
            settings2.trades = (ArrayList) chartView.get("assistance_line_dash_option");
        }

        colors = null;

        colors = ThemeManager.getInstance().resolveTexts((ArrayList) chartView.get("assistance_color"),
                (ArrayList) chartView.get("assistance_custom_color"));
    }

    /**
     * 重置
     */
    public abstract void reset2();

    /**
     * 辅助线id
     *
     * @return 过去辅助线id
     */
    public abstract int getAssistanceId();

    /**
     * 获取当前设置
     *
     * @return 获取我们的设置
     */
    public Snapshot getSettings() {
        return settings2;
    }

    /**
     * 清除虚线
     */
    public void clearDashEffect() {
        paint.setPathEffect(null);
    }

    /**
     * 设置虚线
     */
    public void applyDashEffect() {

        Paint curPaint;
        DashPathEffect dashP1 = null;

        // Example: option [4, 2] at density 2 gives intervals [8, 4, 0, 0]; slots past the list
        // stay 0, and an empty list gives all zeros. Without the key dashP1 stays null, so
        // setPathEffect(null) removes any dash.
        if (chartView.get("assistance_line_dash_option") != null) {

            ArrayList tmp = (ArrayList) chartView.get("assistance_line_dash_option");
            float inv[] = new float[4];

            if (tmp.size() == 0) {
                for (int i = 0; i < (inv.length); i++) {
                    inv[i] = 0;
                }
            } else {
                for (int i = 0; i < (tmp.size()); i++) {
                    inv[i] = ((Number) tmp.get(i)).floatValue();
                    inv[i] *= ChartView.density;
                }
            }

            if (inv.length != 0) {
                curPaint = paint;
                dashP1 = new DashPathEffect(inv, 0f);
            } else {
                curPaint = paint;
            }
        } else {
            curPaint = paint;
        }
        curPaint.setPathEffect(dashP1);
    }

}
