/*
 * Reads TR layout files, turns their key=value lines into a FormTemplate, and hands out copies.
 * loadLayout first checks the static cache by TR name; on a miss it reads the file, decrypts it
 * when a decryptor is present, decodes UTF-8, strips a leading BOM and calls parseLayout, which
 * builds its result in the shared current field. The parsed template is cached, and loadLayout
 * returns a deep clone so callers can bind targets without touching the cached copy.
 */
package axis.core.view;

import android.content.Context;

import axis.common.util.axFile;
import axis.common.util.typeChange;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class TrLayoutLoader {
	public Context context;
	/**
	 * Parsed templates keyed by TR name; entries are never removed here and are only handed out as
	 * clones.
	 */
	private static HashMap layoutCache;

	static final String LEDGER_FLAG = "LEDGER";
	static final String NOWAIT_FLAG = "NOWAIT";
	public static final String BYTE_ORDER_MARK = "\uFEFF";
	static final String KEY_VALUE_SEP = "=";
	static final String LIST_SEP = ",";
	static final String NAME_SEP = ":";
	static final String TAG_TR = "TR";
	static final String TAG_FORMAT = "FORMAT";
	static final String TAG_WASURL = "WASURL";
	static final String TAG_IN = "IN";
	static final String TAG_OUT = "OUT";
	static final String TAG_OPTION = "OPTION";
	static final String TYPE_STRUCT = "STRUCT";
	static final String TYPE_FID = "FID";
	static final String TYPE_TAB = "TAB";
	static final String TYPE_BIN = "BIN";
	static final String TYPE_JSON = "JSON";
	static final String TYPE_CHAR = "CHAR";
	static final String TYPE_INT = "INT";
	static final String TYPE_DOUBLE = "DOUBLE";
	static final String TYPE_LONG = "LONG";
	static final String TYPE_SHORT = "SHORT";
	static final String FLAG_CA = "CA";
	static final String FLAG_CAFULL = "CAFULL";
	static final String FLAG_CAPSWD = "CAPSWD";
	static final String FLAG_ENC = "ENC";
	public static String[] DEFAULT_KEYS = { "data" };
	public static String[] RESULT_KEYS = { "result", "resultMsg", "data" };
	
	/**
	 * One TR layout: title (TR=), mode (FORMAT: STRUCT 1, FID 2, TAB 3, BIN 4, JSON 5), flags
	 * (OPTION bits), url (WASURL=), the IN and OUT fields, and the layout's file name.
	 */
	public static class FormTemplate implements Cloneable {
		public String title;
		public int mode;
		public int flags;
		public String url;
		public ArrayList<TemplateField> inputs = new ArrayList<TemplateField>();
		public ArrayList<TemplateField> outputs = new ArrayList<TemplateField>();
		public String name;

		/** Copies the field lists and fields too: axView binds its own objects into the copy. */
		@Override
		public Object clone() {
			try {
				FormTemplate t = (FormTemplate) super.clone();
				t.inputs = TemplateField.copyList(inputs);
				t.outputs = TemplateField.copyList(outputs);
				return t;
			} catch (CloneNotSupportedException e) {
				// Cannot happen: the class implements Cloneable, so Object.clone does not throw.
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * One field: name, type (CHAR 1, INT 2, DOUBLE 3, LONG 4, SHORT 5), width in bytes (the row
	 * count of a grid entry), the grid's column fields in subFields, and the bound target (an
	 * AxisForm, a FormEntry or a column index) set by axView.
	 */
	public static class TemplateField implements Cloneable {
		public String name;
		public int type;
		public int width;
		public String format;
		public Object target;
		public ArrayList<TemplateField> subFields;

		/**
		 * Clones each field in order, and a null list stays null. Each clone gets its own
		 * subFields list, while name, format and target are shared references.
		 */
		static ArrayList<TemplateField> copyList(ArrayList<TemplateField> list) {
			if (list == null)
				return null;
			ArrayList<TemplateField> copy = new ArrayList<TemplateField>(list.size());
			for (TemplateField f : list)
				copy.add((TemplateField) f.clone());
			return copy;
		}

		@Override
		public Object clone() {
			try {
				TemplateField f = (TemplateField) super.clone();
				f.subFields = copyList(subFields);
				return f;
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Template built by parseLayout and then cached and cloned by loadLayout; each parse replaces
	 * it with a new object.
	 */
	private FormTemplate current = null;
	private axEncrypt encrypt = null;
	
	public TrLayoutLoader(Context context) {
		super();
		this.context = context;
		this.layoutCache = new HashMap();
		// The decryptor comes from a shared instance; if it is null, loadLayout decodes the file
		// bytes as plain UTF-8.
		if(encrypt ==null)encrypt = axEncrypt.getInstance();
	}
	private static String stripBom(String str)
	{
		// Only one leading U+FEFF is removed: U+FEFF followed by TR=A becomes TR=A.
		if (str.startsWith(BYTE_ORDER_MARK))
		{
			//filters out the unicode Byte Order Mark.
			str = str.substring(BYTE_ORDER_MARK.length());
		}
		return str;
	}
		/**
		 * Each line is KEY=VALUE with keys TR, FORMAT, WASURL, OPTION, IN and OUT; other keys and
		 * lines without '=' are skipped. A repeated TR, FORMAT or WASURL overwrites, while OPTION,
		 * IN and OUT add to what is there. The title stays trname until a TR line sets it.
		 */
		private void parseLayout(String trname, String src) {
		int pos = -1;

		current = new FormTemplate();

		current.title = trname;
		current.flags = 0;

		// Lines are split on CRLF only; with bare LF endings the whole file is one line, and only
		// its first key is read.
		String[] lines = src.split("\r\n");
		for (int i = 0; i < lines.length; i++) {
			
			if (lines[i] == null)continue;
			else if (lines[i].length() == 0)continue;
			
			// The split is at the first '=', so a value may itself contain '='.
			pos = lines[i].indexOf(KEY_VALUE_SEP);
			if (pos == -1) continue;

			String key = lines[i].substring(0, pos);
			String value = lines[i].substring(pos + 1);
			lines[i] = null;
			
			if (TAG_TR.equals(key))
				current.title = value;
			else if (TAG_FORMAT.equals(key)) {
				if (TYPE_STRUCT.equals(value))
					current.mode = 1;
				else if (TYPE_FID.equals(value))
					current.mode = 2;
				else if (TYPE_BIN.equals(value))
					current.mode = 4;
				else if (TYPE_TAB.equals(value))
					current.mode = 3;
				else if (TYPE_JSON.equals(value))
					current.mode = 5;
				else {
					// An unrecognised FORMAT value falls back to STRUCT (1); with no FORMAT line,
					// mode stays 0.
					current.mode = 1;
				}
			} else if (TAG_WASURL.equals(key)) {
				current.url = value;
			}			else if (TAG_OPTION.equals(key)) {
				// Tokens are OR-ed in and unknown ones are ignored: CA,ENC gives 0x01 | 0x10 =
				// 0x11. Tokens are not trimmed, so CA, ENC with a space sets only 1.
				String[] subs = value.split(LIST_SEP);
				for (int j = 0; j < subs.length; j++) {
					if (FLAG_CA.equals(subs[j])) {
						current.flags |= 1;
					} else if (FLAG_CAFULL.equals(subs[j])) {
						current.flags |= 2;
					} else if (FLAG_CAPSWD.equals(subs[j])) {
						current.flags |= 4;
					} else if (FLAG_ENC.equals(subs[j])) {
						current.flags |= 0x10;
					}else if (LEDGER_FLAG.equals(subs[j])) {
						current.flags |= 0x20;
					}else if (NOWAIT_FLAG.equals(subs[j])) {
						current.flags |= 0x100;
					}
				}
			} else if (TAG_IN.equals(key)) {
				// inputs starts as an empty list, so a second IN line appends to the first.
				if (current.inputs == null)
					current.inputs = new ArrayList<TemplateField>();

				String inputs[] = null;
				inputs = value.split(LIST_SEP);
				// Each comma item is colon-separated. A plain item is name:TYPE:width. A '$' item
				// is a grid, $name:rows followed by name:TYPE:width triplets for the columns:
				// $g:10:code:CHAR:6:qty:INT:4 gives width 10 and two columns (CHAR 1 width 6, INT
				// 2 width 4). An '@' item starts its columns at index 3, in groups of four.
				for (int j = 0; j < inputs.length; j++) {
					TemplateField tp = new TemplateField();
					String values[] = inputs[j].split(NAME_SEP);
					inputs[j] = null;
					// An empty item, such as one between two commas or an entirely empty IN value,
					// makes charAt(0) throw StringIndexOutOfBoundsException.
					if (values[0].charAt(0) == '$') {
						tp.name = values[0].substring(1);
						if (tp.subFields == null)
							tp.subFields = new ArrayList<TemplateField>();
						tp.width = typeChange.getInt(values[1]);
						// each child: name, type, length
						for (int k = 2;k <values.length;k+=3) {
							TemplateField child = new TemplateField();
							child.name = values[k];
							// An unknown type name leaves type at 0.
							if (TYPE_CHAR.equals(values[k + 1]))
								child.type = 1;
							else if (TYPE_DOUBLE.equals(values[k + 1]))
								child.type = 3;
							else if (TYPE_INT.equals(values[k + 1]))
								child.type = 2;
							else if (TYPE_SHORT.equals(values[k + 1]))
								child.type = 5;
							else if (TYPE_LONG.equals(values[k + 1]))
								child.type = 4;
							child.width = typeChange.getInt(values[k + 2]);
							child.format = null;
							child.target = null;
							tp.subFields.add(child);
						}
					}
					else if (values[0].charAt(0) == '@') {
						tp.name = values[0].substring(1);
						if (tp.subFields == null)
							tp.subFields = new ArrayList<TemplateField>();
						tp.width = typeChange.getInt(values[1]);
						// each child: name, type, length and one skipped entry
						for (int k = 3;k <values.length;k+=4) {
							TemplateField child = new TemplateField();
							child.name = values[k];
							if (TYPE_CHAR.equals(values[k + 1]))
								child.type = 1;
							else if (TYPE_DOUBLE.equals(values[k + 1]))
								child.type = 3;
							else if (TYPE_INT.equals(values[k + 1]))
								child.type = 2;
							else if (TYPE_SHORT.equals(values[k + 1]))
								child.type = 5;
							else if (TYPE_LONG.equals(values[k + 1]))
								child.type = 4;
							child.width = typeChange.getInt(values[k + 2]);
							child.format = null;
							child.target = null;
							tp.subFields.add(child);
						}
					}
					else {
						// A plain item with no width entry throws ArrayIndexOutOfBoundsException.
						// subFields stays null for plain items, while '$' and '@' items always get
						// a list.
						tp.name = values[0];
						if (TYPE_CHAR.equals(values[1]))
							tp.type = 1;
						else if (TYPE_DOUBLE.equals(values[1]))
							tp.type = 3;
						else if (TYPE_INT.equals(values[1]))
							tp.type = 2;
						else if (TYPE_SHORT.equals(values[1]))
							tp.type = 5;
						else if (TYPE_LONG.equals(values[1]))
							tp.type = 4;
						tp.width = typeChange.getInt(values[2]);
						
					}
					tp.format = null;
					tp.target = null;
					current.inputs.add(tp);
				}
			} else if (TAG_OUT.equals(key)) {
				if (current.outputs == null)
					current.outputs = new ArrayList<TemplateField>();
				// A blank OUT value ends the whole loop, not just this line, so no line after it
				// is parsed.
				if (value.trim().equals("")) break;
				String outputs[] = null;
				outputs = value.split(LIST_SEP);
				for (int j = 0; j < outputs.length; j++) {
					TemplateField tp = new TemplateField();
					String values[] = outputs[j].split(NAME_SEP);
					outputs[j] = null;
					// Same three item forms, and the same error cases, as IN.
					if (values[0].charAt(0) == '$') {
						tp.name = values[0].substring(1);
						if (tp.subFields == null)
							tp.subFields = new ArrayList<TemplateField>();
						tp.width = typeChange.getInt(values[1]);
						for (int k = 2;k <values.length;k+=3) {
							TemplateField child = new TemplateField();
							child.name = values[k];
							if (TYPE_CHAR.equals(values[k + 1]))
								child.type = 1;
							else if (TYPE_DOUBLE.equals(values[k + 1]))
								child.type = 3;
							else if (TYPE_INT.equals(values[k + 1]))
								child.type = 2;
							else if (TYPE_SHORT.equals(values[k + 1]))
								child.type = 5;
							else if (TYPE_LONG.equals(values[k + 1]))
								child.type = 4;
							child.width = typeChange.getInt(values[k + 2]);
							child.format = null;
							child.target = null;
							tp.subFields.add(child);
						}
					} else if (values[0].charAt(0) == '@') {
						tp.name = values[0].substring(1);
						if (tp.subFields == null)
							tp.subFields = new ArrayList<TemplateField>();
						tp.width = typeChange.getInt(values[1]);
						for (int k = 3;k <values.length;k+=4) {
							TemplateField child = new TemplateField();
							child.name = values[k];
							if (TYPE_CHAR.equals(values[k + 1]))
								child.type = 1;
							else if (TYPE_DOUBLE.equals(values[k + 1]))
								child.type = 3;
							else if (TYPE_INT.equals(values[k + 1]))
								child.type = 2;
							else if (TYPE_SHORT.equals(values[k + 1]))
								child.type = 5;
							else if (TYPE_LONG.equals(values[k + 1]))
								child.type = 4;
							child.width = typeChange.getInt(values[k + 2]);
							child.format = null;
							child.target = null;
							tp.subFields.add(child);
						}
					} else {
						tp.name = values[0];
						if (TYPE_CHAR.equals(values[1]))
							tp.type = 1;
						else if (TYPE_DOUBLE.equals(values[1]))
							tp.type = 3;
						else if (TYPE_INT.equals(values[1]))
							tp.type = 2;
						else if (TYPE_SHORT.equals(values[1]))
							tp.type = 5;
						else if (TYPE_LONG.equals(values[1]))
							tp.type = 4;
						tp.width = typeChange.getInt(values[2]);
						
					}

					tp.format = null;
					tp.target = null;
					current.outputs.add(tp);
				}
			}
		}
	}
	/**
	 * Returns null when the file cannot be read, and caches nothing, so a later call tries the
	 * read again. The cache key is trname alone, so prefix only matters on the first load of a
	 * name.
	 */
	public FormTemplate loadLayout(String prefix, String trname) throws UnsupportedEncodingException {
		current = null;
		
		current = (FormTemplate)layoutCache.get(trname);
		if ( current == null) {
			byte[] src = axFile.readFile(context, prefix, "trlayout", trname);
			if (src == null) return null;
			String temp;
			if(encrypt != null){
				byte[] buff = new byte[src.length];
				// A negative result from axdecrypt counts as failure, and the raw bytes are
				// decoded instead.
				int rlen = encrypt.axdecrypt(src, src.length, buff);
				if(rlen>=0) temp = new String(buff,"UTF-8");
				else temp = new String(src, "UTF-8");
			} else 
				temp = new String(src,"UTF-8");
			// The BOM is stripped after decoding, where a UTF-8 mark has become the single char
			// U+FEFF.
			parseLayout(trname, stripBom(temp));
			layoutCache.put(trname,current);
			// Setting name after put still reaches the cached entry, because the cache holds this
			// same object.
			current.name = trname;
		}
		// Callers always get a deep copy, so binding targets into it never alters the cached
		// template.
		return (FormTemplate) current.clone();
		
		
	}
}
