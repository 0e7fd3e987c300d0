/*
 * Reports a click on a ChartSettingRow to its rowListener as onRowClicked with the row's index;
 * without a listener the click is ignored.
 */
package app.chart.dropdown;

import android.view.View;

/**
 * 설정 행 클릭 리스너
 */
class SettingRowClickListener implements View.OnClickListener {

    final ChartSettingRow owner;

    SettingRowClickListener(ChartSettingRow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ChartSettingRow row = this.owner;
        if (row.rowListener != null) {
            row.rowListener.onRowClicked(row.rowIndex);
        }
    }
}
