/*
 * Declares an empty class with no fields or methods.
 */
package app.chart.bars;

public class Marker {}
