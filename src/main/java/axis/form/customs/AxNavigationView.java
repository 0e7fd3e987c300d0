/*
 * Builds a horizontal row of small indicator images, one per item, and shows one of them with a
 * "selected" image. The constructor first parses a colon-separated tag from the layout properties
 * into the count, gap, image names and start position. It then builds a SubView frame holding an
 * InView row that creates the thumbs from those fields. Finally lu_setSelect repaints the thumbs
 * so that only the chosen one uses the selected image. Most AxisForm overrides are empty or return
 * defaults; getView hands out the SubView.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.common.util.axImageManager;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class AxNavigationView extends AxisForm
{
	/**
	 * Indexes into m_arrThumbImage: entry 0 is the normal image name and entry 1 is the selected
	 * one.
	 */
	private static final int THUMB_IMAGE_NONE   = 0;
	private static final int THUMB_IMAGE_SELECT = 1;
	
	/**
	 * Keys recognised in the tag; any other key is ignored.
	 */
	private static final String PROP_THUMB_IMAGE = "ThumbImage";
	private static final String PROP_THUMB_GAP = "ThumbGap";
	private static final String PROP_COUNT = "Count";
	private static final String PROP_POS = "Pos";
	
	Context							m_Context		= null;
	private fmProperties.foLayoutProperties m_Prop			= null;
	Rect							m_Rect 			= null;
	
	private SubView m_pSubView 	= null; 
	
    /**
     * Filled by InView.makeThumb in the same order the thumbs are added to the row, so index i
     * here is the i-th visible thumb.
     */
    ArrayList						m_arrThumb		= null;	// Thumb View Array
    private String[]                m_arrThumbImage = null; // 썸브 Image
    int                             m_nThumbGap     = 0;    // Thumb 간격
    int                             m_nCount        = 0;    // 갯수
    /**
     * Starts from the Pos key and is then replaced by each lu_setSelect call.
     */
    private int                     m_nPos          = 0;
	 
	public AxNavigationView(Context context,
                            fmProperties.foLayoutProperties prop,
                            Rect rect)
    {
		super(context, prop, rect);

		m_Context = context;
		m_Prop    = prop;
		m_Rect    = rect;
		m_arrThumb = new ArrayList();
    	
        // Must run before initializeSubView, because InView reads m_nCount and m_nThumbGap while
        // it builds the thumbs.
        setProperties();        
        
        initializeSubView();
    }
	
	/**
	 * Looks the name up under "images/"; an id past the parsed name list gives an empty name (see
	 * getThumbImage).
	 */
	final Drawable getThumbDrawable(int id)
    {
		return axImageManager.getImage(m_Context, 
						               "images/", 
						               getThumbImage(id));
    }
	
	// Navigation bar 
	private String getThumbImage(int id)
	{
		String rValue;
		// With "ThumbImage=normal" the array has length 1, so id 1 falls to the else branch.
		if(m_arrThumbImage != null && 
		   m_arrThumbImage.length > id)
		{
			rValue = m_arrThumbImage[id];
		}
		else
			rValue = "";
		
		return rValue;
	}
   
	private void initializeSubView()
	{
		// 사이즈&좌표 
		m_pSubView = new SubView(this, m_Context); 
    	
    	// Runs after the thumbs exist, so the Pos value from the tag is painted onto them.
    	lu_setSelect(m_nPos);
	}

    @Override
    public void clear()
    {
    }

    @Override
    public void free()
    {
    	// After free, m_arrThumb is null and lu_setSelect skips its loop instead of failing.
    	m_pSubView = null;
    	
    	if(m_arrThumb != null)
    	{
	    	m_arrThumb.clear();
	    	m_arrThumb = null;
    	}
    	
    	m_arrThumbImage = null;
    }

    @Override
    public long getBackColor()
    {
        return 0;
    }

    @Override
    public int getColCount()
    {
        return 0;
    }

    @Override
    public String getData()
    {
        return null;
    }

    @Override
    public String getGridHeader()
    {
        return null;
    }

    @Override
    public int getGridHeaderLength()
    {
        return 0;
    }

    @Override
    public String getItemData(int nRow, int nCol)
    {
        return null;
    }

    @Override
    public Rect getRect(boolean bUsePrivate)
    {
        return null;
    }

    @Override
    public int getRowCount()
    {
        return 0;
    }

    @Override
    public long getTextColor()
    {
        return 0;
    }

    @Override
    public int getValidRowCount()
    {
        return 0;
    }

    @Override
    public View getView()
    {
        return m_pSubView;
    }

    @Override
    public void insert(int nRow, String sRowData)
    {
    }

    @Override
    public boolean isEnable()
    {
        return false;
    }

    @Override
    public boolean isVisible()
    {
        return false;
    }

    @Override
    public void pushData(String sBundleData)
    {
    }

    @Override
    public void pushItemData(String sItemData,
                             int nRow,
                             int nCol)
    {
    }

    @Override
    public void pushObject(String sGridData,
                           ArrayList lstPushField,
                           AxisPush push)
    {
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void reload()
    {
    }

    @Override
    public void remove(int nRow)
    {
    }

    @Override
    public void setAllData(String sAllData)
    {
    }

    @Override
    public void setBackColor(long rgb)
    {
    }

    @Override
    public void setData(String sJextField, boolean bVisible)
    {
    }

    @Override
    public void setData(byte[] byteData,
                        int nOffset,
                        int nLength)
    {
    }

    @Override
    public void setDomino()
    {
    }

    @Override
    public void setEnable(boolean bEnable)
    {
    }

    @Override
    public void setFocus()
    {
    }

    @Override
    public void setGridHeader(String sGridHead)
    {
    }

    @Override
    public void setItemData(String sItemData,
                            int nRow,
                            int nCol,
                            boolean bNeedRefresh)
    {
    }

    @Override
    public void setLayout(Rect rLay, boolean bUsePrivate)
    {
    }

    @Override
    public void setRect(Rect newRect)
    {
    }

    public void lu_setSelect(int nSelect)
    {
    	m_nPos = nSelect;
    	
    	// Every thumb is repainted; with Count=3 and nSelect=1, thumbs 0 and 2 get image 0 and
    	// thumb 1 gets image 1. An index outside 0..size-1 leaves all thumbs with the normal
    	// image.
    	if(m_arrThumb != null && m_arrThumb.size() >= 1)
    	{
    		for(int i = 0;i < m_arrThumb.size();i ++)
    		{
    			((ImageView)m_arrThumb.get(i)).setImageDrawable((i == nSelect)? 
    					    getThumbDrawable(THUMB_IMAGE_SELECT): 
    					    getThumbDrawable(THUMB_IMAGE_NONE));
    		}
    	}
    }
    
    public void setProperties() 
    {
    	// Resets to defaults so that keys missing from the tag leave zero or null, not values from
    	// an earlier call.
    	m_arrThumbImage = null;
    	m_nThumbGap     = 0;
    	m_nCount        = 0;
        m_nPos          = 0;
        
    	if(m_Prop == null)
    		return;
    	
    	//Tag="Pos=1:ThumbGap=20:ThumbImage=normal,select"
    	String sFormat = m_Prop.m_data;
    	
    	if(sFormat == null || sFormat.length() < 1)
    		return;
		// Splits "Pos=1:ThumbGap=20:ThumbImage=normal,select" into key=value pairs.
		String aFormat[] = sFormat.split(":");
		
		if(aFormat == null || aFormat.length < 1)
		    return;

        int i = 0;
        // One try block covers the whole loop, so a bad number stops parsing the remaining pairs;
        // "ThumbGap=x:Count=3" leaves Count at 0.
        try 
        {
	        for(i = 0;i < aFormat.length;i ++)
	        {
	            // Pairs without '=' are skipped, and a key that appears twice keeps its last
	            // value.
	            String aSub[] = aFormat[i].split("=");
	    		
	            if(aSub == null || aSub.length < 2)
	                continue;
	
	            if(aSub[0].equals(PROP_THUMB_IMAGE))
	            {
	                if( aSub[1] != null )
	                    m_arrThumbImage = aSub[1].trim().split(",");
	            }
	            else if(aSub[0].equals(PROP_THUMB_GAP))
	            {
	            	if( aSub[1] != null )
	            	    m_nThumbGap = Integer.parseInt(aSub[1].trim());
	            }
	            else if(aSub[0].equals(PROP_COUNT))
	            {
	            	if( aSub[1] != null )
	            	    m_nCount = Integer.parseInt(aSub[1].trim());
	            }
	            else if(aSub[0].equals(PROP_POS))
	            {
	                if( aSub[1] != null )
	                    m_nPos = Integer.parseInt(aSub[1].trim());
	            }
	        }
        }
        catch (NumberFormatException e) 
        {
            e.printStackTrace();
        }        
    }

    @SuppressWarnings("deprecation")
	@Override
    public void setTextColor(long rgb)
    {
    }

    @SuppressWarnings("deprecation")
	@Override
    public void setVisible(boolean bShow)
    {
    }

    @Override
    public void timeout(int nId)
    {
    }

	static class SubView extends FrameLayout
	{
		final AxNavigationView owner;

		public SubView(AxNavigationView p, Context context) 
		{
			super(context);
			owner = p;

			initView();
		}

		private void initView()
		{
			setBackgroundColor(Color.TRANSPARENT);

			// Size comes from m_Rect; only its top is applied, as a top margin, and the left edge
			// is not used.
			FrameLayout.LayoutParams layoutParams = 
				new FrameLayout.LayoutParams(owner.m_Rect.width(), owner.m_Rect.height(), Gravity.TOP | Gravity.LEFT);
			layoutParams.setMargins(0, owner.m_Rect.top, 0, 0);

			setLayoutParams(layoutParams);
			// Inner 
			InView inView = new InView(owner, owner.m_Context);
			addView(inView);
		}
	}

	static class InView extends LinearLayout
	{
		final AxNavigationView owner;
		public InView(AxNavigationView p, Context context) 
		{
			super(context);

			owner = p;

			initView();
		}

		private void initView()
		{
			setBackgroundColor( Color.TRANSPARENT );		
			setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 
											 LayoutParams.MATCH_PARENT));
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);

			// Each thumb except the last gets gap padding; a Count of zero or less creates no
			// thumbs.
			for(int i = 0;i < owner.m_nCount;i ++)
			{
				if(i < owner.m_nCount - 1)
					makeThumb(true);
				else
					makeThumb(false);
			}
		}

		private void makeThumb(boolean gap)
		{
			ImageView thumb = new ImageView(owner.m_Context);
			// Every thumb starts with the normal image; lu_setSelect later marks the selected one.
			thumb.setImageDrawable(owner.getThumbDrawable(0));
			// A fixed 25 by 10 base size, converted to screen units through AxisLayout.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) AxisLayout.sharedLayout().convertToWidth(25), 
																			(int) AxisLayout.sharedLayout().convertToHeight(10));
			thumb.setLayoutParams(param);
			// Left and right padding are each a third of the converted gap, rounded down; a gap
			// that converts to 30 gives 10 on each side.
			if(gap)
				thumb.setPadding((int) AxisLayout.sharedLayout().convertToWidth(owner.m_nThumbGap) / 3, 0, (int) AxisLayout.sharedLayout().convertToWidth(owner.m_nThumbGap) / 3, 0);

			// Appending to the list and to the row in the same step keeps the list index equal to
			// the on-screen position.
			owner.m_arrThumb.add(thumb);
			addView(thumb);
		}
	}
}
