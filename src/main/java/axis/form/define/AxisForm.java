/*
 * Defines the common base for form objects on a screen. Each instance keeps the layout properties
 * it was built from, which supply its name, rts value and item list, plus an optional
 * OnObjectEventListener. Subclasses supply data access, drawing, sizing and push handling through
 * the abstract methods. attachForm, createView, closeView and OnObjectEvent forward to the
 * listener and fall back to false, 0, nothing or null when none is set. The JSON helpers move the
 * form's value in and out of a JSONObject through getData, setData and setItemData.
 */
package axis.form.define;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AxisForm {
	
	/***********************************************************************************************************
	********	interface 
	***********************************************************************************************************/
	public interface OnObjectEventListener
	{
		/**
		 * Implemented by the owner of the form; the form's attachForm, createView, closeView,
		 * getObject, getWait and OnObjectEvent pass their arguments straight to it.
		 */
		boolean attachForm(int clayoutIndex, String clayoutName);
		int createView(Rect rect, ViewGroup viewgroup);
		void closeView(int clayoutIndex, ViewGroup viewgroup);
		Object getObject(String sKey);
		boolean getWait();

		Message OnObject(Message msg, Object obj);
		 
	}
	
	/***********************************************************************************************************
	********	extern global 
	***********************************************************************************************************/
	public fmProperties.foLayoutProperties m_foLayout;
	public int m_foIndex;				// formIndex
	
	// operator
	public int filterOperator;
	// symbol
	public String filterSymbol;
	public String filterValue;

	public int[] m_eventPass;			// for event Pass
	
	/***********************************************************************************************************
	********	private global 
	***********************************************************************************************************/
	private OnObjectEventListener m_onObject = null;
	
	public View m_formView = null;
	
	/***********************************************************************************************************
	********	constants 
	***********************************************************************************************************/
	// Event Key
	public final static int EV_CLICK = 101;
	public final static int EV_LONGTAP = 102;
	public final static int EV_CHANGE = 103;
	public final static int EV_CHARCHANGE = 104;
	public final static int EV_SCROLL = 105;
	public final static int EV_TAPDOWN = 106;
	public final static int EV_TAPUP = 107;
	public final static int EV_MOVE = 108;
	public final static int EV_CANCEL = 109;
	public final static int EV_KEYBOARD = 201;
	
	// Action Event Key
	public final static int AE_ENTER = 1;
	public final static int AE_ABPOSITION = 2;
	
	/***********************************************************************************************************
	********	abstract 
	***********************************************************************************************************/
	public abstract String getGridHeader();
	public abstract int getGridHeaderLength();
	public abstract String getData();
	/**
	 * Default ignores the row and returns the whole value from getData(); forms with rows override
	 * it.
	 */
	public String getData(int row) {
		return getData();
	};
	public abstract String getItemData(int row, int col);
	/**
	 * Default drops sortCol and hands the first two values on to the two-argument getItemData.
	 */
	public String getItemData(int col, int focusRow, int sortCol) {
		return getItemData(col, focusRow);
	}
	
	public abstract Rect getRect(boolean bScreen);
	
	
	public abstract int getColCount();
	public abstract int getRowCount();
	public abstract int getValidRowCount();
	public abstract boolean isVisible();
	public abstract long getBackColor();
	public abstract long getTextColor();
	public abstract boolean isEnable();
	
	
	
	public abstract void setGridHeader(String sHeader);
	public abstract void setAllData(String data);
	
	public abstract void setTextColor(long color);
	/**
	 * Empty by default, so calling it on a form that does not override it changes nothing.
	 */
	public void setAllCurrentData(String data) {
		
	}
	
	/***********************************************************************************************************
	********	constructor 
	***********************************************************************************************************/
	public AxisForm(Context context, fmProperties.foLayoutProperties layout, Rect device)
	{
		// Only the layout is stored; context and device are not kept, and without a listener every
		// forwarding method returns its fallback.
		m_foLayout = layout;
		
		// filter 초기화
	    filterSymbol = null;
	    filterValue = null;

	}
	
	public AxisForm(Context context, fmProperties.foLayoutProperties layout, Rect device, OnObjectEventListener listener)
	{
		m_foLayout = layout;
		
		// filter 초기화
	    filterSymbol = null;
	    filterValue = null;
	    
	    // Same as the other constructor, but the listener is in place before any forwarding call
	    // can happen.
	    setOnObjectEventListener(listener);
	}
	/***********************************************************************************************************
	********	method
	***********************************************************************************************************/
	public void setOnObjectEventListener(OnObjectEventListener listener)
	{
		m_onObject = listener;
	}
	
	abstract public void setLayout(Rect device, boolean flag);

	abstract public void setData(String data, boolean isEventCall);
	abstract public void setData(byte[] datas, int size, int length);
	abstract public void setItemData(String data, int row, int col, boolean isEventCall);
	abstract public void pushData(String data);
	abstract public void pushItemData(String data, int col, int row);
	abstract public void refresh();
	abstract public void reload();
	abstract public void clear();
	abstract public void setFocus();
	abstract public void setDomino();
	abstract public View getView();
	abstract public void free();
	
	abstract public void setRect(Rect device);

	abstract public void setEnable(boolean bEnable);
	abstract public void setVisible(boolean bVisible);
	abstract public void setBackColor(long color);
	abstract public void insert(int row, String source);
	abstract public void remove(int row);
	abstract public void pushObject(String rts, ArrayList sourceXArray_, AxisPush sourceXMap_);
	
	public int getRtsName()
	{
		return m_foLayout.m_rts;
	}
	
	public String getName()
	{
		return m_foLayout.m_name;
	}
	
	public int getIndexbyName(String name)
	{
		// Linear search by exact, case-sensitive name over the layout items; the first match wins,
		// -1 means no item has that name, and a null name throws NullPointerException.
		int count = m_foLayout.m_item.size();
		
		for(int idx = 0; idx < count; idx++)
		{
			if(name.compareTo(m_foLayout.m_item.get(idx).m_name) == 0)
				return idx;
		}
		
		return -1;
	}
	
	public String getItemName(int index)
	{
		// index must lie between 0 and the item count minus 1.
		return m_foLayout.m_item.get(index).m_name; //item 순서는 rts 순이다.
	}
	
	public int getItemRtsName(int index)
	{
		return m_foLayout.m_item.get(index).m_rts; //item 순서는 rts 순이다.
	}
	
	public Object getObject(String sKey) {
		// This and getWait call the listener without a null check, so a listener must be set
		// before either is used.
		return m_onObject.getObject(sKey);
	}
	
	public boolean getWait() {
		return m_onObject.getWait();
	}

	/***********************************************************************************************************
	********	global method Lu
	***********************************************************************************************************/
	public boolean attachForm(int clayoutIndex, String clayoutName)
	{
		boolean bvalue = false;
		if(m_onObject != null)
			bvalue = m_onObject.attachForm(clayoutIndex, clayoutName);
		return bvalue;
	}
	
	public int createView(Rect rect, ViewGroup view)
	{
		int formIndex = 0;;
		if(m_onObject != null)
		{
			// A non-null view is passed on as is and null stays null; with no listener the result
			// is 0.
			if(view != null && view instanceof ViewGroup)
				formIndex = m_onObject.createView(rect, view);
			else
				formIndex = m_onObject.createView(rect, null);
		}
		return formIndex;
	}
	
	public void closeView(int clayoutIndex, ViewGroup view)
	{
		if(m_onObject != null)
		{
			if(view != null && view instanceof ViewGroup)
				m_onObject.closeView(clayoutIndex, view);
			else
				m_onObject.closeView(clayoutIndex, null);
		}
	}
	
	public Message OnObjectEvent(Message msg, Object obj) {
		if(m_onObject != null)
			return m_onObject.OnObject(msg, obj);
		else
			return null;
	}

	public abstract void timeout(int timeout);

	public Rect getGlobalPosition() {
		
		Rect rect = new Rect();
		// m_formView must be set before this is called; the rect is filled with the view's visible
		// area in global coordinates.
		m_formView.getGlobalVisibleRect(rect);
		
		return rect;	}
	
	public void getJSONData(JSONObject data, String prevName)
	{
		try {
			String value = getData();
			
			// The form's whole value from getData() is stored under prevName; a JSONException is
			// printed and not rethrown.
			data.put(prevName, value);
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	}
	
	public void setJSONData(JSONObject data, String name, int row) {
		String sValue = null;
		try {
			// A missing key throws here; the exception is printed, sValue stays null and the
			// method returns without changing the form.
			sValue = data.getString(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(sValue == null) return;
		
		// row -1 replaces the whole value through setData; any other row writes column 0 of that
		// row; both pass true for isEventCall.
		if(row != -1) {
			setItemData(sValue, row, 0, true);
		}
		else {
			setData(sValue, true);
		}
	}

	public Message getHitPos() {
		
		// Default has no hit position; subclasses may override it.
		return null;
	}
	
}
