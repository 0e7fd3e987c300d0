package axis.form.objects.grid;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;

import java.lang.reflect.Constructor;

/**
 * Per-column layout and drawing state for the grid. Fields are public and unchecked, so the code
 * that fills them keeps them consistent with each other.
 */
class AxGridColumnInfo {
	public fmProperties.foLayoutProperties prop = null;					// 컬럼 속성
	public String strHead = null;										// 컬럼 제목
	public String strHeadImage = null;									// 컬럼 제목 이미지 이름
	public Drawable drawableHeadImage = null;							// 컬럼 제목 이미지
	public Drawable drawableHeadIconImage = null;						// 컬럼 제목 정렬 아이콘 이미지
	public float fHeadIconLeft = 0;										// 컬럼 제목 정렬 아이콘 left 좌표
	public float fLeft = 0;												// 컬럼의 left 좌표
	public float fWidth = 0;											// 컬럼의 width
	public boolean bVisible = true;										// 컬럼의 visible
	public boolean bResize = false;										// 컬럼 자동 리사이즈
	public float fFontSize = 0;											// 데이터 폰트 사이즈
	public int nHeadBackColor = 0;										// 제목 백그라운드 컬러
	public int nHeadTextColor = 0;										// 제목 폰트 컬러
	/**
	 * Index fields (domino, last-day column, merge columns) start at -1, which no real index
	 * takes. Check for -1 before using them as an index.
	 */
	public int nDominoTo = -1;											// 도미노 소스
	public int nDominoFrom = -1;										// 도미노 대상
	public boolean bHorizontalScroll = false;							// 수평 스크롤 대상
	public Rect rectInset = null;										// 여백값
	/**
	 * Paint objects are held per column so they can be reused while drawing, not rebuilt for each
	 * cell.
	 */
	public Paint paintDataText = null;									// 데이터,제목 빠른 표현을 위한 Paint 객체
	public Paint paintHeadText = null;									// 데이터,제목 빠른 표현을 위한 Paint 객체
	public int nDataFontStyle = Typeface.NORMAL;						// 데이터 폰트 스타일
	public int nHeadFontStyle = Typeface.NORMAL;						// 제목 폰트 스타일
	public boolean bBlinkOn = false;									// 깜빡임 on/off
	public Drawable drawableNormal = null;								// 컬럼 버튼 notmal drawable
	public Drawable drawableDown = null;								// 컬럼 버튼 down drawable
	public Drawable drawableDisable = null;								// 컬럼 버튼 disable drawable
	public boolean bCheck = false;										// 컬럼 버튼 check 상태
	/**
	 * Array fields stay null until set. Readers must handle null, not just an empty array.
	 */
	public int[] arrChartData = null;									// 컬럼 차트 colorIndex key
	public boolean bUseLastDay = false;									// 컬럼 헤더 제목 전일값 존재 여부
	public boolean bUseLimitPrice = false;								// 컬럼 헤더 제목 상하한가 존재 여부
	public boolean bCustomChart = false;								// 커스텀 차트 존재 여부
	public int nLastDayCol = -1;										// 전일값 담당 컬럼 인덱스
	public String[] arrMergeHeadText = null;							// 멀티 라인 제목	
	public boolean[] arrMergeHeadVMerge = null;							// 멀티 라인 vertical 멀티 여부
	public boolean[] arrMergeHeadHMerge = null;							// 멀티 라인 horizontal 멀티 여부
	public int nTopCount = 0;											// 멀티 라인 vertical/horizontal 멀티된 라인 갯수(top 위치에 배치)
	/**
	 * Starts at 1, not 0, so an unmerged column still counts its own cell.
	 */
	public int nMultiLineMergeCount = 1;								// 멀티 라인 merge cell count
	public int nMergeUpperColumn = -1;									// 위로 merge 되어 있는 컬럼
	public int nMergeBelowColumn = -1;									// 아래로 merge 되어 있는 컬럼
	public float fHeadTop = 0.0f;										// head		영역 top
	public float fCellTop = 0.0f; 										// cell		영역 top
	public float fHeadHeight = 0.0f;									// head		영역 height
	public float fCellHeight = 0.0f;									// cell		영역 height
	public Constructor customObjectConstructor = null;					// 커스텀 오브젝트 생성자	
}
