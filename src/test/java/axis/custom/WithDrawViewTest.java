package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.common.AxisLayout;
import axis.form.customs.AxRichEdit;
import axis.form.objects.axBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The withdrawal notice: setNoticeText fits each notice to its lines and moves what follows down. */
@RunWith(RobolectricTestRunner.class)
public class WithDrawViewTest {
    @Test
    public void noticesGrowWithTheirLinesAndPushTheRestDown() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        form.object("BOX0", axBox.class, new Rect(0, 0, 540, 700));
        AxRichEdit first = form.object("ctNotice1", AxRichEdit.class, new Rect(0, 0, 540, 30));
        AxRichEdit second = form.object("ctNotice2", AxRichEdit.class, new Rect(0, 40, 540, 70));
        axBox space = form.object("bxSpace", axBox.class, new Rect(0, 80, 540, 110));
        WithDrawView v = new WithDrawView(ctx, form.bridge);

        FormFixture.method(v, "setNoticeText", "line 1\nline 2\nline 3\tone line");

        int three = (int) AxisLayout.sharedLayout().convertToHeight(90);
        int one = (int) AxisLayout.sharedLayout().convertToHeight(30);
        assertEquals(three, first.getRect(false).height());
        int grown = three - 30;
        assertEquals(40 + grown, second.getRect(false).top);
        assertEquals(80 + grown + (one - 30), space.getRect(false).top);
        assertTrue(form.view.getChildAt(0) instanceof ScrollView);
    }

    @Test
    public void noticesSetAgainKeepTheirPlaces() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        form.object("BOX0", axBox.class, new Rect(0, 0, 540, 700));
        AxRichEdit first = form.object("ctNotice1", AxRichEdit.class, new Rect(0, 0, 540, 30));
        AxRichEdit second = form.object("ctNotice2", AxRichEdit.class, new Rect(0, 40, 540, 70));
        form.object("bxSpace", axBox.class, new Rect(0, 80, 540, 110));
        WithDrawView v = new WithDrawView(ctx, form.bridge);

        FormFixture.method(v, "setNoticeText", "line 1\nline 2\nline 3\tone line");
        Rect once = second.getRect(false);
        FormFixture.method(v, "setNoticeText", "line 1\nline 2\nline 3\tone line");

        assertEquals(once, second.getRect(false));
        assertEquals((int) AxisLayout.sharedLayout().convertToHeight(90), first.getRect(false).height());
    }
}
