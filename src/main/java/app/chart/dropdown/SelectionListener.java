/*
 * Callbacks for a ComboBox owner; ButtonClickListener calls onValueChanged2 when the dropdown
 * closes.
 */
package app.chart.dropdown;

public interface SelectionListener {
    public void onIndexChanged2(int index);
    
    public void onValueChanged2(int value);
    
    public void onComboAttached(ComboBox comboBox);
    
}
