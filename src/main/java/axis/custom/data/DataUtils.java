package axis.custom.data;

import java.io.UnsupportedEncodingException;

public class DataUtils {

    /**
     * 문자열을 n자리 문자열로 변환해 주는 함수
     *
     * @param text - 변환할 문자열
     * @param n    - 몇자리 문자열인가?
     * @return n자리의 문자열
     */
    public static String ConvertStringToNString(String text, int n) {
        // The result is always exactly n characters: text is cut or right-padded with spaces. For
        // example ("AB", 4) gives "AB  " and ("ABCDE", 3) gives "ABC". An n of 0 or less gives "",
        // and a null text throws.
        StringBuffer sb = new StringBuffer();

        for (int nCnt = 0; nCnt < n; nCnt++) {
            if (text.length() <= nCnt) {
                sb.append(' ');
            } else {
                sb.append(text.charAt(nCnt));
            }
        }

        return sb.toString();
    }

    /**
     * byte[]에 있는 데이터를 시작위치부터 담아주고, 빈공간은 space(' ') 로 채우는 함수
     *
     * @param szBuf   - 데이터를 담아넣을 버퍼
     * @param szData  - 넣을 데이터
     * @param nPos    - 데이터를 담을 위치
     * @param nLen    - 데이터를 담을 데이터 길이
     * @param bInsert - true이면 KSC5601로 인코딩한 바이트를 담는다.
     */
    public static byte[] SetTRByte(byte[] szBuf, String szData, int nPos, int nLen, boolean bInsert) {
        // Writes into szBuf in place and returns that same array. nPos + nLen must not exceed
        // szBuf.length.
        if (bInsert) {
            byte[] byteVal = new byte[0];
            try {
                // nLen counts encoded bytes, not characters. If the charset is unavailable,
                // byteVal stays empty and the whole field becomes spaces.
                byteVal = szData.getBytes("KSC5601");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            for (int t = 0; t < nLen; t++) {
                if (t < byteVal.length) {
                    szBuf[nPos + t] = byteVal[t];
                } else {
                    szBuf[nPos + t] = ' ';
                }
            }
        } else {
            String szValid = "";

            szValid = ConvertStringToNString(szData, nLen);

            for (int t = 0; t < nLen; t++) {
                if (szValid.charAt(t) == ' ')
                    szBuf[nPos + t] = ' ';
                else
                    szBuf[nPos + t] = (byte) szValid.charAt(t);
            }
        }
        return szBuf;
    }

    /**
     * 시작위치부터 nSize 바이트를 잘라 MS949 문자열로 변환하는 함수
     * 범위를 벗어나거나 nSize가 1보다 작으면 null을 돌려준다.
     */
    public static String getSubByteToString(byte[] arrByte, int nStartIdx, int nSize) {
        int nLen = arrByte.length;

        // For example, with a length of 10, start 6 and size 4 copy bytes 6..9, while size 5
        // returns null.
        if (nLen >= nStartIdx + nSize) {
            if (nSize < 1)
                return null;

            byte[] b = new byte[nSize];
            for (int t = nStartIdx; t < nStartIdx + nSize; t++)
                b[t - nStartIdx] = arrByte[t];

            try {
                return new String(b, "MS949");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }

        // Reached only when MS949 is unsupported.
        return "";
    }

}
