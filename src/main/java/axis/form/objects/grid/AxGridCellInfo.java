package axis.form.objects.grid;

import android.graphics.drawable.Drawable;

import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;

/**
 *  Grid 안에서 각 셀의 상태값을 가지고 있는다.
 *  열의 고정속성은 AxGridColumnInfo 에서 가지고 있다.
 */
class AxGridCellInfo {

	private final static String SEPERATOR_COMMA = ","; // 콤보박스의 데이타와 텍스트 데이타를 분리하기 위한 구분자
	
	//grid, data
	public String strData;
	public String strText;
	public int nTextColor;
	public long lTextColor;
	public int nBackColor;
	public long lBackColor;

	//body / common
	public boolean bCheck;
	public boolean bVisible;
	public boolean bEnable;

	//image
	public String	strImage;
	public String	strDownImage;
	public String	strDisableImage;
	public Drawable drawableNormal;
	public Drawable drawableDown;
	public Drawable drawableDisable;
	public boolean bDragEnable;		// Drag Cell 설정 용 변수

	//combo
	public int nSelIndex;
	public int nComboDataCount;
	public String[] arrComboData;
	public String[] arrComboText;
	
	//chart
	public boolean bChartVisible;
	public boolean bLastDayBarVisible;
	public boolean bHorizontalChart;

	public float fChartInitData; //캔들. 봉 차트에서 시가를 나타내는 변수
	public float fChartHighData; // 캔들 차트에서 고가를 나타내는 변수
	public float fChartLowData; //캔들 차트에서 저가를 나타내는 변수
	public float fChartCloseData; //캔들 차트에서 현재가를 나나태는 변수
	public float fChartLastDayData; // 캔들 차트에서 전날 데이타를 나타내는 변수
	public float fChartUpperData; // 길이 비교를 위한 한계값 Upper == UpperLimit
	public float fChartLowerData; // 길이 비교를 위한 한계값 Lower == LowerLimit
	public int nChartSign;

	public float fChartHighPosition;// 그릴 때 쓸 High Position  
	public float fChartLowPosition;// 그릴 때 쓸 Low Position
	public float fChartRectTopPosition;// 그릴 때 쓸 Rect Top Position  
	public float fChartRectBottomPosition;// 그릴 때 쓸 Rect Bottom Position
	public float fChartRectLeftPosition;// 그릴 때 쓸 Rect Left Position
	public float fChartRectRightPosition;// 그릴 때 쓸 Rect Right Position
	
	public boolean  bBlink;
	public int nSaveBackColor;

	//customDraw
	public AxCustomGridItem customGridItem;

	public AxGridCellInfo() {
		strData = null;
		strText = null;
		nTextColor = 0;
		lTextColor = 0;
		nBackColor = 0;
		lBackColor = 0;
		bCheck = false;
		bVisible = true;
		bEnable = true;

		strImage = null;
		strDownImage = null;
		strDisableImage = null;
		drawableNormal = null;
		drawableDown = null;
		drawableDisable = null;
		bDragEnable = false;	// Drag 설정을 사용하지 않음
		nSelIndex = 0;
		nComboDataCount = 0;
		arrComboData = null;
		arrComboText = null;
		
		bChartVisible = false;
		bLastDayBarVisible = false;
		bHorizontalChart = false;
		fChartInitData = -1;
		fChartHighData = -1;
		fChartLowData = -1;
		fChartCloseData = -1;
		fChartLastDayData = -1;
		fChartUpperData = -1;
		fChartLowerData = -1;
		nChartSign = 0;
		
		fChartHighPosition = -1;
		fChartLowPosition = -1;
		fChartRectTopPosition = -1;
		fChartRectBottomPosition = -1;
		fChartRectLeftPosition = -1;
		fChartRectRightPosition = -1;
		
		bBlink = false;
		
		customGridItem = null;
	}

	/**
	 * 기본 열의 정보만 복사하고 나머지는 새로생성한다.
	 */
	public AxGridCellInfo(AxGridColumnInfo gridColumn) {
		this();

		bCheck = gridColumn.bCheck;
		switch(gridColumn.prop.m_cellKind) {
		case 1:
			strText = gridColumn.prop.m_data;
			break;
		case 2:
			// A null string leaves its array null. String.split drops trailing empty parts, so
			// "A,B," gives 2 entries.
			if( gridColumn.prop.m_gridComboText != null )
				arrComboText = gridColumn.prop.m_gridComboText.split(SEPERATOR_COMMA);
			if( gridColumn.prop.m_data != null )
				arrComboData = gridColumn.prop.m_data.split(SEPERATOR_COMMA);
			// The count comes from the text array only, so arrComboData may have a different
			// length.
			nComboDataCount = (arrComboText != null) ? arrComboText.length : 0;
			break;
		case 3:
			strText = gridColumn.prop.m_data;
			break;
		}
		
		// prop의 Drag Drop 속성 참조하여 DragEnable 결정
		if( (gridColumn.prop.m_properties & 0x0400) > 0 )
			bDragEnable = true;
	}

	/**
	 * 셀이 가지고 있는 데이타를 해제한다.
	 */
	public void free() {
		if( arrComboData != null ) {
			for( int i=0; i<arrComboData.length; i++ ) {
				arrComboData[i] = null;
			}
			arrComboData = null;
		}
		
		if( arrComboText != null ) {
			for( int i=0; i<arrComboText.length; i++ ) {
				arrComboText[i] = null;
			}
			arrComboText = null;
		}
		
		strImage = null;
		drawableNormal = null;
		drawableDown = null;
		drawableDisable = null;
		
		strData = null;
		strText = null;
	}
}
