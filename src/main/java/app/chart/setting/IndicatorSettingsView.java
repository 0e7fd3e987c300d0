/*
 * Builds a settings page that shows each saved chart record as a dropdown panel listing that
 * record's indicators, and it responds when a panel is selected or closed. buildChartList walks
 * the page list taken from the shared chart view. For each record it calls addIndicatorRow once
 * per data entry, keeping a running row top that grows by the height each accepted row leaves in
 * itemHeight. Each row adds an entry to two parallel lists, visibilityFlags and yPositions. Both
 * lists are cleared for every record and read after all of its rows are placed, to draw gray
 * separator lines. Selecting a panel loads that record into the chart and closes the control;
 * closing one stores its position and shows a confirmation dialog whose texts come from the stored
 * popup settings.
 */
package app.chart.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chart.control.ChartControlView;
import app.chart.control.TabEnabler;
import app.chart.control.TabScrollPage;
import app.chart.dropdown.DrawableCache;
import app.chart.dropdown.DropdownPanel;
import app.chart.dropdown.DropdownPanelListener;
import app.chart.store.ChartTextSettings;
import app.data.store.Record;
import app.indicator.IndicatorCodes;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 주가창 설정 화면.
 */
public class IndicatorSettingsView extends TabScrollPage implements DropdownPanelListener {
	/**
	 * Records from the chart view's page list, kept after buildChartList so onItemSelected can map
	 * a panel position back to its record. It stays null if every build found no chart view, and
	 * each entry is cast to Record when read.
	 */
	ArrayList items = null;
	
	/**
	 * Running number printed before each main chart row title. buildChartList resets it to 0 for
	 * every record and addIndicatorRow pre-increments it, so the first main row of each panel
	 * reads 1 and later ones count up from there.
	 */
	private int titleIndex = 0;
	/**
	 * Height of the row most recently added by addIndicatorRow: 60 for main chart rows and 80 for
	 * sub and overlay rows. buildChartList reads it right after a call that returns true, to move
	 * the next row down, so every accepting branch must assign it before returning.
	 */
	private int itemHeight = 0;
	/**
	 * Base text size passed to ScreenScaler.toPixels for row titles, captions, the memo header and
	 * the panel header; parameter lines use a fixed 16 instead.
	 */
	private int textSize = 22;
	/**
	 * One Boolean per accepted row that says whether a separator line is drawn at that row's entry
	 * in yPositions. This list and yPositions must keep the same length and order, because
	 * buildChartList reads both with one shared index.
	 */
	private ArrayList visibilityFlags = new ArrayList();
	/**
	 * One Integer per accepted row: the bottom edge for sub and overlay rows, and 0 for main rows.
	 * A main row's flag is always false, so its 0 is never drawn.
	 */
	private ArrayList yPositions = new ArrayList();
	/**
	 * Popup texts map, read once in the constructor; onItemClosed looks up the dialog title, the
	 * message and both button labels in it by fixed key.
	 */
	private HashMap popUpTexts = null;
	
	/**
	 * Position given to the last onItemClosed call, or -1 until a panel has been closed.
	 */
	int selectedPosition = -1;

	/**
	 * Creates a new IndicatorSettingsView instance.
	 * @param context
	 * @param listener
	 */
	public IndicatorSettingsView(Context context, TabEnabler listener) {
		super(context);
		
		// Loaded before the list is built. Only the close dialog reads it, but it has to be
		// present before any panel can report a close.
		popUpTexts = (HashMap) (ChartTextSettings.getInstance().getSaveItem("PopUp"));
		// The tab enabler is stored before the build runs and is called only after buildChartList
		// returns, so tabs are enabled once every panel has been added.
		this.listener = listener;
		
		/* 배경색 적용 */
		setBackgroundColor(ThemeManager.getInstance().getColor("chart_setting_base_background_color", ""));
		// Builds all panels now. If the chart view is not available yet, nothing is added here,
		// and only a later refresh fills the list.
		buildChartList();
		this.listener.enableTabs();
	}
	
