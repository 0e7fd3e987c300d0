/*
 * Loads every code table once through CodeParser and keeps each as a code-keyed map plus a list of
 * its values, sorted by name except for the index list, which stays in parser order. The
 * constructor runs initialize, and every lookup depends on it having run. getCodeInfo and
 * getSortCodeData pick a table by type number. getCodeName, getCodeType and getMarketCodeType
 * probe the maps in a fixed order and take the first hit. reInit empties the current maps and
 * lists and then loads everything again.
 */
package kr.co.cyvero.aichart.code;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class CodeList
{

    private CodeParser parser;
    private String m_strRecentFutureCode;
    /**
     * Each map goes from code string to CodeInfo, and one CodeInfo object can sit in several maps
     * at once; for example, a stock row is in types 1 and 8, and also in 10 or 11.
     */
    private HashMap m_hashStock;
    private HashMap m_hashKOSPI;
    private HashMap m_hashKOSDAQ;
    private HashMap m_hashFuture;
    private HashMap m_hashOption;
    private HashMap m_hashETF;
    private HashMap m_hashELW;
    private HashMap m_hashIndex;
    private HashMap m_hashTotalStock;
    /**
     * The lists hold the same CodeInfo objects as the maps. reInit clears them in place, so a list
     * handed out earlier becomes empty.
     */
    private ArrayList m_arrStock = null;
    private ArrayList m_arrKOSPI = null;
    private ArrayList m_arrKOSDAQ = null;
    private ArrayList m_arrFutrue = null;
    private ArrayList m_arrOption = null;
    private ArrayList m_arrETF = null;
    private ArrayList m_arrELW = null;
    private ArrayList m_arrIndex = null;
    private ArrayList m_arrTotalStock = null;
    private Context m_pContext;

    public CodeList(Context pContext)
    {
        m_pContext = pContext;
        initialize();
    }

    /**
     * Builds a new CodeParser, which reads all code files in its constructor, then takes each
     * table from the parser's map by its integer type key. The parser creates every key read here
     * before loading, so each table is at least an empty map.
     */
    private void initialize()
    {
        parser = new CodeParser(m_pContext);
        HashMap CodeList = parser.getCodeList();

        m_hashStock = (HashMap) CodeList.get(Integer.valueOf(1));
        m_arrStock = sortCodeList(m_hashStock);

        m_hashFuture = (HashMap) CodeList.get(Integer.valueOf(4));
        m_arrFutrue = sortCodeList(m_hashFuture);

        m_hashOption = (HashMap) CodeList.get(Integer.valueOf(5));
        m_arrOption = sortCodeList(m_hashOption);

        m_hashETF = (HashMap) CodeList.get(Integer.valueOf(3));
        m_arrETF = sortCodeList(m_hashETF);

        m_hashELW = (HashMap) CodeList.get(Integer.valueOf(2));
        m_arrELW = sortCodeList(m_hashELW);

        m_hashIndex = (HashMap) CodeList.get(Integer.valueOf(7));
        // Type 7 is copied without sorting. The parser keeps it in a LinkedHashMap, so this list
        // follows insertion order, with index-file rows ahead of global-code rows.
        ArrayList tempIndex = new ArrayList();
        for (Iterator iterator = m_hashIndex.keySet().iterator(); iterator.hasNext();) {
            String strKey = (String) iterator.next();
            tempIndex.add(m_hashIndex.get(strKey));
        }
        m_arrIndex = tempIndex;

        m_hashTotalStock = (HashMap) CodeList.get(Integer.valueOf(8));
        m_arrTotalStock = sortCodeList(m_hashTotalStock);

        m_hashKOSPI = (HashMap) CodeList.get(Integer.valueOf(10));
        m_arrKOSPI = sortCodeList(m_hashKOSPI);

        m_hashKOSDAQ = (HashMap) CodeList.get(Integer.valueOf(11));
        m_arrKOSDAQ = sortCodeList(m_hashKOSDAQ);
    }

    /**
     * Collects the map's values and sorts them by strCodeName with String.compareTo, which
     * compares UTF-16 code units, so "B" (66) sorts before "a" (97). An empty map gives an empty
     * list, and a null name would throw NullPointerException.
     */
    private ArrayList sortCodeList(HashMap hashCodeList)
    {
        ArrayList arrFormattedList = new ArrayList();
        for (Iterator iterator = hashCodeList.keySet().iterator(); iterator.hasNext();) {
            String strKey = (String) iterator.next();
            arrFormattedList.add(hashCodeList.get(strKey));
        }
        Collections.sort(arrFormattedList, new Comparator<CodeInfo>() {

            public int compare(CodeInfo arg0, CodeInfo arg1) {
                return arg0.strCodeName.compareTo(arg1.strCodeName);
            }
        });

        return arrFormattedList;
    }

    /**
     * Picks one map by type number and looks the code up exactly. An unknown type returns null,
     * and so does a code that table doesn't hold.
     */
    public CodeInfo getCodeInfo(int nType, String strCode)
    {
        HashMap hashTempCodeList = null;
        if (nType == 1) {
            hashTempCodeList = m_hashStock;
        } else if (nType == 4) {
            hashTempCodeList = m_hashFuture;
        } else if (nType == 5) {
            hashTempCodeList = m_hashOption;
        } else if (nType == 3) {
            hashTempCodeList = m_hashETF;
        } else if (nType == 2) {
            hashTempCodeList = m_hashELW;
        } else if (nType == 7) {
            hashTempCodeList = m_hashIndex;
        } else if (nType == 8) {
            hashTempCodeList = m_hashTotalStock;
        } else if (nType == 10) {
            hashTempCodeList = m_hashKOSPI;
        } else if (nType == 11) {
            hashTempCodeList = m_hashKOSDAQ;
        } else {
            return null;
        }

        return (CodeInfo) hashTempCodeList.get(strCode);
    }

    /**
     * Probes the maps in this order and returns the name from the first that holds the code, or ""
     * if none does. Stock rows also sit in the KOSPI, KOSDAQ and total maps, so they always
     * resolve through the stock map.
     */
    public String getCodeName(String strCode)
    {
        HashMap hashTempCodeList = null;
        if (m_hashStock.get(strCode) != null) {
            hashTempCodeList = m_hashStock;
        } else if (m_hashKOSPI.get(strCode) != null) {
            hashTempCodeList = m_hashKOSPI;
        } else if (m_hashKOSDAQ.get(strCode) != null) {
            hashTempCodeList = m_hashKOSDAQ;
        } else if (m_hashFuture.get(strCode) != null) {
            hashTempCodeList = m_hashFuture;
        } else if (m_hashOption.get(strCode) != null) {
            hashTempCodeList = m_hashOption;
        } else if (m_hashETF.get(strCode) != null) {
            hashTempCodeList = m_hashETF;
        } else if (m_hashELW.get(strCode) != null) {
            hashTempCodeList = m_hashELW;
        } else if (m_hashIndex.get(strCode) != null) {
            hashTempCodeList = m_hashIndex;
        } else if (m_hashTotalStock.get(strCode) != null) {
            hashTempCodeList = m_hashTotalStock;
        } else {
            return "";
        }

        CodeInfo codeInfo = (CodeInfo) hashTempCodeList.get(strCode);
        return codeInfo.strCodeName;
    }

    /**
     * Uses the same probe order as getCodeName and returns the type number of the first map
     * holding the code, or -1. A code found in both the stock and ETF maps gives 1.
     */
    public int getCodeType(String strCode)
    {
        if (m_hashStock.get(strCode) != null)
            return 1;
        if (m_hashKOSPI.get(strCode) != null)
            return 10;
        if (m_hashKOSDAQ.get(strCode) != null)
            return 11;
        if (m_hashFuture.get(strCode) != null)
            return 4;
        if (m_hashOption.get(strCode) != null)
            return 5;
        if (m_hashETF.get(strCode) != null)
            return 3;
        if (m_hashELW.get(strCode) != null)
            return 2;
        if (m_hashIndex.get(strCode) != null)
            return 7;
        if (m_hashTotalStock.get(strCode) != null)
            return 8;
        return -1;
    }

    /**
     * Trims the input first, so " 123456" finds the same entry as "123456". Only the stock, ETF
     * and index maps are consulted, and a miss gives "". The ETF loader sets strBaseCode to "", so
     * an ETF hit also returns "".
     */
    public String getFullCode(String strCode)
    {
        HashMap hashTempCodeList = null;
        strCode = strCode.trim();
        if (m_hashStock.get(strCode) != null)
        {
            hashTempCodeList = m_hashStock;
        }
        else if (m_hashETF.get(strCode) != null)
        {
            hashTempCodeList = m_hashETF;
        }
        else if (m_hashIndex.get(strCode) != null)
        {
            hashTempCodeList = m_hashIndex;
        }
        else
        {
            return "";
        }

        CodeInfo codeInfo = (CodeInfo) hashTempCodeList.get(strCode);
        return codeInfo.strBaseCode;
    }

    /**
     * Uses the same probe order as getCodeName and parses the found entry's strMarketGubn. ETF
     * rows give 6, and index, future and global rows give 20. Integer.parseInt doesn't trim, so a
     * stock value read with surrounding spaces throws NumberFormatException.
     */
    public int getMarketCodeType(String strCode)
    {
        HashMap hashTempCodeList = null;
        if (m_hashStock.get(strCode) != null)
            hashTempCodeList = m_hashStock;
        else if (m_hashKOSPI.get(strCode) != null)
            hashTempCodeList = m_hashKOSPI;
        else if (m_hashKOSDAQ.get(strCode) != null)
            hashTempCodeList = m_hashKOSDAQ;
        else if (m_hashFuture.get(strCode) != null)
            hashTempCodeList = m_hashFuture;
        else if (m_hashOption.get(strCode) != null)
            hashTempCodeList = m_hashOption;
        else if (m_hashETF.get(strCode) != null)
            hashTempCodeList = m_hashETF;
        else if (m_hashELW.get(strCode) != null)
            hashTempCodeList = m_hashELW;
        else if (m_hashIndex.get(strCode) != null)
            hashTempCodeList = m_hashIndex;
        else if (m_hashTotalStock.get(strCode) != null)
            hashTempCodeList = m_hashTotalStock;
        else
            return -1;

        CodeInfo codeInfo = (CodeInfo) hashTempCodeList.get(strCode);
        return Integer.parseInt(codeInfo.strMarketGubn);
    }

    public String getRecentFutureCode()
    {
        return m_strRecentFutureCode;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in later calls.
     * Type 7 comes in insertion order rather than by name, and an unknown type gives null.
     */
    public ArrayList getSortCodeData(int nCodeType)
    {
        if (nCodeType == 1)
            return m_arrStock;
        if (nCodeType == 4)
            return m_arrFutrue;
        if (nCodeType == 5)
            return m_arrOption;
        if (nCodeType == 3)
            return m_arrETF;
        if (nCodeType == 2)
            return m_arrELW;
        if (nCodeType == 7)
            return m_arrIndex;
        if (nCodeType == 8)
            return m_arrTotalStock;
        if (nCodeType == 10)
            return m_arrKOSPI;
        if (nCodeType == 11)
            return m_arrKOSDAQ;

        return null;
    }

    /**
     * Clears every current map and list in place, then calls initialize to replace the fields with
     * newly built ones. Callers must fetch lists from getSortCodeData again after this call.
     */
    public void reInit()
    {
        if (parser != null) {
            parser = null;
        }

        if (m_hashStock != null)
            m_hashStock.clear();
        if (m_arrStock != null)
            m_arrStock.clear();

        if (m_hashFuture != null)
            m_hashFuture.clear();
        if (m_arrFutrue != null)
            m_arrFutrue.clear();

        if (m_hashOption != null)
            m_hashOption.clear();
        if (m_arrOption != null)
            m_arrOption.clear();

        if (m_hashETF != null)
            m_hashETF.clear();
        if (m_arrETF != null)
            m_arrETF.clear();

        if (m_hashELW != null)
            m_hashELW.clear();
        if (m_arrELW != null)
            m_arrELW.clear();

        if (m_hashIndex != null)
            m_hashIndex.clear();
        if (m_arrIndex != null)
            m_arrIndex.clear();

        if (m_hashTotalStock != null)
            m_hashTotalStock.clear();
        if (m_arrTotalStock != null)
            m_arrTotalStock.clear();

        if (m_hashKOSPI != null)
            m_hashKOSPI.clear();
        if (m_arrKOSPI != null)
            m_arrKOSPI.clear();

        if (m_hashKOSDAQ != null)
            m_hashKOSDAQ.clear();
        if (m_arrKOSDAQ != null)
            m_arrKOSDAQ.clear();

        initialize();
    }

}
