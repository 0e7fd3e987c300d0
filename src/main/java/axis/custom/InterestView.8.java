package axis.custom;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import axis.common.AxisEvents;
import axis.common.util.axRepository;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.FormItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;

public class InterestView implements piAxisFormListener
{
    /**
     * These static fields are shared by all InterestView instances and survive any single view's
     * teardown.
     */
    static String CURRENT_POSS_GROUPCODE ;
    private static String CURRENT_POSS_GROUPNAME ;
    static String CURRENT_GROUPCODE;
    static String CURRENT_CONDITION_GROUPCODE;
    private static String CURRENT_CONDITION_GROUPNAME;
    AxisFormInterface m_Interface = null;
    InterestType m_type = InterestType.Home;
    /**
     * This list is shared by all open views. Each view removes itself on command 5.
     */
    static ArrayList GROUP_LIST;                // 관심종목 그룹 LIST
    static HashMap GROUP_INFO;                  // 관심종목 그룹 설정 저장 MAP
    static ArrayList VIEW_LIST;                 // 열려 있는 InterestView 목록

    private ViewGroup m_viewForm = null;        // HomeView or InterestView XML 페이지
    InterestView m_pFormController = null;      // 홈, 관심종목 페이지 반환

//    home
    private axButton m_btnGroupCombo = null;       // Home 관심그룹
    ListView m_listHome = null;
    axGrid m_grHomeNewsList = null;

    AxListAdapter m_HomeAdapter = null;

    ArrayList m_pArrFormList = new ArrayList();                     // Form List
    private ArrayList m_pArrFormHeight = new ArrayList();           // Form List Height
    private axForm m_pRegionScroll = null;
    private axForm m_pRegionTab = null;
    private View m_pPlaceHolderView = null;

//    관심종목
    ListView m_listInterest = null;
    axButton m_btnInterestName = null;          // 관심종목 종목명
    axButton m_btnInterestCurr = null;          // 관심종목 현재가
    axButton m_btnInterestRate = null;          // 관심종목 등락률
    axButton m_btnInterestVol = null;           // 관심종목 거래량
    axGrid m_grInterestNewsList = null;                   // 관심종목 뉴스 GRID
    axButton m_btGroupCombo = null;

    private axLabel m_lablePossState = null;
    private axLabel m_lableCondState = null;

//    종목조회
    axGridEx m_gxAddCodeSearch= null;      // 코드 검색 GRID
    axEdit m_etAddCodeSearch= null;        // 코드 검색 EDIT BOX
    axTab m_tabAddCodeType= null;          // 코드 검색 TAB 주식, ETF
    axButton m_btAddCodeAdd= null;         // 코드 검색 추가 버튼
    axButton m_btAddCodeVoice= null;       // 코드 검색 음성 버튼

    private axEdit m_etCodeListSearchedText= null;
    private axButton m_btCodeListVoice= null;
    private axImageView m_ivCodeListVoice= null;
    private axImageView m_ivCodeListArrow= null;
    private axGridEx m_gxCodeListSearch = null;            // 코드 조회(이슈종목, 보유종목, ETF) GRID
    private axGridEx m_gxHistoryList = null;               // 최근 조회 종목 GRID
    axGridEx m_gxCodeEditCode= null;                 // 코드 편집(이동, 복사, 삭제) GRID

//    그룹 관리
    private axGridEx m_gxGroupEditGroup = null;            // 그룹 편집(그룹 생성, 삭제, 이름 수정) GRID
    axGrid   m_grGroupList= null;                 // 그룹 리스트
    boolean  m_bGroupListCurrent = false;
    private String m_strRequestedGroupCode = null;

    private String m_strUserId = null;
    private String m_strSearchedText = null;
    String m_strPageNum = "1";
    String m_strNextPage = "n";

    private ArrayList m_arrStockList= null;
    private ArrayList m_arrETFList = null;
    private ArrayList m_arrHistoryList = null;
    private ArrayList m_arrInterestList = null;
    private ArrayList m_arrIndexList = null;
    private ArrayList m_arrForeignList = null;
    private ArrayList m_arrExchangeList = null;

