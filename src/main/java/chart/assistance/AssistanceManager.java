/*
 * Builds and drives the list of helper lines for a chart. setData turns each child of a TreeNode
 * that has an assistance_id into a RangeBarAssistance or PriceLineAssistance. The range and plot
 * areas are copied into each new item, and draw paints the items in list order. The setters for
 * range, areas, model, label style, offset, count and padding store the value and push it to every
 * current item. updateSettings applies a snapshot to the matching items and writes the same values
 * into the matching child nodes.
 */
package chart.assistance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import app.chart.bars.DataTable;
import app.chart.bars.SeriesCollection;
import app.chart.bars.Snapshot;
import app.chart.render.ChartRect;
import app.chart.store.TreeNode;
import app.indicator.IndicatorNameResolver;

import java.util.ArrayList;
import java.util.Iterator;

/** 辅助线管理类 */
public class AssistanceManager {
    /**
     * offset, count and padding reach items only through their setters, so items created by a
     * later setData don't get them until the setter is called again.
     */
    private int offset = 0;
    private int count=0;
    private int padding=0;
    /** 列表 */
    private ArrayList items;
    /** 图表数据 */
    private SeriesCollection model;
    /** 数据节点 */
    private TreeNode data;
    /** 数值范围下限 */
    private double minValue = -1.0E20D;
    /** 数值范围上限 */
    private double maxValue = 1.0E20D;
    /** 绘图范围 */
    private ChartRect pointStyle;
    /** 条柱绘图范围 */
    private ChartRect barStyle;
    private Paint paint;
    private Context context;

    public AssistanceManager(Context context, Paint p) {
        paint = p;
        this.context = context;
        items = new ArrayList();

        pointStyle = new ChartRect();
        barStyle = new ChartRect();
    }

    /**
     * Id 100 gives a range bar and any id below 100 a price line; ids above 100 return null, which
     * setData skips.
     */
    private AssistanceBase createAssistance(int id, TreeNode data) {
        AssistanceBase act = null;
        if(id == 100)	act = new RangeBarAssistance(data, paint);
        else if (id < 100)
            act =  new PriceLineAssistance(data, paint);
        return act;
    }

    public int getCount() {
        return count;
    }

    public AssistanceBase getAssistance(int i) {
        return (AssistanceBase) items.get(i);
    }

    /**
     * 设置数值范围
     * @param min_value 下限
     * @param max_value 上限
     */
    public void setRange(double min_value, double max_value) {
        minValue = min_value;
        maxValue = max_value;
        for (int i = 0; i < items.size(); i++) {
            ((AssistanceBase) items.get(i)).setMaxValue(max_value);
            ((AssistanceBase) items.get(i)).setMinValue(min_value);
        }
    }

    public void draw(Canvas g) {
        for (int i = 0; i < items.size(); i++)
            ((AssistanceBase) items.get(i)).draw(g);
    }

    /**
     * The loop's update clause runs after each body assignment, so every item gets the series from
     * model that matches its own closed flag and mode; model and each item's chartData must be
     * non-null.
     */
    public void setModel(SeriesCollection _model) {
        model = _model;
        AssistanceBase i;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); i.setSeries(model.getSeries(
                i.getChartData().isClosed(), i.getChartData().getMode())))
            i = (AssistanceBase) iterator.next();

    }

    public void setLabelStyle(DataTable ls) {
        for (int i = 0; i < items.size(); i++)
            ((AssistanceBase) items.get(i)).setRenderData(ls);

    }

    public void setPointStyle(ChartRect ptst) {
        pointStyle = ptst;
        for (int i = 0; i < items.size(); i++)
            ((AssistanceBase) items.get(i)).setPlotArea(pointStyle);

    }

    /**
     * Old items are dropped first and data keeps the argument even when it is null; the
     * for-with-return acts as an if, so a null or childless node leaves the list empty.
     */
    public void setData(TreeNode _data) {
        items.clear();
        AssistanceBase act;
        for (data = _data; data == null || data.getChildCount() == 0;)
            return;

        for (int i = 0; i < data.getChildCount(); i++)

        {
            // Children without assistance_id are skipped, and ids above 100 give no item.
            TreeNode child = _data.getChild(i);
            if (child.get("assistance_id") == null)
                continue;
            act = createAssistance(((Number) child.get("assistance_id")).intValue(), child);
            if (act != null) {
                act.setMaxValue(maxValue);
                act.setMinValue(minValue);
                act.setPlotArea(pointStyle);
                act.setSecondaryArea(barStyle);
                items.add(act);
            }
        }
    }

    /**
     * The name is resolved to an id, every item with that id takes the snapshot, and each child
     * node with that id gets the same six keys, so the node tree holds the new values too.
     */
    public void updateSettings(String aName, Snapshot newSettings) {
        int aId = IndicatorNameResolver.getInstance().resolveId(aName);
        for (int i = 0; i < items.size(); i++) {
            if (((AssistanceBase) items.get(i)).getAssistanceId() == aId)
                ((AssistanceBase) items.get(i)).setSettings(newSettings);
        }


        if (data == null) {
            // A null data only logs; the item updates above still took effect.
            Log.d("chart", "asssitancelist childnode null");
        }
        if (data != null) {
            for (int i = 0; i < data.getChildCount(); i++)

            {
                TreeNode child = data.getChild(i);
                if (child.get("assistance_id") == null)
                    continue;
                if (aId == ((Number) child.get("assistance_id")).intValue()) {
                    child.put("assistance_custom_color", (Object) newSettings.bids);
                    child.put("assistance_color", (Object) newSettings.asks);
                    child.put("assistance_line_width", newSettings.volume);
                    child.put("assistance_line_dash_option", (Object) newSettings.trades);
                    child.put("assistance_font_size", newSettings.total);
                    child.put(("assistance_label"), newSettings.title);

                }
            }
        }

    }

    public void onDataChanged(TreeNode _data) {
    }

    public ChartRect getPointStyle() {
        return pointStyle;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int o) {
        offset = o;
        AssistanceBase i;
        // Same loop form as setModel: each iteration assigns the next item, then the update clause
        // passes it the new offset.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); i.setStartIndex(offset))
            i = (AssistanceBase) iterator.next();

    }

    public void setCount(int c) {
        count=c;
        AssistanceBase i;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); i.setEndIndex(count))
            i = (AssistanceBase) iterator.next();

    }

    public void setBarStyle(ChartRect ptst2) {
        barStyle=ptst2;
        AssistanceBase i;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); i.setSecondaryArea(barStyle))
            i = (AssistanceBase) iterator.next();
    }

    public int getItemCount() {
        return items.size();
    }

    public void setPadding(int highBoardPadding) {
        this.padding=highBoardPadding;
        AssistanceBase i;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); i.setIndexOffset(padding))
            i = (AssistanceBase) iterator.next();
    }

}
