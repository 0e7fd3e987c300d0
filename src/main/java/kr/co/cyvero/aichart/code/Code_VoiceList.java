/*
 * Loads a tab-separated, MS949-encoded file once, at construction, into a map from spoken input
 * name to Code_VoiceInfo, and answers lookups from that map. findVoice matches the input exactly
 * and returns the stored code name, or an empty string when nothing matches.
 */
package kr.co.cyvero.aichart.code;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class Code_VoiceList
{
	
	private static final String ENCODING = "MS949";
	private static final String m_codeFileFolder = "tab";
	private static final String VOICEFILENAME = "stkcode_voice.cod";
	
	private HashMap m_hashVoice;
	private Context m_pContext;
	
	public Code_VoiceList(Context pContext)
	{
		m_pContext = pContext;
		m_hashVoice = new HashMap();
		loadVoiceList();
	}
	
	/**
	 * Rows with at least three columns become entries keyed by the third column, so a later row
	 * with the same input name replaces the earlier one. The code drops a leading 'A' when longer
	 * than six characters, so "A123456" becomes "123456". The finally block closes the reader even
	 * when an IOException stops the reading.
	 */
	private void loadVoiceList()
	{
        BufferedReader reader = null;
        try
        {
            reader = readFile(m_pContext, "kr.co.cyvero.aichart", m_codeFileFolder, VOICEFILENAME, ENCODING);

            if(reader == null)
            	return;

            String line = null;
            while((line = reader.readLine()) != null)
            {
                String astr[] = line.split("\t");
                if(astr.length >= 3)
                {
                    Code_VoiceInfo codeInfo = new Code_VoiceInfo();
                    codeInfo.strCode = astr[0].length() > 6 && astr[0].charAt(0) == 'A' ? astr[0].substring(1) : astr[0];
                    codeInfo.strCodeName = astr[1];
                    codeInfo.strInputName = astr[2];
                    m_hashVoice.put(codeInfo.strInputName, codeInfo);
                }
            }
        }
        catch(NumberFormatException e )
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(reader != null)
            {
                try
                {
                    reader.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
	}
	
    /**
     * Works like CodeParser.readFile: it tries external storage first, falls back to assets only
     * on FileNotFoundException and returns null on any other IOException.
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
	 * Null or empty input returns "" before the map is touched. Matching is exact, so any
	 * difference in case or spacing gives "".
	 */
	public String findVoice(String strInput)
	{
		if(strInput == null || strInput.length() < 1)
			return "";
		
		if(m_hashVoice.containsKey(strInput))
		{
			Code_VoiceInfo voiceinfo = (Code_VoiceInfo)m_hashVoice.get(strInput);
			return voiceinfo.strCodeName;
		}
		
		return "";
	}
}
