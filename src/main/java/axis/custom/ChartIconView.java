/*
 * Builds a horizontal strip of labelled chart toggle buttons, attaches it to the form view, and
 * keeps each button's background image in step with a per-button counter. The constructor picks
 * the shown buttons from a fixed catalogue in icon-list order. initialize then creates the views
 * and restores the counters from the tab-separated string kept by ChartSaveKey. Clicks are posted
 * through a Handler to handleMessage, which runs a form script and then lets setButtonImage decide
 * whether the counter advances. onRecv takes form events that reload the saved state or switch the
 * signal button between two- and three-image sets.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.custom.chart.data.ChartSaveKey;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxCodeObj;

import java.util.ArrayList;

import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.user.UserSetting;

/**
 * Acts both as the form listener, through onRecv, and as the callback of its own Handler, through
 * handleMessage.
 */
public class ChartIconView implements piAxisFormListener, Handler.Callback {

	private String TAG = ChartIconView.class.getName();

	private Context m_pContext = null;

	private AxisFormInterface m_Interface = null;

	private LinearLayout m_pLinearView = null;

	/**
	 * Design units are converted to pixels through AxisLayout once per instance; each cell is
	 * BUTTON_WIDTH by BUTTON_HEIGHT, with BUTTON_LEFT_FIRST as the first cell's left margin and
	 * BUTTON_LEFT for the rest.
	 */
	private final int BUTTON_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(64);
	private final int BUTTON_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(45);
	private final int BUTTON_TOP = (int)AxisLayout.sharedLayout().convertToHeight(4);
	private final int BUTTON_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(3);
	private final int BUTTON_LEFT_FIRST = (int)AxisLayout.sharedLayout().convertToWidth(2);

	/**
	 * Label size converted from 14 points to pixels and applied with COMPLEX_UNIT_PX, so it is not
	 * scaled a second time.
	 */
	private final int FONT_SIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(14);
	private Typeface m_pTypeFace = null;

	/**
	 * Created in the constructor with this object as callback, so click messages are handled by
	 * handleMessage on the looper of the constructing thread.
	 */
	Handler m_pHandler = null;

	/**
	 * Set by the setSignalBtn event and cleared by resetSignalBtn; while true the 신호등 button uses
	 * the three-image 02 set instead of the two-image 01 set.
	 */
	private boolean m_bSignalAddBtn = false;

	/**
	 * Catalogue size, and also the number of tab-separated fields the saved button state must
	 * have, one per button id.
	 */
	private static final int MAX_BUTTON_SIZE = 19;

	/**
	 * Buttons actually shown, in strip order; a position in this list is also the child index of
	 * the matching cell in m_pLinearView.
	 */
	private final ArrayList m_pButtonItems;
	/**
	 * Full catalogue, where the entry at each slot has id equal to slot plus one.
	 */
	private ButtonItem[] m_pButtonList;

