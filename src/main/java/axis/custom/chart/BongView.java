/*
 * Draws one price bar as a candlestick, either horizontally or vertically. ReceiveData stores
 * open, high, low and close, widens high and low to include the open, and calls invalidate. onDraw
 * then scales the prices in one of two ways. If both upper and lower bounds were given,
 * drawOriginalBong scales against them. If the bounds are -1, onDraw scales against the bar's own
 * low-to-high range, so the wicks reach both edges. The body and wicks are red when the close is
 * above the open and blue when it is below; black marks a flat bar.
 */
package axis.custom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class BongView extends View
{
	/**
	 * -1 in m_fStart means no data has arrived yet, and onDraw then draws nothing.
	 */
	private float m_fStart, m_fHigh, m_fClose, m_fLow;
	/**
	 * Both bounds must be something other than -1 for onDraw to use drawOriginalBong; otherwise
	 * the bar is scaled to its own range.
	 */
	private float m_fUpper, m_fLower; // 차트의 상단 및 하단 가격
	/**
	 * Any value other than the two constants makes onDraw draw nothing.
	 */
	private int m_nOrientation; // 0 : 가로, 1 : 세로
	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL = 1;
	private Paint m_paintRed, m_paintBlack, m_paintBlue;	

	public BongView(Context context)
	{
		super(context);		
		// 포커스 부여
		setFocusable(true);
		// 색상 설정
		m_paintRed = new Paint();
		m_paintRed.setColor(Color.RED);
		m_paintRed.setStrokeWidth(2.F);
		m_paintBlack = new Paint();
		m_paintBlack.setColor(Color.BLACK);
		m_paintBlack.setStrokeWidth(2.F);
		m_paintBlue = new Paint();
		m_paintBlue.setColor(0xFF518AFF);
		m_paintBlue.setStrokeWidth(2.F);
		// 초기화
		m_fStart = m_fHigh = m_fClose = m_fLow = m_fUpper = m_fLower = -1.f;
		m_nOrientation = ORIENTATION_HORIZONTAL;
	}

	/**
	 * Resets the bounds to -1, so the next draw scales the bar to fill the view.
	 */
	public void ReceiveData(float fStart, float fHigh, float fLow, float fClose)
	{
		m_fStart = fStart;
		m_fHigh = fHigh;
		m_fClose = fClose;
		m_fLow = fLow;
		m_fUpper = m_fLower = -1.f;
		// 시가를 포함시킨다.
		m_fLow = Math.min(m_fLow, m_fStart);
		m_fHigh = Math.max(m_fHigh, m_fStart);
		// 다시 그리기 시작
		invalidate();
	}
	
	/**
	 * Same as the four-argument form, but keeps the caller's bounds, so bars given equal bounds
	 * are drawn on one shared scale.
	 */
	public void ReceiveData(float fStart, float fHigh, float fLow, float fClose, float fUpper, float fLower)
	{
		m_fStart = fStart;
		m_fHigh = fHigh;
		m_fClose = fClose;
		m_fLow = fLow;
		m_fUpper = fUpper;
		m_fLower = fLower;
		// 시가를 포함시킨다.
		m_fLow = Math.min(m_fLow, m_fStart);
		m_fHigh = Math.max(m_fHigh, m_fStart);
		// 다시 그리기 시작
		invalidate();
	}
	
	/**
	 * Converts each price to a pixel offset along the view's width or height with (price - lower)
	 * * size / (upper - lower). It then draws the wicks, the body and their color from those
	 * offsets.
	 */
	protected void drawOriginalBong(Canvas canvas)
	{
		if (m_nOrientation == ORIENTATION_HORIZONTAL)
		{
			int nWidth = getWidth();
			int nX = (getLeft() + getRight()) / 2;

			// 고가와 저가가 같으면 선 하나만 그린다
			if (m_fHigh == m_fLow)
			{
				canvas.drawLine(nX, getTop(), nX, getBottom(), m_paintBlack);
				return;
			}

			// 나머지 그리기 시작
			int nHigh = (int)((m_fHigh - m_fLower) * (float)nWidth / (m_fUpper - m_fLower));
			int nLow = (int)((m_fLow - m_fLower) * (float)nWidth / (m_fUpper - m_fLower));
			int nStart = (int)((m_fStart - m_fLower) * (float)nWidth / (m_fUpper - m_fLower));
			int nClose = (int)((m_fClose - m_fLower) * (float)nWidth / (m_fUpper - m_fLower));
			int nY = (getBottom() + getTop()) / 2;

			// The comparison uses the truncated pixel values, so an open and close that fall in
			// the same pixel are drawn as a flat black bar.
			if (nStart > nClose)
			{
				// 음봉
				canvas.drawLine(getLeft() + nLow, nY, getLeft() + nClose, nY, m_paintBlue);
				canvas.drawLine(getLeft() + nStart, nY, getLeft() + nHigh, nY, m_paintBlue);
				canvas.drawRect(getLeft() + nClose, getTop(), getLeft() + nStart, getBottom(), m_paintBlue);
			}
			else if (nStart == nClose)
			{
				// 보합
				canvas.drawLine(getLeft() + nLow, nY, getLeft() + nHigh, nY, m_paintBlack);
				canvas.drawLine(getLeft() + nStart, getTop(), getLeft() + nStart, getBottom(), m_paintBlack);
			}
			else
			{
				// 양봉
				canvas.drawLine(getLeft() + nLow, nY, getLeft() + nStart, nY, m_paintRed);
				canvas.drawLine(getLeft() + nClose, nY, getLeft() + nHigh, nY, m_paintRed);
				canvas.drawRect(getLeft() + nStart, getTop(), getLeft() + nClose, getBottom(), m_paintRed);
			}
		}
		else if (m_nOrientation == ORIENTATION_VERTICAL)
		{
			int nX = (getLeft() + getRight()) / 2;
			int nY = (getBottom() + getTop()) / 2;
			int nHeight = getHeight();

			// 고가와 저가가 같으면 선 하나만 그린다
			if (m_fHigh == m_fLow)
			{
				canvas.drawLine(getLeft(), nY, getRight(), nY, m_paintBlack);
				return;
			}
			
			// 나머지 그리기 시작
			int nHigh = (int)((m_fHigh - m_fLower) * (float)nHeight / (m_fUpper - m_fLower));
			int nLow = (int)((m_fLow - m_fLower) * (float)nHeight / (m_fUpper - m_fLower));
			int nStart = (int)((m_fStart - m_fLower) * (float)nHeight / (m_fUpper - m_fLower));
			int nClose = (int)((m_fClose - m_fLower) * (float)nHeight / (m_fUpper - m_fLower));

			if (nStart > nClose)
			{
				// 음봉
				canvas.drawLine(nX, getBottom() - nLow, nX, getBottom() - nClose, m_paintBlue);
				canvas.drawLine(nX, getBottom() - nStart, nX, getBottom() - nHigh, m_paintBlue);
				canvas.drawRect(getLeft(), getBottom() - nStart, getRight(), getBottom() - nClose, m_paintBlue);
			}
			else if (nStart == nClose)
			{
				// 보합
				canvas.drawLine(nX, getBottom() - nLow, nX, getBottom() - nHigh, m_paintBlack);
				canvas.drawLine(getLeft(), getBottom() - nStart, getRight(), getBottom() - nStart, m_paintBlack);
			}
			else
			{
				// 양봉
				canvas.drawLine(nX, getBottom() - nLow, nX, getBottom() - nStart, m_paintRed);
				canvas.drawLine(nX, getBottom() - nClose, nX, getBottom() - nHigh, m_paintRed);
				canvas.drawRect(getLeft(), getBottom() - nClose, getRight(), getBottom() - nStart, m_paintRed);
			}			
		}		
	}
	
	public int getOrientation()
	{
		return m_nOrientation;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Both branches first skip drawing when no data has arrived, then hand off to
		// drawOriginalBong when bounds exist, and only otherwise draw the self-scaled bar.
		if (m_nOrientation == ORIENTATION_HORIZONTAL)
		{
			int nWidth;

			// 데이터가 들어오지 않았으면 예외처리
			if (m_fStart == -1.f)
				return;

			// 배경 채우기
			canvas.drawColor(0x00E7EAF1);

			// 원본 차트 그리기
			if (m_fUpper != -1.f && m_fLower != -1.f)
			{
				drawOriginalBong(canvas);
				return;
			}

			// 변환 차트 그리기
			nWidth = getWidth();
			int nX = (getLeft() + getRight()) / 2;

			// 고가와 저가가 같으면 선 하나만 그린다
			if (m_fHigh == m_fLow)
			{
				canvas.drawLine(nX, getTop(), nX, getBottom(), m_paintBlack);
				return;
			}

			// 나머지 그리기 시작
			int nStart = (int)((m_fStart - m_fLow) * (float)nWidth / (m_fHigh - m_fLow));
			int nClose = (int)((m_fClose - m_fLow) * (float)nWidth / (m_fHigh - m_fLow));
			int nY = (getBottom() + getTop()) / 2;

			if (nStart > nClose)
			{
				// 음봉
				canvas.drawLine(getLeft(), nY, getLeft() + nClose, nY, m_paintBlue);
				// Here the high and low map to the full width, so the wicks simply run to
				// getLeft() and getRight().
				canvas.drawLine(getLeft() + nStart, nY, getRight(), nY, m_paintBlue);
				canvas.drawRect(getLeft() + nClose, getTop(), getLeft() + nStart, getBottom(), m_paintBlue);
			}
			else if (nStart == nClose)
			{
				// 보합
				canvas.drawLine(getLeft(), nY, getRight(), nY, m_paintBlack);
				canvas.drawLine(getLeft() + nStart, getTop(), getLeft() + nStart, getBottom(), m_paintBlack);
			}
			else
			{
				// 양봉
				canvas.drawLine(getLeft(), nY, getLeft() + nStart, nY, m_paintRed);
				canvas.drawLine(getLeft() + nClose, nY, getRight(), nY, m_paintRed);
				canvas.drawRect(getLeft() + nStart, getTop(), getLeft() + nClose, getBottom(), m_paintRed);
			}
		}
		else if (m_nOrientation == ORIENTATION_VERTICAL)
		{
			int nHeight;

			// 데이터가 들어오지 않았으면 예외처리
			if (m_fStart == -1.f)
				return;

			// 배경 채우기
			canvas.drawColor(0x00E7EAF1);

			// 원본 차트 그리기
			if (m_fUpper != -1.f && m_fLower != -1.f)
			{
				drawOriginalBong(canvas);
				return;
			}

			// 변환 차트 그리기
			nHeight = getHeight();
			int nX = (getLeft() + getRight()) / 2;
			int nY = (getBottom() + getTop()) / 2;

			// 고가와 저가가 같으면 선 하나만 그린다
			if (m_fHigh == m_fLow)
			{
				canvas.drawLine(getLeft(), nY, getRight(), nY, m_paintBlack);
				return;
			}

			// 나머지 그리기 시작
			int nStart = (int)((m_fStart - m_fLow) * (float)nHeight / (m_fHigh - m_fLow));
			int nClose = (int)((m_fClose - m_fLow) * (float)nHeight / (m_fHigh - m_fLow));

			if (nStart > nClose)
			{
				// 음봉
				canvas.drawLine(nX, getBottom(), nX, getBottom() - nClose, m_paintBlue);
				canvas.drawLine(nX, getBottom() - nStart, nX, getTop(), m_paintBlue);
				canvas.drawRect(getLeft(), getBottom() - nStart, getRight(), getBottom() - nClose, m_paintBlue);
			}
			else if (nStart == nClose)
			{
				// 보합
				canvas.drawLine(nX, getBottom(), nX, getTop(), m_paintBlack);
				canvas.drawLine(getLeft(), getBottom() - nStart, getRight(), getBottom() - nStart, m_paintBlack);
			}
			else
			{
				// 양봉
				canvas.drawLine(nX, getBottom(), nX, getBottom() - nStart, m_paintRed);
				canvas.drawLine(nX, getBottom() - nClose, nX, getTop(), m_paintRed);
				canvas.drawRect(getLeft(), getBottom() - nClose, getRight(), getBottom() - nStart, m_paintRed);
			}
		}
	}
	
	/**
	 * Does not call invalidate, so the new orientation only appears at the next redraw.
	 */
	public void setOrientation(int nOrientation)
	{
		m_nOrientation = nOrientation;
	}

	
}
