package axis.common;

/**
 * Aux header layout: cursor at 0 (8 bytes), type at 8, datL at 9, 10 bytes in all.
 */
public final class axStreamH$AuxH {
	
	final axStreamH stream;
	
	public static final int Sizecursor = 8;
	public static final int Sizetype = 1;
	public static final int SizedatL = 1;

	public static final int cursor = 0;
	public static final int type = cursor + Sizecursor;
	public static final int datL = type + Sizetype;
	public static final int SizeAuxH = cursor + Sizecursor + Sizetype + SizedatL;

	public axStreamH$AuxH(axStreamH stream) {
		this.stream = stream;
	}
}
