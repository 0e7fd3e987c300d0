/*
 * Keeps chart series builders in two ordered lists chosen by each builder's isClosed flag: closed
 * builders go to the primary list and the others to the secondary list. Insertions and removals
 * renumber a side through setMode, so each builder's mode equals its position, and secondary
 * lookups by index search that mode first. The class also listens for builder changes, routes
 * Selector requests to builders by symbol, gathers their options, and can pad primary series at
 * the front to a common length.
 */
package app.chart.bars;

import java.util.ArrayList;

public class SeriesCollection implements BarListener {
    /**
     * Builders whose isClosed is true; all other builders are in secondarySeries.
     */
    private ArrayList primarySeries;
    private ArrayList secondarySeries;

    private void reindex(boolean primary) {
        if (primary) {
            // Sets each builder's mode to its list position on the chosen side; for example, after
            // removing index 1 of three, the old index 2 gets mode 1.
            for (int k = 0; k < this.primarySeries.size(); k++) {
                ((CandleBuilder) this.primarySeries.get(k)).setMode(k);
            }
            return;
        }
        for (int k = 0; k < this.secondarySeries.size(); k++) {
            ((CandleBuilder) this.secondarySeries.get(k)).setMode(k);
        }
    }

    /**
     * Returns the first position whose symbol equals name, or -1 if there is none; name must be
     * non-null because equals is called on it.
     */
    public int indexOfName(boolean primary, String name) {

        if (primary) {
            for (int k = 0; k < this.primarySeries.size(); k++) {
                if (name.equals(((CandleBuilder) this.primarySeries.get(k)).getSymbol())) {
                    return k;
                }
            }
            return -1;
        }
        for (int k = 0; k < this.secondarySeries.size(); k++) {
            if (name.equals(((CandleBuilder) this.secondarySeries.get(k)).getSymbol())) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Primary lookups treat the index as a position and return null when it is -1 or at least the
     * size. Secondary lookups return null for an empty list or for -1, and clamp a too-large index
     * to the last builder (with three builders, index 7 gives the one at position 2). Otherwise
     * they prefer a builder whose mode equals the index.
     */
    public CandleBuilder getSeries(boolean primary, int index) {
        if (primary) {
            if (this.primarySeries.size() <= index || index == -1) {
                return null;
            }
            return (CandleBuilder) this.primarySeries.get(index);
        }
        if (this.secondarySeries.size() == 0) {
            return null;
        }
        if (this.secondarySeries.size() <= index && index != -1) {
            return (CandleBuilder) this.secondarySeries.get(this.secondarySeries.size() - 1);
        }
        if (index == -1) {
            return null;
        }
        // Secondary series are looked up by their mode first, then by position.
        for (int k = 0; k < this.secondarySeries.size(); k++) {
            if (((CandleBuilder) this.secondarySeries.get(k)).getMode() == index) {
                return (CandleBuilder) this.secondarySeries.get(k);
            }
        }
        // Reached when no mode matches, so the index falls back to plain position.
        return (CandleBuilder) this.secondarySeries.get(index);
    }

    /**
     * Searches primary before secondary and returns the first match's config, or null when no
     * symbol matches. Secondary builders are fetched through getSeries, so position k may resolve
     * by mode.
     */
    public SeriesOptions getOptionsByName(String name) {
        for (int k = 0; k < countSeries(true); k++) {
            if (getSeries(true, k).getSymbol().equals(name)) {
                return getSeries(true, k).getConfig();
            }
        }
        for (int k = 0; k < countSeries(false); k++) {
            if (getSeries(false, k).getSymbol().equals(name)) {
                return getSeries(false, k).getConfig();
            }
        }
        return null;
    }

    /**
     * Resets every builder on both sides, then empties both lists.
     */
    public void clear() {
        for (CandleBuilder series : (ArrayList<CandleBuilder>) this.primarySeries) {
            series.reset();
        }
        for (CandleBuilder series : (ArrayList<CandleBuilder>) this.secondarySeries) {
            series.reset();
        }
        this.primarySeries.clear();
        this.secondarySeries.clear();
    }

    /**
     * As a listener, drops a changed builder from the secondary side and leaves closed builders in
     * place.
     */
    @Override
    public void onChange(CandleBuilder candleBuilder) {
        if (candleBuilder.isClosed()) {
            return;
        }
        removeSeries(candleBuilder);
    }

    /**
     * The index is a list position and must lie in 0..size of that side, or ArrayList.add throws;
     * the side is then renumbered.
     */
    public void insertSeries(CandleBuilder candleBuilder, int index) {
        boolean primary;
        if (candleBuilder.isClosed()) {
            this.primarySeries.add(index, candleBuilder);
            primary = true;
        } else {
            this.secondarySeries.add(index, candleBuilder);
            primary = false;
        }
        reindex(primary);
    }

    /**
     * When the selector's own target is empty and it has children, the first child's target is
     * used. Every builder on either side whose symbol matches gets onTick, and more than one can
     * match.
     */
    public void applyRequest(Selector selector) {
        String query = selector.target;
        if (query.length() == 0 && selector.children.size() >= 1) {
            query = selector.children.get(0).target;
        }
        for (int k = 0; k < this.primarySeries.size(); k++) {
            if (query.equals(((CandleBuilder) this.primarySeries.get(k)).getSymbol())) {
                ((CandleBuilder) this.primarySeries.get(k)).onTick(selector);
            }
        }
        for (int k = 0; k < this.secondarySeries.size(); k++) {
            if (query.equals(((CandleBuilder) this.secondarySeries.get(k)).getSymbol())) {
                ((CandleBuilder) this.secondarySeries.get(k)).onTick(selector);
            }
        }
    }

    /**
     * Resets every builder of the chosen side before emptying that list; the other side is
     * untouched.
     */
    public void clearSide(boolean primary) {
        ArrayList collection;
        if (primary) {
            for (CandleBuilder series : (ArrayList<CandleBuilder>) this.primarySeries) {
                series.reset();
            }
            collection = this.primarySeries;
        } else {
            for (CandleBuilder series : (ArrayList<CandleBuilder>) this.secondarySeries) {
                series.reset();
            }
            collection = this.secondarySeries;
        }
        collection.clear();
    }

    /**
     * The side is chosen by isClosed, so this returns -1 if the builder is absent from its own
     * side.
     */
    public int indexOfSeries(CandleBuilder series) {
        ArrayList target = series.isClosed() ? this.primarySeries : this.secondarySeries;
        return target.indexOf(series);
    }

    public int countSeries(boolean primary) {
        return (primary ? this.primarySeries : this.secondarySeries).size();
    }

    /**
     * Primary configs come first, then secondary ones, in getSeries order.
     */
    public ArrayList getAllOptions() {
        ArrayList options = new ArrayList();
        for (int k = 0; k < countSeries(true); k++) {
            options.add(getSeries(true, k).getConfig());
        }
        for (int k = 0; k < countSeries(false); k++) {
            options.add(getSeries(false, k).getConfig());
        }
        return options;
    }

    /**
     * Removes by position and renumbers that side; an out-of-range index makes ArrayList.remove
     * throw.
     */
    public void removeAt(boolean primary, int index) {
        boolean side;
        if (primary) {
            this.primarySeries.remove(index);
            side = true;
        } else {
            this.secondarySeries.remove(index);
            side = false;
        }
        reindex(side);
    }

    // Pads the shorter primary series at the front so they match the longest series.
    public void alignPointCounts() {
        // Needs at least two series in total across both sides.
        if (this.primarySeries.size() + this.secondarySeries.size() <= 1) {
            return;
        }
        // Searches both sides for the longest series. The strict greater-than keeps the earliest
        // one on ties, and a primary series wins over an equally long secondary one.
        int maxLength = 0;
        int longestIndex = 0;
        for (int k = 0; k < this.primarySeries.size(); k++) {
            CandleBuilder s = (CandleBuilder) this.primarySeries.get(k);
            if (s.getStore().getBars() != null && s.getStore().getBars().length > maxLength) {
                maxLength = s.getStore().getBars().length;
                longestIndex = k;
            }
        }
        boolean side = true;
        for (int k = 0; k < this.secondarySeries.size(); k++) {
            CandleBuilder s = (CandleBuilder) this.secondarySeries.get(k);
            if (s.getStore().getBars() != null && s.getStore().getBars().length > maxLength) {
                maxLength = s.getStore().getBars().length;
                longestIndex = k;
                side = false;
            }
        }
        // The longest series' bars supply the pad dates and times.
        UnitData[] source = ((CandleBuilder) (side ? this.primarySeries : this.secondarySeries).get(longestIndex)).getStore().getBars();
        // Only primary series are rebuilt here; secondary series keep their lengths.
        for (int k = 0; k < this.primarySeries.size(); k++) {
            CandleBuilder s = (CandleBuilder) this.primarySeries.get(k);
            int othercount = 0;
            if (s.getStore().getBars() != null) {
                othercount = s.getStore().getBars().length;
            }
            // Empty or null series are skipped. For example, with a longest length of 5 and a
            // primary series of 3, padding is 2: slots 0 and 1 get six-value filler bars dated
            // from source bars 0 and 1, and the old bars fill slots 2 to 4.
            if (othercount != 0 && othercount < maxLength) {
                int padding = maxLength - othercount;
                UnitData[] data = s.getStore().getBars();
                UnitData[] dataNew = new UnitData[maxLength];
                for (int j = 0; j < padding; j++) {
                    dataNew[j] = new UnitData();
                    dataNew[j].values = new double[]{-1.0E20d, -1.0E20d, -1.0E20d, -1.0E20d, -1.0E20d, -1.0E20d};
                    dataNew[j].date = source[j].date;
                    dataNew[j].time = source[j].time;
                }
                for (int j = padding; j < maxLength; j++) {
                    dataNew[j] = data[j - padding];
                }
                s.getStore().setBars(dataNew);
            }
        }
    }

    /**
     * Removes the builder by equality from the side chosen by isClosed and renumbers that side.
     */
    public void removeSeries(CandleBuilder candle) {
        boolean primary;
        if (candle.isClosed()) {
            this.primarySeries.remove(candle);
            primary = true;
        } else {
            this.secondarySeries.remove(candle);
            primary = false;
        }
        reindex(primary);
    }

    /**
     * A builder whose symbol matches an existing one on its side takes that one's period and
     * replaces it in place, keeping its position; only the first match is replaced. Otherwise the
     * builder is appended.
     */
    public void addOrReplace(CandleBuilder data) {
        if (data.isClosed()) {
            boolean found = false;
            String symbol = data.getSymbol();
            int k = 0;
            while (true) {
                if (k < this.primarySeries.size()) {
                    if (symbol.equals(((CandleBuilder) this.primarySeries.get(k)).getSymbol())) {
                        data.setPeriod(((CandleBuilder) this.primarySeries.get(k)).getPeriod());
                        this.primarySeries.set(k, data);
                        found = true;
                        break;
                    }
                    k++;
                } else {
                    break;
                }
            }
            // A new primary builder is appended and the side renumbered, so its mode equals its
            // position.
            if (!found) {
                this.primarySeries.add(data);
                data.setMode(this.primarySeries.size() - 1);
                reindex(true);
                return;
            }
            return;
        }
        boolean found = false;
        String symbol = data.getSymbol();
        int k = 0;
        while (true) {
            if (k < this.secondarySeries.size()) {
                if (symbol.equals(((CandleBuilder) this.secondarySeries.get(k)).getSymbol())) {
                    data.setPeriod(((CandleBuilder) this.secondarySeries.get(k)).getPeriod());
                    this.secondarySeries.set(k, data);
                    found = true;
                    break;
                }
                k++;
            } else {
                break;
            }
        }
        // Secondary additions and replacements are not renumbered, so the new builder keeps
        // whatever mode it already had.
        if (!found) {
            this.secondarySeries.add(data);
        }
    }

    /**
     * Both lists start empty.
     */
    public SeriesCollection() {
        this.primarySeries = new ArrayList();
        this.secondarySeries = new ArrayList();
    }
}
