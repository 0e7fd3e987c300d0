/*
 * Applies the row's selected index to its settings, reports the settings value to the listener if
 * one is set, then hides the settings, in that order.
 */
package app.chart.dropdown;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener
{
    final SettingRow owner;

    ConfirmClickListener(SettingRow settingRow)
    {
        this.owner = settingRow;
    }

    @Override
    public void onClick(View view)
    {
        this.owner.settings.selectIndex(this.owner.selectedIndex);
        if (this.owner.settings.listener != null)
        {
            this.owner.settings.listener.onIndexChanged2(this.owner.settings.value);
        }
        this.owner.settings.hide();
    }
}
