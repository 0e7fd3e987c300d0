package axis.custom;

/**
 * InterestView modes. Only Interest reads m_listInterest's adapter, and all others read
 * m_listHome's.
 */
public enum InterestView$InterestType	{
		Home, Interest, AddCode, CodeEdit, GroupEdit, GroupList, CodeList, HistoryEdit, OwnItem, ConditionList
	}
