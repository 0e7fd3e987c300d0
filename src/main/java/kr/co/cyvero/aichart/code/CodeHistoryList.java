/*
 * Keeps a most-recent-first list of codes and persists it in axStorage under one key, as lines of
 * tab-separated fields written by CodeHistoryInfo.getInfoString(false). The constructor loads the
 * stored list, or seeds it with the default codes when nothing is stored. Every add, remove and
 * clear rewrites the whole store. The queries filter entries by a category number through
 * checkHistoryType, which compares it with the market type the code list reports for each code.
 */
package kr.co.cyvero.aichart.code;

import axis.common.util.axStorage;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

import kr.co.cyvero.aichart.main.MainInterface;

public class CodeHistoryList {
    private static final String HistoryKeyAll = "HistoryKeyAll";

    private static final String DEFAULT_CODE = "001,201,005930,000660,005380";

    public static final String minorSEP = "\t";
    public static final String majorSEP = "\n";
    /**
     * Public and mutable; it caps only getHistoryCnt, which bounds getCodeList and getHistroyList,
     * while the list itself can grow past it.
     */
    public static int HISTORY_LIST_MAX_COUNT = 30;

    /**
     * Used as the lower bound in clearHistory, so the entry at index 0 is never removed there.
     */
    private static final int ADD_LAST_CODE_INDEX = 0;

    private MainInterface.piAxisMain m_pMainInterface = null;
    private ArrayList m_arrHistoryList = null;

    public CodeHistoryList(MainInterface.piAxisMain pInterface) {
        m_pMainInterface = pInterface;
        m_arrHistoryList = new ArrayList();

        loadHistory();
    }

    /**
     * Index -1 appends; any other index must lie between 0 and the list size, or ArrayList.add
     * throws.
     */
    private void addHistoryInfowithTypewithIndex(CodeHistoryInfo chi, int type, int index) {
        if (index == -1) {
            m_arrHistoryList.add(chi);
        } else {
            m_arrHistoryList.add(index, chi);
        }
    }

    /**
     * Stored lines are split on newline and then tab; only the code and type fields are read back,
     * and the code is trimmed.
     */
    private void loadHistory() {
        String strAllList = (String) axStorage.getValue(HistoryKeyAll, "");
        if (strAllList.length() > 0) {
            String[] list = strAllList.split(majorSEP);
            CodeHistoryInfo chi = null;
            String[] strOne;
            for (int i = 0; i < list.length; i++) {
                strOne = list[i].split(minorSEP);
                // Lines with fewer than two fields are skipped.
                if (strOne.length >= 2) {
                    chi = new CodeHistoryInfo(strOne[0].trim(), strOne[1], m_pMainInterface);
                    m_arrHistoryList.add(chi);
                }
            }
        } else {
            CodeHistoryInfo chi = null;
            String[] list = DEFAULT_CODE.split(",");
            for (int i = 0; i < list.length; i++) {
                String code = list[i];
                if (code != null && code.length() > 0) {
                    // The type comes straight from getCodeType, without the -1 check that
                    // addHistory applies.
                    chi = new CodeHistoryInfo(code.trim(), "" + m_pMainInterface.getCodeList().getCodeType(code.trim()), m_pMainInterface);
                    m_arrHistoryList.add(chi);
                }
            }
        }
    }

    /**
     * Removes only the first entry whose code matches, whatever its type, and saves even if
     * nothing matched.
     */
    private void removeHistory(int type, String strCode) {
        strCode = strCode.trim();
        for (int i = 0; i < m_arrHistoryList.size(); i++) {
            if (strCode.equals(((CodeHistoryInfo) m_arrHistoryList.get(i)).strCode)) {
                m_arrHistoryList.remove(i);
                break;
            }
        }

        saveHistory();
    }

    /**
     * An entry whose code info cannot be found writes an empty string, so it is left out of
     * storage but stays in memory.
     */
    private void saveHistory() {
        StringBuffer buf = new StringBuffer();
        CodeHistoryInfo tmpCHI = null;
        for (int i = 0; i < m_arrHistoryList.size(); i++) {
            tmpCHI = (CodeHistoryInfo) m_arrHistoryList.get(i);
            buf.append(tmpCHI.getInfoString(false));
        }

        axStorage.setValue(HistoryKeyAll, buf.toString(), false);
        axStorage.saveStorage();
    }

