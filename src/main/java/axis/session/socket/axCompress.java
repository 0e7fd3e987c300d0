package axis.session.socket;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Compresses and expands frame bodies as zlib streams (RFC 1950), the scheme both ends of the
 * session and any-time sockets use. Each call is one whole stream.
 */
public class axCompress {
	private static axCompress g_compress = null;

	public static synchronized axCompress getInstance() {
		if (g_compress == null)
			g_compress = new axCompress();
		return g_compress;
	}

	/**
	 * Compresses len bytes of src into dst. Returns the compressed length, or -1 when the result
	 * does not fit in cap bytes.
	 */
	public int axCompress(byte[] src, int len, byte[] dst, int cap) {
		Deflater deflater = new Deflater();
		try {
			deflater.setInput(src, 0, len);
			deflater.finish();
			int size = deflater.deflate(dst, 0, cap);
			return deflater.finished() ? size : -1;
		} finally {
			deflater.end();
		}
	}

	/**
	 * Expands len bytes of src into dst. Returns the original length, or -1 when the data is not a
	 * whole stream or the result does not fit in cap bytes.
	 */
	public int axDecompress(byte[] src, int len, byte[] dst, int cap) {
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(src, 0, len);
			int size = inflater.inflate(dst, 0, cap);
			// A result of exactly cap bytes may leave the stream's end unread.
			if (!inflater.finished() && size == cap && inflater.inflate(new byte[1]) != 0)
				return -1;
			return inflater.finished() ? size : -1;
		} catch (DataFormatException e) {
			return -1;
		} finally {
			inflater.end();
		}
	}
}
