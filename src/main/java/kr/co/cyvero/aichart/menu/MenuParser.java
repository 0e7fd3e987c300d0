/*
 * Builds the menu tables from menuInfo.json and menuList.json. getMenus reads each file from the
 * resource path through axFile, or from the bundled asset under tab/ when that read gives null.
 * The static converters then turn the JSON into nested HashMap and ArrayList values. Menu rows
 * become MenuInfo objects stored by index and by form name. Each top-level entry of the list file
 * then becomes a MenuList tree whose menu keys are looked up in the index table, and all results
 * go into maps the caller passes in.
 */
package kr.co.cyvero.aichart.menu;

import android.content.Context;

import axis.common.util.axFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kr.co.cyvero.aichart.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * menuInfo.json menuList.json을 매개변수로 가져와 MenuInfo MenuList 매개변수들일 초기화한다.
 */

public class MenuParser {
    
    /**
     * When a file is not found under the resource path, it is opened as an asset inside the
     * pathTAB folder, e.g. tab/menuList.json.
     */
    private  String FILENAME_MENUINFO	= "menuInfo.json";
    private  String FILENAME_MENULIST	= "menuList.json";
    private  String ENCODING			= "UTF-8";
    
    private  String pathTAB = "tab";
    
    public static String menuLineGubnStr = ";";
    
    public static String menuGubnStr = "\t";
    
    /**
     * Positions inside each row of the menus array in menuInfo.json, so a row reads [index, name,
     * shortName, formName, landFormName, authority, history, useMenuBar].
     */
    public static int MENU_INDEX = 0;
    public static int MENU_NAME = 1;
    public static int MENU_SHORTNAME = 2;
    public static int MENU_FORMNAME = 3;
    public static int MENU_LANDFORMNAME = 4;
    public static int MENU_AUTHORITY = 5;
    public static int MENU_HISTROY = 6;
    public static int MENU_USE_MENU_BAR = 7;
    
    //어플리케이션 컨텐스트
    private Context m_Context		= null;
    
    /**
     * 초기화
     *   @param c
     */
    public MenuParser(Context c) {
        m_Context		= c;
    }
    
    /**
     * menuList.json을 내부적으로 파싱하여 menuList를 사용하기 쉬운 객체형태로 만드는 유틸 함수이다.
     *   @param dic
     *   @param menuInfoTable
     *   @return MenuList
     */
    private MenuList menuListFormDictionary(HashMap dic, HashMap menuInfoTable) {
        MenuList menuList;
        // An empty object yields null, and callers store that null as-is, both in the result map
        // and in a parent's sub-list.
        if (dic.size() < 1) {
            return null;
        }
        else {
            menuList = new MenuList();
        }
        menuList.m_strMenuDescription = (String)dic.get("description");
        menuList.m_strTitle = (String)dic.get("title");
        menuList.m_strHeight = (String)dic.get("height");

        // menus holds keys into menuInfoTable, and a key with no entry adds null. Example: menus
        // ["A","B"] with only A known gives [infoA, null].
        ArrayList menuArr = (ArrayList)dic.get("menus");
        int i = 0;
        if (menuArr != null && menuArr.size() > 0) {
            ArrayList tempArr = new ArrayList();
        	menuList.m_arrMenus = new ArrayList();
            for(i=0;i<menuArr.size();i++) {
                String key = (String)menuArr.get(i);
                tempArr.add(menuInfoTable.get(key));
            }
            menuList.m_arrMenus = tempArr;
        }
        // groups holds nested objects of the same shape, converted by recursion, so groups can
        // nest to any depth. Without menus or groups, the constructor's empty lists stay in place.
        menuArr = (ArrayList)dic.get("groups");
        if (menuArr != null && menuArr.size() > 0) {
            ArrayList subMenuArr = new ArrayList();
        	menuList.m_arrSubLists = new ArrayList();
            for (i=0;i<menuArr.size();i++) {
                HashMap subGroupDic = (HashMap)menuArr.get(i);
                subMenuArr.add(menuListFormDictionary(subGroupDic,menuInfoTable));
            }
            menuList.m_arrSubLists = subMenuArr;
        }
        
        return menuList;
    }
    
