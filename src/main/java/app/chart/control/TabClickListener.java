/*
 * Handles taps on the four chart tabs: it disables every tab, marks the tapped one selected,
 * creates that tab's panel on first use and hands off to ChartControlView.selectTab. Panels are
 * built once, sized for the current orientation and kept in tabContainer, so later taps only
 * change visibility.
 */
package app.chart.control;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.chart.dropdown.ControlTab;
import app.chart.setting.ChartSettingView;
import app.chart.setting.IndicatorSettingView;
import app.chart.setting.IndicatorListView;
import app.chart.setting.IndicatorSettingsView;
import app.chart.util.ScreenScaler;

// Tab click handler: lazy-creates tab panels and shows the selected tab
class TabClickListener implements View.OnClickListener {
    final ChartControlView control;

    TabClickListener(ChartControlView control) {
        this.control = control;
    }

    @Override
    public void onClick(View v) {
        // All four tabs stay disabled until ChartControlView.enableTabs runs; nothing in this
        // method turns them back on.
        control.tabMain.setEnabled(false);
        control.tabSub.setEnabled(false);
        control.tabOverlay.setEnabled(false);
        control.tabFourth.setEnabled(false);

        FrameLayout.LayoutParams panelParams = null;

        if (control.context.getResources().getConfiguration().orientation == 1) {
            panelParams = new FrameLayout.LayoutParams(
                    (int) ScreenScaler.scaleY(540.0f, true),
                    (int) ScreenScaler.scaleY(826.0f, false),
                    Gravity.TOP);
        } else if (control.context.getResources().getConfiguration().orientation == 2) {
            // Landscape height is the scaled 540 minus the 65 tab row and the 62 title, which is
            // 413 with unit scaling.
            panelParams = new FrameLayout.LayoutParams(
                    ChartControlView.panelWidth,
                    (int) (ScreenScaler.scaleY(540.0f, false)
                            - ScreenScaler.scaleY(65.0f, false)
                            - ScreenScaler.scaleY(62.0f, false)),
                    Gravity.TOP);
        }

        // The clicked view's parent must be the ControlTab, which holds the index set by
        // setTabIndex; any other parent throws ClassCastException.
        ControlTab tab = (ControlTab) v.getParent();
        int tabIndex = tab.getTabIndex();

        // An index below 1 returns here with all tabs still disabled.
        if (tabIndex < 1) return;

        control.disableTabs();
        tab.applySelected(true);

        if (tabIndex == ChartControlView.TAB_MAIN) {
            // Built only on the first tap; panelParams applies only at creation, so later taps
            // keep the panel's original size.
            if (control.mainPanel == null) {
                control.mainPanel = new ChartSettingView(control.context, control);
                control.mainPanel.setLayoutParams(panelParams);
                control.tabContainer.addView(control.mainPanel);
            }
        } else if (tabIndex == ChartControlView.TAB_SUB) {
            if (control.subPanel == null) {
                control.subPanel = new IndicatorSettingView(control.context, control);
                control.subPanel.setLayoutParams(panelParams);
                control.tabContainer.addView(control.subPanel);
            }
        } else if (tabIndex == ChartControlView.TAB_OVERLAY) {
            if (control.overlayPanel == null) {
                control.overlayPanel = new IndicatorListView(control.context, control, control.showFlag);
                control.overlayPanel.setLayoutParams(panelParams);
                control.tabContainer.addView(control.overlayPanel);
            }
        } else if (tabIndex == ChartControlView.TAB_FOURTH) {
            if (control.fourthPanel == null) {
                control.fourthPanel = new IndicatorSettingsView(control.context, control);
                control.fourthPanel.setLayoutParams(panelParams);
                control.tabContainer.addView(control.fourthPanel);
            }
        }

        // The panel must exist before this call because selectTab makes it visible directly. For
        // example, the first tap on tab 3 builds the IndicatorListView with showFlag and adds it,
        // then selectTab(3) shows it and saves "3".
        control.selectTab(tabIndex);
    }
}
