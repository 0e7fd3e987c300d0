/*
 * Turns incoming ticks into bars held in a BarStore; each bar built here has six values: the
 * first, highest, lowest and latest amount, then running sums of ratio and offset. onTick picks
 * the path from seriesOptions.order: 366 and up go to fillBars, which cuts bars by tick count.
 * Lower orders seed the store from the first tick and then pass each child Selector to dispatch,
 * which sends orders 361 to 363 to updateLastBar and the rest to appendBar's time buckets. The
 * consumed counter and isBatchOpen flag carry state between calls, and listeners hear of changes
 * only via notifyListener.
 */
package app.chart.bars;

import app.chart.util.Indicators;

public class CandleBuilder {
    BarListener listener;
    private int mode;
    private Feed feed;
	
	private SeriesOptions seriesOptions = new SeriesOptions();
	private BarStore barStore = new BarStore();
	private boolean isReady = false;

    /**
     * Needs at least one stored bar, which onTick ensures before it dispatches. When the trimmed
     * date matches, the last bar absorbs the tick: values [10,12,9,11,100,5] with amount 13, ratio
     * 4 and offset -1 become [10,13,9,13,104,5], since a negative ratio or offset is not added.
     */
    private void updateLastBar(Selector wave) {
        UnitData[] pastArr = barStore.getBars();
        UnitData past = pastArr[pastArr.length - 1];
        if (past.date
                .trim()
                .equals(wave.description
                        .trim())) {
            past.time = wave.tag;
            past.values[3] = wave.amount;
            if (wave.amount > past.values[1]) {
                past.values[1] = wave.amount;
            }
            if (wave.amount < past.values[2]) {
                past.values[2] = wave.amount;
            }
            if(wave.ratio >=0){
                past.values[4] += wave.ratio;
            }
            if(wave.offset >=0){
                past.values[5] += wave.offset;
            }
        } else if (seriesOptions.order == 361) {
            UnitData[] nowArr = new UnitData[1];
            UnitData now = new UnitData();
            now.date = wave.description;
            now.time = wave.tag;
            now.values = new double[6];
            now.values[3] = wave.amount;
            now.values[0] = past.values[0];
            now.values[1] = past.values[1];
            now.values[2] = past.values[2];
            now.values[4] = past.values[4];
            now.values[5] = past.values[5];
            if (wave.amount > past.values[1]) {
                now.values[1] = wave.amount;
            }
            if (wave.amount < past.values[2]) {
                now.values[2] = wave.amount;
            }
            if(wave.ratio >=0){
                now.values[4] += wave.ratio;
            }
            if(wave.offset >=0){
                now.values[5] += wave.offset;
            }
            nowArr[0] = now; 
            barStore.addBars(nowArr, true);
        } else {
            past.time = wave.tag;
            past.values[3] = wave.amount;
            if (wave.amount > past.values[1]) {
                past.values[1] = wave.amount;
            }
            if (wave.amount < past.values[2]) {
                past.values[2] = wave.amount;
            }
            if(wave.ratio >=0){
                past.values[4] += wave.ratio;
            }
            if(wave.offset >=0){
                past.values[5] += wave.offset;
            }
        } 
    }
    /**
     * When true, appendBar covers a gap of several periods in one step by inserting flat bars;
     * when false each tick either extends the last bar or adds a single new one.
     */
    private boolean isBatchOpen = true;
    /**
     * Ticks already in the last bar for tick-count bars; fillBars reads it to work out how many
     * more that bar needs, and onTick and setConsumedCount set it directly.
     */
    private int consumed;

