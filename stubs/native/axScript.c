/*
 * Stand-in for libaxScript, the native script library that axis.core.script.axScript loads.
 * It runs form scripts in LuaJIT and gives them the C side that axScript's Lua prelude declares
 * through ffi: the AxObject struct, whose function pointers call lu_<name> methods of the linked
 * Java object through JNI, callErrorMessage and __android_log_print. Built by build.sh.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <jni.h>
#include <limits.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include <lauxlib.h>
#include <lua.h>
#include <lualib.h>
#include <luajit.h>

#define MAX_ARGS 16

/* Same layout as the prelude's cdef of struct _Object up to lua; the rest is not seen by Lua. */
typedef struct _Object AxObject;
struct _Object {
	jobject object;
	const char *(*GetClassName)(AxObject *);
	AxObject *(*CallObjectMethod)(AxObject *, const char *, const char *, double, ...);
	const char *(*CallStringMethod)(AxObject *, const char *, const char *, double, ...);
	double (*CallNumberMethod)(AxObject *, const char *, const char *, const char *, double, ...);
	void (*CallVoidMethod)(AxObject *, const char *, const char *, double, ...);
	int (*CallBooleanMethod)(AxObject *, const char *, const char *, double, ...);
	int lua;
	char *className;
	AxObject *next;
};

/* One open script handle; the handle Java holds is the index in states. */
typedef struct {
	lua_State *L;
	AxObject *objects;
	char *lastString;
	int used;
	int depth;        /* > 0 while Lua code of this state runs */
	int closePending; /* close asked for while running: done when depth is back to 0 */
} ScriptState;

/* A resolved lu_ method: class, name and the prelude's argument letters. */
typedef struct MethodEntry {
	jclass cls;
	char *name;
	char *argType;
	jobject method;
	char kinds[MAX_ARGS];
	struct MethodEntry *next;
} MethodEntry;

typedef struct {
	char letter;
	double num;
	const char *str;
	void *ptr;
	int flag;
} Arg;

static JavaVM *vm;
static ScriptState **states; /* each state stays where it is while the table grows */
static int stateCount;
static MethodEntry *methods;

static jclass cObject, cString, cNumber, cBoolean, cCharacter, cInteger, cLong, cFloat, cDouble, cShort, cByte;
static jobject tInt, tLong, tFloat, tDouble, tShort, tByte, tChar, tBool;
static jstring utf8;
static jmethodID mToString, mGetClass, mClassGetName, mGetMethods, mMethodGetName, mGetParameterTypes, mInvoke,
	mSetAccessible, mGetBytes, mNewString, mGetCause, mDoubleValue, mBooleanValue, mCharValue, mIntegerOf, mLongOf,
	mFloatOf, mDoubleOf, mShortOf, mByteOf, mCharOf, mBooleanOf;

int __android_log_print(int prio, const char *tag, const char *fmt, ...)
{
	static const char letters[] = "??VDIWEF";
	va_list ap;
	int n;
	fprintf(stderr, "%c/%s: ", (prio >= 0 && prio < 8) ? letters[prio] : '?', tag ? tag : "");
	va_start(ap, fmt);
	n = vfprintf(stderr, fmt ? fmt : "", ap);
	va_end(ap);
	fputc('\n', stderr);
	return n;
}

void callErrorMessage(AxObject *object, const char *message, const char *name)
{
	__android_log_print(6, "axScript", "%s %s (%s)", message ? message : "", name ? name : "",
			object && object->className ? object->className : "");
}

static JNIEnv *getEnv(void)
{
	JNIEnv *env = NULL;
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
		return NULL;
	return env;
}

/* Saturating conversions: NaN gives 0, values out of range the nearest bound, on every machine. */
static jint toInt(double d)
{
	if (d != d)
		return 0;
	if (d >= 2147483647.0)
		return INT_MAX;
	if (d <= -2147483648.0)
		return INT_MIN;
	return (jint)d;
}

static jlong toLong(double d)
{
	if (d != d)
		return 0;
	if (d >= 9223372036854775807.0)
		return LLONG_MAX;
	if (d <= -9223372036854775808.0)
		return LLONG_MIN;
	return (jlong)d;
}

static jstring newString(JNIEnv *env, const char *s)
{
	jsize n = (jsize)strlen(s);
	jbyteArray bytes = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, bytes, 0, n, (const jbyte *)s);
	return (jstring)(*env)->NewObject(env, cString, mNewString, bytes, utf8);
}

