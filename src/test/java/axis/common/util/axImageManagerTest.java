package axis.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;

import axis.common.AxisImageManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class axImageManagerTest {
    private static final String HOME = "kr.co.cyvero.aichart";

    private static void writePng(String name, Bitmap bmp) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), HOME + "/images/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void homeFolderImageWinsOverTheAssetAndMissingImagesAreNull() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Drawable asset = axImageManager.getImageVolatile(app, HOME, "arrow_up.png");
        assertNotNull(asset);
        int assetWidth = asset.getIntrinsicWidth();

        writePng("arrow_up.png", Bitmap.createBitmap(assetWidth + 7, 5, Bitmap.Config.ARGB_8888));
        assertEquals(assetWidth + 7, axImageManager.getImageVolatile(app, HOME, "arrow_up.png").getIntrinsicWidth());
        assertNull(axImageManager.getImage(app, HOME, "no_such_image.png"));

        // an object's manager keeps what it loaded until release
        AxisImageManager m = new AxisImageManager();
        Drawable d = m.getImage(app, HOME, "arrow_up.png");
        assertSame(d, m.getImage(app, HOME, "arrow_up.png"));
        m.release();
        assertTrue(d != m.getImage(app, HOME, "arrow_up.png"));
    }

    @Test
    public void ninePatchPngBecomesANinePatch() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int i = 3; i < 5; i++) {
            bmp.setPixel(i, 0, 0xFF000000);
            bmp.setPixel(0, i, 0xFF000000);
        }
        writePng("frame.9.png", bmp);
        Drawable d = axImageManager.getImageVolatile(RuntimeEnvironment.getApplication(), HOME, "frame.9.png");
        assertTrue(d instanceof NinePatchDrawable);
    }
}
