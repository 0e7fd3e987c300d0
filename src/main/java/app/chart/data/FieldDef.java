package app.chart.data;

/**
 * One field of a chart TR: the name sent to the server, its length in fixed-length packets and the
 * key that ConfigHolder's field maps turn into the field's role.
 */
public class FieldDef
{
	public String name;
	public int length;
	public String key;
}
