package axis.common;

/**
 * Sign-on header layout. Fields are packed back to back, giving a SizeSignOn of 418 bytes.
 */
public final class axStreamH$SignH {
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
	 * The sizes are declared above because an initializer cannot refer forward to a field by
	 * simple name. Each offset adds the size of the field before it.
	 */
	public static final int mask = signK + SizesignK;
	public static final int absS = mask + Sizemask;
	public static final int incS = absS + SizeabsS;
	public static final int excS = incS + SizeincS;
	public static final int termN = excS + SizeexcS;
	public static final int flag = termN + SizetermN;
	public static final int dev = flag + Sizeflag;
	public static final int mapN = dev + Sizedev;
	/**
	 * Example: mapN starts at 21 and spans 8 bytes, so sign starts at 29 and name at 41.
	 */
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
	 * infox starts at 226 and spans 192 bytes.
	 */
	public static final int SizeSignOn = infox + Sizeinfox;

	final axStreamH stream;

	public axStreamH$SignH(axStreamH stream)
	{
		this.stream = stream;
	}
}
