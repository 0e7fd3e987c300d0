package axis.custom;

/**
 * Search categories handled by InterestView: stocks, ETFs, history, interest, futures.
 */
enum InterestView$SearchType	{
		Stock,ETF,History,Interest,TypeFuture
	}
