/*
 * Static chart helpers: HHMMSS time strings become bar counts, bar positions, tick keys and
 * seconds, rectangles are scaled to a target size, and indicator series are computed over double
 * arrays. Each series method returns an array as long as its input and puts -1.0E20 where no
 * window is complete yet. It returns null when too few usable values exist, and variance, stdDev
 * and oscillator pass on a null from simpleMovingAverage or emaSeries.
 */
package app.chart.util;

import app.chart.render.ChartRect;

public class Indicators
{
	// times are encoded as HHMMSS integers
	public static int countBars(int period, String start, String end)
	{
		int endTime = 0;
		int startTime;
		if (start != null)
		{
			startTime = Integer.parseInt(start);
		} else
		{
			startTime = 0;
		}
		int startHours = startTime / 10000;
		int startMinutes = startTime % 10000 / 100;
		if (end != null)
		{
			endTime = Integer.parseInt(end);
		}
		int endHours = endTime / 10000;
		int endMinutes = endTime % 10000 / 100;
		return (endHours - startHours) * 60 / period + (endMinutes - startMinutes) / period + 1;
	}

	/**
	 * Scales the minutes of current past start by the bar count over the session minutes and
	 * rounds up: 093000 to 113000, period 5 and current 100000 give 25 * 30 / 120 = 6.25, so 7.
	 */
	public static int countBarsBetween(String current, String start, String end, int period)
	{
		int granularity = countBars(period, start, end);
		int time = 0;
		if (start != null)
		{
			time = Integer.parseInt(start);
		}
		int from = time / 10000 * 60 + time % 10000 / 100;
		// time keeps its last value when a string is null, so a null end means the start time and
		// a null current means the end time.
		if (end != null)
		{
			time = Integer.parseInt(end);
		}
		int to = time / 10000 * 60 + time % 10000 / 100;
		if (current != null)
		{
			time = Integer.parseInt(current);
		}
		double fraction = granularity * (time / 10000 * 60 + time % 10000 / 100 - from);
		double span = to - from;
		return (int) Math.ceil(fraction / span);
	}

	public static String formatTime(int seconds)
	{
		int hours = seconds / 3600;
		int minutes = (seconds - hours * 3600) / 60;
		int secs = seconds % 60;
		return String.format("", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(secs))
				.replace(" ", "0");
	}

	/**
	 * The first key is start plus one interval, so 093000 to 103000 by 15 gives 094500, 100000,
	 * 101500 and 103000; a null start takes the end value and yields no keys.
	 */
	public static String[] buildTimeKeys(String start, String end, int interval)
	{
		int gap = 0;
		int endSince = gap;
		if (end != null)
		{
			endSince = Integer.parseInt(end);
		}
		int endMinutes = endSince / 10000 * 60 + endSince % 10000 / 100;
		int startSince = endSince;
		if (start != null)
		{
			startSince = Integer.parseInt(start);
		}
		int startMinutes = startSince / 10000 * 60 + startSince % 10000 / 100;
		int frameCount = Math.abs(endMinutes - startMinutes) / interval;
		String tickKeys[] = new String[frameCount];
		// The interval is split into HHMMSS hour and minute parts; the 4000 carry turns 6000 (60
		// minutes) into 10000 (one hour), so 094500 plus 1500 becomes 100000.
		int tempHoursBase = interval / 60 * 10000;
		int tempMinutesBase = interval % 60 * 100;
		for (int i = 0; i < tickKeys.length; i++)
		{
			// each key is one interval past the one before; minutes past 59 carry into the hour
			startSince += tempHoursBase + tempMinutesBase + (startSince % 10000 + tempMinutesBase >= 6000 ? 4000 : 0);
			tickKeys[i] = String.valueOf(startSince);
		}

		return tickKeys;
	}

	/**
	 * Null or empty gives 0, and 013005 gives 3600 + 1800 + 5 = 5405.
	 */
	public static int toSeconds(String timeStr)
	{
		int timeInt = 0;
		if ((timeStr != null) && (timeStr.length() != 0))
		{
			timeInt = Integer.parseInt(timeStr);
		}
		int hours = timeInt / 10000;
		int minutes = timeInt % 10000 / 100;
		int seconds = timeInt % 100;
		return hours * 3600 + minutes * 60 + seconds;
	}