    /**
     * Builds time-bucketed bars with a period of order*60 in the units of Indicators.toSeconds. A
     * null store is skipped but an empty one is not checked, so a bar must exist first, as onTick
     * arranges. Unlike updateLastBar, dates are compared without trimming.
     */
    private void appendBar(Selector wave) {
        UnitData[] pastArr = barStore.getBars();
        if (pastArr == null) {
            return;
        }
        UnitData past = pastArr[pastArr.length - 1];
        if (past.date.equals(wave.description)) {
            int dur = seriesOptions.order * 60;
            // whichMin is the reference time the current bar is measured from; with only one
            // stored bar it falls back to the fixed string "090000".
            String whichMin = "";
            if (pastArr.length < 2) {
                whichMin = "090000";
            } else {
                if (pastArr[pastArr.length - 2].date.equals(wave.description)) {
                    whichMin = pastArr[pastArr.length - 2].time;
                    int past9 = dur;
                    // If the last bar lies more than one period past the bar before it, measure
                    // from one period before the last bar.
                    if (Indicators.toSeconds(pastArr[pastArr.length - 1].time)
                            - Indicators.toSeconds(whichMin) > dur) {
                        whichMin = Indicators
                                .formatTime(Indicators.toSeconds(pastArr[pastArr.length - 1].time)
                                        - past9);
                    }
                } else {
                    // The bar before the last has another date, so the last bar's own time is the
                    // reference, pulled back one period for order 1.
                    whichMin = pastArr[pastArr.length - 1].time;
                    if (seriesOptions.order == 1) {
                        int past9 = dur;
                        whichMin = Indicators
                                .formatTime(Indicators.toSeconds(whichMin)
                                        - past9);
                    }
                }
            }
            // timespan is how far this tick lies past the reference, e.g. a reference at 36000 and
            // a tick at 36950 give 950.
            int timespan = Indicators.toSeconds(wave.tag)
                    - Indicators.toSeconds(whichMin);
            int mins0 = dur;
            if (seriesOptions.order == 365) {
                mins0 = 30;
            }
            // For order 1 one period is subtracted from the span before the test, so the tick must
            // lie two periods past the reference to leave the current bar.
            if (seriesOptions.order == 1) {
                timespan -= dur; 
            }
            // Still inside the current period: the last bar takes the tick as close, widens high
            // and low, and adds ratio and offset only when non-negative.
            if (mins0 > timespan) {
                barStore.getBars()[pastArr.length - 1].values[3] = wave.amount;
                if (wave.amount > past.values[1]) {
                    barStore.getBars()[pastArr.length - 1].values[1] = wave.amount;
                }
                if (wave.amount < past.values[2]) {
                    barStore.getBars()[pastArr.length - 1].values[2] = wave.amount;
                }
                if(wave.ratio >=0){
                    barStore.getBars()[pastArr.length - 1].values[4] += wave.ratio;
                }
                if(wave.offset >=0){
                    barStore.getBars()[pastArr.length - 1].values[5] += wave.offset;
                }
            } else {
                if(isBatchOpen){
                    // Fill the gap with flat bars at the previous close, then a bar for this tick.
                    int num = timespan / mins0;
                    UnitData[] futArr = new UnitData[num];
                    double prevClose = 0;
                    for (int i = 0; i < num + 1; i++) {
                        if(i < num){
                            futArr[i] = new UnitData();
                        }
                        int whichSec = Indicators.toSeconds(whichMin)
                                + mins0 * (i + 1);
                        String whichTime = Indicators
                                .formatTime(whichSec);
                        // The first step only moves the last bar's time to the end of its period
                        // and records that bar's close for the flat bars after it.
                        if(i==0){
                            barStore.getBars()[pastArr.length - 1].time = whichTime;
                            prevClose = barStore.getBars()[pastArr.length - 1].values[3];
                        } else if(num == i){
                            futArr[i-1].time = whichTime;
                            futArr[i-1].date = barStore.getBars()[pastArr.length - 1].date;
                            futArr[i-1].values = new double[6];
                    		futArr[i-1].values[0] = wave.amount;
                            futArr[i-1].values[1] = wave.amount;
                            futArr[i-1].values[2] = wave.amount;
                            futArr[i-1].values[3] = wave.amount;
                            if(wave.ratio > 0){
                                futArr[i-1].values[4] = wave.ratio;
                            } else {
                                futArr[i-1].values[4] = 0;
                            } 
                            if(wave.offset > 0){
                                futArr[i-1].values[5] = wave.offset;
                            } else {
                                futArr[i-1].values[5] = 0;
                            }
                        } else {
                            futArr[i-1].time = whichTime;
                            futArr[i-1].date = barStore.getBars()[pastArr.length - 1].date;
                            futArr[i-1].values = new double[6];
                            futArr[i-1].values[0] = prevClose;
                            futArr[i-1].values[1] = prevClose;
                            futArr[i-1].values[2] = prevClose;
                            futArr[i-1].values[3] = prevClose;
                            futArr[i-1].values[4] = 0;
                            futArr[i-1].values[5] = 0;
                        }
                    }
                    barStore.addBars(futArr, true);
                    return; 
                }

                // Without batching, order 1 first rounds the last bar's time down to a multiple of
                // the period.
                if (seriesOptions.order == 1) {
                    int whichSec = Indicators.toSeconds(barStore
                            .getBars()[pastArr.length - 1]
                            .time);
                    int past9 = whichSec % dur;
                    whichSec = whichSec - past9;
                    String whichTime = Indicators
                            .formatTime(whichSec);
                    barStore.getBars()[pastArr.length - 1].time = whichTime;
                }

                // The new bar's time is the tick rounded down to a multiple of mins0, plus one
                // step for orders other than 1: with mins0 300 a tick at 1000 gives 1200, while
                // order 1 with mins0 60 gives 960.
                int whichSec = Indicators.toSeconds(wave.tag);
                int past9 = whichSec % mins0;
                whichSec = whichSec - past9;
                if (seriesOptions.order != 1) {
                    whichSec = whichSec + mins0;
                }
                String whichTime = Indicators.formatTime(whichSec);
                // The merge test measures from the last bar for order 1 and from the bar before it
                // otherwise; with a single bar p1 is -1, which forces a new bar.
                int p1 = 0;
                if (seriesOptions.order == 1) {
                    p1 = pastArr.length - 1;
                } else {
                    p1 = pastArr.length - 2;
                }
                // A tick within one step of that bar still goes into the last bar; here only a
                // strictly positive ratio or offset is added.
                if (p1 >= 0 && Indicators.toSeconds(wave.tag)
                        - Indicators.toSeconds(pastArr[p1].time) < mins0) {
                    barStore.getBars()[pastArr.length - 1].values[3] = wave.amount;
                    if (barStore.getBars()[pastArr.length - 1].values[1] < wave.amount) {
                        barStore.getBars()[pastArr.length - 1].values[1] = wave.amount;
                    }
                    if (barStore.getBars()[pastArr.length - 1].values[2] > wave.amount) {
                        barStore.getBars()[pastArr.length - 1].values[2] = wave.amount;
                    }
                    if(wave.ratio > 0){
                        barStore.getBars()[pastArr.length - 1].values[4] += wave.ratio;
                    }
                    if(wave.offset > 0){
                        barStore.getBars()[pastArr.length - 1].values[5] += wave.offset;
                    }
                } else {
                    UnitData[] nowArr = new UnitData[1];
                    UnitData now = new UnitData();
                    now.time = whichTime;
                    now.date = barStore.getBars()[pastArr.length - 1]
                            .date;
                    now.values = new double[6];
                    now.values[0] = wave.amount;
                    now.values[1] = wave.amount;
                    now.values[2] = wave.amount;
                    now.values[3] = wave.amount;
                    if(wave.ratio > 0){
                        now.values[4] = wave.ratio;
                    } else {
                        now.values[4] = 0;
                    }
                    if(wave.offset > 0){
                        now.values[5] = wave.offset;
                    } else {
                        now.values[5] = 0;
                    }
                    nowArr[0] = now;
                    barStore.addBars(nowArr, true);
                }
            }
        } else {
            // A tick on a new date starts a new bar, timed by the same rounding with the full
            // period and with no gap bars: with order 5 a tick at 36950 becomes 37200.
            int dur = seriesOptions.order * 60;
            int whichSec = Indicators.toSeconds(wave.tag);
            int past9 = whichSec % dur;
            whichSec = whichSec - past9;
            if (seriesOptions.order != 1) {
                whichSec = whichSec + dur;
            }
            String whichTime = Indicators.formatTime(whichSec);
            UnitData[] nowArr = new UnitData[1];
            UnitData now = new UnitData();
            now.time = whichTime;
            now.date = wave.description;
            now.values = new double[6];
            now.values[0] = wave.amount;
            now.values[1] = wave.amount;
            now.values[2] = wave.amount;
            now.values[3] = wave.amount;
            if(wave.ratio > 0){
                now.values[4] = wave.ratio;
            } else {
                now.values[4] = 0;
            }
            if(wave.offset > 0){
                now.values[5] = wave.offset;
            } else {
                now.values[5] = 0;
            }
            nowArr[0] = now;
            barStore.addBars(nowArr, true);
        }
    }

