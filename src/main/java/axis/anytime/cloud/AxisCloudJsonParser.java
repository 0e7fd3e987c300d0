/*
 * Converts between flat JSON text and a HashMap in both directions. loadJsonToHash fills the map
 * from a JSON object, skipping nested objects and storing arrays as String[]. makeJsonFromHash
 * writes the map back out as JSON, after a leading token/URL pair.
 */
package axis.anytime.cloud;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AxisCloudJsonParser{
	public static void loadJsonToHash( String strData, HashMap hm ){
		try {
			// The map is cleared first, so after a JSONException it holds only the keys stored
			// before the failure.
			hm.clear();
			JSONObject jOb = new JSONObject(strData);
			Iterator<String> it = jOb.keys();
			while( it.hasNext() ){
				String strKey = String.valueOf(it.next());
				if( jOb.get(strKey) instanceof JSONObject ){
					// 중첩 객체는 건너뛴다
				}else if( jOb.get(strKey) instanceof JSONArray ){
					JSONArray jArr = jOb.getJSONArray(strKey);
					String[] strArr = new String[jArr.length()];
					for( int i = 0 ; i < jArr.length() ; i++ ){
						strArr[i] = jArr.getString(i);
					}
					hm.put(strKey, strArr);
				}else{
					// Numbers, booleans and the like are stored as the objects the parser returns,
					// not as strings.
					hm.put(strKey, jOb.get(strKey));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static String makeJsonFromHash( String strMCTOKEN, String strURL, HashMap hm ){
		StringBuffer objBuff = new StringBuffer();
		objBuff.append("{\"" + strMCTOKEN + "\":\"" + strURL + "\"" );
		// Iterates over a shallow copy, so entries added to hm during the loop do not disturb
		// iteration.
		HashMap hmClone = (HashMap) hm.clone();
		
		Iterator it = hmClone.keySet().iterator();
		while( it.hasNext() ){
			objBuff.append(",");
			String strKey = (String)it.next();
			Object objVal = hmClone.get(strKey);
			if( objVal instanceof String[] ){
				String[] strValue = (String[])objVal;
				objBuff.append("\"" + strKey + "\"" + ":[");
				
				StringBuffer buffTemp = new StringBuffer();
				int nSize = strValue.length;
				// An empty array has no loop passes to close it, so the bracket is written here,
				// giving "k":[].
				if( nSize == 0 ){
					buffTemp.append("]");
				}
				for( int i = 0 ; i < nSize ; i++ ){
					// Elements are quoted verbatim, so {"a","b"} becomes "k":["a","b"].
					buffTemp.append("\"" + strValue[i] + "\"" );
					if( i == (nSize-1) ){
						buffTemp.append("]");
					}else{
						buffTemp.append(",");
					}
				}
				objBuff.append(buffTemp);
			}else{
				// Any value that is neither String[] nor String makes this cast throw
				// ClassCastException.
				objBuff.append("\"" + strKey + "\"" + ":\"" + (String)objVal + "\"" );
			}			
		}
		objBuff.append("}");
		return objBuff.toString();
	}
}
