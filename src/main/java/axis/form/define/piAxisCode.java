package axis.form.define;

/**
 * Code history and code lookups that the system object (axSystem) hands on to the code object
 * (AxCodeObj).
 */
public interface piAxisCode {
	public void addHistory(String strCode);

	public void addHistoryWithType(int nTimeType, String strCode, int nType);

	public void clearHistory(int nType);

	public void delHistory(int nType, String strCode);

	public String getHistory(int nType, boolean bAddTime);

	public String getCodeName(String strCode);

	public String getFullCode(String strCode);

	public int getCodeType(String strCode);
}
