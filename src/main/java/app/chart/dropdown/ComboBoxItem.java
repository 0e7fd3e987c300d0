/*
 * A settings row bound to a SimpleComboBox; SimpleComboBox.createItem returns it and keeps the
 * combo under that narrower type.
 */
package app.chart.dropdown;

import android.content.Context;

public class ComboBoxItem extends SettingRow{
    final SimpleComboBox combo;
    
    public ComboBoxItem(SimpleComboBox comboBox, Context context) {
        super(comboBox, context);
        this.combo = comboBox;
    }
    
}