    /**
     * 생성자 이후에 메뉴 파싱을 시작 할수 있도록 객체사용을 편리하게 하기 위한 유틸 함수.
     *   @param menuInfoTable MenuName으로 key가 되고
     *   @param formNameTable FormName으로 Key가 된다.
     *   @param menuList
     */
    public void getMenus(HashMap menuInfoTable, HashMap formNameTable, HashMap menuList) {
    	
    	try {
    		// A null read means there is no copy under the resource path, so the packaged asset is
    		// read instead; the list file below uses the same fallback.
    		byte[] jsonData = axFile.readFile(m_Context, MainActivity.getStrResourcePath(), MainActivity.getStrResourcePath(), FILENAME_MENUINFO);
    		if (jsonData == null) {
    			
    			InputStream is = m_Context.getAssets().open(pathTAB + "/" +FILENAME_MENUINFO);
    			if (is == null) {
    				return;
    			}
    			int size = is.available();
    			
    			jsonData = new byte[size];
    			is.read(jsonData);
    			is.close();
    		}
    		
    		// Both files are decoded as UTF-8. Malformed text raises JSONException, which is
    		// caught below, leaving the caller's maps with whatever was added before the failure.
    		String jsonString = new String(jsonData, ENCODING);
            JSONObject menuInfoObj = new JSONObject(jsonString);

            HashMap dic = convertJSONtoHash(menuInfoObj);
            // The info file must have a top-level menus array of row arrays.
            ArrayList arr = (ArrayList)dic.get("menus");
            for (int i=0;i<arr.size();i++) {
                MenuInfo info = new MenuInfo();
                ArrayList data = (ArrayList)arr.get(i);
                info.index = (String)data.get(MENU_INDEX);
                info.name = (String)data.get(MENU_NAME);
                info.shortName = (String)data.get(MENU_SHORTNAME);
                info.formName = (String)data.get(MENU_FORMNAME);
                info.landFormName = (String)data.get(MENU_LANDFORMNAME);
                // The authority, history and menu-bar slots must be JSON integers to pass these
                // casts. History and menu bar become true only for the value 1, so 0 and 2 both
                // mean false.
                info.authority = (Integer)data.get(MENU_AUTHORITY);
                int history = (Integer)data.get(MENU_HISTROY);
               
                if (history == 1) {
                	info.histroy = true;
                }
                else {
                	info.histroy = false;
                }
                int menuBar = (Integer)data.get(MENU_USE_MENU_BAR);
                if (menuBar == 1) {
                	info.useMenuBar = true;
                }
                else {
                	info.useMenuBar = false;
                }
                
                // Only form names longer than one character are indexed by form name, so "" or "X"
                // are skipped while the entry is still stored by index. A repeated key overwrites
                // the earlier entry.
                if (info.formName.length() > 1) {
                    formNameTable.put(info.formName,info);
                }
                menuInfoTable.put(info.index,info);
            }
            
            //menuList
			jsonData = axFile.readFile(m_Context, MainActivity.getStrResourcePath(), MainActivity.getStrResourcePath(), FILENAME_MENULIST);
			// The list file is read only after every menu row is stored, because building the
			// trees looks up menu keys in menuInfoTable.
			if (jsonData == null) {
    			
    			InputStream is = m_Context.getAssets().open(pathTAB + "/" +FILENAME_MENULIST);
    			if (is == null) {
    				return;
    			}
    			int size = is.available();
    			
    			jsonData = new byte[size];
    			is.read(jsonData);
    			is.close();
    		}
    		
    		jsonString = new String(jsonData, ENCODING);
            JSONObject menuListObj = new JSONObject(jsonString);

            dic = convertJSONtoHash(menuListObj);
            
            // Each top-level key names one menu tree whose value must be an object. The built
            // tree, or null for an empty object, is stored in menuList under the same key.
            Set keys = dic.entrySet();
            
            Iterator itr = keys.iterator();
            while(itr.hasNext()) {
            	Map.Entry ent = (Map.Entry)itr.next();
                
                String key = (String)ent.getKey();
                HashMap menuDic = (HashMap)ent.getValue();
                
                menuList.put(key,menuListFormDictionary(menuDic,menuInfoTable));
          }
            
        } catch (JSONException e) {
            // Errors are only printed, and getMenus returns normally either way.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * JSONObject Array를 자바 Array로 바꿔줍니다.
     *   @param arr
     *   @return ArrayList
     */
    public static ArrayList convertJSONtoArray(JSONArray arr) {
        // Converts element by element, recursing into nested arrays and objects so the result
        // holds only ArrayList, HashMap and plain values. An element whose read throws is printed
        // and skipped, which shifts later elements down one position.
        ArrayList newArr = new ArrayList();
        Object obj = null;
        for(int i=0;i<arr.length();i++) {
            try {
                obj = arr.get(i);
                if (obj instanceof JSONObject) {
                    JSONObject objJSON = (JSONObject)obj;
                    newArr.add(convertJSONtoHash(objJSON));
                }
                else if (obj instanceof JSONArray) {
                    JSONArray arrJSON = (JSONArray)obj;
                    newArr.add(convertJSONtoArray(arrJSON));
                }
                else {
                    newArr.add(obj);
                }
            } catch(Exception e) {
            	e.printStackTrace();
            }
        }
        return newArr;
    }
    
    /**
     * JSONObject의 Dictionary를 자바 HashMap으로 바꿔줍니다.
     *   @param obj
     *   @return HashMap
     */
    public static HashMap convertJSONtoHash(JSONObject obj) {
        // Works like convertJSONtoArray, but for objects. Nested values are converted recursively,
        // and strings, numbers, booleans or JSONObject.NULL are stored unchanged. A key whose read
        // fails is left out.
        HashMap newDic = new HashMap();
        Object jsonObj = null;
        Iterator<String> itr = obj.keys();
        String key = null;
        while(itr.hasNext())
        {
        	key = itr.next();
        	try {
        		jsonObj = obj.get(key);
        		if (jsonObj instanceof JSONObject) {
        			//키에대한 값이 JSONObject 이면, 그 JSONObject를 HashMap으로 변환하여 넣음
        			newDic.put(key, convertJSONtoHash((JSONObject)obj.get(key)));
        		}
        		else if (jsonObj instanceof JSONArray) {
        			//키에대한 값이 JSONArray 이면, 그 JSONArray ArrayList로 변환하여 넣음
        			newDic.put(key, convertJSONtoArray((JSONArray)obj.get(key)));
        		}
        		else {
        			//그 외 값은 그대로 넣음
        			newDic.put(key, obj.get(key));
        		}
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        }
        return newDic;
    }
}