    // Groups ticks into bars of (period - 365) ticks each.
    private void fillBars(Selector wave) {

        UnitData[] pastArr = barStore.getBars();
        if (pastArr == null) {
            return;
        }
        // An empty store is seeded from the first child, which is then removed from wave.children,
        // so the caller's list shrinks and the rest of the method sees only the remaining ticks;
        // this needs at least one child.
        if (pastArr.length == 0) {
            UnitData[] nowArr = new UnitData[1];
            UnitData now = new UnitData();
            now.date = wave.children.get(0)
                    .description;
            now.time = wave.children.get(0)
                    .tag;
            now.values = new double[6];
            now.values[0] = wave.children
                    .get(0)
                    .amount;
            now.values[1] = wave.children
                    .get(0)
                    .amount;
            now.values[2] = wave.children
                    .get(0)
                    .amount;
            now.values[3] = wave.children
                    .get(0)
                    .amount;
            now.values[4] = wave.children
                    .get(0)
                    .ratio;
            now.values[5] = wave.children
                    .get(0)
                    .offset;
            consumed = 1;
            nowArr[0] = now;
            barStore.setBars(nowArr);
            pastArr = barStore.getBars();
            wave.children.remove(0);

        }
        UnitData past = pastArr[pastArr.length - 1];
        // Ticks per bar; fillBars runs only when order is 366 or more, so reqd is at least 1, e.g.
        // order 370 gives 5.
        int reqd = ((seriesOptions.order - 366) + 1);
        int apnd = 0;
        int apndNum = wave.children.size();

        // left is how many ticks the last bar still lacks; zero or less means it is full and new
        // ticks start new bars.
        int left = reqd - consumed;
        if (left > 0 && apndNum > 0) {
            double vol = pastArr[pastArr.length - 1].values[4];
            double ota = pastArr[pastArr.length - 1].values[5];
            double high = pastArr[pastArr.length - 1].values[1];
            double low = pastArr[pastArr.length - 1].values[2];

            // Folds up to left ticks into the last bar, widening high and low from its current
            // values and adding ratio and offset as they are, negatives included; the open stays.
            for (int i = 0; i < Math.min(left, apndNum); i++) {
                high = Math.max(wave.children
                        .get(apnd).amount, high);
                low = Math.min(wave.children
                        .get(apnd).amount, low);
            	vol += wave.children.get(apnd).ratio;
            	ota += wave.children.get(apnd).offset;
                apnd++;
            }

            // apnd is at least 1 in this branch, so close and time come from the last tick folded
            // in.
            int adj = 0;
            if (apnd == 0) {
                adj = 0;
            } else {
                adj = 1;
            }
            double close = wave.children
                    .get(apnd - adj).amount;
            pastArr[pastArr.length - 1].time = wave.children
                    .get(apnd - adj).tag;
            pastArr[pastArr.length - 1].values[1] = high;
            pastArr[pastArr.length - 1].values[2] = low;
            pastArr[pastArr.length - 1].values[3] = close;
            pastArr[pastArr.length - 1].values[4] = vol;
            pastArr[pastArr.length - 1].values[5] = ota;
            consumed += Math.min(left, apndNum);
            apndNum = apndNum - Math.min(left, apndNum);
        } else {
            apnd = 0;
        }

        // If the last bar is still short of reqd ticks, every incoming tick has been used and
        // nothing more is built.
        if ((left - apnd) > 0) {
            return;
        }
 
        consumed = 1;
        double vol = 0;
        double ota = 0;
        // The leftover ticks form num full bars and one partial bar of rem ticks: with reqd 5,
        // consumed 3 and 9 ticks, 2 complete the last bar, leaving 7, so num is 1 and rem is 2.
        int num = apndNum / reqd;
        int rem = apndNum % reqd;

        UnitData[] futArr = new UnitData[num];
        for (int j = 0; j < num; j++) {
            UnitData fut = new UnitData();
            // New bars take the last stored bar's date, and each one's time is the tag of its
            // final tick rather than a rounded bucket.
            fut.date = pastArr[pastArr.length - 1].date;

            double open = wave.children
                    .get(apnd).amount;
            double high = -1E20;
            double low = 1E20;
            double close = 0;
            vol = 0;
            ota = 0;
            for (int i = 0; i < reqd; i++) {
                close = wave.children
                        .get(apnd).amount;
                high = Math.max(close, high);
                low = Math.min(close, low);
                vol += wave.children.get(apnd).ratio;
                ota += wave.children.get(apnd).offset;
                apnd++;
            }
            int adj = 0;
            if (apnd == 0) {
                adj = 0;
            } else {
                adj = 1;
            }
            close = wave.children
                    .get(apnd - adj).amount;
            fut.time = wave.children.get(apnd - adj).tag;
            fut.values = new double[6];
            fut.values[0] = open;
            fut.values[1] = high;
            fut.values[2] = low;
            fut.values[3] = close;
            // Summed ratio and offset are clamped at zero for new bars, while ticks folded into an
            // existing bar above are not clamped.
            fut.values[4] = Math.max(vol, 0);
            fut.values[5] = Math.max(ota, 0);
            futArr[j] = fut;
        }
        barStore.addBars(futArr, true);
        
        if(rem > 0){
            UnitData[] nowArr = new UnitData[1];
            UnitData now = new UnitData();
            now.date = past.date;
            double open = wave.children
                    .get(apnd).amount;
            double high = -1E20;
            double low = 1E20;
            double close = 0;
            vol = 0;
            ota = 0;
            
            for (int i = 0; i < rem; i++) {
                close = wave.children
                        .get(apnd).amount;
                high = Math.max(close, high);
                low = Math.min(close, low);
                vol += wave.children.get(apnd).ratio;
                ota += wave.children.get(apnd).offset;
                apnd++;
            }
            int adj = 0;
            if (apnd == 0) {
                adj = 0;
            } else {
                adj = 1;
            }
            close = wave.children
                    .get(apnd - adj).amount;
            now.time = wave.children.get(apnd - adj).tag;
            now.values = new double[6];
            now.values[0] = open;
            now.values[1] = high;
            now.values[2] = low;
            now.values[3] = close;
            now.values[4] = Math.max(vol, 0);
            now.values[5] = Math.max(ota, 0);
            nowArr[0] = now;
            rem = rem - 1;
            barStore.addBars(nowArr, true);
        }
        // consumed ends as the size of the partial bar, since rem was just lowered by one, or reqd
        // when the ticks divided evenly, so the next call starts a new bar; in the example above
        // it becomes 2.
        consumed = (apndNum % reqd > 0) ? rem + 1 : reqd;
    }


