/*
 * Handles taps on the second fixed button. It clears every tool highlight, reports a deselection
 * if a tool was selected, then sends action (-2, 1).
 */
package chart.toolbox;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ToolboxView owner;

    CancelClickListener(ToolboxView toolboxView) {
        this.owner = toolboxView;
    }

    @Override
    public void onClick(View view) {
        this.owner.deselectAll();// 선택 버튼 해체
        if (this.owner.selectedIndex != -1) {
            this.owner.listener.onSelectionChanged(0, this.owner.selectedIndex);// 리스너 호출
        }
        this.owner.listener.onToolbarAction(-2, 1);
    }
}
