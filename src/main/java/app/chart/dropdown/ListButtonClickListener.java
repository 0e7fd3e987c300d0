/*
 * Forwards a click to the owning DropdownPanel's listener with the panel's current selectedIndex;
 * if no listener is set, the click does nothing.
 */
package app.chart.dropdown;

import android.view.View;

/**
 * 목록 버튼 클릭 리스너
 */
class ListButtonClickListener implements View.OnClickListener {

    final DropdownPanel owner;

    ListButtonClickListener(DropdownPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DropdownPanel panel = this.owner;
        if (panel.listener != null) {
            panel.listener.onItemSelected(panel.selectedIndex);
        }
    }
}
