/*
 * Draws three signed values (foreign, institution, individual) as bars around a horizontal center
 * line: red rising above it when positive, blue dropping below it otherwise. ReceiveData stores a
 * new set and calls invalidate so onDraw repaints, and the sentinel keeps the view blank until the
 * first set arrives.
 */
package axis.custom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

public class BongInvestorView extends View {
	private float	m_iForeign;
	private float	m_iInstitution;
	private float	m_iIndividual;
	private Paint m_paintRed;
	private Paint m_paintBlue;
	private Paint m_paintGray;
	private Paint m_paintGrid;
	
	public BongInvestorView(Context context) {
		super(context);
		
		setFocusable(true);
		
		// -9999999 marks "no data yet"; onDraw tests only m_iIndividual because all three are
		// always assigned together.
		m_iForeign = m_iInstitution = m_iIndividual = -9999999;

		m_paintRed = new Paint();
		m_paintRed.setColor(Color.RED);
		m_paintBlue = new Paint();
		m_paintBlue.setColor(Color.BLUE);
		m_paintGray = new Paint();
		m_paintGray.setColor(0x608F8F8F);
		
		m_paintGrid = new Paint(m_paintGray);
		m_paintGrid.setPathEffect(new DashPathEffect(new float[] { 10, 10, 10, 10 }, 1 ));
	}
	
	public void ReceiveData(int iIndividual, int iInstitution, int iForeign)
	{
		// An all-zero update is ignored, so the previous bars stay on screen.
		if(iIndividual==0 && iInstitution==0 && iForeign==0) return;
		
		m_iIndividual = iIndividual;
		m_iInstitution = iInstitution;
		m_iForeign = iForeign;
		
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(m_iIndividual!=-9999999)
		{
			int iForeignCenterX = getLeft() + getWidth()/5;
			int iInstitutionCenterX = getLeft() + getWidth()*2/4;
			int iIndividualCenterX = getLeft() + getWidth()*4/5;
			int iCY = (getTop() + getBottom())/2;
			int iGapX = getWidth()/12;
			int iGapY = (getTop() + getBottom())/20;
			
			canvas.drawColor(Color.WHITE);
			canvas.drawLine(iForeignCenterX, getTop(), iForeignCenterX, getBottom(), m_paintGrid);
			canvas.drawLine(iInstitutionCenterX, getTop(), iInstitutionCenterX, getBottom(), m_paintGrid);
			canvas.drawLine(iIndividualCenterX, getTop(), iIndividualCenterX, getBottom(), m_paintGrid);
			
			canvas.drawLine(getLeft(), iCY, getRight(), iCY, m_paintGray);
			// The largest magnitude sets the scale: for 100, -50 and 20 with iCY 200 and iGapY 20,
			// foreign's top is 200-100*180/100=20 and institution's edge is 200+90=290, below
			// center.
			int iValue = (int) Math.max(Math.max(Math.abs(m_iForeign), Math.abs(m_iInstitution)),Math.abs(m_iIndividual));
			// Guards the divisions below against zero.
			if(iValue==0) return;
			
			// The long cast keeps value*(iCY-iGapY) from overflowing int before dividing; a zero
			// value takes the blue branch with zero height.
			if(m_iForeign>0)
				canvas.drawRect(iForeignCenterX - iGapX, iCY, iForeignCenterX + iGapX, iCY-((long)m_iForeign)*(iCY-iGapY)/iValue, m_paintRed);
			else
				canvas.drawRect(iForeignCenterX - iGapX, iCY, iForeignCenterX + iGapX, iCY-((long)m_iForeign)*(iCY-iGapY)/iValue, m_paintBlue);
			if(m_iInstitution>0)
				canvas.drawRect(iInstitutionCenterX - iGapX, iCY, iInstitutionCenterX + iGapX, iCY-((long)m_iInstitution)*(iCY-iGapY)/iValue, m_paintRed);
			else
				canvas.drawRect(iInstitutionCenterX - iGapX, iCY, iInstitutionCenterX + iGapX, iCY-((long)m_iInstitution)*(iCY-iGapY)/iValue, m_paintBlue);
			if(m_iIndividual>0)
				canvas.drawRect(iIndividualCenterX - iGapX, iCY, iIndividualCenterX + iGapX, iCY-((long)m_iIndividual)*(iCY-iGapY)/iValue, m_paintRed);
			else
				canvas.drawRect(iIndividualCenterX - iGapX, iCY, iIndividualCenterX + iGapX, iCY-((long)m_iIndividual)*(iCY-iGapY)/iValue, m_paintBlue);
		
		}
	}
}