/* UTF-8 copy of a Java string (malloc'd), or NULL for null. */
static char *copyString(JNIEnv *env, jobject s)
{
	jbyteArray bytes;
	jsize n;
	char *out;
	if (s == NULL)
		return NULL;
	if (!(*env)->IsInstanceOf(env, s, cString))
		s = (*env)->CallObjectMethod(env, s, mToString);
	if (s == NULL)
		return NULL;
	bytes = (jbyteArray)(*env)->CallObjectMethod(env, s, mGetBytes, utf8);
	n = (*env)->GetArrayLength(env, bytes);
	out = malloc((size_t)n + 1);
	(*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *)out);
	out[n] = 0;
	(*env)->DeleteLocalRef(env, bytes);
	return out;
}

static void report(const char *message, const char *name)
{
	callErrorMessage(NULL, message, name);
}

/* Reports and clears a pending Java exception (the cause of an InvocationTargetException). */
static int checkException(JNIEnv *env, const char *name)
{
	jthrowable e, cause;
	char *text;
	if (!(*env)->ExceptionCheck(env))
		return 0;
	e = (*env)->ExceptionOccurred(env);
	(*env)->ExceptionClear(env);
	cause = (jthrowable)(*env)->CallObjectMethod(env, e, mGetCause);
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	text = copyString(env, cause ? cause : e);
	report(text ? text : "[JavaException]", name);
	free(text);
	return 1;
}

static const char *getClassName(AxObject *self)
{
	return self->className;
}

static AxObject *callObjectMethod(AxObject *self, const char *name, const char *argType, double argCount, ...);
static const char *callStringMethod(AxObject *self, const char *name, const char *argType, double argCount, ...);
static double callNumberMethod(AxObject *self, const char *name, const char *argType, const char *retType,
		double argCount, ...);
static void callVoidMethod(AxObject *self, const char *name, const char *argType, double argCount, ...);
static int callBooleanMethod(AxObject *self, const char *name, const char *argType, double argCount, ...);

/* The state's AxObject for a Java object: one per object, freed when the state closes. */
static AxObject *wrapObject(JNIEnv *env, int handle, jobject object)
{
	ScriptState *s = states[handle];
	AxObject *o;
	jobject cls, cname;
	for (o = s->objects; o; o = o->next)
		if ((*env)->IsSameObject(env, o->object, object))
			return o;
	o = calloc(1, sizeof(AxObject));
	o->object = (*env)->NewGlobalRef(env, object);
	o->GetClassName = getClassName;
	o->CallObjectMethod = callObjectMethod;
	o->CallStringMethod = callStringMethod;
	o->CallNumberMethod = callNumberMethod;
	o->CallVoidMethod = callVoidMethod;
	o->CallBooleanMethod = callBooleanMethod;
	o->lua = handle;
	cls = (*env)->CallObjectMethod(env, object, mGetClass);
	cname = (*env)->CallObjectMethod(env, cls, mClassGetName);
	o->className = copyString(env, cname);
	(*env)->DeleteLocalRef(env, cname);
	(*env)->DeleteLocalRef(env, cls);
	o->next = s->objects;
	s->objects = o;
	return o;
}

/* Parameter kind of a class: I J F D S B C Z primitives, T String, O any other. */
static char kindOf(JNIEnv *env, jobject type)
{
	if ((*env)->IsSameObject(env, type, tInt)) return 'I';
	if ((*env)->IsSameObject(env, type, tLong)) return 'J';
	if ((*env)->IsSameObject(env, type, tFloat)) return 'F';
	if ((*env)->IsSameObject(env, type, tDouble)) return 'D';
	if ((*env)->IsSameObject(env, type, tShort)) return 'S';
	if ((*env)->IsSameObject(env, type, tByte)) return 'B';
	if ((*env)->IsSameObject(env, type, tChar)) return 'C';
	if ((*env)->IsSameObject(env, type, tBool)) return 'Z';
	if ((*env)->IsSameObject(env, type, cString)) return 'T';
	return 'O';
}

/* How well a Java parameter kind fits a prelude letter. */
static int fits(char kind, char letter)
{
	switch (letter) {
	case 'I': return kind == 'I';
	case 'L': return kind == 'J';
	case 'F': return kind == 'F';
	case 'D': return kind == 'D';
	case 'C': return kind == 'C';
	case 'Z': return kind == 'Z';
	case 'S': return kind == 'T';
	default: return kind == 'O';
	}
}

