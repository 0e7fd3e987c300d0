/*
 * Adapts a list of ListItemInfo entries for an AdapterView. Each position returns the view already
 * stored in its entry, ignoring convertView, after reloading the thumbnail of InterestNews and VOD
 * rows.
 */
package axis.custom.list.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import axis.custom.list.InterestNewsItem;
import axis.custom.list.VODItem;

import java.util.List;

public class AxListAdapter extends BaseAdapter
{
	private List m_itemList = null;

	/**
	 * Empties the list object passed to updateList, so the caller's list is cleared as well.
	 */
	public void clear()
	{
		if (m_itemList != null && m_itemList.size() > 0)
		{
			m_itemList.clear();
		}
	}

	@Override
	public int getCount()
	{
		return m_itemList == null ? 0 : m_itemList.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (m_itemList == null || m_itemList.size() <= position)
			return null;

		return m_itemList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public List getList()
	{
		return m_itemList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (m_itemList == null || m_itemList.size() <= position)
			return null;

		// The stored view is cast by item type, so an entry typed InterestNews or VOD must hold an
		// InterestNewsItem or VODItem view.
		View view = ((ListItemInfo) m_itemList.get(position)).getView();

		switch (((ListItemInfo) m_itemList.get(position)).type)
		{
		case InterestNews:
			((InterestNewsItem) view).refreshThumbnail();
			break;
		case VOD:
			((VODItem) view).refreshThumbnail();
			break;
		default:
			break;
		}

		return ((ListItemInfo) m_itemList.get(position)).getView();
	}

	public void updateList(List list)
	{
		m_itemList = null;
		m_itemList = list;

		AxListAdapter.this.notifyDataSetChanged();
	}
}
