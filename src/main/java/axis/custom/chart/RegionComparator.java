/*
 * Orders regions ascending by their type string parsed as a decimal integer, so "8" sorts before
 * "10".
 */
package axis.custom.chart;

import java.util.Comparator;

final class RegionComparator implements Comparator<Region> {
	@Override
	public int compare(Region left, Region right) {
		return Integer.compare(Integer.valueOf(left.GetRegionType()), Integer.valueOf(right.GetRegionType()));
	}
}
