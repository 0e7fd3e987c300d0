/*
 * Builds a white settings panel for one chart indicator, with a dark title bar and close button on
 * top and a content frame below, placed at fixed coordinates for portrait or landscape. The
 * constructor reads the indicator section of the ChartTextSettings singleton, then builds the
 * title bar and then the content frame, so both exist before loadIndicator runs. loadIndicator
 * takes an indicator key and asks ChartControlView whether it is a sub or an overlay indicator. It
 * then reads that key's variable and option titles, sets the title, and either assembles a
 * settings map for a new ChartSettingView or creates a dedicated view. The chosen view goes into
 * the content frame, and label changes sent to onLabelChanged update the title and pass on to the
 * registered ValueListener.
 */
package app.chart.indicator.view;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.control.ChartControlView;
import app.chart.dropdown.DrawableCache;
import app.chart.store.ChartTextSettings;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the LabelListener for views it hosts, but in the shown code only the volume view is
 * registered with it, so only that view's label changes reach onLabelChanged.
 */
public class IndicatorPanel extends FrameLayout implements LabelListener {
	/**
	 * Public title size in unscaled units; buildTitleBar passes the same 29 as a literal to
	 * ScreenScaler.toPixels instead of reading this field, so editing one leaves the other
	 * unchanged.
	 */
	public static final int TITLE_TEXT_SIZE = 29;
	/**
	 * Receives each label forwarded by onLabelChanged; it stays null until setListener is called,
	 * and it is package-private, so classes in this package can also assign it directly.
	 */
	ValueListener listener;
	/**
	 * Indicator section of the text settings, fetched once in the constructor; loadIndicator walks
	 * it with getNested under the IndicatorSub or IndicatorOverray branch to find titles for a
	 * key.
	 */
	private HashMap indicatorData = null;
	/**
	 * Title label that loadIndicator fills with the indicator's title and onLabelChanged
	 * overwrites with later labels.
	 */
	private TextView titleView;
	/**
	 * Host for the indicator-specific view; it is public so outside code can reach it, and
	 * loadIndicator appends to it without removing earlier children.
	 */
	public FrameLayout contentFrame;
	/**
	 * Close control at the right end of the title bar; its click handling is delegated to
	 * SettingClickListener.
	 */
	private Button closeButton;
	/**
	 * Kept in addition to getContext() because both layout methods read its Configuration
	 * orientation and the foreign and organization color panels are built from it.
	 */
	private Context context;

	/**
	 * Construction order matters: the text settings are read first, then the title bar is added as
	 * the first child and the content frame as the second, so the frame is drawn above the title
	 * wherever the two overlap.
	 */
	public IndicatorPanel(Context context) {
		super(context);
		this.context = context;
		// Must be set before loadIndicator runs, since every title lookup there starts from this
		// map.
		this.indicatorData = ChartTextSettings.getInstance().getIndicatorSettings();
		// -1 is the int 0xFFFFFFFF, which as an ARGB color is fully opaque white.
		setBackgroundColor(-1);
		// buildTitleBar and layoutContent both create the views that loadIndicator later writes
		// to, so loadIndicator can only be used once the constructor has finished.
		buildTitleBar();
		layoutContent();
	}


