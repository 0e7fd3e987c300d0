package axis.custom;

/**
 * Interest sub tabs. Each one selects the row item class the click handler casts to.
 */
enum InterestView$InterestSubType {
	Basic, Trade, Sign, Invest
}
