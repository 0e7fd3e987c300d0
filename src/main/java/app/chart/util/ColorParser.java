package app.chart.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.chart.render.ChartRect;
import app.chart.store.TreeNode;
import app.market.quote.ByteCodec;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Static helpers of the chart screens: view placement in design units (540 wide in portrait, 943
 * in landscape, scaled by ScreenScaler), colours, settings in SharedPreferences, screen size, node
 * kinds and asset images.
 */
public class ColorParser
{
	// places view at x, y with size w, h in design units
	public static void setBounds(View view, float x, float y, float w, float h)
	{
		place(view, ScreenScaler.scaleY(x, true), ScreenScaler.scaleY(y, true),
				ScreenScaler.scaleY(w, true), ScreenScaler.scaleY(h, true));
	}

	// places view at the rectangle, in pixels
	public static void applyLayout(View view, ChartRect rect)
	{
		place(view, (float)rect.left, (float)rect.top, (float)rect.width, (float)rect.height);
	}

	private static void place(View view, float x, float y, float w, float h)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		ViewGroup.MarginLayoutParams params = lp instanceof ViewGroup.MarginLayoutParams
				? (ViewGroup.MarginLayoutParams)lp : new FrameLayout.LayoutParams(0, 0);
		params.leftMargin = (int)x;
		params.topMargin = (int)y;
		params.width = (int)w;
		params.height = (int)h;
		view.setLayoutParams(params);
	}

	// "0xAARRGGBB", "#RRGGBB", "#AARRGGBB" or a colour name; anything else gives 0
	public static int parseColor(String text)
	{
		if (text == null)
			return 0;
		String s = text.trim();
		try
		{
			if (s.startsWith("0x") || s.startsWith("0X"))
				return (int)Long.parseLong(s.substring(2), 16);
			return Color.parseColor(s);
		} catch (IllegalArgumentException e)
		{
			return 0;
		}
	}

	// a picked pixel colour as an opaque colour
	public static int convertColor(int color)
	{
		return color | 0xff000000;
	}

	public static void saveSetting(Context context, String prefix, String key, String value)
	{
		context.getSharedPreferences(prefix, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	// "" when the key was never saved
	public static String readSetting(Context context, String prefix, String key)
	{
		SharedPreferences prefs = context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}

	/**
	 * The display size in pixels as it is in the given orientation: its width when width is true,
	 * else its height. All callers ask for the whole display (fullScreen true).
	 */
	public static int resolveLayoutSize(Context context, boolean portrait, boolean fullScreen, boolean width)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		if (portrait)
			return width ? shortSide : longSide;
		return width ? longSide : shortSide;
	}

	// adds the pieces of text between separators to out; empty text adds none
	public static void splitToList(String text, ArrayList out, String separator)
	{
		if (text == null || text.length() == 0)
			return;
		ByteCodec.split(text, out, separator);
	}

	// the section a settings key belongs to, by its prefix; -1 for none
	public static int kindOf(String key)
	{
		if (key.startsWith("chartview_"))
			return 0;
		if (key.startsWith("view_manager_"))
			return 10;
		if (key.startsWith("chart_region_"))
			return 20;
		if (key.startsWith("indicator_"))
			return 30;
		if (key.startsWith("estimate_"))
			return 40;
		if (key.startsWith("assistance_"))
			return 50;
		return -1;
	}

	// a settings node that is there to apply
	public static boolean isValid(TreeNode node)
	{
		return node != null;
	}

	public static String getDate()
	{
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	public static String getTime()
	{
		return new SimpleDateFormat("HHmmss").format(new Date());
	}

	// assets image <path>.png, under images/ when inImages; null when missing
	public static Drawable loadImageWithFlag(Context context, String path, boolean inImages)
	{
		try
		{
			InputStream is = context.getAssets().open((inImages ? "images/" : "") + path + ".png");
			Drawable drawable = new BitmapDrawable(context.getResources(), is);
			is.close();
			return drawable;
		} catch (Exception e)
		{
			return null;
		}
	}
}
