/*
 * An ItemLayout for SimpleComboBox whose setRange and setEntries do nothing, so they never change
 * its bounds or rows.
 */
package app.chart.dropdown;

import android.content.Context;

import java.util.ArrayList;

public class NullItemLayout extends ItemLayout {
    /**
     * The same object as combo, held under the SimpleComboBox type.
     */
    final SimpleComboBox combo2;
    
    public NullItemLayout(SimpleComboBox comboBox, Context context) {
        super(comboBox, context);
        this.combo2 = comboBox;
    }
    
    public void setRange(int x, int y, int width)
    {
    }
    
    public void setEntries(ArrayList items)
    {
    }
    
}
