package axis.form.objects.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisEvents.evArgs;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axButton;
import axis.form.objects.axImageView;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Base for the grid objects. Cell data lives in m_arrGridInfo as one AxGridCellInfo[] per row,
 * indexed by storage column. View changes are queued on m_runQueue and posted to m_handler.
 * Script-facing lu_ methods take 1-based row and column numbers.
 */
abstract class AxBaseGrid extends axBaseObject {
	/*
	 * 헤더 정렬 방향
	 */
	char[] m_arrHeaderSort;
	/*
	 * 정렬 정보
	 */
	int[] m_arrSort;

	public final int CLOSE_APPEND_VIEW = 1;
	/*
	 * 메인 스크롤(세로)
	 */
	AxGridScrollView m_pScrollMain;
	/*
	 * 메인 스크롤에 포함된 레이아웃(Frame)
	 */
	AxGridContainer m_pContainerMain;
	/*
	 * 가로 스크롤
	 */
	AxGridHorizontalScrollView m_pHorScrollHead, m_pHorScrollData;
	/*
	 * 헤드
	 */
	AxGridHorizontalHead m_pHorHead;
	/*
	 * 데이터
	 */
	AxGridContainer m_pContainerHorData;
	/*
	 * 행 뷰 목록
	 */
	ArrayList<AxGridRow> m_arrRowMain, m_arrRowHor;

	Context m_context = null;
	/*
	 * 화살표
	 */
	axImageView m_imageArrowLeft, m_imageArrowRight;
	/*
	 * 화살표 크기
	 */
	int m_nArrowWidth = 0, m_nArrowHeight = 0;
	/*
	 * 화살표 이미지이름
	 */
	String m_strArrowLeft = null;
	String m_strArrowRight = null;
	int m_nArrowPadding = 0;
	/*
	 * 행별 셀 정보
	 */
	ArrayList<AxGridCellInfo[]> m_arrGridInfo = null;
	/*
	 * 열 정보
	 */
	AxGridColumnInfo[] m_arrColumnInfo = null;
	/*
	 * 가로 스크롤뷰컨테이너 Width
	 */
	int m_nHorScrollContainerWidth = 0;
	/*
	 * 가로 스크롤뷰가 스크롤 되는 시작 위치
	 */
	int m_nHorScrollStartX = 0;
	/*
	 * 세로 스크롤뷰의 Height
	 */
	int m_nVScrollHeight = 0;
	/*
	 * 그리드의 원래 순서
	 */
	ArrayList<fmProperties.foLayoutProperties> m_arrOriginItems = null;
	/***********************************
	 * GRID OBJECT
	 ***********************************/
	/*
	 * 터치 위치, 유효 Row 수, Column 수
	 */
	int m_nHitPos = 0, m_nValidRowCount = 0, m_nColumnCount = 0;
	/*
	 * 크로스헤어에서 처리되는 Row, Column
	 */
	int m_nSelectedRow = -1, m_nSelectedColumn = -1;
	/*
	 * RTS에서 처리되는 Row, Column
	 */
	int m_nScriptRow = -1, m_nScriptColumn = -1;
	/*
	 * RTS에서 전달받은 Message
	 */
	String m_strGridOutHeader = null;
	int m_nHeight = 0, m_nWidth = 0;
	/*
	 * 그리드 스타일
	 */
	AxGridValue.GridStyle m_style = AxGridValue.GridStyle.COMBINE;
	/*
	 * 계산되어진 각부 자리들
	 */
	int m_nHeadTotalHeight = 0, m_nRowTotalHeight = 0, m_nRowCount = 0, m_nVisibleRowCount = 0;
	/*
	 * 줄무늬
	 */
	boolean m_bStripe = false;
	/*
	 * 줄무늬 라인
	 */
	int m_nStripeRows = 1;
	/*
	 * 고정 열/행
	 */
	int m_nFixedColumn = 0, m_nFixedRow = 0;
	/*
	 * 가로 스크롤 여부
	 */
	boolean m_bHorScroll = false;
	/*
	 * 실선/점선
	 */
	boolean m_bVerLine = true, m_bHorLine = true;
	/*
	 * Row, Column 선택 표시 방법
	 */
	int m_nSelectionStyle = 0;

	float m_nFontSize = 0;
	/*
	 * 데이터 왼쪽 위로 추가
	 */
	boolean m_bInsertTop = true;
	/*
	 * Insert type
	 */
	AxGridValue.InsertType m_addType = AxGridValue.InsertType.CLEAR;
	/*
	 * 자동사이즈 기능
	 */
	boolean m_bAutoSize = false;
	/*
	 * Data Clear
	 */
	boolean m_bDataClean = false;
	/*
	 * 저장된 Grid Order Info
	 */
	String m_strGridOrderInfo = null, m_strInitialInfo = null, m_strFormName = null;
	/*
	 * Order Info 가 변경되었는지 판단
	 */
	boolean m_bOrderInfoChanged = false;
	/*
	 * 클릭된 헤드, 헤드 Key값
	 */
	int m_nHeaderColumn = 0, m_nHeaderKey = AxGridValue.HEADER_KEY_ENTER;
	/*
	 * 라인색
	 */
	int m_nLineColor = 0;
	/*
	 * 헤드 라인색
	 */
	long m_lHeadLineColor = 0;
	int m_nHeadLineColor = 0;
	/*
	 * Line 처리를 위한 paint
	 */
	Paint m_paintLine = null;
	/*
	 * 행 백그라운드 설정을 위한 paint
	 */
	Paint m_paintBack = null;
	/*
	 * 스크롤링을 위한 변수
	 */
	boolean m_bVerScrolling = false, m_bHorScrolling = false;
	/*
	 * 크로스 Hair Line 사용을 위한 변수 터치한 위치 X좌표 및 Y좌표
	 */
	float m_nPressX = -1, m_nPressY = -1;
	/*
	 * 화면에 뿌려지는 데이터 Start Row및 End Row 변수
	 */
	int m_nDrawStartIndex = -1, m_nDrawEndIndex = -1;
	/*
	 * RTS로 부터 넘어오는 헤더 정보
	 */
	String m_strHeaderDirection = null, m_strHeaderSortDirection = null, m_strHeaderSortColumn = null, m_strHeaderPage = null, m_strHeaderSave = null;
	/*
	 * Data Top및 Bottom 판단 변수
	 */
	boolean m_bDataTopEnd = false, m_bDataBottomEnd = false;
	/*
	 * 설정버튼
	 */
	axButton m_btSetting = null;

	boolean m_bHorScrollEnd = false;
	/*
	 * 로컬 정렬 금지 여부
	 */
	boolean m_bNoLocalSort = false;
	/*
	 * Thread 처리를 위한 queue
	 */
	AxGridQueue m_runQueue = null;
	Handler m_handler = null;

	/*
	 * 스크롤 위치 요청 목록
	 */
	ArrayList m_arrScrollX = null;
	ArrayList m_arrScrollY = null;
	boolean m_bScrollAlwaysEnable = false;
	boolean m_bBlinkOn;
	int m_nBlinkColor;
	int m_nBlinkStyle;
	Handler m_handlerBlink;
	int m_nVerticalLineOption;

	/*
	 * RTS Format Column 을 순차적 순서로 접근하기 위해 사용될 변수
	 */
	HashMap<Integer, Integer> m_hashColumnOrderIndex = null;

	/*
	 * 스크롤 이벤트 핸들러에서 쓰는 변수들.
	 */
	int m_nScrollDelayCount = 0;
	int m_nScrollPositionX = 0;
	int m_nScrollPositionY = 0;

	AxGridRow m_pTouchedRow = null;

	/*
	 * pull to refresh 사용 여부
	 */
	boolean m_bPullToRefresh = false;
	/*
	 * Grid Scroll Bounce Effect 사용 여부
	 */
	boolean m_bScrollBounceEffect = true;