/* Finds public method name with strlen(argType) parameters, the one whose types fit the letters best. */
static MethodEntry *findMethod(JNIEnv *env, jobject object, const char *name, const char *argType)
{
	MethodEntry *e;
	jclass cls = (*env)->GetObjectClass(env, object);
	jobjectArray all;
	jobject best = NULL;
	char bestKinds[MAX_ARGS];
	int bestScore = -1, argc = (int)strlen(argType), i, j, n;

	for (e = methods; e; e = e->next)
		if (strcmp(e->name, name) == 0 && strcmp(e->argType, argType) == 0 && (*env)->IsSameObject(env, e->cls, cls)) {
			(*env)->DeleteLocalRef(env, cls);
			return e;
		}
	all = (jobjectArray)(*env)->CallObjectMethod(env, cls, mGetMethods);
	n = (*env)->GetArrayLength(env, all);
	for (i = 0; i < n; i++) {
		jobject m = (*env)->GetObjectArrayElement(env, all, i);
		jobject mname = (*env)->CallObjectMethod(env, m, mMethodGetName);
		const char *chars = (*env)->GetStringUTFChars(env, mname, NULL);
		int same = strcmp(chars, name) == 0;
		(*env)->ReleaseStringUTFChars(env, mname, chars);
		(*env)->DeleteLocalRef(env, mname);
		if (same) {
			jobjectArray types = (jobjectArray)(*env)->CallObjectMethod(env, m, mGetParameterTypes);
			if ((*env)->GetArrayLength(env, types) == argc) {
				char kinds[MAX_ARGS];
				int score = 0;
				for (j = 0; j < argc; j++) {
					jobject t = (*env)->GetObjectArrayElement(env, types, j);
					kinds[j] = kindOf(env, t);
					score += fits(kinds[j], argType[j]);
					(*env)->DeleteLocalRef(env, t);
				}
				if (score > bestScore) {
					if (best)
						(*env)->DeleteLocalRef(env, best);
					best = (*env)->NewLocalRef(env, m);
					bestScore = score;
					memcpy(bestKinds, kinds, sizeof(kinds));
				}
			}
			(*env)->DeleteLocalRef(env, types);
		}
		(*env)->DeleteLocalRef(env, m);
	}
	(*env)->DeleteLocalRef(env, all);
	if (best == NULL) {
		(*env)->DeleteLocalRef(env, cls);
		return NULL;
	}
	/* public methods of a class that is not public must still be callable */
	(*env)->CallVoidMethod(env, best, mSetAccessible, JNI_TRUE);
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	e = calloc(1, sizeof(MethodEntry));
	e->cls = (jclass)(*env)->NewGlobalRef(env, cls);
	e->name = strdup(name);
	e->argType = strdup(argType);
	e->method = (*env)->NewGlobalRef(env, best);
	memcpy(e->kinds, bestKinds, sizeof(bestKinds));
	e->next = methods;
	methods = e;
	(*env)->DeleteLocalRef(env, best);
	(*env)->DeleteLocalRef(env, cls);
	return e;
}

static double argNumber(const Arg *a)
{
	switch (a->letter) {
	case 'S': return a->str ? strtod(a->str, NULL) : 0;
	case 'Z': return a->flag;
	case 'O': case 'A': return 0;
	default: return a->num;
	}
}

