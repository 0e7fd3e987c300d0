/*
 * A dropdown control. A transparent button fills the box, a title shows the chosen entry, and an
 * ItemLayout holds one SettingRow per entry. setEntries records the container, origin and width,
 * positions the item frame and fills it with rows 50 high. show and hide add or remove the
 * ItemLayout from that container, so setEntries must be called before either of them. The value
 * sent to the listener is kept apart from the selected index.
 */
package app.chart.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;

import java.util.ArrayList;

public class ComboBox extends FrameLayout {
    /**
     * Row position types that createItem uses to pick top, middle or bottom backgrounds.
     */
    public static int TYPE_FIRST = 0;
    public static int TYPE_MIDDLE = 1;
    public static int TYPE_LAST = 2;
    
    protected TextView titleView;
    protected int value = 0;
    protected DrawableButton arrowLayout;
    protected FrameLayout container = null;
    protected SelectionListener listener;
    /**
     * Width given to the item frame and to each row in setEntries.
     */
    int offset = 0;
    /**
     * Stays -1 until selectIndex is first called, so that first call always updates the title.
     */
    protected int selected = -1;
    protected int originX = 0;
    protected ArrayList items = null;
    /**
     * Field initialisers run after super(context), so getContext() is already valid here; this one
     * layout is reused for every show and hide.
     */
    protected ItemLayout itemLayout = new ItemLayout(this, getContext());
    private boolean opened = false;
    
    public ComboBox(Context context) {
        super(context);
        // Orientation 1 and 2 are Configuration's portrait and landscape values; any other value
        // leaves the ItemLayout's bounds unset.
        if (context.getResources().getConfiguration().orientation == 1) {
            ColorParser.setBounds(itemLayout, 0, 0, 540, 1800);
        } else if (context.getResources().getConfiguration().orientation == 2) {
            ColorParser.setBounds(itemLayout, 0, 0, 943, 1800);
        }
          
        arrowLayout = new DrawableButton(getContext());
        LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        arrowLayout.setLayoutParams(lp);
        arrowLayout.setVisibility(FrameLayout.VISIBLE);
        arrowLayout.setBackgroundColor(Color.TRANSPARENT);
        arrowLayout.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(getContext(), "images/", "combo.9.png"));
        // The arrow button covers the whole box and routes taps to ColorSelectorClickListener; the
        // title is added afterwards, so it draws on top.
        arrowLayout.setOnClickListener(new ColorSelectorClickListener(this));
        addView(arrowLayout);   
        
        titleView = new TextView(getContext());
        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.setMargins((int) ScreenScaler.scaleY(11f, true), 0, 0, 0);
        titleView.setLayoutParams(lp);
        titleView.setTextSize(ScreenScaler.toPixels(20));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        
        titleView.setTypeface(ScreenScaler.secondaryTypeface);
        titleView.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(titleView);
    }
    
    public SettingRow createItem(int type, String data, int selectValue) {
        SettingRow item = new SettingRow(this, getContext());
        
        if(type == TYPE_FIRST) {
            item.setTopBackground();
        } else if(type == TYPE_LAST) {
            item.setBottomBackground();
        } else if(type == TYPE_MIDDLE) {
            item.setMiddleBackground();
        }
        
        item.setTitle(data);
        item.setSelectedIndex(selectValue);
        
        return item;
    }
    
    public void hide() {
        this.setOpened(false);
        // container is null until setEntries has run.
        container.removeView(itemLayout);
    }
    
    public void selectIndex(int index) {
        if(selected != index) {
            // index must lie within items, and the entry must be a CharSequence.
            titleView.setText((CharSequence)items.get(index));
            selected = index;
        }
    }
    
    public void setAnchor(int anchorX, int anchorY, int width) {
        // Height is 50 per entry, so 4 entries give 200; items must already be set.
        itemLayout.setContentBounds(anchorX, anchorY, width, items.size() * 50);
    }
    
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }
    
    public void setEntries(ArrayList items, FrameLayout container, int originX, int originY, int offset) {
        this.originX = originX;
        this.container = container;
        this.offset = offset;
        // The frame's width is offset, not originX. Example: 3 entries at (originX, originY) give
        // a frame offset wide and 150 high.
        itemLayout.setContentBounds(originX, originY, offset, items.size() * 50);
        this.items = items;
        
        ArrayList<SettingRow> rows = new ArrayList<SettingRow>();
        
        for(int i = 0; i < items.size(); i++) {
            // With 3 entries the types are FIRST, MIDDLE, LAST; with one entry it is FIRST only;
            // selectValue is the entry's index.
            int type = TYPE_MIDDLE;
            if(i == 0) type = TYPE_FIRST;
            else if(i == items.size() - 1) type = TYPE_LAST;
            
            rows.add(createItem(type, (String)items.get(i), i));
        }
        
        itemLayout.addRows(rows, offset);
    }
    
    public void setOpened(boolean opened) {
        this.opened = opened;
        arrowLayout.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(getContext(), "images/", "combo.9.png"));
    }
    
    public void setValue(int value) {
        this.value = value;
    }
    
    public boolean isOpened() {
        return opened;
    }
    
    public int getValue() {
        return value;
    }
    
    public int getOriginX() {
        return originX;
    }
    
    public int getItemCount() {
        if(items == null) {
            return 0;
        } else {
            return items.size();
        }
    }
    
    public int getSelected() {
        return selected;
    }
    
    public void show() {
        this.setOpened(true);
        // Calling show twice without hide in between would add the same view twice, which Android
        // rejects because a view can have only one parent.
        container.addView(itemLayout);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the arrow button the same size as the box on each layout pass, replacing the
        // MATCH_PARENT params set in the constructor.
        LayoutParams lp = new FrameLayout.LayoutParams(right - left, bottom - top);
        arrowLayout.setLayoutParams(lp);
    } 
}