    /**
     * Moves strCode to the front, or to index when one is given. For example,
     * addHistory("A005930") strips the A, resolves the type, drops any older 005930 entry and
     * inserts it at index 0.
     */
    public void addHistory(int type, String strCode, int index) {
        if (strCode == null || strCode.trim().length() < 1) {
            return;
        }

        strCode = strCode.trim();
        // A leading A is stripped for every type except 7, the index category.
        if (type != 7 && strCode.charAt(0) == 'A') { // Modify MainIndex
            strCode = strCode.substring(1);
        }

        // Types -1, 6 and 8 are categories, not concrete types, so the code's own type is looked
        // up; a result of -1 means the code is unknown and nothing changes.
        if (type == -1 || type == 6 || type == 8) {
            type = m_pMainInterface.getCodeList().getCodeType(strCode);
            if (type == -1) {
                return;
            }
        }

        // Removing first keeps each code in the list at most once; this call already saves.
        removeHistory(type, strCode);

        CodeHistoryInfo chi = new CodeHistoryInfo(strCode, type + "", m_pMainInterface);

        if (index == 0 || index == -1) { // LastPosition
            m_arrHistoryList.add(0, chi);
        } else {
            // With any other index the entry is inserted only if some existing entry matches type;
            // the index counts over the whole list, not over that type's entries.
            for (int i = 0; i < m_arrHistoryList.size(); i++) {
                if (checkHistoryType(type, ((CodeHistoryInfo) m_arrHistoryList.get(i)).strCode)) {
                    addHistoryInfowithTypewithIndex(chi, type, index);
                    break;
                }
            }
        }

        saveHistory();
    }

    public void addHistory(String strCode) {
        if (strCode == null || strCode.trim().length() < 1) {
            return;
        }

        addHistory(-1, strCode.trim(), 0);
    }

    /**
     * Category 0 accepts every code; any number without a branch below accepts none. The numbers
     * compared are the market types from CodeInfo, for example 1, 2 and 4 are KOSPI, KOSDAQ and
     * KONEX.
     */
    public boolean checkHistoryType(int type, String strCode) {
        boolean tmpCheck = false;
        int marketCodeType = m_pMainInterface.getCodeList().getMarketCodeType(strCode.trim());
        if (type == 0) {
            tmpCheck = true;
        } else if (type == 1) {
            if (marketCodeType == 1 || marketCodeType == 2 || marketCodeType == 4) {
                tmpCheck = true;
            }
        } else if (type == 2) {
            if (marketCodeType == 9) {
                tmpCheck = true;
            }
        } else if (type == 3) {
            if (marketCodeType == 6) {
                tmpCheck = true;
            }
        } else if (type == 4) {
            if (marketCodeType == CodeInfo.MarketTypeIndex) {
                tmpCheck = true;
            }
        } else if (type == 5) {
            // Option
            if (marketCodeType == CodeInfo.MarketTypeCall || marketCodeType == CodeInfo.MarketTypePut) {
                tmpCheck = true;
            }
        } else if (type == 6) {
            // Future & Option
            if (marketCodeType == CodeInfo.MarketTypeFuture || marketCodeType == CodeInfo.MarketTypeCall || marketCodeType == CodeInfo.MarketTypePut) {
                tmpCheck = true;
            }
        } else if (type == 7) {
            // INDEX KOSPI & KOSDAQ
            if (marketCodeType == CodeInfo.MarketTypeIndex) {
                tmpCheck = true;
            }
        } else if (type == 8) {
            // Category 8 covers KOSPI, KOSDAQ, KONEX, ELW and ETF market types.
            if (marketCodeType == 1 || marketCodeType == 2 || marketCodeType == 4 || marketCodeType == 9 || marketCodeType == 6) {
                tmpCheck = true;
            }
        } else if (type == 9) {
            if (marketCodeType == CodeInfo.MarketTypeSinju) {
                tmpCheck = true;
            }
        }

        return tmpCheck;
    }

    /**
     * Category 0 empties the list. For any other category, matching entries are removed from the
     * end until one remains, never touching index 0. With matches at 0, 2 and 4, entries 4 and 2
     * go and entry 0 stays.
     */
    public void clearHistory(int type) {
        if (type == 0) {
            m_arrHistoryList.clear();
        } else {
            int cnt = 0;
            for (int i = 0; i < m_arrHistoryList.size(); i++) {
                if (checkHistoryType(type, ((CodeHistoryInfo) m_arrHistoryList.get(i)).strCode)) {
                    cnt++;
                }
            }

            for (int i = m_arrHistoryList.size() - 1; i > ADD_LAST_CODE_INDEX; i--) {
                if (cnt <= 1) {
                    break;
                }

                if (checkHistoryType(type, ((CodeHistoryInfo) m_arrHistoryList.get(i)).strCode)) {
                    m_arrHistoryList.remove(i);
                    cnt--;
                }
            }
        }

        saveHistory();
    }

    /**
     * Deletes by code alone; type is not consulted.
     */
    public void delHistory(int type, String strCode) {
        removeHistory(type, strCode);
    }