	public ChartIconView(Context pContext, AxisFormInterface pInterface) {

		m_pContext = pContext;
		m_Interface = pInterface;

		// Registers this object as the form interface's listener before any view is built, so form
		// events can reach onRecv.
		m_Interface.m_Listener = this;
		m_Interface.setListener("RUNMETHOD_LISTENER");

		// Labels of the shown buttons in left-to-right order; each must match a catalogue label
		// exactly, or it is left out.
		String strIconList = "신호등|시가|물결|장단수급|더블차트|합격여부|이평박스|포캐스팅|MBC|월일동|배열매매|시가매매";
		final String arrIconList[] = strIconList.split("\\|");

		m_pHandler = new Handler(this);

		m_pButtonItems = new ArrayList();
		m_pButtonList = new ButtonItem[MAX_BUTTON_SIZE];

		/* button id | label | image count | visible | initial image */
		m_pButtonList[0] = new ButtonItem(1, "신호등", 2, true, "btn_properties01.png");
		m_pButtonList[1] = new ButtonItem(2, "물결", 3, true, "btn_properties02.png");
		m_pButtonList[2] = new ButtonItem(3, "더블차트", 4, true, "btn_properties03.png");
		m_pButtonList[3] = new ButtonItem(4, "기울기", 2, true, "btn_properties01.png");
		m_pButtonList[4] = new ButtonItem(5, "동방향", 2, true, "btn_properties01.png");
		m_pButtonList[5] = new ButtonItem(6, "이평박스", 4, true, "btn_properties03.png");
		m_pButtonList[6] = new ButtonItem(7, "육각형", 2, true, "btn_properties01.png");
		m_pButtonList[7] = new ButtonItem(8, "포캐스팅", 2, true, "btn_properties01.png");
		m_pButtonList[8] = new ButtonItem(9, "MBC", 2, true, "btn_properties01.png");
		m_pButtonList[9] = new ButtonItem(10, "합격여부", 2, true, "btn_properties01.png");
		m_pButtonList[10] = new ButtonItem(11, "시가", 2, true, "btn_properties01.png");
		m_pButtonList[11] = new ButtonItem(12, "녹색꿀벌", 2, true, "btn_properties01.png");
		m_pButtonList[12] = new ButtonItem(13, "레인오버", 2, true, "btn_properties01.png");
		m_pButtonList[13] = new ButtonItem(14, "슈퍼사이클", 2, true, "btn_properties01.png");
		m_pButtonList[14] = new ButtonItem(15, "월일동", 2, true, "btn_properties01.png");
		m_pButtonList[15] = new ButtonItem(16, "장단수급", 2, true, "btn_properties01.png");
		m_pButtonList[16] = new ButtonItem(17, "색깔매매", 2, true, "btn_properties01.png");
		m_pButtonList[17] = new ButtonItem(18, "배열매매", 2, true, "btn_properties01.png");
		m_pButtonList[18] = new ButtonItem(19, "시가매매", 2, true, "btn_properties01.png");


		// shown buttons follow the order of the icon list
		for(int i = 0; i < arrIconList.length; i++){
			for(int ii = 0; ii < m_pButtonList.length; ii++){
				// Each of the twelve labels matches exactly one catalogue entry, so twelve buttons
				// are shown. Ids and positions differ: 시가 has id 11 but sits at position 1.
				if(arrIconList[i].equals(m_pButtonList[ii].m_pButttonData)){

					if(m_pButtonItems.contains(arrIconList[i]))
						continue;

					m_pButtonItems.add(m_pButtonList[ii]);
				}
			}
		}

		// Views are built only after m_pButtonItems is complete, because setButton creates one
		// cell per entry.
		initialize();
	}

	/**
	 * Linear search by id; returns 0 when no shown button has that id, so callers then act on the
	 * first button.
	 */
	private int getButtonIndex(int nBtnId) {

		int nReturnIndex = 0;

		for(int i = 0; i < m_pButtonItems.size(); i++) {
			if(((ButtonItem)m_pButtonItems.get(i)).m_pButtonId == nBtnId) {
				nReturnIndex = i;
				break;
			}
		}

		return nReturnIndex;
	}
	/**
	 * Same search by label, with the same fallback to position 0 when nothing matches.
	 */
	private int getButtonIndex(String strBtnName) {

		int nReturnIndex = 0;

		for(int i = 0; i < m_pButtonItems.size(); i++) {
			System.out.println("jdoe - chart Button Index Name : " + ((ButtonItem)m_pButtonItems.get(i)).m_pButttonData.equals(strBtnName));
			if(((ButtonItem)m_pButtonItems.get(i)).m_pButttonData.equals(strBtnName)) {
				nReturnIndex = i;
				break;
			}
		}

		return nReturnIndex;
	}

	/**
	 * Scans every entry without stopping and returns the last matching label, or an empty string
	 * when none matches.
	 */
	private String getButtonName(int nBtnId) {

		String strReturnBtnName = "";

		for(int i = 0; i < m_pButtonItems.size(); i++) {
			if(((ButtonItem)m_pButtonItems.get(i)).m_pButtonId == nBtnId) {
				strReturnBtnName = ((ButtonItem)m_pButtonItems.get(i)).m_pButttonData;
			}
		}

		return strReturnBtnName;
	}

