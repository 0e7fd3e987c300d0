/*
 * Reads tab-separated, MS949-encoded code files into one map from integer type key to a per-type
 * map from code to CodeInfo. initialize creates every type map first, then runs the loaders in a
 * fixed order. Each loader reads its file through readFile, adds rows to the shared maps and
 * stores them back under their keys. Several loaders write to the same map, so call order decides
 * which entry wins. getCodeList hands the finished map to CodeList.
 */
package kr.co.cyvero.aichart.code;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CodeParser
{

    private Context m_pContext;
    /**
     * Maps each type key to its code map; each initialize call replaces it with a new map.
     */
    private HashMap CodeList;
    /**
     * Takes the code from the first accepted row of whichever loader first produces one, and is
     * never overwritten after that.
     */
    private String m_strRecentFutureCode;
    /**
     * readFile uses this folder name both under external storage and inside assets.
     */
    private String m_codeFileFolder = "tab";
    private String ENCODING = "MS949";
    private String m_StockCodeFileName = "stkcode.cod";
    private String m_ETFCodeFileName = "etfcode.cod";
    private String m_IndexCodeFileName = "upjcode.cod";
    private String m_GlobalCodeFileName = "uscode.cod";

    public CodeParser()
    {
        initialize();
    }
    public CodeParser(Context pContext)
    {
        m_pContext = pContext;
        initialize();
    }

    /**
     * Returns the initial consonant of each Hangul syllable as a compatibility jamo and copies
     * other characters unchanged. Null or empty input gives "". Characters from 0xAC00 to 0xD7A3
     * are syllables, whose initial index is 0 to 18.
     */
    private String extractInitial(String str)
    {
        // The result gets one character per input character, so its length equals the input's.
        String strInitial = "";

        int nCho[] = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141,
                0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314A,
                0x314B, 0x314C, 0x314D, 0x314E };

        if (str != null && str.length() > 0) {
            char[] chArray = new char[str.length()];

            for (int i=0; i< str.length(); i++) {
                chArray[i] = str.charAt(i);
                if (chArray[i] >= 0xAC00 && chArray[i] <= 0xD7A3) {
                    // A syllable's offset from 0xAC00 is initial*588 + medial*28 + final, so
                    // removing the final and dividing by 28 and then by 21 leaves the initial
                    // index. For 0xB098 the offset is 1176; 1176 % 28 = 0, 1176 / 28 = 42 and 42 /
                    // 21 = 2, which gives nCho[2] = 0x3134.
                    char nCode = (char)(chArray[i] - 0xAC00);
                    nCode = (char)(nCode - (nCode % 28));
                    nCode = (char)(nCode / 28);
                    nCode = (char)(nCode / 21);
                    strInitial += (char)nCho[nCode];
                } else {
                    strInitial += chArray[i];
                }
            }
        }
        return strInitial;
    }


    /**
     * Puts each row with at least two columns into both type 3 and type 8, which replaces any
     * stock entry with the same code in type 8 but leaves type 1 as it is. The first column loses
     * a leading 'A' when it is longer than six characters, so "A123456" becomes "123456". The
     * initials come from the name with its spaces removed.
     */
    private void initETFCode()
    {

        HashMap tmpHashTotalStock;
        try
        {
            HashMap tmpHashETF = (HashMap) CodeList.get(Integer.valueOf(3));
            tmpHashTotalStock = (HashMap) CodeList.get(Integer.valueOf(8));
            BufferedReader reader = readFile(m_pContext, "kr.co.cyvero.aichart", m_codeFileFolder, m_ETFCodeFileName, ENCODING);

            // If the file is missing from both external storage and assets, the maps stay as they
            // were.
            if (reader == null) return;
            String line = null;
            while((line = reader.readLine()) != null)
            {
                String astr[] = line.split("\t");
                if(astr.length >= 2)
                {
                    CodeInfo codeInfo = new CodeInfo();
                    codeInfo.strCode = astr[0].length() > 6 && astr[0].charAt(0) == 'A' ? astr[0].substring(1) : astr[0];
                    codeInfo.strCodeName = astr[1];
                    codeInfo.strBaseCode = "";
                    codeInfo.strMarketGubn = String.format("%d", 6);
                    codeInfo.strInitial = extractInitial(codeInfo.strCodeName.replace(" ", ""));

                    tmpHashETF.put(codeInfo.strCode, codeInfo);
                    tmpHashTotalStock.put(codeInfo.strCode, codeInfo);
                }
            }
            CodeList.put(Integer.valueOf(3), tmpHashETF);
            CodeList.put(Integer.valueOf(8), tmpHashTotalStock);
            return;
        }
        catch(NumberFormatException e )
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same file as initIndexCode but keeps only rows with more than three columns whose
     * first column trims to "7", keyed by the trimmed third column. These rows are also in type 7
     * as separate CodeInfo objects.
     */
    private void initFurture()
    {
        try
        {
            HashMap tmpFuturehashCodeList = (HashMap) CodeList.get(Integer.valueOf(4));
            BufferedReader reader = readFile(m_pContext, "kr.co.cyvero.aichart", m_codeFileFolder, m_IndexCodeFileName, ENCODING);

            if(reader == null) return;
            String line = null;
            while((line = reader.readLine()) != null)
            {
                String astr[] = line.split("\t");
                if(astr.length > 3 && astr[0].trim().equals("7"))
                {
                    CodeInfo codeInfo = new CodeInfo();
                    codeInfo.strCode  = astr[2].trim();
                    codeInfo.strCodeName = astr[3].trim();
                    codeInfo.strMarketGubn = String.format("%d", 20);
                    codeInfo.strBaseCode = astr[2].trim();
                    codeInfo.strEtc = astr[1].trim();
                    tmpFuturehashCodeList.put(codeInfo.strCode, codeInfo);

                    // initIndexCode has already read these same rows, so this only fills the field
                    // when no earlier loader set it.
                    if(m_strRecentFutureCode == null || m_strRecentFutureCode.trim().length() == 0)
                    {
                        m_strRecentFutureCode = codeInfo.strCode.trim();
                    }

                    // The map holds this same object, so fields set after the put still reach the
                    // stored entry.
                    codeInfo.strBaseCode = astr[2].trim();
                    codeInfo.strGubn = "1";
                    codeInfo.strSubGubn = astr[0].trim();
                }
            }
            CodeList.put(Integer.valueOf(4), tmpFuturehashCodeList);
            return;
        }
        catch(NumberFormatException e )
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Adds rows with more than two columns and a non-empty third column to type 7, keyed by the
     * first column. A code already present is skipped, so entries from initIndexCode keep both
     * their values and their LinkedHashMap position.
     */
    private void initGlobalCode()
    {
        HashMap tmphashGlobalCode = (HashMap) CodeList.get(Integer.valueOf(7));
        BufferedReader reader = readFile(m_pContext, "kr.co.cyvero.aichart", m_codeFileFolder, m_GlobalCodeFileName, ENCODING);
        if (reader == null) return;
        String line = null;
        try {
            while((line = reader.readLine()) != null)
            {
                String astr[] = line.split("\t");
                if(astr.length > 2)
                {
                    String ascii = astr[2];
                    // "X\tName\t" splits into two parts and never reaches here, because split
                    // drops trailing empty strings. "X\tName\t\tY" does reach here with an empty
                    // third field and is skipped.
                    if(ascii == null || ascii.length() <= 0)
                        continue;
                    CodeInfo codeInfo = new CodeInfo();
                    codeInfo.strCode  = astr[0];
                    codeInfo.strCodeName = astr[1];
                    codeInfo.strMarketGubn = String.format("%d", 20);
                    codeInfo.strBaseCode = astr[0];
                    codeInfo.strEtc = astr[1];

                    if(!tmphashGlobalCode.containsKey(codeInfo.strCode))
                        tmphashGlobalCode.put(codeInfo.strCode, codeInfo);

                    if(m_strRecentFutureCode == null || m_strRecentFutureCode.trim().length() == 0)
                        m_strRecentFutureCode = codeInfo.strCode;
                    codeInfo.strBaseCode = astr[0];
                    codeInfo.strGubn = "2";
                    codeInfo.strSubGubn = astr[2];
                }
            }
            CodeList.put(Integer.valueOf(7), tmphashGlobalCode);
        } catch(NumberFormatException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes every row with more than three columns into type 7, keyed by the trimmed third column
     * and named by the fourth. A later row with the same code replaces the value but keeps the
     * earlier LinkedHashMap position.
     */
    private void initIndexCode()
    {
        try
        {
            HashMap tmphashIndexCode = (HashMap) CodeList.get(Integer.valueOf(7));
            BufferedReader reader = readFile(m_pContext, "kr.co.cyvero.aichart", m_codeFileFolder, m_IndexCodeFileName, ENCODING);

            if(reader == null) return;
            String line = null;
            while((line = reader.readLine()) != null)
            {
                String astr[] = line.split("\t");
                if(astr.length > 3)
                {
                    CodeInfo codeInfo = new CodeInfo();
                    codeInfo.strCode  = astr[2].trim();
                    codeInfo.strCodeName = astr[3].trim();
                    codeInfo.strMarketGubn = String.format("%d", 20);
                    codeInfo.strBaseCode = astr[2].trim();
                    codeInfo.strEtc = astr[1].trim();
                    tmphashIndexCode.put(codeInfo.strCode, codeInfo);

                    if(m_strRecentFutureCode == null || m_strRecentFutureCode.trim().length() == 0)
                    {
                        m_strRecentFutureCode = codeInfo.strCode.trim();
                    }

                    // These assignments come after the put but still land in the stored entry,
                    // since the map holds this object.
                    codeInfo.strBaseCode = astr[2].trim();
                    codeInfo.strGubn = "1";
                    codeInfo.strSubGubn = astr[0].trim();
                }
            }
            CodeList.put(Integer.valueOf(7), tmphashIndexCode);
            return;
        }
        catch(NumberFormatException e )
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each row with at least three columns goes into type 1 and type 8. It also goes into type 10
     * when the trimmed third column is "1", or type 11 when it is "2". A nine-character first
     * column is kept whole with an empty initial. Any other code loses a leading 'A' when longer
     * than six characters and gets initials from its space-free name.
     */
    private void initStockCode()
    {
        try
        {
            HashMap tmpHashStock = (HashMap) CodeList.get(Integer.valueOf(1));
            HashMap tmpHashTotalStock = (HashMap) CodeList.get(Integer.valueOf(8));
            HashMap tmpHashKOSPI = (HashMap) CodeList.get(Integer.valueOf(10));
            HashMap tmpHashKOSDAQ = (HashMap) CodeList.get(Integer.valueOf(11));
            BufferedReader reader = readFile(m_pContext, "kr.co.cyvero.aichart", m_codeFileFolder, m_StockCodeFileName, ENCODING);

            if(reader == null) return;
            String line = null;
            while((line = reader.readLine()) != null)
            {
                String astr[] = line.split("\t");

                if(astr.length >= 3)
                {
                    CodeInfo codeInfo = new CodeInfo();
                    if (astr[0].length() == 9) {
                        codeInfo.strCode = astr[0];
                        codeInfo.strCodeName = astr[1];
                        codeInfo.strMarketGubn = astr[2];
                        codeInfo.strInitial = "";

                        if (codeInfo.strMarketGubn.trim().equals("1"))
                            tmpHashKOSPI.put(codeInfo.strCode, codeInfo);
                        else if(codeInfo.strMarketGubn.trim().equals("2"))
                            tmpHashKOSDAQ.put(codeInfo.strCode, codeInfo);

                    } else {
                        codeInfo.strCode = astr[0].length() > 6 && astr[0].charAt(0) == 'A' ? astr[0].substring(1) : astr[0];
                        codeInfo.strCodeName = astr[1];
                        codeInfo.strMarketGubn = astr[2];
                        codeInfo.strInitial = extractInitial(codeInfo.strCodeName.replace(" ", ""));
                    }
                    if (codeInfo.strMarketGubn.trim().equals("1"))
                        tmpHashKOSPI.put(codeInfo.strCode, codeInfo);
                    else if(codeInfo.strMarketGubn.trim().equals("2"))
                        tmpHashKOSDAQ.put(codeInfo.strCode, codeInfo);

                    tmpHashStock.put(codeInfo.strCode, codeInfo);
                    tmpHashTotalStock.put(codeInfo.strCode, codeInfo);
                }
            }
            CodeList.put(Integer.valueOf(1), tmpHashStock);
            CodeList.put(Integer.valueOf(8), tmpHashTotalStock);
            CodeList.put(Integer.valueOf(10), tmpHashKOSPI);
            CodeList.put(Integer.valueOf(11), tmpHashKOSDAQ);
            return;
        }
        catch(NumberFormatException e )
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Every type map must exist before the loaders run, because each loader fetches its map by key
     * and puts into it without a null check. Type 7 is a LinkedHashMap so that iteration follows
     * insertion order. No loader here fills keys 2 or 5, so those maps stay empty.
     */
    @SuppressLint("UseSparseArrays")
    private void initialize()
    {
        CodeList = new HashMap();

        // Code Type: 1~5:주식,ELW,ETF,국내선물,국내옵션
        CodeList.put(Integer.valueOf(1), new HashMap());
        CodeList.put(Integer.valueOf(4), new HashMap());
        CodeList.put(Integer.valueOf(5), new HashMap());
        CodeList.put(Integer.valueOf(3), new HashMap());
        CodeList.put(Integer.valueOf(2), new HashMap());
        CodeList.put(Integer.valueOf(7), new LinkedHashMap());
        CodeList.put(Integer.valueOf(8), new HashMap());

        CodeList.put(Integer.valueOf(10), new HashMap());
        CodeList.put(Integer.valueOf(11), new HashMap());

        // Order matters here. Stock before ETF lets ETF rows win in type 8, and index before
        // global lets index rows keep their type 7 entries.
        initStockCode();
        initETFCode();
        initIndexCode();
        initGlobalCode();
        initFurture();

    }
    /**
     * Opens packageName/folderName/filename under external storage first, and falls back to
     * folderName/filename in assets only on FileNotFoundException. Any other IOException,
     * including an unsupported encoding, gives null, which the loaders treat as no data. Closing
     * the reader is left to the caller.
     */
    public static BufferedReader readFile(Context context, String packageName, String folderName, String filename, String encoding) {
        try {
            try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                FileInputStream fis = new FileInputStream(path + "/" + packageName + "/" + folderName + "/" + filename);
                return new BufferedReader(new InputStreamReader(fis, encoding));
            } catch (FileNotFoundException e) {
                InputStream asset = context.getAssets().open(folderName + "/" + filename);
                return new BufferedReader(new InputStreamReader(asset, encoding));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter the parser's tables.
     */
    public HashMap getCodeList()
    {
        return CodeList;
    }

}
