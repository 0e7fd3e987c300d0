/*
 * Opens a ComboBox's dropdown on click when it has a container, telling its listener first; the
 * clicked view's parent is what gets reported, so that view must sit directly inside a ComboBox.
 */
package app.chart.dropdown;

import android.view.View;

class ColorSelectorClickListener implements View.OnClickListener
{
    final ComboBox owner;

    ColorSelectorClickListener(ComboBox comboBox)
    {
        this.owner = comboBox;
    }

    @Override
    public void onClick(View view)
    {
        if (this.owner.container == null)
        {
            return;
        }
        if (this.owner.listener != null)
        {
            this.owner.listener.onComboAttached((ComboBox) view.getParent());
        }
        this.owner.show();
    }
}
