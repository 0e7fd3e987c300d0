/*
 * Shows a variable number of notice text labels inside a scroll view sized to the form box BOX0.
 * initialize builds the scroll view with a transparent frame layout inside and records BOX0's
 * parent, but attaches nothing yet. The script method setNoticeText swaps the scroll view in as
 * that parent's only child. It then resizes labels ctNotice1, ctNotice2 and onward to their line
 * counts, stacks each below the growth of those before it, and places the bxSpace box after them.
 * getObjectRect does the sizing and keeps the running offset in m_nModifyYpos.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import axis.common.AxisEvents.evArgs;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxRichEdit;
import axis.form.objects.axBox;

public class WithDrawView implements piAxisFormListener
{
	private final String BOX_NAME = "BOX0";
	private final String BOX_SPACE_NAME = "bxSpace";
	private final String LABEL_NOTICE_NAME = "ctNotice";
	/**
	 * This is the height of one text line before AxisLayout converts it to screen units.
	 */
	private final int LABEL_DEFAULT_LINE_HEIGHT = 30;
	
	private Context m_pContext;
	private AxisFormInterface m_pFormInterface;
	
	private ViewGroup m_vgRoot = null; 
	private ScrollView m_scrollView = null;
	private FrameLayout m_fLayout = null;
	
	/**
	 * Sum of the height changes applied so far during one setNoticeText call; it is reset to 0 at
	 * the start of each call.
	 */
	private int m_nModifyYpos = 0;
	
	public WithDrawView(Context context, AxisFormInterface pInterface)
	{
		m_pContext = context;
		m_pFormInterface = pInterface;
		
		m_pFormInterface.m_Listener = this;
		// 리스너 설정
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		
		// 초기화
		initialize();
	}
	
	/**
	 * Returns a rect with the same left and right, its top moved down by nTop, and its height set
	 * to the line count times 30 after conversion. It also adds this rect's height change to
	 * m_nModifyYpos, which affects only later calls because nTop was already passed in. Example
	 * with a one-to-one conversion: a 30-high label at top 100, given three lines and nTop 0,
	 * becomes 100 to 190, and the offset grows by 60.
	 */
	private Rect getObjectRect(Rect rect, int nTop, String sText)
	{
		Rect resizeRect = rect;
		
		// split drops trailing empty pieces but keeps inner ones, so "a\n" counts as 1 line,
		// "a\n\nb" as 3, and "" as 1.
		int nLine = sText.split("\n").length;
		
		// 줄 수에 맞춰 높이를 계산한다.
		int nHeight = (int) AxisLayout.sharedLayout().convertToHeight(nLine * LABEL_DEFAULT_LINE_HEIGHT);
		
		if((nHeight - rect.height()) != 0)
			m_nModifyYpos += nHeight-rect.height();
		
		resizeRect = new Rect(rect.left, rect.top + nTop, rect.right, rect.top + nTop + nHeight);
		
		return resizeRect;
	}
	
	public void initialize()
	{
		axBox boxBG = (axBox)m_pFormInterface.m_FormInterface.getObject(BOX_NAME);
		
		Rect scrollRect = boxBG.getRect(false);
		
		m_scrollView = new ScrollView(m_pContext);
		
		// The scroll view takes BOX0's width and height, so that box's rect fixes the visible
		// area.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(scrollRect.width(),scrollRect.height());
		
		m_scrollView.setLayoutParams(layoutParams);
		m_scrollView.setBackgroundColor(0x00000000);
		m_scrollView.setVerticalFadingEdgeEnabled(false);
		m_scrollView.setVerticalScrollBarEnabled(false);
		
		m_vgRoot = (ViewGroup)boxBG.getView().getParent();
		
		m_fLayout = new FrameLayout(m_pContext);
		
		// Width follows the scroll view while height wraps the labels, so content taller than BOX0
		// can scroll.
		FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		m_fLayout.setLayoutParams(layParams);
		m_fLayout.setBackgroundColor(0x00000000);
		
		m_scrollView.addView(m_fLayout);
	}
	
	@Override
	public void onRecv(int num, Message msg) {
		switch (num)
		{
		case 3:
			break;
		case 1:
			break;
		case 4:	// 스크립트 메소드 호출
			evArgs evArgs	= (evArgs)msg.obj;
			// m_obj[1] holds tab-separated texts, one per label; piece k goes to label ctNotice
			// followed by k.
			String lpParam 	= (String)evArgs.m_obj[1];
			String strParam[] = null;
			if(lpParam != null)
				strParam = lpParam.split("\t");
			
			Object strMethod 	= evArgs.m_obj[0];
			if(strMethod.equals("setNoticeText"))
			{
				if(m_vgRoot == null || m_scrollView == null || m_pFormInterface == null || m_fLayout == null)
					return;
				
				// Every child of BOX0's parent is removed, BOX0 included, and the scroll view
				// becomes its only content; the labels are re-added inside the frame layout below.
				m_vgRoot.removeAllViews();
				m_vgRoot.addView(m_scrollView);
				m_fLayout.removeAllViews();
				m_nModifyYpos = 0;
				
				Rect rect = new Rect(0,0,0,0);
				
				// The loop runs once per tab-separated piece, and a label name missing from the
				// form is skipped.
				for(int i=1;strParam != null && i<=strParam.length;i++)
				{
					String sObj = LABEL_NOTICE_NAME+String.valueOf(i);
					
					AxRichEdit labelObj = (AxRichEdit)m_pFormInterface.m_FormInterface.getObject(sObj);
					
					if(strParam != null && strParam.length>=i)
					{
						if(labelObj == null)
							continue;
						
						rect = labelObj.getRect(false);
						// Each label is shifted by the growth of all labels before it, because
						// m_nModifyYpos accumulates within a call.
						labelObj.setRect(getObjectRect(rect, m_nModifyYpos, strParam[i-1]));
						// A blank piece still resizes its label but leaves the label's text
						// unchanged.
						if(strParam[i-1].trim().length()>0)
							labelObj.lu_settext(strParam[i-1]);
						
					}
					
					if(labelObj != null)
						m_fLayout.addView(labelObj.getView());
				}
				
				axBox boxSpace = (axBox)m_pFormInterface.m_FormInterface.getObject(BOX_SPACE_NAME);
				
				if(boxSpace != null)
				{
					Rect bxRect = boxSpace.getRect(false);
					// Passing "" gives bxSpace one line of height, placed after the growth
					// accumulated by all the labels.
					boxSpace.setRect(getObjectRect(bxRect, m_nModifyYpos, ""));
					
					m_fLayout.addView(boxSpace.getView());
				}
			}
			break;
		case 5:	// 화면 종료
			m_pContext = null;
			m_pFormInterface = null;
			break;
		}
	}
}
