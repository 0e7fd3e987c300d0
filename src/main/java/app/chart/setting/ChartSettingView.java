package app.chart.setting;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.bars.Snapshot;
import app.chart.control.ChartControlView;
import app.chart.control.TabEnabler;
import app.chart.control.TabScrollPage;
import app.chart.dropdown.CheckableButton;
import app.chart.dropdown.ColorBar;
import app.chart.dropdown.ColorBarListener;
import app.chart.dropdown.ComboBox;
import app.chart.dropdown.LineWidthComboBox;
import app.chart.dropdown.DrawableCache;
import app.chart.dropdown.ExpandChangeListener;
import app.chart.dropdown.ExpandableRow;
import app.chart.dropdown.NumericInput;
import app.chart.dropdown.NumericInputListener;
import app.chart.dropdown.RadioGroup;
import app.chart.dropdown.RadioItemView;
import app.chart.dropdown.RadioSelectListener;
import app.chart.dropdown.SelectionListener;
import app.chart.store.ChartTextSettings;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;
import app.indicator.IndicatorNameResolver;

import java.util.ArrayList;
import java.util.HashMap;

public class ChartSettingView extends TabScrollPage implements ColorBarListener, SelectionListener, RadioSelectListener, ExpandChangeListener, NumericInputListener
{
	public static final int PAGE_SETTING = 0;
	public static final int PAGE_MAIN = 0;
	static private int titleTextSize = 25;
	public static final int PAGE_PERIOD = 1;
	public static final int PAGE_BASE_LINE = 2;
	public static final int PAGE_LONG_CLICK = 3;

	/**
	 * Start of the value range given to tick period inputs; onIndexChanged routes values at or
	 * above it to the tick list.
	 */
	public static final int TICK_PERIOD_START = 10;

	private FrameLayout bottomPanel = null;
	private NumericInput focusedItem = null;
	FrameLayout contentFrame;
	RadioGroup themeGroup;
	RadioGroup longClickGroup;
	private HashMap labels = null;
	ArrayList minutePeriodItems = new ArrayList();
	ArrayList tickPeriodItems = new ArrayList();
	ArrayList toggleButtons = new ArrayList();
	ArrayList labelFields = new ArrayList();
	ArrayList switchViews = new ArrayList();
	ArrayList numberPickers = new ArrayList();
	String[] periodKeys;

	public ChartSettingView(Context ctx, TabEnabler listener)
	{

		super(ctx);
		this.listener = listener;

		contentFrame = new FrameLayout(getContext());

		// 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE; any other
		// value leaves the overlay frame without bounds.
		if (ctx.getResources().getConfiguration().orientation == 1)
		{
			ColorParser.setBounds(contentFrame, 0, 0, 540, 943);
		}
		else if (ctx.getResources().getConfiguration().orientation == 2)
		{
			ColorParser.setBounds(contentFrame, 0, 0, 943, 943);
		}

		labels = ChartTextSettings.getInstance().getGeneralSettings();
		setBackgroundColor(ThemeManager.getInstance().getColor("chart_setting_base_background_color", ""));
		// Entry i is parsed as an int and resolved to an indicator name. It pairs with base-line
		// row i in toggleButtons, labelFields, numberPickers and switchViews, so those lists must
		// hold at least five rows.
		periodKeys = new String[] {"0", "20", "21", "22", "23"};
		initSections();
		listener.enableTabs();
	}

	public void addSettingSection()
	{
		if (ChartControlView.getInstance().chartView == null)
		{
			return;
		}
		ExpandableRow expandableRow = new ExpandableRow(getContext());
		expandableRow.setVisibility(View.VISIBLE);
		expandableRow.setTitle(String.valueOf(((HashMap) labels.get("Setting")).get("MainTitle")));
		expandableRow.setTitleSize(ScreenScaler.toPixels(titleTextSize));
		// 19 is Gravity.LEFT | Gravity.CENTER_VERTICAL.
		expandableRow.setTitleGravity(19);
		expandableRow.setTitleTypeface(ScreenScaler.typeface);
		expandableRow.setTitleColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
		// Must equal this row's position in content, because onExpandChanged passes it to
		// buildPage, which uses it with getChildAt.
		expandableRow.setIndex(0);
		expandableRow.setListener(this);
		content.addView(expandableRow);
	}

