package app.chart.dropdown;

import android.view.View;

/**
 * 설정 행 체크 리스너
 */
class SettingRowCheckListener implements View.OnClickListener {

    final ChartSettingRow owner;

    SettingRowCheckListener(ChartSettingRow owner) {
        this.owner = owner;
    }

    /**
     * ExpandToggleListener toggles downButton's selected flag, so reset taps on a collapsed row
     * never reach rowListener.
     */
    @Override
    public void onClick(View v) {
        // Only handled while the row is expanded
        if (this.owner.downButton.isSelected()) {
            ChartSettingRow row = this.owner;
            if (row.rowListener != null) {
                row.rowListener.onValueChanged(row.rowIndex);
            }
        }
    }
}