	/**
	 * After clear the store holds an empty array, so the next onTick seeds a fresh bar; the
	 * listener is then notified under the rule in notifyListener.
	 */
	public void reset(){
		barStore.clear();
		seriesOptions.reset();
		notifyListener();
	}

	public void setDepth(int depth){
		seriesOptions.index = depth; 
	}

    public void setListener(BarListener listener){ 
    	this.listener = listener; 
    }

    public void setStore(BarStore barStore){ 
    	this.barStore = barStore; 
    }

    public void setConfig(SeriesOptions config){ 
    	// Keeps its own SeriesOptions built from config instead of holding config itself.
    	this.seriesOptions = new SeriesOptions(config);
    }

    /**
     * Fields of data itself are read only when seeding an empty or null store, and that call
     * ignores data.children; tick-count orders use nothing but the children.
     */
    public void onTick(Selector data){
    	
        if (seriesOptions.order >= 366) {
            fillBars(data);
            return;
        }

        UnitData[] bars = barStore.getBars();
        if (bars == null 
        		|| barStore.getBars()
        		.length == 0) {
	        UnitData[] arr = new UnitData[1];
	        UnitData first = new UnitData();
	        first.date = data.description;
	        first.time = data.tag;
	        first.values = new double[6];
	        first.values[0] = data.amount;
	        first.values[1] = data.amount;
	        first.values[2] = data.amount;
	        first.values[3] = data.amount;
	        first.values[4] = data.ratio;
	        first.values[5] = data.offset;
	        arr[0] = first;
	        barStore.setBars(arr);
	        consumed = 1;
        } else {
			for (int i = 0; i < data.children
					.size(); i++) {
				dispatch(data.children.get(i));
			}
        }
    }
    

