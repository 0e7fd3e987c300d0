/*
 * A tab that sizes its inherited label and button to a width chosen by screen orientation and
 * colors the label from the theme by its selected state; tabIndex is plain data for the caller.
 */
package app.chart.dropdown;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.TextView;
import app.chart.util.ColorParser;
import app.chart.util.ThemeManager;

public class ControlTab extends OptionItem
{
    private int tabIndex;

    public ControlTab(Context context)
    {
        super(context);
        int width ;
        // Stays -1 until setTabIndex is called.
        this.tabIndex = -1;
        // Portrait tabs are 135 wide and landscape ones 230, with the label 56 and the button 65
        // high; any other orientation keeps the superclass sizes.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            width = 135;

            ColorParser.setBounds(this.labelView,0,0,width,56);
            ColorParser.setBounds(this.button,0,0,width,65);
        }
        else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            width = 230;

            ColorParser.setBounds(this.labelView,0,0,width,56);
            ColorParser.setBounds(this.button,0,0,width,65);
        }
    }

    @Override
    public void applySelected(boolean isSelected)
    {
        // The superclass runs first, so this text color is the last one applied.
        super.applySelected(isSelected);
        if (isSelected)
        {
            this.labelView.setTextColor(ThemeManager.getInstance().getColor("chart_control_tab_chosen_color",""));
        }
        else
        {
            this.labelView.setTextColor(ThemeManager.getInstance().getColor("chart_control_tab_not_chosen_color",""));
        }
    }

    public int getTabIndex()
    {
        return this.tabIndex;
    }

    public void setTabIndex(int tabIndex)
    {
        this.tabIndex = tabIndex;
    }
}