	public void addPeriodSection()
	{
		if (ChartControlView.getInstance().chartView == null)
		{
			return;
		}
		ExpandableRow expandableRow = new ExpandableRow(getContext());
		expandableRow.setVisibility(View.VISIBLE);
		expandableRow.setTitle(String.valueOf(((HashMap) labels.get("PeriodSetting")).get("MainTitle")));
		expandableRow.setTitleSize(ScreenScaler.toPixels(titleTextSize));
		expandableRow.setTitleGravity(19);
		expandableRow.setTitleTypeface(ScreenScaler.typeface);
		expandableRow.setTitleColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
		expandableRow.setIndex(1);
		expandableRow.setListener(this);
		content.addView(expandableRow);
	}

	public void addBaseLineSection()
	{
		ExpandableRow expandableRow = new ExpandableRow(getContext());
		expandableRow.setVisibility(View.VISIBLE);
		expandableRow.setTitle(String.valueOf(((HashMap) labels.get("BaseLineSetting")).get("MainTitle")));
		expandableRow.setTitleSize(ScreenScaler.toPixels(titleTextSize));
		expandableRow.setTitleGravity(19);
		expandableRow.setTitleTypeface(ScreenScaler.typeface);
		expandableRow.setTitleColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
		expandableRow.setIndex(2);
		expandableRow.setListener(this);
		content.addView(expandableRow);
	}

	public void addLongClickSection()
	{
		if (ChartControlView.getInstance().chartView == null)
		{
			return;
		}
		ExpandableRow expandableRow = new ExpandableRow(getContext());
		expandableRow.setVisibility(View.VISIBLE);
		expandableRow.setTitle(String.valueOf(((HashMap) labels.get("LongClick")).get("MainTitle")));
		expandableRow.setTitleSize(ScreenScaler.toPixels(titleTextSize));
		expandableRow.setTitleGravity(19);
		expandableRow.setTitleTypeface(ScreenScaler.typeface);
		expandableRow.setTitleColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
		expandableRow.setIndex(3);
		expandableRow.setListener(this);
		content.addView(expandableRow);
	}

	public void initSections()
	{
		addSettingSection();
		addPeriodSection();
		addBaseLineSection();
		addLongClickSection();
		// Raw display height in pixels; the bottom panel takes 45% of it, for example 864 of 1920.
		double screenHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		bottomPanel = new FrameLayout(getContext());
		// -1 is MATCH_PARENT.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, (int) (screenHeight * 0.45));
		bottomPanel.setLayoutParams(layoutParams);
		// -1 is opaque white.
		bottomPanel.setBackgroundColor(-1);
		// Added after the sections so it stays the last child and does not shift section
		// positions.
		content.addView(bottomPanel);
		// 8 is View.GONE; the panel appears on onInputSubmitted or when the keyboard shows.
		bottomPanel.setVisibility(8);
	}

	@Override
	public void onInputSubmitted()
	{
		// 0 is View.VISIBLE.
		bottomPanel.setVisibility(0);
	}

