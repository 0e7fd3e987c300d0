/*
 * Holds a key string and a value string as public fields.
 */
package app.chart.bars;

public class NamePair {
    public String key;
    public String value;
}
