package axis.custom;

import axis.custom.list.InterestFooterView$InterestFooterType;
import axis.custom.list.base.ListItemInfo$ItemType;

/* Switch tables for the enums used by InterestView */
class InterestView$19 {

	/**
	 * Each table maps an enum ordinal to a case number from 1 upward. The arrays are sized by
	 * values().length, so a constant not listed here keeps 0 and falls to the default branch.
	 */
	static final int[] $SwitchMap$axis$custom$InterestView$SearchType = new int[InterestView$SearchType.values().length];
	static final int[] $SwitchMap$axis$custom$InterestView$InterestSubType;
	static final int[] $SwitchMap$axis$custom$list$InterestFooterView$InterestFooterType;
	static final int[] $SwitchMap$axis$custom$InterestView$InterestType;
	static final int[] $SwitchMap$axis$custom$list$base$ListItemInfo$ItemType;

	static {
		// If a constant no longer exists in the enum at runtime, the access throws
		// NoSuchFieldError. The catch leaves that slot at 0 and lets the other entries still load.
		try { $SwitchMap$axis$custom$InterestView$SearchType[InterestView$SearchType.Stock.ordinal()] = 1; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$SearchType[InterestView$SearchType.ETF.ordinal()] = 2; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$SearchType[InterestView$SearchType.History.ordinal()] = 3; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$SearchType[InterestView$SearchType.TypeFuture.ordinal()] = 4; } catch(NoSuchFieldError e){}

		// The case numbers follow the order listed here, not the enum's ordinals. Basic is 1 and
		// Invest is 4.
		$SwitchMap$axis$custom$InterestView$InterestSubType = new int[InterestView$InterestSubType.values().length];
		try { $SwitchMap$axis$custom$InterestView$InterestSubType[InterestView$InterestSubType.Basic.ordinal()] = 1; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$InterestSubType[InterestView$InterestSubType.Trade.ordinal()] = 2; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$InterestSubType[InterestView$InterestSubType.Sign.ordinal()] = 3; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$InterestSubType[InterestView$InterestSubType.Invest.ordinal()] = 4; } catch(NoSuchFieldError e){}

		// The footer type table needs all four constants present for its cases 1 to 4 to match.
		$SwitchMap$axis$custom$list$InterestFooterView$InterestFooterType = new int[InterestFooterView$InterestFooterType.values().length];
		try { $SwitchMap$axis$custom$list$InterestFooterView$InterestFooterType[InterestFooterView$InterestFooterType.Recent.ordinal()] = 1; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$list$InterestFooterView$InterestFooterType[InterestFooterView$InterestFooterType.Interest.ordinal()] = 2; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$list$InterestFooterView$InterestFooterType[InterestFooterView$InterestFooterType.OwnerItem.ordinal()] = 3; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$list$InterestFooterView$InterestFooterType[InterestFooterView$InterestFooterType.ConditionSearch.ordinal()] = 4; } catch(NoSuchFieldError e){}

		// InterestType has ten mapped constants, Home through ConditionList, numbered 1 to 10.
		$SwitchMap$axis$custom$InterestView$InterestType = new int[InterestView$InterestType.values().length];
		try { $SwitchMap$axis$custom$InterestView$InterestType[InterestView$InterestType.Home.ordinal()] = 1; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$InterestType[InterestView$InterestType.Interest.ordinal()] = 2; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$InterestType[InterestView$InterestType.CodeEdit.ordinal()] = 3; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$InterestType[InterestView$InterestType.GroupEdit.ordinal()] = 4; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$InterestType[InterestView$InterestType.GroupList.ordinal()] = 5; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$InterestType[InterestView$InterestType.HistoryEdit.ordinal()] = 6; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$InterestType[InterestView$InterestType.AddCode.ordinal()] = 7; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$InterestType[InterestView$InterestType.CodeList.ordinal()] = 8; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$InterestType[InterestView$InterestType.OwnItem.ordinal()] = 9; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$InterestView$InterestType[InterestView$InterestType.ConditionList.ordinal()] = 10; } catch(NoSuchFieldError e){}

		// Only InterestNews and Sise are mapped. Any other item type yields 0.
		$SwitchMap$axis$custom$list$base$ListItemInfo$ItemType = new int[ListItemInfo$ItemType.values().length];
		try { $SwitchMap$axis$custom$list$base$ListItemInfo$ItemType[ListItemInfo$ItemType.InterestNews.ordinal()] = 1; } catch(NoSuchFieldError e){}
		try { $SwitchMap$axis$custom$list$base$ListItemInfo$ItemType[ListItemInfo$ItemType.Sise.ordinal()] = 2; } catch(NoSuchFieldError e){}
	}
}
