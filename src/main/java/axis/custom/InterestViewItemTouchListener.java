/*
 * Intercepts touches on the home list in the condition-search tab that land right of a
 * width-scaled threshold, and finds the row under the finger. If that row is a home analysis row
 * with at least one nonzero signal value, it stores the row's name, runs the showSignPopup script
 * with a comma-joined value string and consumes the touch. Every other touch returns false, so
 * normal list handling continues.
 */
package axis.custom;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import axis.common.AxisLayout;
import axis.custom.interest.InterestCellInfo;
import axis.custom.list.HomeTradeAnalysisItem;
import axis.custom.list.InterestFooterView.InterestFooterType;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;

import java.util.List;

class InterestViewItemTouchListener implements View.OnTouchListener {
    private final InterestView interestView;

    InterestViewItemTouchListener(InterestView interestView) {
        this.interestView = interestView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x;
        int y;
        // Base x threshold scaled by the layout's width ratio; with a ratio of 2, only touches
        // right of 900 px are examined.
        int width = 450;
        Rect rect=null;

        if ((interestView.m_Tab == InterestFooterType.ConditionSearch) && (event.getX() > AxisLayout.sharedLayout().getWidthRatio()*width)) {
            if (interestView.m_listHome != null) {
                rect = new Rect();

                int int_activate_d = interestView.m_listHome.getChildCount();
                View viewActivateDown = null;
                int[] location = new int[2];
                interestView.m_listHome.getLocationOnScreen(location);

                // Screen coordinates are shifted by the list's on-screen origin, giving the
                // list-relative coordinates that getHitRect reports for child views.
                x = (int) event.getRawX() - location[0];
                y = (int) event.getRawY() - location[1];

                // The first visible child whose hit rect contains the point is chosen.
                for (int i = 0; i < int_activate_d; i++) {
                    View iter = interestView.m_listHome.getChildAt(i);
                    iter.getHitRect(rect);

                    if (rect.contains(x, y)) {
                        viewActivateDown = iter;
                        break;
                    }
                }

                if (viewActivateDown != null) {
                    int nDown = interestView.m_listHome.getPositionForView(viewActivateDown);

                    ListItemInfo info = new ListItemInfo();

                    ListAdapter adapter = null;
                    if (interestView.m_type == InterestView.InterestType.Interest) {
                        adapter = interestView.m_listInterest.getAdapter();
                    } else {
                        adapter = interestView.m_listHome.getAdapter();
                    }

                    List<ListItemInfo> listItems = null;

                    if (interestView.m_type == InterestView.InterestType.Home) {
                        nDown = nDown - interestView.m_listHome.getHeaderViewsCount();

                        // A touch on a header gives a negative index, so no item is read and info
                        // stays the freshly created ListItemInfo.
                        if (nDown >= 0) {
                            listItems = interestView.m_HomeAdapter.getList();

                            info = listItems.get(nDown);
                        }
                    } else {
                        listItems = ((AxListAdapter)adapter).getList();

                        info = listItems.get(nDown);
                    }

                    if (info != null) {
                        View downItem = info.getView();

                        if (downItem instanceof HomeTradeAnalysisItem) {
                            HomeTradeAnalysisItem resultCode = (HomeTradeAnalysisItem) downItem;

                            InterestCellInfo cellDown = resultCode.getInfo();

                            // When all three signal values are zero there is nothing to show, and
                            // the touch is left to normal handling.
                            if (resultCode.m_strGree == 0 && resultCode.m_strStab == 0 && resultCode.m_strAtta == 0) {
                                return false;
                            } else {
                                interestView.pushData("HOME_SIGN_NAME", cellDown.m_strCodeName);

                                // The four values are joined with commas in a fixed order, and
                                // that string becomes the script argument.
                                String strValue = resultCode.m_strJgub + "," + resultCode.m_strGree + "," + resultCode.m_strStab + "," + resultCode.m_strAtta;

                                interestView.m_Interface.m_FormInterface.runScript("showSignPopup", strValue);

                                // 투자자 동향 시그널
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }
}
