/*
 * Loads a colour and text table once at construction, keyed by each row's first field, and answers
 * lookups with the light or dark value depending on a theme state. That state is read from and
 * saved to a persisted setting. The table file is read from the chart directory or else from
 * assets, then split into lines by splitLines and into fields by splitString. init sets the static
 * instance that getInstance returns.
 */
package app.chart.util;

import android.content.Context;

import app.chart.config.ChartConfig;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class ThemeManager
{
    public Context context = null;
    private static ThemeManager instance;
    private int themeState;
    private HashMap entries;
    public static int nightState = 1;
    public static int defaultState = 0;

    public ThemeManager(Context context)
    {
        this.context = context;
        String theme = ColorParser.readSetting(context, ChartConfig.namePrefix, "CHARTSETTING_THEMA_STATE");
        // An unsaved setting comes back empty and selects defaultState.
        if (theme.equals(""))
            themeState = defaultState;
        else
            themeState = Integer.parseInt(theme);
        byte[] table = readFile(String.format("", ChartConfig.colorTableKey, ChartConfig.tabKey));
        ArrayList lines = new ArrayList();
        ArrayList fields = new ArrayList();
        entries = new HashMap();
        int i = splitLines(table, lines, '\n');
        // the first line is a header and is skipped
        for (int k = 1; k < i; k++)
        {
            fields.clear();
            // A row needs more than three fields and a non-blank key, and a repeated key replaces
            // the earlier row.
            if ((splitString((String)lines.get(k), fields, "") > 3)
                    && (((String)fields.get(0)).trim().length() >= 1))
            {
                ThemeEntry entry = new ThemeEntry(this);
                entry.key = ((String)fields.get(0));
                entry.lightValue = ((String)fields.get(1));
                entry.darkValue = ((String)fields.get(2));
                entry.extraValue = ((String)fields.get(3));
                entries.put((String)fields.get(0), entry);
            }
        }
    }

    /**
     * Returns the piece count: each piece before a separator is added, a trailing piece only if it
     * is non-empty, and a string with no separator counts as one piece; with a comma as separator,
     * a,b,c gives 3 and a,b, gives 2.
     */
    public static int splitString(String sign, ArrayList out, String label)
    {
        int i = 0;
        int len = sign.indexOf(label);
        if (len >= 0)
            while (len >= 0)
            {
                i++;
                out.add(sign.substring(0, len));
                len++;
                sign = sign.substring(len);
                len = sign.indexOf(label);
                if ((len < 0) && (sign.length() > 0))
                {
                    i++;
                    out.add(sign.substring(0, sign.length()));
                }
            }
        else
        {
            out.add(sign);
            i = 1;
        }
        return i;
    }

    /**
     * Scans from index len; -10 means not found or a negative start, and callers only test whether
     * it is negative.
     */
    public static int indexOfByte(byte[] bytes, int len, char sign)
    {
        int i = len;
        if (i < 0)
            return -10;
        while (i < bytes.length)
        {
            if (bytes[i] == sign)
                return i;
            i++;
        }
        return -10;
    }

    /**
     * Same piece rules as splitString, applied to bytes and returning the line count; a decoding
     * failure is printed and the count so far is returned. For h\na\nb the count is 3.
     */
    public static int splitLines(byte[] sign, ArrayList out, char label)
    {
        int i = 0;
        int len1 = 0;
        int len0 = 0;
        try
        {
            int len = indexOfByte(sign, len0, label);
            if (len < 0)
            {
                out.add(decodeBytes(sign, len1, sign.length, true));
                return 1;
            }
            while (len >= 0)
            {
                out.add(decodeBytes(sign, len1, len, true));
                len1 = len + 1;
                len = indexOfByte(sign, len1, label);
                if ((len < 0) && (len1 < sign.length))
                {
                    String str = decodeBytes(sign, len1, sign.length, true);
                    if (str.length() > 0)
                    {
                        out.add(str);
                        i++;
                    }
                }
                i++;
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Copies the bytes from i up to len, exclusive, then decodes them with the named charset when
     * flag is set, or with the platform default otherwise.
     */
    public static String decodeBytes(byte[] bytes, int i, int len, boolean flag) throws UnsupportedEncodingException
    {
        byte[] arrs = new byte[len - i];
        for (int k = 0; k < arrs.length; k++)
        {
            arrs[k] = bytes[(i + k)];
        }
        if (flag)
            return new String(arrs, "");
        else
            return new String(arrs);
    }

    public static void init(Context context)
    {
        instance = new ThemeManager(context);
    }

    public static ThemeManager getInstance()
    {
        return instance;
    }

    public int getThemeState()
    {
        return themeState;
    }

    /**
     * A non-empty custom colour wins; otherwise the dark value in night state, or else the light
     * value, is parsed. An unknown key is parsed as a colour itself, and an empty table gives 0.
     */
    public int getColor(String key, String customColor)
    {
        if ((customColor != null) && (!customColor.equals("")))
            return ColorParser.parseColor(customColor);
        if (entries.size() > 0)
        {
            ThemeEntry theme = (ThemeEntry)entries.get(key);
            if (theme != null)
            {
                if (themeState == nightState)
                    return ColorParser.parseColor(theme.darkValue);
                else
                    return ColorParser.parseColor(theme.lightValue);
            }
            else
                return ColorParser.parseColor(key);
        }
        else
            return 0;
    }

    /**
     * Same precedence as getColor but returns text: an unknown key returns itself and an empty
     * table gives an empty string.
     */
    public String getText(String key, String customText)
    {
        if ((customText == null) || (customText.equals("")))
            if (entries.size() > 0)
            {
                ThemeEntry theme = (ThemeEntry)entries.get(key);
                if (theme != null)
                    if (themeState == nightState)
                        return theme.darkValue;
                    else
                        return theme.lightValue;
                else
                    return key;
            }
            else
                return "";
        else
            return customText;
    }

    /**
     * Without custom texts every key is resolved; with them, each custom text is paired with the
     * key at the same index, and the result stops at the shorter list.
     */
    public ArrayList resolveTexts(ArrayList keys, ArrayList customTexts)
    {
        ArrayList arrayList = new ArrayList();
        if ((customTexts == null) || (customTexts.size() == 0))
        {
            int i = 0;
            if (keys == null)
                return arrayList;
            for (i = 0; i < keys.size(); i++)
            {
                arrayList.add(getText((String)keys.get(i), ""));
            }
            return arrayList;
        }
        else
        {
            for (int i = 0; i < customTexts.size(); i++)
            {
                if (keys.size() > i)
                    arrayList.add(getText((String)keys.get(i), (String)customTexts.get(i)));
            }
            return arrayList;
        }
    }

    public void setThemeState(int theme)
    {
        themeState = theme;
        // Persisted under the same setting key the constructor reads.
        ColorParser.saveSetting(context, ChartConfig.namePrefix, "CHARTSETTING_THEMA_STATE", String.format("", theme));
    }

    public byte[] readFile(String fname)
    {
        byte[] buf;

        try {
            // Any exception, not only a missing file, moves on to the asset copy; null means
            // neither could be read.
            FileInputStream fin = new FileInputStream(ChartConfig.chartDir + fname);
            buf = new byte[fin.available()];
            fin.read(buf);
            fin.close();
        } catch (Exception e1) {
            // fall back to the copy bundled in the assets
            try {
                InputStream is = context.getResources().getAssets().open(ChartConfig.chartTabDir + fname);
                buf = new byte[is.available()];
                is.read(buf);
                is.close();
            } catch (Exception e2) {
                return null;
            }
        }
        return buf;
    }
}