	/**
	 * Appends the index values in parentheses to the title.
	 * @param title
	 * @param indices
	 * @return the title with its index values, or the title alone when there are none
	 */
	public String formatIndexTitle(String title, ArrayList indices) {
		// Builds the text as the title, a space, an opening parenthesis, the values joined by
		// comma and space, and a closing parenthesis. Example: title T with indices 5, 20 and 60
		// gives T (5, 20, 60). An empty list gives T (), and a null list returns the title
		// unchanged.
		String result = null;
		
		if(indices != null) {
			result = title + " (";
			StringBuffer sb = new StringBuffer();
			sb.append("");
			
			// The separator goes before every value except the first, so the text never ends with
			// a stray comma.
			for(int i = 0; i < indices.size(); i++) {
				if(i != 0)
					sb.append(", ");
				// Each element must be a Number. intValue drops any fraction, so 20.7 prints as
				// 20, and a non-Number element throws a ClassCastException.
				sb.append(String.format("%d", ((Number) indices.get(i)).intValue()));
			}
			
			String results = sb.toString();
			result += results + ")";
		} else {
			result = title;
		}
		
		return result;
	}
	
	/**
	 * Adds the row of one indicator to the page at the given y position.
	 * @param page
	 * @param item
	 * @param y
	 * @return false if the indicator is unknown
	 */
	public boolean addIndicatorRow(FrameLayout page, HashMap item, int y) {
		// Position recorded into yPositions for this row. Main rows keep the 0 set here; sub and
		// overlay rows replace it with y plus itemHeight in the shared step after the branch
		// chain.
		Integer nyPos = new Integer(0);
		// set only for sub and overlay indicators
		TextView categoryText = null;
										
		// The item must hold a Number under indicator_id. A null or non-numeric value throws here,
		// before any view or list entry is added for the row.
		int iInd = ((Number) item.get("indicator_id")).intValue();
		// The code name returned here picks one branch of the chain below by exact string match; a
		// name that matches no branch makes the method return false.
		String sIndID = IndicatorCodes.getInstance().getName(iInd);
		// Category captions keyed by indicator group; the caption shown at the right edge of every
		// row comes from this map.
		HashMap save = (HashMap) (ChartTextSettings.getInstance().getSaveItem("SubTitles"));
		String saveTitle = "";
		
		// The indicator's group decides which caption key is read. A group other than the three
		// checked leaves saveTitle as an empty string. An absent key yields the text null, because
		// String.valueOf renders a null reference that way.
		if(IndicatorCodes.getInstance().getCategory(sIndID) == IndicatorCodes.GROUP_OVERRAY) {
			saveTitle = "Overray";
			saveTitle = String.valueOf(save.get(saveTitle));
		} else if(IndicatorCodes.getInstance().getCategory(sIndID) == IndicatorCodes.GROUP_SUB) {
			saveTitle = "SubIndicator";
			saveTitle = String.valueOf(save.get(saveTitle));
		} else if(IndicatorCodes.getInstance().getCategory(sIndID) == IndicatorCodes.GROUP_MAIN) {
			saveTitle = "ChartType";
			saveTitle = String.valueOf(save.get(saveTitle));
		}
		
		// Chart settings read only by the main chart branches, which fetch their display title
		// from the nested path IndicatorMain, then the code, then TitleText.
		HashMap temp = ChartTextSettings.getInstance().getChartSettings();
		String mainChartIndicatorIndex = "IndicatorMain";
		
		// Five main chart branches build the same 60-high row: a full-width background image, a
		// numbered title and the category caption on the right. They differ only in the code used
		// for the title lookup and, for MAIN_BAR, the caption's x position.
		if(sIndID.equals("MAIN_CANDLE")) {
			itemHeight = 60;
		
			// 배경 이미지
			ImageView subBg = new ImageView(getContext());
			subBg.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_chart_setting02"));
			page.addView(subBg);
			// The background covers the full 540 width from left 0 at top y for the row's 60
			// height. It is added before the texts so they are drawn on top of it.
			ColorParser.setBounds(subBg, 0, y, 540, itemHeight);
			
			// 타이틀 텍스트
			TextView title = new TextView(getContext());
			// From here sIndID holds the display text instead of the code. The branches form an
			// else-if chain, so the new value cannot select another branch; it is only used for
			// the title below.
			sIndID = String.valueOf(ChartTextSettings.getInstance().getNested(temp, new String[]{mainChartIndicatorIndex, "MAIN_CANDLE", "TitleText"}));
			// The pre-increment numbers main rows from 1 within a panel. With titleIndex at 0 and
			// display text X, the title reads 1. X and titleIndex becomes 1.
			title.setText(String.format("%d. %s", ++titleIndex, sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			// The title starts 20 in from the left and spans 480, on the same 60-high band as the
			// background.
			ColorParser.setBounds(title, 20, y, 480, itemHeight);
			
			// 서브 텍스트
			TextView subTitle = new TextView(getContext());
			subTitle.setText(saveTitle);
			subTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			subTitle.setTextSize(ScreenScaler.toPixels(textSize));
			subTitle.setTypeface(ScreenScaler.typeface);
			subTitle.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(subTitle);				
			// The caption sits at x 450, 90 wide, on the same line as the title.
			ColorParser.setBounds(subTitle, 450, y, 90, itemHeight);
			
			// Clears the flag of the row just before this one, so no separator is drawn where a
			// main row begins. Example: flags true, true become true, false here, then true,
			// false, false once this row adds its own entry.
			if(visibilityFlags.size() != 0) {
				visibilityFlags.set(visibilityFlags.size() - 1, false);
			}
			
			// Main rows never get a separator of their own. Adding a flag here, and a yPositions
			// entry at the end, keeps both lists at one entry per accepted row.
			visibilityFlags.add(Boolean.valueOf(false));
			// Placeholder position, always paired with a false flag, so it is never used for
			// drawing.
			nyPos = 0;
		} else if(sIndID.equals("MAIN_BAR")) {
			itemHeight = 60;
					
			ImageView subBg = new ImageView(getContext());
			subBg.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_chart_setting02"));
			page.addView(subBg);
			ColorParser.setBounds(subBg, 0, y, 540, itemHeight);
			
			TextView title = new TextView(getContext());
			sIndID = String.valueOf(ChartTextSettings.getInstance().getNested(temp, new String[]{mainChartIndicatorIndex, "MAIN_BAR", "TitleText"}));
			title.setText(String.format("%d. %s", ++titleIndex, sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, itemHeight);
			
			TextView subTitle = new TextView(getContext());
			subTitle.setText(saveTitle);
			subTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			subTitle.setTextSize(ScreenScaler.toPixels(textSize));
			subTitle.setTypeface(ScreenScaler.typeface);
			subTitle.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(subTitle);
			// MAIN_BAR places its caption at x 405 instead of the 450 used by the other main rows.
			ColorParser.setBounds(subTitle, 405, y, 90, itemHeight);
			
			if(visibilityFlags.size() != 0)
				visibilityFlags.set(visibilityFlags.size() - 1, false);
			
			visibilityFlags.add(Boolean.valueOf(false));
			nyPos = 0;
		} else if(sIndID.equals("MAIN_LINE")) {
			itemHeight = 60;
					
			ImageView subBg = new ImageView(getContext());
			subBg.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_chart_setting02"));
			page.addView(subBg);
			ColorParser.setBounds(subBg, 0, y, 540, itemHeight);
			
			TextView title = new TextView(getContext());
			sIndID = String.valueOf(ChartTextSettings.getInstance().getNested(temp, new String[]{mainChartIndicatorIndex, "MAIN_LINE", "TitleText"}));
			title.setText(String.format("%d. %s", ++titleIndex, sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, itemHeight);
			
			TextView subTitle = new TextView(getContext());
			subTitle.setText(saveTitle);
			subTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			subTitle.setTextSize(ScreenScaler.toPixels(textSize));
			subTitle.setTypeface(ScreenScaler.typeface);
			subTitle.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(subTitle);
			ColorParser.setBounds(subTitle, 450, y, 90, itemHeight);
			
			if(visibilityFlags.size() != 0)
				visibilityFlags.set(visibilityFlags.size() - 1, false);
			
			visibilityFlags.add(Boolean.valueOf(false));
			nyPos = 0;
		} else if(sIndID.equals("MAIN_PNF")) {
			itemHeight = 60;
					
			ImageView subBg = new ImageView(getContext());
			subBg.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_chart_setting02"));
			page.addView(subBg);
			ColorParser.setBounds(subBg, 0, y, 540, itemHeight);
			
			TextView title = new TextView(getContext());
			sIndID = String.valueOf(ChartTextSettings.getInstance().getNested(temp, new String[]{mainChartIndicatorIndex, "MAIN_PNF", "TitleText"}));
			title.setText(String.format(("%d. %s"), ++titleIndex, sIndID));
			// 19 is Gravity.LEFT (3) combined with Gravity.CENTER_VERTICAL (16), the same
			// alignment the other rows write out by name.
			title.setGravity(19);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, itemHeight);
			
			TextView subTitle = new TextView(getContext());
			subTitle.setText(saveTitle);
			subTitle.setGravity(19);
			subTitle.setTextSize(ScreenScaler.toPixels(textSize));
			subTitle.setTypeface(ScreenScaler.typeface);
			subTitle.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(subTitle);
			ColorParser.setBounds(subTitle, 450, y, 90, itemHeight);
			
			if(visibilityFlags.size() != 0) {
				visibilityFlags.set(visibilityFlags.size() - 1, false);
			}
			
			visibilityFlags.add(Boolean.valueOf(false));
			nyPos = 0;
		} else if(sIndID.equals("MAIN_SAMSUN")) {
			itemHeight = 60;
					
			ImageView subBg = new ImageView(getContext());
			subBg.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_chart_setting02"));
			page.addView(subBg);
			ColorParser.setBounds(subBg, 0, y, 540, itemHeight);
			
			TextView title = new TextView(getContext());
			sIndID = String.valueOf(ChartTextSettings.getInstance().getNested(temp, new String[]{mainChartIndicatorIndex, "MAIN_SAMSUN", "TitleText"}));
			title.setText(String.format("%d. %s", ++titleIndex, sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, itemHeight);
			
			TextView subTitle = new TextView(getContext());
			subTitle.setText(saveTitle);
			subTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			subTitle.setTextSize(ScreenScaler.toPixels(textSize));
			subTitle.setTypeface(ScreenScaler.typeface);
			subTitle.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(subTitle);
			ColorParser.setBounds(subTitle, 450, y, 90, itemHeight);
			
			if(visibilityFlags.size() != 0) {
				visibilityFlags.set(visibilityFlags.size() - 1, false);
			}
			
			visibilityFlags.add(Boolean.valueOf(false));
			nyPos = 0;
		} else if(sIndID.equals("SUB_VOLUME")) {
			// Sub indicator rows are 80 high: a title in the top 50, a smaller parameter line
			// starting 40 below the row top, and a caption added after the chain. Every sub branch
			// down to SUB_VOLUME_OSC repeats this layout with its own code.
			itemHeight = 80;
			TextView title = new TextView(getContext());
			// The title comes from ChartControlView.getSubTitle for the code, not from any field
			// of the item.
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			// The parameter line repeats the title followed by the item's indicator_index values,
			// for example T (12, 26, 9). A null list shows the title alone, and a non-ArrayList
			// value throws on the cast.
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// Parameter lines use a fixed 16 rather than textSize, so they stay smaller than the
			// title above them.
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			// Placed 40 below the row top and 40 high, so it ends exactly at the 80 row height.
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			// A non-null categoryText marks the row as a sub or overlay row. The shared step after
			// the chain then sets its text, adds it, records a true flag and stores the bottom
			// position.
			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_MACD")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList) item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_MACD_OSC")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_SFAST")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);
	
			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_SSLOW")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_CCI")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_ABRATIO")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_DMI")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_MOMENTUM")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_NVI")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_OBV")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_SONAR")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_STDEV")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_TRIX")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_VR")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_WILLIAMSR")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_PSYCHOLOGY")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_DISPARITY")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_ADX")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_CHAIKINS_OSC")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_MASS_INDEX")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_MFI")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_SONAMOMENTUM")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_RSI")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_REVERSE")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_VOLUME_OSC")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getSubTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_FOREIGN")) {
			// This code and SUB_ORGANIZATION show only a title that spans the full 80 height, with
			// no parameter line, but they still get a caption and a separator like the other sub
			// rows.
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, itemHeight);
			
			categoryText = new TextView(getContext());
		} else if(sIndID.equals("SUB_ORGANIZATION")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getSubTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, itemHeight);
			
			categoryText = new TextView(getContext());
		} else if(sIndID.equals("OVERRAY_MA")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getOverlayTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			String stext = ChartControlView.getOverlayTitle(sIndID) + " (";
			StringBuffer sb = new StringBuffer();
			sb.append("");
			// indicator_index holds the line values and indicator_array holds one map per line.
			// Both must be non-null here, and the two lists are matched by position.
			ArrayList indices = (ArrayList)item.get("indicator_index");
			ArrayList array = (ArrayList)item.get("indicator_array");
			ArrayList visibles = new ArrayList();
			
			// Collects each line's indicator_visible flag in order; every element of
			// indicator_array must be a HashMap.
			for(int i = 0; i < array.size(); i++) {
				HashMap map2 = (HashMap)array.get(i);
				visibles.add((Boolean) map2.get("indicator_visible"));
			}
			
			// only the visible lines are listed
			for(int i = 0; i < indices.size(); i++) {
				// Unboxing needs a non-null Boolean, and visibles needs at least as many entries
				// as indices or get throws. Example: indices 5, 20, 60 with flags true, false,
				// true give T (5, 60); all false gives T ().
				if((Boolean) visibles.get(i)) {
					// The buffer starts empty, so a separator is added only after a value has been
					// written. This holds even when the first lines are hidden.
					if(sb.length() != 0) {
						sb.append(", ");
					}
					
					sb.append(String.format("%d", ((Number) indices.get(i)).intValue()));
				}
			}
			
			String r = sb.toString();
			stext = stext + r + ")";
			param.setText(stext);
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("OVERRAY_BOLLINGER_BAND")) {
			// The remaining overlay branches go through formatIndexTitle, so they list every index
			// value whether or not its line is visible.
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getOverlayTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getOverlayTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("OVERRAY_ILMOK")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getOverlayTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getOverlayTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("OVERRAY_SELLING_BAR")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getOverlayTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getOverlayTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("OVERRAY_ENVELOPE")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getOverlayTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getOverlayTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("OVERRAY_PARABOLIC_SAR")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getOverlayTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getOverlayTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("OVERRAY_PIVOT")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getOverlayTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getOverlayTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else if(sIndID.equals("OVERRAY_NET")) {
			itemHeight = 80;
			TextView title = new TextView(getContext());
			title.setText(ChartControlView.getOverlayTitle(sIndID));
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setTextSize(ScreenScaler.toPixels(textSize));
			title.setTypeface(ScreenScaler.typeface);
			title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(title);
			ColorParser.setBounds(title, 20, y, 480, 50);
			
			TextView param = new TextView(getContext());
			param.setText(formatIndexTitle(ChartControlView.getOverlayTitle(sIndID), (ArrayList)item.get("indicator_index")));
			param.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			param.setTextSize(ScreenScaler.toPixels(16.0F));
			param.setTypeface(ScreenScaler.typeface);
			param.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(param);
			ColorParser.setBounds(param, 20, y + 40, 480, 40);

			categoryText = new TextView(getContext());
		} else {
			// An unknown code returns false before any view or list entry is added, so
			// buildChartList does not advance its running top and the two parallel lists stay
			// aligned.
			return false;
		}
		
		if(categoryText != null) {
			// Every sub and overlay row shows the caption chosen from the group lookup at the
			// start of this method.
			categoryText.setText(saveTitle);
			categoryText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			categoryText.setTextSize(ScreenScaler.toPixels(textSize));
			categoryText.setTypeface(ScreenScaler.typeface);
			categoryText.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			page.addView(categoryText);
			// The caption sits at x 450, 90 wide and a fixed 80 high from the row top, matching
			// the sub and overlay row height.
			ColorParser.setBounds(categoryText, 450, y, 90, 80);
			// Sub and overlay rows draw a separator at their bottom edge, unless the next accepted
			// row is a main row that clears this flag.
			visibilityFlags.add(Boolean.valueOf(true));
			// Bottom edge of the row. A row at y 80 with height 80 records 160, which is where its
			// separator line is drawn.
			nyPos = Integer.valueOf(y + itemHeight);
		}
		
		// Added for every accepted row, main rows included, so yPositions grows in step with
		// visibilityFlags.
		yPositions.add(nyPos);
		// True tells buildChartList to move the next row down by the itemHeight this call just
		// set.
		return true;
	}

	/**
	 * Builds one dropdown panel for each saved chart record.
	 */
	public void buildChartList() {
		// Without a chart view there are no records to list, so the method adds nothing and leaves
		// items unchanged.
		if(ChartControlView.getInstance().chartView == null) {
			return;
		}
		
		// Stored on the field so onItemSelected can look up a record later by panel position.
		items = ChartControlView.getInstance().chartView.getPageList();
		
		for(int i = 0; i < items.size(); i++) {
			// The counter and both lists are fields shared with addIndicatorRow, so they are reset
			// for each record. Otherwise one panel's flags and positions would be read when
			// drawing the next panel's separators.
			titleIndex = 0;
			visibilityFlags.clear();
			yPositions.clear();
			
			// Each record gets its own page that holds all of its rows and separator lines, placed
			// at fixed coordinates.
			FrameLayout page = new FrameLayout(getContext());
			page.setBackgroundColor(ThemeManager.getInstance().getColor("chart_setting_base_background_color", ""));
			Record record = (Record) items.get(i);
			// The record's data is fetched by name and filtered by the kind code given here.
			// getData must return data for every listed name, and each entry it yields must be a
			// HashMap for addIndicatorRow.
			ArrayList values = ChartControlView.getInstance().chartView.getData(record.name).getByKind(30);
			// n is the top of the next row, and at the end it is the page's total height.
			int n = 0;
			
			// memo is dereferenced, so it must not be null. A non-empty memo adds an 80-high
			// header and moves the first row down to y 80; an empty memo starts the rows at 0.
			if( !record.memo.equals("")) {
				ImageView subBg = new ImageView(getContext());
				// The header image is fetched by folder and file name, while the row backgrounds
				// are fetched through getImageDrawable by key.
				subBg.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(getContext(), "image/", "bg_chart_setting02.png"));
				page.addView(subBg);
				// The header is drawn 80 high, and rows begin directly below it at y = 80.
				ColorParser.setBounds(subBg, 0, 0, 540, 80);
				
				TextView title = new TextView(getContext());
				title.setText(record.memo);
				title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				title.setTextSize(ScreenScaler.toPixels(textSize));
				title.setTypeface(ScreenScaler.typeface);
				title.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
				page.addView(title);
				// The header text spans from x 20 across 520 of the full 80 header height, drawn
				// over the header background.
				ColorParser.setBounds(title, 20, 0, 520, 80);
				n = 80;
			}

			// Rows are stacked in data order, and only accepted rows move n down. Example with a
			// memo, one main row and then two sub rows: the rows start at 80, 140 and 220, and n
			// ends at 300.
			for(int j = 0; j < values.size(); j++) {
				if(addIndicatorRow(page, (HashMap) values.get(j), n)) {
					n += itemHeight;
				}
			}
			
			// Separators are drawn only after every row exists, because a main row can clear the
			// flag of the row before it. In the example above the flags are false, true, true with
			// positions 0, 220, 300, so lines are drawn at 220 and 300.
			for(int idx = 0; idx < visibilityFlags.size(); idx++) {
				boolean visible = ((Boolean) visibilityFlags.get(idx)).booleanValue();

				if(visible) {
					TextView line = new TextView(getContext());
					line.setBackgroundColor(ThemeManager.getInstance().getColor("chart_setting_gray_line", ""));
					page.addView(line);
					// A TextView 1 high and 540 wide, filled with the gray line color, serves as
					// the separator at the stored position.
					ColorParser.setBounds(line, 0, ((Integer) yPositions.get(idx)).intValue(), 540, 1);
				}
			}
			
			// The page height is the final n. A record with no memo and no accepted rows gives a
			// page 0 high.
			ColorParser.setBounds(page, 0, 0, 540, n);
			DropdownPanel panel = new DropdownPanel(getContext());
			// Each panel is made visible at creation; the header text and value are set before the
			// page is attached.
			panel.setVisibility(View.VISIBLE);
			// The panel header shows the record name on the left and the record date, set below,
			// aligned to the right.
			panel.setTitle((record.name));
			panel.setTitleSize(ScreenScaler.toPixels(textSize));
			panel.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			panel.setTitleTypeface(ScreenScaler.typeface);
			panel.setTitleColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			panel.setValue((record.date));
			panel.setValueSize(ScreenScaler.toPixels(textSize));
			panel.setValueGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			panel.setValueTypeface(ScreenScaler.typeface);
			panel.setValueColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			// The page and its height n are given to the panel as its only item.
			panel.addItem(page, n);
			// The panel index equals the record's position in items. onItemSelected uses its
			// position argument to index items, so the two have to match.
			panel.setSelectedIndex(i);
			// This view receives the panel's select and close callbacks through the listener
			// interface it implements.
			panel.setListener(this);
			// Panels are appended to the inherited content container in record order, one per
			// record.
			content.addView(panel);
		}
	}

	/**
	 * Refresh the view, re-fetch the list content.
	 */
	public void refresh() {
		// buildChartList only appends panels, so the old ones are removed first; without this step
		// each refresh would show the list twice.
		content.removeAllViews();
		buildChartList();
	}

	/**
	 * Called when a panel reports a close: records the position and asks for confirmation in a
	 * dialog that offers a cancel and a delete choice.
	 */
	@Override
	public void onItemClosed(int position) {
		// Stored before the dialog is shown. Both button listeners are given this view, and the
		// position stays on the field after this method returns.
		selectedPosition = position;
		
		AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(getContext());
		// The title and message come from the popup texts; an absent key shows the text null, as
		// String.valueOf renders it.
		confirmBuilder.setTitle(String.valueOf(popUpTexts.get("MainTitle")));
		confirmBuilder.setMessage(String.valueOf(popUpTexts.get("Description")));
		// The positive button carries the Cancle label with a DialogNoopListener, and the negative
		// button carries the Delete label with a DialogConfirmListener. The keys must match the
		// stored entries exactly as spelled.
		confirmBuilder.setPositiveButton(String.valueOf(popUpTexts.get("Cancle")), new DialogNoopListener(this));
		confirmBuilder.setNegativeButton(String.valueOf(popUpTexts.get("Delete")), new DialogConfirmListener(this));
		// show returns at once without waiting, so the user's choice is handled later by the two
		// button listeners.
		confirmBuilder.show();
	}

	/**
	 * Called when a panel is selected: loads the record at that position into the chart view and
	 * then closes the control.
	 */
	@Override
	public void onItemSelected(int position) {
		// Returns without loading anything when there is no chart view to load into.
		if(ChartControlView.getInstance().chartView == null) {
			return;
		}
		
		// position must be a valid index into items as stored by the last build; refresh replaces
		// items and the panels together.
		Record record = (Record) items.get(position);
		// Loads by record name, passing false as the second argument.
		ChartControlView.getInstance().chartView.load(record.name, false);
		// The control is closed only after the load call has returned.
		ChartControlView.getInstance().fireClose();
	}
}