/* The boxed Java value of one argument for a parameter of the given kind. */
static jobject box(JNIEnv *env, char kind, const Arg *a)
{
	double d = argNumber(a);
	char text[64];
	switch (kind) {
	case 'I': return (*env)->CallStaticObjectMethod(env, cInteger, mIntegerOf, toInt(d));
	case 'J': return (*env)->CallStaticObjectMethod(env, cLong, mLongOf, toLong(d));
	case 'F': return (*env)->CallStaticObjectMethod(env, cFloat, mFloatOf, (jfloat)d);
	case 'D': return (*env)->CallStaticObjectMethod(env, cDouble, mDoubleOf, (jdouble)d);
	case 'S': return (*env)->CallStaticObjectMethod(env, cShort, mShortOf, (jshort)toInt(d));
	case 'B': return (*env)->CallStaticObjectMethod(env, cByte, mByteOf, (jbyte)toInt(d));
	case 'C':
		if (a->letter == 'S')
			return (*env)->CallStaticObjectMethod(env, cCharacter, mCharOf,
					(jchar)(a->str && a->str[0] ? (unsigned char)a->str[0] : 0));
		return (*env)->CallStaticObjectMethod(env, cCharacter, mCharOf, (jchar)toInt(d));
	case 'Z': {
		jboolean b;
		if (a->letter == 'S')
			b = a->str != NULL;
		else if (a->letter == 'O' || a->letter == 'A')
			b = a->ptr != NULL;
		else
			b = d != 0;
		return (*env)->CallStaticObjectMethod(env, cBoolean, mBooleanOf, b);
	}
	}
	/* String or any other reference */
	switch (a->letter) {
	case 'S':
		return a->str ? newString(env, a->str) : NULL;
	case 'O': case 'A':
		if (a->ptr == NULL)
			return NULL;
		if (kind == 'T')
			return (*env)->CallObjectMethod(env, ((AxObject *)a->ptr)->object, mToString);
		return (*env)->NewLocalRef(env, ((AxObject *)a->ptr)->object);
	case 'Z':
		if (kind == 'T')
			return newString(env, a->flag ? "true" : "false");
		return (*env)->CallStaticObjectMethod(env, cBoolean, mBooleanOf, (jboolean)(a->flag != 0));
	}
	if (kind == 'T') {
		snprintf(text, sizeof(text), "%.14g", d);
		return newString(env, text);
	}
	switch (a->letter) {
	case 'I': return (*env)->CallStaticObjectMethod(env, cInteger, mIntegerOf, toInt(d));
	case 'L': return (*env)->CallStaticObjectMethod(env, cLong, mLongOf, toLong(d));
	case 'F': return (*env)->CallStaticObjectMethod(env, cFloat, mFloatOf, (jfloat)d);
	case 'C': return (*env)->CallStaticObjectMethod(env, cCharacter, mCharOf, (jchar)toInt(d));
	default: return (*env)->CallStaticObjectMethod(env, cDouble, mDoubleOf, (jdouble)d);
	}
}

/* Reads the variadic arguments as the letters say: numbers double, strings char*, objects AxObject*, booleans int. */
static int readArgs(const char *argType, va_list ap, Arg *args)
{
	int n = argType ? (int)strlen(argType) : 0, i;
	if (n > MAX_ARGS)
		n = MAX_ARGS;
	for (i = 0; i < n; i++) {
		Arg *a = &args[i];
		memset(a, 0, sizeof(*a));
		a->letter = argType[i];
		switch (a->letter) {
		case 'S': a->str = va_arg(ap, const char *); break;
		case 'O': case 'A': a->ptr = va_arg(ap, void *); break;
		case 'Z': a->flag = va_arg(ap, int); break;
		default: a->num = va_arg(ap, double); break;
		}
	}
	return n;
}

/* Calls lu_<name> on self's Java object; the result is a local ref of the frame the caller pushed. */
static jobject invoke(JNIEnv *env, AxObject *self, const char *name, const char *argType, const Arg *args, int argc, int *failed)
{
	MethodEntry *m;
	jobjectArray values;
	jobject result;
	int i;
	*failed = 1;
	if (self == NULL || self->object == NULL || name == NULL)
		return NULL;
	m = findMethod(env, self->object, name, argType ? argType : "");
	if (m == NULL) {
		callErrorMessage(self, "[NoSuchMethodError] There is no java method :", name);
		return NULL;
	}
	values = (*env)->NewObjectArray(env, argc, cObject, NULL);
	for (i = 0; i < argc; i++) {
		jobject v = box(env, m->kinds[i], &args[i]);
		(*env)->SetObjectArrayElement(env, values, i, v);
		if (v)
			(*env)->DeleteLocalRef(env, v);
	}
	result = (*env)->CallObjectMethod(env, m->method, mInvoke, self->object, values);
	if (checkException(env, name))
		return NULL;
	*failed = 0;
	return result;
}

