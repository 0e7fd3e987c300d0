package axis.custom.header;

import axis.form.util.ObjectUtils;

/**
 * Request header of a grid TR, the twin of gridHOut. Laid out as the grid objects write theirs:
 * visible rows (2), rows (4), "1", direction (1), sort (1), symbol (16), key (1), page (4) and
 * save (80).
 */
public class gridHIn
{
	public String key = "0";		// header key
	public String page = "";		// page variable, from gridHOut.page of the last reply
	public String save = "";		// save variable, from gridHOut.save of the last reply
	public String dir = "2";		// "1" insert at top, "2" at bottom

	public gridHIn()
	{
	}

	public String getGridHi()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("00");
		builder.append("0000");
		builder.append("1");
		builder.append(ObjectUtils.convertStringToNString(dir, 1, true));
		builder.append("0");
		builder.append(ObjectUtils.convertStringToNString("", 16, true));
		builder.append(ObjectUtils.convertStringToNString(key, 1, true));
		builder.append(ObjectUtils.convertStringToNString(page, 4, true));
		builder.append(ObjectUtils.convertStringToNString(save, 80, true));
		return builder.toString();
	}
}
