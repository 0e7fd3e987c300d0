/*
 * Script-facing wrapper around one axView: each lu_ method forwards to the view, converts units,
 * or keeps a little local state. Scroll positions are scaled between layout units and pixels by
 * the shared AxisLayout ratios, event names are upper-cased before routing, and visibility and the
 * on-send flag are tracked here.
 */
package axis.core.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ScrollView;

import java.util.Locale;

import axis.common.AxisLayout;

public class axForm {
	
	private axView		m_view;
	public  int 		m_meSx=0;
	public  int 		m_meSy=0;
	public  int 		m_meEx=0;
	public  int 		m_meEy=0;
	public  boolean 	m_visibility=true;
	public  boolean		m_onSend;
	
	/**
	 * Target codes for lu_getFormName and lu_send. lu_getFormName acts only on targetMAIN and
	 * treats every other value as this view.
	 */
	public static final int targetTHIS= 0;
	public static final int targetMAIN= 1;
	public static final int targetAll= 2;

	public axForm(axView view) {
		m_view = view;
	}
	
	public View getView(){
		return m_view.getView2();
	}
	
	//화면멤버변수 . 같은액션
	public void lu_commitAnimation(Object target, long effectType, int duration, String option)
	{
		m_view.logEvent(target, effectType, duration, option);
	}
	
	public void lu_clear()
	{
		m_view.clearForms();
	}
	
	public void lu_close()
	{
		m_view.sendRefreshEvent();
	}
	
	public void lu_restoreView()
	{
		m_view.clearScrollOffset();
	}
	
	public void lu_setRtsOn(boolean bOn)
	{
		m_view.setWizardEnabled(bOn);
	}
	
	public int lu_getscrollX(){
		// Pixels are divided by the width ratio to give layout units, so 300 px at ratio 1.5 reads
		// as 200.
		return (int) (m_view.getView2().getScrollX() / AxisLayout.sharedLayout().getWidthRatio());
	}
	
	public int lu_getscrollY(){
		return (int) (m_view.getView2().getScrollY() / AxisLayout.sharedLayout().getHeightRatio());
	}

	public void lu_setscrollX(int arg){
		// Scales layout units up to pixels and sets the vertical scroll to 0 at the same time;
		// lu_setscrollY likewise resets X.
		m_view.getView2().scrollTo((int) (arg * AxisLayout.sharedLayout().getWidthRatio()), 0);
	}
	
	public void lu_setscrollY(int arg){
		m_view.getView2().scrollTo(0, (int) (arg * AxisLayout.sharedLayout().getHeightRatio()));
	}
	
	/**
	 * With smooth true the view must be a ScrollView, or the cast throws ClassCastException. Like
	 * lu_setscrollX, it also moves to y 0.
	 */
	public void lu_smoothScrollX(int arg, boolean smooth){
		if(smooth) 
			((ScrollView)m_view.getView2()).smoothScrollTo((int) (arg * AxisLayout.sharedLayout().getWidthRatio()),0);
		else 
			lu_setscrollX(arg);
	}
	
	public void lu_smoothScrollY(int arg, boolean smooth){
		if(smooth) 
			((ScrollView)m_view.getView2()).smoothScrollTo(0, (int) (arg * AxisLayout.sharedLayout().getHeightRatio()));
		else 
			lu_setscrollY(arg);
	}
	
	public int lu_getAbsCoord(String property, int Xorall)
	{
		return m_view.getAnchorPosition(property, Xorall);
	}
	
	public Object lu_getObject(String name)
	{
		return m_view.getObject(name);
	}
	
	/**
	 * Differs from lu_getMain only in the flag passed to getRootView; both cast the result to
	 * axView.
	 */
	public Object lu_getParent()
	{
		axView parent = (axView) m_view.getRootView(false);
		return parent.rootForm;
	}
	