static double numberOf(JNIEnv *env, jobject r)
{
	double d = 0;
	if (r == NULL)
		return 0;
	if ((*env)->IsInstanceOf(env, r, cNumber))
		return (*env)->CallDoubleMethod(env, r, mDoubleValue);
	if ((*env)->IsInstanceOf(env, r, cBoolean))
		return (*env)->CallBooleanMethod(env, r, mBooleanValue) ? 1 : 0;
	if ((*env)->IsInstanceOf(env, r, cCharacter))
		return (*env)->CallCharMethod(env, r, mCharValue);
	if ((*env)->IsInstanceOf(env, r, cString)) {
		char *s = copyString(env, r);
		d = strtod(s, NULL);
		free(s);
	}
	return d;
}

#define CALL_BEGIN(argType) \
	JNIEnv *env = getEnv(); \
	Arg args[MAX_ARGS]; \
	va_list ap; \
	int argc, failed; \
	jobject r; \
	va_start(ap, argCount); \
	argc = readArgs(argType, ap, args); \
	va_end(ap); \
	if (env == NULL || (*env)->PushLocalFrame(env, 32) != 0) \
		return 0; \
	r = invoke(env, self, name, argType, args, argc, &failed);

static AxObject *callObjectMethod(AxObject *self, const char *name, const char *argType, double argCount, ...)
{
	AxObject *o = NULL;
	CALL_BEGIN(argType)
	if (r != NULL)
		o = wrapObject(env, self->lua, r);
	(*env)->PopLocalFrame(env, NULL);
	return o;
}

static const char *callStringMethod(AxObject *self, const char *name, const char *argType, double argCount, ...)
{
	ScriptState *s;
	char *text;
	CALL_BEGIN(argType)
	text = copyString(env, r);
	(*env)->PopLocalFrame(env, NULL);
	/* valid until the next string result of this state; ffi.string copies it at once */
	s = states[self->lua];
	free(s->lastString);
	s->lastString = text;
	return text;
}

static double callNumberMethod(AxObject *self, const char *name, const char *argType, const char *retType,
		double argCount, ...)
{
	double d;
	(void)retType;
	CALL_BEGIN(argType)
	d = numberOf(env, r);
	(*env)->PopLocalFrame(env, NULL);
	return d;
}

static void callVoidMethod(AxObject *self, const char *name, const char *argType, double argCount, ...)
{
	JNIEnv *env = getEnv();
	Arg args[MAX_ARGS];
	va_list ap;
	int argc, failed;
	va_start(ap, argCount);
	argc = readArgs(argType, ap, args);
	va_end(ap);
	if (env == NULL || (*env)->PushLocalFrame(env, 32) != 0)
		return;
	invoke(env, self, name, argType, args, argc, &failed);
	(*env)->PopLocalFrame(env, NULL);
}

static int callBooleanMethod(AxObject *self, const char *name, const char *argType, double argCount, ...)
{
	int b;
	CALL_BEGIN(argType)
	b = numberOf(env, r) != 0;
	(*env)->PopLocalFrame(env, NULL);
	return b;
}

static ScriptState *stateOf(jint handle)
{
	if (handle < 0 || handle >= stateCount || !states[handle]->used)
		return NULL;
	return states[handle];
}

static void reportLuaError(lua_State *L, const char *where)
{
	const char *msg = lua_tostring(L, -1);
	report(msg ? msg : "[LuaError]", where);
	lua_pop(L, 1);
}

static void closeState(JNIEnv *env, ScriptState *s)
{
	AxObject *o, *next;
	lua_close(s->L);
	for (o = s->objects; o; o = next) {
		next = o->next;
		(*env)->DeleteGlobalRef(env, o->object);
		free(o->className);
		free(o);
	}
	free(s->lastString);
	memset(s, 0, sizeof(*s));
}

/* Runs a chunk already on the stack; a close asked for meanwhile happens once nothing of the state runs. */
static int runProtected(ScriptState *s, int nargs, int nresults, const char *where)
{
	int rc;
	s->depth++;
	rc = lua_pcall(s->L, nargs, nresults, 0);
	if (rc != 0)
		reportLuaError(s->L, where);
	s->depth--;
	return rc;
}

static void endRun(JNIEnv *env, ScriptState *s)
{
	if (s->depth == 0 && s->closePending)
		closeState(env, s);
}

