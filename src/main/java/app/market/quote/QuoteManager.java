/*
 * Keeps a process-wide cache of ChartPacket series keyed by a string built from an InstrumentInfo,
 * and answers ChartBridge callbacks. getOrCreateSeries builds the key, creates and registers a
 * packet with ConfigHolder on first sight or refreshes its info, and links the instrument's
 * multiplier to that key. formatText later follows that link from an int key to the packet and has
 * it parse response bytes. clearCache empties both maps, so formatText returns "" until series are
 * requested again. onSelect turns a list of push records into child Selector rows.
 */
package app.market.quote;

import android.content.Context;

import axis.common.AxisPush;

import app.chart.data.ChartPacket;
import app.chart.data.ConfigHolder;
import app.chart.data.InstrumentInfo;
import app.chart.data.MarketId;
import chart.view.ChartBridge;
import app.chart.bars.CandleBuilder;
import app.chart.bars.Selector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class QuoteManager implements ChartBridge
{

    /**
     * Created lazily by the first getInstance call and then shared by every caller.
     */
    private static QuoteManager s_Instance;
    private MarketId m_MarketId;
    /**
     * Maps an instrument's multiplier to its series key; written by getOrCreateSeries and read by
     * formatText.
     */
    private HashMap m_MapHashLink = new HashMap();
    /**
     * Maps a series key to its one ChartPacket, so instruments that build the same key share a
     * packet.
     */
    private HashMap m_MapSeries = new HashMap();
    public static final int LIMIT = 5;

    public QuoteManager()
    {
    }

    public static QuoteManager getInstance()
    {
        if(s_Instance == null)
            s_Instance = new QuoteManager();
        return s_Instance;
    }

    /**
     * Builds the key in two steps, a prefix and then a suffix from decimals. It also sets
     * percentScaled for index-style prefixes, so calling it changes the instrument. Example:
     * symbol " 12345678 " trims to 8 characters and starts with '1', which gives "FUTURE_". With
     * decimals 361 the key is "FUTURE_DAY".
     */
    private String buildKey(InstrumentInfo instrumentInfo)
    {
        String symbol = instrumentInfo.symbol.trim();
        String key = "";
        if(instrumentInfo.market == null || instrumentInfo.market.length() == 0 || instrumentInfo.market.contains(""))
        {
            if(!instrumentInfo.delayed)
            {
                // Symbol lengths 6 and 9 give STOCK_. Length 8 is split by its first digit. With
                // length 8 and a first character other than '1' to '4', the prefix stays empty.
                if(symbol.length() != 6 && symbol.length() != 9)
                {
                    if(symbol.length() == 8)
                    {
                        char c = symbol.charAt(0);
                        if(c == '1')
                            key = "FUTURE_";
                        else
                        if(c == '2')
                            key = "OPTION_";
                        else
                        if(c == '3')
                            key = "OPTION_";
                        else
                        if(c == '4')
                            key = "FUTURE_";
                    } else
                    {
                        instrumentInfo.percentScaled = true;
                        key = "INDEX_";
                    }
                } else
                {
                    key = "STOCK_";
                }
            } else
            {
                instrumentInfo.percentScaled = true;
                key = "ABROADINDEX_";
            }
        } else
        if(instrumentInfo.market.equals(""))
            key = "STR_INVESTOR_STOCK_";
        else
        if(instrumentInfo.market.equals(""))
            key = "STR_PROGRAM_STOCK_";
        else
        if(instrumentInfo.market.contains(""))
            key = "STR_BROKER_STOCK_";
        else
        if(instrumentInfo.market.contains(""))
            key = "STR_PROGRAM_STOCK";
        else
        if(instrumentInfo.market.contains(""))
            key = "STR_SECTOR_";
        else
        if(instrumentInfo.market.contains(""))
            key = "STR_STOCKMONEY_";
        else
        if(instrumentInfo.market.contains("sector"))
            key = "OOP_SECTOR_";
        else
        if(instrumentInfo.market.contains("trading"))
            key = "OOP_TRADINGDEVELOPMENT_";
        // 361 appends DAY, 362 appends nothing, 363 appends MONTH, 366 and above append TICK, and
        // every other value, including 364 and 365, appends MINUTE.
        if(instrumentInfo.decimals == 361)
            key = (new StringBuilder(String.valueOf(key))).append("DAY").toString();
        else if(instrumentInfo.decimals == 362)
            key = new StringBuilder(String.valueOf(key)).toString();
        else if(instrumentInfo.decimals == 363)
            key = (new StringBuilder(String.valueOf(key))).append("MONTH").toString();
        else if(instrumentInfo.decimals >= 366)
            key = (new StringBuilder(String.valueOf(key))).append("TICK").toString();
        else
            key = (new StringBuilder(String.valueOf(key))).append("MINUTE").toString();
        return key;
    }

    /**
     * Never clears the flag. If buildKey already set it, it stays set; otherwise it is set only
     * when the untrimmed symbol is exactly 8 characters long.
     */
    private void updateFlag(InstrumentInfo instrumentInfo)
    {
        if(instrumentInfo.percentScaled);
        else
            instrumentInfo.percentScaled = instrumentInfo.symbol.length() == 8;
    }

    /**
     * For example, majorKey 2 and codeIndex 3 give 100 + 20 + 3 = 123.
     */
    public int buildCode(MarketId marketId)
    {
        return 100 + marketId.majorKey * 10 + marketId.codeIndex;
    }

    public ChartPacket getOrCreateSeries(InstrumentInfo instrumentInfo)
    {
        String s = buildKey(instrumentInfo);
        ChartPacket chartPacket = (ChartPacket)m_MapSeries.get(s);
        // Runs after buildKey so that a flag set there is kept and not recomputed.
        updateFlag(instrumentInfo);
        if(chartPacket == null)
        {
            chartPacket = new ChartPacket();
            chartPacket.setInfo(instrumentInfo);
            ConfigHolder.getInstance().register(s, chartPacket);
            m_MapSeries.put(s, chartPacket);
        } else
        {
            chartPacket.setInfo(instrumentInfo);
        }
        // A later instrument with the same multiplier replaces this link, and formatText then
        // reaches only the newer series.
        m_MapHashLink.put( instrumentInfo.multiplier, s);
        return chartPacket;
    }

    @Override
    public String formatText(int key, byte bytes[], CandleBuilder candleBuilder)
    {
        // An unknown key yields a null series key, the second lookup then finds no packet, and ""
        // is returned.
        String s = (String)m_MapHashLink.get(  key);
        ChartPacket chartPacket = (ChartPacket)m_MapSeries.get(s);
        if(chartPacket != null)
        {
            chartPacket.parseResponse(bytes, candleBuilder);
            return chartPacket.lastSymbol;
        } else
        {
            return "";
        }
    }

    @Override
    public void onUpdate(int code, Object data, Object extra)
    {
    }

    @Override
    public void onChange(int code, Object data, Object extra)
    {
    }

    public void init(Context context)
    {
        ConfigHolder.getInstance().init(context);
    }

    public void setConfig(MarketId marketId)
    {
        m_MarketId = marketId;
    }

    public void clearCache()
    {
        m_MapHashLink.clear();
        m_MapSeries.clear();
    }

    @Override
    public void onSelect(Object data, Selector selector)
    {
        // Each element must be an AxisPush whose fields 23 and 32 parse as numbers. Otherwise the
        // cast or parse throws, and the rows already added stay in selector.children.
        ArrayList arraylist = (ArrayList)data;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("");
        String s = simpledateformat.format(calendar.getTime());
        // Walks the list from its last element to its first, so children are added in reverse list
        // order, and every row gets the same timestamp.
        for(int i = arraylist.size() - 1; i >= 0; i--)
        {
            Selector row = new Selector();
            row.target = selector.target;
            row.description = s;
            row.tag = ((AxisPush)arraylist.get(i)).getData(34).trim();
            row.amount = Math.abs(Double.parseDouble(((AxisPush)arraylist.get(i)).getData(23).trim()));
            row.ratio = Math.abs(Double.parseDouble(((AxisPush)arraylist.get(i)).getData(32).trim()));
            // For example, amount 2000 and ratio 500 give an offset of 1.0.
            row.offset = (row.amount * row.ratio) / 1000000D;
            selector.children.add(row);
        }

    }

}
