/*
 * Turns form definition files into fmProperties objects: the form's own settings, event scripts,
 * TR field mappings, symbol lists, named layouts, and the controls on the form with their column
 * or list items. readMap is the entry point. It takes a form from the static formCache or reads
 * and decrypts the file, then hands the bytes to check_version, which picks a byte-level state
 * machine. That state machine cuts the bytes at four control bytes and routes each field, together
 * with its position in the record, to addFormProperties, addTrInfo, parseLayout or
 * addObjectProperties/addObjectItemProperties. Those last two pick a per-control add* handler by
 * class type or by reflection. Event bodies become named script functions appended to
 * currentForm.m_script. Because every section writes through currentForm, the axForm record has to
 * be parsed before the others.
 */
package axis.core.view;

import static axis.common.fmProperties.foProperties.CT_AXBOX;
import static axis.common.fmProperties.foProperties.CT_AXBUTTON;
import static axis.common.fmProperties.foProperties.CT_AXCHECK;
import static axis.common.fmProperties.foProperties.CT_AXCOMBO;
import static axis.common.fmProperties.foProperties.CT_AXEDIT;
import static axis.common.fmProperties.foProperties.CT_AXGRID;
import static axis.common.fmProperties.foProperties.CT_AXGRIDEX;
import static axis.common.fmProperties.foProperties.CT_AXIMAGEVIEW;
import static axis.common.fmProperties.foProperties.CT_AXLABEL;
import static axis.common.fmProperties.foProperties.CT_AXOUTPUT;
import static axis.common.fmProperties.foProperties.CT_AXRADIO;
import static axis.common.fmProperties.foProperties.CT_AXTAB;
import static axis.common.fmProperties.foProperties.CT_AXTABLE;
import static axis.common.fmProperties.foProperties.CT_AXWEBVIEW;
import static axis.common.fmProperties.foProperties.CT_CUSTOM;
import static axis.common.fmProperties.foProperties.CT_SUBFORM;

import android.content.Context;
import android.graphics.Rect;

import axis.common.AxisEnvironments;
import axis.common.fmProperties;
import axis.common.util.axFile;
import axis.common.util.typeChange;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One instance builds one form at a time in currentForm and its reflection fields. The caches and
 * the event lookup maps are static and shared by every instance.
 */
public class axParser {
	
	/**
	 * Passed to axFile.readFile when loading a form file, and to the extra parser that
	 * getDeclareMap creates for included forms.
	 */
	public Context context;
	// ends a record
	private static final byte SEP_ONE=0x08;
	// separates the fields of a record
	private static final byte SEP_TWO=0x0C;
	// ends a list item of an object
	private static final byte SEP_END=0x7F;
	// ends the property list and each event script
	private static final byte SEP_THREE=0x0E;	
	
	/**
	 * Compared with the first six bytes of a form file decoded as UTF-8. The signature is six
	 * characters long, so an exact match is possible.
	 */
	private static final String FORM_SIGNATURE = "axForm";
	
	/**
	 * readMap sets this to null, and step 0 of the axForm record creates it. TR, RTS, layout and
	 * control records all write into it, and the edit, grid, output and table handlers read its
	 * m_flashColor, so those records only work after the axForm record has been handled.
	 */
	public fmProperties currentForm = null;
	/**
	 * Static and keyed by form name alone, not by path. Two files with the same name in different
	 * folders therefore share one entry while AxisEnvironments.mapInMemory is on.
	 */
	private static HashMap formCache;
	private static HashMap secondaryCache;
	
	/**
	 * Built lazily the first time a control's parse name has no class type in classTypeByName.
	 * addObjectItemProperties reuses it, which works because a control's item fields are always
	 * parsed after its step 0 property field.
	 */
	private Class handlerClass = null;
	/**
	 * Parameter list used to look up a reflective add<name>Properties handler: the control, the
	 * field text, and the field position.
	 */
	private Class[] propertiesParamTypes = null;
	/**
	 * Parameter list used to look up a reflective add<name>Item handler: the item layout, the
	 * field text, and the field position.
	 */
	private Class[] itemParamTypes = null;
	
	/**
	 * Set from the first formPath passed to readMap and never changed afterwards. getDeclareMap
	 * uses it as the folder for "#include" forms, so included forms are looked up beside the first
	 * form this parser loaded.
	 */
	private String formDir = null;
	/**
	 * Maps a control's parse name to the class-type constant that the switch in
	 * addObjectProperties dispatches on. A name with no entry sends that control to reflection
	 * instead.
	 */
	private static HashMap classTypeByName = new ClassTypeMap();

