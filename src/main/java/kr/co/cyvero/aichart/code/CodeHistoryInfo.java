/*
 * Holds one code-history entry as a code and a numeric type, both kept as strings, and builds a
 * tab-separated line from it by looking the code up in the code list reached through the main
 * interface. CodeHistoryList writes the short line to storage and reads the first two fields back
 * on load.
 */
package kr.co.cyvero.aichart.code;

import axis.form.util.ObjectUtils;

import kr.co.cyvero.aichart.main.MainInterface;

public class CodeHistoryInfo {

    public String strCode = "";
    public String strType = "";

    private MainInterface.piAxisMain m_pMainInterface = null;

    public CodeHistoryInfo(String strCode, String strType, MainInterface.piAxisMain pMainInterface) {
        m_pMainInterface = pMainInterface;

        if (this.strType.trim().length() > 1) {
            return;
        }

        this.strCode = strCode;
        this.strType = strType;

    }

    public String getInfoString(boolean fullInfo) {

        // Type 8 is replaced by the code's own type on first use, and the field keeps the resolved
        // value.
        if (strType.equals(String.valueOf(8))) {
            strType = String.valueOf(m_pMainInterface.getCodeList().getCodeType(strCode));
        }

        // strType must hold a number or parseInt throws; a code the list cannot find yields an
        // empty line.
        CodeInfo info = m_pMainInterface.getCodeList().getCodeInfo(Integer.parseInt(strType), strCode);
        if (info == null) {
            return "";
        }

        String strHan = info.strCodeName;
        String strType = info.strBaseCode;
        String strCode = ObjectUtils.convertStringToNString(this.strCode.trim(), 12, true);

        // The local strType holds the base code and this.strType the stored type, so the short
        // form is code, type, base code.
        if (fullInfo) {
            return String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\n", strCode, this.strType, strHan, strType,
                    info.strGubn, info.strSubGubn, info.strNewKey);
        } else {
            return String.format("%s\t%s\t%s\n", strCode, this.strType, strType);
        }
    }
}