	public Object lu_getMain()
	{
		axView macView = (axView) m_view.getRootView(true);
		return macView.rootForm;
	}
	
	public void lu_setAnimation(int opacity, int effectType, int duration)
	{
		m_view.showOverlay(opacity, effectType, duration);
	}
	
	public void lu_setLayout(String layout)
	{
		m_view.pushLayout(layout);
	}
	
	public void lu_setDefaultLayout()
	{
		m_view.pushLayout("default");
	}
	
	public String lu_getFormName(long target){
		axView pView = m_view;
		switch((int)target) {
		case targetMAIN:
			pView = (axView)m_view.getRootView(true);
			break;
		}
		return pView.getFormName();
	}
	
	@SuppressLint("DefaultLocale")
	public void lu_send(long target, String evt){
		// Locale.ROOT makes the upper-casing the same on every device, so in a Turkish locale init
		// still becomes INIT and not a dotted capital I.
		String ev = evt.toUpperCase(Locale.ROOT);
		// Routed with no delay; lu_send2 passes its delay through.
		m_view.routeMessage((int) target, ev, 0);
	}

	public void lu_send2(long target, String evt, int delayed){
		String ev = evt.toUpperCase(Locale.ROOT);
		m_view.routeMessage((int) target, ev, delayed);
	}
	
	public void lu_runParentObjectMethod(String msgText, String option){
		m_view.notifyHost(msgText, option);
	}
	
	public void lu_triggerAndRun(int msgCode, String objName, String msgText, String eventType, String option){
		// Nothing is sent unless objName is non-empty and msgText is non-null.
		if((objName != null) && (msgText != null)){
			if(objName.length() > 0)
				m_view.sendEvent(msgCode, objName, msgText, eventType, option);
		}
	}
	
	public void lu_changeForm(String formName)
	{
		m_view.switchForm(formName, false);
	}
	
	public void lu_runCustomMethod(String methodName, String methodArg){
		m_view.formInterface.runMethod(methodName, methodArg);
	}
	
	public void lu_runScript(String scriptName, String methodArg){
		// Backslashes are doubled first and quotes escaped second, so the added backslashes are
		// not doubled again: a"b becomes name("a\"b"). A null argument becomes the text null
		// inside the quotes. Newlines pass through unchanged.
		String js = String.format("%s(\"%s\")", scriptName, methodArg == null ? null : methodArg.replace("\\", "\\\\").replace("\"", "\\\""));
		m_view.evalScript(js);
	}
	
	public void lu_messageBoxAndRun(int msgCode, int messageType, String message, String arg1, String arg2, String arg3)
	{
		m_view.showAlert(msgCode, messageType, message, arg1, arg2, arg3);
	}

	public void lu_setOnSend(boolean state)
	{
		m_onSend = state;
	}
	
	public boolean lu_getOnSend()
	{
		return m_onSend;
	}
	
	public int lu_getmeStartX()
	{
		return m_meSx;
	}
	
	public void lu_setmeStartX(int arg)
	{
	}
	
	public int lu_getmeEndX()
	{
		return m_meEx;
	}
	
	public void lu_setmeEndX(int arg)
	{
	}
	
	public int lu_getmeStartY()
	{
		return m_meSy;
	}
	
	public void lu_setmeStartY(int arg)
	{
	}
	
	public int lu_getmeEndY()
	{
		return m_meEy;
	}
	
	public void lu_setmeEndY(int arg)
	{
	}
	
	public boolean lu_getvisible()
	{
		return m_visibility;
	}
	
	public void lu_setvisible(boolean state)
	{
		int realState = View.VISIBLE;
		// Returns early when the state is unchanged, so the view is only touched on a real change.
		if(state == m_visibility) return;
		// Hidden means INVISIBLE, which keeps the view's space in the layout, rather than GONE.
		if(state == false) realState = View.INVISIBLE;
		m_view.setVisibility(realState);
		m_visibility = state;
	}
}
