/*
 * Shows a read-only memo as a scrollable text view laid over a form label. The constructor
 * registers this object as the form's listener, takes the label's rectangle as the size for both
 * the scroll view and the text inside it, loads the text stored under "openmemo", and attaches the
 * views to the form view. Later, onRecv with opcode 5 clears the held view references.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axLabel;

public class axMemo implements piAxisFormListener{
	private AxisFormInterface m_Interface		= null;
	private Context 		  m_Context			= null;
	
	private TextView 	  	  m_MemoView		= null;
	private axLabel		  	  m_LabelToday		= null;

	private Typeface	  	  m_TypeFace 		= null;
	private ScrollView		  m_ScrollView		= null;
	
	public static final String FONT_NAME		= "나눔바른고딕";
	public static final String LABEL_TEXT  	  	= "lbText";
	
	/**
	 * Margins pass through AxisLayout scaling. MEMO_LEFT pads both the left and right sides.
	 */
	private final int MEMO_LEFT 	= (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int MEMO_TOP 		= (int)AxisLayout.sharedLayout().convertToHeight(20);
	
	public axMemo(Context context, AxisFormInterface Interface) {
		m_Context	= context;
		m_Interface = Interface;
        // Setting this field replaces any previous listener, so form messages now reach onRecv
        // here.
        m_Interface.m_Listener = this;

        m_TypeFace	= AxisFont.getInstance().getFont(FONT_NAME, 0, 0);
        m_LabelToday = (axLabel) m_Interface.m_FormInterface.getObject(LABEL_TEXT);
        
        Rect rectTemp		= m_LabelToday.getRect(false);

		m_ScrollView =  new ScrollView(m_Context);
		m_ScrollView.setBackgroundColor(Color.TRANSPARENT);
		if(Build.VERSION.SDK_INT > 15)
			m_ScrollView.setScrollBarDefaultDelayBeforeFade(500000);
		m_ScrollView.setLayoutParams(new FrameLayout.LayoutParams(rectTemp.width(), rectTemp.height() , Gravity.BOTTOM | Gravity.LEFT));
		m_ScrollView.setVerticalScrollBarEnabled(true);
		m_ScrollView.setHorizontalScrollBarEnabled(false);
		
    	
        m_MemoView	= new TextView(m_Context);
        m_MemoView.setLayoutParams(new FrameLayout.LayoutParams(rectTemp.width(), rectTemp.height() , Gravity.TOP | Gravity.LEFT));
        m_MemoView.setPadding(MEMO_LEFT, MEMO_TOP, MEMO_LEFT, 0);
        m_MemoView.setBackgroundColor(Color.TRANSPARENT);
        
        final String memo = m_Interface.m_FormInterface.pop("openmemo");
                
        m_MemoView.setTextColor(AxisColor.getARGB(53));
        m_MemoView.setText(memo);
        m_MemoView.setTypeface(m_TypeFace);
        // Points are converted to pixels first, so the PX unit stops Android from scaling the size
        // a second time.
        m_MemoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(28));
        m_MemoView.setLineSpacing(0, 1.5f);
        m_MemoView.getPaint().setAntiAlias(true);
        
        ((ViewGroup)m_Interface.m_FormInterface.getFormView()).addView(m_ScrollView);
        // A ScrollView holds a single child, so the memo text view is its only content.
        m_ScrollView.addView(m_MemoView);
	}
	
    public void AxFree()
    {
    	// Only the fields are cleared. The views stay attached to the form view.
    	m_MemoView 						= null;
    	m_LabelToday  					= null;
    }
    
    @Override
    public void onRecv(final int nOpCode, final Message msg)
	{
		// Any opcode other than 5 is ignored.
		switch(nOpCode)
		{
			// opcode 5: drop the view references
			case 5:
				AxFree();
				break;
		}
	}

}
