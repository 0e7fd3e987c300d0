/*
 * Holds a reference to the market depth view and integer constants one through four naming hoga
 * types.
 */
package axis.form.customs;

public class HogaTypeDefine {
	
	final AxMarketDepth marketDepth;
	public HogaTypeDefine(AxMarketDepth marketDepth){
		this.marketDepth = marketDepth;
	}
	
	public final static int HOGA_TYPE_STOCK = 1;
	public final static int HOGA_TYPE_ELW = 2;
	public final static int HOGA_TYPE_FO = 3;
	public final static int HOGA_TYPE_OTIME = 4;
}
