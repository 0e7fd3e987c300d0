/*
 * Requests a notice list transaction once at construction and lays the reply out in two grids, one
 * for rows flagged "Y" and one for the rest. initialize looks up the line box and both grids,
 * seeds the request header and calls requestTR, which posts the request to the form. The reply
 * arrives through onRecv event 1 and is re-sent to m_pHandler. The handler's callback parses it
 * with dispatchNoticeTR, then sizes the flagged grid to its row count and stacks the line box and
 * the other grid beneath it. Event 5 removes pending dispatches and drops the references.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents.evArgs;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.header.gridHIn;
import axis.custom.header.gridHOut;
import axis.form.objects.axBox;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;

//공지사항 화면

public class NoticeListView implements piAxisFormListener
{
	private static final String BOX_LINE = "boxLine";
	
	// Grid
	private static final String GRID_IMPORTANT = "gxImportant";
	private static final String GRID_LIST = "gxList";
	
	private static final String TR_NOTICE = "PIAOGLST";
	private static final int TRKEY_NOTICE = 1;
	
	private static final int HANDLER_KEY_DISPATCH_NOTICE_TR = 1;
	
	private AxisFormInterface m_pInterface = null;
	
	axBox m_boxLine = null;
	axGridEx m_gxImportant = null;
	axGridEx m_gxList = null;
	private String m_strPage = null;
	private gridHIn m_pGridHIn = null;
	private gridHOut m_pGridHOut = null;
	
	/**
	 * Returns a new array holding data[copy_from] up to but not including data[copy_to], so its
	 * length is copy_to - copy_from; for example, (body, 0, gridHOut.LENGTH) yields just the
	 * header bytes.
	 */
	private byte[] AllocMemCopy(byte[] data, int copy_from, int copy_to)
	{
		// 범위를 결정한다.
		int size = copy_to - copy_from;

		// 데이터 할당 후 복사한다.
		byte[] output = new byte[size];

		for (int i = 0; copy_from + i < copy_to; ++i)
		{
			output[i] = data[copy_from + i];
		}
		return output;
	}
	
	/**
	 * Reply layout read here: gridHOut.LENGTH header bytes, then a 4-byte row count, then per row
	 * 1 flag byte, 8 date bytes, 6 time bytes and 80 title bytes, 95 bytes in all. The len and
	 * count arguments aren't read. Any exception stops parsing and is printed, and rows already
	 * written stay in the grids.
	 */
	final void dispatchNoticeTR(byte[] body, int len, int count)
	{
		try
		{
			// 파싱해서 표시한다.
			String strRowCount;
			boolean bMore = false;
			
			// 그리드에서 현재 페이지를 지운다.
			m_gxList.clear();
			m_gxImportant.clear();
			
			// 다음 페이지 요청?
			if(!ObjectUtils.isEmpty(m_strPage))
				bMore = true;
			
			// 헤더를 복사한다.
			byte[] headerBytes = AllocMemCopy(body, 0, gridHOut.LENGTH);
			// 헤더를 파싱한다.
			m_pGridHOut = new gridHOut(headerBytes);
			
			// 실제 바디를 할당한다.
			byte[] bodyBytes = AllocMemCopy(body, gridHOut.LENGTH, body.length);
			
			// 바디를 수신하였는가?
			if (bodyBytes == null || bodyBytes.length < 1)
				return;
			
			int nRow = 0;
			
			// Row의 수를 읽어들인다.
			strRowCount = getSubByteToString(bodyBytes, 0, 4).trim();
			
			// A count that isn't a number throws NumberFormatException, which the catch below
			// handles, leaving both freshly cleared grids empty.
			nRow = Integer.parseInt(strRowCount);
			
			
			// 요청하는 페이지에 따라.. 시작 Row를 결정한다.
			int nStartRow;
			
			if(bMore)
			{
				nStartRow = m_gxList.getValidRowCount();
			}
			else
			{
				nStartRow = 0;
			}
			
			// 현재 그리드의 Row 수를 확보한다.
			// 그리드에 Row를 추가하면서 위치가 재계산되기 때문에 미리 계산해 놓는다.
			int nRowCurrent = m_gxList.getValidRowCount();;
			int nRowCurrentImportant = m_gxImportant.getValidRowCount();
			
			// Rows start after the 4 count bytes, so row k begins at offset 4 + 95*k.
			int nOffset = 4;
			// The loop runs nRow times whatever nStartRow is; grid positions come from the two row
			// counters, not from i.
			for(int i = nStartRow; i < nStartRow + nRow; ++i)
			{
				String sgubn = getSubByteToString(bodyBytes, nOffset, 1);
				
				axGridEx grid = null;
				
				if(sgubn.equals("Y"))
				{
					grid = m_gxImportant;
				}
				else
				{
					grid = m_gxList;
				}
				
				int nCurrentRow = 0;
				if(sgubn.equals("Y"))
					nCurrentRow = nRowCurrentImportant;
				else
					nCurrentRow = nRowCurrent;
				
				// The flag goes to column 0, the date to 2, the time to 3 and the trimmed title to
				// 1, so grid column order differs from byte order.
				grid.setItemData(getSubByteToString(bodyBytes, nOffset, 1), nCurrentRow, 0, false);
				nOffset += 1;
				grid.setItemData(getSubByteToString(bodyBytes, nOffset, 8), nCurrentRow, 2, false);	// 공지일
				nOffset += 8;
				grid.setItemData(getSubByteToString(bodyBytes, nOffset, 6), nCurrentRow, 3, false);	// 공지시간
				nOffset += 6;
				grid.setItemData(getSubByteToString(bodyBytes, nOffset, 80).trim(), nCurrentRow, 1, false);	// 공지제목 80BYTE
				nOffset += 80;
				
				// Only the counter of the grid just written advances, so flagged and unflagged
				// rows each fill their own grid without gaps.
				if(sgubn.equals("Y"))
					nRowCurrentImportant++;
				else
					nRowCurrent++;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Handler
	private Handler m_pHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch(msg.what)
			{
			// Parsing runs here on the handler's thread, followed by layout in units converted by
			// AxisLayout. The flagged grid is 540 wide and 60 per row tall, the line box sits at
			// rows*60-3 and is one pixel high, and the other grid starts one pixel below it and
			// ends at 703. With 2 flagged rows, the flagged grid is 120 high and the line sits at
			// 117.
			case HANDLER_KEY_DISPATCH_NOTICE_TR:
				dispatchNoticeTR((byte[])msg.obj, msg.arg1, msg.arg2);
				m_gxImportant.setRect(new Rect(0, 0, (int)AxisLayout.sharedLayout().convertToWidth(540f), (int)AxisLayout.sharedLayout().convertToHeight(m_gxImportant.getValidRowCount() * 60)));
				m_gxList.setRect(new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(m_gxImportant.getValidRowCount() * 60 - 3) + 1, (int)AxisLayout.sharedLayout().convertToWidth(540f), (int)AxisLayout.sharedLayout().convertToHeight(703f)));
				m_boxLine.setRect(new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(m_gxImportant.getValidRowCount() * 60 - 3), (int)AxisLayout.sharedLayout().convertToWidth(540f), (int)AxisLayout.sharedLayout().convertToHeight(m_gxImportant.getValidRowCount() * 60 - 3) + 1));
				// The one-pixel line overlaps the last 3 units of the flagged grid, so it is
				// brought to the front to stay visible over it.
				m_boxLine.getView().bringToFront();
				m_gxImportant.refresh();
				m_gxList.refresh();
				break;
			}
			return false;
		}
	});

	public NoticeListView(Context context, AxisFormInterface pInterface)
	{
		m_pInterface = pInterface;
		m_pInterface.m_Listener = this;
		// 리스너 설정
		m_pInterface.setListener("FMEVENT_LISTENER");
		m_pInterface.setListener("STREAM_LISTENER");
		m_pInterface.setListener("RUNMETHOD_LISTENER");
		
		// 초기화
		initialize();
	}
	
	private void free()
	{
	}
	
	
	/**
	 * Copies length bytes starting at index and decodes them as MS949. It returns null when length
	 * is below 1 or the range runs past the array. A caller that then calls trim or equals on that
	 * null throws, and dispatchNoticeTR catches it.
	 */
	private String getSubByteToString(byte[] source, int index, int length)
	{
		String strParse = null;

		if (source.length >= index + length && length >= 1)
		{
			byte[] parse = new byte[length];
			int cursor = index;
			for (; cursor < index + length; ++cursor)
			{
				parse[cursor - index] = source[cursor];
			}
			try
			{
				strParse = new String(parse, "MS949");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}

		return strParse;
	}
	
	private void initialize()
	{
		m_boxLine = (axBox)m_pInterface.m_FormInterface.getObject(BOX_LINE);
		m_gxImportant = (axGridEx)m_pInterface.m_FormInterface.getObject(GRID_IMPORTANT);
		m_gxList = (axGridEx)m_pInterface.m_FormInterface.getObject(GRID_LIST);
		
		
		if(m_pGridHIn == null)
			m_pGridHIn = new gridHIn();
		
		if(m_pGridHIn != null)
		{
			// Header fields are fixed before the first request; requestTR then sets dir and
			// serialises the header with getGridHi.
			m_pGridHIn.key = "0";
			m_pGridHIn.page = "0";
			m_pGridHIn.save = "0";
		}
		// 공지사항 TR 요청
		requestTR();
	}
	
	// TR 요청
	private void requestTR()
	{
		// The payload is "0" followed by the serialised header, encoded with the platform default
		// charset.
		String strMessage = "0";
		
		m_pGridHIn.dir = "2";
		
		strMessage += m_pGridHIn.getGridHi();
		
		byte[] SendData = strMessage.getBytes();
		Message msg = new Message();
		msg.what = 134;	// TR 전송
	    evArgs evArgs = new evArgs();
	    evArgs.m_countObj = 6;
	    // Slots 1 to 5 carry the key, the TR name, the payload, its length and 0; slot 0 stays
	    // null.
	    evArgs.m_obj = new Object[evArgs.m_countObj];
	    evArgs.m_obj[1] = TRKEY_NOTICE;
	    evArgs.m_obj[2] = TR_NOTICE;
	    evArgs.m_obj[3] = SendData;
	    evArgs.m_obj[4] = SendData.length;
	    evArgs.m_obj[5] = 0;
	    msg.obj = evArgs;
	    
	    m_pInterface.m_FormInterface.OnMessage(msg);
	    
	    return;
	}
	
	@Override
	public void onRecv(int num, Message msg)
	{
		switch (num)
		{
		case 3:
			break;
		case 1:	// TR 수신
			// Only what is replaced, so obj, arg1 and arg2 reach dispatchNoticeTR unchanged. The
			// Handler was built without a Looper, so parsing runs on the thread that created this
			// view.
			msg.what = HANDLER_KEY_DISPATCH_NOTICE_TR;
			m_pHandler.sendMessage(msg);
			break;
		case 2:
			break;
		case 4:	// 스크립트 메소드 호출
			evArgs evArgs	= (evArgs)msg.obj;
			Object strMethod 	= evArgs.m_obj[0];
			if(strMethod.equals("requestNextTR"))
				;
			break;
		case 5:	// 화면 종료
			// Pending dispatches are removed before the grids are nulled, so a queued reply isn't
			// parsed afterwards.
			m_pHandler.removeMessages(HANDLER_KEY_DISPATCH_NOTICE_TR);
			m_boxLine = null;
			m_gxImportant = null;
			m_gxList = null;
			m_pGridHIn = null;
			m_pGridHOut = null;
			m_pHandler = null;
			m_pInterface = null;
			m_strPage = null;
			break;
		}
	}
}
