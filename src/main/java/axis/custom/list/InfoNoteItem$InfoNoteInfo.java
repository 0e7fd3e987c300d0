package axis.custom.list;

/**
 * Per-row flag, title and time. Title and time stay null unless InfoNoteItem's constructor gets
 * complete data.
 */
public class InfoNoteItem$InfoNoteInfo
{
	// item that owns this info
	final InfoNoteItem m_owner;
	public boolean m_bInfo = false;
	public String m_strTitle = null;
	public String m_strTime = null;

	public InfoNoteItem$InfoNoteInfo(InfoNoteItem owner)
	{
		m_owner = owner;
	}
}