    /**
     * Reads at most getHistoryCnt entries and looks each match up with the filter type rather than
     * the stored type, adding the lookup result as returned.
     */
    public ArrayList getCodeList(int type) {
        ArrayList codeInfoList = new ArrayList();
        if (m_arrHistoryList == null || m_arrHistoryList.size() == 0) {
            return codeInfoList;
        }

        for (int i = 0; i < getHistoryCnt(); i++) {
            CodeHistoryInfo chi = (CodeHistoryInfo) m_arrHistoryList.get(i);

            if (checkHistoryType(type, chi.strCode)) {
                CodeInfo codeInfo = m_pMainInterface.getCodeList().getCodeInfo(type, chi.strCode);

                codeInfoList.add(codeInfo);
            }
        }
        return codeInfoList;
    }

    public String getHistory(int type, boolean bKeyFormat) {
        return getHistory(type, bKeyFormat, true);
    }

    /**
     * With bKeyFormat only the first match, the most recent, is returned; otherwise every match is
     * returned, not capped by the maximum count.
     */
    public String getHistory(int type, boolean bKeyFormat, boolean fullInfo) {
        if (m_arrHistoryList == null || m_arrHistoryList.size() == 0) {
            return "";
        }

        StringBuffer buf = new StringBuffer();
        if (bKeyFormat) {
            for (int i = 0; i < m_arrHistoryList.size(); i++) {
                if (checkHistoryType(type, ((CodeHistoryInfo) m_arrHistoryList.get(i)).strCode)) {
                    buf.append(((CodeHistoryInfo) m_arrHistoryList.get(i)).getInfoString(fullInfo));
                    break;
                }
            }
        } else {
            for (int i = 0; i < m_arrHistoryList.size(); i++) {
                if (checkHistoryType(type, ((CodeHistoryInfo) m_arrHistoryList.get(i)).strCode)) {
                    buf.append(((CodeHistoryInfo) m_arrHistoryList.get(i)).getInfoString(fullInfo));
                }
            }
        }

        return buf.toString();
    }

    /**
     * Returns the list size limited to HISTORY_LIST_MAX_COUNT; 35 entries give 30.
     */
    public int getHistoryCnt() {
        int nHistoryCnt = 0;
        if (m_arrHistoryList != null) {
            nHistoryCnt = m_arrHistoryList.size();
        }

        if (nHistoryCnt > HISTORY_LIST_MAX_COUNT) {
            nHistoryCnt = HISTORY_LIST_MAX_COUNT;
        }

        else if (nHistoryCnt < 0) {
            nHistoryCnt = 0;
        }

        return nHistoryCnt;
    }

    /**
     * Returns the most recent matching code, passed through convertStringToNString with width 12,
     * or an empty string when nothing matches.
     */
    public String getHistoryLastCodeType(int type) {
        String strMaxInfo = "";
        // LastType
        for (int i = 0; i < m_arrHistoryList.size(); i++) {
            CodeHistoryInfo chi = (CodeHistoryInfo) m_arrHistoryList.get(i);

            if (checkHistoryType(type, chi.strCode)) {
                strMaxInfo = ObjectUtils.convertStringToNString(chi.strCode.trim(), 12, true);
                break;
            }
        }

        return strMaxInfo;
    }

    public int getHistoryLastType(int type) {
        int iCodeType = -1;
        for (int i = 0; i < m_arrHistoryList.size(); i++) {
            CodeHistoryInfo chi = (CodeHistoryInfo) m_arrHistoryList.get(i);

            if (checkHistoryType(type, chi.strCode)) {
                // Throws if the stored type is not numeric; returns -1 when nothing matches.
                iCodeType = Integer.parseInt(chi.strType);
                break;
            }
        }

        return iCodeType;
    }

    /**
     * Each matching code is followed by a tab, so a non-empty result ends in a tab.
     */
    public String getHistroyCodeArray(int type) {
        if (m_arrHistoryList == null || m_arrHistoryList.size() == 0) {
            return "";
        }

        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < m_arrHistoryList.size(); i++) {
            CodeHistoryInfo chi = (CodeHistoryInfo) m_arrHistoryList.get(i);
            if (checkHistoryType(type, chi.strCode)) {
                buf.append(String.format("%s\t", ObjectUtils.convertStringToNString(chi.strCode.trim(), 12, true)));
            }
        }

        return buf.toString();

    }

    /**
     * Returns new entries with the same code and type, so a later type-8 resolution in
     * getInfoString does not change the stored entries.
     */
    public ArrayList getHistroyList(int type) {
        ArrayList<CodeHistoryInfo> ret = new ArrayList<CodeHistoryInfo>();
        if (m_arrHistoryList == null) {
            return ret;
        }

        for (int i = 0; i < getHistoryCnt(); i++) {
            CodeHistoryInfo chi = (CodeHistoryInfo) m_arrHistoryList.get(i);

            if (checkHistoryType(type, chi.strCode)) {
                ret.add(new CodeHistoryInfo(chi.strCode, chi.strType, m_pMainInterface));
            }
        }
        return ret;
    }
}