	private void initialize() {

		m_pLinearView = new LinearLayout(m_pContext);
		m_pLinearView.setOrientation(LinearLayout.HORIZONTAL);
		m_pLinearView.setBackgroundColor(0x00000000);

		// The bold typeface is derived from the named font once and shared by every label.
		m_pTypeFace = AxisFont.getInstance().getFont("나눔바른고딕",Typeface.NORMAL, 0);
		m_pTypeFace = Typeface.create(m_pTypeFace,Typeface.BOLD);

		m_pLinearView.setOrientation(LinearLayout.HORIZONTAL);

		// The order matters: setButton must fill m_pLinearView before
		// initializeChartButtonsImages, which finds each button by child index.
		setButton(m_pButtonItems);
		initializeChartButtonsImages();

		// The strip is added to the form's view last, once all cells and their images are in
		// place.
		ViewGroup p_view = (ViewGroup)m_Interface.m_FormInterface.getFormView();
		p_view.addView(m_pLinearView);
	}

	private void initializeChartButtonsImages() {

		// Saved state holds one counter per button id, tab separated; null means nothing was
		// saved, so every counter starts at 0.
		String data = ChartSaveKey.getChartButtonKey();
		System.out.println("jdoe - Chart Data : " + data);
		if (data == null) {
			data = "0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t";
		}
		axLog.d(TAG, "@@ initializeChartButtonsImages data : " + data);

		// split drops the trailing empty field, so nineteen zeros followed by tabs give exactly
		// nineteen entries.
		String[] splitData = data.split("\t");

		int[] nCount = new int[MAX_BUTTON_SIZE];
		// saved states that don't fit the button count are reset to zero
		if (splitData.length != MAX_BUTTON_SIZE)
		{
			splitData = "0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t".split("\t");
		}

		for(int i = 0; i < nCount.length; i++) {
			// Integer.valueOf throws NumberFormatException on a non-numeric field; there is no
			// per-field fallback.
			nCount[i] = Integer.valueOf(splitData[i]);
		}

		// Example: 물결 has id 2, so it reads nCount[1] wherever it sits in the strip.
		for(int i = 0; i < m_pButtonItems.size(); i++) {
			// saved states are ordered by button id
			int index = ((ButtonItem)m_pButtonItems.get(i)).m_pButtonId - 1;
			((ButtonItem)m_pButtonItems.get(i)).setCurrentIndex(nCount[index]);
		}

		for(int i = 0; i < m_pButtonItems.size(); i++)
		{
			String strImg = ((ButtonItem)m_pButtonItems.get(i)).m_pButttonData;
			System.out.println("jdoe - chart ButtonImg : " + strImg);
			int imgIndex = ((ButtonItem)m_pButtonItems.get(i)).m_pButtonCurrentImgIndex;
			int nImg = -1;

			// Only a few labels pick a special image set. 기울기 and 동방향 get numbers 3 and 4 but fall
			// to the default two-image set below, as does any unlisted label whose nImg stays -1.
			switch (strImg)
			{
				case "신호등":
					nImg = 0;
					break;

				case "더블차트":
					nImg = 1;
					break;

				case "물결":
					nImg = 2;
					break;

				case "기울기":
					nImg = 3;
					break;

				case "동방향":
					nImg = 4;
					break;

				case "이평박스":
					nImg = 5;
					break;
			}

			switch (nImg)
			{
				// While m_bSignalAddBtn is set, the signal button uses the three-state 02 set here.
				case 0:
					if (m_bSignalAddBtn)
					{
						setImageChart02(imgIndex, i);
						break;
					}
					setImageChart01(imgIndex, i);
					break;

				// 더블차트 and 이평박스 use the four-image 03 set; 물결 uses the three-image 02 set.
				case 1:
					setImageChart03(imgIndex, i);
					break;

				case 2:
					setImageChart02(imgIndex, i);
					break;

				case 5:
					setImageChart03(imgIndex, i);
					break;

				default:
					setImageChart01(imgIndex, i);
					break;
			}
		}
	}

