package axis.common;

import axis.common.util.axMisc;

/**
 * The 24-byte header in front of every AXIS message (field offsets in axStreamH). datL, the length
 * of the body that follows, is written as 5 zero-padded ASCII digits, like the session frame's
 * length.
 */
public class AxisStream {
	public byte msgK;
	public byte stat;
	public byte auxs;
	public byte winK;
	public byte unit;
	public byte trxK;
	public byte trxS;
	public byte[] svcN = new byte[axStreamH.SizesvcN];
	public byte[] trxC = new byte[axStreamH.SizetrxC];
	public int datL;

	public AxisStream() {}

	/** Reads the header at buf[off]. */
	public void constructAxisH(byte[] buf, int off) {
		msgK = buf[off + axStreamH.msgK];
		stat = buf[off + axStreamH.stat];
		auxs = buf[off + axStreamH.auxs];
		winK = buf[off + axStreamH.winK];
		unit = buf[off + axStreamH.unit];
		trxK = buf[off + axStreamH.trxK];
		trxS = buf[off + axStreamH.trxS];
		System.arraycopy(buf, off + axStreamH.svcN, svcN, 0, axStreamH.SizesvcN);
		System.arraycopy(buf, off + axStreamH.trxC, trxC, 0, axStreamH.SizetrxC);
		datL = 0;
		for (int i = 0; i < axStreamH.SizedatL; i++) {
			int c = buf[off + axStreamH.datL + i];
			if (c >= '0' && c <= '9') datL = datL * 10 + (c - '0');
		}
	}

	/** Writes the header into the first 24 bytes of buf. */
	public void makeAxisH(byte[] buf) {
		buf[axStreamH.msgK] = msgK;
		buf[axStreamH.stat] = stat;
		buf[axStreamH.auxs] = auxs;
		buf[axStreamH.winK] = winK;
		buf[axStreamH.unit] = unit;
		buf[axStreamH.trxK] = trxK;
		buf[axStreamH.trxS] = trxS;
		axMisc.copyMemory(buf, axStreamH.svcN, svcN, 0, axStreamH.SizesvcN);
		axMisc.copyMemory(buf, axStreamH.trxC, trxC, 0, axStreamH.SizetrxC);
		int v = Math.max(0, Math.min(datL, 99999));
		for (int i = axStreamH.SizedatL - 1; i >= 0; i--, v /= 10)
			buf[axStreamH.datL + i] = (byte) ('0' + v % 10);
	}

	/** The 10-byte aux header before an error or guide text (axStreamH.AuxH). */
	public static class axAux {
		public byte[] cursor = new byte[axStreamH.AuxH.Sizecursor];
		public byte type;
		public byte datL;

		public axAux(byte[] buf, int off) {
			System.arraycopy(buf, off + axStreamH.AuxH.cursor, cursor, 0, cursor.length);
			type = buf[off + axStreamH.AuxH.type];
			datL = buf[off + axStreamH.AuxH.datL];
		}
	}

	/** The 418-byte sign-on reply (axStreamH.SignH). */
	public static class axSign {
		public byte signK;
		public byte mask;
		public byte absS;
		public byte[] incS = new byte[axStreamH.SignH.SizeincS];
		public byte[] excS = new byte[axStreamH.SignH.SizeexcS];
		public byte[] termN = new byte[axStreamH.SignH.SizetermN];
		public byte flag;
		public byte dev;
		public byte[] mapN = new byte[axStreamH.SignH.SizemapN];
		public byte[] sign = new byte[axStreamH.SignH.Sizesign];
		public byte[] name = new byte[axStreamH.SignH.Sizename];
		public byte[] menu = new byte[axStreamH.SignH.Sizemenu];
		public byte[] trx = new byte[axStreamH.SignH.Sizetrx];
		public byte[] usage = new byte[axStreamH.SignH.Sizeusage];
		public byte[] idle = new byte[axStreamH.SignH.Sizeidle];
		public byte[] guide = new byte[axStreamH.SignH.Sizeguide];
		public byte[] service = new byte[axStreamH.SignH.Sizeservice];
		public byte[] info = new byte[axStreamH.SignH.Sizeinfo];
		public byte[] infox = new byte[axStreamH.SignH.Sizeinfox];

		public axSign(byte[] buf, int off) {
			signK = buf[off + axStreamH.SignH.signK];
			mask = buf[off + axStreamH.SignH.mask];
			absS = buf[off + axStreamH.SignH.absS];
			flag = buf[off + axStreamH.SignH.flag];
			dev = buf[off + axStreamH.SignH.dev];
			copy(buf, off + axStreamH.SignH.incS, incS);
			copy(buf, off + axStreamH.SignH.excS, excS);
			copy(buf, off + axStreamH.SignH.termN, termN);
			copy(buf, off + axStreamH.SignH.mapN, mapN);
			copy(buf, off + axStreamH.SignH.sign, sign);
			copy(buf, off + axStreamH.SignH.name, name);
			copy(buf, off + axStreamH.SignH.menu, menu);
			copy(buf, off + axStreamH.SignH.trx, trx);
			copy(buf, off + axStreamH.SignH.usage, usage);
			copy(buf, off + axStreamH.SignH.idle, idle);
			copy(buf, off + axStreamH.SignH.guide, guide);
			copy(buf, off + axStreamH.SignH.service, service);
			copy(buf, off + axStreamH.SignH.info, info);
			copy(buf, off + axStreamH.SignH.infox, infox);
		}

		private static void copy(byte[] buf, int off, byte[] dst) {
			System.arraycopy(buf, off, dst, 0, dst.length);
		}
	}
}