	@Override
	public void onKeyChanged(int keyboardY, NumericInput lockedItem, boolean isKeyboardVisible, int contentHeight)
	{
		// Cleared first so a hidden keyboard leaves no pending commit for onTouchEvent.
		focusedItem = null;
		if (isKeyboardVisible)
		{
			// A height of 0 keeps the panel's previous height.
			if (contentHeight != 0)
			{
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, contentHeight);
				bottomPanel.setLayoutParams(lineParams);
				bottomPanel.setVisibility(0);
			}
			focusedItem = (lockedItem);
			if (focusedItem == null)
			{
				return;
			}
			int bottomPanelHeight = bottomPanel.getLayoutParams().height;
			// Child 1 is taken as the period section, the only section built with NumericInput
			// rows, so focusedItem.getBottom() is relative to its content.
			ExpandableRow expandableRow = (ExpandableRow) content.getChildAt(1);
			// Scrolls so the focused input's bottom sits just above the bottom panel, capped at
			// the furthest the content can scroll. For example, with row top 300, header 60, input
			// bottom 400, view height 900 and panel 400: 300 + 60 + 400 - 900 + 400 = 260. The cap
			// is 1600 - (900 - 400) = 1100 for 1600 of content, so the scroll is 260.
			int positionToTop = Math.min(expandableRow.getTop() + expandableRow.getTitleView().getHeight() + focusedItem.getBottom() - getHeight() + bottomPanelHeight, content.getHeight() - (getHeight() - bottomPanelHeight));
			this.scrollTo(0, positionToTop);
			return;
		}
		bottomPanel.setVisibility(View.GONE);
	}

	@Override
	public void onComboAttached(ComboBox comboBox)
	{

		ChartControlView.getInstance().addPanelView(contentFrame);
		Rect frame = new Rect();
		comboBox.getGlobalVisibleRect(frame);
		// The rect is moved up 23 and converted with ScreenScaler.scaleX before the 500
		// comparison. Anchors past 500 open the list upward, sized at 50 per item; for example,
		// top 600 with 3 items gives 600 + 30 - 150 = 480.
		frame.top -= 23;

		frame.top = (int) ScreenScaler.scaleX(frame.top, false);
		int offsetY, x;

		if (frame.top > 500)
		{
			x = comboBox.getOriginX();
			offsetY = frame.top + 30 - (comboBox.getItemCount() * 50);
		}
		else
		{
			x = comboBox.getOriginX();
			// Anchors at or above 500 open the list below, 70 past the top.
			offsetY = frame.top + 70;
		}
		comboBox.setAnchor(x, offsetY, comboBox.getWidth());
	}

	@Override
	public void onItemSelected(RadioItemView radioItemView)
	{
		if (ChartControlView.getInstance().chartView == null)
		{
			return;
		}
		RadioGroup radioGroup = radioItemView.getGroup();
		radioGroup.selectItem(radioItemView);
		if (radioItemView.getGroup().equals(themeGroup))
		{
			// selectItem must run first so getSelectedIndex reflects the tapped item.
			if (radioItemView.getGroup().getSelectedIndex() == ThemeManager.defaultState)
			{
				ChartControlView.getInstance().chartView.setInvalidate(ThemeManager.defaultState);
			}
			else
			{
				ChartControlView.getInstance().chartView.setInvalidate(ThemeManager.nightState);
			}
		}
		else if (radioItemView.getGroup().equals(longClickGroup))
		{
			// Index 0 is the first long-click option (mode off) and 1 the second (mode on),
			// matching selectAt in buildPage.
			if (radioItemView.getGroup().getSelectedIndex() == 0)
			{
				ChartControlView.getInstance().chartView.setFlag4LastPage(false);
			}
			else
			{
				ChartControlView.getInstance().chartView.setFlag4LastPage(true);
			}
		}
	}

	@Override
	public void onFocusChanged(NumericInput lockedItem)
	{
		ChartControlView.getInstance().addPanelView(contentFrame);
	}

	@Override
	public void onBarClicked(ColorBar bar)
	{
		// Unlike onComboAttached, this adds the overlay frame only when it is not already
		// attached.
		if (contentFrame.getParent() == null)
		{
			ChartControlView.getInstance().addPanelView(contentFrame);
		}
		Rect rect = new Rect();
		bar.getGlobalVisibleRect(rect);
		rect.top -= 23;

		rect.top = (int) ScreenScaler.scaleX(rect.top, false);

		int offsetY = rect.top;

		// Low bars place the panel above, 240 up; for example, top 700 gives 460. Higher bars
		// place it 40 below.
		if (offsetY > 500)
		{
			offsetY -= 30;
			offsetY -= 210;
		}
		else
		{
			offsetY += 40;
		}
		bar.setPanelOffset(offsetY);
	}

	@Override
	public void onColorPicked(int i)
	{
		// Closing the picker clears and detaches the shared overlay frame before saving row i.
		contentFrame.removeAllViews();
		ChartControlView.getInstance().removePanelView(contentFrame);
		saveSetting(i);

	}

	@Override
	public void onColorSelected(int i)
	{
		// Same teardown as onColorPicked but without saving.
		contentFrame.removeAllViews();
		ChartControlView.getInstance().removePanelView(contentFrame);
	}

	@Override
	public void onValueChanged2(int index)
	{
		contentFrame.removeAllViews();
		ChartControlView.getInstance().removePanelView(contentFrame);

	}

	@Override
	public void onExpandChanged(int index)
	{

		buildPage(index);
		if (index == 2)
		{
			// Runs on every expansion of the base-line section, not only the first, so the
			// controls always reflect the chart's current snapshots.
			updateBaseLineValues();
		}

	}

	public void updateBaseLineValues()
	{
		for (int i = 0; i < periodKeys.length; i++)
		{
			IndicatorNameResolver resolver = IndicatorNameResolver.getInstance();
			int period = Integer.parseInt(periodKeys[i]);
			String name = resolver.getName(period);
			Snapshot baseSnapshotLine = ChartControlView.getInstance().chartView.loadAssistance(name);

			if (baseSnapshotLine == null)
			{

				continue;
			}

			Snapshot lineSnapshot = ChartControlView.getInstance().chartView.getSnapshot(-2, "", name);
			// With no saved line, the defaults are shown and the toggle is unchecked. With no
			// default at all, the row above is skipped and left untouched.
			if (lineSnapshot == null)
			{
				lineSnapshot = baseSnapshotLine;
				((CheckableButton) toggleButtons.get(i)).setChecked(false);
			}
			else
			{
				((CheckableButton) toggleButtons.get(i)).setChecked(true);
			}

			((ColorBar) labelFields.get(i)).setColorHex((String) ThemeManager.getInstance().resolveTexts(lineSnapshot.asks, lineSnapshot.bids).get(0));

			((LineWidthComboBox) numberPickers.get(i)).selectIndex((int) lineSnapshot.volume - 1);

			ComboBox comboBox = (ComboBox) switchViews.get(i);
			// A non-empty dash pattern shows as index 1 (dashed); a null or empty one shows as 0
			// (solid), matching what saveSetting writes.
			if (lineSnapshot.trades != null)
			{
				if (lineSnapshot.trades.size() > 0)
				{
					comboBox.selectIndex(1);
				}
				else if (lineSnapshot.trades.size() == 0)
				{
					comboBox.selectIndex(0);
				}
			}
			else
			{
				comboBox.selectIndex(0);
			}
		}
	}

	@Override
	public void onIndexChanged2(int row)
	{
		contentFrame.removeAllViews();
		ChartControlView.getInstance().removePanelView(contentFrame);
		// row is used as the base-line row index into periodKeys.
		saveSetting(row);

	}

	@Override
	public void onIndexChanged(int index)
	{
		contentFrame.removeAllViews();
		ChartControlView.getInstance().removePanelView(contentFrame);

		if (ChartControlView.getInstance().chartView == null)
		{
			return;
		}
		// Tick inputs carry values from 10 upward (setValue(i + 10)) and minute inputs from 0. The
		// minute column must therefore have fewer than 10 rows. Either way the whole column is
		// re-read and saved, not only the edited field.
		if (index >= 10)
		{
			ArrayList ticks = new ArrayList();
			for (int i = 0; i < tickPeriodItems.size(); i++)
			{
				ticks.add(((NumericInput) tickPeriodItems.get(i)).getText());
			}
			// The period codes 366 and 1 must match the ones passed to getPeriodValues when the
			// inputs were filled.
			ChartControlView.getInstance().chartView.saveTickPeriod(ticks, 366);
		}
		else
		{
			ArrayList minutes = new ArrayList();
			for (int i = 0; i < minutePeriodItems.size(); i++)
			{
				minutes.add(((NumericInput) minutePeriodItems.get(i)).getText());
			}
			ChartControlView.getInstance().chartView.saveTickPeriod(minutes, 1);
		}

	}

	public void buildPage(int sectionIndex)
	{
		// Sections are looked up by child position, so each row's setIndex value must equal its
		// position in content. If an early add method returns on a null chartView, later rows
		// shift and this lookup finds the wrong row.
		ExpandableRow settingSection = (ExpandableRow) content.getChildAt(sectionIndex);
		// Each section is built only once; later expansions reuse the existing views and the row
		// lists are never appended twice.
		if (settingSection.getContentLayout().getChildCount() != 0)
		{

			return;
		}
		FrameLayout section = new SubOptionPanel(this, getContext());
		section.setBackgroundColor(ThemeManager.getInstance().getColor("chart_setting_base_background_color", ""));
		int pageHeight = 0;
		if (sectionIndex == 0)
		{

			ArrayList temp = new ArrayList();
			ArrayList temp2 = new ArrayList();
			section = new SubOptionPanel(this, getContext());
			ColorParser.setBounds(section, 0, 0, 540, 240);
			TextView themeTitle = new TextView(getContext());
			themeTitle.setText(String.valueOf(ChartTextSettings.getInstance().getNested(labels, new String[]{"Setting", "Theme", "TitleText"})));
			themeTitle.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			themeTitle.setTextSize(ScreenScaler.toPixels(titleTextSize));
			themeTitle.setTypeface(ScreenScaler.typeface);
			themeTitle.setGravity(19);
			section.addView(themeTitle);

			RadioItemView defaultTheme = new RadioItemView(getContext());
			RadioItemView blackTheme = new RadioItemView(getContext());
			themeGroup = new RadioGroup();
			themeGroup.addItem(defaultTheme);
			themeGroup.addItem(blackTheme);

			ArrayList names = (ArrayList) ChartTextSettings.getInstance().getNested(labels, new String[]{"Setting", "Theme", "Values"});
			defaultTheme.setGroup(themeGroup);
			defaultTheme.setLabel((String) names.get(0));
			defaultTheme.setLabelSize(ScreenScaler.toPixels(titleTextSize));
			defaultTheme.setLabelGravity(19);
			defaultTheme.setLabelTypeface(ScreenScaler.typeface);
			defaultTheme.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			defaultTheme.setItemListener(this);
			temp.add(defaultTheme);

			blackTheme.setGroup(themeGroup);
			blackTheme.setLabel((String) names.get(1));
			blackTheme.setLabelSize(ScreenScaler.toPixels(titleTextSize));
			blackTheme.setLabelGravity(19);
			blackTheme.setLabelTypeface(ScreenScaler.typeface);
			blackTheme.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			blackTheme.setItemListener(this);
			temp.add(blackTheme);

			// The radio index is assumed to equal the theme state value. onItemSelected compares
			// getSelectedIndex() with ThemeManager.defaultState on the same assumption.
			if (ChartControlView.getInstance().chartView.getThemeState() == ThemeManager.defaultState)
			{
				themeGroup.selectAt(ThemeManager.defaultState);
			}
			else
			{
				themeGroup.selectAt(ThemeManager.nightState);
			}

			// Add order only sets drawing order; positions come from the bounds below.
			section.addView(blackTheme);
			section.addView(defaultTheme);

			TextView upperLowerBarModeText = new TextView(getContext());
			upperLowerBarModeText.setText(String.valueOf(ChartTextSettings.getInstance().getNested(labels, new String[]{"Setting", "UpperLowerBar", "TitleText"})));
			upperLowerBarModeText.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			upperLowerBarModeText.setTextSize(ScreenScaler.toPixels(titleTextSize));
			upperLowerBarModeText.setTypeface(ScreenScaler.typeface);
			upperLowerBarModeText.setGravity(19);
			section.addView(upperLowerBarModeText);

			CheckableButton upperLowerCheck = new CheckableButton(getContext());
			upperLowerCheck.setOnClickListener(new OverlayToggleListener(this));
			temp2.add(upperLowerCheck);
			if (ChartControlView.getInstance().chartView.getSnapshot(-2, "", "ASSISTANCE_UPPER_LOWER_BAR") != null)
			{
				upperLowerCheck.setChecked(true);
			}
			else if (ChartControlView.getInstance().chartView.getSnapshot(-2, "", "ASSISTANCE_UPPER_LOWER_BAR") == null)
			{
				upperLowerCheck.setChecked(false);
			}
			section.addView(upperLowerCheck);

			TextView adjustPriceLabel = new TextView(getContext());
			adjustPriceLabel.setText(String.valueOf(ChartTextSettings.getInstance().getNested(labels, new String[]{"Setting", "AdjustPrice", "TitleText"})));
			adjustPriceLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			adjustPriceLabel.setTextSize(ScreenScaler.toPixels(titleTextSize));
			adjustPriceLabel.setTypeface(ScreenScaler.typeface);
			adjustPriceLabel.setGravity(19);
			section.addView(adjustPriceLabel);

			CheckableButton adjustPriceCheck = new CheckableButton(getContext());
			adjustPriceCheck.setOnClickListener(new PriceModifyListener(this));
			temp2.add(adjustPriceCheck);
			// getSettingValue must return a non-null Boolean here, because unboxing null would
			// throw.
			adjustPriceCheck.setChecked((Boolean) ChartControlView.getInstance().chartView.queryValue(-2, "", "view_manager_modified_price"));
			section.addView(adjustPriceCheck);

			ColorParser.setBounds(section, 0, 0, 540, 240);
			ColorParser.setBounds(themeTitle, 20, 10, 180, 60);
			ColorParser.setBounds(defaultTheme, 150, 10, 150, 60);
			ColorParser.setBounds(blackTheme, 300, 10, 150, 60);
			ColorParser.setBounds(upperLowerBarModeText, 20, 90, 180, 60);
			ColorParser.setBounds(upperLowerCheck, 215, 104, 40, 40);
			ColorParser.setBounds(adjustPriceLabel, 20, 170, 180, 60);
			ColorParser.setBounds(adjustPriceCheck, 215, 184, 40, 40);
			pageHeight = 240;

		}
		else if (sectionIndex == 1)
		{

			pageHeight = 580;
			section = (FrameLayout) new SubOptionPanel(this, getContext());
			ColorParser.setBounds(section, 0, 0, 540, 580);
			String subTitle = String.valueOf(ChartTextSettings.getInstance().getNested(labels, new String[]{"PeriodSetting", "MinutePeriod", "TitleText"}));
			TextView leftLabel = new TextView(getContext());
			leftLabel.setText(subTitle);
			leftLabel.setTextSize(ScreenScaler.toPixels(titleTextSize));
			// -16777216 is opaque black (0xFF000000).
			leftLabel.setTextColor(-16777216);
			leftLabel.setTypeface(ScreenScaler.typeface);
			// 17 is Gravity.CENTER.
			leftLabel.setGravity(17);
			leftLabel.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_chart_setting02"));
			section.addView(leftLabel);

			TextView rightLabel = new TextView(getContext());
			rightLabel.setText(String.valueOf(ChartTextSettings.getInstance().getNested(labels, new String[]{"PeriodSetting", "TickPeriod", "TitleText"})));
			rightLabel.setTextColor(-16777216);
			rightLabel.setGravity(17);
			rightLabel.setTextSize(ScreenScaler.toPixels(titleTextSize));
			rightLabel.setTypeface(ScreenScaler.typeface);
			rightLabel.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_chart_setting02"));
			section.addView(rightLabel);

			ColorParser.setBounds(section, 0, 0, 540, 580);
			ColorParser.setBounds(leftLabel, 0, 0, 270, 50);
			ColorParser.setBounds(rightLabel, 270, 0, 270, 50);
			ArrayList minuteValues = ChartControlView.getInstance().chartView.getPeriods(1);

			ArrayList labels1 = (ArrayList) ChartTextSettings.getInstance().getNested(labels, new String[]{"PeriodSetting", "MinutePeriod", "Values"});
			for (int i = 0; i < labels1.size(); i++)
			{
				NumericInput periodInput = new NumericInput(getContext());
				periodInput.setLabelText((String) labels1.get(i));
				periodInput.setLabelGravity(17);
				periodInput.setLabelTextColor(-16777216);
				periodInput.setLabelTextSize(ScreenScaler.toPixels(titleTextSize));
				periodInput.setLabelTypeface(ScreenScaler.typeface);
				// minuteValues must have at least as many entries as there are labels.
				periodInput.setEditorText((String) minuteValues.get(i));
				periodInput.setEditorTextColor(-16777216);
				periodInput.setEditorGravity(17);
				periodInput.setEditorTypeface(ScreenScaler.typeface);
				periodInput.setEditorTextSize(ScreenScaler.toPixels(titleTextSize));
				periodInput.setValue(i + 0);
				periodInput.setContainer(contentFrame);
				// 2 is InputType.TYPE_CLASS_NUMBER.
				periodInput.setInputType(2);
				periodInput.setListener(this);
				section.addView(periodInput);
				// Rows step 70 down from 80 in the 540-wide layout space.
				ColorParser.setBounds(periodInput, 10, 80 + i * 70, 240, 120);
				minutePeriodItems.add(periodInput);
			}

			ArrayList tickValues = ChartControlView.getInstance().chartView.getPeriods(366);

			ArrayList tickLabels = (ArrayList) ChartTextSettings.getInstance().getNested(labels, new String[]{"PeriodSetting", "TickPeriod", "Values"});
			for (int i = 0; i < tickLabels.size(); i++)
			{
				NumericInput tickInput = new NumericInput(getContext());
				tickInput.setLabelText((String) tickLabels.get(i));
				tickInput.setLabelGravity(17);
				tickInput.setLabelTextColor(-16777216);
				tickInput.setLabelTextSize(ScreenScaler.toPixels(titleTextSize));
				tickInput.setEditorText((String) tickValues.get(i));
				tickInput.setEditorTextColor(-16777216);
				tickInput.setEditorGravity(17);
				tickInput.setEditorTypeface(ScreenScaler.typeface);
				tickInput.setEditorTextSize(ScreenScaler.toPixels(titleTextSize));
				tickInput.setValue(i + 10);
				tickInput.setContainer(contentFrame);
				tickInput.setLabelTypeface(ScreenScaler.typeface);
				tickInput.setInputType(2);
				tickInput.setListener(this);
				section.addView(tickInput);
				ColorParser.setBounds(tickInput, 260, 80 + i * 70, 240, 120);
				tickPeriodItems.add(tickInput);
			}

		}
		else if (sectionIndex == 2)
		{
			if (ChartControlView.getInstance().chartView == null)
			{
				return;
			}
			section = new SubOptionPanel(this, getContext());
			section.setBackgroundColor(ThemeManager.getInstance().getColor("chart_setting_base_background_color", ""));
			ArrayList checkLabels = (ArrayList) ChartTextSettings.getInstance().getNested(labels, new String[]{"BaseLineSetting", "Values"});
			ArrayList comboItems = (ArrayList) ChartTextSettings.getInstance().getNested(labels, new String[]{"BaseLineSetting", "LineValues"});

			for (int i = 0; i < checkLabels.size(); i++)
			{
				Button outlineToggle = new CheckableButton(getContext());
				// The tag carries the row index for TagIndexListener.
				outlineToggle.setTag(i);
				outlineToggle.setOnClickListener(new TagIndexListener(this));
				section.addView(outlineToggle);
				toggleButtons.add(outlineToggle);
				TextView lineLabel = new TextView(getContext());
				lineLabel.setText((CharSequence) checkLabels.get(i));
				lineLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
				lineLabel.setTextSize(ScreenScaler.toPixels(titleTextSize));
				lineLabel.setTypeface(ScreenScaler.typeface);
				lineLabel.setGravity(19);
				section.addView(lineLabel);

				ColorBar colorBar = new ColorBar(getContext());
				colorBar.setSelectedColor(i);
				colorBar.setListener(this);
				// Row top is i * 70 + (i + 1) * 10, an 80 step after a 10 margin: 10, 90, 170 and
				// so on.
				colorBar.attachToParent(contentFrame, i * 70 + (i + 1) * 10);
				section.addView(colorBar);
				labelFields.add(colorBar);

				LineWidthComboBox numberPicker = new LineWidthComboBox(getContext());
				numberPicker.setValue(i);
				numberPicker.setListener(this);
				// Dropdowns are anchored 61 below the row top so the list opens under the 50-high
				// picker.
				numberPicker.bindTo(contentFrame, 270, 61 + (i * 70 + (i + 1) * 10), 100);
				section.addView(numberPicker);
				numberPickers.add(numberPicker);

				Rect dummyRect = new Rect();
				numberPicker.getGlobalVisibleRect(dummyRect);

				ComboBox switchCombo = new ComboBox(getContext());
				switchCombo.setValue(i);
				switchCombo.setListener(this);
				switchCombo.setEntries(comboItems, contentFrame, 400, 61 + (i * 70 + (i + 1) * 10), 100);
				section.addView(switchCombo);
				switchViews.add(switchCombo);

				ColorParser.setBounds(outlineToggle, 10, 18 + (i * 70 + (i + 1) * 10), 40, 40);
				ColorParser.setBounds(lineLabel, 50, i * 70 + (i + 1) * 10, 100, 70);
				ColorParser.setBounds(colorBar, 160, 22 + (i * 70 + (i + 1) * 10), 85, 70);
				ColorParser.setBounds(numberPicker, 270, 11 + (i * 70 + (i + 1) * 10), 100, 50);
				ColorParser.setBounds(switchCombo, 400, 11 + (i * 70 + (i + 1) * 10), 100, 50);
			}
			ColorParser.setBounds(section, 0, 0, 540, 400);
			// Five rows fit exactly: the last starts at 330 and ends at 400.
			pageHeight = 400;

		}
		else if (sectionIndex == 3)
		{
			if (ChartControlView.getInstance().chartView == null)
			{
				return;
			}
			ArrayList temp = new ArrayList();
			section = new SubOptionPanel(this, getContext());
			section.setBackgroundColor(ThemeManager.getInstance().getColor("chart_setting_base_background_color", ""));

			ColorParser.setBounds(section, 0, 0, 540, 160);
			ArrayList longClickLabels = (ArrayList) ChartTextSettings.getInstance().getNested(labels, new String[]{"LongClick", "Values"});

			RadioItemView infoView = new RadioItemView(getContext());
			RadioItemView tradeView = new RadioItemView(getContext());
			longClickGroup = new RadioGroup();
			longClickGroup.addItem(infoView);
			longClickGroup.addItem(tradeView);
			infoView.setGroup(longClickGroup);
			infoView.setLabel((String) longClickLabels.get(0));
			infoView.setLabelSize(ScreenScaler.toPixels(titleTextSize));
			infoView.setLabelGravity(19);
			infoView.setLabelTypeface(ScreenScaler.typeface);
			infoView.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			infoView.setItemListener(this);
			temp.add(infoView);

			tradeView.setGroup(longClickGroup);
			tradeView.setLabel((String) longClickLabels.get(1));
			tradeView.setLabelSize(ScreenScaler.toPixels(titleTextSize));
			tradeView.setLabelGravity(19);
			tradeView.setLabelTypeface(ScreenScaler.typeface);
			tradeView.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
			tradeView.setItemListener(this);
			temp.add(tradeView);

			if (ChartControlView.getInstance().chartView.isReady())
			{
				// Index 1 is the second option and means long-click mode on.
				longClickGroup.selectAt(1);
			}
			else
			{
				longClickGroup.selectAt(0);
			}
			section.addView(infoView);
			section.addView(tradeView);
			ColorParser.setBounds(section, 0, 0, 540, 160);
			ColorParser.setBounds(infoView, 20, 10, 280, 60);
			ColorParser.setBounds(tradeView, 20, 90, 280, 60);
			pageHeight = 160;
		}

		ExpandableRow panel = (ExpandableRow) content.getChildAt(sectionIndex);
		panel.setContent(section, pageHeight);
	}

	public void saveSetting(int i)
	{

		int period = Integer.parseInt(periodKeys[i]);
		IndicatorNameResolver resolver = IndicatorNameResolver.getInstance();
		String name = resolver.getName(period);
		// The default snapshot for this row must exist, since its fields are written without a
		// null check before saveSnapshot.
		Snapshot temp = ChartControlView.getInstance().chartView.loadAssistance(name);
		temp.bids = new ArrayList();
		temp.bids.add(0, ((ColorBar) labelFields.get(i)).getColorHex());
		// Inverse of the lineWidth - 1 mapping in updateBaseLineValues.
		temp.volume = ((LineWidthComboBox) numberPickers.get(i)).getSelected() + 1;

		if (((ComboBox) switchViews.get(i)).getSelected() == 0)
		{
			// An empty pattern means a solid line; any non-empty pattern is read back as dashed.
			temp.trades = new ArrayList();
		}
		else
		{
			// dashed line
			temp.trades = new ArrayList();
			temp.trades.add(2.0D);
			temp.trades.add(2.0D);
			temp.trades.add(2.0D);
			temp.trades.add(2.0D);
		}

		ChartControlView.getInstance().chartView.saveAssistance(name, temp);
	}

	// Commits the focused input as if Enter was pressed before handling the touch.
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (focusedItem != null)
		{
			focusedItem.onEditorAction(new TextView(this.getContext()), KeyEvent.ACTION_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			// Cleared so the commit runs once per focus.
			focusedItem = null;
		}
		return super.onTouchEvent(event);

	}
}