	/**
	 * Takes how many times key fits into dimension, lowers it by 2 when that is 10 or more and by
	 * 1 otherwise, and floors it at 1: 300 and 20 give 15, then 13.
	 */
	public static int labelInterval(int dimension, int key)
	{
		if (key == 0)
		{
			return 0;
		}
		int interval = dimension / key;

		int factor = interval >= 10 ? interval - 2 : interval - 1;
		if (factor > interval)
		{
			factor = factor >= 10 ? interval - 2 : interval - 1;
		}
		return factor >= 1 ? factor : 1;
	}

	public static int labelIntervalFor(ChartRect rect, int key)
	{
		if (rect == null)
		{
			return 0;
		}
		return labelInterval((int) rect.width, key);
	}

	/**
	 * bounds must hold at least one rectangle, since bounds[0] seeds the maxima; adding 0.5 before
	 * truncating rounds half up, so width 100 over a largest right edge of 200 maps a left of 31
	 * to 16.
	 */
	public static ChartRect[] scaleBounds(int width, int height, ChartRect[] bounds)
	{
		ChartRect[] scaled = new ChartRect[bounds.length];
		double maxRight = bounds[0].right;
		double maxBottom = bounds[0].bottom;
		for (int i = 1; i < bounds.length; i++)
		{
			maxRight = Math.max(maxRight, bounds[i].right);
			maxBottom = Math.max(maxBottom, bounds[i].bottom);
		}
		double scaleX = (float) width / maxRight;
		double scaleY = (float) height / maxBottom;
		for (int k = 0; k < bounds.length; k++)
		{
			double left = bounds[k].left * scaleX;
			double scaledWidth = bounds[k].width * scaleX;
			double top = bounds[k].top * scaleY;
			double scaledHeight = bounds[k].height * scaleY;
			scaled[k] = new ChartRect((int) (left + 0.5D), (int) (top + 0.5D), (int) (scaledWidth + 0.5D), (int) (scaledHeight + 0.5D));
		}
		return scaled;
	}

	/**
	 * An empty array divides 0 by 0 and yields NaN.
	 */
	public static float average(float[] values)
	{
		if (values == null)
		{
			return 0.0F;
		}
		float f = 0.0F;
		for (int i = 0; i < values.length; i++)
		{
			f += values[i];
		}
		return f / values.length;
	}

	/**
	 * Minimum of the K values ending at each index from K-1 on, so [5, 3, 4, 1] with K 2 gives
	 * [-1.0E20, 3, 3, 1].
	 */
	public static double[] rollingMin(double[] values, int K)
	{
		if (values.length < K)
		{
			return null;
		}
		double[] iMax = new double[values.length];
		for (int i = 0; i < K; i++)
		{
			iMax[i] = -1.0E20D;
		}
		for (int i = K - 1; i < values.length; i++)
		{
			double KMax = 1.0000000200408773E20D;
			for (int j = i - K; j + 1 <= i; j++)
			{
				KMax = Math.min(KMax, values[(j + 1)]);
			}
			iMax[i] = KMax;
		}
		return iMax;
	}

	/**
	 * Same windows as rollingMin but takes the maximum; the running maximum starts at 0.0, so no
	 * computed entry is below 0.0.
	 */
	public static double[] maxWindow(double[] values, int K)
	{
		if (values.length < K)
		{
			return null;
		}
		double[] Max = new double[values.length];
		for (int i = 0; i < K; i++)
		{
			Max[i] = -1.0E20D;
		}
		for (int i = K - 1; i < values.length; i++)
		{
			double KMax = 0.0D;
			for (int j = i - K; j + 1 <= i; j++)
			{
				KMax = Math.max(KMax, values[(j + 1)]);
			}
			Max[i] = KMax;
		}
		return Max;
	}

	/**
	 * Starts at the first non-missing value, then slides a running sum: [-1.0E20, 2, 4, 6, 8] with
	 * period 2 gives [-1.0E20, -1.0E20, 3, 5, 7].
	 */
	public static double[] simpleMovingAverage(double[] values, int period)
	{
		double[] sma = new double[values.length];
		int counter;

		// -1.0E20 marks a missing value
		for (counter = 0; counter < values.length; counter++)
		{
			sma[counter] = -1.0E20D;

			// If every value is missing, counter reaches the array length and the check below
			// returns null.
			if (values[counter] != -1.0E20D)
			{
				break;
			}
		}

		if (values.length < counter + period)
		{
			return null;
		}

		double sum = 0.0D;

		for (int i = counter; i < period + counter; i++)
		{
			sma[i] = -1.0E20D;
			sum += values[i];
		}

		sma[(period + counter - 1)] = (sum / period);

		for (int i = period + counter; i < values.length; i++)
		{
			sum = sum + values[i] - values[(i - period)];
			sma[i] = (sum / period);
		}

		return sma;
	}