JNIEXPORT jint JNICALL Java_axis_core_script_axScript_open(JNIEnv *env, jobject thiz)
{
	int i;
	lua_State *L = luaL_newstate();
	(void)env;
	(void)thiz;
	if (L == NULL)
		return -1;
	luaL_openlibs(L);
	/* The interpreter only: scripts re-enter their state from Java calls made inside ffi calls. */
	luaJIT_setmode(L, 0, LUAJIT_MODE_ENGINE | LUAJIT_MODE_OFF);
	for (i = 0; i < stateCount && states[i]->used; i++)
		;
	if (i == stateCount) {
		states = realloc(states, sizeof(ScriptState *) * (size_t)(stateCount + 8));
		for (; stateCount < i + 8; stateCount++)
			states[stateCount] = calloc(1, sizeof(ScriptState));
	}
	states[i]->L = L;
	states[i]->used = 1;
	return i;
}

JNIEXPORT void JNICALL Java_axis_core_script_axScript_onScript(JNIEnv *env, jobject thiz, jint handle, jstring script)
{
	ScriptState *s = stateOf(handle);
	char *text;
	(void)thiz;
	if (s == NULL || s->closePending || script == NULL)
		return;
	text = copyString(env, script);
	if (luaL_loadbuffer(s->L, text, strlen(text), "script") != 0)
		reportLuaError(s->L, "[SyntaxError]");
	else
		runProtected(s, 0, 0, "[RuntimeError]");
	free(text);
	endRun(env, s);
}

JNIEXPORT void JNICALL Java_axis_core_script_axScript_close(JNIEnv *env, jobject thiz, jint handle)
{
	ScriptState *s = stateOf(handle);
	(void)thiz;
	if (s == NULL)
		return;
	s->closePending = 1;
	endRun(env, s);
}

JNIEXPORT void JNICALL Java_axis_core_script_axScript_linkObject(JNIEnv *env, jobject thiz, jint handle, jobject object,
		jstring name)
{
	ScriptState *s = stateOf(handle);
	char *global;
	(void)thiz;
	if (s == NULL || s->closePending || name == NULL)
		return;
	global = copyString(env, name);
	if (object == NULL) {
		lua_pushnil(s->L);
		lua_setglobal(s->L, global);
	} else if (luaL_loadstring(s->L, "return require('ffi').cast('AxObject*', ...)") != 0) {
		reportLuaError(s->L, global);
	} else {
		lua_pushlightuserdata(s->L, wrapObject(env, handle, object));
		if (runProtected(s, 1, 1, global) == 0)
			lua_setglobal(s->L, global);
	}
	free(global);
	endRun(env, s);
}

JNIEXPORT jboolean JNICALL Java_axis_core_script_axScript_findFunction(JNIEnv *env, jobject thiz, jint handle, jstring name)
{
	ScriptState *s = stateOf(handle);
	char *text;
	jboolean found = JNI_FALSE;
	(void)thiz;
	if (s == NULL || s->closePending || name == NULL)
		return JNI_FALSE;
	lua_getglobal(s->L, "findfunction");
	if (!lua_isfunction(s->L, -1)) {
		lua_pop(s->L, 1);
		return JNI_FALSE;
	}
	text = copyString(env, name);
	lua_pushstring(s->L, text);
	free(text);
	if (runProtected(s, 1, 1, "findfunction") == 0) {
		found = lua_toboolean(s->L, -1) ? JNI_TRUE : JNI_FALSE;
		lua_pop(s->L, 1);
	}
	endRun(env, s);
	return found;
}

static jclass globalClass(JNIEnv *env, const char *name)
{
	jclass c = (*env)->FindClass(env, name);
	jclass g = (jclass)(*env)->NewGlobalRef(env, c);
	(*env)->DeleteLocalRef(env, c);
	return g;
}

