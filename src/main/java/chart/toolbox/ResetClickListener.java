/*
 * Handles taps on the first fixed button. It clears every tool highlight, reports a deselection if
 * a tool was selected, then sends action (-2, 0).
 */
package chart.toolbox;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final ToolboxView owner;

    ResetClickListener(ToolboxView toolboxView) {
        this.owner = toolboxView;
    }

    @Override
    public void onClick(View view) {
        this.owner.deselectAll();// 선택 버튼 해체
        if (this.owner.selectedIndex != -1) {
            this.owner.listener.onSelectionChanged(0, this.owner.selectedIndex);// 리스너 호출
        }
        this.owner.listener.onToolbarAction(-2, 0);
    }
}
