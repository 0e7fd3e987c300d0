/*
 * Defines the fixed byte layout of a stream header and of two sub-headers as compile-time sizes
 * and offsets. Each offset equals the previous field's offset plus that field's size, so fields
 * are packed with no padding, and each block ends with a total size. SignH and AuxH add their own
 * field tables and keep a reference to the axStreamH passed to their constructor.
 */
package axis.common;

public final class axStreamH {
	public static final int SizemsgK = 1;
	public static final int Sizestat = 1;
	public static final int Sizeauxs = 1;
	public static final int SizewinK = 1;
	public static final int Sizeunit = 1;
	public static final int SizetrxK = 1;
	/**
	 * SizetrxS is tied to Sizeunit, so changing Sizeunit also resizes trxS and moves every offset
	 * after it.
	 */
	public static final int SizetrxS = Sizeunit;
	public static final int SizesvcN = 4;
	public static final int SizedatL = 5;
	public static final int SizetrxC = 8;  

	// byte offsets of the stream header fields
	public static final int msgK = 0;
	/**
	 * The chain gives msgK 0, stat 1, auxs 2, winK 3, unit 4, trxK 5, trxS 6, svcN 7, trxC 11 and
	 * datL 19.
	 */
	public static final int stat = msgK + SizemsgK;
	public static final int auxs = stat + Sizestat;
	public static final int winK = auxs + Sizeauxs;
	public static final int unit = winK + SizewinK;
	public static final int trxK = unit + Sizeunit;
	public static final int trxS = trxK + SizetrxK;
	public static final int svcN = trxS + SizetrxS;
	/**
	 * trxC comes before datL in the layout, even though SizedatL is declared before SizetrxC; only
	 * this offset chain fixes the order.
	 */
	public static final int trxC = svcN + SizesvcN;
	public static final int datL = trxC + SizetrxC;
	/**
	 * The sum is 24, which equals datL 19 plus SizedatL 5. A new field must be added both to the
	 * chain and to this sum.
	 */
	public static final int SizeStreamH = msgK + SizemsgK + Sizestat + Sizeauxs + SizewinK + Sizeunit + SizetrxK + SizetrxS + SizesvcN + SizedatL + SizetrxC;

	/**
	 * Sizes and packed offsets of the sign-on header. The offset order (signK, mask, absS, incS,
	 * excS, termN, flag, dev, mapN, sign, name ...) differs from the order in which the sizes are
	 * declared.
	 */
	public static final class SignH {
		public static final int SizesignK = 1;
		public static final int Sizemask = 1;
		public static final int Sizename = 20;
		public static final int Sizedev = 1;
		public static final int SizemapN = 8;
		public static final int SizetermN = 8;
		public static final int Sizesign = 12;
		public static final int Sizemenu = 12;
		public static final int Sizeservice = 10;
		public static final int SizeexcS = 4;
		public static final int Sizetrx = 3;
		public static final int Sizeusage = 3;
		public static final int Sizeidle = 3;
		public static final int Sizeguide = 70;
		public static final int Sizeinfo = 64;
		public static final int Sizeinfox = 192;
		public static final int SizeabsS = 1;
		public static final int SizeincS = 4;
		public static final int Sizeflag = 1;

		// byte offsets of the sign-on header fields
		public static final int signK = 0;
		/**
		 * Worked values: mask 1, absS 2, incS 3, excS 7, termN 11, flag 19, dev 20, mapN 21, sign
		 * 29, name 41, menu 61, trx 73, usage 76, idle 79, guide 82, service 152, info 162, infox
		 * 226.
		 */
		public static final int mask = signK + SizesignK;
		public static final int absS = mask + Sizemask;
		public static final int incS = absS + SizeabsS;
		public static final int excS = incS + SizeincS;
		public static final int termN = excS + SizeexcS;
		public static final int flag = termN + SizetermN;
		public static final int dev = flag + Sizeflag;
		public static final int mapN = dev + Sizedev;
		public static final int sign  = mapN + SizemapN;
		public static final int name = sign + Sizesign;
		public static final int menu = name + Sizename;
		public static final int trx = menu + Sizemenu;
		public static final int usage = trx + Sizetrx;
		public static final int idle = usage + Sizeusage;
		public static final int guide = idle + Sizeidle;
		public static final int service = guide + Sizeguide;
		public static final int info = service + Sizeservice;
		public static final int infox = info + Sizeinfo;
		/**
		 * 226 plus Sizeinfox 192 gives 418 bytes.
		 */
		public static final int SizeSignOn = infox + Sizeinfox;

		final axStreamH stream;

		public SignH(axStreamH stream)
		{
			this.stream = stream;
		}
	}

	/**
	 * Layout of a 10-byte auxiliary header: cursor at 0 (8 bytes), type at 8, datL at 9.
	 */
	public static final class AuxH {
	
		final axStreamH stream;
	
		public static final int Sizecursor = 8;
		public static final int Sizetype = 1;
		/**
		 * This SizedatL is 1 and hides the outer axStreamH.SizedatL, which is 5. Inside AuxH, the
		 * plain names SizedatL and datL mean these nested values.
		 */
		public static final int SizedatL = 1;

		public static final int cursor = 0;
		public static final int type = cursor + Sizecursor;
		public static final int datL = type + Sizetype;
		public static final int SizeAuxH = cursor + Sizecursor + Sizetype + SizedatL;

		public AuxH(axStreamH stream) {
			this.stream = stream;
		}
	}
}