	@SuppressLint("UseSparseArrays")
	public AxBaseGrid(Context context, fmProperties.foLayoutProperties pProp,
			Rect pRect) {
		super(context, pProp, pRect);

		m_runQueue = new AxGridQueue();
		// These handlers, and m_handlerScroll in the field initialiser, bind to the Looper of the
		// constructing thread. The grid must therefore be built on a thread with a Looper; all
		// queued view work runs there.
		m_handler = new Handler();
		m_context = context;
		m_hashColumnOrderIndex = new HashMap();

		// Blink restore handler. what 1 restores every cell of a row; what 2 restores one cell,
		// whose column is in arg2. obj is the row's cell array itself.
		m_handlerBlink = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// The row is found by the identity of its cell array, not by arg1, so the
					// right row is restored even after a sort or remove has shifted indexes. A row
					// no longer in the list gives -1, which ends in the empty catch below and
					// restores nothing.
					int n = m_arrGridInfo.indexOf(msg.obj);
					int i = 0;

					switch (msg.what) {
					case 2: // Column Blink
						i = msg.arg2;

						if ((m_arrGridInfo == null)
								|| (m_arrGridInfo.size() <= n)) {
							return;
						}

						if ((i < 0) || (m_nColumnCount <= i)) {
							return;
						}
						m_arrGridInfo.get(n)[i].nBackColor = m_arrGridInfo.get(n)[i].nSaveBackColor;
						m_arrGridInfo.get(n)[i].bBlink = false;
						break;
					case 1: // Row Blink
						if ((m_arrGridInfo == null)
								|| (m_arrGridInfo.size() <= n)) {
							return;
						}

						while (i < m_nColumnCount) {
							m_arrGridInfo.get(n)[i].nBackColor = m_arrGridInfo.get(n)[i].nSaveBackColor;
							m_arrGridInfo.get(n)[i].bBlink = false;
							i++;
						}
						break;
					default:
						return;
					}

					drawRow(n);
				} catch (Exception ex) {
				}
			}
		};
	}

	@Override
	public void clear() {

		try {
		// Holds the same lock as getItemData, so readers never see a half-cleared list.
		synchronized (m_arrGridInfo) {
			
			// Pending blink restores are dropped before the rows they refer to are released.
			if(m_handlerBlink != null){
				m_handlerBlink.removeMessages(2);
				m_handlerBlink.removeMessages(1);
			}

			m_nHeaderKey = AxGridValue.HEADER_KEY_ENTER;
			m_nValidRowCount = 0;
			for (int i = 0; i < m_arrGridInfo.size(); i++) {
				for (int j = 0; j < m_nColumnCount; j++) {
					if (m_arrColumnInfo[j].customObjectConstructor != null) {
						m_arrGridInfo.get(i)[j].customGridItem
								.free();
					}
				}
			}

			m_arrGridInfo.clear();
		}
		// View removal is deferred to the handler thread; the data is already empty by the time it
		// runs.
		m_runQueue.queue(new Runnable() {
			
			@Override
			public void run() {
				if(m_pView ==null)
					return;
				for(int i = 0; i < m_arrRowMain.size(); i++) {
					// Rows below m_nFixedRow are removed from the grid view and the horizontal
					// head; the rest are removed from the scroll containers.
					if(i < m_nFixedRow) {
						((FrameLayout)m_pView).removeView((View)m_arrRowMain.get(i));
						if(m_bHorScroll)
							m_pHorHead.removeView((View)m_arrRowHor.get(i));
					}
					else {
						m_pContainerMain.removeView((View)m_arrRowMain.get(i));
						if(m_bHorScroll && i < m_arrRowHor.size())
							m_pContainerHorData.removeView((View)m_arrRowHor.get(i));
					}
				}
					
				m_arrRowMain.clear();
				if(m_bHorScroll)
					m_arrRowHor.clear();

				updateGridLayout();

				if(m_pScrollMain != null)
					m_pScrollMain.scrollTo(0, 0);

			}
		});
		m_handler.post(m_runQueue);
		
		} catch (NullPointerException ex) {
		} catch (IndexOutOfBoundsException ex) { }
	}

	/**
	 * 모든 데이터 삭제
	 * */
	protected void clearData() {	
		if(m_handlerBlink != null){
			m_handlerBlink.removeMessages(2);
			m_handlerBlink.removeMessages(1);
		}
		m_nHeaderKey = AxGridValue.HEADER_KEY_ENTER;
		m_nValidRowCount = 0;
		m_bDataClean = true;

		// Unlike clear(), row views are kept here. Only the data and custom items are released,
		// then the layout is remeasured.
		for (int i = 0; i < m_arrGridInfo.size(); i++) {
			for (int j = 0; j < m_nColumnCount; j++) {
				if (m_arrColumnInfo[j].customObjectConstructor != null
						&& m_arrGridInfo.get(i)[j].customGridItem != null) {
					m_arrGridInfo.get(i)[j].customGridItem
							.free();
				}
			}
		}

		m_arrGridInfo.clear();

		m_runQueue.queue(new Runnable() {

			@Override
			public void run() {
				if (m_pView == null)
					return;

				if (m_arrRowMain == null)
					return;

				updateGridLayout();

				if (m_pScrollMain != null){
					m_pScrollMain.scrollTo(0, 0);
				}

			}

		});
		m_handler.post(m_runQueue);		
	}

	protected void drawHead() {
		
		if(m_pView == null)
			return;
		
		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if(m_pView == null)
					return;
				
				if(m_bHorScroll)
					m_pHorHead.invalidate();
				
				((axBaseLayout)m_pView).invalidate();
			}
		});
		m_handler.post(m_runQueue);
	}

	protected void drawHead(Canvas canvas, boolean measureOnly) {
		// Do nothing
	}

	public void drawRow(final int row) {
		// Bounds are checked again inside the runnable because rows can be removed between queuing
		// and running.
		if (m_pView == null || m_arrRowMain == null || (row < 0 || row >= m_arrRowMain.size()))
			return;
			
		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if (m_arrRowMain == null)
					return;
				
				int nTotalRows = m_arrRowMain.size();

				if (nTotalRows <= row)
					return;

				if(m_bHorScroll)
					m_arrRowHor.get(row).invalidate();
				
				m_arrRowMain.get(row).invalidate();
			}
		});
		m_handler.post(m_runQueue);
	}

	/**
	 * 화면에 그려질 Row들만 선별해서 그린다.
	 * */
	protected void drawRows() {

		// Redraws up to 50 rows beyond the indexes the main scroll view reports, clamped to the
		// row list. With getDisplayBottomRowIndex 120, getDisplayTopRowIndex 100 and 130 rows,
		// rows 50 through 129 are redrawn.
		m_nDrawStartIndex = m_pScrollMain.getDisplayTopRowIndex() - 50;
		m_nDrawEndIndex = m_pScrollMain.getDisplayBottomRowIndex() + 50;

		if (m_nDrawStartIndex < 0)
			m_nDrawStartIndex = 0;

		if (m_nDrawEndIndex >= m_arrRowMain.size())
			m_nDrawEndIndex = m_arrRowMain.size() - 1;

		for (int i = m_nDrawStartIndex; i <= m_nDrawEndIndex; i++) {
			drawRow(i);
		}
	}

	@Override
	public void free() {

		// The queue and its posted callback are dropped first, so no pending runnable touches the
		// lists cleared below.
		m_runQueue.clear();
		
		m_handler.removeCallbacks(m_runQueue);
		
		if(m_arrRowMain != null)
			m_arrRowMain.clear();
		m_arrRowHor.clear();
		
		if(m_arrGridInfo != null) {
			for(AxGridCellInfo[] cellInfo : m_arrGridInfo  ) {
				for(int j=0; j < cellInfo.length; j++) {
					cellInfo[j].free();
					cellInfo[j] = null;
				}
			}

			m_arrGridInfo.clear();
			m_arrGridInfo = null;
		}
			
		
		super.free();
	}

	@Override
	public int getColCount() {
		return m_nColumnCount;
	}

	protected String getFormName() {

		Message msg = new Message();

		msg.what = 143;

		OnObjectEvent(msg, this);

		return (String) msg.obj;
	}

	@Override
	public String getGridHeader() {

			// Outgoing header layout, in order: visible row count (%02d), row count (%04d), a
			// literal '1', insert direction, sort direction, sort column (width 16), header key,
			// page (width 4) and save area (width 80). %02d and %04d zero-pad but widen past 99
			// and 9999; 15 visible rows of 230 gives "150230".
			StringBuilder builder = new StringBuilder();
			builder.append("");
			builder.append(String.format("%02d", m_nVisibleRowCount));
			builder.append(String.format("%04d", m_nRowCount));
			builder.append("1");

			// A one-character script direction wins; otherwise m_bInsertTop gives '1' for top and
			// '2' for bottom.
			if (m_strHeaderDirection != null && m_strHeaderDirection.length() == 1)
				builder.append(m_strHeaderDirection);
			else
				builder.append(m_bInsertTop ? "1" : "2");

			// HEADER_KEY_SORT always uses the stored sort sign of m_nHeaderColumn and ignores any script
			// direction.
			if (m_nHeaderKey != AxGridValue.HEADER_KEY_SORT
					&& m_strHeaderSortDirection != null
					&& m_strHeaderSortDirection.length() == 1)
				builder.append(m_strHeaderSortDirection);
			else
				builder.append(m_arrHeaderSort[m_nHeaderColumn]);

			builder.append(m_strHeaderSortColumn != null ? ObjectUtils.convertStringToNString(
					m_strHeaderSortColumn, 16, true) : ObjectUtils
					.convertStringToNString("", 16, true));

			builder.append("" + m_nHeaderKey);
			// With no script value, the page and save fields are copied from the last header given
			// to setGridHeader. Without that header they are zeros or an empty width-80 field.
			builder.append(m_strHeaderPage != null ? ObjectUtils
					.convertStringToNString(m_strHeaderPage, 4, true)
					: (m_strGridOutHeader != null ? m_strGridOutHeader
							.substring(19, 23) : "0000"));

			builder.append(m_strHeaderSave != null ? ObjectUtils
					.convertStringToNString(m_strHeaderSave, 80, true)
					: (m_strGridOutHeader != null ? m_strGridOutHeader
							.substring(23) : ObjectUtils
							.convertStringToNString("", 80, true)));

			return builder.toString();
	}

	@Override
	public int getGridHeaderLength() {
		return 103;
	}

	/**
	 * save 가 true 이면 초기 오더 정보를, false 이면 현재 오더 정보를 요청한다.
	 * */
	protected String getGridOrderInfo(boolean save) {

		Message msg = new Message();
		msg.what = 141;

		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 4;
		args.m_obj = new Object[4];
		args.m_obj[0] = 2;
		args.m_obj[1] = "GRID";
		args.m_obj[2] = m_strFormName;
		// Initial일때는 ObjectName에 INIT를 붙여서 보낸다
		args.m_obj[3] = save ? (m_Prop.m_name
				+ "INIT") : m_Prop.m_name;

		msg.obj = args;

		OnObjectEvent(msg, this);

		// A String comes back only if the event handler replaced msg.obj. If it leaves the args in
		// place, the result is null.
		if (msg.obj != null && msg.obj instanceof String) {
			return (String) msg.obj;
		} else {
			return null;
		}
	}

	@Override
	public Message getHitPos() {
		// arg1 and arg2 carry the 0-based script row and column; obj carries the hit position.
		Message msg = new Message();
		msg.arg1 = m_nScriptRow;
		msg.arg2 = m_nScriptColumn;

		AxisEvents.evArgs args = new AxisEvents.evArgs();

		args.m_countObj = 1;
		args.m_obj = new Object[1];
		args.m_obj[0] = m_nHitPos;

		msg.obj = args;

		return msg;
	}

	@Override
	public String getItemData(int row, int column) {

		synchronized (m_arrGridInfo) {
			if (row < 0 || row >= m_arrGridInfo.size() || column < 0 || column >= m_nColumnCount) {
				return null;
			}
			if(m_arrColumnInfo[column].prop == null || m_arrGridInfo.get(row) == null || m_arrGridInfo.get(row)[column] == null) {
				return null;
			}
			if(m_arrGridInfo.size() == 0) {
				return null;
			}
			// Public column indexes are mapped through m_hashColumnOrderIndex to the storage
			// column. Every column from 0 to m_nColumnCount - 1 needs an entry, since a missing
			// key fails when unboxed.
			int nColIndex = m_hashColumnOrderIndex.get(column);
			return m_arrGridInfo.get(row)[nColIndex].strData;
		}
	}

	@Override
	public int getRowCount() {
		return m_nRowCount;
	}

	public String getTranslate(String id) {
		return getTranslate(m_context, id);
	}

	@Override
	public int getValidRowCount() {
		return m_arrGridInfo.size();
	}

	@Override
	public View getView() {

		m_strFormName = getFormName();

		// m_strInitialInfo must be set before getView. While the stored initial info still
		// matches, the saved current order is not reapplied.
		if (m_strInitialInfo.equals(getGridOrderInfo(true))) {
			return super.getView();
		}

		m_strGridOrderInfo = getGridOrderInfo(false);

		if (m_strGridOrderInfo != null) {
			setGridOrderInfo(m_strGridOrderInfo, true);
		}

		return super.getView();
	}

	@Override
	public void insert(int row, String data) {
		insertWithBlink(row, data, m_bBlinkOn, true);
	}

	/**
	 * 하위 클래스에서 구현한다.
	 */
	protected int insertData(int row, String data, boolean bMinusRow, boolean bForce) {
		return -1;
	}

	/**
	 * 하위 클래스에서 구현한다.
	 * */
	protected void insertWithBlink(int row, String data, boolean bMinusRow, boolean bForce) {
	}
	
	boolean isLongPressed() {
		return m_bLongPressed;
	}

	boolean isPressed() {
		return m_bPressed;
	}

	public boolean isScrollEnable() {
		if (m_pScrollMain != null) {
			return m_pScrollMain.isScrollEnable();
		}

		return false;
	}
	
	/**
	 * lu_blink
	 * 
	 * : Grid 의 지정한 행에 대하여 깜빡였다가 복귀시키는 기능을 한다. 깜빡일 때 지정 색상이 입혀진다.
	 * 
	 *  @param row : Blink 적용을 할 행번지
	 *  
	 *  @return void(없음)
	 * */
	public void lu_blink(long row) {

		if (m_nBlinkColor == 0)
			return;

		int iRow = (int) row - 1;

		if (iRow < 0 || iRow >= m_arrGridInfo.size())
			return;

		// Cells already blinking are skipped, so a second blink within the 500 ms window does not
		// save the blink color as the cell's original background.
		for (int i = 0; i < m_nColumnCount; i++) {
			if (m_arrGridInfo.get(iRow)[i].bBlink)
				continue;

			m_arrGridInfo.get(iRow)[i].nSaveBackColor = m_arrGridInfo.get(iRow)[i].nBackColor;
			m_arrGridInfo.get(iRow)[i].nBackColor = m_nBlinkColor;
			m_arrGridInfo.get(iRow)[i].bBlink = true;
		}

		drawRow(iRow);

		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = iRow;
		msg.obj = m_arrGridInfo.get(iRow);

		// Restored after 500 ms by m_handlerBlink. The cell array is passed so the restore can
		// find the row even if its index changes meanwhile.
		m_handlerBlink.sendMessageDelayed(msg, AxGridValue.BLINK_TIME);
	}

	/**
	 * lu_clear
	 * 
	 * : Grid 의 모든 Row 를 삭제한다.
	 *  @return void(없음)
	 * */
	public void lu_clear() {
		clear();
	}

	/**
	 * lu_clearFilter
	 * 
	 * : Grid 의 filter() 함수를 무효로 한다.
	 * 
	 *  @return void(없음)
	 * */
	public void lu_clearFilter() {
		filterSymbol = null;
		filterValue = null;
		filterOperator = 0;
	}

	/**
	 * lu_getBackColor
	 * 
	 * : Grid 에서 지정된 행, 열의 데이터에 대한 배경색을 가져올때 사용한다.
	 * 
	 *  @param row : 배경색을 가져올 데이터의 행번지
	 *  @param col : 배경색을 가져올 데이터의 열번지
	 * 
	 *  @return long : 배경색
	 * */
	public long lu_getBackColor(long row, long col) {
		// Script coordinates are 1-based; anything outside 1..rows and 1..columns yields 0.
		if (row <= 0 || row > m_arrGridInfo.size() || col <= 0
				|| col > m_nColumnCount) {
			return 0;
		}

		return m_arrGridInfo.get((int) row - 1)[(int) col - 1].lBackColor;
	}

	/**
	 * lu_getColumnName
	 * 
	 * : Grid 에서 지정된 열의 이름을 가져올때 사용한다.
	 * 
	 *  @param col : 이름을 가져올 열의 열번지
	 * 
	 *  @return String : 지정된 열 번지의 이름
	 * */
	public String lu_getColumnName(long col) {
		if (col <= 0 || col > m_nColumnCount) {
			return null;
		}

		return m_arrColumnInfo[(int) col - 1].prop.m_name;
	}

	/**
	 * lu_getGridData
	 * 
	 * : Grid 에서 지정된 행, 열의 데이터를 가져올 때 사용한다.
	 * 
	 *  @param row : 데이터를 가져 올 데이터의  행번지
	 *  @param col : 데이터를 가져 올 데이터의  열번지
	 * 
	 *  @return String 지정된 행, 열번지의 데이터
	 * */
	public String lu_getGridData(long row, long col) {
		return getItemData((int) row - 1, (int) col - 1);
	}

	/**
	 * lu_getHead
	 * 
	 * : Grid 에서 지정된 열의 헤드 내에 표시된 데이터를 가져올 때 사용한다.
	 * 
	 *  @param col : 데이터를 가져 올 데이터의 적용할 열번지
	 * 
	 *  @return String 지정된 열 번지의 헤드 데이터
	 * */
	public String lu_getHead(long col) {
		if (col <= 0 || col > m_nColumnCount) {
			return null;
		}

		return m_arrColumnInfo[(int) col - 1].strHead;
	}

	/**
	 * lu_getOrderInfo
	 * 
	 * : Grid 의 오더 정보를 읽어 올때 사용한다.
	 * 
	 *  @param bInitial : 1 일 경우 초기의 Order Info 가 반환된다. (0일경우 최근의 Order Info 가 반환된다)
	 * 
	 *  @return String 현재 또는 Initial 오더 정보를 복귀함.
	 * */
	public String lu_getOrderInfo(boolean bInitial) {
		if (bInitial)
			return m_strInitialInfo;
		else
			return m_strGridOrderInfo;
	}

	/**
	 * lu_getTextColor
	 * 
	 * 그리드에 지정된 행, 열의 텍스트 색상을 읽어 올때 사용함
	 * 
	 *  @param long row : 텍스트 색상을 읽어올 행번지
	 *  @param long col : 텍스트 색상을 읽어올 열번지
	 * 
	 *  @return long 지정된 행, 열의 텍스트 색상을 반환한다.
	 * */
	public long lu_getTextColor(long row, long col) {
		if (row <= 0 || row > m_arrGridInfo.size() || col <= 0
				|| col > m_nColumnCount) {
			return 0;
		}

		return m_arrGridInfo.get((int) row - 1)[(int) col - 1].lTextColor;
	}

	/**
	 * lu_getaction
	 * 
	 * : Grid 가 x_insertRow, x_insertRowMsg 시 데이터의 삽입 위치를 결정짓는다.
	 * 
	 *  @return long 0:Clear, 1:Top, 2:Bttom
	 * */
	public long lu_getaction() {
		switch (m_addType) {
		case TOP:
			return 1;
		case BOTTOM:
			return 2;
		}
		return 0;
	}

	/**
	 * lu_getbackgroundColor
	 * 
	 * : 지정한 열과 행의 배경색을 확인 할때 사용한다.
	 *  @return long 지정한 열과행의 배경색
	 * */
	public long lu_getbackgroundColor() {
		return lu_getBackColor(m_nScriptRow + 1, m_nScriptColumn + 1);
	}

	/**
	 * lu_getcolumn
	 * 
	 * : 설정된 그리드컬럼의 값을 사용할때 이용한다.
	 *  @return long 지정한 그리드컬럼의 값
	 * */
	public long lu_getcolumn() {
		return m_nScriptColumn + 1;
	}

	/**
	 * lu_getcolumns
	 * 
	 * : 그리드 컬럼의 전체수를 읽을 때 사용한다.
	 *  @return long 그리드 컬럼의 전체 수
	 * */
	public long lu_getcolumns() {
		return m_nColumnCount;
	}

	/**
	 * lu_getdata
	 * 
	 * : 지정된 열, 행에 위치한 데이터를 읽어 올때 사용함.
	 *  @return String 지정된 열, 행 의 데이터
	 * */
	public String lu_getdata() {
		return getItemData(m_nScriptRow, m_nScriptColumn);
	}

	/**
	 * lu_gethead
	 * 
	 * : 설정된 그리드헤드의 값을 사용할때 이용한다.
	 *  @return String 지정한 그리드헤드의 값
	 * */
	public String lu_gethead() {
		if (m_nScriptColumn < 0 || m_nScriptColumn >= m_nColumnCount) {
			return null;
		}

		return m_arrColumnInfo[m_nScriptColumn].strHead;
	}

	/**
	 * lu_getheadLineColor
	 * 
	 * : Head 내의 라인 기본 색을 결정하며, 사용시 착색된 색을 읽어 올수있다.
	 *  @return long Head 내의 라인 기본 색
	 * */
	public long lu_getheadLineColor() {
		return m_lHeadLineColor;
	}

	/**
	 * lu_getheaderDirection
	 * 
	 * : Grid 가 Form 에서 적용된 정보를 읽어 올때 사용한다.
	 *  @return String x_insertRow, x_insertRowMsg 를 통해 데이터 삽입을 처리할 때 RTS 로 전달될 삽입위치값을 결정지음.
	 * */
	public String lu_getheaderDirection() {
		return m_strHeaderDirection;
	}

	/**
	 * lu_getheaderPage
	 * 
	 * : x_setheaderPageMsg 메시지를 통해 RTS 로 전달할 Message MSG_PAGE 값
	 *  @return String MSG_PAGE 값
	 * */
	public String lu_getheaderPage() {
		return m_strHeaderPage;
	}

	/**
	 * lu_getheaderSave
	 * 
	 * : x_setheaderPageMsg 메시지를 통해 RTS 로 전달할 Message MSG_SAVE 값
	 *  @return String String MSG_SAVE 값
	 * */
	public String lu_getheaderSave() {
		return m_strHeaderSave;
	}

	/**
	 * lu_getheaderSortColumn
	 * 
	 * : Sign Up Sign Down 지정 메시지를 통해 RTS 로 전달할 Message SORTCOLUMN 값
	 *  @return String MSG_SORTCOLUMN 값
	 * */
	public String lu_getheaderSortColumn() {
		return m_strHeaderSortColumn;
	}

	/**
	 * lu_getheaderSortDirection
	 * 
	 * : 그리드 헤드 Sort Sign 명령 전달시 사용된 ord 정보(RTS로 전달함)
	 *  @return String MSG_ORD 값
	 * */
	public String lu_getheaderSortDirection() {
		return m_strHeaderSortDirection;
	}

	/**
	 * lu_gethitPos
	 * 
	 * : 그리드 터치 위치 정보를 읽을 때 사용함
	 *  @return long : 터치 된 위치 정보를 복귀시킴
	 * */
	public long lu_gethitPos() {
		return m_nHitPos;
	}

	/**
	 * lu_getrealTm
	 * 
	 * : 그리드의 x_addActionMsg 메세지 동작 상태 정보
	 * 
	 *  @return long (1:최신데이터가 탑에삽입.2:최신데이터가 바텀에 삽입)
	 * */
	public long lu_getrealTm() {
		if (m_bInsertTop) {
			return 1L;
		} else {
			return 2L;
		}
	}

	/**
	 * lu_getrow
	 * 
	 * : 설정된 그리드로우의 값을 이용해야 할때 사용한다
	 *  @return long 설정된 그리드로우의 값
	 * */
	public long lu_getrow() {
		return m_nScriptRow + 1;
	}

	/**
	 * lu_getrows
	 * 
	 * : 그리드 로우의 전체 수를 읽어올때 사용
	 *  @return long 그리드 로우의 전체 수
	 * */
	public long lu_getrows() {
		return m_arrGridInfo.size();
	}

	/**
	 * lu_getrtsBlink
	 * 
	 * : 그리드 객체에 대한 RTS Blink 기능의 적용 여부를 읽는다.
	 * 
	 *  @return boolean "true"일 경우 그리드 내의 데이터가 갱신될 시 이전 데이터와의 값 비교 후 RTS Blink 가 작용한다.
	 * */
	public boolean lu_getrtsBlink() {
		return m_bBlinkOn;
	}

	/**
	 * lu_getscrollX
	 * 
	 * : 그리드의 가로스크롤 위치를 읽을 때 사용한다.
	 * 
	 *  @return int 그리드의 가로스크롤 위치
	 * */
	public int lu_getscrollX() {
		if (m_bHorScroll && m_pHorScrollHead != null) {
			return m_pHorScrollHead.getScrollX();
		}
		return 0;
	}

	/**
	 * lu_getscrollY
	 * 
	 * : 그리드의 세로스크롤 위치를 읽을 때 사용한다.
	 * 
	 *  @return int 그리드의 세로스크롤 위치
	 * */
	public int lu_getscrollY() {
		if (m_pScrollMain == null) {
			return 0;
		}
		return m_pScrollMain.getScrollY();
	}

	/**
	 * lu_gettext
	 * 
	 * : 지정된 열, 행에 위치한 텍스트를 읽어 올때 사용함.
	 * 
	 *  @return String : 지정된 열, 행의 텍스트
	 * */
	public String lu_gettext() {
		if (m_nScriptColumn < 0 || m_nScriptRow < 0
				|| m_nScriptColumn >= m_nColumnCount
				|| m_nScriptRow >= m_nValidRowCount) {
			return null;
		}

		return m_arrGridInfo.get(m_nScriptRow)[m_nScriptColumn].strText;
	}

	/**
	 * lu_gettextColor
	 * 
	 * : 지정된 열, 행에 위치한 텍스트의 색을 읽어 올 때 사용함
	 * 
	 *  @return long : 지정된 열, 행에 위치한 텍스트의 색
	 * */
	public long lu_gettextColor() {
		if (m_nScriptColumn < 0 || m_nScriptRow < 0
				|| m_nScriptColumn >= m_nColumnCount
				|| m_nScriptRow >= m_nValidRowCount) {
			return 0;
		}

		return m_arrGridInfo.get(m_nScriptRow)[m_nScriptColumn].lTextColor;
	}

	/**
	 * lu_getverticalLineOption
	 * 
	 * : Set / Get a Option for Grid's Vertical Lines By scrollView
	 * 
	 *  @return int : Grid 의 세로축 Line 의 출력방법을 결정한다 (0,1)
	 * */
	public int lu_getverticalLineOption() {
		return m_nVerticalLineOption;
	}

	/**
	 * lu_getvisible
	 * 
	 * : 그리드 (화면보임처리)객체에 대하여 visible, invisible을 결정한다.
	 *  @return boolean : true 이면 보이는 상태, false 인 경우 보이지 않는 상태이다: 0, 1
	 * */
	public boolean lu_getvisible() {
		return isVisible();
	}

	/**
	 * lu_insertRow
	 * 
	 * : 그리드의 지정한 행 위치에 Row 를 추가한다.
	 * 
	 * @param nRow : 행번지
	 * @param strData : 추가할 데이터
	 * 
	 *  @return void (없음)
	 * */
	public void lu_insertRow(long nRow, String strData) {
		// Converts a 1-based row to 0-based. Zero and negative values pass through unchanged, so 1
		// and 0 both become row 0 and -1 stays -1.
		insert((int)(nRow > 0 ? nRow - 1 : nRow), strData);
	}

	/**
	 * lu_isColumnVisible
	 * 
	 * : 지정된 열의 Visible 상태를 구하기 위해서 사용한다.
	 * 
	 * @param nCol : 헤더의 Visible 상태를 구하고자 하는 열 번지
	 * 
	 *  @return boolean
	 * */
	public boolean lu_isColumnVisible(long nCol) {
		if (nCol <= 0 || nCol > m_nColumnCount) {
			return false;
		}

		return m_arrColumnInfo[(int) nCol - 1].bVisible;
	}

	/**
	 * lu_refresh
	 * 
	 * : Grid 의 내용을 새로 출력하는 기능을 한다.
	 * 
	 *  @return void (없음)
	 * */
	public void lu_refresh() {
		refresh();
	}

	/**
	 * lu_removeRow
	 * 
	 * : Grid 에 표시된 행을 삭제하는 기능을 한다.
	 * 
	 *  @param row : 삭제할 행번호
	 * */
	public void lu_removeRow(long row) {
		remove((int) row - 1);
	}

	/**
	 * lu_scrollToRow
	 * 
	 * : 그리드를 지정한 행 위치로 스크롤한다.
	 * 
	 *  @param row : 스크롤할 행번지
	 * */
	public void lu_scrollToRow(long row) {
		
		if(m_pScrollMain == null)
			return;
		
		// The target offset is (row - 1) × row height; row 5 with 40 px rows scrolls to 160. If
		// the container is not yet that tall, the scroll is retried every 100 ms.
		m_nScrollPositionY = (int) (row - 1) * m_nRowTotalHeight;

		if (m_pContainerMain.getHeight() < m_nScrollPositionY) {
			m_handlerScroll.sendEmptyMessageDelayed(0, 100);
		} else {
			m_handlerScroll.sendEmptyMessage(0);
		}
	}

	/**
	 * lu_setArrowImage
	 * 
	 * : 그리드 화살표 이미지설정
	 * 
	 *  @param strLeftImageName : 왼쪽 화살표 이미지 이름
	 *  @param strRightImageName : 오른쪽 화살표 이미지 이름
	 *  @param nWidth : 화살표 너비
	 *  @param nHeight : 화살표 높이(0=default)
	 *  @param nPadding : 화살표 좌우 여백
	 * */
	public void lu_setArrowImage(String strLeftImageName, String strRightImageName, int nWidth, int nHeight, int nPadding) {
		
		m_strArrowLeft = null;
		m_strArrowLeft = strLeftImageName;

		m_strArrowRight = null;
		m_strArrowRight = strRightImageName;

		// Padding is always converted. Width and height are only replaced when positive, so 0
		// keeps the previous size.
		m_nArrowPadding = (int) AxisLayout.sharedLayout().convertToWidth(nPadding);
		
		if (nWidth > 0) {
			m_nArrowWidth = (int) AxisLayout.sharedLayout().convertToWidth(nWidth);
		}

		if (nHeight > 0) {
			m_nArrowHeight = (int) AxisLayout.sharedLayout().convertToHeight(nHeight);
		}
		
		// The arrow views are rebuilt so the new names and sizes take effect.
		if(m_pView != null){
			((AxGridView)m_pView).removeArrowImageView();
			((AxGridView)m_pView).addArrowImageView();
		}
		
	}
	
	/**
	 * lu_setBackColor
	 * 
	 * : 지정된 열, 행에 위치한 텍스트 백그라운드 색을 설정 할 때 사용함
	 * 
	 *  @param row : 백그라운드 색을 설정 할 행번지
	 *  @param col : 백그라운드 색을 설정 할 열번지
	 *  @param color : 백그라운드 색
	 * */
	public void lu_setBackColor(long row, long col, long color) {
		if (row <= 0 || row > m_arrGridInfo.size() || col <= 0
				|| col > m_nColumnCount)
			return;

		m_arrGridInfo.get((int) row - 1)[(int) col - 1].lBackColor = color;

		m_arrGridInfo.get((int) row - 1)[(int) col - 1].nBackColor = (int) AxisColor
				.getColor(color, m_Prop.m_alpha);

		drawRow((int) row - 1);

	}

	/**
	 * lu_setBlinkColor
	 * 
	 * : Grid 의 Blink 기능 사용시 적용되는 색을 사용하기 위해 사용한다.
	 * 
	 *  @param color : Blink 시 적용될 색(long Type)
	 * */
	public void lu_setBlinkColor(long color) {
		m_nBlinkColor = (int) AxisColor.getColor(color, m_Prop.m_alpha);
	}

	/**
	 * lu_setColumnBlink
	 * 
	 * : Grid 에서 지정된 열 번지에 대하여 Blink 기능을 사용자가 지정하기 위해서 사용한다.
	 * 
	 *  @param col : Blink 를 지정할 열 번지
	 *  @param blinkOn : Blink 기능 적용 유무
	 * */
	public void lu_setColumnBlink(long col, boolean blinkOn) {
		if (col <= 0 || col > m_nColumnCount)
			return;

		m_arrColumnInfo[(int) col - 1].bBlinkOn = blinkOn;
	}

	/**
	 * lu_setColumnInsets
	 * 
	 * : 열 내의 Margin 을 재설정 하기 위해서 사용한다.
	 * 
	 *  @param col : Margin 값을 설정할 열 번지
	 *  @param top : top 의 Margin 값
	 *  @param left : left 의 Margin 값
	 *  @param bottom : bottom 의 Margin 값
	 *  @param right : right 의 Margin 값
	 * */
	public void lu_setColumnInsets(long col, int top, int left, int bottom,
			int right) {
		if (col <= 0 || col > m_nColumnCount)
			return;

		// Rect takes left, top, right, bottom, so the parameters are reordered here.
		Rect r = new Rect(left, top, right, bottom);

		m_arrColumnInfo[(int) col - 1].rectInset = AxisLayout.sharedLayout().convertToRect(r);

		drawHead();
		drawRows();
	}

	/**
	 * lu_setColumnVisible
	 * 
	 * : Grid 에 표시되는 열의 보임 유무를 결정한다.
	 * 
	 *  @param col : 적용할 열 번지
	 *  @param visible : Visible 유무
	 * */
	public void lu_setColumnVisible(long col, boolean visible) {
		if (col <= 0 || col > m_nColumnCount)
			return;

		int i = (int) col;
		float totWidth = 0.0f;
		int endIndex = 0;

		// Showing needs a positive width. A column already visible, or of zero width, is left
		// alone.
		if (visible && (m_arrColumnInfo[i - 1].bVisible != true)
				&& (m_arrColumnInfo[i - 1].fWidth > 0.0f)) {
			m_arrColumnInfo[i - 1].bVisible = true;

			totWidth = m_arrColumnInfo[i - 1].fWidth;

			// A scrolling column widens or narrows the scroll container; a fixed column moves the
			// start of the scroll area instead. Either way, later columns' fLeft shifts by the
			// width. Hiding scrolling column 3 (width 60) in a 6-column grid subtracts 60 from the
			// container width and from fLeft of indexes 3 to 5.
			if (m_bHorScroll && m_nFixedColumn < col) {
				m_nHorScrollContainerWidth += (int) (m_arrColumnInfo[i - 1].fWidth);
				endIndex = m_nColumnCount - 1;
			} else {
				m_nHorScrollStartX += (m_arrColumnInfo[i - 1].fWidth);
				endIndex = m_nFixedColumn - 1;
			}
		} else {
			if (!visible) {
				if (!m_arrColumnInfo[i - 1].bVisible)
					return;

				m_arrColumnInfo[i - 1].bVisible = false;

				totWidth = -(m_arrColumnInfo[i - 1].fWidth);

				if (m_bHorScroll && m_nFixedColumn < col) {
					m_nHorScrollContainerWidth -= (int) (m_arrColumnInfo[i - 1].fWidth);
					endIndex = m_nColumnCount - 1;
				} else {
					m_nHorScrollStartX -= (m_arrColumnInfo[i - 1].fWidth);
					endIndex = m_nFixedColumn - 1;
				}
			} else
				return;
		}

		// col is 1-based, so index i is the first column after the changed one.
		for (int j = i; j <= endIndex; j++) {
			m_arrColumnInfo[j].fLeft += totWidth;
		}
		
		if(m_pView == null)
			return;
		
		m_runQueue.queue(new Runnable() {
			
			@Override
			public void run() {
				if(m_pView == null)
					return;
				
				((FrameLayout)m_pView).invalidate();
				
				if(m_bHorScroll) {
					FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams)m_pContainerHorData.getLayoutParams();
					containerParams.width = m_nHorScrollContainerWidth;
					m_pContainerHorData.setLayoutParams(containerParams);
					
					FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams)m_pHorScrollHead.getLayoutParams();
					scrollParams.leftMargin = m_nHorScrollStartX;
					// The scroll views fill the width to the right of the fixed columns.
					scrollParams.width = m_nWidth - scrollParams.leftMargin;
					m_pHorScrollHead.setLayoutParams(scrollParams);
					
					scrollParams = (FrameLayout.LayoutParams)m_pHorScrollData.getLayoutParams();
					scrollParams.leftMargin = m_nHorScrollStartX;
					scrollParams.width = m_nWidth - scrollParams.leftMargin;
					m_pHorScrollData.setLayoutParams(scrollParams);
					
					FrameLayout.LayoutParams pHeightHeadParam = (FrameLayout.LayoutParams)m_pHorHead.getLayoutParams();
					pHeightHeadParam.width = m_nHorScrollContainerWidth;
					m_pHorHead.setLayoutParams(pHeightHeadParam);
					
					// When all columns fit, the head is scrolled back to 0 so no content stays
					// offscreen.
					if (m_nHorScrollContainerWidth + m_nHorScrollStartX < m_nWidth) {
						m_pHorScrollHead.scrollTo(0, 0);
					}
					
					m_pHorHead.invalidate();
					
					Rect rect = null;
					
					if(m_imageArrowLeft != null) {
						rect = m_imageArrowLeft.getRect(false);
						rect.left = m_nHorScrollStartX + m_nArrowPadding;
						m_imageArrowLeft.setRect(rect);
					}
					
					if(m_imageArrowRight != null) {
						rect = m_imageArrowRight.getRect(false);
						rect.right = m_nWidth - m_nArrowPadding;
						m_imageArrowRight.setRect(rect);
					}
					
					// Arrows are hidden when everything fits; otherwise only the right arrow is
					// made visible here.
					if (m_nHorScrollStartX+m_nHorScrollContainerWidth <= m_nWidth) {
						if (m_imageArrowLeft != null) {
							m_imageArrowLeft.setVisible(false);
						}
						
						if (m_imageArrowRight != null) {
							m_imageArrowRight.setVisible(false);
						}
					} else {
						if (m_imageArrowRight != null) {
							m_imageArrowRight.setVisible(true);
						}
					}
				}
				
				drawRows();
			}
		});
		m_handler.post(m_runQueue);
	}

	/**
	 * lu_setDataFontStyle
	 * 
	 * : Grid 데이터의 글자 Font Style(Bold, Italic, Underline 및 복합상태 등) 을 설정 할때 사용한다.
	 * 
	 *  @param fontStyle (1:Bold / 2:Italic / 4 Underline / 8 Strikeout / 16 All)
	 * */
	public void lu_setDataFontStyle(int fontStyle) {
		for (int i = 0; i < m_nColumnCount; i++) {
			m_arrColumnInfo[i].nDataFontStyle = fontStyle;
		}
		drawRows();
	}

	/**
	 * lu_setDataPosition
	 * 
	 * : Grid 에 데이터 자료의 Apply 방법을 결정 할 때 사용한다.
	 * 
	 *  @param nAction : 0:Clear / 1 Top / 2 Bottom
	 * */
	public void lu_setDataPosition(int nAction) {
		switch (nAction) {
		case 0:
			m_addType = AxGridValue.InsertType.CLEAR;
			break;
		case 1:
			m_addType = AxGridValue.InsertType.TOP;
			break;
		case 2:
			m_addType = AxGridValue.InsertType.BOTTOM;
			break;
		}
	}

	/**
	 * lu_setFilter
	 * 
	 * : Grid 객체에 대한 Filter 조건을 설정한다.
	 * 
	 *  @param symbol : Filter 를 적용할 종목
	 *  @param value : Filter 조건의 값
	 *  @param nOperator : Filter 조건의 연산자
	 *  
	 *  @return void(없음)
	 * */
	public void lu_setFilter(String symbol, String value, int nOperator) {
		filterSymbol = null;
		filterSymbol = symbol;

		filterValue = null;
		filterValue = value;

		filterOperator = nOperator;
	}

	/**
	 * lu_setGridData
	 * 
	 * : 지정된 열, 행에 위치한 데이터를 설정 할 때 사용한다.
	 * 
	 *  @param row : 데이터를 적용할 행번지
	 *  @param col : 데이터를 적용할 열번지
	 *  @param data : 설정할 데이터
	 * */
	public void lu_setGridData(long row, long col, String data) {
		setItemDataWithBlink(data, (int) row - 1, (int) col - 1, true, false);
	}

	/**
	 * lu_setHead
	 * 
	 * : 그리드에 지정된 열 번지의 헤드 텍스트 설정 시 사용한다.
	 * 
	 *  @param col : 헤드 텍스트를 설정할 열번지
	 *  @param data : 설정할 헤드 텍스트
	 * */
	public void lu_setHead(long col, String data) {
		if (col <= 0 || col > m_nColumnCount)
			return;

		m_arrColumnInfo[(int) col - 1].strHead = null;
		m_arrColumnInfo[(int) col - 1].strHead = data;
		((FrameLayout) m_pView).postInvalidate();
		if (m_bHorScroll) {
			m_pHorHead.postInvalidate();
		}
	}

	/**
	 * lu_setHeadFontStyle
	 * 
	 * : Grid Head 텍스트의 글자 폰트형태를 설정 할 때 사용한다.(Bold, Italic, Strikeout 등)
	 * 
	 *  @param fontStyle : 글자 폰트형태
	 * */
	public void lu_setHeadFontStyle(int fontStyle) {
		for (int i = 0; i < m_nColumnCount; i++) {
			m_arrColumnInfo[i].nHeadFontStyle = fontStyle;
		}
		drawHead();
	}

	public void lu_setOrderInfo(String strOrderInfo) {
		setGridOrderInfo(strOrderInfo, false);
	}

	/**
	 * 아래쪽 데이터 요청을 위해 헤더 Key 를 설정한다.
	 * */
	public void lu_setScrollDown() {
		// HEADER_KEY_SCRDN is set only while the bottom end has not been reached, or while
		// m_bScrollAlwaysEnable is on.
		if (m_bScrollAlwaysEnable || !m_bDataBottomEnd)
			m_nHeaderKey = AxGridValue.HEADER_KEY_SCRDN;
	}

	public void lu_setScrollEnd(boolean bEnd) {
		m_bScrollAlwaysEnable = bEnd;
	}

	/**
	 * 위쪽 데이터 요청을 위해 헤더 Key 를 설정한다.
	 * */
	public void lu_setScrollUp() {
		// HEADER_KEY_SCRUP is set only while the top end has not been reached, or while m_bScrollAlwaysEnable
		// is on.
		if (m_bScrollAlwaysEnable || !m_bDataTopEnd)
			m_nHeaderKey = AxGridValue.HEADER_KEY_SCRUP;
	}

	/**
	 * lu_setTextColor
	 * 
	 * : 지정한 열, 행의 텍스트 색상을 설정할 때 사용함
	 * 
	 *  @param long row : 텍스트 색상을 설정할 행번지
	 *  @param long col : 텍스트 색상을 설정할 열번지
	 *  @param long color : 텍스트 색상
	 * */
	public void lu_setTextColor(long row, long col, long color) {
		if (row <= 0 || row > m_arrGridInfo.size() || col <= 0
				|| col > m_nColumnCount)
			return;

		m_arrGridInfo.get((int) row - 1)[(int) col - 1].lTextColor = color;

		m_arrGridInfo.get((int) row - 1)[(int) col - 1].nTextColor = (int) AxisColor
				.getColor(color, m_Prop.m_alpha);

		drawRow((int) row - 1);
	}

	/**
	 * lu_setbackgroundColor
	 * 
	 * : 지정한 열과 행에 배경색을 지정할 때 사용한다.
	 * 
	 *  @param color : 배경색
	 * */
	public void lu_setbackgroundColor(long color) {
		lu_setBackColor(m_nScriptRow + 1, m_nScriptColumn + 1, color);
	}

	/**
	 * lu_setcolumn
	 * 
	 * : 그리드 컬럼을 설정 할 때 사용한다.
	 * 
	 *  @param column : 설정할 그리드컬럼의 번호
	 * */
	public void lu_setcolumn(long column) {
		if (column <= 0 || column > m_nColumnCount) {
			return;
		}
		m_nScriptColumn = (int) column - 1;
	}

	/**
	 * lu_setdata
	 * 
	 * : 지정된 열, 행에 위치한 데이터를 설정할 때 사용함.
	 * 
	 *  @param data : 설정할 데이터
	 * */
	public void lu_setdata(String data) {
		setItemDataWithBlink(data, m_nScriptRow, m_nScriptColumn, true, false);
	}

	/**
	 * lu_sethead
	 * 
	 * : 그리드 헤드를 설정 할 때 사용한다.
	 * 
	 *  @param head : 설정할 그리드 헤드값
	 * */
	public void lu_sethead(String head) {
		if (m_nScriptColumn < 0 || m_nScriptColumn >= m_nColumnCount)
			return;

		m_arrColumnInfo[m_nScriptColumn].strHead = null;
		m_arrColumnInfo[m_nScriptColumn].strHead = head;
		((FrameLayout) m_pView).postInvalidate();
		if (m_bHorScroll)
			m_pHorHead.postInvalidate();
	}

	/**
	 * lu_setheadLineColor
	 * 
	 * : Head 내의 라인 기본 색을 설정한다.
	 * 
	 *  @param color : 착색될 색
	 * */
	public void lu_setheadLineColor(long color) {
		m_lHeadLineColor = color;
		m_nHeadLineColor = (int) AxisColor.getColor(m_lHeadLineColor,
				m_Prop.m_alpha);
		drawHead();
	}

	/**
	 * lu_setheaderDirection
	 * 
	 * : Grid 데이터 Load 속성을 설정할 때 쓴다.
	 * 
	 *  @param direction : 데이터 삽입 방향
	 */
	public void lu_setheaderDirection(String direction) {
		m_strHeaderDirection = direction;
	}

	/**
	 * lu_setheaderPage
	 * 
	 * : 그리드 헤드에 페이지 정보를 설정 시 사용한다.
	 * 
	 *  @param page : 페이지값
	 * */
	public void lu_setheaderPage(String page) {
		m_strHeaderPage = page;
	}

	/**
	 * lu_setheaderSave
	 * 
	 * : 그리드 헤드에 저장 정보를 설정 시 사용한다.
	 * 
	 *  @param save : 저장값
	 * */
	public void lu_setheaderSave(String save) {
		m_strHeaderSave = save;
	}

	/**
	 * lu_setheaderSortColumn
	 * 
	 * : 그리드 헤드에 Sort 정보를 설정 시 사용한다.
	 * 
	 *  @param data : x_setheaderSortMsg 전달시 정렬을 위한 컬럼명 데이터(로컬 데이터를 정렬하지 않음)
	 * */
	public void lu_setheaderSortColumn(String data) {
		m_strHeaderSortColumn = data;
	}

	/**
	 * lu_setheaderSortDirection
	 * 
	 * : 그리드 헤드에 Direction 정보를 설정 시 사용한다.
	 * 
	 *  @param direction : lu_sort, x_setheaderSortMsg 명령시 사용될 이벤트 전달을 위한 정렬방향 값(1:Sort Up
	 *         / 2:Sort Down)
	 * */
	public void lu_setheaderSortDirection(String direction) {
		m_strHeaderSortDirection = direction;
	}

	/**
	 * lu_setrow
	 * 
	 * : 그리드 로우를 설정 할 때 사용한다.
	 * 
	 *  @param row : 설정할 그리드 로우번지
	 * */
	public void lu_setrow(long row) {
		// Checked against m_nValidRowCount, not the list size.
		if (row <= 0 || row > m_nValidRowCount)
			return;

		m_nScriptRow = (int) row - 1;
	}

	/**
	 * lu_setrtsBlink
	 * 
	 * : Capped Blink 기능의 적용 유무 설정할 때 사용한다.
	 * 
	 *  @param rtsBlink : Capped Blink 기능적용 유무
	 * */
	public void lu_setrtsBlink(boolean rtsBlink) {
		m_bBlinkOn = rtsBlink;

		for (int i = 0; i < m_nColumnCount; i++)
			m_arrColumnInfo[i].bBlinkOn = m_bBlinkOn;
	}

	/**
	 * lu_setscrollX
	 * 
	 * : 그리드의 가로스크롤 위치를 이동시키기 위해 사용
	 * 
	 *  @param x : 스크롤 위치 X 값
	 * */
	public void lu_setscrollX(int x) {
		if (!m_bHorScroll || m_pHorScrollHead == null)
			return;

		if (m_arrScrollX == null)
			m_arrScrollX = new ArrayList();

		// Each call appends a value and queues one runnable. While more than one request is
		// pending, the runnable drops the oldest, so after a burst only the last value is applied.
		// For example, if 10, 20 and 30 are queued together, the first two runnables discard 10
		// and 20 and the third scrolls to 30.
		m_arrScrollX.add(x);

		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if (m_arrScrollX.size() > 1) {
					m_arrScrollX.remove(0);
				} else if ((m_pHorScrollHead != null) && m_arrScrollX.size() == 1) {
					int i = (Integer) m_arrScrollX.get(0);
					m_pHorScrollHead.scrollTo(i, 0);
					m_arrScrollX.clear();
				}
			}
		});

		m_handler.post(m_runQueue);
	}

	/**
	 * lu_setscrollY
	 * 
	 * : 그리드의 세로스크롤 위치를 이동시키기 위해 사용한다.
	 * 
	 *  @param y : 스크롤 위치 Y 값
	 * */	
	public void lu_setscrollY(int y) {

		if (m_pScrollMain == null)
			return;
		
		if (m_arrScrollY == null) {
			m_arrScrollY = new ArrayList();
		}

		// Same coalescing as lu_setscrollX, for the vertical position.
		m_arrScrollY.add(y);

		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if (m_arrScrollY.size() > 1) {
					m_arrScrollY.remove(0);
				} else if (m_pScrollMain != null) {
					int i = (Integer) m_arrScrollY.get(0);
					m_pScrollMain.scrollTo(0, i);
					m_arrScrollY.clear();
				}
			}
		});
		m_handler.post(m_runQueue);
	}

	/**
	 * lu_settextColor
	 * 
	 * : 지정한 열과 행의 글자색을 설정한다.
	 * 
	 *  @param textColor : 글자색
	 * */
	public void lu_settextColor(long textColor) {
		if (m_nScriptColumn < 0 || m_nScriptRow < 0
				|| m_nScriptColumn >= m_nColumnCount
				|| m_nScriptRow >= m_nValidRowCount) {
			return;
		}

		m_arrGridInfo.get(m_nScriptRow)[m_nScriptColumn].lTextColor = textColor;

		m_arrGridInfo.get(m_nScriptRow)[m_nScriptColumn].nTextColor = (int) AxisColor
				.getColor(textColor, m_Prop.m_alpha);
		drawRow(m_nScriptRow);
	}

	/**
	 * lu_setverticalLineOption
	 * 
	 * : Set / Get a Option for Grid's Vertical Lines By scrollView
	 * 
	 *  @param line Line : 의 출력방법을 결정한다 (0,1)
	 * */
	public void lu_setverticalLineOption(int line) {
		m_nVerticalLineOption = line;
		drawHead();
		drawRows();
	}

	/**
	 * lu_setvisible
	 * 
	 * : 그리드를 화면에 표시할지를 결정한다
	 * 
	 *  @param bVisible : true 이면 보이고, false 이면 안 보이게 한다
	 * */
	public void lu_setvisible(boolean bVisible) {
		setVisible(bVisible);
	}

	/**
	 * lu_sort
	 * 
	 * : 그리드의 열 정렬에 이용된다
	 * 
	 *  @param column : 정렬 기준열
	 *  @param direction : 오름차순/내림차순정렬
	 * */
	public void lu_sort(int column, int direction) {
		sort(column - 1, false, direction);
	}

	/**
	 * lu_sortWithSign
	 * 
	 * : 그리드의 열 정렬에 이용된다.
	 * 
	 *  @param column : 정렬 기준열
	 *  @param direction : 오름차순/내림차순정렬
	 * */
	public void lu_sortWithSign(int column, int direction) {
		sort(column - 1, true, direction);
	}

	@Override
	public void pushItemData(String data, int row, int column) {
		setItemDataWithBlink(data, row, column, true, m_bBlinkOn);
	}

	@Override
	public void remove(int row) {

		if (row >= m_arrGridInfo.size() || row < 0)
			return;

		// Data is removed at once; the matching views are removed later on the handler thread
		// using the same index.
		m_arrGridInfo.remove(row);
		
		m_runQueue.queue(new Runnable() {

			@Override
			public void run() {
				
				// Row views are made from the data when a queued refresh runs: if the views don't
				// outnumber the rows left, the removed row never had one.
				if(m_pView == null || m_arrRowMain.size() <= m_arrGridInfo.size())
					return;

				// The parent is looked up because fixed rows and data rows live in different
				// containers.
				ViewGroup pViewGroup = (ViewGroup)(m_arrRowMain.get(row).getParent());
				pViewGroup.removeView((View)m_arrRowMain.get(row));
				m_arrRowMain.remove(row);

				if(m_bHorScroll) {
					pViewGroup = (ViewGroup)(m_arrRowHor.get(row).getParent());
					pViewGroup.removeView((View)m_arrRowHor.get(row));
					m_arrRowHor.remove(row);
				}
				
				// Row views after the removed one are renumbered to match their list index.
				for(int i = row; i < m_arrRowMain.size(); i++) {
					m_arrRowMain.get(i).setRow(i);
					if(m_bHorScroll)
						m_arrRowHor.get(i).setRow(i);
				}
				
				// Compares with the count before the post-decrement. With 20 valid rows and
				// m_nDrawEndIndex 20, both become 19.
				if (m_nDrawEndIndex == m_nValidRowCount--)
					m_nDrawEndIndex--;
				
				updateGridLayout();
			}

		});
		
		m_handler.post(m_runQueue);
	}

	protected void removeViewFromParent(View view) {
		if (view == null) {
			return;
		}

		ViewGroup parent = (ViewGroup) view.getParent();

		if (parent != null) {
			parent.removeView(view);
		}
	}

	/**
	 * Stores the current order under the object name and the initial order under the name plus
	 * "INIT", the same keys getGridOrderInfo reads.
	 */
	protected void saveGridOrderInfo() {
		Message msg = new Message();

		msg.what = 140;

		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 5;
		args.m_obj = new Object[5];
		args.m_obj[0] = 2;
		args.m_obj[1] = "GRID";
		args.m_obj[2] = m_strFormName;
		args.m_obj[3] = m_Prop.m_name;
		args.m_obj[4] = m_strGridOrderInfo;

		msg.obj = args;

		OnObjectEvent(msg, this);

		msg = new Message();

		msg.what = 140;

		args = new AxisEvents.evArgs();
		args.m_countObj = 5;
		args.m_obj = new Object[5];
		args.m_obj[0] = 2;
		args.m_obj[1] = "GRID";
		args.m_obj[2] = m_strFormName;
		args.m_obj[3] = m_Prop.m_name + "INIT";
		args.m_obj[4] = m_strInitialInfo;

		msg.obj = args;

		OnObjectEvent(msg, this);
	}

	/**
	 * Same as setAllData except that insertWithBlink gets bForce false. TOP inserts at row 0 and
	 * BOTTOM passes -1.
	 */
	@Override
	public void setAllCurrentData(String strJoinedData) {

		// m_bScrollAlwaysEnable switches the insert type to BOTTOM for all later loads, not just
		// this call.
		if (m_bScrollAlwaysEnable)
			m_addType = AxGridValue.InsertType.BOTTOM;

		switch (m_addType) {
		case CLEAR:
			clearData();
			// 지운 뒤 TOP 과 같이 처리한다

		case TOP:
			if (strJoinedData != null)
				insertWithBlink(0, strJoinedData, false, false);
			break;

		case BOTTOM:
			if (strJoinedData == null)
				return;

			insertWithBlink(-1, strJoinedData, false, false);
			break;
		}
	}

	@Override
	public void setAllData(String strJoinedData) {

		if (m_bScrollAlwaysEnable)
			m_addType = AxGridValue.InsertType.BOTTOM;

		switch (m_addType) {
		case CLEAR:
			clearData();
			// 지운 뒤 TOP 과 같이 처리한다

		case TOP:
			if (strJoinedData != null)
				insertWithBlink(0, strJoinedData, false, true);
			break;

		case BOTTOM:
			if (strJoinedData == null)
				return;

			insertWithBlink(-1, strJoinedData, false, true);
			break;
		}
	}

	/**
	 * Domino 원본 열의 텍스트 색상을 복사 열에 적용한다.
	 */
	@Override
	public void setDomino() {
		// For each column with an nDominoFrom, copies the source column's text colors into every
		// row, then redraws.
		for (int i = 0; i < m_nColumnCount; i++) {
			if (m_arrColumnInfo[i].nDominoFrom >= 0) {

				for (int j = 0; j < m_arrGridInfo.size(); j++) {
					m_arrGridInfo.get(j)[i].lTextColor = m_arrGridInfo.get(j)[m_arrColumnInfo[i].nDominoFrom].lTextColor;
					m_arrGridInfo.get(j)[i].nTextColor = m_arrGridInfo.get(j)[m_arrColumnInfo[i].nDominoFrom].nTextColor;
				}
			}
		}
		drawRows();
	}

	protected void setGridFromListener(int nSize, piAxisFormListener listener) {

		Message msg = new Message();

		msg.what = 150;
		msg.arg1 = nSize;
		msg.obj = listener;

		OnObjectEvent(msg, this);
	}

	/**
	 * header 문자열을 파싱하여 그리드의 헤더 상태에 반영한다.
	 **/
	@Override
	public void setGridHeader(String strHeader) {

		// The incoming header is positional. Char 0 selects the insert type, char 1 the sort
		// direction and char 18 holds flag bits. Chars 19 to 22 are the page and everything from
		// 23 on is the save area. Strings shorter than 23 characters throw from the substring
		// calls below.
		switch (strHeader.charAt(0)) {
		case '1':
			m_addType = AxGridValue.InsertType.TOP;
			break;
		case '2':
			m_addType = AxGridValue.InsertType.BOTTOM;
			break;
		default:
			m_addType = AxGridValue.InsertType.CLEAR;
			break;
		}

		switch (strHeader.charAt(1)) {
		case '1':
			m_arrHeaderSort[m_nHeaderColumn] = '1';
			break;
		case '2':
			m_arrHeaderSort[m_nHeaderColumn] = '2';
			break;
		default:
			m_arrHeaderSort[m_nHeaderColumn] = '0';
			break;
		}

		m_strHeaderSortDirection = strHeader.substring(1, 2);
		if (m_strHeaderSortDirection.trim().length() == 0)
			m_strHeaderSortDirection = null;

		m_strHeaderDirection = "1";
		m_strHeaderSortColumn = null;
		m_strHeaderPage = strHeader.substring(19, 23);
		m_strHeaderSave = strHeader.substring(23);

                // Bit 0x02 of char 18 means more data below. When it is clear, the bottom end is
                // only marked reached for a BOTTOM or CLEAR load. For example '3' (0x33) has 0x01
                // and 0x02 set, so neither end is marked; 0x04 is clear, so local sorting stays
                // allowed.
                if((((byte)strHeader.charAt(18)) & 0x02) > 0){
                    m_bDataBottomEnd = false;
                }
                else{
                    if(m_addType == AxGridValue.InsertType.BOTTOM || m_addType == AxGridValue.InsertType.CLEAR){
                        m_bDataBottomEnd = true;
                    }
                    else{
                        m_bDataBottomEnd = false;
                    }
                }

                // Bit 0x01 does the same for the top, which only counts as reached on a TOP or
                // CLEAR load.
                if((((byte)strHeader.charAt(18)) & 0x01) > 0){
                    m_bDataTopEnd = false;
                }
                else{
                    if(m_addType == AxGridValue.InsertType.TOP || m_addType == AxGridValue.InsertType.CLEAR){
                        m_bDataTopEnd = true;
                    }
                    else{
                        m_bDataTopEnd = false;
                    }
                }
		
		m_bNoLocalSort = (((byte)strHeader.charAt(18)) & 0x04) > 0;

		// Resetting the key clears any 3 or 4 set by lu_setScrollUp or lu_setScrollDown. The next
		// outgoing header carries key 0 until one of them is called again.
		m_nHeaderKey = AxGridValue.HEADER_KEY_ENTER;
		// Kept so getGridHeader can fall back to its page (19 to 22) and save (23 on) fields.
		m_strGridOutHeader = strHeader;
	}

	protected boolean setGridOrderInfo(String strInfo, boolean bForce) {
		
		boolean bResult = false;

		// An empty or unchanged value is ignored unless bForce is set; bForce stores anything,
		// including null. Returns whether the value was stored.
		if (bForce || (!ObjectUtils.isEmpty(strInfo) && !strInfo.equals(m_strGridOrderInfo))) {
			m_strGridOrderInfo = strInfo;
			bResult = true;
		}

		return bResult;
	}

	/**
	 * Set Grid Cell Cell back color
	 * 
	 */
	protected void setItemBackColor(AxGridCellInfo cellInfo, int row, int column) {

		if(cellInfo == null)
			return;
		
		if(m_arrColumnInfo[column].prop == null)
			return;
		
		cellInfo.lBackColor = m_arrColumnInfo[column].prop.m_paintColor;

		cellInfo.nBackColor = (int) AxisColor.getColor(m_arrColumnInfo[column].prop.m_paintColor,
				m_Prop.m_alpha);

		if (m_bStripe) {
			long lBackColor = 0;
			
			// Rows are striped in blocks of m_nStripeRows. With 2, rows 0 and 1 take m_sTextColor,
			// rows 2 and 3 m_textColor, and rows 4 and 5 m_sTextColor again. The > 0 test avoids
			// dividing by zero.
			if (m_nStripeRows > 0 && (row / m_nStripeRows) % 2 == 1) {
				lBackColor = m_Prop.m_textColor;
			} else {
				lBackColor = m_Prop.m_sTextColor;
			}

			cellInfo.lBackColor = lBackColor;
			cellInfo.nBackColor = (int) AxisColor.getColor(lBackColor, m_Prop.m_alpha);
		}

		if (ObjectUtils.isEmpty(cellInfo.strData))
			return;

		/*
		 * 등락 부호에 따른 배경색 설정
		 */

		int nSign = cellInfo.strData.trim().charAt(0);

		// sub attribute 의 효과 값이 80 인 열만 부호에 따라 배경색을 바꾼다
		if (((int) m_arrColumnInfo[column].prop.m_subAttribute & 0xff0) != 80) {
			return;
		}

		// Only a leading '1' or '4' after trim changes the color; any other first character keeps
		// the striped or column color.
		switch (nSign) {
		case '1':
			cellInfo.lBackColor = m_arrColumnInfo[column].prop.m_upColor;
			cellInfo.nBackColor = (int) AxisColor.getColor(
					m_arrColumnInfo[column].prop.m_upColor,
					m_Prop.m_alpha);
			break;
		case '4':
			cellInfo.lBackColor = m_arrColumnInfo[column].prop.m_downColor;
			cellInfo.nBackColor = (int) AxisColor.getColor(
					m_arrColumnInfo[column].prop.m_downColor,
					m_Prop.m_alpha);
			break;
		}

	}

	/**
	 * Set Grid Cell Color
	 * 
	 */
	protected void setItemColor(AxGridCellInfo cellInfo, int row, int column) {

		if (cellInfo == null)
			return;

		if (m_arrColumnInfo[column].prop == null)
			return;

		setItemTextColor(cellInfo, row, column);
		setItemBackColor(cellInfo, row, column);
	}

	@Override
	public void setItemData(String strData, int row, int column, boolean bSubstract) {
		
		// The incoming column is mapped to the storage column before writing.
		int nColIndex = m_hashColumnOrderIndex.get(column);
		setItemDataWithBlink(strData, row, nColIndex, bSubstract, false);
	}

	protected void setItemDataWithBlink(String strData, int row,
			int column, boolean bSubstract, boolean bBlink) {
	}

	/**
	 * Set Grid Cell Text color
	 * 
	 */
	protected void setItemTextColor(AxGridCellInfo cellInfo, int row, int column) {

		if (cellInfo == null)
			return;

		if (m_arrColumnInfo[column] == null)
			return;

		if (m_arrColumnInfo[column].prop == null)
			return;

		if (m_arrGridInfo.size() == 0) {
			return;
		}

		// A stored text color of 0 means none was set, so the column default applies.
		long lTextColor = m_arrGridInfo.get(row)[column].lTextColor == 0 ?
			m_arrColumnInfo[column].prop.m_textColor : m_arrGridInfo.get(row)[column].lTextColor;

		cellInfo.lTextColor = ObjectUtils.getOutputColor(cellInfo.strData, lTextColor, m_arrColumnInfo[column].prop);
		cellInfo.nTextColor = (int) AxisColor.getColor(cellInfo.lTextColor, m_Prop.m_alpha);

		// The computed color is pushed to the nDominoTo column. A column with nDominoFrom takes
		// its source's color instead, so linked columns show the same text color.
		if (m_arrColumnInfo[column].nDominoTo >= 0) {
			if (m_arrGridInfo.get(row)[m_arrColumnInfo[column].nDominoTo] != null) {
				m_arrGridInfo.get(row)[m_arrColumnInfo[column].nDominoTo].lTextColor = cellInfo.lTextColor;

				m_arrGridInfo.get(row)[m_arrColumnInfo[column].nDominoTo].nTextColor = cellInfo.nTextColor;
			}
		}

		if (m_arrColumnInfo[column].nDominoFrom >= 0) {
			if (m_arrGridInfo.get(row)[m_arrColumnInfo[column].nDominoFrom] != null) {
				cellInfo.lTextColor = m_arrGridInfo.get(row)[m_arrColumnInfo[column].nDominoFrom].lTextColor;

				cellInfo.nTextColor = m_arrGridInfo.get(row)[m_arrColumnInfo[column].nDominoFrom].nTextColor;
			}
		}
	}

	void setLongPressed(boolean bLongPressed) {
		m_bLongPressed = bLongPressed;
	}

	void setPressed(boolean bPressed) {
		m_bPressed = bPressed;
	}

	public void setScrollEnable(boolean enabled) {
		if (m_pScrollMain != null) {
			m_pScrollMain.setScrollEnable(enabled);
		}

		if (m_pHorScrollData != null) {
			m_pHorScrollData.setScrollEnable(enabled);
		}
		
		if (m_pHorScrollHead != null) {
			m_pHorScrollHead.setScrollEnable(enabled);
		}
	}

	/**
	 * Sorts rows by one 0-based column, ascending when nAsc > 0. bSign compares strData with sign
	 * handling; otherwise strText is compared with ',', '+', '-' and '%' removed.
	 */
	public void sort(final int sort_col, final boolean bSign, final int nAsc) {
		Comparator sortArrangmnet = new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				AxGridCellInfo array_a[] = (AxGridCellInfo[]) a;
				AxGridCellInfo array_b[] = (AxGridCellInfo[]) b;

				// A row that lacks the column or its text compares equal to anything.
				if (array_a == null || array_a.length <= sort_col
						|| array_a[sort_col].strText == null)
					return 0;
				if (array_b == null || array_b.length <= sort_col
						|| array_b[sort_col].strText == null)
					return 0;
				String a_value = "";
				String b_value = "0";

				if (bSign) {
					a_value = array_a[sort_col].strData.replace(",", "")
							.replace("+", "").replace("-", "").trim();
					String b_strip = array_b[sort_col].strData.replace(",", "")
							.replace("+", "").replace("-", "").trim();

					if (a_value.length() <= 0 || b_strip.length() <= 0) {
						b_value = b_strip;
					} else if ((m_arrColumnInfo[sort_col].prop.m_attribute & 0x40L) > 0) {
						int nEffect = (int) m_arrColumnInfo[sort_col].prop.m_subAttribute & 0xff0;

						// 부호 문자가 앞에 붙는 효과 속성이면 첫 글자를 떼어낸다
						if ((nEffect == 64 || nEffect == 80 || nEffect == 96 || nEffect == 112)
								&& !(array_a[sort_col].strData.trim().charAt(0) == '+'
										|| array_a[sort_col].strData.trim()
												.charAt(0) == '-'
										|| array_b[sort_col].strData.trim()
												.charAt(0) == '+' || array_b[sort_col].strData
										.trim().charAt(0) == '-')) {
							if (ObjectUtils.isStringExist(a_value)) {
								a_value = a_value.trim().substring(1).trim();
							}
							if (ObjectUtils.isStringExist(b_strip)) {
								b_strip = b_strip.trim().substring(1).trim();
							}
						}

						// A first character of '-', '4' or '5' in strData marks the value
						// negative.
						if (ObjectUtils.isStringExist(array_a[sort_col].strData)) {
							if (array_a[sort_col].strData.trim().charAt(0) == '-'
									|| array_a[sort_col].strData.trim().charAt(0) == '4'
									|| array_a[sort_col].strData.trim().charAt(0) == '5') {
								a_value = "-" + a_value;
							}
						} else {
							a_value = "0";
						}

						if (ObjectUtils.isStringExist(array_b[sort_col].strData)) {
							if (array_b[sort_col].strData.trim().charAt(0) == '-'
									|| array_b[sort_col].strData.trim().charAt(0) == '4'
									|| array_b[sort_col].strData.trim().charAt(0) == '5') {
								b_value = "-" + b_strip;
							} else {
								b_value = b_strip;
							}
						}
					} else {
						if (ObjectUtils.isStringExist(array_a[sort_col].strData)) {
							if (array_a[sort_col].strData.trim().charAt(0) == '-') {
								a_value = "-" + a_value;
							}
						} else {
							// Empty cells become Integer.MAX_VALUE when ascending and MIN_VALUE
							// when descending, so they end up last either way.
							if (nAsc > 0)
								a_value = "" + Integer.MAX_VALUE;
							else
								a_value = "" + Integer.MIN_VALUE;
						}

						if (ObjectUtils.isStringExist(array_b[sort_col].strData)) {
							if (array_b[sort_col].strData.trim().charAt(0) == '-') {
								b_value = "-" + b_strip;
							} else {
								b_value = b_strip;
							}
						} else {
							if (nAsc > 0)
								b_value = "" + Integer.MAX_VALUE;
							else
								b_value = "" + Integer.MIN_VALUE;
						}
					}
				} else {
					a_value = array_a[sort_col].strText.replace(",", "")
							.replace("+", "").replace("-", "").replace("%", "")
							.trim();
					b_value = array_b[sort_col].strText.replace(",", "")
							.replace("+", "").replace("-", "").replace("%", "")
							.trim();
				}

				// Compared as numbers when both parse; otherwise in text order with empty values
				// placed last.
				if (ObjectUtils.isFloat(a_value)
						&& ObjectUtils.isFloat(b_value)) {
					double av = Double.parseDouble(a_value);
					double bv = Double.parseDouble(b_value);

					if (av == bv) {
						return 0;
					} else if (nAsc > 0) {
						return av - bv > 0 ? 1 : -1;
					} else {
						return bv - av > 0 ? 1 : -1;
					}
				} else {
					if (ObjectUtils.isEmpty(a_value))
						if (ObjectUtils.isEmpty(b_value))
							return 0;
						else
							return 1;
					else if (ObjectUtils.isEmpty(b_value))
						return -1;

					if (nAsc > 0) {
						return a_value.compareTo(b_value);
					} else {
						return b_value.compareTo(a_value);
					}
				}

			}
		};

		try {

			// Rows are sorted in a copy and written back. Arrays.sort on objects is stable, so
			// rows that compare equal keep their order. Only the cell arrays move; refresh()
			// redraws the row views with the new data.
			int size[] = new int[2];
			size[0] = m_arrGridInfo.size();
			size[1] = m_nColumnCount;
			AxGridCellInfo items[][] = (AxGridCellInfo[][]) Array.newInstance(AxGridCellInfo.class, size);

			for (int i = 0; i < m_arrGridInfo.size(); i++) {
				items[i] = m_arrGridInfo.get(i);
				for (int j = 0; j < m_nColumnCount; j++) {
					items[i][j] = m_arrGridInfo.get(i)[j];
				}
			}

			Arrays.sort(items, sortArrangmnet);

			for (int i = 0; i < m_arrGridInfo.size(); i++) {
				m_arrGridInfo.set(i, items[i]);
			}

			refresh();

		} catch (Exception e) {
			// On any exception the sort is abandoned and only a warning is logged.
			Log.w("Axis", "AxBaseGrid sort Exception");
		}

	}

	/**
	 * Grid 데이터가 변경될 때 그리드의 RowMain, RowHor 의 크기를 다시 계산한다.
	 * */
	protected void updateGridLayout(){
		// measure(0, 0) uses an UNSPECIFIED measure spec, so the containers are measured to their
		// content size after rows change.
		m_pContainerMain.measure(0, 0);

		if(m_bHorScroll){
			m_pHorScrollData.measure(0,0);    		
			m_pContainerHorData.measure(0, 0);    		
		}   			
	}

	/**
	 * lu_scrollToRow 에서 쓰이는 핸들러
	 * */
	Handler m_handlerScroll = new Handler() {
		@Override
		public void handleMessage(Message msg) {		
			// Retries up to 10 times while the container is shorter than the target, then resets
			// the counter and returns. In that case the scroll is not applied.
			if(m_pContainerMain.getHeight() < m_nScrollPositionY){
				if(m_nScrollDelayCount < 10){
					m_nScrollDelayCount++;
					sendEmptyMessageDelayed(0, 100);
				}
				else{
					m_nScrollDelayCount = 0;
				}
				return;
			}

			m_nScrollDelayCount = 0;

			m_runQueue.queue(new Runnable() {
				
				@Override
				public void run() {
					if (m_pScrollMain != null) {
						m_pScrollMain.scrollTo(m_nScrollPositionX, m_nScrollPositionY);
					}

					m_nScrollPositionX = 0;
					m_nScrollPositionY = 0;
				}
			});
			
			m_handler.post(m_runQueue);
		}
	};
}
