/*
 * Radio buttons built on the check object and grouped by the group name in the layout properties'
 * m_domino field, through one static registry that every instance shares. Construction registers
 * each named radio and gives it its position in its group. Clicks and lu_setchecked send a check
 * through the registry, which records the checked position and unchecks the other members. free
 * removes a radio and renumbers the rest so stored indexes match list positions, while
 * clearRadioGroup drops a whole group's bookkeeping.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class axRadio extends axCheck
{
	/**
	 * Static, so radios with the same group name on different forms share one entry until
	 * clearRadioGroup or free removes it; the first constructor creates it.
	 */
	private static axRadioGroup m_radioGroup	= null;
	/**
	 * Position of this radio in its group's list; stays -1 when the radio has no group name.
	 */
	int m_nIndex = -1;
	
	public axRadio(Context context, fmProperties.foLayoutProperties prop, Rect rect)
	{
		super(context, prop, rect);
		//다른 axRadio가 같은 그룹에 있는지 확인하고 rectPadding 을 조정한다.
		this.m_bIsRadioObj = true;

		if(m_radioGroup == null)
			m_radioGroup = new axRadioGroup(null);
		
		// Radios whose group name is null or blank are never registered, so setRadio finds no list
		// for them and changes nothing.
		if(prop.m_domino != null && prop.m_domino.trim().length() > 0)
		{
			m_radioGroup.addRadio(m_Prop.m_domino, (axRadio)m_pSelf);
		}
		
		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axRadio);	//axis.layout 설정치를 가져와서 적용
		// Padding is in local coordinates: a width of 100 with left inset 4 and right inset 6
		// gives left 4 and right 94.
		m_rectPadding = new Rect(m_RectInsets.left,m_RectInsets.top,this.m_Rect.width()-m_RectInsets.right,this.m_Rect.height()-m_RectInsets.bottom);
		m_fContentMargin = AxisLayout.sharedLayout().convertToWidth(AxisLayout.sharedLayout().getContentMargin(AxisLayout.AxClassType.axRadio));
	}
	
	public static void clearRadioGroup(String groupName) 
	{
		if(m_radioGroup != null)
		{
			m_radioGroup.removeRadioGroup(groupName);
		}
	}
	
	/* package */ final void setCheckState(boolean bCheck) 
	{
		// Only the group's setRadio calls this; it repaints only on a real change, and
		// postInvalidate lets it run off the UI thread.
		if(m_bCheck != bCheck)
		{
			m_bCheck = bCheck;
			((axBaseView)m_pView).postInvalidate();
		}
	}
	
	@Override
	protected void changeCheckState() 
	{
		//라디오의 경우 이미 checked 되어 있는 경우에는 클릭에 따른 상태를 변화시키지 않는다.
		if(!m_bCheck)
			m_radioGroup.setRadio((axRadio) m_pSelf);
	}
	
	/* override */
	public void free()
	{
		if(m_radioGroup != null && ObjectUtils.isStringExist(m_Prop.m_domino) && m_radioGroup.m_hashRadio.containsKey(m_Prop.m_domino))
		{
			// The stored checked index shifts like the list: removing position 1 while 3 is
			// checked stores 2, and removing the checked radio stores -1.
			int nChecked = ((Integer) m_radioGroup.m_hashCheck.get(m_Prop.m_domino)).intValue();
			if(nChecked == m_nIndex)
			{
				m_radioGroup.m_hashCheck.put(m_Prop.m_domino, -1);
			}
			else if(nChecked > m_nIndex)
			{
				m_radioGroup.m_hashCheck.put(m_Prop.m_domino, nChecked - 1);
			}
			
			// Removing this radio and renumbering keeps each m_nIndex equal to its list position,
			// which the shift above relies on for later frees.
			ArrayList list = (ArrayList)m_radioGroup.m_hashRadio.get(m_Prop.m_domino);
			list.remove(this);
			for(int i = 0; i < list.size(); i++)
			{
				((axRadio)list.get(i)).m_nIndex = i;
			}
			
			// Once the last radio is gone, both maps lose the key, so a later addRadio starts the
			// group fresh at -1.
			if(((ArrayList)m_radioGroup.m_hashRadio.get(m_Prop.m_domino)).size() == 0)
			{
				m_radioGroup.m_hashRadio.remove(m_Prop.m_domino);
				m_radioGroup.m_hashCheck.remove(m_Prop.m_domino);
			}
			
		}
		super.free();
	}
	
	public String lu_getGroupName(){
		return this.m_Prop.m_domino;		
	}
	
	public void lu_setchecked(boolean bCheck){
		// Checking goes through the group so the others are cleared; unchecking clears only this
		// radio and leaves the stored checked index as it was.
		if(bCheck){
			m_radioGroup.setRadio((axRadio) m_pSelf);			
		}else{
			m_bCheck = bCheck;
			((axBaseView)m_pView).postInvalidate();
		}
	}

	/**
	 * @see axRadio
	 */
	static class axRadioGroup 
	{
		/**
		 * Group name to an ArrayList of radios in registration order.
		 */
		HashMap m_hashRadio;
		/**
		 * Group name to the Integer position of the checked radio, or -1 for none.
		 */
		HashMap m_hashCheck;
		final axRadio owner;
		
		axRadioGroup(axRadio radio)
		{
			owner = radio;
			
			if(m_hashRadio == null)
			{
				m_hashRadio = new HashMap();
				m_hashCheck = new HashMap();
			}		
		}
		
		final void addRadio(String strGroupName, axRadio radio)
		{
			int nIdx = 0;
			
			if(!m_hashRadio.containsKey(strGroupName))
			{
				ArrayList<axRadio> list = new ArrayList<axRadio>();
				list.add(radio);
				
				m_hashRadio.put(strGroupName, list);
				m_hashCheck.put(strGroupName, -1);
				nIdx = 0;
				radio.m_nIndex = nIdx;
				
			}
			else
			{
				((ArrayList)m_hashRadio.get(strGroupName)).add(radio);
				nIdx = ((ArrayList)m_hashRadio.get(strGroupName)).size() - 1;
				radio.m_nIndex = nIdx;
			}
			
			// A radio created checked keeps its check only if the group has none yet: a second
			// checked radio at index 1, with 0 stored, is unchecked without a repaint.
			if(radio.m_bCheck)
			{
				if((Integer) m_hashCheck.get(strGroupName) >= 0 && (Integer) m_hashCheck.get(strGroupName) != nIdx)
	            {
	            	radio.m_bCheck = false;
	            }
	            else
	            {
	            	m_hashCheck.put(strGroupName, nIdx);
	            }
			}
			
		}
		
		/**
		 * Unlike free, this leaves each radio's m_nIndex and check state untouched.
		 */
		final void removeRadioGroup(String strGroupName)
		{
			if(m_hashRadio != null && m_hashRadio.containsKey(strGroupName))
			{ 
				m_hashRadio.remove(strGroupName);
			}
			
			if(m_hashCheck != null && m_hashCheck.containsKey(strGroupName))
			{
				m_hashCheck.remove(strGroupName);
			}
		}
		
		final void setRadio(axRadio radio)
		{
			ArrayList<axRadio> idx = (ArrayList)m_hashRadio.get(radio.m_Prop.m_domino); 
			if(idx == null) {return;}
			m_hashCheck.put(radio.m_Prop.m_domino, idx.indexOf(radio));
			
			// Every member passes through setCheckState, so afterwards only the given radio is
			// checked.
			for(int i = 0;i < idx.size(); i++)
			{
				if( i == ((ArrayList)idx).indexOf(radio))
				{
					idx.get(i).setCheckState(true);
				}
				else
				{
					idx.get(i).setCheckState(false);
				}
			}
		}
	}
}
