/*
 * A process-wide key/value store held in one static instance, seeded from the activity's private
 * SharedPreferences. It keeps two tables: a persistent one that is loaded at startup and written
 * back by saveStorage, and a volatile one that lives only in memory. initStorage must run before
 * every other static method except getActivity, because they dereference the singleton without a
 * null check. Reads look in the persistent table first and then the volatile one.
 */
package axis.common.util;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class axStorage {
	private static axStorage g_storage;
	
	/**
	 * m_hashTable mirrors the saved preferences and is the only table saveStorage writes;
	 * m_hashVolTable holds values set with bVol true and is lost when the instance is replaced.
	 */
	private Hashtable m_hashTable, m_hashVolTable;
	private Activity m_activity;
	
	private axStorage(Activity activity) {
		this.m_activity = activity;
		
		this.m_hashTable = new Hashtable(1000);
		this.m_hashVolTable = new Hashtable(1000);
		
		// getPreferences is scoped to the given activity's class, so the store reads and writes
		// that activity's private preference file.
		Map data = activity.getPreferences(Activity.MODE_PRIVATE).getAll();
		for (Map.Entry<String, Object> entry : (Set<Map.Entry>) data.entrySet()) {
			this.m_hashTable.put(entry.getKey(), entry.getValue());
		}
	}
	
	/**
	 * Wipes both the preference file and the persistent table; the volatile table is left as it
	 * is.
	 */
	public static void clearAll() {
		SharedPreferences data = g_storage.m_activity.getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = data.edit();
		
		ed.clear();
		g_storage.m_hashTable.clear();
		
		ed.commit();
	}
	

	public static Activity getActivity() {
		if(g_storage!=null && g_storage.m_activity!=null)
			return g_storage.m_activity;
		
		return null;
	}
	
	/**
	 * The persistent table wins on a shared key: after setValue("k", 1, false) and setValue("k",
	 * 2, true), getValue("k", 0) returns 1.
	 */
	public static Object getValue(String key, Object def) {
		if(g_storage.m_hashTable.containsKey(key))
			return g_storage.m_hashTable.get(key);
		else if (g_storage.m_hashVolTable.containsKey(key))
			return g_storage.m_hashVolTable.get(key);
		
		return def;
	}
	
	
	/**
	 * Replaces any earlier instance, so unsaved persistent edits and all volatile values are
	 * dropped, and the table is reloaded from the preference file.
	 */
	public static void initStorage(Activity activity) {
		g_storage = new axStorage(activity);
	}
	
	public static void saveStorage() {
		SharedPreferences data = g_storage.m_activity.getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = data.edit();
		
		for(Map.Entry<String, Object> entry : (Set<Map.Entry>) g_storage.m_hashTable.entrySet()) {
			// Only Boolean, Integer, Long, Float and String values are written; values of any
			// other class are skipped without error. Hashtable rejects null values, so getValue()
			// is never null here.
			if(entry.getValue().getClass().equals(Boolean.class))
				ed.putBoolean(entry.getKey(), (Boolean) entry.getValue());
			
			else if(entry.getValue().getClass().equals(Integer.class))
				ed.putInt(entry.getKey(), (Integer) entry.getValue());
			
			else if(entry.getValue().getClass().equals(Long.class))
				ed.putLong(entry.getKey(), (Long) entry.getValue());
			
			else if(entry.getValue().getClass().equals(Float.class))
				ed.putFloat(entry.getKey(), (Float)entry.getValue());
			
			else if(entry.getValue().getClass().equals(String.class))
				ed.putString(entry.getKey(), (String)entry.getValue());
		}
		
		ed.commit();
	}
	
	/**
	 * With bVol true the value goes only to the volatile table, even if the key is also
	 * persistent. A null value makes Hashtable throw NullPointerException, and equals is
	 * class-sensitive, so Integer 1 replaces a stored Long 1.
	 */
	public static void setValue(String key, Object value, boolean bVol) {
		if(bVol)
			g_storage.m_hashVolTable.put(key, value);
		else if(g_storage.m_hashTable.containsKey(key)) {
			if( !g_storage.m_hashTable.get(key).equals(value) )
				g_storage.m_hashTable.put(key, value);
		}
		else
			g_storage.m_hashTable.put(key, value);
	}
}
