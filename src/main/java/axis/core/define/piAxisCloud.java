package axis.core.define;

/**
 * Cloud store the host hands in (navigateAxis setCloud); script calls of SYSTEM reach it through
 * axSystem's lu_load/saveCloud* methods.
 */
public interface piAxisCloud {
	public boolean loadBool(String name, boolean defval);

	public String loadData(String name);

	public float loadFloat(String name, float defval);

	public int loadInt(String name, int defval);

	public String loadString(String name, String defval);

	public void saveBool(String name, boolean value);

	public void saveData(String fname, String ext, String data);

	public void saveFloat(String name, float value);

	public void saveInt(String name, int value);

	public void saveString(String name, String value);
}
