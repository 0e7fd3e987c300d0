/*
 * Shows a combo box's item list as a translucent, untitled popup window next to a parent view. The
 * constructor stores the item rectangle, insets, row limit and texts, prepares the paints and
 * screen margin, and registers for the local "rotateevent" broadcast. The setters then set colors,
 * fonts and images, and createDialog sizes, places and shows the window. The scroll container,
 * content view and scroll task read this dialog's package fields directly. A tap writes the
 * selected index and the changed flag back here, and callers read them through the two getters.
 */
package axis.form.objects.combo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AxComboDialog extends Dialog {

	private static final float LINE_THICK = 1;
	private static final float OUTLINE_THICK = 2;
	
	private AxisImageManager m_Imanager = null;
	private View m_pParent = null;
	/**
	 * Created in createDialog, so it stays null until the popup is first built.
	 */
	axComboScroll m_svDialog = null;
	/**
	 * Starts as the size of one item rectangle; createDialog replaces both with the popup's size.
	 */
	int m_nWidth = 0;
	int m_nHeight = 0;
	/**
	 * One item's rectangle relative to the parent view: its height is the row height, and its left
	 * and bottom place the popup.
	 */
	Rect m_rect = null;
	int m_nVisibleCount = 0;  // 最多显示项数
	int m_nSelectedIndex = 0; // 当前选中项

	/**
	 * Set to true only by a tap that moves the selection; cleared on each createDialog.
	 */
	boolean m_bSelectChanged = false;
	
	String[] m_arrText = null;
	
	Rect m_rectInsets = null;
	float m_fLineThick = 0;
	float m_fOutLineThick = 0;
	Paint m_paintText = null;
	Paint m_paintLine = null;
	Paint m_paintSelect = null;
	Paint m_paintOutLine = null;

	int m_nBackColor = 0;
	Drawable m_drawableBack = null;
	Drawable m_drawableNormalItem = null;
	Drawable m_drawableSelectItem = null;
	
	private float m_fMargin = 0;
	
	int m_nAlign = 1;
	int m_nFontStyle = Typeface.NORMAL;
	
    /**
     * Applied only when a background color is set, so setAlpha must come before setBackgroundColor
     * and setSelectedItemBackgroundColor.
     */
    private int m_nAlpha = 100;	// 透明度
	
	/**
	 * Built at field initialisation so it already exists when the constructor registers it.
	 */
	BroadcastReceiver m_msgReceiver = new RotateReceiver(this);

	public AxComboDialog(View pParent, Rect rect,
			Rect rectInsets, int nVisibleCount, String[] arrText) {
		super(pParent.getContext(), android.R.style.Theme_Translucent_NoTitleBar); // 半透明无标题
		setCanceledOnTouchOutside(true); // 点外面可关闭弹出框
		m_pParent = pParent;
		m_rectInsets = rectInsets;
		m_fLineThick = LINE_THICK;
		m_fOutLineThick = OUTLINE_THICK;
		m_nVisibleCount = nVisibleCount;
		m_arrText = arrText;
		m_rect = rect;
		m_nWidth = rect.width();
		m_nHeight = rect.height();
		
		// 画笔初始化
		m_paintText = new Paint();
		m_paintText.setAntiAlias(true);

		m_paintLine = new Paint();
		m_paintLine.setColor(0xFF999999);
		m_paintLine.setStrokeWidth(m_fLineThick);

		m_paintSelect = new Paint();

		m_paintOutLine = new Paint();
		m_paintOutLine.setStrokeWidth(m_fOutLineThick);
		m_paintOutLine.setColor(Color.BLACK);

		// 初始化图片管理
		if (m_Imanager == null) {
			m_Imanager = new AxisImageManager();
		}
		
		// 获取四周留白边距
		m_fMargin = getContext().getResources().getConfiguration().orientation 
				!= Configuration.ORIENTATION_LANDSCAPE ? 
				AxisLayout.sharedLayout().convertToWidth(
						AxisLayout.sharedLayout().getContentMargin(AxisLayout.AxClassType.axCombo)) : 
				AxisLayout.sharedLayout().convertToHeight(
						AxisLayout.sharedLayout().getContentMargin(AxisLayout.AxClassType.axCombo));
		
		// 注册横竖屏切换广播
		try{
			// A failed registration is ignored; free and the content view's release and cancel
			// handling unregister it.
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(m_msgReceiver, new IntentFilter(
					"rotateevent"));
		}
        catch(Exception e)
        {

        }
	}

	// 创建下拉框
	public void createDialog() {
		// 初始化下拉框内容
		m_svDialog = new axComboScroll(this,getContext());
		// Height is the row height times the smaller of item count and visible count: rows of 40,
		// 12 items and 5 visible give 200.
		if (m_arrText.length < m_nVisibleCount) {
			m_nHeight = m_rect.height()*m_arrText.length;
		} else {
			m_nHeight = m_rect.height()*m_nVisibleCount;
		}
		// Kept across loop passes, so a null entry reuses the previous item's measured width.
		float textWidth = 0;
		// 按照文字最大宽度确定下拉框宽度
		int nScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		int nScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
		int nId = getContext().getResources().getIdentifier("status_bar_height",
                "dimen", "android");
   		int statusBarHeight = 0;
   		statusBarHeight = getContext().getResources().getDimensionPixelSize(nId);
   		
   		// Caps the height at the screen minus the status bar and a margin above and below: 1920,
   		// 60 and 20 give 1820, and the remaining rows scroll.
   		if (m_nHeight > (nScreenHeight - statusBarHeight) - m_fMargin*2){
   			m_nHeight = (int) ((nScreenHeight - statusBarHeight) - m_fMargin*2);
   		}
		// Widens the popup to the widest text plus left and right insets, never below the item
		// width and never past the screen width.
		for (int i = 0; i < m_arrText.length; i++) {
			if (m_arrText[i] != null) {
				textWidth = m_paintText.measureText(m_arrText[i])
					+ m_rectInsets.left + m_rectInsets.right;
			}
			if (textWidth > m_nWidth) {
				if (textWidth > nScreenWidth) {
					m_nWidth = nScreenWidth;
				} else {
					m_nWidth = (int) textWidth;
				}
			}
		}

		// The content view is the scroll view's only child; axComboScroll.onLayout gives it the
		// full height of all rows.
		axComboContent svContent = new axComboContent(this, getContext());
		m_svDialog.addView(svContent);
		// Posted so it runs after layout, when the scroll view has content to scroll.
		m_svDialog.post(new ScrollToSelected(this, 
				nScreenHeight, statusBarHeight));
		setContentView(m_svDialog);

		// 设置下拉框宽高
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = m_nWidth;
		lp.height = m_nHeight;
		// Top-left gravity makes lp.x and lp.y absolute offsets from the screen's top-left corner.
		lp.gravity = Gravity.TOP | Gravity.LEFT;

		// 获取父容器在屏幕中的位置和大小
		int[] location = new int[2];
		m_pParent.getLocationOnScreen(location);
		
		// 设置位置（超出屏幕右侧时距右边留10个像素）
		if ((location[0] + m_rect.left + m_nWidth + 10) > nScreenWidth) {
			// Screen 1080, width 400, parent at x 700: 700 plus 400 plus 10 exceeds 1080, so x
			// becomes 670.
			lp.x = nScreenWidth - m_nWidth - 10;
		} else {
			lp.x = location[0] + m_rect.left;
		}
		// A popup capped to full height is pinned just under the status bar plus the margin.
		if (m_nHeight >= (nScreenHeight - statusBarHeight) - m_fMargin*2){
			lp.y = (int) (statusBarHeight + m_fMargin);
		}else{
			// 父容器底端离屏幕底部间隔小于下拉框高度，则下拉框放在父容器上方
			if ((location[1] + m_rect.bottom + m_nHeight) > nScreenHeight - statusBarHeight) {
				// Placed above the parent. If that would rise past the status bar and top margin, it
				// is pinned at the top instead.
				if (((location[1]
					- m_nHeight - m_fMargin))< statusBarHeight + m_fMargin)
				{
					lp.y = (int) (statusBarHeight + m_fMargin);
				}else{
					lp.y = (int) (location[1] - m_nHeight - m_fMargin);
				}
			} else {
				// Room below, so it opens under the item, one margin below its bottom edge.
				lp.y = (int) (location[1] + m_rect.bottom + m_fMargin);
			}
		}

		// Cleared so that a reopened popup reports a change only for a new tap.
		m_bSelectChanged = false;

		getWindow().setAttributes(lp);
		show();
		
	}
	/**
	 * Called by RotateReceiver when the screen rotates; dismisses, drops references, releases
	 * loaded images, and ignores any error from unregistering.
	 */
	public void free()
	{
		dismiss();
		m_arrText = null;
		m_paintLine = null;
		m_paintOutLine = null;
		m_paintSelect = null;
		m_paintText = null;
		m_rect = null;
		m_svDialog = null;
		m_pParent = null;
		m_Imanager.release();
		try{
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(m_msgReceiver);
		}
        catch(Exception e)
        {

        }
	}
	
	public int getSelectedIndex() {
		return m_nSelectedIndex;
	}

	public boolean getSelectionChanged() {
		return m_bSelectChanged;
	}

	public void setAlpha(int nAlpha) {
		m_nAlpha = nAlpha;
	}
	
	public void setBackgroundColor(long color) {
		// The long color is combined with the current alpha by AxisColor before it is stored as an
		// int.
		m_nBackColor = (int) AxisColor.getColor(color, m_nAlpha);
	}

	/**
	 * Images are loaded through the image manager from AxisEnvironments.sdHomePath.
	 */
	public void setBackgroundImage(String strImageName) {
		m_drawableBack = null;
		m_drawableBack = m_Imanager.getImage(getContext(),
				AxisEnvironments.sdHomePath, strImageName);
	}

	public void setFont(String strFontName, int nStyle, int nAlign) {
		m_nAlign = nAlign;
		m_nFontStyle = nStyle;
		
		Typeface typeface = AxisFont.getInstance().getFont(strFontName, nStyle, 0);
		m_paintText.setTypeface(typeface);
	}

	public void setFontSize(float size) {
		m_paintText.setTextSize(size);
	}

	/**
	 * Also derives the pressed image name: "item.9.png" becomes "item_dn.9.png" and "item.png"
	 * becomes "item_dn.png". If none loads, the normal image is used for selected rows too.
	 */
	public void setItemBackgroundImage(String strImageName) {
		m_drawableNormalItem = null;
		m_drawableNormalItem = m_Imanager.getImage(getContext(),
				AxisEnvironments.sdHomePath, strImageName);
		// 查找对应的选中图片
		String filepathMatch = null;
		if (strImageName.contains(".9.png") && strImageName.length() > 6) {
			filepathMatch = strImageName.substring(0, strImageName.length() - 6) + "_dn.9.png";
		}
		else if (strImageName.length() > 4) {
			filepathMatch = strImageName.substring(0, strImageName.length() - 4) + "_dn.png";
		}
		m_drawableSelectItem = null;
		m_drawableSelectItem = m_Imanager.getImage(getContext(),
				AxisEnvironments.sdHomePath, filepathMatch);
		if (m_drawableSelectItem == null) {
			m_drawableSelectItem = m_drawableNormalItem;
		}

	}

	public void setLineColor(int color) {
		m_paintLine.setColor(color);
	}

	public void setSelectedIndex(int nIndex) {
		m_nSelectedIndex = nIndex;
	}

	public void setSelectedItemBackgroundColor(long color) {
		// Uses the alpha set at the time of this call; later setAlpha calls do not change it.
		m_paintSelect.setColor((int)AxisColor.getColor(color, m_nAlpha));
	}

	/**
	 * Replaces the image derived by setItemBackgroundImage, so it must be called after that method
	 * to take effect.
	 */
	public void setSelectedItemBackgroundImage(String strImageName) {
		m_drawableSelectItem = null;
		m_drawableSelectItem = m_Imanager.getImage(getContext(),
				AxisEnvironments.sdHomePath, strImageName);
	}

	public void setTextColor(int color) {
		m_paintText.setColor(color);
	}
	
}
