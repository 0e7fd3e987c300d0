package axis.custom.list.base;

import android.view.View;

import java.util.Arrays;

public class ListItemInfo
{
	public ItemType type;

	// view 에 대한 데이터를 (만들어내지 않고) 리스트 아이템에 set 시켜주기만
	private View m_view;
	private String[] m_data;

	public boolean bActionBar = false;

	public String[] getData()
	{
		return m_data;
	}

	public View getView()
	{
		return m_view;
	}

	public void setData(String[] data)
	{
		this.m_data = data;
	}

	public void setView(View view)
	{
		this.m_view = view;
	}

	@Override
	public String toString()
	{
		// Reads m_data[0] and m_data[1] when data holds at least two entries.
		if (m_data == null || m_data.length < 2)
			return "type [" + type + "] view [" + m_view + "] data " + Arrays.toString(m_data);
		return "type [" + type + "] view [" + m_view + "] data ["+ m_data[0] +";" + m_data[1] + "]";
	}

	// 리스트 아이템 타입
	public enum ItemType
	{
		/**
		 * AxListAdapter.getView refreshes thumbnails only for InterestNews and VOD, whose views
		 * must be InterestNewsItem and VODItem.
		 */
		ItemTiles,
		Sise, // 시세
		Banner, // 메인배너
		InterestNews, // 관심종목뉴스 - 이미지를 가진다.
		InterestHead, // 관심종목뉴스 헤드타이틀
		Form, // 폼
		News, // 뉴스(Main)
		InvestStrategy, // 투자전략
		VOD, // VOD - 이미지를 가진다.

		InfoNote, // 정보방

		TradeStrategy, // 매매전략
		NetInfoNote, // 넷 정보방
		Footer, // 푸터
		Famous, // 유명 애널의 한마디
	}
}
