package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

//=================================================================================================
public class AxListView extends AxisForm {
	/**
	 * Form wrapping a plain ListView. All AxisForm data calls are empty; content comes only
	 * through lu_setAdapter.
	 */
	private Context m_pContext = null;
	private Rect    m_Rect     = null;
    private ListView m_pList = null;

	public AxListView(Context context, fmProperties.foLayoutProperties properties, Rect rt) {
		super(context, properties, rt);

        m_pContext = context;
        m_Rect = rt;

        // Must exist before setProperties, which configures this list with m_Rect.
        m_pList = new ListView(m_pContext);

		setProperties(properties);
	}
    //---------------------------------------------------------------------------------------------
    private void setProperties(fmProperties.foLayoutProperties properties)
    {
        // Only the rect's width and height are used. The list sits at its parent's origin with
        // zero margins.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT | Gravity.TOP);
        param.setMargins(0, 0, 0 , 0);
        m_pList.setLayoutParams(param);
        m_pList.setBackgroundColor(0);
        m_pList.setVisibility(View.VISIBLE);
        // A transparent cache hint keeps the list from filling with a solid colour while scrolling
        // over the transparent background.
        m_pList.setCacheColorHint(0x00000000);
    }
	//---------------------------------------------------------------------------------------------
    public void free()
    {
        // After this, getView returns null and lu_setAdapter throws.
        m_pContext = null;
        m_Rect = null;
        m_pList = null;
    }
	//---------------------------------------------------------------------------------------------
	public void 	insert 			(int pos, final String sDomino) {
	}
    //---------------------------------------------------------------------------------------------
    public void clear()
    {

    }
    //---------------------------------------------------------------------------------------------
    public void 	remove 			(int nIndex) {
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
        return m_pList;
    }

    /**
     * The adapter is the only source of rows. The grid getters below never read from it.
     */
    public void lu_setAdapter(ListAdapter oAdapter)
    {
        m_pList.setAdapter(oAdapter);
    }
    
    public Rect 	getRect 		(boolean isScre) {
    	return null;
    }            
    //----------------------------------------------------------------------------------------------

    /**
     * [필수 추상함수] P/List insert 에 대한 애니메이션 처리
     */
    public void     pushObject      (String sDomino, ArrayList arList, final AxisPush wrapper){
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
     * timeout, refresh and reload do nothing; the adapter handles its own updates.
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
        // The header length and the row and column counts are always 0, whatever the adapter
        // holds.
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
        return null;
    }

    /**
     * [필수 추상함수] O/Grid Line Count
     */
    public int      getRowCount     () {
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
        // Always false; the list's own visibility, set to VISIBLE above, is not consulted.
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
        // Always false, and setEnable does not change the list.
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
        // Both colour getters return 0, and setTextColor/setBackColor change nothing.
        return 0;
    }

    /**
     * [필수 추상함수] BackColor 얻기
     */
    public long     getBackColor() {
        return 0;
    }


    //----------------------------------------------------------------------------------------------
    /**
     * [필수 추상함수] grid 가 가지고 있는 유효한 데이터 row 카운터
     */
    public int getValidRowCount() {
        // Always 0, whatever the adapter contains.
        return 0;
    }
    //----------------------------------------------------------------------------------------------
}
// End Of File
