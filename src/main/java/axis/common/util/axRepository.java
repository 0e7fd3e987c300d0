/*
 * Keeps string settings in JSON files on external storage, one file per name under
 * SD_PATH/SD_SUB_PATH, each holding top-level keys and optional one-level groups of keys. The
 * getInstance calls overwrite those static path segments, which redirects every later read and
 * write. If getInstance runs before setInstance, the singleton keeps a null Context and the asset
 * fallback ends in an empty map. loadFileToHash turns a file into a cached HashMap through
 * recursive JSON conversion, and each mutator edits that cached map and rewrites the whole file
 * through saveHashtoFile.
 */
package axis.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class axRepository {
    
    private static axRepository  singleton = null;
    /**
     * These defaults apply only until the first getInstance call replaces them.
     */
    private static String SD_PATH = "ExampleApp";
    private static String SD_SUB_PATH = "user";
    
    /**
     * For example, uid "abc" makes files resolve to <storage>/abc/user/<name>.json.
     */
    public static axRepository getInstance(String uid) 
    {
        if (singleton == null) singleton = new axRepository(null); 
        SD_PATH  = uid;
        SD_SUB_PATH  =  "user";        
        return singleton; 
    }
    /**
     * For example, uid "abc" with gid "g1" resolves to <storage>/abc/user/g1/<name>.json, and
     * assets to user/g1/<name>.json.
     */
    public static axRepository getInstance(String uid, String gid) 
    {
        if (singleton == null) singleton = new axRepository(null); 
        SD_PATH  = uid;
        SD_SUB_PATH  =  "user/" + gid;
        return singleton; 
    }
    private Context m_pContext;
    public axRepository(Context context)
    {
    	m_pContext = context;
    	m_hashFiles = new HashMap();
    }
    
    /**
     * Recurses into nested HashMap and ArrayList elements; any other element is put into the array
     * unchanged.
     */
    private JSONArray convertArraytoJSON(ArrayList pArr)
    {
    	JSONArray json=new JSONArray();
    	for(int i=0; i<pArr.size(); i++)
    	{
    		Object pObj = pArr.get(i);
    		if(pObj instanceof HashMap) json.put(convertHashtoJSON((HashMap)pObj));
    		else if(pObj instanceof ArrayList) json.put(convertArraytoJSON((ArrayList)pObj));
    		else
    		{
    			json.put(pArr.get(i));
    		}
    	}
    	return json;
    }
    /**
     * Each key is cast to String inside the try, so an entry whose key is not a String, or whose
     * put fails, is silently left out.
     */
    private JSONObject convertHashtoJSON(HashMap pHash)
    {
    	JSONObject json=new JSONObject();
    	for(Object key:pHash.keySet())
    	{
    		try { 
    			Object pObj = pHash.get((String)key);
        		if(pObj instanceof HashMap) json.put((String)key, convertHashtoJSON((HashMap)pObj));
        		else if(pObj instanceof ArrayList) json.put((String)key, convertArraytoJSON((ArrayList)pObj));
        		else json.put((String)key, pHash.get((String)key)); 
    		} catch(Exception e) {}
    	}
    	return json;
    }
    private ArrayList convertJSONtoArray(JSONArray json)
    {
    	ArrayList pArr =  new ArrayList();
		for(int i=0; i<json.length(); i++)
		{
			try {
				Object pObj = json.get(i);
				if(pObj instanceof JSONObject) pArr.add(convertJSONtoHash((JSONObject)pObj));
				else if(pObj instanceof JSONArray) pArr.add(convertJSONtoArray((JSONArray)pObj));
				else pArr.add(json.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pArr;
    }
    /**
     * Nested JSONObject and JSONArray values become HashMap and ArrayList; scalars are kept as
     * org.json returns them, and a failing key is logged and skipped.
     */
    private HashMap convertJSONtoHash(JSONObject json)
    {
    	HashMap pHash = new HashMap(); 
    	Iterator<String> keys = json.keys();
    	while(keys.hasNext())
    	{
    		String key = keys.next();
    		try { 
				Object pObj = json.get(key);
				if(pObj instanceof JSONObject) pHash.put(key, convertJSONtoHash((JSONObject)json.get(key)));
				else if(pObj instanceof JSONArray) pHash.put(key, convertJSONtoArray((JSONArray)json.get(key)));
				else pHash.put(key, json.get(key));
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return pHash;
    }
    /**
     * Maps SD_PATH + "/" + SD_SUB_PATH + name (uid "abc", name "cfg" gives "abc/usercfg") to the
     * live map that the mutators edit, so edits are seen without rereading the file.
     */
    private HashMap m_hashFiles=null;
    /**
     * Tries the cache, then the external file, then the asset copy, and finally an empty map.
     */
    private HashMap loadFileToHash(String strFileName)
    {
        if(m_hashFiles.containsKey(SD_PATH + "/" + SD_SUB_PATH + strFileName))
            return (HashMap)m_hashFiles.get(SD_PATH + "/" + SD_SUB_PATH + strFileName);
        
        HashMap hash=null;
        byte[] buffer = null;
        try 
        {
            //1. sdcard
			String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            FileInputStream fIS = new FileInputStream(extPath + "/" + SD_PATH + "/"  + SD_SUB_PATH + "/" + strFileName + ".json");
            
            buffer = new byte[fIS.available()];
            fIS.read(buffer);
            fIS.close();
            
            String json = "";
            json = new String(buffer, "UTF-8");
            JSONObject jO = new JSONObject(json);
            hash=convertJSONtoHash(jO);
        }
        catch (Exception e) 
        {
            // A non-empty external file that could not be read or parsed yields null and no cache
            // entry. Callers then return without writing, so the file is not overwritten.
            if(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SD_PATH + "/" + SD_SUB_PATH + "/" + strFileName + ".json").length() > 0)
                return null;
            //2. assets
            try
            {
                // When an asset is found, it is copied to external storage, so the next uncached
                // load reads the external file.
                InputStream is = m_pContext.getResources().getAssets().open(SD_SUB_PATH + "/" + strFileName + ".json");
                buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                
                String json = "";
                json = new String(buffer, "UTF-8");
                JSONObject jO = new JSONObject(json);
                hash=convertJSONtoHash(jO);
                
                saveHashtoFile(hash, strFileName);
            }
            catch(Exception e1)
            {
                // Writes "{}" so that the file exists for later loads.
                hash = new HashMap();
                saveHashtoFile(hash, strFileName);
            }
        }
        m_hashFiles.put(SD_PATH + "/" + SD_SUB_PATH + strFileName, hash);
        return hash;
    }
    
    /**
     * Creates the directory tree if needed and overwrites the file with UTF-8 JSON. Failures are
     * only logged, and the cached map still holds the unsaved edits.
     */
    private void saveHashtoFile(HashMap hash, String strFileName)
    {
        try {
            JSONObject json=convertHashtoJSON(hash);
            String jstr = json.toString();

            // SD File 경로 구하기
			String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            //파일만들기
            File file = new File(extPath+"/"+ SD_PATH+"/" + SD_SUB_PATH );
            if(!file.exists()){
	            file.mkdirs();
            }

            file = new File(extPath+"/"+ SD_PATH+"/" + SD_SUB_PATH + "/" + strFileName + ".json");
            file.createNewFile();
            
            //파일 write 하기
            //클래스를 이용해서 write 구현하기 위해서는 FileOutputStream 객체 생성 필요
            FileOutputStream fos = new FileOutputStream(extPath + "/" + SD_PATH + "/" + SD_SUB_PATH + "/" + strFileName + ".json");
            
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos, "UTF-8");
            BufferedWriter out = new BufferedWriter(outputStreamWriter);
            out.write(jstr);
            out.flush();
            
            out.close();
            outputStreamWriter.close();
            fos.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Has no effect once a singleton exists, and leaves the path segments unchanged.
     */
    static public void setInstance(Context m_ctx) 
    {
        if (singleton == null) singleton = new axRepository(m_ctx); 
    }
    
    /**
     * After the cache entry and file are gone, the next load falls back to the assets again.
     */
    public void deleteFile(String strFileName)
    {
        if(m_hashFiles.containsKey(SD_PATH + "/" + SD_SUB_PATH + strFileName))
        {
            m_hashFiles.remove(SD_PATH + "/" + SD_SUB_PATH + strFileName);
        }
        try {
            String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(extPath + "/" + SD_PATH + "/" + SD_SUB_PATH + "/" + strFileName + ".json");
            file.delete();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes a top-level entry, whether it is a group or a plain key, and rewrites the file.
     */
    public void deleteGroup(String strFileName, String strGroup)
    {
        HashMap hash=loadFileToHash(strFileName);
        if(hash==null) return;
        
        hash.remove(strGroup);
        saveHashtoFile(hash, strFileName);
    }
    /**
     * When the group exists, the key is removed inside it. When the group is null or absent, the
     * top-level key is removed instead. The file is rewritten only if something was removed.
     */
    public void deleteValue(String strFileName, String strGroup, String strKey)
    {
        HashMap hash=loadFileToHash(strFileName);
        if(hash==null) return;

        if(strGroup!=null && hash.containsKey(strGroup))
        {
            HashMap hashGroup=(HashMap)hash.get(strGroup);
            if(!hashGroup.containsKey(strKey)) return;
            
            hashGroup.remove(strKey);
        }
        else
        {
            if(!hash.containsKey(strKey)) return;
            else if(!hash.containsKey(strKey)) return;
            
            hash.remove(strKey);
        }
        saveHashtoFile(hash, strFileName);
    }
    /**
     * Uses the same fallback as deleteValue: with group "net" absent, key "host" is read from the
     * top level.
     */
    public String getValue(String strFileName, String strGroup, String strKey)
    {
        HashMap hf=loadFileToHash(strFileName);
        if(hf==null) return null;

        if(strGroup!=null && hf.containsKey(strGroup))
        {
            hf=(HashMap)hf.get(strGroup);
            
            if(!hf.containsKey(strKey)) return null;
        }
        else if(!hf.containsKey(strKey))
        {
            if(!hf.containsKey(strKey)) return null;
        }
        
        return (String)hf.get(strKey);
    }
    /**
     * Creates the group on demand, so setValue("cfg","net","host","x") on an empty file writes
     * {"net":{"host":"x"}}.
     */
    public void setValue(String strFileName, String strGroup, String strKey, String strValue)
    {
        HashMap hash=loadFileToHash(strFileName);
        if(hash==null) return;

        if(strGroup!=null)
        {
            HashMap hashGroup=null;
            if(hash.containsKey(strGroup))
            {
                hashGroup=(HashMap)hash.get(strGroup);
            }
            else
            {
                hashGroup=new HashMap();
                hash.put(strGroup, hashGroup);
            }
            hashGroup.put(strKey, strValue);
        }
        else
        {
            hash.put(strKey, strValue);
        }
        saveHashtoFile(hash, strFileName);
    }
}