static jobject primitiveType(JNIEnv *env, jclass box)
{
	jfieldID f = (*env)->GetStaticFieldID(env, box, "TYPE", "Ljava/lang/Class;");
	jobject t = (*env)->GetStaticObjectField(env, box, f);
	jobject g = (*env)->NewGlobalRef(env, t);
	(*env)->DeleteLocalRef(env, t);
	return g;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
	JNIEnv *env;
	Dl_info info;
	jclass cClass, cMethod, cAccessible, cThrowable;
	jstring s;
	(void)reserved;
	vm = jvm;
	/* ffi.C looks symbols up in the global scope: make this library's symbols global. */
	if (dladdr((void *)JNI_OnLoad, &info) && info.dli_fname)
		dlopen(info.dli_fname, RTLD_NOW | RTLD_GLOBAL | RTLD_NOLOAD);
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;

	cObject = globalClass(env, "java/lang/Object");
	cString = globalClass(env, "java/lang/String");
	cNumber = globalClass(env, "java/lang/Number");
	cBoolean = globalClass(env, "java/lang/Boolean");
	cCharacter = globalClass(env, "java/lang/Character");
	cInteger = globalClass(env, "java/lang/Integer");
	cLong = globalClass(env, "java/lang/Long");
	cFloat = globalClass(env, "java/lang/Float");
	cDouble = globalClass(env, "java/lang/Double");
	cShort = globalClass(env, "java/lang/Short");
	cByte = globalClass(env, "java/lang/Byte");
	tInt = primitiveType(env, cInteger);
	tLong = primitiveType(env, cLong);
	tFloat = primitiveType(env, cFloat);
	tDouble = primitiveType(env, cDouble);
	tShort = primitiveType(env, cShort);
	tByte = primitiveType(env, cByte);
	tChar = primitiveType(env, cCharacter);
	tBool = primitiveType(env, cBoolean);
	s = (*env)->NewStringUTF(env, "UTF-8");
	utf8 = (jstring)(*env)->NewGlobalRef(env, s);
	(*env)->DeleteLocalRef(env, s);

	cClass = (*env)->FindClass(env, "java/lang/Class");
	cMethod = (*env)->FindClass(env, "java/lang/reflect/Method");
	cAccessible = (*env)->FindClass(env, "java/lang/reflect/AccessibleObject");
	cThrowable = (*env)->FindClass(env, "java/lang/Throwable");
	mToString = (*env)->GetMethodID(env, cObject, "toString", "()Ljava/lang/String;");
	mGetClass = (*env)->GetMethodID(env, cObject, "getClass", "()Ljava/lang/Class;");
	mClassGetName = (*env)->GetMethodID(env, cClass, "getName", "()Ljava/lang/String;");
	mGetMethods = (*env)->GetMethodID(env, cClass, "getMethods", "()[Ljava/lang/reflect/Method;");
	mMethodGetName = (*env)->GetMethodID(env, cMethod, "getName", "()Ljava/lang/String;");
	mGetParameterTypes = (*env)->GetMethodID(env, cMethod, "getParameterTypes", "()[Ljava/lang/Class;");
	mInvoke = (*env)->GetMethodID(env, cMethod, "invoke", "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
	mSetAccessible = (*env)->GetMethodID(env, cAccessible, "setAccessible", "(Z)V");
	mGetBytes = (*env)->GetMethodID(env, cString, "getBytes", "(Ljava/lang/String;)[B");
	mNewString = (*env)->GetMethodID(env, cString, "<init>", "([BLjava/lang/String;)V");
	mGetCause = (*env)->GetMethodID(env, cThrowable, "getCause", "()Ljava/lang/Throwable;");
	mDoubleValue = (*env)->GetMethodID(env, cNumber, "doubleValue", "()D");
	mBooleanValue = (*env)->GetMethodID(env, cBoolean, "booleanValue", "()Z");
	mCharValue = (*env)->GetMethodID(env, cCharacter, "charValue", "()C");
	mIntegerOf = (*env)->GetStaticMethodID(env, cInteger, "valueOf", "(I)Ljava/lang/Integer;");
	mLongOf = (*env)->GetStaticMethodID(env, cLong, "valueOf", "(J)Ljava/lang/Long;");
	mFloatOf = (*env)->GetStaticMethodID(env, cFloat, "valueOf", "(F)Ljava/lang/Float;");
	mDoubleOf = (*env)->GetStaticMethodID(env, cDouble, "valueOf", "(D)Ljava/lang/Double;");
	mShortOf = (*env)->GetStaticMethodID(env, cShort, "valueOf", "(S)Ljava/lang/Short;");
	mByteOf = (*env)->GetStaticMethodID(env, cByte, "valueOf", "(B)Ljava/lang/Byte;");
	mCharOf = (*env)->GetStaticMethodID(env, cCharacter, "valueOf", "(C)Ljava/lang/Character;");
	mBooleanOf = (*env)->GetStaticMethodID(env, cBoolean, "valueOf", "(Z)Ljava/lang/Boolean;");
	if ((*env)->ExceptionCheck(env))
		return JNI_ERR;
	return JNI_VERSION_1_6;
}
