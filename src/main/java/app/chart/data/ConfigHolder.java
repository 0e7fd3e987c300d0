package app.chart.data;

import android.content.Context;

import app.chart.config.ChartConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The chart TR definitions of assets charttr/chart_tr.json: per request key (QuoteManager's
 * MARKET_PERIOD keys) the TR label, packet mode and field lists, plus the field maps that give each
 * field key its role index in ChartPacket.
 */
public class ConfigHolder
{
	public static final String FILE_NAME = "chart_tr.json";

	private static ConfigHolder instance;
	private HashMap fieldMaps = new HashMap();
	private JSONObject fieldSets;
	private JSONObject definitions;

	public static ConfigHolder getInstance()
	{
		if (instance == null)
			instance = new ConfigHolder();
		return instance;
	}

	public void init(Context context)
	{
		try
		{
			InputStream is = context.getAssets().open(ChartConfig.chartTrDir + FILE_NAME);
			byte[] buf = new byte[is.available()];
			is.read(buf);
			is.close();
			JSONObject root = new JSONObject(new String(buf, "UTF-8"));
			JSONObject maps = root.getJSONObject("fieldMaps");
			fieldMaps.clear();
			for (Iterator it = maps.keys(); it.hasNext(); )
			{
				String name = (String)it.next();
				JSONObject map = maps.getJSONObject(name);
				HashMap indexes = new HashMap();
				for (Iterator keys = map.keys(); keys.hasNext(); )
				{
					String key = (String)keys.next();
					indexes.put(key, Integer.valueOf(map.getInt(key)));
				}
				fieldMaps.put(name, indexes);
			}
			fieldSets = root.getJSONObject("fieldSets");
			definitions = root.getJSONObject("trs");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public HashMap getFieldMaps()
	{
		return fieldMaps;
	}

	// fills the packet's label, mode and field lists from the definition of key; an unknown key leaves it as it is
	public void register(String key, ChartPacket packet)
	{
		JSONObject tr = definitions == null ? null : definitions.optJSONObject(key);
		if (tr == null)
			return;
		packet.label = tr.optString("label");
		packet.mode = tr.optInt("mode");
		packet.outputFields = toFields(tr.optString("output"));
		packet.inputFields = toFields(tr.optString("input"));
		packet.gridFields = toFields(tr.optString("grid"));
		packet.summaryFields = toFields(tr.optString("summary"));
	}

	private ArrayList toFields(String setName)
	{
		JSONArray set = fieldSets.optJSONArray(setName);
		if (set == null)
			return null;
		ArrayList fields = new ArrayList();
		for (int i = 0; i < set.length(); i++)
		{
			JSONArray entry = set.optJSONArray(i);
			FieldDef field = new FieldDef();
			field.name = entry.optString(0);
			field.length = entry.optInt(1);
			field.key = entry.optString(2);
			fields.add(field);
		}
		return fields;
	}
}
