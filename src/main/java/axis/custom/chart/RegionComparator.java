package axis.custom.chart;

import java.util.Comparator;

final class RegionComparator implements Comparator<Region> {
	@Override
	public int compare(Region r1, Region r2) {
		// Sorts ascending by region type parsed as an int. Non-numeric types throw
		// NumberFormatException.
		return Integer.compare(Integer.valueOf(r1.GetRegionType()), Integer.valueOf(r2.GetRegionType()));
	}
}
