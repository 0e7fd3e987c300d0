/*
 * Handles clicks on a ChartSettingRow's expand button by toggling between collapsed and expanded.
 * It reads the clicked OptionItem's selected flag and swaps its icon between the row's iconNameOff
 * and iconNameOn. It then resizes the row's expandArea to zero or to the scaled expandedHeight.
 */
package app.chart.dropdown;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import app.chart.util.ScreenScaler;

/**
 * 확장 토글 리스너
 * 확장 영역 표시/숨김 처리
 */
class ExpandToggleListener implements View.OnClickListener {

    final ChartSettingRow owner;

    ExpandToggleListener(ChartSettingRow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // The clicked view is expected to sit directly inside an OptionItem; a click from any
        // other parent fails this cast.
        OptionItem opt = (OptionItem)v.getParent();
        ChartSettingRow row = this.owner;

        if (opt.isSelected()) {

            opt.applySelected(false);
            opt.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(row.iconNameOff));

            // Collapse the expand area to 0 height
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            row.expandArea.setLayoutParams(lp);

        } else {

            opt.applySelected(true);
            opt.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(row.iconNameOn));

            // Only expanding notifies, passing the row index before the resize; collapsing sends
            // no callback.
            if (row.expandListener != null) {
                row.expandListener.onExpandChanged(row.rowIndex);
            }

            // Expand the area to the specified height
            float gap = ScreenScaler.scaleY(row.expandedHeight, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int)gap);
            row.expandArea.setLayoutParams(lp);
        }
    }
}
