/*
 * Draws the popup's rows and turns taps into selections. onDraw paints the background over the
 * visible window, then each row's normal or highlighted background, text and separator, then a
 * border. onTouchEvent finds a row by dividing the touch y by the row height. Both read the owning
 * dialog's fields directly. A completed tap writes the selection and changed flag back before the
 * popup is dismissed.
 */
package axis.form.objects.combo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import axis.form.util.ObjectUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 组合框列表
 */
class axComboContent extends View {
	final AxComboDialog dialog;
	/**
	 * Pressed row, or -1 when none; set on press and cleared on release or cancel.
	 */
	private int m_nClickedIndex = -1;

	/***
	 * 组合框列表框构造函数
	 * 
	 * @param axComboDialog 组合框弹出框
	 * @param context 上下文
	 */
	public axComboContent(AxComboDialog axComboDialog, Context context) {
		super(context);
		this.dialog = axComboDialog;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// This view spans every row, so the background and border follow the scroll offset to
		// cover only the visible part.
		float yStart = 0;
		if (dialog.m_svDialog != null) {
			yStart = dialog.m_svDialog.getScrollY();
		}
		float xEnd = dialog.m_nWidth;
		float yEnd = dialog.m_nHeight;
		// 绘制背景
		if (null == dialog.m_drawableBack) {
			canvas.drawColor(dialog.m_nBackColor);
		} else {
			dialog.m_drawableBack.setBounds(0, (int) yStart, dialog.m_nWidth, 
					(int) (yStart+yEnd));
			dialog.m_drawableBack.draw(canvas);
		}
		int nHeight = dialog.m_rect.height();
		float yCurrent = 0;
		for (int i = 0; i < dialog.m_arrText.length; i++) {
			// 绘制背景
			if (i == m_nClickedIndex || i == dialog.m_nSelectedIndex) {
				if (null != dialog.m_drawableSelectItem) {
					dialog.m_drawableSelectItem.setBounds(0, (int) yCurrent,
							dialog.m_nWidth, (int) (yCurrent + nHeight));
					dialog.m_drawableSelectItem.draw(canvas);
				} else {
					// The fill starts half a line below the row top so the separator stays
					// visible.
					canvas.drawRect(0, yCurrent + dialog.m_fLineThick / 2, xEnd,
							yCurrent + nHeight, dialog.m_paintSelect);
				}
			} else {
				if (null != dialog.m_drawableNormalItem) {
					dialog.m_drawableNormalItem.setBounds(0, (int) yCurrent, 
							dialog.m_nWidth, (int) (yCurrent + nHeight));
					dialog.m_drawableNormalItem.draw(canvas);
				}
			}
			// 绘制文字
			ObjectUtils.drawTextWithInset(
					canvas,
					dialog.m_paintText,
					dialog.m_arrText[i],
					0,
					yCurrent,
					dialog.m_nWidth,
					nHeight,
					dialog.m_rectInsets,
					dialog.m_nAlign,
					dialog.m_nFontStyle,
					false);
			// 绘制分割线
			if (i > 0) {
				// Separators sit at the top of every row except the first.
				canvas.drawLine(0, yCurrent, xEnd, yCurrent, dialog.m_paintLine);
			}
			yCurrent += nHeight;
		}
		// 绘制边框
		if (null == dialog.m_drawableBack) {
			// Each border line is inset by half its thickness so the whole stroke lands inside the
			// visible area.
			canvas.drawLine(0, yStart + dialog.m_fOutLineThick / 2, xEnd, yStart + dialog.m_fOutLineThick / 2,
					dialog.m_paintOutLine);
			canvas.drawLine(0, yStart + yEnd - dialog.m_fOutLineThick / 2, xEnd, yStart + yEnd - dialog.m_fOutLineThick / 2,
					dialog.m_paintOutLine);
			canvas.drawLine(dialog.m_fOutLineThick / 2, yStart, dialog.m_fOutLineThick / 2, yStart + yEnd,
					dialog.m_paintOutLine);
			canvas.drawLine(xEnd - dialog.m_fOutLineThick / 2, yStart, xEnd - dialog.m_fOutLineThick / 2,
					yStart + yEnd, dialog.m_paintOutLine);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = dialog.m_rect.height();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touch y is in this view's own coordinates, which include scrolled-off rows, so no
			// offset is needed: row 50 and y 260 give index 5.
			m_nClickedIndex = (int) event.getY() / height;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// The selection changes only when release lands on the pressed row and that row
			// differs from the current one.
			if (m_nClickedIndex == ((int) event.getY() / height) 
					&& m_nClickedIndex != dialog.m_nSelectedIndex) {
				dialog.m_nSelectedIndex = m_nClickedIndex;
				dialog.m_bSelectChanged = true;
			}
			m_nClickedIndex = -1;
			// Any release closes the popup, even one outside the rows.
			dialog.dismiss();
			try{
				LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dialog.m_msgReceiver);
			}
	        catch(Exception e)
	        {

	        }
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel, such as the scroll view taking over a drag, closes the popup only when the
			// press lay outside the rows.
			if (m_nClickedIndex < 0 || m_nClickedIndex >= dialog.m_arrText.length) {
				dialog.dismiss();
			}
			m_nClickedIndex = -1;
			try{
				LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dialog.m_msgReceiver);
			}
	        catch(Exception e)
	        {

	        }
			invalidate();
			break;
		default:
			break;
		}
		return false;
	}
}