    Runnable m_runnable = null;
    private boolean m_bHomeInit = false;              // 초기 데이터 요청 플래그

    String TAG = InterestView.class.getName();
    /**
     * Messages queued by requestTR arrive here on the handler's looper. After teardown m_Interface
     * is null, so late messages are dropped.
     */
    Handler m_pHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // 대기 중인 요청을 Form 으로 전달
            if (m_Interface != null)
                m_Interface.m_FormInterface.OnMessage(msg);
            return true;
        }
    });

    private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener()
    {
        @Override
        public void onObjectEvent(Object object, String strEvent)
        {
        }
    };

    private AbsListView.OnScrollListener m_listScrollListener = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
        }
    };

    private AdapterView.OnItemClickListener m_listItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        }
    };

    /**
     * nCmd 1 passes TR bytes and arg1/arg2 to dispatchTR. 2 pushes real-time quote data. 3 handles
     * stock-selection screen events. 4 handles form events keyed by args.m_obj[0] and routed by
     * m_type. 5 saves state and releases everything.
     */
    @Override
    public void onRecv(int nCmd, Message pMsg)
    {
        switch(nCmd)
        {
            case 1:
                dispatchTR( (byte[]) pMsg.obj, pMsg.arg1, pMsg.arg2 );
                break;

            case 2:
                pushInterestSiseData( (AxisEvents.evArgs) pMsg.obj );
                break;

            case 3:
            {
                // args.m_obj[0] names the event. A null entry throws NullPointerException on
                // equals.
                AxisEvents.evArgs args = (AxisEvents.evArgs) pMsg.obj;
                if (args.m_obj[0].equals("tabGubn")) {                    // 종목선택 Activity 이슈/보유/ETF 탭 선택
                    selectCodeListTab();
                } else if (args.m_obj[0].equals("etSearchedText")) {    // 종목선택 Activity 조회
                    searchCodeList();
                } else if (args.m_obj[0].equals("btVoice")) {           // 종목선택 Activity 음성
                    MainActivity.getMainInterface().runVoiceSearch(m_etCodeListSearchedText);
                }
                break;
            }

            case 4:
            {
                AxisEvents.evArgs args = (AxisEvents.evArgs) pMsg.obj;
                switch (m_type) {
                    case Home:
                        if (args.m_obj[0].equals("refresh")) {
                            if (m_HomeAdapter != null && m_HomeAdapter.getList() != null) {
                                // Only the first Form item in the home list receives "refresh".
                                // The loop breaks after it.
                                for (ListItemInfo info : (List<ListItemInfo>) m_HomeAdapter.getList()) {
                                    if (info.type == ListItemInfo.ItemType.Form) {
                                        FormItem view = (FormItem) info.getView();
                                        runScriptMethod(view.getViewKey(), "refresh", "");
                                        break;
                                    }
                                }
                                if (m_listHome != null)
                                    m_listHome.setSelection(0);
                                // The group refresh on "refresh" runs only while m_bHomeInit is
                                // false.
                                if (!m_bHomeInit)
                                    refreshGroup();
                            }
                        } else if (args.m_obj[0].equals("setNewsList")) {
                            setNewsList();
                        } else if (args.m_obj[0].equals("setListTop") || args.m_obj[0].equals("setTop")) {
                            m_listHome.setSelection(0);
                        } else if (args.m_obj[0].equals("sendConditionList")) {
                            // The condition code and its name are saved under the HOME keys before
                            // the list request, so the label and the stored state stay in step.
                            CURRENT_CONDITION_GROUPCODE = (String)args.m_obj[1];
                            CURRENT_CONDITION_GROUPNAME = getConditionCodeName(CURRENT_CONDITION_GROUPCODE);
                            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_COND_GROUPCODE", CURRENT_CONDITION_GROUPCODE);
                            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_COND_NAME", CURRENT_CONDITION_GROUPNAME);

                            // The label is updated only when a name was found. Otherwise it keeps
                            // its previous text and visibility.
                            if(CURRENT_CONDITION_GROUPNAME != null) {
                                m_lableCondState.lu_settext("(" + CURRENT_CONDITION_GROUPNAME + ")");
                                m_lableCondState.lu_setvisible(true);
                            }
                            requestCondtionListTR(CURRENT_CONDITION_GROUPCODE, 33);
                        } else if (args.m_obj[0].equals("setOwnItemList")) {
                            // The argument must be "code,name", for example "2,MyGroup". With no
                            // comma, datas[1] throws ArrayIndexOutOfBoundsException before any
                            // state changes.
                            String datas[] = ((String)args.m_obj[1]).split(",");       // 0: 더블클릭한 그룹코드, 1: 그룹명
                            String groupCode = datas[0];
                            // 그룹코드가 숫자인지 확인
                            Integer.valueOf(groupCode);
                            CURRENT_POSS_GROUPCODE = groupCode;
                            CURRENT_POSS_GROUPNAME = datas[1];
                            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_GROUPCODE", CURRENT_POSS_GROUPCODE);
                            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_NAME", CURRENT_POSS_GROUPNAME);
                            // After saving, both fields are read back from the repository, so they
                            // end up holding the stored values rather than the parsed ones.
                            CURRENT_POSS_GROUPCODE = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_GROUPCODE");
                            CURRENT_POSS_GROUPNAME = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_NAME");

                            if(CURRENT_POSS_GROUPNAME != null) {
                                m_lablePossState.lu_settext("(" + CURRENT_POSS_GROUPNAME + ")");
                                m_lablePossState.lu_setvisible(true);
                            }

                            requestOwnItemListTR(CURRENT_POSS_GROUPCODE, 32);
                        } else if (args.m_obj[0].equals("setOwnList")) {
                            // The owned-group names come from the "ownNameList" grid on the
                            // current form.
                            axGrid grid = (axGrid) m_Interface.m_FormInterface.getObject("ownNameList");
                            if( CURRENT_POSS_GROUPCODE == null )
                                CURRENT_POSS_GROUPCODE = "1";
                            // The group code doubles as the grid row index. A null code defaults
                            // to "1", so row 1, column 1 supplies the name. A code of "3" reads
                            // row 3.
                            CURRENT_POSS_GROUPNAME = grid.getItemData(Integer.valueOf(CURRENT_POSS_GROUPCODE), 1);
                            CURRENT_POSS_GROUPNAME = CURRENT_POSS_GROUPNAME.trim();
                            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_GROUPCODE", CURRENT_POSS_GROUPCODE);
                            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_NAME", CURRENT_POSS_GROUPNAME);
                            if(CURRENT_POSS_GROUPNAME != null) {
                                m_lablePossState.lu_settext("(" + CURRENT_POSS_GROUPNAME + ")");
                                m_lablePossState.lu_setvisible(true);
                            }

                        }
                        break;
                    case Interest:
                        if (args.m_obj[0].equals("refresh")) {
                            if (m_listInterest != null)
                                m_listInterest.setSelection(0);
                            refreshGroup();
                        } else if (args.m_obj[0].equals("setListTop")) {
                            m_listInterest.setSelection(0);
                        } else if (args.m_obj[0].equals("changeTab")) {
                            int tabID = Integer.parseInt(args.m_obj[1].toString());
                            // Only tabs 2 and 3 reset paging to page 1 and publish the tab. Other
                            // tab ids still clear and reload the list with the current page
                            // values.
                            if (tabID == 2 || tabID == 3) {
                                m_strPageNum = "1";
                                m_strNextPage = "n";

                                pushData("HOME_INTEREST_TAB", String.valueOf(tabID));
                                setCurrentTabID(String.valueOf(tabID));
                            }

                            // The group code is refreshed from popData before the list is cleared
                            // and requested again.
                            CURRENT_GROUPCODE = popData("CURRENT_GROUPCODE");
                            ((AxListAdapter)m_listInterest.getAdapter()).clear();
                            ((AxListAdapter)m_listInterest.getAdapter()).notifyDataSetChanged();

                            requestCodeListTR(CURRENT_GROUPCODE, 150);
                        } else if (args.m_obj[0].equals("setPrevList")) {
                            // Page 1 or lower has no previous page, so the list is left untouched.
                            // Otherwise "3" becomes "2" and page 2 is requested.
                            int prevPage = (Integer.parseInt(m_strPageNum));
                            if (prevPage <= 1)
                                break;

                            ((AxListAdapter)m_listInterest.getAdapter()).clear();
                            ((AxListAdapter)m_listInterest.getAdapter()).notifyDataSetChanged();
                            m_strPageNum = Integer.toString(prevPage - 1);
                            requestCodeListTR(CURRENT_GROUPCODE, 150);
                        } else if (args.m_obj[0].equals("setNextList")) {
                            // A next page is requested only when the last response set
                            // m_strNextPage to "y". "2" becomes "3". A tab change resets it to
                            // "n", which blocks paging until new data arrives.
                            int nextPage = (Integer.parseInt(m_strPageNum));
                            if (nextPage <= 0 || !(m_strNextPage.equals("y")))
                                break;

                            ((AxListAdapter)m_listInterest.getAdapter()).clear();
                            ((AxListAdapter)m_listInterest.getAdapter()).notifyDataSetChanged();
                            m_strPageNum = Integer.toString(nextPage + 1);
                            requestCodeListTR(CURRENT_GROUPCODE, 150);
                        }
                        break;
                    case CodeEdit:
                        if (args.m_obj[0].equals("editCode")) {
                            editCodesToSelectedGroup(m_gxCodeEditCode);
                        }
                        break;
                    case GroupEdit:
                        if (args.m_obj[0].equals("editGroup")) {
                            editGroup(m_gxGroupEditGroup);
                        } else if (args.m_obj[0].equals("editGroupName")) {
                            editGroupName(m_gxGroupEditGroup, (String) args.m_obj[1]);
                        }
                        break;
                    case GroupList:
                        // Group "99" is excluded only in edit mode. Current mode just sets the
                        // flag.
                        if (args.m_obj[0].equals("currentMode")) {
                            m_bGroupListCurrent = true;
                        } else if (args.m_obj[0].equals("editMode")) {
                            // 편집 모드에서는 "99" 그룹을 목록에서 제외
                            for (int row = 0; row < GROUP_LIST.size(); row++) {
                                // Rows are removed only when group "99" exists in GROUP_INFO and
                                // the row's column 0 matches that group's name.
                                if (GROUP_INFO.containsKey("99") && m_grGroupList.getItemData(row, 0)
                                        .equals(((InterestGroupInfo) GROUP_INFO.get("99")).m_strGroupName)) {
                                    m_grGroupList.remove(row);
                                }
                            }
                        }
                        break;
                    case HistoryEdit:
                        if (args.m_obj[0].equals("editHistoryCode")) {
                            editHistoryCode(m_gxHistoryList);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }

            case 5:
            {
                // The current group selections are saved before teardown. The fields are static,
                // so every InterestView shares these values.
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", CURRENT_GROUPCODE);
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_GROUPCODE", CURRENT_POSS_GROUPCODE);
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_NAME", CURRENT_POSS_GROUPNAME);

                // Form items are closed only for the Home type, and only when the adapter and its
                // list exist.
                if (m_type == InterestType.Home && m_listHome != null && m_listHome.getAdapter() != null && m_HomeAdapter != null && m_HomeAdapter.getList() != null)     // 홈 종료 시 모든 FormItem Close
                {
                    for (ListItemInfo info : (List<ListItemInfo>) m_HomeAdapter.getList())
                    {
                        if (info.type == ListItemInfo.ItemType.Form)
                        {
                            FormItem view = (FormItem) info.getView();
                            m_Interface.m_FormInterface.closeView(view.getViewKey(), view);
                        }
                    }
                }

                // This view is removed from the shared list and its pending runnable is cancelled
                // while m_pHandler still exists. Both must happen before m_pHandler is set to null
                // below.
                VIEW_LIST.remove(this);
                m_pHandler.removeCallbacks(m_runnable);

                m_arrETFList = null;
                m_arrHistoryList = null;
                m_arrInterestList = null;
                m_arrStockList = null;
                m_arrIndexList = null;
                m_arrExchangeList = null;
                m_arrForeignList = null;

                InterestItemFree();

                if (m_pRegionScroll != null) {
                    m_pRegionScroll.lu_close();
                    m_pRegionScroll = null;
                }

                if (m_pRegionTab != null) {
                    m_pRegionTab.lu_close();
                    m_pRegionTab = null;
                }

                m_pPlaceHolderView = null;

                m_pArrFormList = null;
                m_pArrFormHeight = null;

                m_btAddCodeAdd = null;
                m_btAddCodeVoice = null;

                m_btCodeListVoice = null;

                m_btnGroupCombo = null;

                m_btnInterestCurr = null;
                m_btnInterestName = null;
                m_btnInterestRate = null;
                m_btnInterestVol = null;
                m_btGroupCombo = null;

                m_etAddCodeSearch = null;
                m_etCodeListSearchedText = null;

                m_grGroupList = null;
                m_grHomeNewsList = null;
                m_grInterestNewsList = null;

                m_gxAddCodeSearch = null;
                m_gxCodeEditCode = null;
                m_gxCodeListSearch = null;
                m_gxGroupEditGroup = null;

                m_ivCodeListArrow = null;
                m_ivCodeListVoice = null;

                m_listItemClickListener = null;
                m_listScrollListener = null;

                m_objectListener = null;

                m_tabAddCodeType = null;
                m_pFormController = null;

                // From here on, requestTR throws NullPointerException. It must not be called after
                // command 5.
                m_pHandler = null;

                m_strRequestedGroupCode = null;
                m_strSearchedText = null;
                m_strUserId = null;

                m_viewForm = null;
                m_HomeAdapter = null;
                // m_Interface is cleared last because the closeView calls above still use it.
                m_Interface = null;
                break;
            }
        }
    }

    /**
     * Recv 이벤트를 통해 메세지 전송
     *
     * @param strKey 메세지 Key
     * @param strMessage 메세지 데이터
     */
    public void pushData(String strKey, String strMessage)
    {
        Message msg = new Message();
        msg.what = 130;
        msg.obj = strKey + "\t" + strMessage;
        m_Interface.m_FormInterface.OnMessage(msg);
    }

    /**
     * TR 요청
     *
     * @param nRqId RequestID
     * @param strTRCode 조회TR코드
     * @param strInBlock - 입력데이터
     * @param detail - 요청 부가 정보
     */
    public void requestTR(int nRqId, String strTRCode, byte[] strInBlock, int detail)
    {
        // Requests go through m_pHandler rather than OnMessage, so they run later on the handler's
        // looper instead of inline.
        axLog.d(TAG, "@@ requestTR trCode : " + strTRCode);
        Message msg = new Message();
        msg.what = 134;
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        // Slot 0 is left null. Slots 1 to 5 carry the request id, TR code, input bytes, byte count
        // and detail. A null strInBlock throws NullPointerException at its length.
        args.m_countObj = 6;
        args.m_obj = new Object[6];
        args.m_obj[1] = nRqId;
        args.m_obj[2] = strTRCode;
        args.m_obj[3] = strInBlock;
        args.m_obj[4] = strInBlock.length;
        args.m_obj[5] = detail;
        msg.obj = args;
        m_pHandler.sendMessage(msg);

    }

    /**
     * Current Form 의 Script 메소드 호출
     *
     * @param strObject 대상 뷰 Key
     * @param strMethod 호출할 메소드명
     * @param strArgMessage 메소드 인자
     */
    public void runScriptMethod(int strObject, String strMethod, String strArgMessage)
    {
        Message msg = new Message();
        msg.what = 135;
        AxisEvents.evArgs pArgs = new AxisEvents.evArgs();
        pArgs.m_countObj = 3;
        pArgs.m_obj = new Object[3];
        pArgs.m_obj[0] = strObject;
        pArgs.m_obj[1] = strMethod;
        pArgs.m_obj[2] = strArgMessage;
        msg.obj = pArgs;
        m_Interface.m_FormInterface.OnMessage(msg);
    }
}
