/*
 * Keeps named, dated records of saved chart trees, and builds, loads and fills those trees through
 * one lazily created shared instance. Each key number has a list file, named from
 * savedFileInfoTotalKey, the number and tabKey, that holds its Record entries. A master list file
 * under chartDir holds one list-file name per line; containsName reads it and appendLine extends
 * it. Saving a record first registers its list file, then rewrites the list, then writes the tree
 * under the record's name. Renaming and removal rewrite the list the same way. Four HashMap caches
 * keyed by formatted numbers hold per-key stores, and loadObject reads the entries the constructor
 * seeds under "-1".
 */
package app.data.store;

import app.chart.config.ChartConfig;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import chart.view.ChartView;
import app.indicator.IndicatorCodes;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public class RecordManager {
	
    public static final int MODE_UNSET = -1;
    public static final int MODE_NONE = 0;
    public static final int MODE_AUTO = 1;
    public static final int MODE_FORCED = 2;
    public static final int MODE_MANUAL = 3;
    
	
    /**
     * These values select the name pattern in buildFileName; any other mode yields an empty name.
     */
    public static final int STORAGE_AUTO = 1;
    public static final int STORAGE_FORCED = 2;
    
     
    /**
     * Set by the first getInstance call and returned by every later call.
     */
    private static RecordManager instance = null;
    
    public ChartView engine = null;

    /**
     * Each cache maps a formatted key number to a store, and the constructor puts a "-1" entry,
     * built with -1, in each one.
     */
    private HashMap firstCache = new HashMap(); 
    private HashMap secondCache = new HashMap(); 
    private HashMap objectCache = new HashMap(); 
    private HashMap settingsCache = new HashMap(); 

    private RecordManager(){
       // String.format("%d", -1) gives "-1", the same key that getSettings, getObjectCache and
       // loadObject build for target -1.
       firstCache.put(String.format("%d", new Object[] { new Integer(-1) }), new RecordStore(-1));
       secondCache.put(String.format("%d", new Object[] { new Integer(-1) }), new RecordCache(-1));
       objectCache.put(String.format("%d", new Object[] { new Integer(-1) }), new ChartDataStore(-1));
       settingsCache.put(String.format("%d", new Object[] { new Integer(-1) }), new IndexedMapStore(-1));
    }
    
    public static RecordManager getInstance()
    {
        if(instance == null)
            instance = new RecordManager();
        return instance;
    }
   
    /**
     * Returns null when the list for keyNo is empty; otherwise objectNo must be a valid index into
     * getRecords(keyNo) or ArrayList.get throws. The record's name is the key passed to
     * findInParent, and the map it returns is converted into a TreeNode.
     */
    public TreeNode loadEntry(int objectNo, int keyNo) {
 
        Record record = null;
        if(countRecords(keyNo) < 1)
            return null;
        
        record = (Record)getRecords(keyNo).get(objectNo);
        return ChartStore.clearChildren().mapToChartData(ChartStore.clearChildren().findInParent(record.name));
    }

    /**
     * The auto-storage file name comes from dayNo and keyNo2; keyNo does not enter the name. When
     * findInParent finds nothing under that name, the map stored under
     * "<defaultChartNodeKey>.<tabKey>" is first saved under it, so a first load starts from the
     * default chart. The tree is then filled from the shared "-1" data and settings stores.
     */
    public TreeNode loadObject(int keyNo, int dayNo, int keyNo2) {
        
        TreeNode treeNode = null; 
        
        if(ChartStore.clearChildren().findInParent(buildFileName(STORAGE_AUTO, keyNo, dayNo, keyNo2)) == null)
            ChartStore.clearChildren().saveMapFile(ChartStore.clearChildren().findInParent(String.format("%s.%s",
            		ChartConfig.defaultChartNodeKey,
                    ChartConfig.tabKey)),
                    buildFileName(STORAGE_AUTO, keyNo, dayNo, keyNo2));
        
        treeNode = ChartStore.clearChildren().mapToChartData(ChartStore.clearChildren().findInParent(buildFileName(STORAGE_AUTO, keyNo, dayNo, keyNo2)));
        
        ChartDataStore dataStore = (ChartDataStore)objectCache.get(String.format("%d", new Object[] {
            new Integer(-1)
        }));
        IndexedMapStore settingsNode = (IndexedMapStore)settingsCache.get(String.format("%d", new Object[] {
            new Integer(-1)
        }));
        
        // Only keys whose setting is the string "1" receive new values; see fillValues.
        fillValues(treeNode, dataStore, settingsNode);
         
        return treeNode;
    }

    /**
     * Builds a TreeNode from the data store picked by keyNo and the map picked by keyNo2. Codes 0,
     * 10 and 20 copy the whole map, 30 and 50 copy only the entry whose key equals keyValueStr,
     * and 40 only sets estimate_index. Any other code adds nothing.
     */
    public app.chart.store.TreeNode collectValues(int keyNo, int keyNo2, String keyValueStr) {
        
        TreeNode treeNode = new TreeNode();
        HashMap valueMap;
        ChartDataStore dataStore;
        ChartDataStore dataStore2;   
        
	// -1 selects the shared store registered in the constructor
	if(keyNo == -1)
	{	
            if(keyNo2 != 0 && keyNo2 != 10 && keyNo2 != 20)
            {
                if(keyNo2 == 30)
                {
                    // keyNo is -1 here, so the key is "-1" and the store is the constructor's.
                    // Keys are compared through keyValueStr.equals, so a null keyValueStr throws
                    // once the map has an entry.
                    dataStore = (ChartDataStore)objectCache.get(String.format("%d", new Object[] { new Integer(keyNo) }));
                    Iterator iterator = dataStore.getMap(keyNo2).keySet().iterator();
                    do
                    {	
                        if(!iterator.hasNext())
                            break;
                        Object key = iterator.next();  
                        if(keyValueStr.equals((String)key))
                        {
                            valueMap = (HashMap)dataStore.getMap(keyNo2).get(key);
                            treeNode.setValues(valueMap);
                            break;
                        }
			
                    } while(true);
                } else
                if(keyNo2 == 40)
                {
                    // keyNo is -1 in this branch, so estimate_index becomes -1, the same value the
                    // other branch writes.
                    treeNode.put("estimate_index", new Integer(keyNo));
                } else
                if(keyNo2 == 50)
                {
                    dataStore = (ChartDataStore)objectCache.get(String.format("%d", new Object[] { new Integer(keyNo) }));
                    valueMap = dataStore.getMap(keyNo2);
                    Iterator iterator = valueMap.keySet().iterator();
                    do
                    {	
                        if(!iterator.hasNext())
                            break;
                        String key = (String)iterator.next();
                        if(keyValueStr.equals(key))
			{
                            HashMap map = (HashMap)valueMap.get(key);
                            // Unlike code 30 and the non-shared branch, this copies the matching
                            // entry's pairs with putAll rather than setValues.
                            treeNode.putAll(map);
                            break;
                        }
			
                    } while(true);
                }
            } else
            {  	
		// Codes 0, 10 and 20 copy every key and value of the map into the node; keys are cast to
		// String, so a non-String key throws ClassCastException.
		dataStore = (ChartDataStore)objectCache.get(String.format("%d", new Object[] {
                       new Integer(keyNo)
                }));
		Iterator iterator = dataStore.getMap(keyNo2).keySet().iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    String key = (String)iterator.next();
                    treeNode.put(key, dataStore.getMap(keyNo2).get(key));
                } while(true);
            }
                        
	} else
	{
            if(keyNo2 != 0 && keyNo2 != 10 && keyNo2 != 20) {
                if(keyNo2 == 30)
                {
                    // Here the key is zero-padded to two digits, so keyNo 7 looks up "07" while
                    // 123 stays "123". A missing store is created with keyNo and cached, so later
                    // calls reuse it.
                    dataStore2 = (ChartDataStore)objectCache.get(String.format("%02d", new Object[] {
                        new Integer(keyNo)
                     }));
                    if(dataStore2 == null)
                    {
                        dataStore2 = new ChartDataStore(keyNo);
                        objectCache.put(String.format("%02d", new Object[] {
                            new Integer(keyNo)
                        }), dataStore2);
                    } else
                    {
                        // When the store is present it is fetched again with the same key, which
                        // returns the same object as the first lookup.
                        dataStore2 = (ChartDataStore)objectCache.get(String.format("%02d", new Object[] {
                            new Integer(keyNo)
                    }));
                    }
            	    Iterator iterator = dataStore2.getMap(keyNo2).keySet().iterator();
                    do
                    {
                        if(!iterator.hasNext())
                            break;
                        Object key = iterator.next();
			if(keyValueStr.equals((String)key))
			{
                            valueMap = (HashMap)dataStore2.getMap(keyNo2).get(key);
                            treeNode.setValues(valueMap);
                            break;
                        }
			
                    } while(true);
                } else
                if(keyNo2 == 40)
                {
                    treeNode.put("estimate_index", new Integer(-1));
                } else
                if(keyNo2 == 50)
                {
                    // Same get-or-create step as code 30, keyed with "%02d".
                    if(objectCache.get(String.format("%02d", new Object[] {
                        new Integer(keyNo)
                    })) == null)
                    {
			dataStore2 = new ChartDataStore(keyNo);
			objectCache.put(String.format("%02d", new Object[] {
                            new Integer(keyNo)
			}), dataStore2);
		    } else
                    {
			dataStore2 = (ChartDataStore)objectCache.get(String.format("%02d", new Object[] {
				new Integer(keyNo)
                        }));
                    }
                    
                    Iterator iterator = dataStore2.getMap(keyNo2).keySet().iterator();
                    do
                    {
                        if(!iterator.hasNext())
			break;
                        String key = (String)iterator.next();
			if(keyValueStr.equals(key))
			{
                            valueMap = (HashMap)dataStore2.getMap(keyNo2).get(key);
                            treeNode.setValues(valueMap);
                            break;
                        }
			
                    } while(true);
                }
            } else
            {
                // Same get-or-create step for codes 0, 10 and 20, after which every entry is
                // copied.
                if(objectCache.get(String.format("%02d", new Object[] { new Integer(keyNo)})) == null)
                {
                    dataStore2 = new ChartDataStore(keyNo);
                    objectCache.put(String.format("%02d", new Object[] { new Integer(keyNo)}), dataStore2);
                } else
                {
                    dataStore2 = (ChartDataStore)objectCache.get(String.format("%02d", new Object[] {  new Integer(keyNo)}));
                }
                Iterator iterator = dataStore2.getMap(keyNo2).keySet().iterator(); 
                do
                {
                    if(!iterator.hasNext())
                            break;
                    String key = (String)iterator.next();
                    treeNode.put(key, dataStore2.getMap(keyNo2).get(key));
                } while(true);
            }
 	}
        
        // Written after the copy, so it replaces any engine_object_kind value taken from the
        // store; it is set for every code, including unrecognised ones.
        treeNode.put("engine_object_kind", new Integer(keyNo2));
        return treeNode;
    }

    /**
     * Loads the map saved under objName, converts it to a TreeNode and returns what mergeChartData
     * produces from it and node.
     */
    public TreeNode mergeObject(String objName, TreeNode node) {   
        HashMap hashMap =  ChartStore.clearChildren().findInParent(objName);
        TreeNode treeNode =  ChartStore.clearChildren().mapToChartData(hashMap);
        return ChartStore.clearChildren().mergeChartData(treeNode, node);   
    }

    /**
     * Looks up the "%d" form of targetNo; settingsCache is only filled by the constructor, so any
     * number other than -1 returns null.
     */
    public IndexedMapStore getSettings(int targetNo) {
        return (IndexedMapStore)settingsCache.get(String.format("%d", new Object[] {
            new Integer(targetNo)
        }));
    }

    /**
     * For STORAGE_AUTO the name depends only on keyNo2 and dayNo. dayNo below 361 maps to minute,
     * 361 to day, 362 to week, 363 to month and above 363 to tick, so every int gets a label.
     * Example: keyNo2 4 and dayNo 362 give "<namePrefix>_storage_auto_4_week.<tabKey>"; the empty
     * string in the format adds nothing.
     */
    public String buildFileName(int mode, int keyNo, int dayNo, int keyNo2) {
        
        String nickName = null;
        if(mode == STORAGE_AUTO) { 
	if(dayNo < 361)
            nickName = "minute";
        else if(dayNo == 361)
            nickName = "day";
    	else if(dayNo == 362)
    	    nickName = "week";
        else if(dayNo == 363)
            nickName = "month"; 
        else if(dayNo > 363)
            nickName = "tick";
        
        return String.format("%s_storage_auto_%s%d_%s.%s", ChartConfig.namePrefix,
        		                                                           "",
        		                                                           keyNo2,
        		                                                           nickName,
                                                                            ChartConfig.tabKey); 
        } else if(mode == STORAGE_FORCED) {
            // Forced names embed the date and time strings from ColorParser; addRecord uses this
            // as its default record name.
            return String.format("%s_storage_forced_%s_%s.%s", ChartConfig.namePrefix, ColorParser.getDate(), ColorParser.getTime(), ChartConfig.tabKey);  
        } else {
            return "";
        }
    }

	/**
	 * Writes the value only when the setting for keyValueStr is the string "1"; targetNo must have
	 * a registered IndexedMapStore, and only -1 is registered by the constructor.
	 */
	public void setValue(int targetNo, String keyValueStr, Object keyValue) {
		IndexedMapStore settings = getSettings(targetNo);
		// getObjectCache and getSettings format the same "%d" key, so both look up the same entry
		// for a given target.
		ChartDataStore dataStore = getObjectCache(targetNo);
		Object registerValue = settings.get(keyValueStr);
	
		if(registerValue != null) {
		    // equals compares against the String "1", so a setting stored as the number 1 does not
		    // enable the write.
		    if(registerValue.equals("1"))
		         dataStore.putValue(targetNo, ColorParser.kindOf(keyValueStr), keyValueStr, keyValue);
		}
    }

    /**
     * Walks the tree depth first. For each key of a node's values whose setting is the string "1",
     * the value is replaced by one read from dataStore, and then each child is filled the same
     * way. Keys of kind 30, as given by ColorParser.kindOf, are read as indicator values; all
     * other kinds are read by kind and key. A disabled or missing setting leaves the existing
     * value in place.
     */
    public void fillValues(TreeNode result, ChartDataStore dataStore, IndexedMapStore settingsNode) {
	
        Object registerValue;  
        String toolName;
        
        for(Iterator iterator =  result.getValues().keySet().iterator(); iterator.hasNext();) {
            String keyTask = (String)iterator.next();
            if(ColorParser.kindOf(keyTask) == 30) { 
                registerValue = settingsNode.get(keyTask);
                if(registerValue == null || !registerValue.equals("1"))
                    continue;
                toolName = (String)result.get("indicator_name");
                // indicator_name is read from the node being filled, and the indicator lookup
                // receives both that name and the name of its base code from IndicatorCodes.
                registerValue = dataStore.getIndicatorValue(IndicatorCodes.getInstance().getName(IndicatorCodes.getInstance().getBaseCode(toolName)), 
                        		                                                            toolName, 
                        		                                                            keyTask);
             } else {
                registerValue = settingsNode.get(keyTask);
                if(registerValue == null || !registerValue.equals("1"))
                    continue;
                registerValue = dataStore.getValue(ColorParser.kindOf(keyTask), keyTask);
            }
                result.put(keyTask, registerValue);
            }
		if(result.getChildCount() == 0)
                    return;
		// Children are filled with the same stores and settings, so one settings node governs the
		// whole tree.
		for(int i = 0; i < result.getChildCount(); i++)
			fillValues(result.getChild(i), dataStore, settingsNode);						
	}  
     
    /**
     * removeRecord, updateRecord and clearRecords call this with a record name or a list file
     * name.
     */
    public void deleteFile(String fileName)
    {
        ChartStore.clearChildren().get(fileName);
    }

    /**
     * Replaces the record at objectNo with one that holds newName, newMemo, today's date and the
     * old items. It then rewrites the list file and moves the saved tree from the old name to
     * newName.
     */
    public boolean updateRecord(int keyNo, int objectNo, String newName, String newMemo) {
        
        ArrayList list = getRecords(keyNo);
        Record rec = (Record)list.get(objectNo);
        Calendar calendar = Calendar.getInstance();
        String day = (new SimpleDateFormat("yyyy.MM.dd")).format(calendar.getTime());
        Record record = new Record();
        record.name = newName;
        record.memo = newMemo;
        record.date = day;
        // The items list object is shared with the old record, not copied.
        record.items = rec.items;  
        // Removing and then inserting at the same index keeps the record at its place in the list.
        list.remove(objectNo);
        list.add(objectNo, record);

        String change = String.format("%s%d.%s", ChartConfig.savedFileInfoTotalKey, keyNo, ChartConfig.tabKey);
        ChartStore.clearChildren().saveArrayFile(ChartStore.clearChildren().fileListToMaps(list), change);
        // The tree must be read under the old name before deleteFile is called with that name and
        // before the tree is saved under newName.
        TreeNode treeNode  = ChartStore.clearChildren().mapToChartData(ChartStore.clearChildren().findInParent(rec.name));
        deleteFile(rec.name);
        return ChartStore.clearChildren().saveMapFile(ChartStore.clearChildren().addChild(treeNode), newName);
    }

    /**
     * The arguments map onto buildFileName's keyNo, dayNo and keyNo2, so keyNo2 picks the time
     * label and keyNo3 the number in the name.
     */
    public boolean saveToFile(TreeNode treeNode, int keyNo, int keyNo2, int keyNo3) {   
        return ChartStore.clearChildren().saveMapFile(ChartStore.clearChildren().addChild(treeNode), buildFileName(STORAGE_AUTO, keyNo, keyNo2, keyNo3)); 
    }

    /**
     * Returns false without writing anything when a record in any list named in the master list
     * file already uses the name. A null or empty name becomes the forced-storage name built from
     * the current date and time.
     */
    public boolean addRecord(TreeNode treeNode, int keyNo, String name, String memo, ArrayList list) {
        
      
        //1. name
        String theName = buildFileName(STORAGE_FORCED, -1, -1, -1);
        if(name == null || name.equals(""))
            name = theName;
        
        if(containsName(name))   
            return false;
        
        String fileName = String.format("%s%d.%s", ChartConfig.savedFileInfoTotalKey, keyNo, ChartConfig.tabKey); 
        // Registers this key's list file in the master list before the record is added, so
        // containsName searches it later; a line that is already present is not repeated.
        appendLine(fileName);
        
        //2. record
        Calendar calendar = Calendar.getInstance();
        String day = (new SimpleDateFormat("yyyy.MM.dd")).format(calendar.getTime());   
        
        Record record = new Record();
        record.name = name;
        record.memo = memo;
        record.date = day;
        // The caller's list is stored as given and later written through fileListToMaps.
        record.items = list; 
  
        //3. list
        ArrayList records = getRecords(keyNo);
        records.add(record);
        ChartStore.clearChildren().saveArrayFile(ChartStore.clearChildren().fileListToMaps(records), fileName);
        
        //4. save to file
        return ChartStore.clearChildren().saveMapFile(ChartStore.clearChildren().addChild(treeNode), name);
    }

    /**
     * Writes the tree produced by addChild under the caller's file name, without touching any
     * record list.
     */
    public boolean saveObject(TreeNode pathName, String fileName) {
        return ChartStore.clearChildren().saveMapFile(ChartStore.clearChildren().addChild(pathName), fileName);
    }

    /**
     * Uses the "%d" key, so for a single-digit key such as 7 it looks up "7", not the "07" entry
     * that collectValues caches.
     */
    public ChartDataStore getObjectCache(int keyNo) {
        return (ChartDataStore)objectCache.get(String.format("%d", new Object[] { new Integer(keyNo)}));
    }

    /**
     * Removes the record at index when index is below the list size; a larger index leaves the
     * list unchanged but the list is still written back, and a negative index throws from
     * ArrayList.remove. When the list ends up empty, its file name is passed to deleteFile, and
     * the master list line added by appendLine stays.
     */
    public void removeRecord(int index, int keyNo) { 
        
	ArrayList records = getRecords(keyNo);
	
        if(index < records.size())   
            records.remove(index);

        String fileName = String.format("%s%d.%s", ChartConfig.savedFileInfoTotalKey, keyNo, ChartConfig.tabKey);
        ChartStore.clearChildren().saveArrayFile(ChartStore.clearChildren().fileListToMaps(records), fileName);
        
        if(records.size() == 0)   
            deleteFile(fileName);
    }

    /**
     * Reads the master list file whole and takes each line as a list file name. Each list is
     * converted to Records, and the method returns true on the first record whose name equals
     * name.
     */
    public boolean containsName(String name) {  
        
        ArrayList list;
        String text = "";
        FileInputStream in = null;
        
        try
        {
            in = new FileInputStream((new StringBuilder()).append(ChartConfig.chartDir).append(ChartConfig.savedFileListKey).append(".").append(ChartConfig.tabKey).toString());
            byte bytes[] = new byte[in.available()];
            in.read(bytes);
            in.close();
            // The text is decoded as MS949, the charset appendLine uses when writing the file.
            text = new String(bytes, "MS949");
        }
        catch(Exception e)
        {
            // When reading fails, for example because the file does not exist, the
            // storageRoot/chartDirSuffix directory is created if absent and an empty master list
            // file is written. text stays empty, and errors in this step are ignored.
            try
            {
                File file = new File(ChartConfig.storageRoot, ChartConfig.chartDirSuffix);
                if(!file.exists())
                {
                    file.mkdirs();
                }
                
                FileOutputStream out = new FileOutputStream((new StringBuilder()).append(ChartConfig.chartDir).append(ChartConfig.savedFileListKey).append(".").append(ChartConfig.tabKey).toString());
                OutputStreamWriter outWriter = new OutputStreamWriter(out, "MS949");
                BufferedWriter buffWriter = new BufferedWriter(outWriter);
                buffWriter.write("");
                buffWriter.flush();
                buffWriter.close();
                outWriter.close();
                out.close();
            }
            catch(Exception ex)
            {
            }
        }
        
	// An empty text still splits into one empty line, which findValue is asked for like any other
	// line; a null result counts as no records.
	String record[] = text.split("\n");	
	
        for(int i = 0; i < record.length; i++) {
	    
            list = ChartStore.clearChildren().findValue(record[i]); 
            
	    ArrayList fileNames = null;
            
	    fileNames = list == null ? new ArrayList() : ChartStore.clearChildren().mapListToFiles(list);
	    
            for(int j = 0; j < fileNames.size(); j++)
               if(name.equals(((Record)fileNames.get(j)).name)) 
                   return true;
	}
	return false;
    }

    /**
     * Counts the maps stored for keyNo's list file, or returns 0 when findValue returns null.
     */
    public int countRecords(int keyNo) {
        
        ArrayList records = null;
        String fileName = String.format("%s%d.%s", ChartConfig.savedFileInfoTotalKey, keyNo, ChartConfig.tabKey); 
        records = ChartStore.clearChildren().findValue(fileName);
         
        return records == null ? 0 : records.size(); 
    }

    /**
     * Works like loadObject, but for an explicit file name and without filling values; a missing
     * file is first seeded from the default chart node map.
     */
    public TreeNode getObject(String fileName) {   
        
        if(ChartStore.clearChildren().findInParent(fileName) == null)
            ChartStore.clearChildren().saveMapFile(ChartStore.clearChildren().findInParent(String.format("%s.%s",ChartConfig.defaultChartNodeKey, ChartConfig.tabKey)), fileName);
       
        return ChartStore.clearChildren().mapToChartData(ChartStore.clearChildren().findInParent(fileName));
        
    }

    /**
     * Example: keyNo 2 reads "<savedFileInfoTotalKey>2.<tabKey>". A missing list yields a new
     * empty ArrayList that is not kept anywhere, so callers must save the list for any additions
     * to last.
     */
    public ArrayList getRecords(int keyNo) {
        
	String fileName = String.format("%s%d.%s", ChartConfig.savedFileInfoTotalKey, keyNo, ChartConfig.tabKey);
        
	ArrayList maps = null;
	maps = ChartStore.clearChildren().findValue(fileName);
	if(maps == null)
            maps = new ArrayList();
	else
            maps = ChartStore.clearChildren().mapListToFiles(maps);
			
	return maps;
    }

    /**
     * Adds name as a line of the master list file unless an identical line exists, rewriting the
     * whole file each time. If the file cannot be read, it is created empty as in containsName,
     * and if that also fails the method returns without adding. A failure on the final write is
     * ignored.
     */
    public void appendLine(String name) {
       
        String text = "";
        FileInputStream in = null;
        OutputStreamWriter surrogateWriter = null;
        try
        {
            in = new FileInputStream((new StringBuilder()).append(ChartConfig.chartDir).append(ChartConfig.savedFileListKey).append(".").append(ChartConfig.tabKey).toString());
            byte bytes[] = new byte[in.available()];
            in.read(bytes);
            in.close();
            text = new String(bytes, "MS949");
        }
        catch(Exception e)
        {
            try
            {
                File file = new File(ChartConfig.storageRoot, ChartConfig.chartDirSuffix);
                if(!file.exists())
                {
                    file.mkdirs();
                }
                
                FileOutputStream out = new FileOutputStream((new StringBuilder()).append(ChartConfig.chartDir)
                    .append(ChartConfig.savedFileListKey).append(".")
                    .append(ChartConfig.tabKey).toString());

                surrogateWriter = new OutputStreamWriter(out, "MS949");
                BufferedWriter buffWriter = new BufferedWriter(surrogateWriter);
                buffWriter.write("");
                buffWriter.flush();
                buffWriter.close();
                surrogateWriter.close();
                out.close();
            }
            catch(Exception ex)
            {
                return;
            }
        }
        String record[] = null;
        record = text.split("\n");
        
        // An exact, case-sensitive line comparison keeps each list file name in the master list
        // only once.
        for(int i = 0; i < record.length; i++)
            if(name.equals(record[i]))
                return;

        // Every line ends with "\n", so appending to the existing text keeps one name per line.
        text = (new StringBuilder(String.valueOf(text))).append(name).append("\n").toString();
        try
        {
            FileOutputStream out = new FileOutputStream((new StringBuilder()).append(ChartConfig.chartDir).append(ChartConfig.savedFileListKey).append(".").append(ChartConfig.tabKey).toString());
            surrogateWriter = new OutputStreamWriter(out, "MS949");
            BufferedWriter buffWriter = new BufferedWriter(surrogateWriter);
            buffWriter.write(text);
            buffWriter.flush();
            buffWriter.close();
            surrogateWriter.close();
            out.close();
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * Writes an empty list to keyNo's list file, then passes that file name to deleteFile; the
     * master list line is left as it is.
     */
    public void clearRecords(int keyNo) {
        ArrayList list = new ArrayList();
        list.clear();
       
        String fileName = String.format("%s%d.%s", ChartConfig.savedFileInfoTotalKey, keyNo, ChartConfig.tabKey);
        ChartStore.clearChildren().saveArrayFile(ChartStore.clearChildren().fileListToMaps(list), fileName);
        deleteFile(fileName);
    }
}
