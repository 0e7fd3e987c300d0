/*
 * Shows a scrolling list of received alarms held in the shared AlarmReceiveList singleton, and
 * talks to the server through MainActivity's main interface using JSON requests to load pages,
 * delete entries and fetch an entry's detail. The constructor registers this object as the form's
 * listener, binds an adapter to the form's list object, builds the Handler and sends the first
 * page request. Replies come back through onRecv as iid 4 events. An "onAnyTime" reply clears
 * m_bSend, and list page requests are skipped while that flag is set. The adapter asks for the
 * next page when the last row is bound. Each row's delete button and tap post work back to the
 * outer view, and iid 5 drops all held references.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxListView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;

import kr.co.cyvero.aichart.alarm.AlarmReceiveInfo;
import kr.co.cyvero.aichart.alarm.AlarmReceiveList;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.user.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiveView  implements piAxisFormListener
{
    /**
     * Name of the list object looked up in the form; without it, no adapter is attached.
     */
    public static final String  OBJNAME_LIST_LIST     = "ctList";

    /**
     * Message codes handled by m_pHandler.
     */
    private static final int    HANDLER_KEY_CREATE_VIEW     = 1;
    private static final int    HANDLER_KEY_LIST_SEARCH_FIRST_SEND = 2;
    private static final int    HANDLER_KEY_LIST_SEARCH_NEXT_SEND = 3;
    private static final int    HANDLER_KEY_POPUP         = 5;
    private static final int    HANDLER_KEY_POPUP_COMPLETE = 6;
    private static final int    HANDLER_KEY_DELETE         = 7;

    /**
     * Font family name passed to AxisFont when the shared typeface is built in initialize.
     */
    private static final String FONT_NAME               = "나눔바른고딕";

    /**
     * Pixel sizes converted by AxisLayout from design values, separately for height and width, so
     * rows scale with the screen.
     */
    final int DATE_LAYOUT_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(54);
    final int DATE_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(1);

    final int NAME_LAYOUT_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(54);
    final int NAME_LAYOUT_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(15);
    final int NAME_LAYOUT_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(15);
    final int DATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(15);
    final int DATE_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(15);
    final int NAME_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(1);

    final int GUBN_WIDTH =  (int) AxisLayout.sharedLayout().convertToWidth(30);
    final int GUBN_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(30);

    final int ICON_SISE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(37);
    final int ICON_SISE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(37);
    final int NAME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(10);
    final int NAME_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(10);
    final int NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(280);
    final int TIME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(60);

    Context         m_pContext = null;

    private AxisFormInterface m_pFormInterface = null;

    private AxListView m_pList              = null;

    private AlarmReceiveAdapter          m_pAdapter = null;

    /**
     * Pixel text sizes converted from points; the row text views apply them with COMPLEX_UNIT_PX
     * so no second scaling happens.
     */
    final int FONT_SIZE_DATE = AxisFont.getInstance().getFontSizePixelsFromPoints(24);
    final int FONT_SIZE_NAME = AxisFont.getInstance().getFontSizePixelsFromPoints(24);
    final int FONT_SIZE_NAME_TIME = AxisFont.getInstance().getFontSizePixelsFromPoints(20);

    Typeface        m_pTypeFace = null;
    Handler         m_pHandler = null;

    /**
     * True from the moment a list or delete request is sent until an "onAnyTime" reply arrives;
     * lu_requestTR_ListSearchFirst and lu_requestTR_ListSearchNext return without sending while it
     * is set.
     */
    boolean         m_bSend = false;
    /**
     * Guards detail requests: set by onPopup, and cleared by detail or error replies or by
     * HANDLER_KEY_POPUP_COMPLETE.
     */
    boolean         m_bPopup = false;

    /**
     * Paging key sent with each list request: empty for the first page, or taken from
     * AlarmReceiveList for the next one.
     */
    private String  m_strContinueKey = "";

    /**
     * Read once in initialize and sent as userID with list and delete requests.
     */
    private String m_strUserId = null;

    private String TAG = AlarmReceiveView.class.getName();

    public AlarmReceiveView(final Context context, AxisFormInterface formInterface)
    {
        m_pContext = context;

        // Listener registration comes first, so that replies to the request sent at the end of the
        // constructor reach onRecv.
        m_pFormInterface = formInterface;
        m_pFormInterface.m_Listener = this;
        m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");

        m_pList = (AxListView) m_pFormInterface.m_FormInterface.getObject(OBJNAME_LIST_LIST);
        {
            if (m_pList != null)
            {
                // The adapter is created only when the form supplies the list object; lu_clear and
                // lu_refresh check it for null.
                m_pAdapter = new AlarmReceiveAdapter();
                m_pList.lu_setAdapter(m_pAdapter);
            }
        }

        // Must run before the first request, because the request reads m_strUserId and the Handler
        // that this call creates.
        initialize();

        // *****************************************************************
        // 리스트 조회 요청
        // *****************************************************************
        lu_requestTR_ListSearchFirst();
    }

    final void getObjects()
    {

    }

    private void initialize()
    {
        // Read once from stored settings; a later change of user is not picked up by an existing
        // view.
        m_strUserId = UserSetting.getValue("USER_INFO", "KEY_USER_ID");

        m_pTypeFace = AxisFont.getInstance().getFont(FONT_NAME, Typeface.NORMAL, Typeface.NORMAL);
        // The loaded font is wrapped with the NORMAL style and shared by every text view in every
        // row.
        m_pTypeFace = Typeface.create(m_pTypeFace, Typeface.NORMAL);

        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one; every delayed post from the rows is delivered back on that
        // thread.
        m_pHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                if (msg.what == HANDLER_KEY_CREATE_VIEW)
                {
                    getObjects();
                }
                else if ( msg.what == HANDLER_KEY_LIST_SEARCH_FIRST_SEND )
                {
                    // Clearing the flag first lets a fresh first page go out even if an earlier
                    // reply never arrived.
                    m_bSend = false;
                    lu_requestTR_ListSearchFirst();
                }
                else if ( msg.what == HANDLER_KEY_LIST_SEARCH_NEXT_SEND )
                {
                    lu_requestTR_ListSearchNext();
                }
                else if ( msg.what == HANDLER_KEY_POPUP )
                {
                    // Detail payloads are routed through the handler so that the guard reset
                    // happens on the handler's thread.
                    dispatchTR_Popup((byte[]) msg.obj);
                }
                else if ( msg.what == HANDLER_KEY_POPUP_COMPLETE )
                {
                    m_bPopup = false;
                }
                else if ( msg.what == HANDLER_KEY_DELETE )
                {
                    // Posted by a row's delete button 100 ms after the row marks its entry
                    // checked.
                    lu_requestTR_Delete();
                }

            }

        };
    }

    // *****************************************************************
    // 선택된 알림 삭제 요청
    // *****************************************************************
    final void lu_requestTR_Delete()
    {
        try
        {
            // Counts checked entries and stops counting at 100; for example, three checked entries
            // give iCount 3.
            int iCount = 0;
            int i;
            for ( i = 0; i < AlarmReceiveList.getInstance().size() && iCount < 100; i++ )
            {
                if ( AlarmReceiveList.getInstance().get(i).getCheck() )
                    iCount++;
            }

            // With nothing checked, no request goes out and the send flag is released, so list
            // loading is not blocked.
            if ( iCount < 1 )
            {
                m_bSend = false;
                return;
            }

            // Set before the request, like a list request, so that paging waits until the delete
            // reply arrives.
            m_bSend = true;

            JSONObject jObject = new JSONObject();
            jObject.put("registrationInGubn", "D");
            jObject.put("userID", m_strUserId );
            // The same getUserInfo arguments are used for the list, delete and detail requests.
            jObject.put("uniqueUserID", MainActivity.getMainInterface().getUserInfo(25, 52, ""));


            JSONArray jsonArray = new JSONArray();
            // Each checked entry adds its search key to the array and has its check cleared, so a
            // later delete does not resend it.
            for ( i = 0; i < AlarmReceiveList.getInstance().size() && iCount < 100; i++ )
            {
                AlarmReceiveInfo info = AlarmReceiveList.getInstance().get(i);
                if ( info != null && info.getCheck() )
                {
                    jsonArray.put ( info.getSearchKey() );
                    info.setCheck(false);
                }
            }
            jObject.put("searchKey", jsonArray);

            // Request code 7 carries the delete; a "whatPushDelete" event in onRecv then reloads
            // the list from the first page.
            MainActivity.getMainInterface().onAnyTimeSend(7, jObject.toString(), "");
        }
        catch ( JSONException je )
        {
            je.printStackTrace();
        }
    }

    private void lu_requestTR_ListSearch()
    {
        try
        {
            // Raised before sending, so a next-page post from getView during the round trip is
            // dropped.
            m_bSend = true;

            JSONObject jObject = new JSONObject();
            jObject.put("registrationInGubn", "L");
            jObject.put("userID", m_strUserId );
            jObject.put("uniqueUserID", MainActivity.getMainInterface().getUserInfo(25, 52, ""));
            // An empty key requests the first page; anything else continues from where the
            // previous page ended.
            jObject.put("continueKey", m_strContinueKey);

            // Request code 4 carries list queries; only onRecv's "onAnyTime" branch clears m_bSend
            // afterwards.
            MainActivity.getMainInterface().onAnyTimeSend(4, jObject.toString(), "");
        }
        catch ( JSONException je )
        {
            je.printStackTrace();
        }
    }

    final void lu_requestTR_ListSearchFirst()
    {
        // Drops the request while another one is outstanding instead of queuing it.
        if ( m_bSend )return; // 쌓인 데이터가 다 처리될때까지 보내지 않음.

        // Clears the rows, the shared data and the key before sending, so page one replaces the
        // old contents instead of being appended to them.
        lu_clear();
        m_strContinueKey = "";

        lu_requestTR_ListSearch();
    }

    final void lu_requestTR_ListSearchNext()
    {
        // Duplicate next-page posts from repeated getView calls on the last row stop here.
        if ( m_bSend )return; // 쌓힌 데이터가 다 처리될때까지 보내지 않음.

        // The list singleton supplies the key that continues after the last page it holds.
        m_strContinueKey = AlarmReceiveList.getInstance().getContinueKey();

        lu_requestTR_ListSearch();
    }

    /**
     * The block is not inspected; taps on rows are re-enabled one second later by
     * HANDLER_KEY_POPUP_COMPLETE.
     */
    final void dispatchTR_Popup( byte[] block )
    {
        // send handler message
        m_pHandler.sendEmptyMessageDelayed(AlarmReceiveView.HANDLER_KEY_POPUP_COMPLETE, 1000);
    }

    /**
     * Sends only the unique user ID and the entry's search key under code 6, with the key repeated
     * as the third argument; m_bSend is not touched, so detail requests are never blocked by list
     * paging.
     */
    final void lu_requestTR_Popup( String szSearchKey )
    {
        try
        {
            JSONObject jObject = new JSONObject();
            jObject.put("registrationInGubn", "S");
            jObject.put("uniqueUserID", MainActivity.getMainInterface().getUserInfo(25, 52, ""));
            jObject.put("searchKey", szSearchKey);

            MainActivity.getMainInterface().onAnyTimeSend(6, jObject.toString(), szSearchKey);
        }
        catch ( JSONException je )
        {
            je.printStackTrace();
        }
    }

    /**
     * Empties the form list, the shared AlarmReceiveList and the adapter's view, in that order, so
     * no row is bound against data that is gone.
     */
    public void lu_clear()
    {
        if (m_pList != null)
        {
            m_pList.clear();
        }

        AlarmReceiveList.getInstance().clear();

        if ( m_pAdapter != null )
            m_pAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the rows from whatever AlarmReceiveList holds now.
     */
    public void lu_refresh()
    {
        if ( m_pAdapter != null )
            m_pAdapter.notifyDataSetChanged();
    }
    // -----------------------------------------------------------------
    //
    // piAxisFormListener
    //
    // -----------------------------------------------------------------
    @Override
    public void onRecv(int iid, Message e)
    {
        // Events 1 to 3 are accepted and ignored.
        if ( iid == 1 )
        {

        }
        else if ( iid == 2 )
        {

        }
        else if ( iid == 3 )
        {

        }
        else if ( iid == 4 )
        {
            // For iid 4, the first argument names the event and, for "onAnyTime", the second names
            // the reply type.
            AxisEvents.evArgs args = (AxisEvents.evArgs)e.obj;
            Object strEvent1 = args.m_obj[0];

            if ( strEvent1.equals("refresh") )
            {
                lu_refresh();
            }
            else if ( strEvent1.equals("onAnyTime") )
            {
                // Every "onAnyTime" reply, including an error, releases the send flag before it is
                // dispatched by type.
                m_bSend = false;
                Object str = args.m_obj[1];

                // A list reply redraws rows, detail replies release the detail guard, a delete
                // reply reloads from page one, and an error releases the detail guard.
                if ( str.equals("whatPushList") )
                    lu_refresh();
                else if ( str.equals("whatPushListDetail") )
                    m_bPopup = false;
                else if ( str.equals("whatPushDetail") )
                    m_bPopup = false;
                else if ( str.equals("whatPushDelete") )
                    lu_requestTR_ListSearchFirst();
                else if ( str.equals("whatError") )
                {
                    m_bPopup = false;

                }
            }
        }
        else if ( iid == 5 ) // 종료 시 참조 해제
        {
            // Drops context, form, views and handler, so the form can be freed after it closes.
            m_pContext = null;

            m_pFormInterface = null;

            m_pList = null;

            m_pAdapter = null;

            m_pTypeFace = null;
            m_pHandler = null;
        }
    }

    /**
     * Reads AlarmReceiveList directly instead of keeping its own copy, so every change to the
     * singleton must be followed by notifyDataSetChanged.
     */
    public class AlarmReceiveAdapter extends BaseAdapter
    {
        /**
         * Constructor
         */
        public AlarmReceiveAdapter()
        {
        }

        @Override
        public int getCount()
        {
            return AlarmReceiveList.getInstance().size();
        }

        @Override
        public Object getItem(int position)
        {
            return AlarmReceiveList.getInstance().get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row ids are simply positions, so they shift when the list is cleared or reloaded.
            return position;
        }

        //
        // Creates each ViewItem (Row Layout)
        //
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;

            // A new row is built only when there is nothing to recycle; its constructor binds the
            // data through setData.
            if (view == null)
            {
                AlarmReceiveInfo pList = AlarmReceiveList.getInstance()
                        .get(position);
                if (pList != null)
                {
                    AlarmReceiveItemView itemView = new AlarmReceiveItemView(m_pContext, position, pList.getMsgGubn());
                    // The tag ties the row to its entry; setData sets it again each time the row
                    // is bound.
                    itemView.setTag(pList);
                    view = itemView;
                }
            }
            else
            {
                // Recycled rows are re-bound to the new position, which also re-points their tag
                // at the new entry.
                AlarmReceiveItemView itemView = (AlarmReceiveItemView) view;
                itemView.setData(position);
            }

            // Binding the last row asks for the next page 100 ms later, but only when the
            // singleton reports more data: with 20 entries, binding position 19 posts the request.
            // A list holding a single entry never pages, because position must be above 0.
            if ( position > 0 && position == AlarmReceiveList.getInstance().size() - 1 )
            {
                AlarmReceiveList info = AlarmReceiveList.getInstance();
                if ( info.isNext() == true )
                    m_pHandler.sendEmptyMessageDelayed(AlarmReceiveView.HANDLER_KEY_LIST_SEARCH_NEXT_SEND, 100);
            }

            return view;
        }
    }

    public class AlarmReceiveItemView extends LinearLayout
    {

        /**
         * Four stacked containers: the date header, its separator, the name row and its separator.
         */
        public LinearLayout m_pDateLayout = null;
        public LinearLayout m_pDateLineLayout = null;
        public LinearLayout m_pNameLayout = null;
        public LinearLayout m_pNameLineLayout = null;

        private TextView m_tvDateHeader = null;

        private ImageView m_ivSiseIcon = null;

        private TextView m_tvName = null;
        private TextView m_tvTime = null;

        private axButton m_btDel = null;

        public AlarmReceiveItemView(final Context context, int position, String gubm )
        {
            super(context);

            setLayoutParams( new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT) );
            setBackgroundColor(Color.TRANSPARENT);
            setOrientation(LinearLayout.VERTICAL);

            // The containers must be created before the children, because each child maker adds
            // itself into m_pDateLayout or m_pNameLayout.
            makeDateLayout(context);
            makeDateLineLayout(context);
            makeNameLayout(context);
            makeNameLineLayout(context);

            makeDateHeader(context);
            // These calls fill the name row in order, so icon, name, time and delete button line
            // up left to right.
            makeSiseIcon(context, gubm);
            makeName(context);
            makeTime(context);

            makeDel(context);

            // Binds the entry at once, so a new row shows data before it is first recycled.
            setData(position);
        }

        private axButton makeButton(int x, int y, int width, int height, String backImage, String selectedImage, String name, String text)
        {
            fmProperties.foLayoutProperties props = new fmProperties.foLayoutProperties();
            // The rectangle's bottom is the height, not y plus the height; with y of 0, as in
            // makeDel, the two are the same.
            Rect rcLayout = new Rect(x, y, x + width, height);
            props.m_alpha = 100;
            props.m_sdHome = AxisEnvironments.sdHomePath;
            props.m_properties = 3L;
            props.m_rect = rcLayout;
            props.m_backImage = backImage;

            props.m_name = name;
            props.m_Margin = "0,0,0,0";
            return new axButton(m_pContext, props, rcLayout);
        }

        //
        // Date header (left)
        //
        private void makeDateHeader(Context context)
        {
            m_tvDateHeader = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 19);
            lp.setMargins(DATE_LEFT, 0, DATE_RIGHT, 0);

            m_tvDateHeader.setLayoutParams(lp);

            m_tvDateHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            m_tvDateHeader.setBackgroundColor(Color.TRANSPARENT);

            // The grey background set last is the one that shows.
            m_tvDateHeader.setBackgroundColor(Color.rgb(245, 245, 245));

            m_tvDateHeader.setTypeface(m_pTypeFace);

            m_tvDateHeader.setTextSize( TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_DATE);
            m_tvDateHeader.setTextColor((int) AxisColor.getColor(3));

            m_pDateLayout.addView(m_tvDateHeader);
        }

        private void makeDateLayout(Context context)
        {
            m_pDateLayout = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DATE_LAYOUT_HEIGHT, 19);
            m_pDateLayout.setLayoutParams(lp);
            m_pDateLayout.setPadding(0, 0, 0, 0);
            m_pDateLayout.setGravity(Gravity.CENTER);
            m_pDateLayout.setBackgroundColor(Color.TRANSPARENT);

            m_pDateLayout.setBackgroundColor(Color.rgb(245, 245, 245));

            addView(m_pDateLayout);
        }

        private void makeDateLineLayout(Context context)
        {
            m_pDateLineLayout = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DATE_LINE_HEIGHT, 19);
            lp.setMargins(0, 0, 0, 0);
            m_pDateLineLayout.setLayoutParams(lp);
            m_pDateLineLayout.setBackgroundColor(Color.rgb(181, 188, 178));

            addView(m_pDateLineLayout);
        }

        private void makeDel(Context context)
        {
            // A close-image button at icon size, placed at the right end of the name row.
            m_btDel = makeButton(0, 0, GUBN_WIDTH, GUBN_HEIGHT, "img_close.png","","","");

            m_btDel.setOnObjectEventListener(new AxisForm.OnObjectEventListener()
            {

                @Override
                public Message OnObject(Message msg, Object obj)
                {
                    // On click, this row's entry is marked checked and a delete is posted 100 ms
                    // later; lu_requestTR_Delete then sends every checked entry in the list.
                    if ( msg.what == AxisForm.EV_CLICK )
                    {
                        Message message = new Message();
                        message.what = AlarmReceiveView.HANDLER_KEY_DELETE;

                        onCheck(true);

                        AlarmReceiveView.this.m_pHandler.sendMessageDelayed(message, 100);
                    }
                    // No reply message is produced for the form.
                    return null;
                }

                @Override
                public int createView(Rect rect, ViewGroup pParent)
                {
                    return 0;
                }

                @Override
                public boolean attachForm(int fixId, String data)
                {
                    return false;
                }

                @Override
                public void closeView(int fixId, ViewGroup viewroot)
                {

                }

                @Override
                public boolean getWait()
                {
                    return false;
                }

                @Override
                public Object getObject(String id)
                {
                    return null;
                }

            });

            m_pNameLayout.addView(m_btDel.getView());
        }


        /**
         * The x and y arguments do not affect placement; FIT_XY stretches the image to exactly the
         * given width and height.
         */
        private ImageView makeImageView(Context pContext, int x, int y, int width, int height)
        {
            ImageView iv = new ImageView(pContext);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.setMargins(0, 0, 0, 0);
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            return iv;
        }

        private void makeName(Context context)
        {
            m_tvName = new TextView(context);
            // A fixed width, a single line and an end ellipsis keep long messages from pushing the
            // time and button off the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( NAME_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT, 19);
            lp.setMargins(NAME_LEFT, 0, NAME_RIGHT, 0);
            m_tvName.setLayoutParams(lp);

            m_tvName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            m_tvName.setBackgroundColor(Color.TRANSPARENT);
            m_tvName.setTypeface(m_pTypeFace);
            m_tvName.setEllipsize(TextUtils.TruncateAt.END);
            m_tvName.setSingleLine();

            m_tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME);
            m_tvName.setTextColor((int) AxisColor.getColor(3));

            m_pNameLayout.addView(m_tvName);
        }

        private void makeNameLayout(Context context)
        {
            m_pNameLayout = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NAME_LAYOUT_HEIGHT, 19);
            m_pNameLayout.setLayoutParams(lp);
            m_pNameLayout.setPadding(NAME_LAYOUT_LEFT, 0, NAME_LAYOUT_RIGHT, 0);
            m_pNameLayout.setGravity(Gravity.CENTER);
            // A resource id is given as a numeric literal here.
            m_pNameLayout.setBackgroundResource(2131099761);

            // Tapping the name row asks for the entry's detail through onPopup.
            m_pNameLayout.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onPopup();
                }
            });

            addView(m_pNameLayout);
        }

        private void makeNameLineLayout(Context context)
        {
            m_pNameLineLayout = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NAME_LINE_HEIGHT, 19);
            lp.setMargins(0, 0, 0, 0);
            m_pNameLineLayout.setLayoutParams(lp);
            m_pNameLineLayout.setBackgroundColor(Color.rgb(204, 204, 204));

            addView(m_pNameLineLayout);
        }

        private void makeSiseIcon(Context context, String gubm)
        {
            m_ivSiseIcon = makeImageView(context, 0, 0, ICON_SISE_WIDTH, ICON_SISE_HEIGHT);

            m_ivSiseIcon.setVisibility(View.VISIBLE);

            m_pNameLayout.addView(m_ivSiseIcon);
        }

        private void makeTime(Context context)
        {
            m_tvTime = new TextView(context);
            // The fixed width and centred text keep the times aligned from row to row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( TIME_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT, 19);
            lp.setMargins(0, 0, 0, 0);
            m_tvTime.setLayoutParams(lp);

            m_tvTime.setGravity(android.view.Gravity.CENTER);
            m_tvTime.setBackgroundColor(Color.TRANSPARENT);
            m_tvTime.setTypeface(m_pTypeFace);

            m_tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME_TIME);
            m_tvTime.setTextColor((int) AxisColor.getColor(3));

            m_pNameLayout.addView(m_tvTime);
        }

        public void onCheck( boolean bCheck )
        {
            // Acts on whichever entry setData last attached; a row with no tag is ignored.
            AlarmReceiveInfo info = (AlarmReceiveInfo) getTag();
            if ( info == null )
                return;
            info.setCheck(bCheck);
        }

        public void onPopup()
        {
            // Only one detail request may be outstanding. Taps are ignored until a detail reply, an
            // error reply or HANDLER_KEY_POPUP_COMPLETE clears the flag.
            if ( m_bPopup )
                return;

            // The tag is the entry that setData last bound, so a recycled row requests the entry
            // it currently shows.
            AlarmReceiveInfo info = (AlarmReceiveInfo) getTag();
            if ( info == null )
                return;

            // The guard is raised before sending, so a second tap during the round trip is
            // ignored.
            m_bPopup = true;

            lu_requestTR_Popup( info.getSearchKey());
        }


        //
        // Attach data into UI
        //
        public void setData(int position)
        {
            // Reads the entry at this position from the shared list; when there is none, the row
            // keeps what it last showed.
            AlarmReceiveInfo info = AlarmReceiveList.getInstance().get(position);
            if ( info == null )
                return;

            // The header and its separator appear only for a non-blank date header; "  " trims to
            // length 0, and both are then hidden with GONE, so they take no space.
            if ( info.getDateHeader() != null && info.getDateHeader().trim().length() > 0 )
            {
                m_pDateLayout.setVisibility(View.VISIBLE);
                m_pDateLineLayout.setVisibility(View.VISIBLE);

                m_tvDateHeader.setText(info.getDateHeader());
            }
            else
            {
                m_pDateLayout.setVisibility(View.GONE);
                m_pDateLineLayout.setVisibility(View.GONE);

                m_tvDateHeader.setText("");
            }

            // The icon is loaded by file name from the SD home path on every bind.
            Drawable draw = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, info.getIconImage());
            m_ivSiseIcon.setImageDrawable(draw);

            m_tvName.setText(info.getMessage());
            // Formats the time as its first two characters, a colon and the next two, so "1405"
            // becomes "14:05"; a time shorter than four characters throws
            // StringIndexOutOfBoundsException.
            m_tvTime.setText(String.format("%s:%s", info.getTime().substring(0, 2), info.getTime().substring(2, 4)));

            // Re-attaching the entry lets onCheck and onPopup act on the entry now shown rather
            // than on the one the row was built for.
            setTag(info);
        }
    }

}
