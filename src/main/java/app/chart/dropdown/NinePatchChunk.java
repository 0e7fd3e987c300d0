/*
 * Reads the padding, stretch divisions and region colors out of a nine-patch chunk byte array, so
 * DrawableCache can build a NinePatchDrawable with the image's padding.
 */
package app.chart.dropdown;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class NinePatchChunk
{
    public int[] colors;
    public Rect padding = new Rect();
    public int[] xDivisions;
    public int[] yDivisions;

    private NinePatchChunk() {
    }

    private static void checkDivisionCount(int length) {
        // Division arrays need a nonzero even count, e.g. 2 or 4; 0 or 3 throws.
        if (length == 0 || (length & 1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + length);
        }
    }

    private static void readInts(int[] dst, ByteBuffer store) {
        int n = dst.length;
        for (int i = 0; i < n; i++) {
            dst[i] = store.getInt();
        }
    }

    public static NinePatchChunk parse(byte[] chunk) {
        // Ints are read in native byte order; a zero first byte means no chunk and yields null.
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        if (buffer.get() == 0) {
            return null;
        }
        NinePatchChunk result = new NinePatchChunk();
        // Counts are single bytes in x, y, colors order; two skipped ints precede the padding and
        // one more follows it.
        result.xDivisions = new int[buffer.get()];
        result.yDivisions = new int[buffer.get()];
        result.colors = new int[buffer.get()];
        checkDivisionCount(result.xDivisions.length);
        checkDivisionCount(result.yDivisions.length);
        buffer.getInt();
        buffer.getInt();
        result.padding.left = buffer.getInt();
        result.padding.right = buffer.getInt();
        result.padding.top = buffer.getInt();
        result.padding.bottom = buffer.getInt();
        buffer.getInt();
        readInts(result.xDivisions, buffer);
        readInts(result.yDivisions, buffer);
        readInts(result.colors, buffer);
        return result;
    }
}
