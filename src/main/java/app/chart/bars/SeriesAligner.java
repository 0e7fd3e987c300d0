/*
 * Lengthens the shorter series on one side of a SeriesCollection so they all match the longest
 * one, by putting filler bars in front of their existing bars. It first scans the side, starting
 * from the given anchor, to find the longest series. It then rebuilds every other series' bar
 * array with pads whose dates and times come from that longest series. Pad values either repeat
 * the series' last bar or use zero, chosen per extra by DataBinding mode.
 */
package app.chart.bars;

public class SeriesAligner {
    public static void padSeries(SeriesCollection holder, int anchorIndex, boolean primary) {
        int anchorLength;
        CandleBuilder anchor = holder.getSeries(primary, anchorIndex);
        int targetLength = anchor.getStore().getBars().length;
        int k = 0;
        boolean needsPadding = false;
        // The scan moves the anchor to any longer series. For example, with anchor 0 of length 3
        // and lengths 3, 5, 4, the anchor becomes index 1 with length 5, and padding is needed
        // because the lengths differ.
        while (true) {
            if (k >= holder.countSeries(primary)) {
                break;
            }
            CandleBuilder candidate = holder.getSeries(primary, k);
            if (candidate != null) {
                anchorLength = candidate.getStore().getBars().length;
            } else {
                // A missing series counts as length 0.
                anchorLength = 0;
            }
            if (targetLength != anchorLength) {
                needsPadding = true;
                if (targetLength < anchorLength) {
                    anchor = candidate;
                    anchorIndex = k;
                    targetLength = anchorLength;
                }
            }
            k++;
        }
        // When every length already equals the anchor's, nothing changes.
        if (needsPadding) {
            for (int j = 0; j < holder.countSeries(primary); j++) {

                if (j != anchorIndex) {
                    int length;
                    if (holder.getSeries(primary, j) != null) {
                        length = holder.getSeries(primary, j).getStore().getBars().length;
                    } else {
                        length = 0;
                    }
                    // Number of pads needed; with the anchor at 5 bars and a series of 4, one pad
                    // is added.
                    int padCount = anchor.getStore().getBars().length - length;
                    UnitData[] current = holder.getSeries(primary, j).getStore().getBars();
                    UnitData[] padded = new UnitData[current.length + padCount];
                    // i is set to p at the end of each pass, so the update step advances p by one.
                    for (int i, p = 0; p < padCount; p = i + 1) {
                        UnitData pad = new UnitData();
                        double[] margins = new double[holder.getSeries(primary, j).getStore().getExtras().size()];
                        for (int m = 0; m < holder.getSeries(primary, j).getStore().getExtras().size(); m++) {
                            // Extra m with mode 1 copies value m from the series' last existing
                            // bar, and any other mode gives 0.0, so every pad of this series gets
                            // the same values.
                            if (((DataBinding) holder.getSeries(primary, j).getStore().getExtras().get(m)).mode == 1) {
                                margins[m] = holder.getSeries(primary, j).getStore().getBars()[length - 1].values[m];
                            } else {
                                margins[m] = 0.0d;
                            }
                        }
                        pad.values = margins;
                        // Pad p takes the anchor's date and time at p. For example, with
                        // a 5-bar series, pad 0 uses anchor bar 0.
                        pad.date = anchor.getStore().getBars()[p].date;
                        pad.time = anchor.getStore().getBars()[p].time;
                        padded[p] = pad;
                        i = p;
                    }
                    // Existing bars move behind the pads and keep their order, so the newest bar
                    // remains last.
                    for (int i = 0; i < current.length; i++) {
                        padded[padCount + i] = current[i];
                    }
                    // Stores the new array; this series' length now matches the anchor's.
                    holder.getSeries(primary, j).getStore().setBars(padded);
                }
            }
        }
    }
}
