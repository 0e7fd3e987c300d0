package axis.common;

/**
 * Fixed-layout stream header. Each offset is the previous offset plus that field's size, so datL
 * sits at 19 and SizeStreamH is 24 bytes.
 */
public final class axStreamH {
	public static final int SizemsgK = 1;
	public static final int Sizestat = 1;
	public static final int Sizeauxs = 1;
	public static final int SizewinK = 1;
	public static final int Sizeunit = 1;
	public static final int SizetrxK = 1;
	/**
	 * trxS is always as wide as unit. Changing Sizeunit moves svcN and every later offset.
	 */
	public static final int SizetrxS = Sizeunit;
	public static final int SizesvcN = 4;
	public static final int SizedatL = 5;
	public static final int SizetrxC = 8;  

	// byte offsets of the stream header fields
	public static final int msgK = 0;
	public static final int stat = msgK + SizemsgK;
	public static final int auxs = stat + Sizestat;
	public static final int winK = auxs + Sizeauxs;
	public static final int unit = winK + SizewinK;
	public static final int trxK = unit + Sizeunit;
	public static final int trxS = trxK + SizetrxK;
	public static final int svcN = trxS + SizetrxS;
	/**
	 * trxC follows svcN at byte 11, ahead of datL. The size sum lists SizedatL first, but the
	 * total is the same.
	 */
	public static final int trxC = svcN + SizesvcN;
	public static final int datL = trxC + SizetrxC;
	public static final int SizeStreamH = msgK + SizemsgK + Sizestat + Sizeauxs + SizewinK + Sizeunit + SizetrxK + SizetrxS + SizesvcN + SizedatL + SizetrxC;
}
