/*
 * Handles taps on rows of the interest or home list. For a price row it gathers the codes of every
 * price row, keeps only those of the same kind as the tapped code, records the tapped code in
 * history and switches screens. For codes that are not type 7 it also pushes the code list and the
 * tapped code's position. For a news row it plays a video or shows a body popup. After the tap,
 * every news item in the active list refreshes its thumbnail.
 */
package axis.custom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import axis.custom.list.HomeTradeAnalysisItem;
import axis.custom.list.InterestInvestSise;
import axis.custom.list.InterestNewsItem;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTradeAnalysisItem;
import axis.custom.list.InterestTradeSise;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.custom.list.base.ListItemInfo.ItemType;
import axis.form.customs.AxCodeObj;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.aichart.main.MainActivity;

class InterestViewItemClickListener implements AdapterView.OnItemClickListener
{
    private final InterestView interestView;

    InterestViewItemClickListener(InterestView interestView) {
        this.interestView = interestView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that arrive while the home list is flicking are ignored, so a swipe is not taken as
        // a selection.
        if (interestView.m_type == InterestView.InterestType.Home && interestView.m_bHomeFlicking) {
            return;
        }

        ListAdapter adapter = null;
        if (interestView.m_type == InterestView.InterestType.Interest) {
            adapter = interestView.m_listInterest.getAdapter();
        } else {
            adapter = interestView.m_listHome.getAdapter();
        }

        List<ListItemInfo> listItems = null;
        if (interestView.m_type == InterestView.InterestType.Home) {
            listItems = interestView.m_HomeAdapter.getList();
            // Header views take the first list positions, so their count is subtracted to index
            // the adapter list; for example, position 3 with one header reads item 2.
            position = position - interestView.m_listHome.getHeaderViewsCount();
        } else {
            listItems = ((AxListAdapter)adapter).getList();
        }

        ListItemInfo listitem = listItems.get(position);

        switch (listitem.type) {
            case Sise: {
                String[] cellItem = listitem.getData();

                StringBuffer strCodeList = new StringBuffer();
                StringBuffer strNameList = new StringBuffer();

                ArrayList<String> codeList = new ArrayList<String>();
                ArrayList<String> codeType = new ArrayList<String>();
                Boolean bHide = false;
                int nHiddenCell = 0;

                // The interest list takes priority, and the home list is used only when the
                // interest list or its adapter is absent.
                if (interestView.m_listInterest != null && interestView.m_listInterest.getAdapter() != null) {
                    for (ListItemInfo item : (List<ListItemInfo>) ((AxListAdapter)interestView.m_listInterest.getAdapter()).getList()) {
                        if (item.type == ListItemInfo.ItemType.Sise) {
                            // The row view class depends on the current sub tab, so the cast must
                            // match that tab.
                            if (interestView.m_SubtTab == InterestView.InterestSubType.Basic) {
                                codeList.add(((InterestSiseItem)item.getView()).getInfo().m_strCode);
                                codeType.add("0");
                            } else if (interestView.m_SubtTab == InterestView.InterestSubType.Trade) {
                                codeList.add(((InterestTradeSise)item.getView()).getInfo().m_strCode);
                                codeType.add(interestView.setCodeBlockFlag(((InterestTradeSise)item.getView()).getInfo().m_strTradeFlag));
                            } else if (interestView.m_SubtTab == InterestView.InterestSubType.Sign) {
                                codeList.add(((InterestTradeAnalysisItem)item.getView()).getInfo().m_strCode);
                                codeType.add(interestView.setCodeBlockFlag(((InterestTradeAnalysisItem)item.getView()).getInfo().m_strTradeFlag));
                            } else if (interestView.m_SubtTab == InterestView.InterestSubType.Invest) {
                                codeList.add(((InterestInvestSise)item.getView()).getInfo().m_strCode);
                                codeType.add(interestView.setCodeBlockFlag(((InterestInvestSise)item.getView()).getInfo().m_strPBR));
                            }
                        }
                    }
                } else if (interestView.m_listHome != null && interestView.m_listHome.getAdapter() != null) {
                    for (ListItemInfo item : (List<ListItemInfo>) interestView.m_HomeAdapter.getList()) {
                        if (item.type == ListItemInfo.ItemType.Sise) {
                            // Home rows with an empty code are skipped and counted, so the row
                            // count in cellItem[0] can be reduced further down.
                            if (((HomeTradeAnalysisItem)item.getView()).getInfo().m_strCode.equals("")) {
                                bHide = true;
                                nHiddenCell++;
                            } else {
                                codeList.add(((HomeTradeAnalysisItem) item.getView()).getInfo().m_strCode);
                                codeType.add(interestView.setCodeBlockFlag(((HomeTradeAnalysisItem) item.getView()).getInfo().m_strTPredict));
                            }
                        }
                    }
                }

                Boolean bStock = true;
                Boolean bETF = true;

                // Unknown code types (negative) are treated as type 7
                String currentCode = cellItem[1];
                int nRawCodeType = AxCodeObj.getInstance().getCodeType(currentCode);
                nRawCodeType = (nRawCodeType < 0) ? 7 : nRawCodeType;
                // True when the tapped code is type 7, which includes unknown codes.
                bStock = nRawCodeType == 7;

                if (interestView.isNumber(currentCode)) {
                    if (bStock) {
                        if (currentCode.length() <= 2) {
                            // Numeric type-7 codes of one or two digits are padded to three with
                            // leading zeros, e.g. "5" becomes "005" and "12" becomes "012". The
                            // same padding is applied to each listed code below so the two can
                            // match.
                            currentCode = (currentCode.length()==2 ? "0" : "00") + currentCode;
                        }
                    }
                }

                // nCodePos counts only the accepted codes, so nCurrentPos is the tapped code's
                // index among them; it stays 0 if no match is found.
                int nCurrentPos = 0;
                int nCodePos = 0;
                for (String strCode : codeList) {
                    if (nCodePos > 0) {
                        strCodeList.append(",");
                        strNameList.append(",");
                    }

                    int nTempCodeType = AxCodeObj.getInstance().getCodeType(strCode);
                    nTempCodeType = (nTempCodeType < 0) ? 7 : nTempCodeType;
                    bETF = nTempCodeType == 7;

                    String tempCode = strCode;

                    if (interestView.isNumber(strCode)) {
                        if (bETF) {
                            if (strCode.length() <= 2) {
                                tempCode = (strCode.length()==2 ? "0" : "00") + strCode.trim();
                            }
                        }
                    }

                    // Only codes on the same side of the type-7 test as the tapped code are kept.
                    // The padded form goes into the code list and the raw form into the name list.
                    if (bStock == bETF) {
                        if (tempCode.equals(currentCode)) {
                            nCurrentPos = nCodePos;
                        }

                        strCodeList.append(tempCode);
                        strNameList.append(strCode);

                        nCodePos++;
                    }
                }

                // Hidden rows are subtracted from the count; for example, "10" with 2 hidden
                // becomes "8". Integer.valueOf throws NumberFormatException if the field is not an
                // integer.
                if (bHide) {
                    int currentCount = Integer.valueOf(cellItem[0]);
                    cellItem[0] = ""+(currentCount - nHiddenCell);
                }

                // A null or empty tapped code records no history and opens nothing.
                if (cellItem[1] != null && !cellItem[1].equals("")) {
                    MainActivity.getMainInterface().addHisotry(currentCode);

                    int popuptype = AxCodeObj.getInstance().getCodeType(cellItem[1]);
                    popuptype = (popuptype < 0) ? 7 : popuptype;

                    if (popuptype != 7)
                    {
                        // Pushed in the form "1/<codes>/<position>/<names>", for example
                        // "1/A,B/1/A,B" when the second code was tapped.
                        interestView.pushData("CODE_FLIP_DATA", "1/" + strCodeList + "/" + nCurrentPos + "/" + strNameList);
                    }

                    // Type-7 codes open view 901; all other codes open view 400.
                    MainActivity.getMainInterface().changeView(popuptype == 7 ? 901 : 400);
                }
            }
            break;

            case InterestNews: {
                String[] cellItem = listitem.getData();

                // A first field of "2" marks a video row, which uses fields 3 and 2. Any other row
                // carries a base64 body in field 1, which is pushed before the popup is created.
                if (cellItem[0].equals("2")) {
                    String strRef = cellItem[3];
                    String strUryl = cellItem[2];
                    MainActivity.getMainInterface().showLandViedoView(strRef, strUryl, false, true);
                } else { // 일반 텍스트
                    String strBase64 = cellItem[1];
                    interestView.pushDataToShowBody(strBase64);
                    interestView.createBodyShowPopUp();
                }
            }
            break;
            default:
                // Nothing to do
                break;
        }

        // Runs after every tap, whatever the row type, over the list that received the tap.
        if (interestView.m_type == InterestView.InterestType.Home) {
            if (interestView.m_HomeAdapter != null) {
                for (ListItemInfo item : (List<ListItemInfo>) interestView.m_HomeAdapter.getList()) {
                    if (item.getView() instanceof InterestNewsItem) {
                        ((InterestNewsItem)item.getView()).refreshThumbnail();
                    }
                }
            }
        } else {
            for (ListItemInfo item : (List<ListItemInfo>) ((AxListAdapter)adapter).getList()) {
                if (item.getView() instanceof InterestNewsItem) {
                    ((InterestNewsItem)item.getView()).refreshThumbnail();
                }
            }
        }
    }

}
