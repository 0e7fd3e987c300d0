package chart.toolbox;

import android.view.View;

class ToolButtonClickListener implements View.OnClickListener {
    final ToolboxView owner;

    ToolButtonClickListener(ToolboxView toolboxView) {
        this.owner = toolboxView;
    }

    @Override
    public void onClick(View view) {
        ToolbarButton toolbarButton = (ToolbarButton) view;
        int selected;
        // A second tap on the active tool turns it off and leaves nothing selected.
        if (toolbarButton.isActive()) {
            selected = 0;
            toolbarButton.setActive(false);// 버튼 선택 해체
            this.owner.selectedIndex = -1;
        } else {
            // Only one tool stays active: all are cleared before this one lights.
            this.owner.deselectAll();// 선택 중이던 버튼 해체
            selected = 1;
            toolbarButton.setActive(true);// 버튼 선택
            this.owner.selectedIndex = toolbarButton.getToolId(); // 선택 Index 설정
        }
        // selected is 1 on activation, 0 on release.
        this.owner.listener.onSelectionChanged(selected, toolbarButton.getToolId());// 리스너 호출
    }
}