	public void setFeed(Feed feed){ 
		this.feed = feed; 
	}

    public void setSymbol(String obj){
    	seriesOptions.name = obj;
    }

    public void setClosed(boolean obj){
    	seriesOptions.enabled = obj; 
    }

    public BarStore getStore(){ 
    	return barStore; 
    }
    public void setDepthOverride(int mUnits) { 
    	seriesOptions.index = mUnits; 
    }

	/**
	 * Handles one tick and needs a non-empty store, as both targets read the last bar.
	 */
	public void dispatch(Selector wave) {
		switch (seriesOptions.order){
			case 361: 
			case 362:
			case 363:
				updateLastBar(wave);
				break;
			default: 
				appendBar(wave);
				break;
		}
	}

    public void setName(String obj){
    	seriesOptions.unit = obj;
	}
    
    /**
     * Switches appendBar between filling gaps with flat bars (true, the default) and adding at
     * most one bar per tick.
     */
    public void setBatching(boolean bool){
    	isBatchOpen = bool; 
    }

	public SeriesOptions getConfig(){ 
		return seriesOptions; 
	}

    public void setMode(int obj){
    	mode = obj;
    }

    public void setDelimiter(String obj){
    	seriesOptions.label = obj; 
    }

    public void onStart(){}
    public void onStop(){}
    

