/*
 * Fires a repeating change event from a background timer, for a form with no visible content. The
 * constructor reads Max, Delay and Period from the layout data and creates a Handler on the
 * calling thread. lu_start schedules a java.util.Timer whose task increments m_nCount under the
 * object's lock, then either restarts or stops the timer. The task then posts a message that the
 * Handler turns into onChangeEvent on the creating thread. lu_stop, also called by free, cancels
 * the timer and resets the count; most other overrides are empty or return defaults.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisPush;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AxTimer extends AxisForm {

	private Context m_pContext = null;
	private Rect m_Rect = null;
	private FrameLayout m_pFrameView = null; 
	private Timer m_pTimer = null;  
	
	int m_nCount = 0;
	int m_nMax = 0;
	/**
	 * Milliseconds before a timer's first run: taken in milliseconds from the Delay property, or
	 * in seconds from lu_setDelay.
	 */
	private int m_nDelay = 1000;
	private int m_nPeriod = 1000;
	
private static final int HANDLER_KEY_CHANGE_EVENT = 0x01;  
	
	Handler m_pHandler = null;
	
	public AxTimer(Context context, foLayoutProperties layoutProperties, Rect rect) {
		super(context, layoutProperties, rect);
		m_pContext = context; 
		m_Rect = rect;
		setProperties(layoutProperties);
		// Delivers timer ticks to the thread that created this form
		m_pHandler = new Handler(){
			public void handleMessage(Message msg){
				if(msg.what == HANDLER_KEY_CHANGE_EVENT)
					onChangeEvent();
			}
		};
	}
	 
	 
	
	final void onChangeEvent() {
		ObjectUtils.eventCall(this, AxisForm.EV_CHANGE);
   
	}
	
	
	// Parses "Key=Value" pairs separated by ':' (Max, Delay, Period)
	private void setProperties(foLayoutProperties properties) {
		
		// A failed parseInt skips the remaining pairs but keeps values already set, so
		// "Max=5:Delay=x:Period=200" sets only Max; keys are case-sensitive and are not trimmed.
		if(ObjectUtils.isStringExist(properties.m_data)) {
			
			try {
				
				String[] props = properties.m_data.split(":");
				
				for(int i=0; i<props.length;i++) {
					String[] sub = props[i].split("=");
					if(sub.length>1) {
						if(sub[0].equals("Max"))
							m_nMax = Integer.parseInt(sub[1].trim());
						else if(sub[0].equals("Delay"))
							m_nDelay = Integer.parseInt(sub[1].trim());
						else if(sub[0].equals("Period"))
							m_nPeriod = Integer.parseInt(sub[1].trim());
					}  
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	
	@Override
	public void clear() {
		

	}

	@Override
	public void free() {
		lu_stop();
		m_pFrameView = null;
	}

	@Override
	public long getBackColor() {
	
		return 0;
	}

	@Override
	public int getColCount() {
	
		return 0;
	}

	@Override
	public String getData() {
	
		return null;
	}

	@Override
	public String getGridHeader() {
	
		return null;
	}

	@Override
	public int getGridHeaderLength() {
	 
		return 0;
	}

	@Override
	public String getItemData(int row, int col) {
	 
		return null;
	}

	@Override
	public Rect getRect(boolean a_bReset) {
	 
		return null;
	}

	@Override
	public int getRowCount() {
 	
		return 0;
	}

	@Override
	public long getTextColor() {
		 
		return 0;
	}

	@Override
	public int getValidRowCount() {
	
		return 0;
	}

	@Override
	public View getView() {
	 
		// m_pFrameView is never given a view here, so this returns null.
		return m_pFrameView;
	}

	@Override
	public void insert(int index, String data) {
 
	}

	@Override
	public boolean isEnable() {
	 
		return false;
	}

	@Override
	public boolean isVisible() {
 
		return false;
	}
	
	public void lu_setDelay(String interval) {
		// The argument is in seconds, so "2" gives 2000 ms; only the emptiness check trims, so "
		// 2" makes parseInt throw. The new delay applies from the next lu_start.
		if(interval!=null && interval.trim().length()>0)
			m_nDelay = Integer.parseInt(interval) * 1000;
	}

	public synchronized void lu_start() {
		// Cancelling first keeps at most one live timer; m_nCount is not reset, so a restart from
		// a tick keeps counting.
		if(m_pTimer!=null) {
			m_pTimer.cancel();
			m_pTimer = null;
		}
		final Timer timer = new Timer();
		m_pTimer = timer;
		m_pTimer.schedule(new  TimerTask() {
			
			@Override
			public void run() {
				synchronized(AxTimer.this) {
				// A task whose timer was replaced or cancelled while it waited for the lock sees a
				// different m_pTimer and returns without counting.
				if(m_pTimer != timer)
					return;
				m_nCount ++;
				// Each timer runs its task once before being replaced or cancelled, so ticks are
				// m_nDelay apart. With Max=3, counts 1 and 2 restart and count 3 stops and resets,
				// giving three events; the default Max of 0 gives one.
				if(m_nCount<m_nMax)
					lu_start();
				else
					lu_stop(); 
				// Posted after the restart or stop, so the event handler finds the timer already
				// rescheduled or cleared.
				m_pHandler.sendEmptyMessage(HANDLER_KEY_CHANGE_EVENT);
				}
			}
		}, m_nDelay, m_nPeriod);
	}

	public synchronized void lu_stop() {
		if(m_pTimer!=null) {
			m_pTimer.cancel();
			m_pTimer = null;
			m_nCount = 0;
		}
	}


	@Override
	public void pushData(String data) {
		
	} 

	
	@Override
	public void pushItemData(String data, int row, int col) {
	 
		
	}

	@Override
	public void pushObject(String data, ArrayList values, AxisPush method) { 
	}

	@Override
	public void refresh() { 
		
	}

	@Override
	public void reload() { 
		
	}

	@Override
	public void remove(int index) { 

	}

	@Override
	public void setAllData(String data) {
		 
		
	}

	@Override
	public void setBackColor(long color) { 
		
	}

	@Override
	public void setData(String data, boolean a_bAppend) { }
   

	@Override
	public void setData(byte[] data, int startIndex, int endIndex) { } 

	@Override
	public void setDomino() {	}

	@Override
	public void setEnable(boolean enable) { }

	@Override
	public void setFocus() { }

	@Override
	public void setGridHeader(String header) { }

	@Override
	public void setItemData(String data, int row, int col, boolean a_bAppend) {	}

	@Override
	public void setLayout(Rect rect, boolean refresh) { }

	@Override
	public void setRect(Rect rect) { }

	@Override
	public void setTextColor(long color) {
 	}

	@Override
	public void setVisible(boolean visible) { }

	@Override
	public void timeout(int millisec) { }

}
