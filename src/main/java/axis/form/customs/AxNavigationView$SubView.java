package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

class AxNavigationView$SubView extends FrameLayout
{
	final AxNavigationView owner;
    
    public AxNavigationView$SubView(AxNavigationView p, Context context) 
    {
    	super(context);
    	owner = p;

    	initView();
    }
    
    private void initView()
    {
        setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams layoutParams = 
        	new FrameLayout.LayoutParams((int) owner.m_Rect.width(), (int) owner.m_Rect.height(), Gravity.TOP | Gravity.LEFT);
        // Only rect.top becomes a margin; the left margin is 0, so rect.left is not applied.
        layoutParams.setMargins(0, owner.m_Rect.top, 0, 0);

        setLayoutParams(layoutParams);
    	// Inner 
		AxNavigationView$InView inView = new AxNavigationView$InView(owner, owner.m_Context);
		// The inner view fills this frame and centers the thumbs in a horizontal row.
		addView(inView);
    }
}