	public void setReady(boolean bool){
        isReady = bool;
    }
	
	public int getDepth(){ 
		return seriesOptions.index; 
	}
	
	public void setConsumedCount(int units){
        consumed = units;
    }
	
	/**
	 * Clearing the flag also sets the label to a single space, which getDelimiter then returns;
	 * setting it leaves the label alone.
	 */
	public void setPadded(boolean bool){
        seriesOptions.selected = bool;
        if(!seriesOptions.selected){
            seriesOptions.label = " ";
        }
    }
	
	public Feed getFeed(){ 
		return feed; 
	}
	
	public void setPeriod(int mPeriod){
		seriesOptions.order = mPeriod; 
	}

	public String getSymbol(){ 
		return seriesOptions.name; 
	}

	public String getName() {
		return seriesOptions.unit; 
	}
	public int getMode(){ 
		return mode; 
	}

	public String getDelimiter(){
		return seriesOptions.label; 
	}

	public BarListener getListener() {
		return listener; 
	}
	
	public int getPeriod(){
		return seriesOptions.order; 
	}

	public boolean isClosed(){ 
		return seriesOptions.enabled; 
	}

	public boolean isReady(){
		return isReady; 
	}
	
	public boolean isPadded(){
		return seriesOptions.selected; 
	}
    
    /**
     * Calls the listener only when one is set and seriesOptions.enabled is false, so
     * setClosed(true) silences it.
     */
    public void notifyListener(){ 
		if(!seriesOptions.enabled && 
				listener != null){
			listener.onChange(this);
		}
    }
    
}
