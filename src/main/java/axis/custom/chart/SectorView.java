/*
 * Paints a ring chart on a solid background: one wedge per sector, a background-coloured disc over
 * the middle, and each sector's name with its percentage below it. The SectorData objects passed
 * in are written to in place, ratio and angles first and label coordinates later, and onDraw reads
 * those fields back. Paints are made in the constructor and recoloured by initView; DestroyChart
 * sets them to null, while initView, onLayout and onDraw all use them.
 */
package axis.custom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

/**
 * Ring chart. receiveSectorData turns volumes into angles, onLayout fixes the geometry and label
 * positions for each new size or data, and onDraw only paints what those two stored.
 */
public class SectorView extends View
{
	private int m_nBackGroundColor = 0xffeeeeee;
	private Paint m_paintBackGround = null;
	
	private int m_nTextColor = 0xffffffff;
	private Paint m_paintText = null;
	/**
	 * Text size in pixels; onDraw also uses it as the gap between a sector's name and its
	 * percentage.
	 */
	private int m_nTextSize = 18;
	
	private boolean m_bInitLayout = false;
	
	private int m_nCenterX = 0;
	private int m_nCenterY = 0;
	private int m_nOutSideLength = 0;
	private int m_nInSideLength  = 0;
	private int m_nTextLength    = 0;
	private RectF m_rectfSector = null;
	
	private SectorData[] m_arrSectorData;
	private float m_fTotalVolume = 0;
	
	public SectorView(Context context) 
	{
		super(context);
		
		m_paintBackGround = new Paint();
		m_paintBackGround.setColor(m_nBackGroundColor);
		m_paintBackGround.setAntiAlias(true);
		
		// 텍스트에 사용할 폰트 설정.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/ARIAL.TTF");
		
		m_paintText = new Paint();
		m_paintText.setColor(m_nTextColor);
		m_paintText.setTextSize(m_nTextSize);
		m_paintText.setAntiAlias(true);
		m_paintText.setTypeface(tf);
	}
	
	/**
	 * 항목들을 파괴하는 함수.
	 */
	public void DestroyChart()
	{
		m_paintBackGround = null; 
		m_paintText       = null;
	}
	
	/**
	 * 초기 화면 설정을 위한 함수. (수정된 초기 배경색, 텍스트 색)
	 * 
	 * @param nBackGroundColor 		- 배경색
	 * @param nTextColor			- 텍스트 색
	 */
	public void initView(int nBackGroundColor, int nTextColor)
    {
		m_nBackGroundColor = nBackGroundColor;
		m_paintBackGround.setColor(m_nBackGroundColor);
		
		m_nTextColor = nTextColor;
		m_paintText.setColor(m_nTextColor);
    }
	
	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		canvas.drawColor(m_nBackGroundColor);
		
		// Until receiveSectorData has run, only the background is painted.
		if (m_arrSectorData == null)	return;
		
		// 바탕 채우기.
		Paint paintSector = new Paint();
		paintSector.setAntiAlias(true);
		for(int i = 0; i < m_arrSectorData.length; i++)
		{
			paintSector.setColor(m_arrSectorData[i].m_nColor);
			// With useCenter true each wedge reaches the centre; the disc drawn next covers the
			// inner part, which leaves a ring.
			canvas.drawArc(m_rectfSector, m_arrSectorData[i].m_fStartAngle, m_arrSectorData[i].m_fSweepAngle, 
					true, paintSector);
		}
		
		// 안쪽 글씨 부분 그리고 채우기.
		int nWhiteCircle_In_LineLength = m_nInSideLength; 
		canvas.drawCircle(m_nCenterX, m_nCenterY, nWhiteCircle_In_LineLength, m_paintBackGround);

		String strNameAndRatio = new String();
		