	/**
	 * Creates and adds a new frame on each call; calling it again after construction leaves the
	 * old frame attached and points contentFrame at the new one.
	 */
	public void layoutContent() {
		this.contentFrame = new FrameLayout(getContext());
		// 0 is View.VISIBLE, so the frame shows as soon as it is laid out.
		this.contentFrame.setVisibility(0);
		this.contentFrame.setBackgroundColor(-1);
		addView(this.contentFrame);
		// Orientation 1 is Configuration.ORIENTATION_PORTRAIT and 2 is ORIENTATION_LANDSCAPE; any
		// other value, such as undefined, matches neither branch and the frame gets no bounds from
		// ColorParser.
		if(context.getResources().getConfiguration().orientation == 1){//세로모드
			// The top value 62 equals the title bar height used in buildTitleBar, so the frame
			// starts right under the title; read as left, top, width and height, portrait gives a
			// 540 by 881 area and landscape, below, 943 by 478.
			ColorParser.setBounds(contentFrame,0,62,540,881);

		}else if(context.getResources().getConfiguration().orientation == 2){//가로모드
			ColorParser.setBounds(contentFrame,0,62,943,478);

		}

	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding, because onLabelChanged checks
	 * for null before calling it.
	 */
	public void setListener(ValueListener listener) {
		this.listener = listener;
	}

	/**
	 * The title changes first and the listener is told after, so the listener sees the panel
	 * already showing the new label; with no listener set only the title changes.
	 */
	@Override
	public void onLabelChanged(String label) {
		this.titleView.setText(label);
		if (this.listener != null)
			this.listener.onValueChanged(label);
	}

	/**
	 * Both views are added to this panel directly, not to contentFrame, and are positioned only
	 * after being added, using the same orientation test as layoutContent.
	 */
	public void buildTitleBar() {
		this.titleView = new TextView(getContext());
		this.titleView.setVisibility(0);
		// Starts empty; loadIndicator or onLabelChanged supplies the real text later.
		this.titleView.setText("");
		this.titleView.setBackgroundColor(ColorParser.parseColor("0xff494d52"));
		// ScreenScaler.toPixels converts 29 before it reaches setTextSize, whose single-argument
		// form takes scaled pixels.
		this.titleView.setTextSize(ScreenScaler.toPixels(29.0F));
		// 17 is Gravity.CENTER, the sum of CENTER_VERTICAL (16) and CENTER_HORIZONTAL (1), so the
		// label is centered both ways.
		this.titleView.setGravity(17);
		this.titleView.setTypeface(ScreenScaler.secondaryTypeface);
		this.titleView.setTextColor(ColorParser.parseColor("0xffffffff"));

		addView(this.titleView);
		this.closeButton = new Button(getContext());
		this.closeButton.setVisibility(0);
		// The close image is looked up by the name btn_title_close in the shared DrawableCache.
		this.closeButton.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("btn_title_close"));
		// The listener receives this panel, which gives it a reference to the panel it is attached
		// to.
		this.closeButton.setOnClickListener(new SettingClickListener(this));
		addView(this.closeButton);

		// Same two-orientation test as layoutContent; a configuration that is neither portrait nor
		// landscape leaves both views without bounds from ColorParser.
		if(context.getResources().getConfiguration().orientation == 1){//세로모드
			ColorParser.setBounds(this.titleView,0,0,540,62);
			// Read as left, top, width and height, 474 + 66 = 540 here and 877 + 66 = 943 below,
			// so the button's right edge meets the title's right edge in each orientation; its
			// height of 65 is three more than the title's 62.
			ColorParser.setBounds(this.closeButton,474,0,66,65);
		}else if(context.getResources().getConfiguration().orientation == 2){//가로모드
			ColorParser.setBounds(this.titleView,0,0,943,62);
			ColorParser.setBounds(this.closeButton,877,0,66,65);
		}

	}

