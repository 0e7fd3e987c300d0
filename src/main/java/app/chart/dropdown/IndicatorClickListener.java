/*
 * Adds or removes the panel's indicator on the chart according to the mFavorite check box, then
 * reports the tag name through the panel's text listener.
 */
package app.chart.dropdown;

import android.view.View;

import app.chart.control.ChartControlView;

class IndicatorClickListener implements View.OnClickListener {
    final ChartSettingPanel owner;
    
    IndicatorClickListener(ChartSettingPanel panel) {
        owner = panel;
    }
    
    @Override
    public void onClick(View v) {
        // With no chart view, nothing happens, and the text callback is skipped too.
        if(ChartControlView.getInstance().chartView == null) return; 
        if(owner.mFavorite.isChecked()) {
            // A checked box leads to removal and an unchecked box to addition; -2 is passed
            // through unchanged.
            ChartControlView.getInstance().chartView.removeIndicator(-2, owner.sTagName);
            if(owner.sTagName.equals("SUB_VOLUME")) { // 거래량 선택시 이동평균도 함께 삭제
                ChartControlView.getInstance().chartView.removeIndicator(-2, "SUB_VOLUME_MA");
            }
        } else {
            ChartControlView.getInstance().chartView.addIndicator(-2, owner.sTagName);
        }
        
        owner.mTextListener.onTextChosen(owner.sTagName);
    }
}
