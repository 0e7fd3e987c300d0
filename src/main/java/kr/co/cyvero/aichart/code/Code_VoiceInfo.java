/*
 * Holds one voice-lookup row: a code, its name and the input name it is found by, each starting as
 * an empty string.
 */
package kr.co.cyvero.aichart.code;

public class Code_VoiceInfo {

    public String strCode;
    public String strCodeName;
    public String strInputName;

    public Code_VoiceInfo()
    {
        strCode = "";
        strCodeName = "";
        strInputName = "";
    }

    public String toString()
    {
        return "[" + strCode + ", " + strCodeName + ", " + strInputName + "]";
    }
}
