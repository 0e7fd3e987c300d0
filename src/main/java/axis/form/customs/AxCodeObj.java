/*
 * Exposes history and code-lookup operations through one shared instance that passes each call on
 * to a main interface object. getInstance with arguments creates the instance on first use and
 * later returns it unchanged, ignoring the new arguments; the no-argument getInstance returns null
 * until then. setMainInterface must be called before the history and code methods do anything.
 * Without it they do nothing or return an empty string or 0. The AxisForm overrides return empty
 * or null values and build no view.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.define.piAxisCode;

import java.util.ArrayList;

import kr.co.cyvero.aichart.main.MainInterface;

public class AxCodeObj extends AxisForm implements piAxisCode {

	/**
	 * Created by the first three-argument getInstance call; this class never resets it.
	 */
	private static AxCodeObj singleton = null;
	/**
	 * Null until setMainInterface runs; every forwarding method checks it first.
	 */
	private MainInterface.piAxisMain m_pMainInterface = null;
	
	public AxCodeObj(Context ctx, fmProperties.foLayoutProperties props, Rect rect) {
		super(ctx, props, rect);
	
	}
	
	/**
	 * Returns null if the three-argument getInstance has not run yet.
	 */
	public static AxCodeObj getInstance(){
		return singleton;
	}
	
	public static AxCodeObj getInstance(Context ctx, fmProperties.foLayoutProperties props, Rect rect){
		// Only the first caller's context, properties and rect are used.
		if(singleton == null)
			singleton = new AxCodeObj(ctx, props, rect);			
			
		return singleton;
	}
	
	public void setMainInterface(MainInterface.piAxisMain main) {
		m_pMainInterface = main;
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
	public Rect getRect(boolean isOrigin) {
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
		// Returns no view, so this form puts nothing on screen.
		return null;
	}

	@Override
	public void insert(int row, String rowData) {
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void pushData(String gridData) {
	}

	@Override
	public void pushItemData(String itemData, int row, int col) {
	}

	@Override
	public void pushObject(String idName, ArrayList objList, AxisPush pushFlags) {
	}

	@Override
	public void refresh() {
	
	}

	@Override
	public void reload() {
	
	}

	@Override
	public void remove(int row) {
	
	}

	@Override
	public void setAllData(String data) {
	
	}

	@Override
	public void setBackColor(long color) {
	
	}

	@Override
	public void setData(String data, boolean flag) {
	
	}

	@Override
	public void setData(byte[] data, int len, int blockIndex) {
	
	}

	@Override
	public void setDomino() {
	
	}

	@Override
	public void setEnable(boolean flag) {
	
	}

	@Override
	public void setFocus() {
	
	}

	@Override
	public void setGridHeader(String header) {
	
	}

	@Override
	public void setItemData(String itemData, int row, int col,
			boolean isAppend) {
	
	}

	@Override
	public void setLayout(Rect rect, boolean gridColumnFlag) {
	
	}

	@Override
	public void setRect(Rect rect) {
	
	}

	@Override
	public void setTextColor(long color) {
	
	}

	@Override
	public void setVisible(boolean flag) {
	
	}

	@Override
	public void timeout(int tid) {

	}

	@Override
	public void clear() {
	}

	@Override
	public void free() {
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void addHistory(String strCode) { 
		if(m_pMainInterface != null){
			// Passes the code to the history list with no type or time; callers that need those
			// use addHistoryWithType.
			m_pMainInterface.getHistoryList().addHistory(strCode);
		}
	}

	@Override
	public void addHistoryWithType(int nTimeType, String strCode, int nType) {
		if(m_pMainInterface != null){
			m_pMainInterface.getHistoryList().addHistory(nTimeType, strCode, nType);
		}
	}

	@Override
	public void clearHistory(int nType) {
		if(m_pMainInterface != null){
			m_pMainInterface.getHistoryList().clearHistory(nType);
		}
	}

	@Override
	public void delHistory(int nType, String strCode) {
		if(m_pMainInterface != null){
			m_pMainInterface.getHistoryList().delHistory(nType, strCode);
		}
	}

	@Override
	public String getHistory(int nType, boolean bAddTime) {
		if(m_pMainInterface != null){
			// Returns an empty string rather than null when no main interface is set.
			return m_pMainInterface.getHistoryList().getHistory(nType, bAddTime);
		}
		
		return "";
	}
	
	@Override
	public String getCodeName(String strCode) {
		if(m_pMainInterface != null){
			return m_pMainInterface.getCodeList().getCodeName(strCode);
		}
		
		return "";
	}

	@Override
	public String getFullCode(String strCode) {
		if(m_pMainInterface != null){
			return m_pMainInterface.getCodeList().getFullCode(strCode);
		}
		
		return "";
	}
	
	@Override
	public int getCodeType(String strCode) {
		if(m_pMainInterface != null){
			// Falls back to 0 when no main interface is set.
			return m_pMainInterface.getCodeList().getCodeType(strCode);
		}
		
		return 0;
	}
	
	/**
	 * Reads the market code type from the main interface's code list and falls back to 0, like
	 * getCodeType.
	 */
	public int getCodeMarketType(String strCode) {
		if(m_pMainInterface != null){
			return m_pMainInterface.getCodeList().getMarketCodeType(strCode);
		}
		
		return 0;
	}
}
