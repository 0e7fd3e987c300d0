/*
 * Builds and runs an embedded Lua scripting environment, reached through a native library, that
 * lets scripts call methods and read or write properties on bound Java objects. The first
 * constructor to run with the library loaded assembles one Lua prelude that every instance in the
 * process shares. The prelude holds a LuaJIT ffi binding and a metatype that turns member reads,
 * calls and assignments on objects into native calls named lu_<name>, lu_get<name> and
 * lu_set<name>. It ends with global constants, built-in per-control signature tables and any
 * tables generated from a JSON file. Each instance owns one native state: start closes the
 * previous state, opens a new one and runs the prelude, and bindObject, runScript and hasFunction
 * then act on that state until release. Every native call is guarded by the handle, so without the
 * library or before start the public methods do nothing or return false.
 */
package axis.core.script;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class axScript {
	/**
	 * Set only by the static initializer; the constructor and start return early while it is
	 * false, so no instance ever opens a native state on such a device.
	 */
	private static boolean libraryLoaded = false;
	/**
	 * Cached prelude text, static so it is built at most once per process by the first constructor
	 * that gets past the library check; later instances reuse it unchanged, whatever dir they
	 * pass.
	 */
	private static String luaScript;
	/**
	 * Handle returned by open for this instance's native state; -1 means no state is open, and
	 * every method that calls into native code checks for -1 first.
	 */
	private int nativeHandle = -1;
	/**
	 * Lua source generated from the JSON method table, or null when neither the external file nor
	 * the bundled asset could be read; when present it is appended to the end of the prelude.
	 */
	private static String methodTableJson;
	/**
	 * Goes from 0 to 1 once, after the first JSON build attempt, so the JSON load happens at most
	 * once per process even when that attempt yields null.
	 */
	private static int tableState = 0;
	/**
	 * Assigned only when the library is loaded; loadJsonTable reads this field, not a parameter,
	 * for its asset fallback.
	 */
	private Context context = null;
	static {
		// contains("arm") matches "armeabi", "armeabi-v7a" and "arm64-v8a". Any other ABI leaves
		// libraryLoaded false.
		// Without the library scripts stay off (libraryLoaded false) and forms still show.
		if(Build.CPU_ABI.contains("arm")) {
			try {
				// Android maps the name to libaxScript.so; libraryLoaded becomes true only if this
				// call returns without an error.
				System.loadLibrary("axScript");
				libraryLoaded = true;
			} catch (UnsatisfiedLinkError e) {
				// The error is only printed, so class loading still succeeds and every instance
				// stays inert.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Its result is stored as nativeHandle and passed to each of the other native methods; the
	 * Java side treats -1 as no open state.
	 */
	private native int open();
	/**
	 * Called only through runScript, which passes the current handle and skips the call when no
	 * state is open.
	 */
	private native void onScript(int handle, String script);
	/**
	 * Called only from release, which clears nativeHandle right afterwards so the same handle is
	 * never passed here twice.
	 */
	private native void close(int handle);
	/**
	 * Reached only through bindObject while a state is open; name is the label chosen by the
	 * caller.
	 */
	private native void linkObject(int handle, Object object, String name);
	/**
	 * Reached only through hasFunction, which returns false on its own when no state is open.
	 */
	private native boolean findFunction(int handle, String name);

	/**
	 * Prepares the shared script text but opens no native state; start must be called before
	 * bindObject, runScript or hasFunction have any effect.
	 */
	public axScript(Context ctx, String dir){
		// Returning here leaves context null and builds no script; start also returns early, so
		// the instance stays inert.
		if(!libraryLoaded) {
			return;
		}
		// Must come before the build below, because loadJsonTable falls back to the bundled asset
		// through this field.
		this.context = ctx;
		// Both conditions guard a one-time load: after the first attempt tableState is 1, so later
		// instances never reread the file even if the first attempt returned null.
		if(tableState == 0 && methodTableJson == null) {
			// dir names a folder under external storage; the table is read from
			// <external>/<dir>/tab/methodTable.json, or else from the asset tab/methodTable.json.
			methodTableJson = buildMethodTableLua(dir,"methodTable.json", context); //build Lua method table from the json file
			tableState = 1;
		}
		// Runs only while luaScript is null, so the prelude is built once; its tail is
		// methodTableJson, so the JSON step above must run first. The prelude defines AxLog, a
		// callable table that sends one string to the Android log at priority 3 under the tag
		// "Lua". It also defines findfunction, which walks a dotted name such as "a.b.f" down from
		// _G, returns false as soon as a step is not a table, and returns true only if the last
		// value is a function.
		if (luaScript == null) { //make script using the method table string
			// AxObject's fields are native function pointers taking the object, a method name, a
			// type string and an argument count. __index takes the last dot-separated part of
			// GetClassName ("a.b.axEdit" gives "axEdit") and looks up method[ctrl][key]. A
			// propType entry is read at once through lu_get<key>. Any other entry yields a closure
			// that compares the argument count with the length of argType and calls lu_<key>.
			// __newindex writes through lu_set<key> with one argument. A missing control or member
			// is reported through callErrorMessage and yields nil.
			StringBuilder bld = new StringBuilder(
					"local ffi = require(\"ffi\")\n" +
					"local bit = require(\"bit\")\n" +
					"-- Call Log\n" +
					"ffi.cdef[[\n" +
					"	int __android_log_print(int prio, const char *tag,  const char *fmt, ...);\n" +
					"]]\n" +
					"AxLog = {}\n" +
					"setmetatable(AxLog, {\n" +
					"	__call = function(self, logString)\n" +
					"	ffi.C.__android_log_print(3, ffi.string(\"Lua\"), ffi.string(logString))\n" +
					"	end\n" +
					"})\n" +
					"ffi.cdef[[\n" +
					"typedef void*           jobject;\n" +
					"typedef struct _Object AxObject;\n" +
					"struct _Object {\n" +
					"	jobject object;\n" +
					"	const char* (*GetClassName)(struct _Object*);\n" +
					"	AxObject*	(*CallObjectMethod)(struct _Object*, const char*, const char*, double, ...);\n" +
					"	const char* (*CallStringMethod)(struct _Object*, const char*, const char*, double, ...);\n" +
					"	double		(*CallNumberMethod)(struct _Object*, const char*, const char*, const char*, double, ...);\n" +
					"	void		(*CallVoidMethod)(struct _Object*, const char*, const char*, double, ...);\n" +
					"	int		(*CallBooleanMethod)(struct _Object*, const char*, const char*, double, ...);\n" +
					"	int		lua;\n" +
					"};\n" +
					"void callErrorMessage(struct _Object*, const char*, const char*);\n" +
					"]]\n" +
					"method = {}\n" +
					"local function getControlName(className)\n" +
					"	strRet = \"\"\n" +
					"	for str in string.gmatch(className, \"([^.]+)\") do\n" +
					"		strRet = str\n" +
					"	end\n" +
					"\treturn strRet\n" +
					"end\n" +
					"local function callMethod(realSelf, methodName, argType, retType, argCount, ...)\n" +
					"		if retType == \"V\" then\n" +
					"			realSelf.CallVoidMethod(realSelf, methodName, argType, argCount, unpack({...}))\n" +
					"		elseif retType == \"I\" or  retType == \"F\" or  retType == \"D\" or  retType == \"L\" then\n" +
					"			return realSelf.CallNumberMethod(realSelf, methodName, argType, retType, argCount, unpack({...}))\n" +
					"		elseif retType == \"S\" then\n" +
					"			local strRet = realSelf.CallStringMethod(realSelf, methodName, argType, argCount, unpack({...}))\n" +
					"			if strRet == nil then\n" +
					"				return nil\n" +
					"			else\n" +
					"				return ffi.string(strRet)\n" +
					"			end\n" +
					"		elseif retType == \"O\" then\n" +
					"			return realSelf.CallObjectMethod(realSelf, methodName, argType, argCount, unpack({...}))\n" +
					"		elseif retType == \"Z\" then\n" +
					"	   		local bRet = realSelf.CallBooleanMethod(realSelf, methodName, argType, argCount, unpack({...}))\n" +
					"	   		if bRet == 1 then return true\n" +
					"	   		else return false\n" +
					"		end\n" +
					"	end\n" +
					"end\n" +
					"local point = ffi.metatype(\"AxObject\", {\n" +
					"	__index = function(realSelf, selArg)\n" +
					"	    if realSelf == nil then\n" +
           			"               return\n" +
           			"           end\n" +
					"		local className = ffi.string(realSelf.GetClassName(realSelf))\n" +
					"		local ctrl = getControlName(className)\n" +
					"		local methodName = \"\"\n" +
					"		local argType = \"\"\n" +
					"		local retType = \"\"\n" +
					"		local argCount = 0\n" +
					"		if method[ctrl] == nil then\n" +
					"			ffi.C.callErrorMessage(realSelf, \"[NoSuchControlError] There is no control at method table :\", ctrl)\n" +
					"		return\n" +
					"		end\n" +
					"		if method[ctrl][selArg] == nil then\n" +
					"			ffi.C.callErrorMessage(realSelf,\"[NoSuchMethodError] There is no method nor property at method table :\", selArg)\n" +
					"			return\n" +
					"		end\n" +
					"\t\tif method[ctrl][selArg].propType ~= nil then\n" +
					"			methodName = \"lu_get\" .. selArg\n" +
					"			retType = method[ctrl][selArg].propType\n" +
					"			return callMethod(realSelf, methodName, argType, retType, argCount)\n" +
					"		end\n" +
					"		return function(self, ...)\n" +
					"			methodName = \"lu_\" .. selArg\n" +
					"			argType = method[ctrl][selArg].argType\n" +
					"			retType = method[ctrl][selArg].returnType\n" +
					"			argCount = string.len(argType)\n" +
					"			if #{...} ~= argCount then\n" +
					"				ffi.C.callErrorMessage(realSelf,\"[Argument Error] Wrong argument count or use '.' instead of ':' when call method :\", selArg)\n" +
					"				return\n" +
					"			end\n" +
					"			return callMethod(realSelf, methodName, argType, retType, argCount, unpack({...}))\n" +
					"		end\n" +
					"	end,\n" +
					"	__newindex = function(realSelf, key, value)\n" +
					"	    if realSelf == nil then\n" +
           			"               return\n" +
           			"           end\n" +
					"		local className = ffi.string(realSelf.GetClassName(realSelf))\n" +
					"		local ctrl = getControlName(className)\n" +
					"		if method[ctrl] == nil then\n" +
					"			ffi.C.callErrorMessage(realSelf, \"[NoSuchControlError] There is no control at method table :\", ctrl)\n" +
					"			return\n" +
					"		end\n" +
					"		if method[ctrl][key] == nil then\n" +
					"			ffi.C.callErrorMessage(realSelf, \"[NoSuchMethodError] There is no property at method table :\", key)\n" +
					"			return\n" +
					"		end\n" +
					"		local argType = method[ctrl][key].propType\n" +
					"		realSelf.CallVoidMethod(realSelf, \"lu_set\"..key, argType, 1, value)\n" +
					"	end\n" +
					"})\n" +
					"function findfunction(name)\n" +
					"  assert(type(name) == \"string\")\n" +
					"  local f=_G\n" +
					"  for v in name:gmatch(\"[^%.]+\") do\n" +
					"    if type(f) ~= \"table\" then\n" +
					"       return false\n" +
					"    end\n" +
					"    f=f[v]\n" +
					"  end\n" +
					"  if type(f) == \"function\" then\n" +
					"    return true\n" +
					"  else\n" +
					"    return false\n" +
					"  end\n" +
					"end\n" +
					"--int : I\n" +
					"--String : S\n" +
					"--float : F\n" +
					"--long : L\n" +
					"--double : D\n" +
					"--char : C\n" +
					"--object : O\n" +
					"--boolean : Z\n" +
					"--constant\n"  +
					"	NORMALVIEW = 0\n" +
					"	POPUPVIEW  = 1\n" +
					"	DIALOGVIEW = 2\n" +
					"   CANCELDIALOGVIEW = 3\n" +
					"	USERPOS	   = -2\n" +
					"	FULLPOS	   = -1\n" +
					"	CENTERPOS  = 0\n" +
					"	LEFTPOS	   = 1\n" +
					"	RIGHTPOS   = 2\n" +
					"	TOPPOS	   = 4\n" +
					"	BOTTOMPOS  = 8\n" +
					"	XCENTERPOS = 16\n" +
					"	YCENTERPOS = 32\n" +
					"	BUILDERFORM = 1\n" +
					"	CUSTOMFORM = 2\n" +
					"	METRICSWIDTH = 1\n" +
					"	METRICSHEIGHT = 2\n" +
					"	INTRIGGER   = 1\n" +
					"	OUTTRIGGER  = 2\n" +
					"	ALLTRIGGER  = 3\n" +
					"	OKMSGBOX    = 1\n" +
					"	YESNOMSGBOX = 2\n" +
					"	FADEANIMATION  = 1\n" +
					"	ZOOMANIMATION  = 2\n" +
					"	SLIDEANIMATION = 3\n" +
					"	DROPANIMATION  = 4\n" +
					"	FLIPANIMATION  = 5\n" +
					"	CURLANIMATION  = 6\n" +
					"	ROTATEANIMATION = 7\n" +
					"	NONEEFFECT = 0\n" +
					"	BOUNCEEFFECT = 1\n" +
					"	OVERSHOOTEFFECT = 2\n" +
					"	ACCELERATEEFFECT = 3\n" +
					"	DECELERATEEFFECT = 4\n" +
					"	OPEQUAL = 1\n" +
					"	OPNOTEQUAL = 2\n" +
					"	OPGREATER = 3\n" +
					"	OPEGREATER = 4\n" +
					"	OPLESS = 5\n" +
					"	OPELESS = 6\n" +
					"	PORTRAIT = 0\n" +
					"	LANDSCAPE = 1\n" +
					"	INITGRID = 0\n" +
					"	ADDTOP = 1\n" +
					"	ADDBOTTOM = 2\n" +
					"\tFONT_NONE = 0\n" +
					"\tFONT_NORMAL = 1\n" +
					"\tFONT_ITALIC = 2\n" +
					"\tFONT_BOLD = 3\n" +
					"\tFONT_ITALIC_BOLD = 4\n" +
					"\n");
			// Each control table maps a member name either to returnType plus argType, for calls,
			// or to propType alone, for reads and writes. The constants just before this put
			// LEFTPOS through YCENTERPOS (1, 2, 4, 8, 16, 32) on separate bits, so LEFTPOS +
			// TOPPOS = 5 keeps both.
			bld.append("	method[\"axForm\"] = {\n");
			bld.append("	--\tmethod\n");
			// Calling obj:close() gives the closure zero extra arguments, which matches the empty
			// argType, so argCount is 0 and lu_close is called.
			bld.append("		[\"close\"] = {\n");
			// "V" routes to CallVoidMethod in callMethod, so the Lua call returns nothing.
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"runScript\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			// With a colon call such as form:runScript("a", "b"), self takes the object and the
			// two strings fill "SS"; the dot form form.runScript("a", "b") puts "a" in self,
			// leaves one argument and triggers the argument-count error.
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			bld.append("		[\"clear\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"changeForm\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"send\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			// "L" and "S" are passed as a Lua number and a Lua string through the vararg call, in
			// that order; argCount is 2.
			bld.append("			argType = \"LS\"\n");
			bld.append("		},\n");
			bld.append("		[\"send2\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LSI\"\n");
			bld.append("		},\n");
			bld.append("		[\"getFormName\"] = {\n");
			// For "S", callMethod copies the returned C string with ffi.string, and a null pointer
			// becomes nil instead of an empty string.
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"getParent\"] = {\n");
			// For "O", the raw AxObject pointer is returned, and the same metatype handles it, so
			// calls can chain, as in form:getParent():close().
			bld.append("			returnType = \"O\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"getMain\"] = {\n");
			bld.append("			returnType = \"O\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"getObject\"] = {\n");
			bld.append("			returnType = \"O\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"setOnSend\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"getOnSend\"] = {\n");
			// For "Z", CallBooleanMethod returns an int and callMethod maps only 1 to true; every
			// other value becomes false.
			bld.append("			returnType = \"Z\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"getAbsCoord\"] = {\n");
			// "I", "F", "D" and "L" all go through CallNumberMethod, which alone also receives
			// retType, and come back to Lua as a number.
			bld.append("			returnType = \"I\",\n");
			bld.append("			argType = \"SI\"\n");
			bld.append("		},\n");
			bld.append("		[\"setAnimation\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"III\"\n");
			bld.append("		},\n");
			bld.append("		[\"commitAnimation\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			// Four letters give argCount 4, so exactly four arguments must follow the colon call,
			// the first being an object.
			bld.append("			argType = \"OLIS\"\n");
			bld.append("		},\n");
			bld.append("		[\"triggerAndRun\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"ISSSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"messageBoxAndRun\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"IISSSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"setRtsOn\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"setLayout\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"setDefaultLayout\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"smoothScrollX\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"IZ\"\n");
			bld.append("		},\n");
			bld.append("		[\"smoothScrollY\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"IZ\"\n");
			bld.append("		},\n");
			bld.append("		[\"restoreView\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"runCustomMethod\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			bld.append("		[\"runParentObjectMethod\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			// Entries below this line have only propType, so __index reads them without a call:
			// form.meStartX becomes lu_getmeStartX with an empty argType and count 0.
			bld.append("	--\tproperty\n");
			bld.append("		[\"meStartX\"] = {\n");
			// An assignment such as form.meStartX = 10 goes through __newindex as
			// CallVoidMethod("lu_setmeStartX", "I", 1, 10).
			bld.append("\t\t\tpropType = \"I\"\t\t},\n");
			bld.append("		[\"meStartY\"] = {\n");
			bld.append("\t\t\tpropType = \"I\"\t\t},\n");
			bld.append("		[\"meEndX\"] = {\n");
			bld.append("\t\t\tpropType = \"I\"\t\t},\n");
			bld.append("		[\"meEndY\"] = {\n");
			bld.append("\t\t\tpropType = \"I\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			// Reading visible returns true only when the native getter returns 1; writing passes
			// the Lua boolean as the single "Z" argument.
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("\t\t[\"scrollX\"] = {\t\t\tpropType = \"I\"\t\t},\n");
			bld.append("\t\t[\"scrollY\"] = {\t\t\tpropType = \"I\"\t\t},\n");
			bld.append("	}\n");
			// axSystem's tables are looked up by the last segment of the bound object's class
			// name, like every other control table here.
			bld.append("	method[\"axSystem\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"createWindow\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			// Eight type letters mean createWindow must get exactly eight arguments after the
			// colon: one string and seven numbers.
			bld.append("			argType = \"SLLLLLLL\"\n");
			bld.append("		},\n");
			bld.append("		[\"push\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			bld.append("		[\"pop\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			// pop takes one string and returns a string, which is nil when the native side returns
			// a null pointer.
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"messageBox\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			bld.append("		[\"trigger\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"getMetrics\"] = {\n");
			bld.append("			returnType = \"I\",\n");
			bld.append("			argType = \"I\"\n");
			bld.append("		},\n");
			bld.append("		[\"toast\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"getAccount\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			// getAccount's key is one string, and its string result goes through the same
			// ffi.string conversion as other "S" returns.
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"setValue\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SSSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"getValue\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"SSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"deleteValue\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"deleteGroup\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			bld.append("		[\"deleteFile\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"setValueForUser\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SSSSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"getValueForUser\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"SSSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"deleteValueForUser\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SSSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"deleteGroupForUser\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"deleteFileForUser\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			bld.append("		[\"delHistory\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"IS\"\n");
			bld.append("		},\n");
			bld.append("		[\"delHistory\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"IS\"\n");
			bld.append("		},\n");
			bld.append("		[\"clearHistory\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"I\"\n");
			bld.append("		},\n");
			bld.append("		[\"getHistory\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"IZ\"\n");
			bld.append("		},\n");
			bld.append("		[\"addHistory\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"addHistoryWithType\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			// Argument order follows the letters: a number, a string, then a number, matching ISI.
			bld.append("			argType = \"ISI\"\n");
			bld.append("		},\n");
			bld.append("		[\"getCodeType\"] = {\n");
			bld.append("			returnType = \"I\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"getCodeName\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"goPreviousForm\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"saveCloudString\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			bld.append("		[\"saveCloudData\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"saveCloudFloat\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			// "F" arguments travel as ordinary Lua numbers through the vararg call; the letter
			// only tells the native side how to convert them.
			bld.append("			argType = \"SF\"\n");
			bld.append("		},\n");
			bld.append("		[\"saveCloudBool\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SZ\"\n");
			bld.append("		},\n");
			bld.append("		[\"saveCloudInt\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SI\"\n");
			bld.append("		},\n");
			bld.append("		[\"loadCloudString\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			bld.append("		[\"loadCloudData\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"loadCloudFloat\"] = {\n");
			bld.append("			returnType = \"F\",\n");
			// The second "F" argument and the "F" return both pass through CallNumberMethod, so
			// the result is a Lua number.
			bld.append("			argType = \"SF\"\n");
			bld.append("		},\n");
			bld.append("		[\"loadCloudBool\"] = {\n");
			bld.append("			returnType = \"Z\",\n");
			bld.append("			argType = \"SZ\"\n");
			bld.append("		},\n");
			bld.append("		[\"loadCloudInt\"] = {\n");
			bld.append("			returnType = \"I\",\n");
			bld.append("			argType = \"SI\"\n");
			bld.append("		},\n");
			bld.append("		[\"setOrientation\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"I\"\n");
			bld.append("		},\n");
			bld.append("		[\"runTTS\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"pushObj\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			// The "O" slot takes an object value, and popObj's "O" return comes back as an
			// AxObject pointer that the metatype handles.
			bld.append("			argType = \"SO\"\n");
			bld.append("		},\n");
			bld.append("		[\"popObj\"] = {\n");
			bld.append("			returnType = \"O\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"encString\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"decString\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"setValueDefault\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SSSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"getValueDefault\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"SSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"deleteValueDefault\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SSS\"\n");
			bld.append("		},\n");
			bld.append("		[\"deleteGroupDefault\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			// Letters are counted, not parsed, so "SS" means two arguments, whatever their meaning
			// on the native side.
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			bld.append("		[\"deleteFileDefault\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"getFullCode\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"translate\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("	}\n");
			// All three members take no arguments and return strings, so obj:getUser() passes
			// count 0 and yields a Lua string or nil.
			bld.append("	method[\"axLogin\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"getUser\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"getTerm\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"getName\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("	}\n");
			// Each control name must equal the last dot-separated segment of the bound object's
			// class name, or __index reports NoSuchControlError.
			bld.append("	method[\"axEdit\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"clear\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			// "ZL" takes a boolean and then a number, so obj:blink(true, 500) passes argCount 2.
			bld.append("		[\"blink\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"ZL\"\n");
			// The refresh entry starts on the same appended line as blink's closing brace; Lua
			// ignores the layout, so the table is the same.
			bld.append("		},\t\t[\"refresh\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"setFocus\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"setInsets\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			// Four "I" letters give a four-argument call, such as obj:setInsets(1, 2, 3, 4).
			bld.append("			argType = \"IIII\"\n");
			bld.append("		},\n");
			bld.append("		[\"clearFocus\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			// enable is a property, so it is read as obj.enable; writing obj:enable(true) would
			// first read the property and then try to call the boolean it returned.
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"text\"] = {\n");
			// text is read with CallStringMethod through lu_gettext and written with lu_settext
			// using argType "S".
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"data\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"backgroundColor\"] = {\n");
			// Colour properties use "L", so they are read through CallNumberMethod and written as
			// one Lua number.
			bld.append("			propType = \"L\"\n");
			bld.append("		},\n");
			bld.append("\t\t[\"textColor\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("		[\"image\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("	}\n");
			// axOutput repeats axEdit's clear, blink and refresh and its properties, without
			// focus, insets or image.
			bld.append("	method[\"axOutput\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"clear\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"blink\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"ZL\"\n");
			bld.append("		},\t\t[\"refresh\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"text\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"data\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"backgroundColor\"] = {\n");
			bld.append("			propType = \"L\"\n");
			bld.append("		},\n");
			bld.append("\t\t[\"textColor\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("	}\n");
			// axLabel has only refresh among methods, so any other call on a label reports
			// NoSuchMethodError through callErrorMessage.
			bld.append("	method[\"axLabel\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"refresh\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"text\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"backgroundColor\"] = {\n");
			bld.append("			propType = \"L\"\n");
			bld.append("		},\n");
			bld.append("\t\t[\"textColor\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"image\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("	}\n");
			// axCheck adds a checked property of type "Z", read through CallBooleanMethod and set
			// with one boolean argument.
			bld.append("	method[\"axCheck\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"refresh\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"setInsets\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"IIII\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"text\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"backgroundColor\"] = {\n");
			bld.append("			propType = \"L\"\n");
			bld.append("		},\n");
			bld.append("\t\t[\"textColor\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("		[\"checked\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("	}\n");
			// getGroupName takes no arguments and returns a string; it is the one method axRadio
			// adds beyond refresh.
			bld.append("	method[\"axRadio\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"refresh\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"getGroupName\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"text\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"backgroundColor\"] = {\n");
			bld.append("			propType = \"L\"\n");
			bld.append("		},\n");
			bld.append("\t\t[\"textColor\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("		[\"checked\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("	}\n");
			// axButton's table matches axLabel's, with setInsets added.
			bld.append("	method[\"axButton\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"refresh\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"setInsets\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"IIII\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"text\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"backgroundColor\"] = {\n");
			bld.append("			propType = \"L\"\n");
			bld.append("		},\n");
			bld.append("\t\t[\"textColor\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"image\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("	}\n");
			// Only navigate, enable and visible exist here, so reading obj.text on this control
			// reports NoSuchMethodError and yields nil.
			bld.append("	method[\"axWebView\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"navigate\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("	}\n");
			bld.append("	method[\"axImageView\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"refresh\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			// setImgObj takes a single object argument, given as one value after the colon.
			bld.append("		[\"setImgObj\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"O\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"backgroundColor\"] = {\n");
			bld.append("			propType = \"L\"\n");
			bld.append("		},\n");
			bld.append("	}\n");
			// axBox has refresh and three properties; a write to any other key is refused by
			// __newindex with NoSuchMethodError.
			bld.append("	method[\"axBox\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"refresh\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"backgroundColor\"] = {\n");
			bld.append("			propType = \"L\"\n");
			bld.append("		},\n");
			bld.append("	}\n");
			bld.append("	method[\"axCombo\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"refresh\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"setListTextColor\"] = {\n");
			// The missing space before "=" has no effect; Lua parses returnType= "V" the same way.
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"text\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"data\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"backgroundColor\"] = {\n");
			bld.append("			propType = \"L\"\n");
			bld.append("		},\n");
			bld.append("\t\t[\"textColor\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			// index is a property, so it is read as obj.index and set with obj.index = n, which
			// becomes lu_setindex with argType "L".
			bld.append("\t\t[\"index\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("		[\"image\"] = {\n");
			// Lua allows a trailing comma after the last field, so this entry still holds only
			// propType.
			bld.append("			propType = \"S\",\n");
			bld.append("		},\n");
			bld.append("		[\"hitPos\"] = {\n");
			bld.append("			propType = \"L\",\n");
			bld.append("		},\n");
			bld.append("		[\"separator\"] = {\n");
			bld.append("			propType = \"S\",\n");
			bld.append("		},\n");
			bld.append("	}\n");
			// getText and setText take an "L" number first, so tab:setText(0, "x") passes argCount
			// 2.
			bld.append("	method[\"axTab\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"refresh\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"getText\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setText\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LS\"\n");
			bld.append("		},\n");
			bld.append("		[\"isTabVisible\"] = {\n");
			bld.append("			returnType = \"Z\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setTabVisible\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LZ\"\n");
			bld.append("		},\n");
			bld.append("		[\"setOrderInfo\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"getOrderInfo\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			// getOrderInfo takes one boolean argument and returns a string.
			bld.append("			argType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"setImage\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"LS\"\n");
			bld.append("		},\n");
			bld.append("		[\"setArrowImage\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			// "SSIII" requires five arguments: two strings followed by three numbers.
			bld.append("			argType = \"SSIII\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"text\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"data\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"backgroundColor\"] = {\n");
			bld.append("			propType = \"L\"\n");
			bld.append("		},\n");
			bld.append("\t\t[\"textColor\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"id\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"hitPos\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("		[\"separator\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("	}\n");
			// Per-row methods here take one "L" number, while the matching axGrid methods take two
			// or three numbers.
			bld.append("	method[\"axTable\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"clear\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"refresh\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"getText\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setText\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LS\"\n");
			bld.append("		},\n");
			bld.append("		[\"getData\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setData\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LS\"\n");
			bld.append("		},\n");
			bld.append("		[\"getHead\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setHead\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LS\"\n");
			bld.append("		},\n");
			bld.append("		[\"getBackColor\"] = {\n");
			bld.append("			returnType = \"L\",\n");
			// getBackColor takes one number and returns a number through CallNumberMethod.
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setBackColor\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LL\"\n");
			bld.append("		},\n");
			bld.append("		[\"getTextColor\"] = {\n");
			bld.append("			returnType = \"L\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setTextColor\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LL\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"text\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"data\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"backgroundColor\"] = {\n");
			bld.append("			propType = \"L\"\n");
			bld.append("		},\n");
			bld.append("\t\t[\"textColor\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"row\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"head\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("\t\t[\"hitPos\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"rows\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("	}\n");
			// Cell methods take two "L" numbers before any value, so setGridData(r, c, "x")
			// matches "LLS" with argCount 3.
			bld.append("	method[\"axGrid\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"clear\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"refresh\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"getHead\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setHead\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LS\"\n");
			bld.append("		},\n");
			bld.append("		[\"getBackColor\"] = {\n");
			bld.append("			returnType = \"L\",\n");
			bld.append("			argType = \"LL\"\n");
			bld.append("		},\n");
			bld.append("		[\"setBackColor\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LLL\"\n");
			bld.append("		},\n");
			bld.append("		[\"getTextColor\"] = {\n");
			bld.append("			returnType = \"L\",\n");
			bld.append("			argType = \"LL\"\n");
			bld.append("		},\n");
			bld.append("		[\"setTextColor\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LLL\"\n");
			bld.append("		},\n");
			bld.append("		[\"getGridData\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"LL\"\n");
			bld.append("		},\n");
			bld.append("		[\"setGridData\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LLS\"\n");
			bld.append("		},\n");
			bld.append("		[\"isColumnVisible\"] = {\n");
			bld.append("			returnType = \"Z\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setColumnVisible\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LZ\"\n");
			bld.append("		},\n");
			bld.append("		[\"isCellEnable\"] = {\n");
			bld.append("			returnType = \"Z\",\n");
			bld.append("			argType = \"LL\"\n");
			bld.append("		},\n");
			bld.append("		[\"setCellEnable\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LLZ\"\n");
			bld.append("		},\n");
			bld.append("		[\"getColumnName\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"insertRow\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LS\"\n");
			bld.append("		},\n");
			bld.append("		[\"removeRow\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setDataPosition\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"I\"\n");
			bld.append("		},\n");
			bld.append("		[\"setOrderInfo\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"getOrderInfo\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"scrollToRow\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setFilter\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			// setFilter takes two strings and a number; passing fewer or more triggers the
			// argument-count error before any native call.
			bld.append("			argType = \"SSI\"\n");
			bld.append("		},\n");
			bld.append("		[\"clearFilter\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"setScrollEnd\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"setBlinkColor\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"blink\"] = {\n");
			bld.append("			returnType = \"V\", \n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setColumnInsets\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			// "LIIII" needs five numeric arguments; the first letter differs from the rest only in
			// the type hint given to the native side.
			bld.append("			argType = \"LIIII\"\n");
			bld.append("		},\n");
			bld.append("		[\"sort\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"II\"\n");
			bld.append("		},\n");
			bld.append("		[\"sortWithSign\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"II\"\n");
			bld.append("		},\n");
			bld.append("		[\"setArrowImage\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"SSIII\"\n");
			bld.append("		},\n");
			bld.append("		[\"setScrollUp\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"setScrollDown\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"setHeadFontStyle\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"I\"\n");
			bld.append("		},\n");
			bld.append("		[\"setDataFontStyle\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"I\"\n");
			bld.append("		},\n");
			bld.append("		[\"setColumnBlink\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"LZ\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"text\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"data\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"backgroundColor\"] = {\n");
			bld.append("			propType = \"L\"\n");
			bld.append("		},\n");
			bld.append("\t\t[\"textColor\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"row\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"head\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("\t\t[\"hitPos\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"rows\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"column\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"columns\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"action\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"realtm\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"headerDirection\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("\t\t[\"headerSortDirection\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("\t\t[\"headerSortColumn\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("\t\t[\"headerSave\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("\t\t[\"headerPage\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("\t\t[\"scrollX\"] = {\t\t\tpropType = \"I\"\t\t},\n");
			bld.append("\t\t[\"scrollY\"] = {\t\t\tpropType = \"I\"\t\t},\n");
			// rtsBlink is a boolean property, so reading it returns true only when the native
			// getter returns 1.
			bld.append("\t\t[\"rtsBlink\"] = {\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"verticalLineOption\"] = {\n");
			bld.append("			propType = \"I\",\n");
			bld.append("		},\n");
			bld.append("		[\"headLineColor\"] = {\n");
			bld.append("			propType = \"L\",\n");
			bld.append("		},\n");
			bld.append("	}\n");
			// axGridEx repeats axGrid's members and adds appendView and cell checked, image and
			// visibility methods.
			bld.append("	method[\"axGridEx\"] = {\n");
			bld.append("	--\tmethod\n");
			bld.append("		[\"clear\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"refresh\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"getHead\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setHead\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LS\"\n");
			bld.append("		},\n");
			bld.append("		[\"getBackColor\"] = {\n");
			bld.append("			returnType = \"L\",\n");
			bld.append("			argType = \"LL\"\n");
			bld.append("		},\n");
			bld.append("		[\"setBackColor\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LLL\"\n");
			bld.append("		},\n");
			bld.append("		[\"getTextColor\"] = {\n");
			bld.append("			returnType = \"L\",\n");
			bld.append("			argType = \"LL\"\n");
			bld.append("		},\n");
			bld.append("		[\"setTextColor\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LLL\"\n");
			bld.append("		},\n");
			bld.append("		[\"getGridData\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"LL\"\n");
			bld.append("		},\n");
			bld.append("		[\"setGridData\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LLS\"\n");
			bld.append("		},\n");
			bld.append("		[\"isColumnVisible\"] = {\n");
			bld.append("			returnType = \"Z\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setColumnVisible\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LZ\"\n");
			bld.append("		},\n");
			bld.append("		[\"isCellEnable\"] = {\n");
			bld.append("			returnType = \"Z\",\n");
			bld.append("			argType = \"LL\"\n");
			bld.append("		},\n");
			bld.append("		[\"setCellEnable\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LLZ\"\n");
			bld.append("		},\n");
			bld.append("		[\"getColumnName\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"insertRow\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LS\"\n");
			bld.append("		},\n");
			bld.append("		[\"removeRow\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setDataPosition\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"I\"\n");
			bld.append("		},\n");
			bld.append("		[\"appendView\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			// appendView takes one string followed by four numbers, for argCount 5.
			bld.append("			argType = \"SIIII\"\n");
			bld.append("		},\n");
			bld.append("		[\"isCellChecked\"] = {\n");
			bld.append("			returnType = \"Z\",\n");
			bld.append("			argType = \"LL\"\n");
			bld.append("		},\n");
			bld.append("		[\"setCellChecked\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LLZ\"\n");
			bld.append("		},\n");
			bld.append("		[\"setOrderInfo\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"getOrderInfo\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"scrollToRow\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"getCellImage\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"LL\"\n");
			bld.append("		},\n");
			bld.append("		[\"setCellImage\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LLS\"\n");
			bld.append("		},\n");
			bld.append("		[\"isCellVisible\"] = {\n");
			bld.append("			returnType = \"Z\",\n");
			bld.append("			argType = \"LL\"\n");
			bld.append("		},\n");
			bld.append("		[\"setCellVisible\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LLZ\"\n");
			bld.append("		},\n");
			bld.append("		[\"setFilter\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SSI\"\n");
			bld.append("		},\n");
			bld.append("		[\"clearFilter\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"setScrollEnd\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"setBlinkColor\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"blink\"] = {\n");
			bld.append("			returnType = \"V\", \n");
			bld.append("			argType = \"L\"\n");
			bld.append("		},\n");
			bld.append("		[\"setColumnInsets\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"LIIII\"\n");
			bld.append("		},\n");
			bld.append("		[\"sort\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"II\"\n");
			bld.append("		},\n");
			bld.append("		[\"sortWithSign\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"II\"\n");
			bld.append("		},\n");
			bld.append("		[\"setArrowImage\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"SSIII\"\n");
			bld.append("		},\n");
			bld.append("		[\"setScrollUp\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"setScrollDown\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"setHeadFontStyle\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"I\"\n");
			bld.append("		},\n");
			bld.append("		[\"setDataFontStyle\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"I\"\n");
			bld.append("		},\n");
			bld.append("		[\"setColumnBlink\"] = {\n");
			bld.append("			returnType= \"V\",\n");
			bld.append("			argType = \"LZ\"\n");
			bld.append("		},\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"enable\"] = {\n");
			bld.append("\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"visible\"] = {\n");
			bld.append("			propType = \"Z\"\n");
			bld.append("		},\n");
			bld.append("		[\"text\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"data\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"backgroundColor\"] = {\n");
			bld.append("			propType = \"L\"\n");
			bld.append("		},\n");
			bld.append("\t\t[\"textColor\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"row\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"head\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("\t\t[\"hitPos\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"rows\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"column\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"columns\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"action\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"realtm\"] = {\t\t\tpropType = \"L\"\t\t},\n");
			bld.append("\t\t[\"headerDirection\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("\t\t[\"headerSortDirection\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("\t\t[\"headerSortColumn\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("\t\t[\"headerSave\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("\t\t[\"headerPage\"] = {\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("\t\t[\"scrollX\"] = {\t\t\tpropType = \"I\"\t\t},\n");
			bld.append("\t\t[\"scrollY\"] = {\t\t\tpropType = \"I\"\t\t},\n");
			bld.append("\t\t[\"rtsBlink\"] = {\t\t\tpropType = \"Z\"\t\t},\n");
			bld.append("		[\"verticalLineOption\"] = {\n");
			bld.append("			propType = \"I\",\n");
			bld.append("		},\n");
			bld.append("		[\"headLineColor\"] = {\n");
			bld.append("			propType = \"L\",\n");
			bld.append("		},\n");
			bld.append("	}\n");

			// axCodeDialog has only properties, so any method-style call on it reports
			// NoSuchMethodError.
			bld.append("	method[\"axCodeDialog\"] = {\n");
			bld.append("	--\tproperty\n");
			bld.append("		[\"type\"] = {\n");
			bld.append("\t\t\tpropType = \"S\"\t\t},\n");
			bld.append("		[\"name\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"code\"] = {\n");
			bld.append("			propType = \"S\"\n");
			bld.append("		},\n");
			bld.append("	}\n");
			// Every entry below has returnType and argType, so this control exposes no readable or
			// writable properties.
			bld.append("	method[\"axChartView\"] = {\n");
			// An empty argType gives argCount 0, so chart:requestTR() must be called with nothing
			// after the colon.
			bld.append("		[\"requestTR\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"showSetting\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"refreshChart\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			bld.append("		[\"saveChartwithFileNamewithDescription\"] = {\n");
			// The "Z" result turns into a Lua boolean, true only when the native call returns 1.
			bld.append("			returnType = \"Z\",\n");
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			bld.append("		[\"setCompareChartOptionwithRatioPriceOption\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"SS\"\n");
			bld.append("		},\n");
			bld.append("		[\"getLastCode\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"getPreRealTimePeriod\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"\"\n");
			bld.append("		},\n");
			bld.append("		[\"setMultiChartNode\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"S\"\n");
			bld.append("		},\n");
			bld.append("		[\"synchronizeMultiChartwithType\"] = {\n");
			bld.append("			returnType = \"V\",\n");
			bld.append("			argType = \"II\"\n");
			bld.append("		},\n");
			bld.append("		[\"getMinutePeriod\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"I\"\n");
			bld.append("		},\n");
			bld.append("		[\"getTickPeriod\"] = {\n");
			bld.append("			returnType = \"S\",\n");
			bld.append("			argType = \"I\"\n");
			bld.append("		},\n");
			bld.append("	}\n");
			// Separates the built-in tables from the generated ones; the JSON text itself begins
			// directly with method[...].
			bld.append("\n");
			// Appended last, so a JSON entry for a control already defined above replaces the
			// whole built-in table; it does not merge with it.
			if (methodTableJson != null) {
				bld.append(methodTableJson);
			}

			// Once set, this text is reused by every later start in the process, on any instance.
			luaScript = bld.toString();
		}
	}

	/**
	 * Can be called repeatedly; each call starts from a fresh native state, so objects bound and
	 * scripts run earlier must be bound and run again.
	 */
	public void start() {
		if(!libraryLoaded) {
			return;
		}
		// Closes any state this instance already holds, so a second start never leaves the
		// previous handle open.
		release();
		nativeHandle = open();
		// Runs the shared prelude first, so the method tables and the AxObject metatype exist
		// before any later runScript or bindObject.
		runScript(luaScript);
	}

	/**
	 * Silently does nothing before start or after release; only objects bound to an open state are
	 * reachable from Lua.
	 */
	public void bindObject(Object object, String name) {
		if (nativeHandle != -1) {
			linkObject(nativeHandle, object, name);
		}
	}

	/**
	 * A false result can mean either that no state is open or that the native lookup found no such
	 * function; callers cannot tell the two apart.
	 */
	public boolean hasFunction(String name) {
		if (nativeHandle != -1 ) {
			return findFunction(nativeHandle, name);
		}
		return false;
	}

	/**
	 * Can be called any number of times; with no open state it only resets the handle.
	 */
	public void release() {
		if (nativeHandle != -1) {
			close(nativeHandle);
		}
		// Reset after close so the closed handle is never passed back to native code and the
		// guarded methods become no-ops.
		nativeHandle = -1;
	}

	/**
	 * Dropped without notice when no state is open, so scripts run before start are lost rather
	 * than queued.
	 */
	public void runScript(String script) {
		if (nativeHandle != -1) {
			onScript(nativeHandle,script);
		}
	}

	/**
	 * Turns the JSON table into Lua source of the same shape as the built-in tables. For example,
	 * {"axFoo": {"bar": {"return": "int", "arguments": ["string", "int"]}, "baz": {"return":
	 * "string"}}} yields a method["axFoo"] table where bar has returnType "I" and argType "SI",
	 * and baz has only propType "S". Controls come out in HashMap order.
	 */
	public String buildMethodTableLua(String mainFolder, String resourceName, Context context) {
		StringBuilder bld = new StringBuilder();
		HashMap data = loadJsonTable(mainFolder,"tab",resourceName);
		// null propagates to methodTableJson, and the constructor then appends nothing after the
		// built-in tables.
		if (data == null) return null;
		for (Iterator it1 = data.entrySet().iterator() ; it1.hasNext();) {
			Map.Entry entry = (Map.Entry)it1.next();
			bld.append("method[\"");
			// Keys come from jsonObjectToMap as Strings; escaping keeps a quote in a name from
			// ending the Lua string literal.
			bld.append(escapeLuaString((String) entry.getKey()));
			bld.append("\"] = {\n");

			// Precondition: every top-level value must be a JSON object, so it arrives as a
			// HashMap; any other value fails this cast and the exception leaves the constructor.
			HashMap methodList = (HashMap) entry.getValue();
			for (Iterator it2 = methodList.entrySet().iterator() ; it2.hasNext();) {
				Map.Entry entry2 = (Map.Entry)it2.next();
				bld.append("\t[\"");
				bld.append(escapeLuaString((String) entry2.getKey()));
				bld.append("\"] = {\n");

				// Each member value must also be a JSON object holding a "return" string; a
				// missing "return" reaches toTypeCode as null.
				HashMap item = (HashMap) entry2.getValue();
				// entries with "arguments" are methods, the others are properties
				if (item.containsKey("arguments")) {
					// For methods, "return" becomes a single type letter; "void" maps to "V",
					// which callMethod handles with CallVoidMethod.
					bld.append("\t\treturnType = \"");
					bld.append(toTypeCode((String)item.get("return")));
					bld.append("\",\n");
					bld.append("\t\targType = \"");
					// "arguments" must be a JSON array, arriving as an ArrayList; an empty array
					// gives argType "" and so a zero-argument method.
					bld.append(toSignature((ArrayList) item.get("arguments")));
				} else {
					bld.append("\t\tpropType = \"");
					bld.append(toTypeCode((String) item.get("return")));
				}
				// Both branches leave a quoted value open, and this closes it, so methods and
				// properties share the same ending.
				bld.append("\"\n");
				bld.append("\t},\n");
			}
			// No newline follows the brace; Lua accepts the next method[...] assignment directly
			// after it.
			bld.append("}");
		}
		return bld.toString();
	}

	/**
	 * Makes a name safe inside a double-quoted Lua literal: backslash and both quote characters
	 * get a backslash, and control characters and DEL become three-digit decimal escapes. A tab
	 * becomes \009. The fixed width keeps a following digit out of the escape, so tab then '1'
	 * gives \0091, not one number. Other characters, including non-ASCII ones, are copied
	 * unchanged.
	 */
	private static String escapeLuaString(String src) {
		StringBuilder bld = new StringBuilder();
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if (c == '\\' || c == '"' || c == '\'') {
				bld.append('\\').append(c);
			} else if (c < 0x20 || c == 0x7f) {
				bld.append(String.format("\\%03d", (int) c));
			} else {
				bld.append(c);
			}
		}
		return bld.toString();
	}

	/**
	 * Matches whole, case-sensitive names; any other name, "Int" for instance, yields an empty
	 * string, which in propType gives a property with an empty type. Only here does "void" map to
	 * a code.
	 */
	public String toTypeCode(String src) {
		StringBuilder bld = new StringBuilder();
		if(src.equals("int")) {
			bld.append("I");
		} else if (src.equals("string")){
			bld.append("S");
		} else if (src.equals("float")){
			bld.append("F");
		} else if (src.equals("long")){
			bld.append("L");
		} else if (src.equals("double")){
			bld.append("D");
		} else if (src.equals("char")){
			bld.append("C");
		} else if (src.equals("object")){
			bld.append("O");
		} else if (src.equals("array")){
			bld.append("A");
		} else if (src.equals("bool")){
			bld.append("Z");
		} else if (src.equals("void")){
			bld.append("V");
		}
		return bld.toString();
	}

	/**
	 * Emits one letter per recognised name, so the string's length becomes the Lua argument count.
	 * Unrecognised names, including "void", add nothing: ["string", "void", "int"] gives "SI", so
	 * the method accepts two arguments. Every element must be a String, or the cast throws.
	 */
	private String toSignature(ArrayList list) {
		StringBuilder bld = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if(((String)list.get(i)).equals("int")) {
				bld.append("I");
			} else if (((String)list.get(i)).equals("string")){
				bld.append("S");
			} else if (((String)list.get(i)).equals("float")){
				bld.append("F");
			} else if (((String)list.get(i)).equals("long")){
				bld.append("L");
			} else if (((String)list.get(i)).equals("double")){
				bld.append("D");
			} else if (((String)list.get(i)).equals("char")){
				bld.append("C");
			} else if (((String)list.get(i)).equals("object")){
				bld.append("O");
			} else if (((String)list.get(i)).equals("array")){
				bld.append("A");
			} else if (((String)list.get(i)).equals("bool")){
				bld.append("Z");
			}
		}
		return bld.toString();
	}
	
	/**
	 * Reads the table from external storage first and from the app's bundled assets second. With
	 * mainFolder "app" the paths are <external>/app/tab/methodTable.json and then the asset
	 * tab/methodTable.json. Any exception in the first attempt, such as a missing file or
	 * malformed JSON, triggers the fallback. Only when both fail is null returned.
	 */
	private HashMap loadJsonTable(String mainFolder, String subFolder, String tablePath) {
		HashMap data = null;
		try {
			String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			FileInputStream fin = new FileInputStream(sdCardPath + "/" + mainFolder + "/" + subFolder + "/" + tablePath);
			// Sizes the buffer from available() and reads it in one call; the bytes are then
			// decoded as UTF-8 before parsing.
			byte[] buffer = new byte[fin.available()];
			fin.read(buffer);
			fin.close();
			String jsonTable = new String(buffer, "UTF-8");
			// The file's root must be a JSON object; a root array makes this constructor throw and
			// sends control to the asset fallback.
			JSONObject json = new JSONObject(jsonTable);
			data = jsonObjectToMap(json);
		} catch(Exception e) {
			// fall back to the table bundled in the assets
			try {
				// Uses the context field set by the constructor; the asset path leaves out the
				// external folder and keeps only subFolder and the table name.
				InputStream pointJson = context.getResources().getAssets().open(subFolder + "/" + tablePath);
				byte[] buffer = new byte[pointJson.available()];
				pointJson.read(buffer);
				pointJson.close();
				String jsonTable = new String(buffer, "UTF-8");
				JSONObject json = new JSONObject(jsonTable);
				data = jsonObjectToMap(json);
			} catch(Exception e2) {
				e2.printStackTrace();
				// Both sources failed; the trace is printed and null tells buildMethodTableLua
				// that no generated tables are available.
				return null;
			}
		}
		return data;
	}

	/**
	 * Recursively copies a JSONObject into plain collections: nested objects become HashMaps,
	 * arrays become ArrayLists, and any other value is stored as org.json returns it. A key whose
	 * value throws during conversion is printed and left out, while the remaining keys are still
	 * copied.
	 */
	private HashMap jsonObjectToMap(JSONObject json) {
		HashMap map = new HashMap();
		Iterator keys = json.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			try {
				// The value is fetched again for each test, but the result is the same: the first
				// branch that matches decides how it is converted.
				map.put(key,json.get(key) instanceof JSONObject
						? jsonObjectToMap((JSONObject) json.get(key))
						: json.get(key) instanceof JSONArray
						? jsonArrayToList((JSONArray) json.get(key))
						: json.get(key));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Mirrors jsonObjectToMap for arrays and keeps element order, so "arguments" keeps the order
	 * its letters take in toSignature. An element that throws during conversion is skipped, which
	 * shortens the list by one.
	 */
	private ArrayList jsonArrayToList(JSONArray jsonArray) {
		ArrayList array = new ArrayList();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				array.add(jsonArray.get(i) instanceof JSONObject
						? jsonObjectToMap((JSONObject) jsonArray.get(i))
						: jsonArray.get(i) instanceof JSONArray
						? jsonArrayToList((JSONArray) jsonArray.get(i))
						: jsonArray.get(i));
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return array;
	}
}
