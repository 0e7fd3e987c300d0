package axis.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AxisLayoutTest {

    @Test
    public void designLengthsScaleByTheRatioOfTheirAxis() {
        AxisLayout.initializeLayout(1080, 1384, 540, 923);
        AxisLayout l = AxisLayout.sharedLayout();
        assertEquals(2.0f, l.getWidthRatio(), 1e-6);
        assertEquals(20.0f, l.convertToWidth(10), 1e-4);
        assertEquals(1384f / 923f * 100, l.convertToHeight(100), 1e-3);
        assertEquals(new Rect(20, 14, 200, 149), l.convertToRect(new Rect(10, 10, 100, 100)));
        // insets are pixels: a checkbox has none, an edit field some, scaled like everything else
        assertEquals(new Rect(), l.getInsetsOfObject(AxisLayout.AxClassType.axCheck));
        assertEquals(new Rect(12, 2, 12, 2), l.getInsetsOfObject(AxisLayout.AxClassType.axEdit));
        // font points follow the width ratio, base size added
        AxisFont.getInstance().setFontBaseSize(2);
        assertEquals(48, AxisFont.getInstance().getFontSizePixelsFromPoints(22));
        AxisFont.getInstance().setFontBaseSize(0);
    }

    @Test
    public void fontNamesResolveToTheAppFontsAndBlankIsTheDefaultFont() {
        AxisFont f = AxisFont.getInstance(RuntimeEnvironment.getApplication(), "kr.co.cyvero.aichart");
        f.setDefaultFont("\ub098\ub214\ubc14\ub978\uace0\ub515");
        f.setDefaultBoldFont("\ub098\ub214\ubc14\ub978\uace0\ub515Bold");
        assertEquals("font/NanumBarunGothic.ttf", family(f.getFont("\ub098\ub214\ubc14\ub978\uace0\ub515", Typeface.NORMAL, 0)));
        assertEquals("font/NanumBarunGothicBold.ttf", family(f.getFont("", Typeface.BOLD, 0)));
        assertEquals(Typeface.DEFAULT_BOLD, f.getFont("NoSuchFont", Typeface.BOLD, 0));
    }

    private static String family(Typeface tf) {
        return Shadows.shadowOf(tf).getFontDescription().getFamilyName();
    }
}