	/**
	 * For each item, creates a RelativeLayout cell holding a Button with the item's initial image
	 * and a same-sized TextView laid over it with the label. The Button is added first, which
	 * setButtonImgRes relies on when it reads child 0.
	 */
	private void setButton(ArrayList items) {

		for(int i = 0; i < items.size(); i++) {

			RelativeLayout pRltView = new RelativeLayout(m_pContext);
			LinearLayout.LayoutParams pLinearParam = new LinearLayout.LayoutParams(BUTTON_WIDTH, BUTTON_HEIGHT);

			if(i == 0) {
				pLinearParam.leftMargin = BUTTON_LEFT_FIRST;
			}
			else {
				pLinearParam.leftMargin = BUTTON_LEFT;
			}

			pRltView.setLayoutParams(pLinearParam);

			Button pButton = new Button(m_pContext);
			pButton.setLayoutParams(pLinearParam);

			final String buttonName = ((ButtonItem)items.get(i)).m_pButttonData;
			final int m_pButtonId = ((ButtonItem)items.get(i)).m_pButtonId;
			final String currentImg = ((ButtonItem)items.get(i)).m_pInitialImg;

			Drawable dVolatile = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, currentImg);

			if (Build.VERSION.SDK_INT >= 16)
				pButton.setBackground(dVolatile);
			else
				pButton.setBackgroundDrawable(dVolatile);

			// The click only posts a message carrying the button id, so the handling runs later
			// through the Handler rather than inside the click callback.
			pButton.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View view) {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(0,(Integer)m_pButtonId));
				}
			});

			pButton.setGravity(Gravity.CENTER);
			pRltView.addView(pButton);

			TextView pText = new TextView(m_pContext);
			pText.setText(((ButtonItem)items.get(i)).m_pButttonData);
			pText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE);
			pText.setTextColor(Color.WHITE);
			pText.setTypeface(m_pTypeFace);
			LinearLayout.LayoutParams pTextParam = new LinearLayout.LayoutParams(BUTTON_WIDTH, BUTTON_HEIGHT);
			pText.setLayoutParams(pTextParam);
			pText.setGravity(Gravity.CENTER);
			pRltView.addView(pText);

			m_pLinearView.addView(pRltView);
		}
	}

	/**
	 * index is a position in m_pButtonItems; it selects the cell in the strip, and child 0 of that
	 * cell is the Button whose background is replaced.
	 */
	private void setButtonImgRes(int index, String image) {

		RelativeLayout relW = (RelativeLayout)m_pLinearView.getChildAt(index);
		Button button = (Button)relW.getChildAt(0);
        Drawable drawable = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, image);

        // setBackground exists from API 16; older versions use the older setter.
        if (Build.VERSION.SDK_INT >= 16)
            button.setBackground(drawable);
        else
            button.setBackgroundDrawable(drawable);
	}

	/**
	 * Two-image set: an even counter shows the normal image, an odd one the _dn image. Example:
	 * counter 3 gives 3 % 2 = 1, so btn_properties01_dn.png.
	 */
	private void setImageChart01(int imageIndex, int index) {

		int index2 = imageIndex % 2;

		String image;

		switch(index2) {
			case 0: {
				image = "btn_properties01.png";
				break;
			}
			default: {
				image = "btn_properties01_dn.png";
				break;
			}
		}
		setButtonImgRes(index, image);
	}

	/**
	 * Three-image set cycling with the counter modulo 3. Example: counter 5 gives 5 % 3 = 2, so
	 * btn_properties02_2dn.png.
	 */
	private void setImageChart02(int imageIndex, int index) {

		int index2 = imageIndex % 3;

		String image;

		switch(index2) {
			case 0: {
				image = "btn_properties02.png";
				break;
			}
			case 1: {
				image = "btn_properties02_1dn.png";
				break;
			}
			default: {
				image = "btn_properties02_2dn.png";
				break;
			}
		}
		setButtonImgRes(index, image);
	}

	/**
	 * Four-image set cycling modulo 4. Example: counter 6 gives 2, so btn_properties03_2dn.png;
	 * counter 4 wraps back to btn_properties03.png.
	 */
	private void setImageChart03(int imageIndex, int index) {

		int index2 = imageIndex % 4;

		String image;

		switch(index2) {
			case 0: {
				image = "btn_properties03.png";
				break;
			}
			case 1: {
				image = "btn_properties03_1dn.png";
				break;
			}
			case 2: {
				image = "btn_properties03_2dn.png";
				break;
			}
			default: {
				image = "btn_properties03_3dn.png";
				break;
			}
		}
		setButtonImgRes(index, image);
	}

	/**
	 * obtainMessage(0, id) sets what to 0 and leaves arg1 at 0, so every click message reaches
	 * case 0; the method returns false on every path.
	 */
	@Override
	public boolean handleMessage(Message pMsg) {
		boolean result = false;

		switch (pMsg.arg1) {
			case 0:

				String aa = "Button"+pMsg.obj;
				int buttonId = (int)pMsg.obj;
				axLog.d(TAG, "@@ Button click index : " + buttonId);

				// The form script is told about the click before the paid check, so it runs even
				// when the image then stays unchanged.
				m_Interface.m_FormInterface.runScript("clickChartButton", buttonId + "");

				int nBtnIndex = getButtonIndex(buttonId);
				String strBtnName = ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButttonData;

				axLog.d(TAG, "@@ Button click buttonIndex : " + nBtnIndex);
				axLog.d(TAG, "@@ Button click btnName : " + strBtnName);

				//포캐스팅 MBC가 있을경우 유료유저만 사용가능 하도록 처리
				if(strBtnName.equals("포캐스팅") || strBtnName.equals("MBC")){
					String strPaid = UserSetting.getValue("USER_INFO", "USER_PAID_TYPE");
					axLog.d(TAG, "@@ User strPaid: " + strPaid);
					// For 포캐스팅 and MBC the image only changes when USER_PAID_TYPE is exactly "1";
					// null or any other value leaves it as is.
					if(strPaid == null || !strPaid.equals("1")) return false;
				}

				setButtonImage(strBtnName, nBtnIndex);
		}
		return result;
	}

	/**
	 * Only request 4 is acted on; its message carries an AxisEvents.evArgs whose m_obj holds a
	 * command name at 0 and a string argument at 1.
	 */
	@Override
	public void onRecv(int nRequest, Message msg) {
		switch(nRequest) {

			case 1:
				break;

			case 2:
				break;

			case 3:
				break;

			case 4:
				// arrObj[1] is cast to String before the command is checked, so every request-4
				// event must carry a String there.
				AxisEvents.evArgs evArg = (AxisEvents.evArgs) msg.obj;
				Object[] arrObj = evArg.m_obj;
				String strData = (String)arrObj[1];

                	 if (evArg.m_obj[0].equals("setChartIcon")){
                		 initializeChartButtonsImages();
                	 } else if (evArg.m_obj[0].equals("setSignalBtn")) {
                		 // setSignalBtn and resetSignalBtn pass strData as the new counter for the
                		 // 신호등 button, so it must parse as an integer.
                		 setSignalButton(true, strData);
                	 } else if (evArg.m_obj[0].equals("resetSignalBtn")) {
                		 setSignalButton(false, strData);
                	 }
                 break;
		}
	}

	/**
	 * Maps the label to a type number, then either redraws, advances the counter and redraws, or
	 * returns unchanged. Gated types advance only when the current period from ChartSaveKey (for
	 * some, also CHART_FUTURE_GBN or the code type of CURRENT_CODE) fits, or when the counter is
	 * odd, so an odd counter can return to even.
	 */
	public void setButtonImage(String strBtnName, int nBtnIndex) {

		int nBtnType = -1;
		String strBtnData = ChartSaveKey.getPeriod(ChartSaveKey.getSaveView());

		String strDP = MainActivity.getMainInterface().getPushData("CHART_FUTURE_GBN");
		String strCode = MainActivity.getMainInterface().getPushData("CURRENT_CODE");

		switch(strBtnName) {
			case "신호등":
				nBtnType = 0;
				break;
			case "물결":
				nBtnType = 1;
				break;
			case "더블차트":
				nBtnType = 2;
				break;
			case "기울기":
				nBtnType = 3;
				break;
			case "동방향":
				nBtnType = 4;
				break;
			case "이평박스":
				nBtnType = 5;
				break;
			case "육각형":
				nBtnType = 6;
				break;
			case "포캐스팅":
				nBtnType = 7;
				break;
			case "MBC":
				nBtnType = 8;
				break;
			case "합격여부":
				nBtnType = 9;
				break;
			case "레인":
				nBtnType = 10;
				break;
			case "시가":
				nBtnType = 11;
				break;
			case "녹색꿀벌":
				nBtnType = 12;
				break;
			case "레인오버":
				nBtnType = 13;
				break;
			case "슈퍼사이클":
				nBtnType = 14;
				break;
			case "월일동":
				nBtnType = 15;
				break;
			case "장단수급":
				nBtnType = 16;
				break;
			case "색깔매매":
				nBtnType = 17;
				break;
			case "배열매매":
				nBtnType = 18;
				break;
			case "시가매매":
				nBtnType = 19;
				break;
		}

		// Labels with no case keep nBtnType -1 and reach the default, which returns without any
		// change.
		switch(nBtnType) {
			case 0:
				// 신호등 never advances here; it only redraws from the counter that setSignalButton
				// or the saved state set.
				if(m_bSignalAddBtn)
				{
					int imageIndex = ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
					setImageChart02(imageIndex, nBtnIndex);
					return;
				}
				setImageChart01(((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex, nBtnIndex);
				return;
			case 1:
				((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex++;
				int imageIndex = ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				setImageChart02(imageIndex, nBtnIndex);
				return;

			case 2:
			case 5:
				((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex++;
				int imageIndex3 = ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				setImageChart03(imageIndex3, nBtnIndex);
				return;

			// These types advance with no condition through the shared code after the switch.
			case 3:
			case 10:
			case 11:
				break;

			case 4:
				int nImageIndex =  ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				// 동방향 advances when the period is "130" or the counter is odd; otherwise it
				// returns.
				if(strBtnData.equals("130") || 1 == nImageIndex%2){
				}
				else{
					return;
				}
				break;

			case 6:
				int nImage =  ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				if(strBtnData.equals("0") || 1 == nImage%2){
					break;
				}
				return;

			case 7:
				int nForecastingImageIndex =  ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				int nbtnData = Integer.valueOf(strBtnData);
				// && binds tighter than ||, so this reads period "0", or 101 to 190, or odd
				// counter. Integer.valueOf throws on a non-numeric period before the check runs.
				if(strBtnData.equals("0") || 101 <= nbtnData && 190 >= nbtnData || nForecastingImageIndex%2 == 1){
					break;
				}
				return;

			case 8:
				int nMBCImageIndex =  ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				int nMbcBtnData = Integer.valueOf(strBtnData);
				// Example: period "5" with counter 0 returns with no change; with counter 1 the
				// counter becomes 2 and the normal image is shown.
				if(strBtnData.equals("2") || nMBCImageIndex%2 == 1){
					break;
				}
				return;

			case 9:
				int nAddImageIndex =  ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				if(strBtnData.equals("0") || strBtnData.equals("2") || nAddImageIndex%2 == 1){
					break;
				}
				return;

			case 12:
				int nGreenTailBarImageIndex =  ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				if(strBtnData.equals("0") || 1 == nGreenTailBarImageIndex%2){
					break;
				}
				return;

			case 13:
				int nImageIndex2 = ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				// Reads as (CHART_FUTURE_GBN is "T" and period "130") or odd counter.
				if(strDP != null && strDP.equals("T") && strBtnData.equals("130") || 1 == nImageIndex2%2) {
					break;
				}
				return;

			case 14:
				int nImageIndex4 = ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				// Needs a non-empty CHART_FUTURE_GBN together with period "2", or an odd counter.
				if(strDP != null && !strDP.equals("") && strBtnData.equals("2") || 1 == nImageIndex4%2) {
					break;
				}
				return;

			case 15:
				int nImageIndex5 = ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				int nCurrentTab = Integer.valueOf(strBtnData);
				if(strBtnData.equals("0") || 1 == nImageIndex5%2){
					break;
				}
				else{
					return;
				}

			case 16:
				int nImageIndex6 = ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				int nTab = Integer.valueOf(strBtnData);

				// Like its neighbours, this case advances with no CHART_FUTURE_GBN and period "0",
				// or on an odd index.
				if((strDP == null || strDP.equals("")) && strBtnData.equals("0") || nImageIndex6%2 == 1){
					break;
				}
				else{
					return;
				}

			case 17:
				int nImage4 = ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				int nTab1 = Integer.valueOf(strBtnData);

				if((strDP == null || strDP.equals("")) && strBtnData.equals("0") || nImage4%2 == 1){
					break;
				}
				else{
					return;
				}

			case 18:
				int nImage6 = ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				int nPeriod = Integer.valueOf(strBtnData);

				// Advances when CURRENT_CODE has code type 4 and the period is 290, or when the
				// counter is odd.
				if(AxCodeObj.getInstance().getCodeType(strCode) == 4 && nPeriod == 290 || 1 == nImage6%2){
					break;
				}
				else{
					return;
				}

			case 19:
				int nImage7 = ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
				int nPeriod1 = Integer.valueOf(strBtnData);

				if(AxCodeObj.getInstance().getCodeType(strCode) == 4 && nPeriod1 == 290 || 1 == nImage7%2){
					break;
				}
				else{
					return;
				}
			default:
				return;
		}

		((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex++;
		// Types that break out of the switch share this path: counter plus one, then the two-image
		// set, so a break from an odd counter lands on the normal image.
		int imageIndex2 = ((ButtonItem)m_pButtonItems.get(nBtnIndex)).m_pButtonCurrentImgIndex;
		setImageChart01(imageIndex2, nBtnIndex);
	}

	/**
	 * Sets the mode flag first so later redraws of 신호등 use the matching set, then overwrites that
	 * button's counter with the parsed value and redraws it; a non-numeric strIndex throws after
	 * the flag has already changed.
	 */
	public void setSignalButton(boolean bSignalBtn, String strIndex) {
		m_bSignalAddBtn = bSignalBtn;
		axLog.d(TAG, "@@ setSignalButton isTickChart :  " + m_bSignalAddBtn);
		axLog.d(TAG, "@@ setSignalButton data :  " + strIndex);

		int nSignalIndex = getButtonIndex("신호등");
		int nResetIndex = Integer.valueOf(strIndex);
		((ButtonItem)m_pButtonItems.get(nSignalIndex)).m_pButtonCurrentImgIndex = nResetIndex;

		if(m_bSignalAddBtn) {
			setImageChart02(nResetIndex, nSignalIndex);
		} else {
			setImageChart01(nResetIndex, nSignalIndex);
		}
	}

	/**
	 * Per-button state: fixed id, label, initial image and image count from the catalogue, plus
	 * the counter that image choices take modulo the set size.
	 */
	public class ButtonItem {

	    public int m_pButtonId;
	    public String m_pButttonData;

	    public String[] m_pButtonImgSrc;
	    /**
	     * Grows by one on each advance and is never wrapped; only its remainder picks an image.
	     */
	    public int m_pButtonCurrentImgIndex;
	    public int m_pButtonImgChnagSize;

	    public boolean m_pIsVisible;

	    public String m_pInitialImg;

	    /**
	     * isVisible replaces the default true; the image array is sized by buttonImgSize and its
	     * slots are left null.
	     */
	    public ButtonItem(int buttonId, String buttonData, int buttonImgSize, boolean isVisible, String initialImg) {

	        m_pButtonImgChnagSize = 0;
	        m_pButtonCurrentImgIndex = 0;
	        m_pIsVisible = true;

	        m_pButtonId = buttonId;
	        m_pButttonData = buttonData;
	        m_pButtonImgChnagSize = buttonImgSize;
	        m_pButtonImgSrc = new String[m_pButtonImgChnagSize];
	        m_pIsVisible = isVisible;
	        m_pInitialImg = initialImg;
	    }

	    public void setCurrentIndex(int value) {
	        m_pButtonCurrentImgIndex = value;
	    }

	    public void setVisible(boolean isVisibled) {
	        m_pIsVisible = isVisibled;
	    }
	}

}