	/**
	 * Seeded like simpleMovingAverage, then each new value gets weight 2 / (period + 1): period 3
	 * over [1, 2, 3, 4] seeds 2 at index 2, then gives 2 * 0.5 + 4 * 0.5 = 3.
	 */
	public static double[] smoothedSeries(double[] values, int period)
	{
		double[] sma = new double[values.length];
		double coeff = 2.0D / (period + 1);
		int counter;

		for (counter = 0; counter < sma.length; counter++)
		{
			sma[counter] = -1.0E20D;

			if (values[counter] != -1.0E20D)
			{
				break;
			}
		}

		if (values.length < counter + period)
		{
			return null;
		}

		double sum = 0.0D;

		for (int i = counter; i < counter + period; i++)
		{
			sma[i] = -1.0E20D;
			sum += values[i];
		}

		sma[(counter + period - 1)] = (sum / period);

		for (int i = counter + period; i < values.length; i++)
		{
			sma[i] = (sma[(i - 1)] * (1.0D - coeff) + values[i] * coeff);
		}

		return sma;
	}

	/**
	 * Population variance of each window around the moving average at its last index, so [2, 4, 6]
	 * with period 2 gives [-1.0E20, 1, 1].
	 */
	public static double[] variance(double[] values, int period)
	{
		double[] average = simpleMovingAverage(values, period);

		if (average == null)
		{
			return null;
		}
		double[] variance = new double[average.length];

		for (int i = 0; i < variance.length; i++)
		{
			variance[i] = 0.0D;
		}

		for (int i = 0; i < values.length; i++)
		{
			if (i >= period - 1)
			{
				for (int j = i - (period - 1); j <= i; j++)
				{
					variance[i] += Math.pow(values[j] - average[i], 2.0D);
				}
			} else
			{
				variance[i] = -1.0E20D;
			}
		}

		for (int i = 0; i < variance.length; i++)
		{
			if (variance[i] != -1.0E20D)
			{
				variance[i] /= period;
			}
		}

		return variance;
	}

	public static double[] stdDev(double[] values, int period)
	{
		if (values == null)
		{
			return null;
		}
		double[] std_dev = variance(values, period);

		if (std_dev == null)
		{
			return null;
		}
		for (int i = 0; i < std_dev.length; i++)
		{
			if (std_dev[i] != -1.0E20D)
			{
				// The float cast limits each result to float precision.
				std_dev[i] = ((float) Math.pow(std_dev[i], 0.5D));
			}
		}

		return std_dev;
	}

	public static double[] oscillator(double[] values, int fast, int slow)
	{
		double[] fema = emaSeries(values, fast);
		double[] sema = emaSeries(values, slow);

		if ((fema == null) || (sema == null))
		{
			return null;
		}
		double[] diff = new double[values.length];

		for (int i = 0; i < diff.length; i++)
		{
			if ((fema[i] == -1.0E20D) || (sema[i] == -1.0E20D))
			{
				diff[i] = -1.0E20D;
			} else
			{
				diff[i] = (sema[i] - fema[i]);
			}
		}
		return diff;
	}

	public static double[] emaSeries(double[] values, int period)
	{
		int len = values.length;
		double[] ema = new double[values.length];

		for (int i = 0; i < ema.length; i++)
		{
			ema[i] = -1.0E20D;
		}

		int l = 0;

		while ((l < len) && (values[l] == -1.0E20D))
		{
			l++;
		}

		if (len - l < period)
		{
			return null;
		}

		double c = 2.0D / (period + 1);

		// seed value: weighted sum of the first period values
		ema[(l + period - 1)] = (Math.pow(1.0D - c, period - 1) * values[l]);

		// The weights (1-c)^k decay back from the seed index and sum to 1: period 3 (c 0.5) over
		// [2, 4, 6] gives 0.25 * 2 + 0.25 * 4 + 0.5 * 6 = 4.5.
		for (int i = l + period - 1; i > l + period - 1 - (period - 1); i--)
		{
			ema[(l + period - 1)] += c * Math.pow(1.0D - c, l + period - 1 - i) * values[i];
		}

		for (int i = l + period; i < len; i++)
		{
			ema[i] = (values[i] * c + ema[(i - 1)] * (1.0D - c));
		}

		return ema;
	}
}
