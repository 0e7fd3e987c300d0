/*
 * One row of the theme table, holding its key and its light, dark and extra strings, tied to the
 * ThemeManager that read it.
 */
package app.chart.util;

public class ThemeEntry
{
  public String key;
  public String lightValue;
  public String darkValue;
  public String extraValue;
  final ThemeManager owner;

  public ThemeEntry(ThemeManager arg)
  {
    this.owner = arg;
    this.key = "";
    this.lightValue = "";
    this.darkValue = "";
    this.extraValue = "";
    this.key = "";
    this.lightValue = "";
    this.darkValue = "";
    this.extraValue = "";
  }
}
