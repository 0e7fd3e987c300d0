package axis.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AxisColorTest {
    private static final String HOME = "kr.co.cyvero.aichart";

    @Test
    public void shippedPaletteGivesIndexedColoursAndOtherValuesAreColours() {
        Application app = RuntimeEnvironment.getApplication();
        AxisColor.loadPalette(app, HOME, "PALETTE.INI", "White");
        assertEquals(0xFFE53935L, AxisColor.getColor(5));          // up
        assertEquals(0xFF1E63D0, AxisColor.getARGB(6));            // down
        assertEquals(0xFF000000L, AxisColor.getColor(250));        // no entry: black
        assertEquals(0xFF123456L, AxisColor.getColor(0x123456));   // RGB made opaque
        assertEquals(0x80123456L, AxisColor.getColor(0x80123456L));
        // alpha is a percentage of the colour's own alpha
        assertEquals(0x7FE53935L, AxisColor.getColor(5, 50));
        assertEquals(0xFFE53935L, AxisColor.getColor(5, 100));

        assertFalse(AxisColor.loadPalette(app, HOME, "PALETTE.INI", "NoSuchTheme"));
        assertEquals(0xFFE53935L, AxisColor.getColor(5));
    }

    @Test
    public void paletteInTheHomeFolderWinsOverTheAsset() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), HOME + "/PALETTE.INI");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("[Black]\n5=1,2,3\n[White]\n5=0x11223344\n".getBytes());
        }
        AxisColor.loadPalette(RuntimeEnvironment.getApplication(), HOME, "PALETTE.INI", "White");
        assertEquals(0x11223344L, AxisColor.getColor(5));
        assertEquals(0xFF000000L, AxisColor.getColor(6));
    }
}