	/**
	 * Meant to be called once per panel after construction. The key selects one branch of a long
	 * if/else chain; most branches fill a settings map for a generic ChartSettingView, while
	 * volume, disparity, foreign, organization, moving average and selling bar build dedicated
	 * views. A key that matches no branch adds nothing, though the title is still set. Because
	 * settingView is declared as ChartSettingView, each dedicated view class assigned to it must
	 * be assignable to that type.
	 */
	public void loadIndicator(String key) {
		ChartSettingView settingView = null;
		// a key without an overlay title is a sub indicator
		boolean isSubIndicator = String.valueOf(
				ChartControlView.getOverlayTitle(key)).equals(
				"null");
		// Remains null in the dedicated-view branches, and that null is what skips applySetting at
		// the end.
		HashMap settings = null;
		String title = null;
		// Only one pair of these lists is filled, depending on isSubIndicator; SUB_ branches read
		// only the sub pair and OVERRAY_ branches only the overlay pair, so a key's classification
		// must match its prefix for the lists to be present.
		ArrayList subVariables = null;
		ArrayList subOptions = null;
		ArrayList overlayVariables = null;
		ArrayList overlayOptions = null;
		// String.valueOf turns a null overlay title into the text "null", which is the value
		// isSubIndicator compares against; an overlay title that is literally the word null would
		// also be taken as sub.
		if (isSubIndicator) {
			// The section names IndicatorSub and IndicatorOverray must match the keys stored in
			// the settings tree exactly, including the OVERRAY spelling.
			HashMap subSettings = (HashMap) ChartTextSettings.getInstance().getNested(this.indicatorData,
					new String[] { "IndicatorSub" });

			title = ChartControlView.getSubTitle(key);
			// The path is key, then VariablesSetting, then VariableTitleTexts; each get(i) in the
			// branches needs at least i + 1 entries, so SUB_SSLOW, which reads index 2, needs
			// three titles.
			subVariables = (ArrayList) ChartTextSettings.getInstance().getNested(subSettings,
					new String[] { key, "VariablesSetting",
							"VariableTitleTexts" });

			// Option titles come from the parallel path under AppearanceSetting and
			// OptionTitleTexts and name the appearance rows and color entries.
			subOptions = (ArrayList) ChartTextSettings.getInstance().getNested(subSettings,
					new String[] { key, "AppearanceSetting",
							"OptionTitleTexts" });
		} else {
			HashMap overlaySettings = (HashMap) ChartTextSettings.getInstance().getNested(this.indicatorData,
					new String[] { "IndicatorOverray" });

			// The overlay title is fetched a second time with the same call used in the
			// classification test above.
			title = ChartControlView.getOverlayTitle(key);
			overlayVariables = (ArrayList) ChartTextSettings.getInstance().getNested(overlaySettings,
					new String[] { key, "VariablesSetting",
							"VariableTitleTexts" });

			overlayOptions = (ArrayList) ChartTextSettings.getInstance().getNested(overlaySettings,
					new String[] { key, "AppearanceSetting",
							"OptionTitleTexts" });
		}
		// Set before the branch runs, so even an unmatched key shows its title above an empty
		// content frame.
		this.titleView.setText(title);

		// Volume gets its own view and registers this panel as its LabelListener, so its label
		// changes rename the title and reach the ValueListener; rebuildAll runs before the view is
		// added.
		if (key.equals("SUB_VOLUME")) {
			VolumeIndicatorView volumeView = new VolumeIndicatorView(
					getContext());
			volumeView.setListener(this);
			volumeView.rebuildAll();
			settingView = volumeView;
		} else if (key.equals("SUB_MACD")) {
			// Every settings map here has the same shape: strKey names the indicator, signal is a
			// Boolean, variables is a list of maps with a name and optionally an Integer max and a
			// Double displayScale, and appearance is a list of maps with a name and a strKey.
			// ChartSettingView.applySetting gives these keys their meaning.
			settings = new HashMap();
			settings.put("strKey", "SUB_MACD");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();
			HashMap firstVariable = new HashMap();

			firstVariable.put("name", subVariables.get(0));
			// MACD is the only sub indicator here that sets a max on its variables, 300 for both.
			firstVariable.put("max", Integer.valueOf(300));
			HashMap secondVariable = new HashMap();
			secondVariable.put("name", subVariables.get(1));
			secondVariable.put("max", Integer.valueOf(300));

			variables.add(firstVariable);
			variables.add(secondVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();
			HashMap firstOption = new HashMap();
			// Two variables but only one appearance row, which reads subOptions index 0.
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_MACD");
			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_MACD_OSC")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_MACD_OSC");
			settings.put("signal", Boolean.valueOf(true));
			// hideSignalAppearance appears only in this branch among those shown.
			settings.put("hideSignalAppearance",
					Boolean.valueOf(true));

			ArrayList variables = new ArrayList();
			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));
			HashMap secondVariable = new HashMap();
			secondVariable.put("name", subVariables.get(1));
			variables.add(firstVariable);
			variables.add(secondVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();
			// Instead of one row per line, this branch uses a single line option whose hide flags
			// and colors list carry two color entries named from subOptions 0 and 1; the row label
			// is the literal SAR, not a text from the settings tree.
			HashMap lineOption = new HashMap();
			lineOption.put("name", "SAR");
			lineOption.put("strKey", "SUB_MACD_OSC");
			lineOption.put("hideVisible", Boolean.valueOf(true));
			lineOption.put("hideThickness",
					Boolean.valueOf(true));
			lineOption.put("hideDash", Boolean.valueOf(true));

			ArrayList colors = new ArrayList();
			HashMap firstColor = new HashMap();
			firstColor.put("name", subOptions.get(0));

			HashMap secondColor = new HashMap();
			secondColor.put("name", subOptions.get(1));

			colors.add(firstColor);
			colors.add(secondColor);
			lineOption.put("colors", colors);
			appearance.add(lineOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_SFAST")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_SFAST");
			settings.put("signal", Boolean.valueOf(true));

			// customSignalName takes the second variable title while only the first becomes a
			// variable row, so the list must hold two titles even though one row is shown.
			settings.put("customSignalName", subVariables.get(1));

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));
			variables.add(firstVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_SFAST");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_SSLOW")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_SSLOW");
			settings.put("signal", Boolean.valueOf(true));

			// Here the third title, index 2, becomes the signal name and indexes 0 and 1 become
			// the two variable rows.
			settings.put("customSignalName", subVariables.get(2));

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));

			HashMap secondVariable = new HashMap();
			secondVariable.put("name", subVariables.get(1));

			variables.add(firstVariable);
			variables.add(secondVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_SSLOW");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_RSI")) {
			// Single-line shape also used by CCI, MFI, MOMENTUM, SONAR, PRICE_ROC, TRIX, VR,
			// WILLIAMSR, PSYCHOLOGY and MASS_INDEX: signal true, one variable from index 0, and
			// one row whose strKey equals the indicator key.
			settings = new HashMap();
			settings.put("strKey", "SUB_RSI");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));

			variables.add(firstVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_RSI");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_CCI")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_CCI");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));

			variables.add(firstVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_CCI");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_ABRATIO")) {
			settings = new HashMap();
			// No signal entry is put for this key; ABRATIO, DMI, STDEV, ADX, REVERSE and every
			// overlay map omit it.
			settings.put("strKey", "SUB_ABRATIO");

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));
			HashMap secondVariable = new HashMap();
			secondVariable.put("name", subVariables.get(1));

			variables.add(firstVariable);
			variables.add(secondVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			// The /A and /B suffixes give each of the two lines its own strKey under the same
			// indicator.
			firstOption.put("strKey", "SUB_ABRATIO/A");

			HashMap secondOption = new HashMap();
			secondOption.put("name", subOptions.get(1));
			secondOption.put("strKey", "SUB_ABRATIO/B");

			appearance.add(firstOption);
			appearance.add(secondOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_DMI")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_DMI");

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));

			variables.add(firstVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			// One variable but two appearance rows, PLUS and MINUS, so subOptions needs two
			// entries while subVariables needs one.
			firstOption.put("strKey", "SUB_DMI/PLUS");

			HashMap secondOption = new HashMap();
			secondOption.put("name", subOptions.get(1));
			secondOption.put("strKey", "SUB_DMI/MINUS");

			appearance.add(firstOption);
			appearance.add(secondOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_MFI")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_MFI");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));

			variables.add(firstVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_MFI");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_MOMENTUM")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_MOMENTUM");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));

			variables.add(firstVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_MOMENTUM");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_NVI")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_NVI");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();
			// An empty variables list is still put, unlike DEMARK and PIVOT further down, which
			// leave the variables key out entirely.
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_NVI");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_OBV")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_OBV");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();
			// Same empty-variables shape as NVI; only the option title at index 0 is read.
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_OBV");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_SONAR")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_SONAR");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));

			variables.add(firstVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_SONAR");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_SONAMOMENTUM")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_SONAMOMENTUM");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			// SONAMOMENTUM reads two variable titles but only one option title.
			firstVariable.put("name", subVariables.get(0));
			HashMap secondVariable = new HashMap();
			secondVariable.put("name", subVariables.get(1));

			variables.add(firstVariable);
			variables.add(secondVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_SONAMOMENTUM");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_STDEV")) {
			settings = new HashMap();
			// STDEV omits signal, unlike the single-line indicators around it.
			settings.put("strKey", "SUB_STDEV");

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));
			variables.add(firstVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_STDEV");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_ADLINE")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_ADLINE");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();
			// ADLINE, like NVI and OBV, has no variables of its own and puts an empty list.
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_ADLINE");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_PRICE_OSC")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_PRICE_OSC");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();
			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));

			HashMap secondVariable = new HashMap();
			secondVariable.put("name", subVariables.get(1));

			variables.add(firstVariable);
			variables.add(secondVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap lineOption = new HashMap();
			// Same two-color line option as MACD_OSC with the literal label PO; the visibility,
			// thickness and dash flags are all set to true.
			lineOption.put("name", "PO");
			lineOption.put("strKey", "SUB_PRICE_OSC");
			lineOption.put("hideVisible", Boolean.valueOf(true));
			lineOption.put("hideThickness", Boolean.valueOf(true));
			lineOption.put("hideDash", Boolean.valueOf(true));

			ArrayList colors = new ArrayList();
			HashMap firstColor = new HashMap();
			firstColor.put("name", subOptions.get(0));

			colors.add(firstColor);

			HashMap secondColor = new HashMap();
			secondColor.put("name", subOptions.get(1));

			colors.add(secondColor);
			lineOption.put("colors", colors);

			appearance.add(lineOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_PRICE_ROC")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_PRICE_ROC");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();
			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));
			variables.add(firstVariable);

			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_PRICE_ROC");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_STOCHASTIC_OSC")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_STOCHASTIC_OSC");
			// The only branch that puts signal as false rather than true or leaving it out; it
			// also reads three variable titles, indexes 0 through 2.
			settings.put("signal", Boolean.valueOf(false));

			ArrayList variables = new ArrayList();
			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));

			HashMap secondVariable = new HashMap();
			secondVariable.put("name", subVariables.get(1));

			HashMap thirdVariable = new HashMap();
			thirdVariable.put("name", subVariables.get(2));
			variables.add(firstVariable);
			variables.add(secondVariable);
			variables.add(thirdVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap lineOption = new HashMap();
			// The line option is labeled SAR here as well, with two colors from subOptions 0 and
			// 1.
			lineOption.put("name", "SAR");
			lineOption.put("strKey", "SUB_STOCHASTIC_OSC");
			lineOption.put("hideVisible", Boolean.valueOf(true));
			lineOption.put("hideThickness", Boolean.valueOf(true));
			lineOption.put("hideDash", Boolean.valueOf(true));

			ArrayList colors = new ArrayList();
			HashMap firstColor = new HashMap();
			firstColor.put("name", subOptions.get(0));
			colors.add(firstColor);

			HashMap secondColor = new HashMap();
			secondColor.put("name", subOptions.get(1));

			colors.add(secondColor);

			lineOption.put("colors", colors);

			appearance.add(lineOption);

			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_TRIX")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_TRIX");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();
			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));
			variables.add(firstVariable);

			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_TRIX");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_VR")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_VR");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();
			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));

			variables.add(firstVariable);

			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_VR");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_WILLIAMSR")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_WILLIAMSR");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();
			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));
			variables.add(firstVariable);

			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_WILLIAMSR");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_PSYCHOLOGY")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_PSYCHOLOGY");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();
			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));
			variables.add(firstVariable);

			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_PSYCHOLOGY");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_DISPARITY")) {
			// The disparity view is reloaded before it is added; settings stays null, so
			// applySetting is not called for it.
			settingView = new SubIndicatorPanel(getContext());
			((SubIndicatorPanel) settingView).reload();
		} else if (key.equals("SUB_ADX")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_ADX");

			ArrayList variables = new ArrayList();
			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));
			variables.add(firstVariable);

			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			// Three rows: the first two carry the /DMI_PLUS and /DMI_MINUS suffixes and the third
			// the bare SUB_ADX key, so subOptions needs three entries for ADX.
			firstOption.put("strKey", "SUB_ADX/DMI_PLUS");

			HashMap secondOption = new HashMap();
			secondOption.put("name", subOptions.get(1));
			secondOption.put("strKey", "SUB_ADX/DMI_MINUS");

			HashMap thirdOption = new HashMap();
			thirdOption.put("name", subOptions.get(2));
			thirdOption.put("strKey", "SUB_ADX");

			appearance.add(firstOption);
			appearance.add(secondOption);
			appearance.add(thirdOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_CHAIKINS_OSC")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_CHAIKINS_OSC");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();
			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));

			HashMap secondVariable = new HashMap();
			secondVariable.put("name", subVariables.get(1));

			variables.add(firstVariable);
			variables.add(secondVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap lineOption = new HashMap();
			// Another two-color line option, labeled CO, using option titles 0 and 1.
			lineOption.put("name", "CO");
			lineOption.put("strKey", "SUB_CHAIKINS_OSC");
			lineOption.put("hideVisible", Boolean.valueOf(true));
			lineOption.put("hideThickness", Boolean.valueOf(true));
			lineOption.put("hideDash", Boolean.valueOf(true));

			ArrayList colors = new ArrayList();
			HashMap firstColor = new HashMap();
			firstColor.put("name", subOptions.get(0));

			colors.add(firstColor);

			HashMap secondColor = new HashMap();
			secondColor.put("name", subOptions.get(1));

			colors.add(secondColor);

			lineOption.put("colors", colors);

			appearance.add(lineOption);

			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_MASS_INDEX")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_MASS_INDEX");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();
			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));
			variables.add(firstVariable);

			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_MASS_INDEX");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_REVERSE")) {
			settings = new HashMap();
			// REVERSE has no signal entry and uses one variable and one row.
			settings.put("strKey", "SUB_REVERSE");

			ArrayList variables = new ArrayList();
			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));

			variables.add(firstVariable);

			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", subOptions.get(0));
			firstOption.put("strKey", "SUB_REVERSE");

			appearance.add(firstOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_VOLUME_OSC")) {
			settings = new HashMap();
			settings.put("strKey", "SUB_VOLUME_OSC");
			settings.put("signal", Boolean.valueOf(true));

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", subVariables.get(0));

			HashMap secondVariable = new HashMap();
			secondVariable.put("name", subVariables.get(1));

			variables.add(firstVariable);
			variables.add(secondVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap lineOption = new HashMap();
			// The label Volume OSC is a literal, while the two color names still come from
			// subOptions.
			lineOption.put("name", "Volume OSC");
			lineOption.put("strKey", "SUB_VOLUME_OSC");
			lineOption.put("hideVisible", Boolean.valueOf(true));
			lineOption.put("hideThickness", Boolean.valueOf(true));
			lineOption.put("hideDash", Boolean.valueOf(true));

			ArrayList colors = new ArrayList();

			HashMap firstColor = new HashMap();
			firstColor.put("name", subOptions.get(0));

			colors.add(firstColor);

			HashMap secondColor = new HashMap();
			secondColor.put("name", subOptions.get(1));

			colors.add(secondColor);

			lineOption.put("colors", colors);

			appearance.add(lineOption);

			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("SUB_FOREIGN"))
			settingView = new ColorSettingPanel(this.context, "SUB_FOREIGN");
		else if (key.equals("SUB_ORGANIZATION"))
			settingView = new ColorSettingPanel(this.context, "SUB_ORGANIZATION");
		else if (key.equals("OVERRAY_MA")) {
			// The moving average view is reloaded and added without a settings map.
			settingView = new OverlayIndicatorPanel(getContext());
			((OverlayIndicatorPanel) settingView).reload();
		} else if (key.equals("OVERRAY_ENVELOPE")) {
			// Upper, middle and lower rows use /UPPER, the bare key and /LOWER, reading
			// overlayOptions 0, 1 and 2.
			settings = new HashMap();
			settings.put("strKey", "OVERRAY_ENVELOPE");

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", overlayVariables.get(0));

			HashMap secondVariable = new HashMap();
			secondVariable.put("name", overlayVariables.get(1));
			// The second variable takes max 30 with displayScale 0.1, the same pair given to the
			// Bollinger band below.
			secondVariable.put("max", Integer.valueOf(30));
			secondVariable.put("displayScale", Double.valueOf(0.1D));

			variables.add(firstVariable);
			variables.add(secondVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", overlayOptions.get(0));
			firstOption.put("strKey", "OVERRAY_ENVELOPE/UPPER");

			HashMap secondOption = new HashMap();
			secondOption.put("name", overlayOptions.get(1));
			secondOption.put("strKey", "OVERRAY_ENVELOPE");

			HashMap thirdOption = new HashMap();
			thirdOption.put("name", overlayOptions.get(2));

			thirdOption.put("strKey", "OVERRAY_ENVELOPE/LOWER");

			appearance.add(firstOption);
			appearance.add(secondOption);
			appearance.add(thirdOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("OVERRAY_BOLLINGER_BAND")) {
			// Same shape as the envelope; only the strKey strings differ.
			settings = new HashMap();
			settings.put("strKey", "OVERRAY_BOLLINGER_BAND");

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", overlayVariables.get(0));

			HashMap secondVariable = new HashMap();
			secondVariable.put("name", overlayVariables.get(1));
			secondVariable.put("max", Integer.valueOf(30));
			secondVariable.put("displayScale", Double.valueOf(0.1D));

			variables.add(firstVariable);
			variables.add(secondVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", overlayOptions.get(0));
			firstOption.put("strKey", "OVERRAY_BOLLINGER_BAND/UPPER");

			HashMap secondOption = new HashMap();
			secondOption.put("name", overlayOptions.get(1));

			secondOption.put("strKey", "OVERRAY_BOLLINGER_BAND");

			HashMap thirdOption = new HashMap();
			thirdOption.put("name", overlayOptions.get(2));

			thirdOption.put("strKey", "OVERRAY_BOLLINGER_BAND/LOWER");

			appearance.add(firstOption);
			appearance.add(secondOption);
			appearance.add(thirdOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("OVERRAY_PRICECHANNEL")) {
			// One variable and only UPPER and LOWER rows, so overlayOptions needs two entries
			// here.
			settings = new HashMap();
			settings.put("strKey",
					"OVERRAY_PRICECHANNEL");

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", overlayVariables.get(0));

			variables.add(firstVariable);

			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", overlayOptions.get(0));
			firstOption.put("strKey", "OVERRAY_PRICECHANNEL/UPPER");

			HashMap secondOption = new HashMap();

			secondOption.put("name", overlayOptions.get(1));

			secondOption.put("strKey", "OVERRAY_PRICECHANNEL/LOWER");

			appearance.add(firstOption);
			appearance.add(secondOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("OVERRAY_DEMARK")) {
			// No variables entry is put at all; the map carries only strKey and two rows.
			settings = new HashMap();
			settings.put("strKey", "OVERRAY_DEMARK");

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", overlayOptions.get(0));
			firstOption.put("strKey", "OVERRAY_DEMARK/UPPER");

			HashMap secondOption = new HashMap();
			secondOption.put("name", overlayOptions.get(1));
			secondOption.put("strKey", "OVERRAY_DEMARK/LOWER");

			appearance.add(firstOption);
			appearance.add(secondOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("OVERRAY_ZIGZAG")) {
			settings = new HashMap();
			settings.put("strKey", "OVERRAY_ZIGZAG");

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", overlayVariables.get(0));
			// max 1 with displayScale 0.01 is passed for the single variable; how the two combine
			// is left to applySetting.
			firstVariable.put("max", Integer.valueOf(1));
			firstVariable.put("displayScale", Double.valueOf(0.01D));

			variables.add(firstVariable);
			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap lineOption = new HashMap();
			lineOption.put("name", "ZIGZAG");
			lineOption.put("strKey", "OVERRAY_ZIGZAG");
			// Only hideVisible is set on this line option, so thickness and dash are not marked
			// hidden, and its one color takes overlayOptions index 0.
			lineOption.put("hideVisible", Boolean.valueOf(true));

			ArrayList colors = new ArrayList();
			HashMap firstColor = new HashMap();
			firstColor.put("name", overlayOptions.get(0));

			colors.add(firstColor);
			lineOption.put("colors", colors);

			appearance.add(lineOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("OVERRAY_MA"))
			settingView = null;
		else if (key.equals("OVERRAY_ILMOK")) {
			// Five variables and five rows, so both overlay lists need five entries; the row
			// suffixes are CHANGE, BASE, ESCORT, PRECEDE1 and PRECEDE2 in that order.
			settings = new HashMap();
			settings.put("strKey", "OVERRAY_ILMOK");

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", overlayVariables.get(0));

			HashMap secondVariable = new HashMap();
			secondVariable.put("name", overlayVariables.get(1));

			HashMap thirdVariable = new HashMap();
			thirdVariable.put("name", overlayVariables.get(2));

			HashMap fourthVariable = new HashMap();
			fourthVariable.put("name", overlayVariables.get(3));

			HashMap fifthVariable = new HashMap();
			fifthVariable.put("name", overlayVariables.get(4));

			variables.add(firstVariable);
			variables.add(secondVariable);
			variables.add(thirdVariable);
			variables.add(fourthVariable);
			variables.add(fifthVariable);

			settings.put("variables", variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", overlayOptions.get(0));
			firstOption.put("strKey", "OVERRAY_ILMOK/CHANGE");

			HashMap secondOption = new HashMap();
			secondOption.put("name", overlayOptions.get(1));
			secondOption.put("strKey", "OVERRAY_ILMOK/BASE");

			HashMap thirdOption = new HashMap();
			thirdOption.put("name", overlayOptions.get(2));
			thirdOption.put("strKey", "OVERRAY_ILMOK/ESCORT");

			HashMap fourthOption = new HashMap();
			fourthOption.put("name", overlayOptions.get(3));
			fourthOption.put("strKey", "OVERRAY_ILMOK/PRECEDE1");

			HashMap fifthOption = new HashMap();
			fifthOption.put("name", overlayOptions.get(4));

			fifthOption.put("strKey", "OVERRAY_ILMOK/PRECEDE2");

			appearance.add(firstOption);
			appearance.add(secondOption);
			appearance.add(thirdOption);
			appearance.add(fourthOption);
			appearance.add(fifthOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("OVERRAY_PARABOLIC_SAR")) {
			settings = new HashMap();
			settings.put("strKey",
					"OVERRAY_PARABOLIC_SAR");
			// customSignalName here is a fixed literal rather than a title read from the settings
			// tree.
			settings.put("customSignalName", "Fast%D");

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", overlayVariables.get(0));
			// Both variables take max 2 and displayScale 0.01.
			firstVariable.put("max", Integer.valueOf(2));
			firstVariable.put("displayScale", Double.valueOf(0.01D));

			HashMap secondVariable = new HashMap();
			secondVariable.put("name", overlayVariables.get(1));
			secondVariable.put("max", Integer.valueOf(2));
			secondVariable.put("displayScale",
					Double.valueOf(0.01D));

			variables.add(firstVariable);
			variables.add(secondVariable);
			settings.put("variables",
					variables);

			ArrayList appearance = new ArrayList();

			HashMap lineOption = new HashMap();
			// The two-color line option is labeled SAR, with its colors named from overlayOptions
			// 0 and 1.
			lineOption.put("name", "SAR");
			lineOption.put("strKey",
					"OVERRAY_PARABOLIC_SAR");
			lineOption.put("hideVisible", Boolean.valueOf(true));
			lineOption.put("hideThickness", Boolean.valueOf(true));
			lineOption.put("hideDash", Boolean.valueOf(true));

			ArrayList colors = new ArrayList();

			HashMap firstColor = new HashMap();
			firstColor.put("name", overlayOptions.get(0));

			HashMap secondColor = new HashMap();
			secondColor.put("name", overlayOptions.get(1));

			colors.add(firstColor);
			colors.add(secondColor);
			lineOption.put("colors", colors);

			appearance.add(lineOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("OVERRAY_PIVOT")) {
			// Five rows ordered RESIST2, RESIST1, the bare key, SUPPORT1 and SUPPORT2, reading
			// overlayOptions 0 through 4, and no variables entry.
			settings = new HashMap();
			settings.put("strKey",
					"OVERRAY_PIVOT");

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			firstOption.put("name", overlayOptions.get(0));
			firstOption.put("strKey",
					"OVERRAY_PIVOT/RESIST2");

			HashMap secondOption = new HashMap();
			secondOption.put("name", overlayOptions.get(1));
			secondOption.put("strKey",
					"OVERRAY_PIVOT/RESIST1");

			HashMap thirdOption = new HashMap();
			thirdOption.put("name", overlayOptions.get(2));
			thirdOption.put("strKey",
					"OVERRAY_PIVOT");

			HashMap fourthOption = new HashMap();
			fourthOption.put("name", overlayOptions.get(3));
			fourthOption.put("strKey",
					"OVERRAY_PIVOT/SUPPORT1");

			HashMap fifthOption = new HashMap();
			fifthOption.put("name", overlayOptions.get(4));
			fifthOption.put("strKey",
					"OVERRAY_PIVOT/SUPPORT2");

			appearance.add(firstOption);
			appearance.add(secondOption);
			appearance.add(thirdOption);
			appearance.add(fourthOption);
			appearance.add(fifthOption);
			settings.put("appearance", appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("OVERRAY_NET")) {
			// Three variables from overlayVariables 0 to 2 but a single appearance row.
			settings = new HashMap();
			settings.put("strKey",
					"OVERRAY_NET");

			ArrayList variables = new ArrayList();

			HashMap firstVariable = new HashMap();
			firstVariable.put("name", overlayVariables.get(0));

			HashMap secondVariable = new HashMap();
			secondVariable.put("name", overlayVariables.get(1));

			HashMap thirdVariable = new HashMap();
			thirdVariable.put("name", overlayVariables.get(2));

			variables.add(firstVariable);
			variables.add(secondVariable);
			variables.add(thirdVariable);

			settings.put("variables",
					variables);

			ArrayList appearance = new ArrayList();

			HashMap firstOption = new HashMap();
			// The row name comes from the indicator's TitleText rather than OptionTitleTexts;
			// String.valueOf turns a missing value into the text "null" instead of a null name.
			String netTitle = String.valueOf(ChartTextSettings.getInstance().getNested(
					indicatorData, new String[] {
							"IndicatorOverray","OVERRAY_NET",
							"TitleText" }));
			firstOption.put("name", netTitle);
			firstOption.put("strKey",
					"OVERRAY_NET");
			appearance.add(firstOption);

			settings.put("appearance",
					appearance);

			settingView = new ChartSettingView(getContext());
		} else if (key.equals("OVERRAY_SELLING_BAR")) {
			// The selling bar view builds its own children through buildViews and takes no
			// settings map.
			settingView = new IndicatorOverlay(getContext());
			((IndicatorOverlay) settingView).buildViews();
		} else {
			// An unmatched key leaves both settings and settingView null, so the frame stays
			// empty.
			settingView = null;
		}
		// only the generic setting views are configured from a settings map
		if (settings != null) {
			// Each branch that fills settings also creates a ChartSettingView, so settingView is
			// non-null here; the map is applied before the view joins the frame.
			settingView.applySetting(settings);
		}
		// A null view adds nothing; a second call on the same panel appends another view, leaving
		// the earlier one in the frame beneath it.
		if (settingView != null)
			this.contentFrame.addView(settingView);
	}
}