	/**
	 * Builds the shared lookup tables once, when they are still null. It also gets the decrypter
	 * and creates the static caches that readMap and formListFree rely on.
	 */
	public axParser(Context c) {
		context = c;
		// Reverse index from form event name to its position in m_stEventMap. addFormScript uses
		// that position both to choose the function signature and as the slot in m_nameEvents.
		if (fmProperties.m_hmEventMap == null) {
			fmProperties.m_hmEventMap = new HashMap<String, Integer>();
			for (int i = 0; i < fmProperties.m_stEventMap.length; i++) {
				fmProperties.m_hmEventMap.put(fmProperties.m_stEventMap[i], i);
			}
		}
		
		// Same reverse index for control events. addObjectScript uses it, and position 4 gets the
		// (x, y) signature there.
		if (fmProperties.m_hmEventObject == null) {
			fmProperties.m_hmEventObject = new HashMap<String, Integer>();
			for (int i = 0; i < fmProperties.m_stEventObject.length; i++) {
				fmProperties.m_hmEventObject.put(fmProperties.m_stEventObject[i], i);
			}
		}
		
		// Obtained once per parser. readMap tries to decrypt every file it reads with it.
		if(decrypter == null){
			decrypter = axEncrypt.getInstance();
		}

		// Static caches are created only if still null, so a new parser never drops forms cached
		// by earlier ones. Only formListFree empties formCache.
		if(formCache == null){
			formCache = new HashMap();
		}
		
		if(secondaryCache == null){
			secondaryCache = new HashMap();
		}
	}
	
	
	/**
	 * Sets a property of the form being parsed; step 0 creates the form.
	 */
	private void addFormProperties(String s, int step) {
		// step is the field's position in the axForm record. Example: fields "axForm", "main",
		// "480", "320" give m_className "axForm", m_formName "main" and m_rect (left 0, top 0,
		// right 320, bottom 480). Positions with no case here, such as 4, 11 and 16 to 21, are
		// read and ignored.
		switch (step) {
			case 0:
				// Step 0 is the section name itself. Creating a fresh form here drops any object
				// built earlier, and gives the object list and layout map that later records add
				// to.
				currentForm = new fmProperties();
				currentForm.m_className = s;
				
				currentForm.m_object = new ArrayList();
				currentForm.m_formLayout = new HashMap();
				
				currentForm.m_rect = new Rect();
				
				currentForm.m_script = null;
				break;
			case 1:
				currentForm.m_formName = s;
				break;
			case 2:
				// Field 2 is stored as a height: top is pinned to 0, so the value becomes the
				// bottom edge.
				currentForm.m_rect.top = 0;
				currentForm.m_rect.bottom = typeChange.getInt(s);
				break;
			case 3:
				// Field 3 is stored as a width in the same way, with left pinned to 0.
				currentForm.m_rect.left = 0;
				currentForm.m_rect.right = typeChange.getInt(s);
				break;
			case 5:
				currentForm.m_description = s;
				break;
			case 6:
				currentForm.m_fontName = s;
				break;
			case 7:
				currentForm.m_fontSize = typeChange.getInt(s);
				break;
			case 8:
				currentForm.m_fontStyle = typeChange.getInt(s);
				break;
			case 9:
				currentForm.m_options = typeChange.getInt(s);
				break;
			case 10:
				currentForm.m_caption = s;
				break;
			case 12:
				currentForm.m_formMethod = typeChange.getInt(s);
				break;
			case 13:
				currentForm.m_trCode = s;
				break;
			case 14:
				currentForm.m_repeatTime = typeChange.getInt(s);
				break;
			case 15:
				// Edit, grid, grid-ex, output and table controls copy this value into
				// m_bPaintColor at their step 0. Any of those controls parsed before this field
				// would get the value the field had before.
				currentForm.m_flashColor = typeChange.getLong(s);
				break;
			case 22:
				currentForm.m_paintColor = typeChange.getLong(s);
				break;	
			case 23:
				currentForm.m_formKind = typeChange.getInt(s);
				break;
			case 24:
				currentForm.m_alpha = typeChange.getInt(s);
				break;	
			case 25:
				// Trimmed, unlike the other text fields, so padding around the controller name is
				// not kept.
				currentForm.m_formController = s.trim();
				break;	
		}
	}
	
	
	/**
	 * Wraps a form event script into a script function and appends it to the form script.
	 */
	private void addFormScript(String sw, String s) throws UnsupportedEncodingException, IllegalAccessException, InvocationTargetException {
		// 40 slots, indexed by the event's position in m_stEventMap. A form event whose index is
		// 40 or higher would not fit.
		if (currentForm.m_nameEvents == null) {
			currentForm.m_nameEvents = new String[40];
			for (int i = 0; i < 40; i++)
				currentForm.m_nameEvents[i] = null;
		}
		
		String msg = null;
		// A name that is not in m_hmEventMap is skipped: its body is added to no script and no
		// function name is recorded.
		Integer eventIndex = (Integer) fmProperties.m_hmEventMap.get(sw);
		if (eventIndex == null) {
			return;
		}
		switch (eventIndex) {
			// Indices 1 and 2 take (tr, session). The generated function is named MAP plus the
			// event name, and that name is kept in m_nameEvents so the event can later be looked
			// up by slot.
			case 1: case 2:
				msg = String.format("function MAP%s(tr, session)\n %s \nend\n", sw, s);
				currentForm.m_nameEvents[eventIndex] = String.format("MAP%s", sw);
				break;			
			case 4:
				msg = String.format("function MAP%s(code, data, state)\n %s \nend\n", sw, s);
				currentForm.m_nameEvents[eventIndex] = String.format("MAP%s", sw);
				break;
			// Index 8 inserts the body as plain top-level code with no function wrapper, and
			// records no name. Its slot in m_nameEvents stays null.
			case 8:
				msg = String.format("\n %s \n", s);
				break;
			// Index 9 treats the body as a list of "#include" lines. It is replaced by the scripts
			// of the included forms, and no name is recorded.
			case 9:
				msg = this.getDeclareMap(s);
				break;
			case 10:
				msg = String.format("function MAP%s(layout)\n %s \nend\n", sw, s);
				currentForm.m_nameEvents[eventIndex] = String.format("MAP%s", sw);
				break;
			// Example: for an event name "Ev" at any other index and a body "x = 1", this produces
			// "function MAPEv()\n x = 1 \nend\n" and records "MAPEv".
			default:
				msg = String.format("function MAP%s()\n %s \nend\n", sw, s);
				currentForm.m_nameEvents[eventIndex] = String.format("MAP%s", sw);
			break;
		}
		
		// Scripts are appended in the order their records appear. Included scripts therefore land
		// where the include event sits, after any functions generated before it.
		if (currentForm.m_script == null) {
			currentForm.m_script = msg;
		} else {
			msg = currentForm.m_script + msg;
			currentForm.m_script = null;
			currentForm.m_script = msg;
		}		
	}
	
	
	/**
	 * Sets a property of a form object, dispatching on its class type.
	 * Unknown class types are handled by "add" + parse name + "Properties" via reflection.
	 */
	public void addObjectProperties(fmProperties.foProperties item, String s, int step) throws IllegalAccessException, InvocationTargetException {
		
		// A zero class type means the control is not resolved yet. The first field that arrives is
		// taken as the parse name, and later fields reuse that name for the lookup.
		if (item.m_classType == 0) {
			if (item.m_parseName == null) {
				// Before the parse name is known, only the step 0 field may set it. Any other
				// field arriving first is dropped.
				if (step != 0)
					return;
				item.m_parseName = s;
			}
			// Every control arrives with m_classType 0, because parseFormEx creates a fresh
			// foProperties for it. So the lookup runs at the first field, and the result is stored
			// so later fields skip it.
			final Integer classType = (Integer) classTypeByName.get(item.m_parseName);
			if (classType == null) {
				if(propertiesParamTypes == null)
					propertiesParamTypes = new Class[]{fmProperties.foProperties.class, String.class, int.class};
				if (handlerClass == null)
					handlerClass = axParser.class;
				// Example: a parse name "axFoo" that is not in classTypeByName is handled by a
				// public method addaxFooProperties(foProperties, String, int) on this class.
				String mname = "add" + item.m_parseName + "Properties";
				try {
					// getMethod only finds public methods, so every handler reached this way must
					// stay public. Exceptions thrown inside the handler come back wrapped in
					// InvocationTargetException and stop the parse.
					Method m = handlerClass.getMethod(mname,  propertiesParamTypes);
					m.invoke(this, item, s, step);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				// In the reflective path m_classType stays 0 unless the invoked handler sets it.
				// The map lookup and method lookup then repeat for every field of that control.
				return;
			} else {
				item.m_classType = classType;
			}
		}
		// Each case must equal the m_classType that the matching handler sets in its step
		// 0.
		switch (item.m_classType) {
			// A class type with no case here, for example one a reflective handler set to a value
			// not listed, silently ignores every later field of the control.
			case CT_AXBOX:
				addaxBoxProperties(item, s, step);
				break;
			case CT_AXBUTTON:
				addaxButtonProperties(item, s, step);
				break;
			case CT_AXCHECK:
				addaxCheckProperties(item, s, step);
				break;
			case CT_AXCOMBO:
				addaxComboProperties(item, s, step);
				break;
			case CT_CUSTOM:
				addaxControlProperties(item, s, step);
				break;
			case CT_AXEDIT:
				addaxEditProperties(item, s, step);
				break;
			case CT_AXGRID:
				addaxGridProperties(item, s, step);
				break;
			case CT_AXGRIDEX:
				addaxGridExProperties(item, s, step);
				break;
			case CT_AXIMAGEVIEW:
				addaxImageViewProperties(item, s, step);
				break;
			case CT_AXLABEL:
				addaxLabelProperties(item, s, step);
				break;
			case CT_SUBFORM:
				addaxObjectProperties(item, s, step);
				break;
			case CT_AXOUTPUT:
				addaxOutputProperties(item, s, step);
				break;
			case CT_AXRADIO:
				addaxRadioProperties(item, s, step);
				break;
			case CT_AXTABLE:
				addaxTableProperties(item, s, step);
				break;
			case CT_AXTAB:
				addaxTabProperties(item, s, step);
				break;
			case CT_AXWEBVIEW:
				addaxWebViewProperties(item, s, step);
				break;
		}	
	}
	
	/**
	 * Sets a property of a list item of a form object.
	 * Unknown class types are handled by "add" + parse name + "Item" via reflection.
	 */
	private void addObjectItemProperties(fmProperties.foProperties item, fmProperties.foLayoutProperties layout, String s, int step) throws IllegalAccessException, InvocationTargetException {
		// Item fields need the class type that addObjectProperties resolved from the control's
		// step 0 field. This method only repeats the lookup when that left m_classType at 0.
		if (item.m_classType == 0) {
			final Integer classType = (Integer) classTypeByName.get(item.m_parseName);
			if (classType == null) {
				// Example: an unresolved parse name "axFoo" sends item fields to a public
				// addaxFooItem(foLayoutProperties, String, int). The item handler receives only
				// the item layout, not the control.
				if(itemParamTypes == null)
					itemParamTypes = new Class[]{fmProperties.foLayoutProperties.class, String.class, int.class};
				String mname = "add" + item.m_parseName + "Item";
				try {
					// handlerClass is already set here, because the control's step 0 property went
					// through the same reflective branch in addObjectProperties first.
					Method m = handlerClass.getMethod(mname,  itemParamTypes);
					m.invoke(this, layout, s, step);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				return;
			} else {
				item.m_classType = classType;
			}
		}
		// Only grid-ex, grid and table controls have item handlers. Item fields of any other
		// resolved class type are discarded.
		switch (item.m_classType) {
			case CT_AXGRIDEX:
				addaxGridExItem(layout, s, step);
				break;
			case CT_AXGRID:
				addaxGridItem(layout, s, step);
				break;
			case CT_AXTABLE:
				addaxTableItem(layout, s, step);
				break;
		}		
	}
	
	/**
	 * Wraps an object event script into a script function and appends it to the form script.
	 */
	private void addObjectScript(fmProperties.foProperties item, String sw, String s) {
		// Exits early when the body is null, before the slot array is allocated or the form script
		// is touched.
		if (s == null)
			return;
		// 20 slots, indexed by the event's position in m_stEventObject. Object events above index
		// 19 would not fit.
		if (item.m_nameEvents == null) {
			item.m_nameEvents = new String[20];
			for (int i = 0; i < 20; i++)
				item.m_nameEvents[i] = null;
		}
		
		String msg = null;
		Integer id = (Integer) fmProperties.m_hmEventObject.get(sw);
		if (id == null) {
			return;
		}
	    // The prefix is "S" when typeChange.getInt turns the control name into a non-zero number,
	    // and empty otherwise. Example: prefix "S", name "ed1" and event "Ev" give the function
	    // "Sed1Ev".
	    String scrope = (Integer.valueOf(typeChange.getInt(item.m_name)) == 0) ? "" : "S";
		// Object event index 4 is the only one generated with the (x, y) parameters. Every other
		// index gets an empty parameter list.
		if (id == 4) {
			msg = String.format("function %s%s%s(x, y)\n %s\n end\n", scrope, item.m_name, sw, s);			
		}	else {			
			msg = String.format("function %s%s%s ()\n %s\n end\n", scrope, item.m_name, sw, s);
		}
		
		// Control scripts go into the one form-wide m_script, in record order, after everything
		// generated so far.
		if (currentForm.m_script != null) {
			msg = currentForm.m_script + msg;
			currentForm.m_script = null;
		}
		currentForm.m_script = msg;
		
		// The slot keeps the bare function name, with the same prefix used above, so the matching
		// function can be called later from the event index.
		item.m_nameEvents[id] = String.format("%s%s%s", scrope, item.m_name, sw);
	}
	
	
	/**
	 * Adds a TR mapping entry; arrayFlag 0 fills the input map, otherwise the output map.
	 */
	private void addTrInfo(fmProperties.trMap trmap, String s, int arrayFlag) {
		
		// Empty entries come from adjacent separators and add nothing.
		if (s.length() == 0)
			return;
		// Each entry has the form left=right, and the right side becomes the map key. The entry
		// has to contain '=', because sv[1] is read without checking that the split produced two
		// parts.
		String[] sv = s.split("=");
		String[] array;
		
		// A left side starting with '$' names a block and a field. Example: "$blk.fld=rec.col"
		// maps "rec" to "blk" and "rec.col" to "fld". The dots are escaped because split takes a
		// regular expression.
		if (sv[0].charAt(0) == '$') {
			array = sv[0].split("\\.");
			String[] rarray = sv[1].split("\\.");
			if (arrayFlag == 0) {
				// The group-to-block link is only written when the group has none yet, so the
				// first block named for a group keeps it. The field entry is always overwritten.
				if (!trmap.m_inmap.containsKey(rarray[0]))
					trmap.m_inmap.put(rarray[0], array[0].substring(1));
				trmap.m_inmap.put(sv[1], array[1]);
			} else {
				if (!trmap.m_outmap.containsKey(rarray[0]))
					trmap.m_outmap.put(rarray[0], array[0].substring(1));
				trmap.m_outmap.put(sv[1], array[1]);
			}
		} else {
			// A plain entry maps the trimmed right side to the untrimmed left side. Example:
			// "code=input1 " maps "input1" to "code".
			if (arrayFlag == 0) {
				trmap.m_inmap.put(sv[1].trim(), sv[0]);
			} else {
				trmap.m_outmap.put(sv[1].trim(), sv[0]);
			}
		}
	}
	
	// section ids of the form file
	private static final int SECTION_AXFORM		= 1;
	/**
	 * Any first field that is not a formReserv constant lands here, so this id marks a control
	 * record whose first field is the control's parse name.
	 */
	private static final int SECTION_UNKNOWN	= 2;
	private static final int SECTION_TRINFO		= 3;
	private static final int SECTION_RTSINFO	= 4;
	private static final int SECTION_LAYOUT		= 5;
	
	/**
	 * Static, so every cached form is released regardless of which parser cached it. The early
	 * return covers the case where no parser has been constructed yet.
	 */
	public static void formListFree() {
		if (formCache == null) {
			return;
		}
		
		// free() is called on each cached template before the map is cleared. Forms already handed
		// out by readMap as clones are not touched by this loop.
		for (Map.Entry<String, fmProperties> entry : (Set<Map.Entry<String, fmProperties>>) formCache.entrySet()) {
			String key = entry.getKey();
			fmProperties prop = entry.getValue();
			prop.free();
		}
		formCache.clear();
		
	}
	
	/**
	 * Collects the scripts of the forms named by "#include" lines.
	 */
	private String getDeclareMap(String s) throws UnsupportedEncodingException, IllegalAccessException, InvocationTargetException {
		// Windows line ends are normalised first, so every line splits on "\n" and no trailing
		// carriage return sticks to a file name.
		s = s.replaceAll("\r\n", "\n");
		String array[] = s.split("\n");
		
		StringBuilder buf = new StringBuilder();
		fmProperties prop = null;
		axParser parser = null;
		
		for(int i=0; i<array.length; i++) {
			String line = array[i];
			// Tokens are split on single spaces, so leading or repeated spaces give empty tokens,
			// which the "#include" search simply skips. Tabs are not treated as separators.
			String sarray[] = line.split(" ");
			// A line with fewer than two tokens cannot hold both "#include" and a name.
			if (sarray.length < 2) {
				continue;
			}
			
			String fname = null;
			// Only the token right after the first "#include" is used. Example: "  #include
			// common" gives fname "common", while a line ending in "#include" gives none.
			for(int j=0; j<sarray.length; j++) {
				if (!"#include".equals(sarray[j])) {
					continue;
				}
				int idx = j + 1;
				if (idx < sarray.length) {
					fname = sarray[idx];
				}
				break;
			}
			
			if (fname != null){
				// A separate parser is needed because readMap resets currentForm, and this
				// parser's currentForm is the form still being built. The nested parser also gets
				// its own formDir from the path passed below.
				if (parser == null) {
					parser = new axParser(context);
				}
				// A nested readMap can itself run into include events, so includes are resolved
				// recursively. A missing file returns null and that line is skipped.
				prop = parser.readMap(formDir, fname);
				if (prop == null) {
					continue;
				}
				String script = prop.m_script;
				if (script != null) {
					buf.append(script);
				}
				// Only the script text is taken from the included form. Its m_script is cleared on
				// the object readMap returned once the text has been copied into buf.
				prop.m_script = null;
			} else {
				for(int idx=0;idx<sarray.length;idx++) {
					sarray[idx] = null;
				}
			}
		}
		
		if (prop != null) {
			prop.m_script = null;
		}
		return buf.toString();
	}
	
	/**
	 * A single pass over the decrypted bytes. Text between control bytes becomes one field, and
	 * what happens to it depends on which control byte ended it, the current section and
	 * objectState. For control records objectState moves 0 (new) to 1 (properties) to 2 (expecting
	 * an item) to 3 (inside an item) to 4 (events). The axForm section only uses 0 (properties)
	 * and 1 (events).
	 */
	private void parseFormEx(byte[] buf) throws UnsupportedEncodingException, IllegalAccessException, InvocationTargetException {
		int index = 0;
		int readIndex = 0;
		String sv;
		int bufLen	= buf.length;
		
		// Section of the record being read. It is set from the first field after each record end
		// and kept until the next record starts.
		int sectionId			= 0;
		boolean sectionParsed	= false;
		// parameterCount is the position passed as step to the handlers. eventParamIndex counts
		// fields since the last script body, so a body is only used when exactly one name field
		// came before it.
		int objectState			= 0;
		int parameterCount		= 0;
		int eventParamIndex		= 0;
		// 0 while TR entries go to the input map, 1 after the first SEP_THREE of the TR record,
		// when entries go to the output map.
		int trArrayFlag			= 0;
		
		String foEventName		= null;
		fmProperties.foProperties formObject	= null;
		fmProperties.foLayoutProperties listObject	= null;
		
		ArrayList formLayout		= null;
		String layoutName = null;

		String trName								= null;
		fmProperties.trMap trMap						= null;
		
		// Each control byte closes the field that started just after the previous one. Bytes that
		// are not control bytes only extend the current field.
		for (index=0; index<bufLen; index++) {
			switch(buf[index]) {
			case SEP_ONE:
			case SEP_TWO:
			case SEP_THREE:
			case SEP_END:
				// Scanning bytes is safe with UTF-8, because every byte of a multi-byte character
				// has its high bit set and so can never equal one of the four separators, all of
				// which are below 0x80.
				sv = new String(buf, readIndex, index - readIndex, "UTF-8");
				readIndex = index + 1;
				switch (buf[index]) {
				case SEP_ONE:
					// A record end also closes the last field. In the axForm section that is
					// either the last property, at the running position, or the body of the last
					// event.
					if(sectionId == SECTION_AXFORM){
						switch (objectState) {
						case 0:
							addFormProperties(sv, parameterCount);
							break;
						case 1:
							if (eventParamIndex == 1) {
								addFormScript(foEventName, sv);
							}
							break;
						} // state for script
					} else if(sectionId == SECTION_TRINFO) {
						if(trName != null && trName.length() != 0){						
							addTrInfo(trMap, sv, trArrayFlag);
							if(currentForm.m_trInfo == null){
								currentForm.m_trInfo = new HashMap();
							}
							currentForm.m_trInfo.put(trName, trMap);
						}
					} else if (sectionId == SECTION_RTSINFO) {
						//RTS SYMBOLS
						if(sv.length() != 0){						
							// Only the text before the record end is stored as a symbol, and empty
							// text is skipped. m_rtsSymbol must already exist, which the
							// section-name field guarantees.
							currentForm.m_rtsSymbol.add(sv);
						}						
					} else if(sectionId == SECTION_LAYOUT) {
						// The final geometry entry is added, and the list is stored in
						// m_formLayout under its name. A repeated name replaces the earlier list.
						if(layoutName.length() != 0 && formLayout != null){
							fmProperties.formLayout fl = parseLayout(sv);
							
							if(fl != null){
								formLayout.add(fl);
							}
							currentForm.m_formLayout.put(layoutName, formLayout);								
						}						
					} else if (sectionId == SECTION_UNKNOWN) {
						// The control's last pending field is closed according to where the record
						// stopped: a property, an item field (the item is then appended) or an
						// event body.
						switch (objectState) {
						case 1:
							addObjectProperties(formObject, sv, parameterCount);
							break;
						case 3: //Items in 'foLayout'
							addObjectItemProperties(formObject, listObject, sv, parameterCount);
							formObject.m_layout.m_item.add(listObject);
							break;
						case 4:
							if (eventParamIndex == 1) {
								addObjectScript(formObject, foEventName, sv);
							}
							break;
						} // state for script
						// The control joins the form's object list only when its record ends, so a
						// control is never visible to currentForm half-built.
						currentForm.m_object.add(formObject);
					}
					// Every record end resets the per-record state. sectionParsed = false makes
					// the next field be checked as a section name.
					objectState = 0;
					parameterCount = 0;
					eventParamIndex = 0;
					sectionParsed = false;
					break;
				case SEP_TWO:
					// Only a record's first field is tested as a section name. formReserv.valueOf
					// needs an exact, case-sensitive match of a constant name.
					if(!sectionParsed){
						try {
							switch(fmProperties.formReserv.valueOf(sv)){
							case axForm:
								sectionId = SECTION_AXFORM;
								break;
							case RTSINFO:
								sectionId = SECTION_RTSINFO;
								break;
							case TRINFO:
								sectionId = SECTION_TRINFO;
								break;
							case LAYOUT:
								sectionId = SECTION_LAYOUT;
								break;
							}
						} catch (IllegalArgumentException e){
							sectionId = SECTION_UNKNOWN;
						} catch (NullPointerException e){
							sectionId = SECTION_UNKNOWN;
						}
						sectionParsed = true;
					}
					
					// In the axForm section, properties take increasing positions from 0. After
					// the switch to events, each field that is not a body is taken as the event
					// name.
					if(sectionId == SECTION_AXFORM){
						switch (objectState) {
						case 0:
							addFormProperties(sv, parameterCount++);
							break;
						case 1:
							eventParamIndex++;
							foEventName = sv;
							break;
						} // state for script
					}
					else if(sectionId == SECTION_LAYOUT){
						// Field 0 is the section name and starts a new list, field 1 names the
						// layout, and every later field is one comma-separated geometry entry.
						if(parameterCount == 0){
							formLayout = new ArrayList();
						} else if(parameterCount == 1){
							layoutName = sv;
						} else{
							fmProperties.formLayout fl = parseLayout(sv);
							
							if(fl != null){
								formLayout.add(fl);
							}
						}
						parameterCount++;
					} else if(sectionId == SECTION_RTSINFO){
						// parameterCount is never advanced in this section, so every field here
						// only makes sure m_rtsSymbol exists. Symbol text is taken at the record
						// end.
						if(parameterCount == 0){
							if(currentForm.m_rtsSymbol == null ){
								currentForm.m_rtsSymbol = new ArrayList();
							}
						}
					} else if (sectionId == SECTION_UNKNOWN) {
						switch (objectState) {
						// The first field of a control record creates the control and its layout
						// and goes in as step 0. The same text was just tested as a section name
						// and becomes the parse name.
						case 0:
							formObject = new fmProperties.foProperties();
							formObject.m_layout = new fmProperties.foLayoutProperties();
							objectState++;
							addObjectProperties(formObject, sv, parameterCount++);
							break;
						case 1:
							addObjectProperties(formObject, sv, parameterCount++);
							break;
						// Entered after a SEP_END closed the properties or the previous item. Each
						// item starts a new foLayoutProperties whose fields count again from 0.
						case 2: //'foLayout'
							if (formObject.m_layout.m_item == null) {
								formObject.m_layout.m_item = new ArrayList();
							}
							listObject = new fmProperties.foLayoutProperties();
							objectState++;
							addObjectItemProperties(formObject, listObject, sv, parameterCount++);
							break;
						case 3: //'foLayout'
							addObjectItemProperties(formObject, listObject, sv, parameterCount++);
							break;
						// In the event state a SEP_TWO field names the event, and the body follows
						// up to the next SEP_THREE or record end.
						case 4:
							eventParamIndex++;
							foEventName = sv;
							break;
						} // state for script
					} else if (sectionId == SECTION_TRINFO) {
						// Field 0 is the section name and starts a fresh map pair in input mode,
						// and field 1 is the TR name. Later entries are only added when that name
						// is non-empty.
						if(parameterCount == 0){
							trMap = new fmProperties.trMap();
							trMap.m_inmap = new HashMap();
							trMap.m_outmap = new HashMap();
							trArrayFlag = 0;
						}else if(parameterCount == 1){
							trName = sv;
						} else if(trName != null && trName.length() != 0){
							addTrInfo(trMap, sv, trArrayFlag);
						}
						parameterCount++;
					}
					break;
				// SEP_THREE closes a property list or an event body. In the axForm section the
				// first one switches from properties to events.
				case SEP_THREE:
					if(sectionId == SECTION_AXFORM){
						switch (objectState) {
						case 0:
							addFormProperties(sv, parameterCount++);
							objectState++;
							break;
						case 1:
							if (eventParamIndex == 1) {
								addFormScript(foEventName, sv);
							}
							break;
						} // state for script
					} else if (sectionId == SECTION_UNKNOWN) {
						switch (objectState) {
						case 1:
							addObjectProperties(formObject, sv, parameterCount++);
							break;
						case 3: //Items in 'foLayout'
							addObjectItemProperties(formObject, listObject, sv, parameterCount);
							formObject.m_layout.m_item.add(listObject);
							parameterCount = 0;
							break;
						case 4:
							if (eventParamIndex == 1) {
								addObjectScript(formObject, foEventName, sv);
							}
							break;
						} // state for script
						objectState = 4;
					} else if (sectionId == SECTION_TRINFO) {
						addTrInfo(trMap, sv, trArrayFlag);
						trArrayFlag = 1;
					}
					// Resetting here lets the next event be counted from zero, so each
					// name-and-body pair is read on its own.
					eventParamIndex = 0;
					break;
				// SEP_END only matters for control records. It ends the property list (state 1 to
				// 2) or one item (state 3 back to 2), and both restart the step count at 0.
				case SEP_END:
					if (sectionId == SECTION_UNKNOWN) {
						switch (objectState) {
						case 1:
							addObjectProperties(formObject, sv, parameterCount);
							objectState++;
							parameterCount = 0;
							break;
						case 3: //Items in 'foLayout'
							addObjectItemProperties(formObject, listObject, sv, parameterCount);
							formObject.m_layout.m_item.add(listObject);
							objectState = 2;
							parameterCount = 0;
							break;
						}
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Returns null for empty text or fewer than six comma-separated parts, and the callers skip
	 * null results.
	 */
	private fmProperties.formLayout parseLayout(String param){
		if(param.length() == 0){ 
			return null;
		}
		
		// Example: "box1,0,0,100,50,3" gives name "box1", a Rect with left 0, top 0, right 100,
		// bottom 50, and attribute 3. Parts after the sixth are ignored.
		String[] args = param.split(",");
		if (args.length < 6) {
			for (int i = 0; i < args.length; i++)
				args[i] = null;
			return null;
		}
		
		fmProperties.formLayout fl = new fmProperties.formLayout();
		fl.m_name = args[0];		
		// Android's Rect constructor takes left, top, right, bottom, which matches the order of
		// parts 1 to 4.
		fl.m_rect = new Rect(typeChange.getInt(args[1]), typeChange.getInt(args[2]),typeChange.getInt(args[3]), typeChange.getInt(args[4]));
		
		fl.m_attribute = typeChange.getInt(args[5]);			
		
		// Clearing the array slots leaves fl unaffected, because fl keeps its own references to
		// the strings.
		for (int i = 0; i < args.length; i++)
			args[i] = null;
		return fl;		
	}
	
	/**
	 * Parses the buffer with parseForm when it starts with the form signature, else with parseFormEx.
	 */
	void check_version(byte[] buf) throws UnsupportedEncodingException, IllegalAccessException, InvocationTargetException {
		// Needs at least six bytes, because the decoded prefix is always taken at a length of six.
		String str = new String(buf, 0, 6, "UTF-8");
		if (!FORM_SIGNATURE.equals(str)) {
			parseFormEx(buf);
			return;
		}
		parseForm(buf);
	}

	/**
	 * Uses the same separators, sections, objectState transitions and step counting as
	 * parseFormEx. A change to how the format is read has to be made in both methods to keep files
	 * with and without the signature consistent.
	 */
	void parseForm(byte[] buf) throws UnsupportedEncodingException, IllegalAccessException, InvocationTargetException
	{
		int index = 0;
		int readIndex = 0;
		String sv;
		int bufLen	= buf.length;
		
		int sectionId			= 0;
		boolean sectionParsed	= false;
		int objectState			= 0;
		int parameterCount		= 0;
		int eventParamIndex		= 0;
		int trArrayFlag			= 0;
		
		String foEventName		= null;
		fmProperties.foProperties formObject	= null;
		fmProperties.foLayoutProperties listObject	= null;
		
		ArrayList formLayout		= null;
		String layoutName = null;

		String trName								= null;
		fmProperties.trMap trMap						= null;
		
		for (index=0; index<bufLen; index++) {
			switch(buf[index]) {
			case SEP_ONE:
			case SEP_TWO:
			case SEP_THREE:
			case SEP_END:
				// The signature bytes are not skipped. "axForm" is ordinary text until the first
				// control byte, where it becomes a field like any other.
				sv = new String(buf, readIndex, index - readIndex, "UTF-8");
				readIndex = index + 1;
				switch (buf[index]) {
				case SEP_ONE:
					if(sectionId == SECTION_AXFORM){
						switch (objectState) {
						case 0:
							addFormProperties(sv, parameterCount);
							break;
						case 1:
							if (eventParamIndex == 1) {
								addFormScript(foEventName, sv);
							}
							break;
						} // state for script
					} else if(sectionId == SECTION_TRINFO) {
						if(trName != null && trName.length() != 0){						
							addTrInfo(trMap, sv, trArrayFlag);
							if(currentForm.m_trInfo == null){
								currentForm.m_trInfo = new HashMap();
							}
							currentForm.m_trInfo.put(trName, trMap);
						}
					} else if (sectionId == SECTION_RTSINFO) {
						//RTS SYMBOLS
						if(sv.length() != 0){						
							currentForm.m_rtsSymbol.add(sv);
						}						
					} else if(sectionId == SECTION_LAYOUT) {
						// As in parseFormEx, a layout record is only stored once its name field
						// has been read and its list created by field 0.
						if(layoutName.length() != 0 && formLayout != null){
							fmProperties.formLayout fl = parseLayout(sv);
							
							if(fl != null){
								formLayout.add(fl);
							}
							currentForm.m_formLayout.put(layoutName, formLayout);								
						}						
					} else if (sectionId == SECTION_UNKNOWN) {
						switch (objectState) {
						case 1:
							addObjectProperties(formObject, sv, parameterCount);
							break;
						case 3: //Items in 'foLayout'
							addObjectItemProperties(formObject, listObject, sv, parameterCount);
							formObject.m_layout.m_item.add(listObject);
							break;
						case 4:
							if (eventParamIndex == 1) {
								addObjectScript(formObject, foEventName, sv);
							}
							break;
						} // state for script
						// Here too, the control is added to the form only at the record end,
						// whatever state it stopped in.
						currentForm.m_object.add(formObject);
					}
					objectState = 0;
					parameterCount = 0;
					eventParamIndex = 0;
					sectionParsed = false;
					break;
				case SEP_TWO:
					if(!sectionParsed){
						try {
							// A section name that is not a formReserv constant makes the record a
							// control record, which lets any parse name start a control.
							switch(fmProperties.formReserv.valueOf(sv)){
							case axForm:
								sectionId = SECTION_AXFORM;
								break;
							case RTSINFO:
								sectionId = SECTION_RTSINFO;
								break;
							case TRINFO:
								sectionId = SECTION_TRINFO;
								break;
							case LAYOUT:
								sectionId = SECTION_LAYOUT;
								break;
							}
						} catch (IllegalArgumentException e){
							sectionId = SECTION_UNKNOWN;
						} catch (NullPointerException e){
							sectionId = SECTION_UNKNOWN;
						}
						sectionParsed = true;
					}
					
					if(sectionId == SECTION_AXFORM){
						switch (objectState) {
						case 0:
							addFormProperties(sv, parameterCount++);
							break;
						case 1:
							eventParamIndex++;
							foEventName = sv;
							break;
						} // state for script
					}
					else if(sectionId == SECTION_LAYOUT){
						if(parameterCount == 0){
							formLayout = new ArrayList();
						} else if(parameterCount == 1){
							layoutName = sv;
						} else{
							fmProperties.formLayout fl = parseLayout(sv);
							
							if(fl != null){
								formLayout.add(fl);
							}
						}
						parameterCount++;
					} else if(sectionId == SECTION_RTSINFO){
						if(parameterCount == 0){
							if(currentForm.m_rtsSymbol == null ){
								currentForm.m_rtsSymbol = new ArrayList();
							}
						}
					} else if (sectionId == SECTION_UNKNOWN) {
						switch (objectState) {
						case 0:
							// A new control starts with its own empty layout, so fields from the
							// previous control's record never leak into it.
							formObject = new fmProperties.foProperties();
							formObject.m_layout = new fmProperties.foLayoutProperties();
							objectState++;
							addObjectProperties(formObject, sv, parameterCount++);
							break;
						case 1:
							addObjectProperties(formObject, sv, parameterCount++);
							break;
						case 2: //'foLayout'
							if (formObject.m_layout.m_item == null) {
								formObject.m_layout.m_item = new ArrayList();
							}
							listObject = new fmProperties.foLayoutProperties();
							objectState++;
							addObjectItemProperties(formObject, listObject, sv, parameterCount++);
							break;
						case 3: //'foLayout'
							addObjectItemProperties(formObject, listObject, sv, parameterCount++);
							break;
						case 4:
							eventParamIndex++;
							foEventName = sv;
							break;
						} // state for script
					} else if (sectionId == SECTION_TRINFO) {
						if(parameterCount == 0){
							trMap = new fmProperties.trMap();
							trMap.m_inmap = new HashMap();
							trMap.m_outmap = new HashMap();
							trArrayFlag = 0;
						}else if(parameterCount == 1){
							trName = sv;
						} else if(trName != null && trName.length() != 0){
							addTrInfo(trMap, sv, trArrayFlag);
						}
						parameterCount++;
					}
					break;
				case SEP_THREE:
					if(sectionId == SECTION_AXFORM){
						switch (objectState) {
						case 0:
							addFormProperties(sv, parameterCount++);
							objectState++;
							break;
						case 1:
							if (eventParamIndex == 1) {
								addFormScript(foEventName, sv);
							}
							break;
						} // state for script
					} else if (sectionId == SECTION_UNKNOWN) {
						switch (objectState) {
						case 1:
							addObjectProperties(formObject, sv, parameterCount++);
							break;
						case 3: //Items in 'foLayout'
							addObjectItemProperties(formObject, listObject, sv, parameterCount);
							formObject.m_layout.m_item.add(listObject);
							parameterCount = 0;
							break;
						case 4:
							if (eventParamIndex == 1) {
								addObjectScript(formObject, foEventName, sv);
							}
							break;
						} // state for script
						// After any SEP_THREE in a control record, every further field pair is an
						// event name and body.
						objectState = 4;
					} else if (sectionId == SECTION_TRINFO) {
						addTrInfo(trMap, sv, trArrayFlag);
						trArrayFlag = 1;
					}
					eventParamIndex = 0;
					break;
				case SEP_END:
					if (sectionId == SECTION_UNKNOWN) {
						switch (objectState) {
						case 1:
							addObjectProperties(formObject, sv, parameterCount);
							objectState++;
							parameterCount = 0;
							break;
						case 3: //Items in 'foLayout'
							addObjectItemProperties(formObject, listObject, sv, parameterCount);
							formObject.m_layout.m_item.add(listObject);
							// Returning to state 2 lets the next SEP_TWO start another item. The
							// m_item list is created only once per control.
							objectState = 2;
							parameterCount = 0;
							break;
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Set by the constructor. When it is null, readMap skips decryption and parses the raw file
	 * bytes.
	 */
	private axEncrypt decrypter = null;
	
	/**
	 * Reads, decrypts and parses a form file; cached forms are returned as clones.
	 */
	public fmProperties readMap(String formPath, String formName) throws UnsupportedEncodingException, IllegalAccessException, InvocationTargetException {
		byte[] buf;
		// Cleared first, so a cache hit or a fresh parse is the only source of the returned form.
		// The parse rebuilds this field through step 0 of the axForm record.
		currentForm = null;
		
		// Only a form name is looked up. A cached form is returned even when a different formPath
		// is passed.
		if(AxisEnvironments.mapInMemory) {
			currentForm = (fmProperties) formCache.get(formName);
		}
		
		if (currentForm == null) {
			// A null result means the file could not be read, and the caller gets null with no
			// cache entry.
			buf = axFile.readFile(context, formPath, "form", formName);
			if (buf == null) {
				return null;
			}
			// Decrypted bytes are used only when axdecrypt returns a positive value. Otherwise the
			// raw bytes are parsed, so unencrypted files still load. The output buffer is the same
			// size as the input.
			if(decrypter != null) {
				byte[] decData = new byte[buf.length];
				if(decrypter.axdecrypt(buf, buf.length, decData) > 0)
					buf = decData;
			}
			
			// Only the first path is kept. Includes read later resolve against it even if this
			// parser is later asked for forms in other folders.
			if (formDir == null) {
				formDir = formPath;
			}
	
			check_version(buf);
			// The freshly parsed form is stored as the template, and callers only ever receive the
			// result of clone().
			if(AxisEnvironments.mapInMemory) {
				formCache.put(formName, currentForm);
			}
		}
		
		if (AxisEnvironments.mapInMemory) {
			// With caching on, each caller gets currentForm.clone() rather than the cached
			// template itself. With caching off, the parsed object is returned directly.
			return (fmProperties)currentForm.clone();
		} else {
			return currentForm;
		}
	}

    /**
     * For every control handler, step is the field's position in the control's property list: 0 is
     * the parse name, 1 the name, and 2 to 5 the left, top, right and bottom edges. Positions with
     * no case are ignored, and the numbering differs from one handler to the next.
     */
    public void addaxBoxProperties(fmProperties.foProperties item, String s, int step) {
        switch (step) {
            //classname
            case 0: 			
                item.m_className	= s;
                item.m_classType = CT_AXBOX;
                // Step 0 has to create the Rect, because steps 2 to 5 write into it without a null
                // check.
                item.m_layout.m_rect = new Rect();
                break;
            
            //name
            case 1: 			
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                 
            //left
            case 2: 			
            	item.m_layout.m_rect.left = typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top = typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right = typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom = typeChange.getInt(s);
                break;                 
            //lineThick
            case 6:
            	item.m_layout.m_lineThick = typeChange.getInt(s);
            	// A line thickness widens a zero-width or zero-height box so it still covers an
            	// area. Example: left 10 and right 10 with thickness 2 give right 12. This relies
            	// on steps 2 to 5 arriving before step 6.
            	if(item.m_layout.m_rect.left == item.m_layout.m_rect.right) {
            		item.m_layout.m_rect.right += item.m_layout.m_lineThick;
            	}
            	if(item.m_layout.m_rect.top == item.m_layout.m_rect.bottom) {
            		item.m_layout.m_rect.bottom += item.m_layout.m_lineThick;
            	}
                break;                  
            //properties
            case 7: 			
            	item.m_layout.m_properties = typeChange.getLong(s);
                break;                 
            //attribute
            case 8: 			
            	item.m_layout.m_attribute = typeChange.getLong(s);
                break;  
            //paintColor
            case 9:
            	item.m_layout.m_paintColor = typeChange.getLong(s);
                break;
            //textColor
            case 10: 			
            	item.m_layout.m_textColor = typeChange.getLong(s);
                break;  
            //alpha
            case 11:
            	item.m_layout.m_alpha = typeChange.getInt(s);
                break;                    
                
            default:
                break;
        }
    }
    
    /**
     * Button properties. Steps 6 and 7 hold the caption data and background image, and 9 to 24
     * cover alignment, font, colours, tab order, alpha, option image and margin. Step 11 has no
     * case.
     */
    public void addaxButtonProperties(fmProperties.foProperties item, String s, int step) {
        switch (step) {
            //classType
            case 0: 			
            	item.m_className	= s;
            	item.m_classType	= CT_AXBUTTON;
            	item.m_layout.m_rect = new Rect();
                break;
            
            //name
            case 1: 			
                item.m_name			        = s;
                item.m_layout.m_name     	= s;
                break;                 
            //left
            case 2: 			
            	item.m_layout.m_rect.left	= typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            //data
            case 6: 			
            	item.m_layout.m_data		= s;
                break;                 
            //backImage
            case 7: 			
            	item.m_layout.m_backImage	= s;
                break; 
            case 8: 			
            	// Stored on the control itself rather than on its layout, like m_tabOrder.
            	item.m_voiceover			= s;
                break; 
            //dataAlignment
            case 9: 			
            	item.m_layout.m_dataAlignment = typeChange.getInt(s);
                break; 
            //fontName
            case 10: 			
            	item.m_layout.m_fontName	= s;
                break;                  
            //fontStyle
            case 12: 			
            	item.m_layout.m_fontStyle	= typeChange.getInt(s);
                break; 
            //properties
            case 13: 			
            	item.m_layout.m_properties	= typeChange.getLong(s);
                break; 
            //imagealign
            case 14:
            	item.m_layout.m_imageAlign	= typeChange.getInt(s);
                break;             
            //attribute
            case 15: 			
            	item.m_layout.m_attribute	= typeChange.getLong(s);
                break; 
            //paintColor
            case 16: 			
            	item.m_layout.m_paintColor	= typeChange.getLong(s);
                break; 
            //textColor
            case 17: 			
            	item.m_layout.m_textColor	= typeChange.getLong(s);
            	// The highlight text colour starts as the text colour. Because steps arrive in
            	// increasing order, step 24 can still replace it afterwards.
            	item.m_layout.m_hTextColor	= item.m_layout.m_textColor;
                break;
            case 18: 			
            	item.m_tabOrder	= typeChange.getInt(s);
                break;
            case 19: 			
            	item.m_layout.m_sPaintColor	= typeChange.getLong(s);
                break;
            case 20: 			
            	item.m_layout.m_fontSize	= typeChange.getInt(s);
                break;
            case 21: 			
            	item.m_layout.m_alpha		= typeChange.getInt(s);
                break;                
            case 22: 			
            	item.m_layout.m_optionImage	= s;
                break;
            case 23: 			
            	item.m_layout.m_Margin		= s;
                break;    
            case 24: 			
            	item.m_layout.m_hTextColor	= typeChange.getLong(s);
                break;
            default:
                break;
        }
    }
    
    /**
     * Check box properties. The layout is the same as the button's up to step 12, after which
     * every step is one higher because step 13 carries the group flag.
     */
    public void addaxCheckProperties(fmProperties.foProperties item, String s, int step) {
        
    	switch (step) {
            //classname
            case 0: 			
            	item.m_className	= s;
            	item.m_classType    = CT_AXCHECK;
            	item.m_layout.m_rect = new Rect();
                break;
            
            //name
            case 1: 			
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                
            //left
            case 2: 			
            	item.m_layout.m_rect.left		= typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            //data
            case 6: 			
            	item.m_layout.m_data		= s;
                break;                 
            //backImage
            case 7: 			
            	item.m_layout.m_backImage	= s;
                break;                 
            case 8: 			
            	item.m_voiceover			= s;
                break;                 
            //dataAlignment
            case 9: 			
            	item.m_layout.m_dataAlignment = typeChange.getInt(s);
                break; 
            //fontName
            case 10: 			
            	item.m_layout.m_fontName	= s;
                break;               
            //fontStyle
            case 12: 			
            	item.m_layout.m_fontStyle	= typeChange.getInt(s);
                break;
            case 13: 			
            	// Only the value 1 sets m_length. Any other value leaves it at whatever the layout
            	// already held.
            	if(typeChange.getInt(s) == 1)
            		item.m_layout.m_length	= 1;// groupId
                break;          
            
            //properties
            case 14: 			
            	item.m_layout.m_properties	= typeChange.getLong(s);
                break;             
            //imagealign
            case 15:
            	item.m_layout.m_imageAlign	= typeChange.getInt(s);
                break;             
            //attribute
            case 16: 			
            	item.m_layout.m_attribute	= typeChange.getLong(s);
                break;   
			//paintColor
            case 17: 			
            	item.m_layout.m_paintColor	= typeChange.getLong(s);
                break;
            //textColor
            case 18: 			
            	item.m_layout.m_textColor	= typeChange.getLong(s);
            	item.m_layout.m_hTextColor	= item.m_layout.m_textColor;
                break;
            case 19: 			
            	item.m_tabOrder	= typeChange.getInt(s);
                break;
            case 20: 			
            	item.m_layout.m_fontSize	= typeChange.getInt(s);
                break;
            case 21: 			
            	item.m_layout.m_alpha		= typeChange.getInt(s);
                break;
            //option image
            case 22: 			
            	item.m_layout.m_optionImage	= s;
                break;
            //margin for border attribute
            case 23: 			
            	item.m_layout.m_Margin	= s;
                break;
            case 24: 			
            	item.m_layout.m_hTextColor	= typeChange.getLong(s);
                break;
            default:
                break;
        }
    }
    
    /**
     * Combo box properties. Steps 6 to 14 hold length, entry count, visible count, selected index,
     * kind, head, data and background image. Font, colours and images follow at higher positions,
     * with several gaps that are ignored.
     */
    public void addaxComboProperties(fmProperties.foProperties item, String s, int step) {
        switch (step) {
            //classname
            case 0: 			
            	item.m_className	= s;
            	item.m_classType	= CT_AXCOMBO;
            	item.m_layout.m_rect = new Rect();
                break;
            //name
            case 1: 			
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                 
            //left
            case 2: 			
            	item.m_layout.m_rect.left	= typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            //length
            case 6: 			
            	item.m_layout.m_length		= typeChange.getInt(s);
                break;                 
            //entryCount
            case 7: 			
            	item.m_layout.m_entryCount	= typeChange.getInt(s);
                break;                 
            //visibleCount
            case 8: 			
            	item.m_layout.m_visibleCount	= typeChange.getInt(s);
                break;    
            //selIndex
            case 9: 			
            	item.m_layout.m_selIndex	= typeChange.getInt(s);
                break;
            case 11: 			
            	item.m_layout.m_kind		= typeChange.getInt(s);
                break;
            //head
            case 12: 			
            	item.m_layout.m_head		= s;
                break;
            //data
            case 13: 			
            	item.m_layout.m_data		= s;
                break;
            //backImage
            case 14: 			
            	item.m_layout.m_backImage	= s;
                break;
            //fontName
            case 17: 			
            	item.m_layout.m_fontName	= s;
                break;
            //fontStyle
            case 19: 			
            	item.m_layout.m_fontStyle	= typeChange.getInt(s);
                break;
            //properties
            case 20: 			
            	item.m_layout.m_properties	= typeChange.getLong(s);
                break;
            //attribute
            case 21: 			
            	item.m_layout.m_attribute	= typeChange.getLong(s);
                break;
            //subAttribute
            case 22: 			
            	item.m_layout.m_subAttribute	= typeChange.getLong(s);
                break;
            //paintColor
            case 23: 			
            	item.m_layout.m_paintColor	= typeChange.getLong(s);
                break;
            //textColor
            case 24: 			
            	item.m_layout.m_textColor	= typeChange.getLong(s);
            	// As with buttons, the highlight text colour follows the text colour unless step
            	// 39 sets it separately.
            	item.m_layout.m_hTextColor	= item.m_layout.m_textColor;
                break;
            case 25: 			
            	item.m_tabOrder	= typeChange.getInt(s);
                break;
            case 29: 			
            	item.m_layout.m_sPaintColor	= typeChange.getLong(s);
                break;
            case 30: 			
            	item.m_layout.m_fontSize	= typeChange.getInt(s);
                break;
            case 31: 			
            	item.m_layout.m_alpha		= typeChange.getInt(s);
                break;
            case 32: 			
            	item.m_layout.m_dataAlignment	= typeChange.getInt(s);
                break;
            //comboImage
            case 33: 			
            	item.m_layout.m_optionImage		= s;
                break;
            //comboListImage
            case 34: 			
            	item.m_layout.m_listImage	= s;
                break;
            //comboItemImage
            case 35: 			
            	item.m_layout.m_itemImage	= s;
                break;
            //hPaintColor
            case 36: 			
            	item.m_layout.m_hPaintColor	= typeChange.getLong(s);
                break;   
            //sTextColor
            case 37: 			
            	item.m_layout.m_sTextColor = typeChange.getLong(s);
                break;
            //margin for border attribute
            case 38:
            	item.m_layout.m_Margin = s;
                break;
            case 39: 			
            	item.m_layout.m_hTextColor	= typeChange.getLong(s);
                break;
            default:
                break;
        }
            
    };
    
    /**
     * Custom control properties. Unlike the other handlers, step 0 does not store the class name;
     * it arrives at step 9 instead.
     */
    public void addaxControlProperties(fmProperties.foProperties item, String s, int step) {
        switch (step) {
            //classType
            case 0:    
            	item.m_classType = CT_CUSTOM;
            	item.m_layout.m_rect = new Rect();
            	break;
            //name
            case 1: 			
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                 
            //left
            case 2: 			
            	item.m_layout.m_rect.left		= typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            case 6: 			
            	item.m_layout.m_properties	= typeChange.getLong(s);
                break;
            case 7: 			
            	item.m_layout.m_attribute	= typeChange.getLong(s);
                break;
            case 8: 			
            	item.m_layout.m_subAttribute	= typeChange.getLong(s);
                break;
            case 9: 			
            	item.m_className					= s;
                break;
            case 10: 			
            	item.m_layout.m_data		= s;
                break;
            case 12: 			
            	item.m_layout.m_fontName	= s;
                break;
            case 14: 			
            	item.m_layout.m_fontStyle	= typeChange.getInt(s);
                break;
            case 15: 			
            	item.m_layout.m_paintColor	= typeChange.getLong(s);
                break;
            case 16: 			
            	item.m_layout.m_textColor	= typeChange.getLong(s);
                break;
            case 17: 			
            	item.m_tabOrder	= typeChange.getInt(s);
                break;
            case 21: 			
            	item.m_layout.m_fontSize	= typeChange.getInt(s);
                break;
            case 22: 			
            	// The up-limit colour defaults to the up colour and the down-limit colour to the
            	// down colour. Steps 26 and 27 can replace them later in the same record.
            	item.m_layout.m_upColor		= typeChange.getLong(s);
            	item.m_layout.m_upLimitColor = item.m_layout.m_upColor;
                break;
            case 23: 			
				item.m_layout.m_downColor = typeChange.getLong(s);
				item.m_layout.m_downLimitColor = item.m_layout.m_downColor;
                break;
            case 24: 	
            	// A blank field leaves m_rts unchanged instead of passing blank text to
            	// typeChange.getInt.
            	if(s.trim().length() > 0)
            		item.m_layout.m_rts = typeChange.getInt(s);
                break;
            case 25: 			
            	item.m_layout.m_alpha	= typeChange.getInt(s);
                break;
            case 26: 			
            	item.m_layout.m_upLimitColor	= typeChange.getLong(s);
                break;
            case 27: 			
                item.m_layout.m_downLimitColor	= typeChange.getLong(s);
                break;
            default:
                break;
        }
    }
    
    /**
     * Edit field properties. This is the longest list, ending at step 42, and it is the only
     * handler that also stores an encryption key on the control.
     */
    public void addaxEditProperties(fmProperties.foProperties item, String s, int step) {
        switch (step) {
            //classname
            case 0:    
            	item.m_className    = s;
            	item.m_classType    = CT_AXEDIT;
            	item.m_layout.m_rect = new Rect();
            	// The blink paint colour starts as the form's flash colour and is replaced at step
            	// 38 when that field is present.
            	item.m_layout.m_bPaintColor = currentForm.m_flashColor;
            	break;
            
            //name
            case 1: 			
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                 
            //left
            case 2: 			
            	item.m_layout.m_rect.left	= typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            //length
            case 6: 			
            	item.m_layout.m_length		= typeChange.getInt(s);
                break;                 
            //kind
            case 7: 			
            	item.m_layout.m_kind		= typeChange.getInt(s);
                break;                 
            //digit
            case 8: 			
            	item.m_layout.m_digit		= typeChange.getInt(s);
                break;    
            //properties
            case 9: 			
            	item.m_layout.m_properties		= typeChange.getLong(s);
                break;
            //data
            case 10: 			
            	item.m_layout.m_data		= s;
                break;
            //backImage
            case 11: 			
            	item.m_layout.m_backImage	= s;
                break;
            //hint
            case 12: 			
            	item.m_layout.m_hint	= s;
                break;
            case 14:
            	// The -1 branch only applies when a null string is passed in directly.
            	item.m_layout.m_imageAlign	= (s != null) 	?
            								typeChange.getInt(s) : -1;
                break;
            //encryptKey
            case 15: 			
            	item.m_encryptKey	= s;
                break;
            //editFormat
            case 16: 			
            	item.m_layout.m_editFormat	= s;
                break;
            case 17: 			
            	item.m_layout.m_upColor= typeChange.getLong(s);
            	// The up-limit colour tracks the up colour until step 41 overrides it. The
            	// down-limit colour behaves the same with steps 18 and 42.
            	item.m_layout.m_upLimitColor	= item.m_layout.m_upColor;
                break;
            case 18: 			
            	item.m_layout.m_downColor = typeChange.getLong(s);
            	item.m_layout.m_downLimitColor	= item.m_layout.m_downColor;
                break;
            case 19: 			
            	item.m_layout.m_fontName	= s;
                break;
            case 21: 			
            	item.m_layout.m_fontStyle	= typeChange.getInt(s);
                break;
            case 22: 			
            	item.m_layout.m_attribute	= typeChange.getLong(s);
                break;
            case 23: 			
            	item.m_layout.m_subAttribute	= typeChange.getLong(s);
                break;
            case 24: 			
            	item.m_layout.m_paintColor	= typeChange.getLong(s);
                break;
            case 25: 			
            	item.m_layout.m_textColor	= typeChange.getLong(s);
                break;
            case 26: 			
            	item.m_tabOrder	= typeChange.getInt(s);
                break;
            case 30: 			
            	item.m_layout.m_border	= typeChange.getInt(s);
                break;
            //hPaintColor
            case 31: 			
            	item.m_layout.m_hPaintColor	= typeChange.getLong(s);
                break;   
            case 32: 	
            	if(s.trim().length() > 0)
            		item.m_layout.m_rts = typeChange.getInt(s);
                break;
            case 33: 			
            	item.m_layout.m_fontSize	= typeChange.getInt(s);
                break;
            case 34: 			
            	item.m_layout.m_alpha	= typeChange.getInt(s);
                break;
            case 35: 			
            	item.m_layout.m_dataAlignment	= typeChange.getInt(s);
                break;
            case 36: 			
            	item.m_layout.m_domino	= s;
                break;
            //margin for border attribute
            case 37:
            	item.m_layout.m_Margin = s;
                break;
            case 38: 			
            	item.m_layout.m_bPaintColor = typeChange.getLong(s);
                break;
            case 39: 			
            	item.m_layout.m_blinkStyle = typeChange.getInt(s);
                break;
            case 40:
            	item.m_layout.m_hTextColor	= typeChange.getLong(s);
                break;
            case 41: 			
            	item.m_layout.m_upLimitColor= typeChange.getLong(s);
                break;
            case 42:
            	item.m_layout.m_downLimitColor	= typeChange.getLong(s);
                break;
            default:
                break;
        }
    }
    
    /**
     * Grid-ex properties. Rows, cell height, entry and column counts come first, then colours,
     * edit flag, font, fixed rows and columns, head height and selection style. Its columns arrive
     * as items through addaxGridExItem.
     */
    public void addaxGridExProperties(fmProperties.foProperties item, String s, int step) {
        switch (step) {
            //classname
        	case 0:
            	item.m_className    = s;
            	item.m_classType	= CT_AXGRIDEX;
            	item.m_layout.m_rect = new Rect();
            	// Defaults to the form's flash colour, which step 37 can override.
            	item.m_layout.m_bPaintColor = currentForm.m_flashColor;
                break;
              
            //name
            case 1: 			
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                 
            //left
            case 2: 			
            	item.m_layout.m_rect.left	= typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            //visibleCount
            case 6: 			
            	item.m_layout.m_visibleCount	= typeChange.getInt(s);
                break;  
            //cellHeight
            case 7: 			
            	item.m_layout.m_cellHeight	= typeChange.getInt(s);
                break;  
            case 8: 			
            	item.m_layout.m_entryCount	= typeChange.getInt(s);
                break;  
            case 9: 			
            	item.m_layout.m_colCount	= typeChange.getInt(s);
                break;  
            
            //paintColor
            case 10: 			
            	item.m_layout.m_paintColor	= typeChange.getLong(s);
                break;  
            //hPaintColor
            case 12: 			
            	item.m_layout.m_hPaintColor = typeChange.getLong(s);
                break;  
            //sPaintColor
            case 13: 			
            	item.m_layout.m_sPaintColor = typeChange.getLong(s);
                break;  
            
            case 14: 			
            	item.m_layout.m_isEdit		= typeChange.getInt(s);
                break;  
            case 15: 			
            	item.m_layout.m_fontName	= s;
                break;    
            case 17: 			
            	item.m_layout.m_fontStyle	= typeChange.getInt(s);
                break; 
            case 19: 			
            	item.m_layout.m_properties	= typeChange.getLong(s);
                break; 
            case 20: 			
            	item.m_layout.m_subAttribute	= typeChange.getLong(s);
                break;
            case 21: 			
            	item.m_tabOrder	= typeChange.getInt(s);
                break;
            case 25: 			
            	item.m_layout.m_fixedRow	= typeChange.getInt(s);
                break;
            case 26: 			
            	item.m_layout.m_fixedColumn	= typeChange.getInt(s);
                break;
            case 27: 			
            	item.m_layout.m_headHeight	= typeChange.getInt(s);
                break;
            case 28: 			
            	item.m_layout.m_selIndex = typeChange.getInt(s);
                break;		
            case 29: 			
            	item.m_layout.m_textColor = typeChange.getLong(s);
                break;
            case 30: 			
            	item.m_layout.m_sTextColor = typeChange.getLong(s);
                break;
            case 31: 			
            	item.m_layout.m_fontSize = typeChange.getInt(s);
                break;
            case 32: 			
            	item.m_layout.m_alpha = typeChange.getInt(s);
                break;	
            case 33: 			
            	item.m_layout.m_backImage	= s;
                break;
            case 34: 			
            	item.m_layout.m_selectionStyle = typeChange.getInt(s);
                break;
            case 35: 			
            	item.m_layout.m_optionType = typeChange.getInt(s);
                break;
            case 36: 			
            	item.m_layout.m_optionImage		= s;
                break;
            case 37: 			
            	item.m_layout.m_bPaintColor= typeChange.getLong(s);
                break;
            //margin for border attribute
            case 38:
            	item.m_layout.m_Margin = s;
                break;
            case 39: 			
            	item.m_layout.m_blinkStyle = typeChange.getInt(s);
                break;
            default:
                break;
        }
    }
    
    /**
     * One grid-ex column. step counts from 0 again for each item. Fields reach this method through
     * addObjectItemProperties, either from the class-type switch or by reflection on its name.
     */
    public void addaxGridExItem(fmProperties.foLayoutProperties item, String s, int step) {
        switch (step) {
        	//name
            case 0: 			
                item.m_name 		= s;
                // Each column gets its own Rect, because step 2 writes its right edge.
                item.m_rect 		= new Rect();
                break;
            //length
            case 1: 			
                item.m_length	    = typeChange.getInt(s);
                break;                 
            //right
            case 2:                 
            	// Only the right edge is set, and the column's left, top and bottom stay 0.
            	item.m_rect.right   = typeChange.getInt(s);
                break;                 
            case 4: 			
            	item.m_head			= s;
                break;                 
            case 5: 			
            	item.m_headAlignment = typeChange.getInt(s);
                break;
            //dataAlignment
            case 6: 			
                item.m_dataAlignment = typeChange.getInt(s);                 
                break;
            case 7: 			
            	item.m_hPaintColor	= typeChange.getLong(s);
                break;
            case 8: 			
            	item.m_hTextColor	= typeChange.getLong(s);
                break;
            //digit
            case 9: 			
            	item.m_digit        = typeChange.getInt(s);
                break;                 
            //kind
            case 10: 			
            	item.m_kind         = typeChange.getInt(s);
                break;                 
            //attribute
            case 12: 			
            	item.m_attribute	= typeChange.getLong(s);
                break;                 
            case 13: 			
            	item.m_subAttribute	= typeChange.getLong(s);
                break;                 
            case 14: 			
            	item.m_paintColor   = typeChange.getLong(s);
                break;   
            case 15: 			
            	item.m_textColor	= typeChange.getLong(s);
                break;
            case 16: 			
            	item.m_domino	= s;
                break;
            //properties
            case 17: 			
            	item.m_properties	= typeChange.getLong(s);
                break;   
            case 18: 			
            	item.m_editFormat = s;    
                break;
            case 19: 			
            	item.m_upColor	    = typeChange.getLong(s);
            	item.m_upLimitColor	= item.m_upColor;
                break;
            case 20: 			
            	item.m_downColor    = typeChange.getLong(s);
            	item.m_downLimitColor	= item.m_downColor;
                break;
            case 22: 			
            	item.m_gridComboText= s;
                break;
            // Steps 23, 24, 25 and 37 all write m_data, but only when non-blank, so the last
            // non-blank one in field order wins. Steps 23 to 25 store the trimmed text, while step
            // 37 keeps the untrimmed text.
            case 23: 
            	s = s.trim();
            	if (s.length() > 0)
            		item.m_data = s;
            	break;    
            case 24: 
            	s = s.trim();
            	if (s.length() > 0)
            		item.m_data = s;
            	break;  
            case 25: 			
            	s = s.trim();
            	if (s.length() > 0)
            		item.m_data = s;
                break;
            case 26: 			
            	item.m_backImage = s;
                break;
            case 27: 			
            	if(s.trim().length() > 0)
            		item.m_rts = typeChange.getInt(s);
                break;
            case 28: 			
            	item.m_cellKind = typeChange.getInt(s);
                break;            
            case 29: 			
            	item.m_fontName = s;
                break;
            case 30: 			
            	item.m_fontSize = typeChange.getInt(s);
                break;
            case 31: 			
            	item.m_fontStyle = typeChange.getInt(s);
                break;
            case 32: 			
                item.m_hint = s;
                break;                                  
            case 33: 			
                item.m_optionImage = s;
                break;    
            case 34: 			
                item.m_cellHeight = typeChange.getInt(s);
                break;                  
            case 35: 			
                item.m_headHeight = typeChange.getInt(s);
                break;    
            case 36: 			
                // A non-blank step 36 replaces the domino value set at step 16. A blank one keeps
                // it.
                if(s.trim().length() > 0)
                	item.m_domino = s;
                break;    
            case 37: 		
                if (s.trim().length() > 0)
                	item.m_data = s;
                break;                     
            //Margin
            case 38: 			
            	item.m_Margin = s;
                break;     
            case 39: 			
            	item.m_chartlimit = typeChange.getInt(s);
                break;    
            case 40: 			
            	item.m_upLimitColor = typeChange.getLong(s);
                break;                 
            case 41: 			
                item.m_downLimitColor = typeChange.getLong(s);
                break;                                       
            default:
                break;
        }
    }
  
    /**
     * One plain grid column. Step numbers match addaxGridExItem for the fields it shares; the
     * positions it lacks, such as 22 to 26 and 28 to 37, are ignored.
     */
    public void addaxGridItem(fmProperties.foLayoutProperties item, String s, int step) {
        switch (step) {
        	//name
            case 0: 			
                item.m_name 		= s;
                item.m_rect 		= new Rect();
                break;
            //length
            case 1: 			
                item.m_length	    = typeChange.getInt(s);
                break;                 
            //right
            case 2:                 
            	item.m_rect.right   = typeChange.getInt(s);
                break;                 
            case 4: 			
            	item.m_head			= s;
                break;                 
            case 5: 			
            	item.m_headAlignment = typeChange.getInt(s);
                break;
            //dataAlignment
            case 6: 			
                item.m_dataAlignment = typeChange.getInt(s);                 
                break;
            case 7: 			
            	item.m_hPaintColor	= typeChange.getLong(s);
                break;
            case 8: 			
            	item.m_hTextColor	= typeChange.getLong(s);
                break;
            //digit
            case 9: 			
            	item.m_digit        = typeChange.getInt(s);
                break;                 
            //kind
            case 10: 			
            	item.m_kind         = typeChange.getInt(s);
                break;                 
            //attribute
            case 12: 			
            	item.m_attribute	= typeChange.getLong(s);
                break;                 
            case 13: 			
            	item.m_subAttribute	= typeChange.getLong(s);
                break;                 
            case 14: 			
            	item.m_paintColor   = typeChange.getLong(s);
                break;   
            case 15: 			
            	item.m_textColor	= typeChange.getLong(s);
                break;
            case 16: 			
            	item.m_domino	= s;
                break;
            //properties
            case 17: 			
            	item.m_properties	= typeChange.getLong(s);
                break;   
            case 18: 			
            	item.m_editFormat = s;    
                break;
            case 19: 			
            	item.m_upColor	    = typeChange.getLong(s);
            	// The limit colours follow the up and down colours unless steps 40 and 41 set them
            	// later.
            	item.m_upLimitColor = item.m_upColor;
                break;
            case 20: 			
            	item.m_downColor    = typeChange.getLong(s);
            	item.m_downLimitColor = item.m_downColor;
                break;
            case 27: 			
            	if(s.trim().length() > 0)
            		item.m_rts = typeChange.getInt(s);
                break;
            case 33: 			
                item.m_optionImage = s;
                break;   
            //margin
            case 38: 			
            	item.m_Margin = s;
                break;        
            case 40: 			
            	item.m_upLimitColor= typeChange.getLong(s);
                break;                 
            case 41: 			
                item.m_downLimitColor= typeChange.getLong(s);
                break;                                       
            default:
                break;
        }
    }
    
    /**
     * Plain grid properties. Step numbers match addaxGridExProperties field for field, but the
     * class type is CT_AXGRID, so items go to addaxGridItem.
     */
    public void addaxGridProperties(fmProperties.foProperties item, String s, int step) {
        switch (step) {
        	//classType
            case 0:
            	item.m_className    = s;
            	item.m_classType    = CT_AXGRID;
            	item.m_layout.m_rect = new Rect();
            	// The blink paint colour defaults to the form's flash colour, with step 37 as the
            	// override.
            	item.m_layout.m_bPaintColor = currentForm.m_flashColor;
               
                break;           
            //name
            case 1: 			
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                 
            //left
            case 2: 			
            	item.m_layout.m_rect.left	= typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            //visibleCount
            case 6: 			
            	item.m_layout.m_visibleCount	= typeChange.getInt(s);
                break;
            //cellHeight
            case 7: 			
            	item.m_layout.m_cellHeight	= typeChange.getInt(s);
                break;
            //entryCount
            case 8: 			
            	item.m_layout.m_entryCount	= typeChange.getInt(s);
                break;
            //colCount
            case 9: 			
            	item.m_layout.m_colCount	= typeChange.getInt(s);
                break;  
            case 10: 			
            	item.m_layout.m_paintColor	= typeChange.getLong(s);
                break;
            case 12: 			
            	item.m_layout.m_hPaintColor	= typeChange.getLong(s);
                break;
            case 13: 			
            	item.m_layout.m_sPaintColor	= typeChange.getLong(s);
                break;		
            case 14: 			
            	item.m_layout.m_isEdit		= typeChange.getInt(s);
                break;		
            case 15: 			
            	item.m_layout.m_fontName	= s;
                break;            
            case 17: 			
            	item.m_layout.m_fontStyle	= typeChange.getInt(s);
                break;
            case 19: 			
            	item.m_layout.m_properties	= typeChange.getLong(s);
                break; 
            case 20: 			
            	item.m_layout.m_subAttribute	= typeChange.getLong(s);
                break;	
            case 21: 			
            	item.m_tabOrder	= typeChange.getInt(s);
                break;	
            case 25: 			
            	item.m_layout.m_fixedRow = typeChange.getInt(s);
                break;
            case 26: 			
            	item.m_layout.m_fixedColumn = typeChange.getInt(s);
                break;
            case 27: 			
            	item.m_layout.m_headHeight = typeChange.getInt(s);
                break;
            case 28: 			
            	item.m_layout.m_selIndex = typeChange.getInt(s);
                break;		
            case 29: 			
            	item.m_layout.m_textColor = typeChange.getLong(s);
                break;
            case 30: 			
            	item.m_layout.m_sTextColor = typeChange.getLong(s);
                break;
            case 31: 			
            	item.m_layout.m_fontSize = typeChange.getInt(s);
                break;
            case 32: 			
            	item.m_layout.m_alpha = typeChange.getInt(s);
                break;
            //backImage
            case 33: 			
            	item.m_layout.m_backImage	= s;
                break;
            case 34: 			
            	item.m_layout.m_selectionStyle = typeChange.getInt(s);
                break;
            case 35: 			
            	item.m_layout.m_optionType = typeChange.getInt(s);
                break;
            case 36: 			
            	item.m_layout.m_optionImage		= s;
                break;
            case 37: 			
            	item.m_layout.m_bPaintColor= typeChange.getLong(s);
                break;
            //margin for border attribute
            case 38:
            	item.m_layout.m_Margin = s;
                break;
            case 39: 			
            	item.m_layout.m_blinkStyle = typeChange.getInt(s);
                break;
            default:
                break;
        }
    }

    /**
     * Image view properties. Step 6 is skipped, and 7 to 14 give background image, voiceover text,
     * properties, alignment, paint colour, border, highlight colour and alpha.
     */
    public void addaxImageViewProperties(fmProperties.foProperties item, String s, int step) {
        
        switch (step) {
            
            //classType
            case 0:
            	item.m_className = s;
            	item.m_classType = CT_AXIMAGEVIEW;
            	item.m_layout.m_rect = new Rect();
                break;
               
            //name
            case 1: 			
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                 
            //left
            case 2: 			
            	item.m_layout.m_rect.left	= typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            case 7: 			
            	item.m_layout.m_backImage = s;
                break;                 
            case 8: 			
            	item.m_voiceover	= s;
                break;                 
            case 9: 			
            	item.m_layout.m_properties = typeChange.getLong(s);
                break;
            case 10: 			
            	item.m_layout.m_imageAlign = typeChange.getInt(s);
                break;
            case 11: 			
            	item.m_layout.m_paintColor = typeChange.getLong(s);
                break;                
            case 12: 			
            	item.m_layout.m_border = typeChange.getInt(s);
                break;
            //hPaintColor
            case 13: 			
            	item.m_layout.m_hPaintColor	= typeChange.getLong(s);
                break;       
            case 14: 			
            	item.m_layout.m_alpha = typeChange.getInt(s);
                break;
            default:
                break;
        }
    }
	
    /**
     * Label properties. Data comes at step 6, then properties, image alignment, background image,
     * voiceover, alignment, font, attribute, colours, border, size, alpha and margin. Step 13 is
     * ignored.
     */
    public void addaxLabelProperties(fmProperties.foProperties item, String s, int step) {
        
        switch (step) {
        
            //classType
            case 0: 			
            	item.m_className = s;
            	item.m_classType = CT_AXLABEL;
            	item.m_layout.m_rect = new Rect();
                break;
               
            //name
            case 1: 			
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                  
            //left
            case 2: 			
            	item.m_layout.m_rect.left	= typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            case 6: 			
            	item.m_layout.m_data 	= s;
                break;                 
            case 7: 			
            	item.m_layout.m_properties	= typeChange.getLong(s);
                break;                 
            case 8: 			
            	item.m_layout.m_imageAlign = typeChange.getInt(s);
                break;     
            case 9: 			
            	item.m_layout.m_backImage = s;
                break;
            case 10: 			
            	item.m_voiceover		= s;
                break;
            case 11: 			
            	item.m_layout.m_dataAlignment = typeChange.getInt(s);
                break;
            case 12: 			
            	item.m_layout.m_fontName	= s;
                break;
           
            case 14: 			
            	item.m_layout.m_fontStyle	= typeChange.getInt(s);
                break; 
			case 15: 			
            	item.m_layout.m_attribute	= typeChange.getLong(s);
                break;	
            case 16: 			
            	item.m_layout.m_paintColor = typeChange.getLong(s);
                break; 
			case 17: 			
				item.m_layout.m_textColor	= typeChange.getLong(s);
                break;	
			case 18: 			
				item.m_layout.m_border = typeChange.getInt(s);
                break;	
            //hPaintColor
            case 19: 			
            	item.m_layout.m_hPaintColor	= typeChange.getLong(s);
                break;    
            case 20: 			
            	item.m_layout.m_fontSize	= typeChange.getInt(s);
                break;
            case 21: 			
            	item.m_layout.m_alpha = typeChange.getInt(s);
                break;
            //margin for border attribute
            case 22:
            	item.m_layout.m_Margin = s;
            break;
            default:
                break;
        }
        
    }
    
    /**
     * Sub-form properties, stored with class type CT_SUBFORM. Step 6 carries data text, and steps
     * 7 to 10 carry properties, attribute, sub-attribute and tab order.
     */
    public void addaxObjectProperties(fmProperties.foProperties item, String s, int step) {
        switch (step) {
            case 0:
            	item.m_className = s;
            	item.m_classType	= CT_SUBFORM;
                item.m_layout.m_rect = new Rect();
                break;
                
            case 1: 			
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                 
            case 2: 			
            	item.m_layout.m_rect.left	= typeChange.getInt(s);
                break;          
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            case 6: 			
            	item.m_layout.m_data 	= s;
                break;                 
            case 7:
            	item.m_layout.m_properties	= typeChange.getLong(s);
                break;   
            case 8: 			
            	item.m_layout.m_attribute	= typeChange.getLong(s);
                break;   
            case 9: 			
            	item.m_layout.m_subAttribute = typeChange.getLong(s);
                break;  
            case 10: 			
            	item.m_tabOrder = typeChange.getInt(s);
                break;  
                
            default:
                break;
        }
    }

    /**
     * Output field properties. They resemble the edit field's with different positions. Step 6 is
     * ignored, and the blink paint colour starts from the form's flash colour until step 34.
     */
    public void addaxOutputProperties(fmProperties.foProperties item, String s, int step) {
        
        switch (step) {
            //classType
            case 0: 			
            	item.m_className = s;
            	item.m_classType = CT_AXOUTPUT;
            	item.m_layout.m_rect = new Rect();
            	item.m_layout.m_bPaintColor = currentForm.m_flashColor;
                break;
              
            //name
            case 1: 			
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                 
            //left
            case 2: 			
            	item.m_layout.m_rect.left	= typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            case 7: 			
            	item.m_layout.m_kind = typeChange.getInt(s);
                break;
            case 8: 			
            	item.m_layout.m_digit  = typeChange.getInt(s);
                break;
            case 9: 			
            	item.m_layout.m_properties		= typeChange.getLong(s);
                break;
            case 10: 			
            	item.m_layout.m_data	= s;
                break;
            case 11: 			
            	item.m_layout.m_dataAlignment = typeChange.getInt(s);
                break;
            case 12: 			
            	item.m_layout.m_border = typeChange.getInt(s);
                break;
            //hPaintColor
            case 13: 			
            	item.m_layout.m_hPaintColor	= typeChange.getLong(s);
                break; 
            case 14: 			
            	item.m_layout.m_domino	= s;
                break;
			case 15: 			
            	item.m_layout.m_editFormat = s;    
                break;
			case 16: 			
				item.m_layout.m_upColor = typeChange.getLong(s);
				// The limit colours copy the up and down colours, and steps 36 and 37 can replace
				// them.
				item.m_layout.m_upLimitColor = item.m_layout.m_upColor;
				break;
			case 17: 			
				item.m_layout.m_downColor = typeChange.getLong(s);
				item.m_layout.m_downLimitColor = item.m_layout.m_downColor;
				break;
            case 18: 			
            	item.m_layout.m_fontName	= s;
                break;
		
			case 20: 			
            	item.m_layout.m_fontStyle	= typeChange.getInt(s);
                break; 
			case 21: 			
            	item.m_layout.m_attribute	= typeChange.getLong(s);
                break;
			case 22: 			
            	item.m_layout.m_subAttribute	= typeChange.getLong(s);
                break;
			case 23: 			
            	item.m_layout.m_paintColor	= typeChange.getLong(s);
                break;
			case 24: 			
            	item.m_layout.m_textColor	= typeChange.getLong(s);
                break;
            case 25: 			
            	item.m_tabOrder	= typeChange.getInt(s);
                break;
            
            case 29:
                // Only a non-blank field changes m_rts, so an empty position keeps the layout's
                // existing value.
                if(s.trim().length() > 0)
                	item.m_layout.m_rts = typeChange.getInt(s);
                break;
                
            case 30: 			
                item.m_layout.m_backImage = s;
                break;     
            case 31: 			
                item.m_layout.m_fontSize = typeChange.getInt(s);
                break;
            case 32: 			
                item.m_layout.m_alpha = typeChange.getInt(s);
                break;
            //margin
            case 33: 			
            	item.m_layout.m_Margin = s;
                break;
            case 34: 			
            	item.m_layout.m_bPaintColor = typeChange.getLong(s);
                break;                 
            case 35: 			
            	item.m_layout.m_blinkStyle = typeChange.getInt(s);
                break;                     
            case 36: 			
           		item.m_layout.m_upLimitColor= typeChange.getLong(s);
                break;                 
            case 37: 			
                item.m_layout.m_downLimitColor= typeChange.getLong(s);
                break;                                       
                
            default:
                break;
        }
    }
    
    /**
     * Radio button properties. They match the check box apart from a domino field at step 9, which
     * moves every later step down by one from the check box numbering.
     */
    public void addaxRadioProperties(fmProperties.foProperties item, String s, int step) {
        switch (step) {
            //classname
            case 0: 			
            	item.m_className    = s;
            	item.m_classType    = CT_AXRADIO;
            	item.m_layout.m_rect = new Rect();
                break;
            
            //name
            case 1: 			
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                 
            //left
            case 2: 			
            	item.m_layout.m_rect.left		= typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            //data
            case 6: 			
            	item.m_layout.m_data		= s;
                break;                 
            //backImage
            case 7: 			
            	item.m_layout.m_backImage	= s;
                break;
            case 8: 			
            	item.m_voiceover			= s;
                break;
            case 9: 			
            	item.m_layout.m_domino = s;    
                break;
            case 10: 			
            	item.m_layout.m_dataAlignment = typeChange.getInt(s);
                break;
            case 11: 			
            	item.m_layout.m_fontName	= s;
                break;
            case 13: 			
            	item.m_layout.m_fontStyle	= typeChange.getInt(s);
                break; 
            case 14: 			
            	// As with check boxes, only the value 1 sets the group flag into m_length.
            	if(typeChange.getInt(s) == 1)
            		item.m_layout.m_length	= 1;// groupId
                break;  
            
            case 15: 			
            	item.m_layout.m_properties	= typeChange.getLong(s);
                break;             
	        case 16:
	        	item.m_layout.m_imageAlign	= typeChange.getInt(s);
	            break;  	
            //attribute
            case 17: 			
            	item.m_layout.m_attribute	= typeChange.getLong(s);
                break;   
            case 18: 			
            	item.m_layout.m_paintColor	= typeChange.getLong(s);
                break;
            case 19: 			
            	item.m_layout.m_textColor	= typeChange.getLong(s);
                item.m_layout.m_hTextColor	= item.m_layout.m_textColor;
                break;
            case 20: 			
            	item.m_tabOrder	= typeChange.getInt(s);
                break;
            case 21: 			
            	item.m_layout.m_fontSize	= typeChange.getInt(s);
                break;
            case 22: 			
            	item.m_layout.m_alpha		= typeChange.getInt(s);
                break;
            case 23: 			
            	item.m_layout.m_optionImage	= s;
                break;
            case 24: 			
            	item.m_layout.m_Margin		= s;
                break;    
            case 25: 			
            	item.m_layout.m_hTextColor	= typeChange.getLong(s);
                break;
            default:
                break;
        }
    }

    /**
     * Tab control properties. Selection, counts, font, colours and images come first, then head
     * and data text and column count. Step 23 names the sub-form that the tab shows.
     */
    public void addaxTabProperties(fmProperties.foProperties item, String s, int step) {
        
        switch (step) {
           
            case 0: 			//classType
            	item.m_className	= s;
            	item.m_classType	= CT_AXTAB;
            	item.m_layout.m_rect = new Rect();
                break;
            case 1: 			//name
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                 
            case 2: 			//left
            	item.m_layout.m_rect.left	= typeChange.getInt(s);
                break;          
            case 3:             //top
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            case 4: 			//right
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            case 5: 			//bottom
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            case 6: 			//selIndex
            	item.m_layout.m_selIndex = typeChange.getInt(s);
                break;
            case 7: 			//entryCount
            	item.m_layout.m_entryCount = typeChange.getInt(s);
                break;
            case 8: 			//visibleCount
            	item.m_layout.m_visibleCount = typeChange.getInt(s);
                break;
            case 9: 			//attribute
            	item.m_layout.m_attribute = typeChange.getLong(s);
                break;
            case 10: 			//fontName
            	item.m_layout.m_fontName = s;
                break;
            case 12: 			//fontStyle
            	item.m_layout.m_fontStyle = typeChange.getInt(s);
                break;                 
            case 13: 			//paintColor
            	item.m_layout.m_paintColor = typeChange.getLong(s);
                break;                 
            case 14: 			//textColor
            	item.m_layout.m_textColor = typeChange.getLong(s);
                break;                 
            //properties
            case 15: 			
            	item.m_layout.m_properties = typeChange.getLong(s);
                break; 
            case 16: 			
            	item.m_layout.m_imageAlign = typeChange.getInt(s);
                break; 
            case 17: 			
            	item.m_layout.m_backImage = s;
                break;
            case 18: 			
            	item.m_layout.m_sPaintColor = typeChange.getLong(s);
                break;
            case 19: 			
            	item.m_layout.m_sTextColor = typeChange.getLong(s);
                break;	
            
			case 20: 			
            	item.m_layout.m_head  = s;
                break;
			case 21: 			
            	item.m_layout.m_data  = s;
                break;
			case 22: 			
            	item.m_layout.m_colCount  = typeChange.getInt(s);
                break;
			case 23: 			
            	// Stored on the control rather than on its layout. No sub-form is loaded here;
            	// only the name is kept.
            	item.m_subFormName  = s;
                break;
            case 24: 			
            	item.m_layout.m_fontSize = typeChange.getInt(s);
                break;
            case 25: 			
            	item.m_layout.m_alpha = typeChange.getInt(s);
                break;
            case 26: 			
            	item.m_layout.m_optionImage		= s;
                break;
            //Margin for border attribute
            case 27: 			
            	item.m_layout.m_Margin = s;
                break;
            case 28: 			
            	item.m_layout.m_itemImage = s;
                break;
            case 29: 			
            	item.m_layout.m_headAlignment = typeChange.getInt(s);
                break;
            default:
                break;
        }
        
    }
		
    /**
     * One table column. The positions are one lower than in the grid item handlers from the head
     * onward: head at 3 instead of 4, alignment at 4, and so on.
     */
    public void addaxTableItem(fmProperties.foLayoutProperties item, String s, int step) {
        switch (step) {
            case 0: 			//name
                item.m_name 		= s;
                // Every column gets its own Rect, because step 2 sets its right edge. The other
                // edges stay 0.
                item.m_rect 		= new Rect();
                break;
            case 1: 			//length
                item.m_length	    = typeChange.getInt(s);
                break;                 
            case 2: 			//right
            	item.m_rect.right   = typeChange.getInt(s);
                break;                 
            case 3: 			
            	item.m_head			= s;
                break;                 
            case 4: 			    // headAlignment	
            	item.m_headAlignment = typeChange.getInt(s);
                break;
                
            case 5: 			//dataAlignment
                item.m_dataAlignment = typeChange.getInt(s);                 
                break;
            case 6: 			// hPaintColor
            	item.m_hPaintColor	= typeChange.getLong(s);
                break;
            case 7: 			  // hTextColor
            	item.m_hTextColor	= typeChange.getLong(s);
                break;
            case 8: 			//digit
            	item.m_digit        = typeChange.getInt(s);
                break;                 
            case 9: 			//kind
            	item.m_kind         = typeChange.getInt(s);
                break;                 
            case 11: 			//attribute
            	item.m_attribute	= typeChange.getLong(s);
                break;                 
            case 12: 			  //subAttribute
            	item.m_subAttribute	= typeChange.getLong(s);
                break;                 
            case 13: 			  // paintColor
            	item.m_paintColor   = typeChange.getLong(s);
                break;   
            case 14: 			  // textColor
            	item.m_textColor	= typeChange.getLong(s);
                break;   
			case 15: 			// domino
            	item.m_domino	= s;
                break;   
            case 16: 			//properties
            	item.m_properties	= typeChange.getLong(s);
                break;   
            case 17: 			// editFormat
            	item.m_editFormat = s;    
                break;
            case 18: 			// upColor
            	item.m_upColor	    = typeChange.getLong(s);
            	// The limit colours follow the up and down colours until steps 21 and 22 set them.
            	item.m_upLimitColor	= item.m_upColor;
                break;
            case 19: 			// downColor
            	item.m_downColor    = typeChange.getLong(s);
            	item.m_downLimitColor	= item.m_downColor;
                break;
            case 20: 			//rts symbol
            	if(s.trim().length() > 0)
            		item.m_rts = typeChange.getInt(s);
                break; 
            case 21: 			// upLimitColor
            	item.m_upLimitColor= typeChange.getLong(s);
                break;                 
            case 22: 			  // downLimitColor
                item.m_downLimitColor= typeChange.getLong(s);
                break;                                          
            default:
                break;
        }
    }
    
    /**
     * Table properties. Entry and column counts, highlight colour and cell height come before the
     * font fields, and steps 15 to 18 are ignored. Columns arrive as items through addaxTableItem.
     */
    public void addaxTableProperties(fmProperties.foProperties item, String s, int step) {
        switch (step) {
            case 0:    //className
            	item.m_className   = s;
            	item.m_classType   = CT_AXTABLE;
            	item.m_layout.m_rect	= new Rect();
            	// The blink paint colour defaults to the form's flash colour, and step 22 can
            	// override it.
            	item.m_layout.m_bPaintColor = currentForm.m_flashColor;
                break;
            
            //name
            case 1: 			 
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                
            //left
            case 2: 			
            	item.m_layout.m_rect.left	= typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
            //entryCount
            case 6: 			
            	item.m_layout.m_entryCount	= typeChange.getInt(s);
                break;   
            //colCount
            case 7: 			
            	item.m_layout.m_colCount	= typeChange.getInt(s);
                break; 
            //hPaintColor
            case 8: 			
            	item.m_layout.m_hPaintColor = typeChange.getLong(s);
                break;   
            //cellHeight
            case 9: 			
            	item.m_layout.m_cellHeight	= typeChange.getInt(s);
                break; 
            case 10: 			//fontName
            	item.m_layout.m_fontName = s;
                break;
            case 12: 			//fontStyle
            	item.m_layout.m_fontStyle = typeChange.getInt(s);
                break;                 
            case 13: 			//properties
            	item.m_layout.m_properties = typeChange.getLong(s);
                break;                 
            case 14: 			//subAttribute
            	item.m_layout.m_subAttribute = typeChange.getLong(s);
                break;  
            case 19: 			//fontSize
            	item.m_layout.m_fontSize = typeChange.getInt(s);
                break;
            case 20: 			
            	item.m_layout.m_alpha = typeChange.getInt(s);
                break;	
            case 21: 			//Margin
            	item.m_layout.m_Margin = s;
                break;
            case 22: 	
        	    item.m_layout.m_bPaintColor = typeChange.getLong(s);
                break;  
            case 23: 			
           		item.m_layout.m_blinkStyle = typeChange.getInt(s);
                break;
                
            default:
                break;
        }        
    }
    
    /**
     * Web view properties. Only geometry, data text at step 7, properties, attribute and alpha are
     * kept; every other position is ignored.
     */
    public void addaxWebViewProperties(fmProperties.foProperties item, String s, int step) {
        
        switch (step) {
            //classType
            case 0: 			
            	item.m_className		= s;
            	item.m_classType		= CT_AXWEBVIEW;
            	item.m_layout.m_rect	= new Rect();
                break;
              
            //name
            case 1: 			
                item.m_name				= s;
                item.m_layout.m_name	= s;
                break;                 
            //left
            case 2: 			
            	item.m_layout.m_rect.left	= typeChange.getInt(s);
                break;          
            //top
            case 3:
            	item.m_layout.m_rect.top	= typeChange.getInt(s);
                break;                 
            //right
            case 4: 			
            	item.m_layout.m_rect.right	= typeChange.getInt(s);
                break;                 
            //bottom
            case 5: 			
            	item.m_layout.m_rect.bottom	= typeChange.getInt(s);
                break;                 
                
           case 7: 			
            	item.m_layout.m_data	= s;
                break;
                
            case 8: 			
            	item.m_layout.m_properties		= typeChange.getLong(s);
                break;   
            case 9: 			
            	item.m_layout.m_attribute		= typeChange.getLong(s);
                break;   
            case 13: 			
            	item.m_layout.m_alpha = typeChange.getInt(s);
                break;                      
            default:
                break;
        }
    }
}
