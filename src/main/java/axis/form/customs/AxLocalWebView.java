package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

/**
 * Every member is empty. No view is created, nothing is loaded, and the getters return null, 0 or
 * false.
 */
public class AxLocalWebView extends AxisForm {
    /**
     * Keeps no state of its own; everything goes to the superclass.
     */
    public AxLocalWebView(Context context, fmProperties.foLayoutProperties properties, Rect rt) {
        super(context, properties, rt);

    }

    public void free()
    {

    }

    //----------------------------- BEGIN VIRTUAL INTERFACE ---------------------------------------
    /**
     * [필수 추상함수] Charactor data 설정
     */
    public void     setData         (final String sData, boolean bRealPush) {

    }

    /**
     * [필수 추상함수] Binnary data 설정
     */
    public void     setData         (final byte[] buf, final int off, final int len) {

    }

    /**
     * [필수 추상함수] Charactor data 얻기
     */
    public String   getData         () {
        return null;
    }

    /**
     * [필수 추상함수] View 를 얻기 (Android)
     */
    public View     getView         () {
        // Always null, so a caller adding this form's view must allow for no view.
        return null;
    }

    /**
     * The url is ignored; no page is loaded.
     */
    public void lu_loadUrl(String url)
    {

    }

    //----------------------------------------------------------------------------------------------

    /**
     * [필수 추상함수] P/List insert 에 대한 애니메이션 처리
     */
    public void     pushObject      (final String sDomino, ArrayList arList, final AxisPush wrapper){

    }

    /**
     * [필수 추상함수] P/Edit 데이터 삽입
     */
    public void     pushData        (final String sFData) {

    }

    /**
     * [필수 추상함수] P/Grid 데이터 삽입
     */
    public void     pushItemData    (final String sRData, int nRow, int nCol) {

    }
    /**
     * timeout, refresh and reload do nothing.
     */
    public void     timeout         (int nSize){}
    public void     refresh         (){}
    public void reload(){}
    //----------------------------------------------------------------------------------------------

    /**
     * [필수 추상함수] O/Grid 헤더 설정
     */
    public void     setGridHeader   (final String sHeader) {

    }

    /**
     * [필수 추상함수] O/Grid 헤더 정보 길이 리턴
     */
    public int      getGridHeaderLength(){
        // Always 0, so callers see an empty header and getGridHeader returns null.
        return 0;
    }

    /**
     * [필수 추상함수] O/Grid 헤더 정보을 얻는다.
     */
    public String   getGridHeader() {
        return null;
    }

    /**
     * [필수 추상함수] O/Grid 데이터 셋팅
     */
    public void     setItemData     (final String sRData, int nRow, int nCol, boolean bRealPush){

    }

    /**
     * [필수 추상함수] O/Grid 모든 데이터 셋팅
     */
    public void     setAllData  	(final String sData){

    }

    /**
     * [필수 추상함수] O/Grid 데이터 얻기
     */
    public String   getItemData     (int nRow, int nCol){
        // Always null for any row and column.
        return null;
    }

    /**
     * [필수 추상함수] O/Grid Line Count
     */
    public int      getRowCount     () {
        // The row and column counts are always 0, so callers see an empty grid.
        return 0;
    }

    /**
     * [필수 추상함수] O/Grid Column Count
     */
    public int      getColCount     () {
        return 0;
    }

    /**
     * [필수 추상함수] Domino 모드 등록
     */
    public void     setDomino       () {

    }

    //----------------------------------------------------------------------------------------------
    public void     setRect 		(final Rect rt) {

    }
    public Rect 	getRect 		(boolean isScre) {
    	return null;
    }

    /**
     * [필수 추상함수] 영역의 좌표 얻기 [ Rect rect = { rt.left, rt.top, rt.right, rt.bottom } ]
     */
	public void 	setLayout 		(final Rect rect, boolean bRow) {

	}

    /**
     * [필수 추상함수] Focus 주기
     */
    public void     setFocus        () {

    }

    /**
     * [필수 추상함수] 해당 객체가 Invisible 를 체크
     */
    public boolean  isVisible       () {
        // Always false, and setVisible changes nothing.
        return false;
    }

    /**
     * [필수 추상함수] Visible 결정 설정
     */
    public void     setVisible      (boolean bVisible) {

    }

    /**
     * [필수 추상함수] 해당 객체가 Disable 를 체크
     */
    public boolean  isEnable        () {
        // Always false, and setEnable changes nothing.
        return false;
    }

    /**
     * [필수 추상함수] Enable 결정 설정
     */
    public void     setEnable       (boolean bEnable) {

    }

    /**
     * [필수 추상함수] TextColor 설정
     */
    public void     setTextColor    (long nColor) {

    }

    /**
     * [필수 추상함수] BackColor 설정
     */
    public void     setBackColor    (long nColor) {

    }
    /**
     * [필수 추상함수] TextColor 얻기
     */
    public long     getTextColor() {
        // Both colour getters return 0, and the setters store nothing.
        return 0;
    }

    /**
     * [필수 추상함수] BackColor 얻기
     */
    public long     getBackColor() {
        return 0;
    }

    //----------------------------------------------------------------------------------------------
    public void clear()
    {

    }
    //----------------------------------------------------------------------------------------------
	public void 	insert 			(int pos, final String sDomino) {
	}
    //----------------------------------------------------------------------------------------------
    public void 	remove 			(int nIndex) {
    }
    //----------------------------------------------------------------------------------------------
    /**
     * [필수 추상함수] grid 가 가지고 있는 유효한 데이터 row 카운터
     */
    public int getValidRowCount() {
        // Always 0, matching getRowCount.
        return 0;
    }
    //----------------------------------------------------------------------------------------------

}
// End Of File