		for(int i = 0; i < m_arrSectorData.length; i++)
		{
			String strTemp = String.format("%s", m_arrSectorData[i].m_strName);
			
			canvas.drawText(strTemp, (m_arrSectorData[i].m_fTextPosX), (m_arrSectorData[i].m_fTextPosY), 
					m_paintText);
			
			// 퍼센트.
			String strTemp2 = String.format("%.1f%%", m_arrSectorData[i].m_fRatio * 100.f);
			
			// The percentage sits one text height below the name at the same X, so it starts where
			// the name starts instead of being centred; a ratio of 0.25 prints as 25.0%.
			canvas.drawText(strTemp2, m_arrSectorData[i].m_fTextPosX, 
					m_arrSectorData[i].m_fTextPosY + m_paintText.getTextSize(), m_paintText);
		}
		
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
	{
		super.onLayout(changed, left, top, right, bottom);
		
		// Geometry and label positions are computed again only when the size changed or new data
		// came in.
		if (m_bInitLayout && !changed)		return;

		// 메인 뷰 길이와 높이를 구한다.
		Rect rcWindow = new Rect(getLeft(), getTop(), getRight(), getBottom());
		int nWidth  = rcWindow.width();
		int nHeight = rcWindow.height();

		// 센터 위치 구하기. 
		m_nCenterX = nWidth / 2;
		m_nCenterY = nHeight / 2;

		int nMinimSideValue = nWidth > nHeight ? nHeight : nWidth;
		// Compound division by a float truncates back to int: a 500-pixel side gives 250, a
		// 301-pixel side gives 150.
		nMinimSideValue /= 2.f;

		// Integer division runs before the multiply: a half-side of 250 gives radii 200, 50 and
		// 125, and a half-side under 10 makes all three zero.
		m_nOutSideLength = nMinimSideValue / 10 * 8;
		m_nInSideLength  = nMinimSideValue / 10 * 2;
		m_nTextLength    = nMinimSideValue / 10 * 5;

		m_rectfSector = new RectF(m_nCenterX - m_nOutSideLength, m_nCenterY - m_nOutSideLength,
				m_nCenterX + m_nOutSideLength, m_nCenterY + m_nOutSideLength);

		if (m_arrSectorData != null)
		{
			for(int i = 0; i < m_arrSectorData.length; i++)
			{
				// The label goes at the wedge's mid-angle, in the same clockwise-from-3-o'clock
				// degrees that drawArc uses, and screen Y grows downward. For a first sector with
				// ratio 0.25 the mid-angle is -45, so radius 125 puts the point near (cx+88,
				// cy-88).
				double dbPosAngle = (double)(m_arrSectorData[i].m_fStartAngle + m_arrSectorData[i].m_fSweepAngle / 2);
				
				dbPosAngle = (float)(dbPosAngle * Math.PI / 180.f);
				
				m_arrSectorData[i].m_fTextPosX = (float)(m_nCenterX + (m_nTextLength * Math.cos(dbPosAngle)));
				// Moves left by half the name's width so the name is centred on the label point.
				m_arrSectorData[i].m_fTextPosX -= m_paintText.measureText(m_arrSectorData[i].m_strName) * 0.5f;
				
				m_arrSectorData[i].m_fTextPosY = (float)(m_nCenterY + (m_nTextLength * Math.sin(dbPosAngle)));
			}
		}

		m_bInitLayout = true;
	}

	public void receiveSectorData(SectorData[] datas)
    {
		m_arrSectorData = datas;

		m_fTotalVolume = 0.f;
		
		for(int i = 0; i < m_arrSectorData.length; i++)
		{
			m_fTotalVolume += m_arrSectorData[i].m_fVolume;
		}
		
		for(int i = 0; i < m_arrSectorData.length; i++)
		{
			// Volumes 1 and 3 give a total of 4, ratios 0.25 and 0.75, sweeps 90 and 270, and
			// start angles -90 and 0, so each wedge begins where the one before it ends.
			m_arrSectorData[i].m_fRatio      = m_arrSectorData[i].m_fVolume / m_fTotalVolume;
			m_arrSectorData[i].m_fSweepAngle = 360 * (m_arrSectorData[i].m_fRatio);
			
			// 시작 각 구하기.
			if (i == 0)	// 처음 신호라면.
				m_arrSectorData[i].m_fStartAngle = -90.f;	// 12시방향부터 시작.
			else
		    	m_arrSectorData[i].m_fStartAngle = (m_arrSectorData[i - 1].m_fStartAngle + 
				    	m_arrSectorData[i - 1].m_fSweepAngle);
		}
		m_bInitLayout = false;
		// requestLayout starts a layout pass, and the cleared flag makes onLayout work out
		// positions again for the new angles.
		requestLayout();
    }
}
