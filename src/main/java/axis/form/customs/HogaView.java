/*
 * Paints a two-half ladder of rows for a shared AxMarketDepth and handles taps on it. The top
 * m_nHogaCount rows show sell entries in reverse array order, and the bottom m_nHogaCount rows
 * show buy entries in array order. No row data is kept here: arrays, paints, colors and column
 * positions are all read from marketDepth, and paint colors are set there just before each text is
 * drawn. onDraw layers backgrounds, optional volume bars, the central column, volumes, optional
 * side columns and then lines. onTouchEvent pairs a down and an up on the central column to select
 * or clear a row, then reports it through makePopup and pushPrice.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import axis.form.util.ObjectUtils;

import java.text.DecimalFormat;

class HogaView extends FrameLayout {

    /**
     * Owner of every array, paint, color, flag and column coordinate used below; the view writes
     * back into it (paint colors, the rate arrays).
     */
    final AxMarketDepth marketDepth;

    /**
     * Row number under the last ACTION_DOWN inside the button range, or -1. ACTION_UP acts only
     * when it lands on this same row.
     */
    private int m_nClickedTop = -1;
    /**
     * Selected row in the combined numbering 0..2*m_nHogaCount-1 counted from the top, or -1 when
     * nothing is selected.
     */
    private int m_nSelectHogaIndex = -1;
    /**
     * Display text of the selected row, kept so that a second tap clears the selection only if
     * that row still shows the same text.
     */
    private String m_nSelectHogaPrice = "";

    private float m_fXBottomButtonStart;
    private float m_fXBottomButtonEnd;

    public HogaView(AxMarketDepth marketDepth, Context context){
        super(context);
        this.marketDepth = marketDepth;

        // Read once here, so taps are tested against the central column bounds that marketDepth
        // held when this view was built.
        this.m_fXBottomButtonStart = marketDepth.m_fhoga5Col2X;
        this.m_fXBottomButtonEnd = marketDepth.m_fhoga5Col3X;
    }

    /**
     * For sell row i on screen the array index is m_nHogaCount-i-1, so with a count of 5, screen
     * row 0 shows index 4 and screen row 4 shows index 0. Buy row i is drawn at y =
     * m_fHogaItemHeight*(m_nHogaCount+i). Slot [0] decides the color by its first non-blank
     * character ('+' up, '-' down, anything else equal), and slot [1] is the text drawn.
     */
    private void drawHoga(Canvas canvas) {

        float h = marketDepth.m_fHogaItemHeight;
        float w = marketDepth.m_fhoga5Col2X, w1 = marketDepth.m_fhoga5Col3Width;

        // With rates shown, the central text is narrowed to the left part (WidthL), leaving WidthR
        // to its right for the rate drawn further down.
        if(marketDepth.m_bShowHogaRate)
            w1 = marketDepth.m_fhoga5Col3WidthL;

        for (int i = 0; i < marketDepth.m_nHogaCount; i++) {

            // Both slots must be non-null, and a blank [0] skips the row even if [1] has text.
            if (marketDepth.m_opHogaSell[0][marketDepth.m_nHogaCount-i-1] != null && marketDepth.m_opHogaSell[1][marketDepth.m_nHogaCount-i-1] != null) {

                if( marketDepth.m_opHogaSell[0][marketDepth.m_nHogaCount-i-1].trim().length() > 0) {

                    switch (marketDepth.m_opHogaSell[0][marketDepth.m_nHogaCount-i-1].trim().charAt(0)) {
                        case '+':
                            marketDepth.m_paintBoldText.setColor(marketDepth.m_nUpColor);
                            break;
                        case '-':
                            marketDepth.m_paintBoldText.setColor(marketDepth.m_nDownColor);
                            break;
                        default:
                            marketDepth.m_paintBoldText.setColor(marketDepth.m_nEqualColor);
                            break;
                    }

                    float th = marketDepth.m_fHogaItemHeight* i;
                    float rw = w1;

                    // OPTION rows always span WidthL+WidthR, because rates are never drawn for
                    // OPTION (see the rate block below).
                    if( marketDepth.m_type == MarketType.OPTION)
                        rw = marketDepth.m_fhoga5Col3WidthL + marketDepth.m_fhoga5Col3WidthR;

                    ObjectUtils.drawText(canvas, marketDepth.m_paintBoldText, marketDepth.m_opHogaSell[1][marketDepth.m_nHogaCount-i-1], w, th, rw, h, marketDepth.m_nPadding, 0, true);
                }
            }

            if (marketDepth.m_opHogaBuy[0][i] != null && marketDepth.m_opHogaBuy[1][i] != null ) {

                if( marketDepth.m_opHogaBuy[0][i].trim().length() > 0) {

                    switch (marketDepth.m_opHogaBuy[0][i].trim().charAt(0)) {
                        case '+':
                            marketDepth.m_paintBoldText.setColor(marketDepth.m_nUpColor);
                            break;
                        case '-':
                            marketDepth.m_paintBoldText.setColor(marketDepth.m_nDownColor);
                            break;
                        default:
                            marketDepth.m_paintBoldText.setColor(marketDepth.m_nEqualColor);
                            break;
                    }
                    float th = marketDepth.m_fHogaItemHeight* (marketDepth.m_nHogaCount+i);
                    float rw = w1;

                    if( marketDepth.m_type == MarketType.OPTION)
                        rw = marketDepth.m_fhoga5Col3WidthL + marketDepth.m_fhoga5Col3WidthR;

                    ObjectUtils.drawText(canvas, marketDepth.m_paintBoldText, marketDepth.m_opHogaBuy[1][i], w, th, rw, h, marketDepth.m_nPadding, 0, true);
                }
            }

            // Rates start at m_fhoga5Col2X+WidthL, to the right of the narrowed central text, and
            // sit in the same row heights.
            if (marketDepth.m_bShowHogaRate && marketDepth.m_type != MarketType.OPTION) {
                float d = marketDepth.m_fhoga5Col2X + marketDepth.m_fhoga5Col3WidthL;
                float dd = marketDepth.m_fhoga5Col3WidthR;

                // The rate is computed from slot [0], not the display text, on every draw, and is
                // stored back into marketDepth's rate arrays. getHogaRate returns "" rather than
                // null for unusable input, so the checks on [0] below decide whether anything is
                // drawn.
                marketDepth.m_opHogaSellRate[marketDepth.m_nHogaCount-i-1] = getHogaRate(marketDepth.m_opHogaSell[0][marketDepth.m_nHogaCount-i-1]);
                if (marketDepth.m_opHogaSellRate[marketDepth.m_nHogaCount-i-1] != null) {

                    if (marketDepth.m_opHogaSell[0][marketDepth.m_nHogaCount-i-1] != null) {

                        if( marketDepth.m_opHogaSell[0][marketDepth.m_nHogaCount-i-1].trim().length() > 0) {

                            switch (marketDepth.m_opHogaSell[0][marketDepth.m_nHogaCount-i-1].trim().charAt(0)) {
                                case '+':
                                    marketDepth.m_paintRateOutput.setColor(marketDepth.m_nUpColor);
                                    break;
                                case '-':
                                    marketDepth.m_paintRateOutput.setColor(marketDepth.m_nDownColor);
                                    break;
                                default:
                                    marketDepth.m_paintRateOutput.setColor(marketDepth.m_nEqualColor);
                                    break;
                            }

                            float th = marketDepth.m_fHogaItemHeight* i;

                            ObjectUtils.drawText(canvas, marketDepth.m_paintRateOutput,  marketDepth.m_opHogaSellRate[marketDepth.m_nHogaCount-i-1], d, th, dd, h, marketDepth.m_nPadding, 2, true);
                        }
                    }
                }

                marketDepth.m_opHogaBuyRate[i] = getHogaRate(marketDepth.m_opHogaBuy[0][i]);
                if (marketDepth.m_opHogaBuyRate[i] != null) {

                    if (marketDepth.m_opHogaBuy[0][i] != null) {

                        if( marketDepth.m_opHogaBuy[0][i].trim().length() > 0) {

                            switch (marketDepth.m_opHogaBuy[0][i].trim().charAt(0)) {
                                case '+':
                                    marketDepth.m_paintRateOutput.setColor(marketDepth.m_nUpColor);
                                    break;
                                case '-':
                                    marketDepth.m_paintRateOutput.setColor(marketDepth.m_nDownColor);
                                    break;
                                default:
                                    marketDepth.m_paintRateOutput.setColor(marketDepth.m_nEqualColor);
                                    break;
                            }

                            float th = marketDepth.m_fHogaItemHeight * (marketDepth.m_nHogaCount+i);

                            ObjectUtils.drawText(canvas, marketDepth.m_paintRateOutput,  marketDepth.m_opHogaBuyRate[i], d, th, dd, h, marketDepth.m_nPadding, 2, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Bars are scaled against marketDepth.getMaxVol(). A sell bar ends at m_fhoga5Col2X and starts
     * at Col1X + Col2Width*(1 - vol/maxVol). For example, with Col1X 100, Col2Width 80, vol 30 and
     * maxVol 60, it starts at x 140. A buy bar starts at Col3X and is Col2Width*vol/maxVol wide.
     */
    private void drawHogaBar(Canvas canvas) {

        try {

            float maxVol = marketDepth.getMaxVol();
            // With a zero maximum no bar is drawn, which also keeps vol/maxVol from dividing by
            // zero.
            if (maxVol == 0) {
                return;
            }

            // About a tenth of the row height is trimmed from the top and bottom of each bar, with
            // one more pixel at the top. With a 40px row, sell row 0 spans y 5 to 36.
            float f = marketDepth.m_fHogaItemHeight * 0.1f; //@@@ 상하 간격

            // One color serves the whole sell loop, and the buy color is set once after it.
            marketDepth.m_paintBar.setColor(marketDepth.m_nSellBarColor);
            for (int i = 0; i < marketDepth.m_nHogaCount; i++) {

                if (marketDepth.m_opHogaSellVol[0][marketDepth.m_nHogaCount - i - 1] != null && marketDepth.m_opHogaSellVol[0][marketDepth.m_nHogaCount - i - 1].trim().length() > 0) {

                    // Bars read the numeric slot [0] of the volume arrays, while drawHogaVol draws
                    // slot [1]. A value Float cannot parse jumps to the catch, so the remaining
                    // bars are skipped for this frame, buy bars included.
                    float vol = Float.parseFloat(marketDepth.m_opHogaSellVol[0][marketDepth.m_nHogaCount - i - 1].trim());
                    if (vol == 0) continue;

                    float t = marketDepth.m_fHogaItemHeight * i + f + 1;
                    float b = marketDepth.m_fHogaItemHeight * (i + 1) - f;

                    canvas.drawRect(marketDepth.m_fhoga5Col1X + marketDepth.m_fhoga5Col2Width * (1 - vol / maxVol), t, marketDepth.m_fhoga5Col2X, b, marketDepth.m_paintBar);
                }
            }

            marketDepth.m_paintBar.setColor(marketDepth.m_nBuyBarColor);
            for (int i = 0; i < marketDepth.m_nHogaCount; i++) {

                if (marketDepth.m_opHogaBuyVol[0][i] != null && marketDepth.m_opHogaBuyVol[0][i].trim().length() > 0) {

                    float vol = Float.parseFloat(marketDepth.m_opHogaBuyVol[0][i].trim());
                    if (vol == 0) continue;

                    // Buy bars are offset by m_fHogaHeight, while buy text rows use
                    // m_nHogaCount*m_fHogaItemHeight. The two line up when those values are equal.
                    float t = marketDepth.m_fHogaHeight + marketDepth.m_fHogaItemHeight * i + f + 1;
                    float b = marketDepth.m_fHogaHeight + marketDepth.m_fHogaItemHeight * (i + 1) - f;

                    canvas.drawRect(marketDepth.m_fhoga5Col3X, t, marketDepth.m_fhoga5Col3X + marketDepth.m_fhoga5Col2Width * (vol / maxVol), b, marketDepth.m_paintBar);
                }
            }
        } catch (NumberFormatException numberformatexception) {
        }
    }

    private void drawHogaLine(Canvas canvas) {

        float oy = marketDepth.getCurrentPositionY();
        // The box is skipped when the position is negative; a price in the very top row has
        // position zero and is drawn.
        if (oy>=0) {

            // The box is inset 2.5px on every side inside the central column of one row.
            canvas.drawRect(marketDepth.m_fhoga5Col2X+2.5f, oy+2.5f, marketDepth.m_fhoga5Col3X-2.5f, oy+marketDepth.m_fHogaItemHeight-2.5f, marketDepth.m_paintCurrentBox);
        }

        marketDepth.m_paintLine.setColor(marketDepth.m_nLineColor);
        // Starting at 1 draws m_nHogaCount-1 separators per half, with none at the top edge of a
        // half. Sell separators run from x 0 to Col3X, and buy separators run from Col2X to the
        // full width.
        for (int i = 1; i < marketDepth.m_nHogaCount; i++) {

            canvas.drawLine(0, marketDepth.m_fHogaItemHeight *i - (marketDepth.m_fLineThick/2), marketDepth.m_fhoga5Col3X, marketDepth.m_fHogaItemHeight *i - (marketDepth.m_fLineThick/2), marketDepth.m_paintLine);
            canvas.drawLine(marketDepth.m_fhoga5Col2X, marketDepth.m_fHogaItemHeight *(marketDepth.m_nHogaCount+i) - (marketDepth.m_fLineThick/2), marketDepth.m_nWidth, marketDepth.m_fHogaItemHeight *(marketDepth.m_nHogaCount+i) - (marketDepth.m_fLineThick/2), marketDepth.m_paintLine);
        }

        marketDepth.m_paintLine.setColor(marketDepth.m_nMainLineColor);

        // The two central column borders use the main line color and run the full height of both
        // halves.
        canvas.drawLine( marketDepth.m_fhoga5Col2X - (marketDepth.m_fLineThick/2), 0, marketDepth.m_fhoga5Col2X - (marketDepth.m_fLineThick/2), marketDepth.m_fHogaHeight * 2, marketDepth.m_paintLine);
        canvas.drawLine( marketDepth.m_fhoga5Col3X - (marketDepth.m_fLineThick/2), 0, marketDepth.m_fhoga5Col3X - (marketDepth.m_fLineThick/2), marketDepth.m_fHogaHeight * 2, marketDepth.m_paintLine);

        // The normal line color is restored here, so the paint is left in that color whether or
        // not the optional lines are drawn.
        marketDepth.m_paintLine.setColor(marketDepth.m_nLineColor);
        if (marketDepth.m_bShowVerLine) {

            // The Col1X border is drawn only in the sell half, and the Col4X border only in the
            // buy half.
            canvas.drawLine( marketDepth.m_fhoga5Col1X - (marketDepth.m_fLineThick/2), 0, marketDepth.m_fhoga5Col1X - (marketDepth.m_fLineThick/2), marketDepth.m_fHogaHeight, marketDepth.m_paintLine);
            canvas.drawLine( marketDepth.m_fhoga5Col4X - (marketDepth.m_fLineThick/2), marketDepth.m_fHogaHeight, marketDepth.m_fhoga5Col4X - (marketDepth.m_fLineThick/2), marketDepth.m_fHogaHeight * 2, marketDepth.m_paintLine);

            // 기준선
            marketDepth.m_paintLine.setColor(marketDepth.m_nMainLineColor);
            canvas.drawLine( 0, marketDepth.m_nHogaCount* marketDepth.m_fHogaItemHeight - (marketDepth.m_fLineThick/2), marketDepth.m_nWidth, marketDepth.m_nHogaCount * marketDepth.m_fHogaItemHeight  - (marketDepth.m_fLineThick/2), marketDepth.m_paintLine);
        }
    }

    /**
     * Sell side text goes at x 0 with width Col1Width, and buy side text at Col4X with width
     * Col5Width. For non-OPTION rows the first character of [1] is replaced by the first character
     * of [0]. For example, [0]="+1200" and [1]="x350" give "+350". A leading '0' or a blank in [0]
     * leaves no sign. OPTION rows show [1] unchanged.
     */
    private void drawHogaSide(Canvas canvas) {

        float h = marketDepth.m_fHogaItemHeight;
        float w = marketDepth.m_fhoga5Col1Width, w1 = marketDepth.m_fhoga5Col5Width;

        for (int i = 0; i < marketDepth.m_nHogaCount; i++) {

            if (marketDepth.m_opHogaSellSide[0][marketDepth.m_nHogaCount-i-1] != null && marketDepth.m_opHogaSellSide[1][marketDepth.m_nHogaCount-i-1] != null) {

                if( marketDepth.m_opHogaSellSide[0][marketDepth.m_nHogaCount-i-1].trim().length() > 0) {

                    switch (marketDepth.m_opHogaSellSide[0][marketDepth.m_nHogaCount-i-1].trim().charAt(0)) {
                        case '+':
                            marketDepth.m_paintOutput.setColor(marketDepth.m_nUpColor);
                            break;
                        case '-':
                            marketDepth.m_paintOutput.setColor(marketDepth.m_nDownColor);
                            break;
                        default:
                            marketDepth.m_paintOutput.setColor(marketDepth.m_nEqualColor);
                            break;
                    }
                    float th = marketDepth.m_fHogaItemHeight * i;

                    String szPrefix = "";
                    if( marketDepth.m_opHogaSellSide[0][marketDepth.m_nHogaCount-i-1] != null && marketDepth.m_opHogaSellSide[0][marketDepth.m_nHogaCount-i-1].trim().length() > 0)
                        szPrefix = marketDepth.m_opHogaSellSide[0][marketDepth.m_nHogaCount-i-1].substring(0, 1).trim();
                    if( szPrefix.equals("0"))
                        szPrefix = "";

                    String szData = marketDepth.m_opHogaSellSide[1][marketDepth.m_nHogaCount-i-1];
                    if( marketDepth.m_type != MarketType.OPTION) {
                        // Blank text is left as is. Otherwise the first character is dropped even
                        // when it is a space, since only the test trims.
                        if (szData.trim().length() > 0)
                            szData = szData.substring(1, szData.length());
                    }
                    else
                        szPrefix = "";

                    ObjectUtils.drawText(canvas, marketDepth.m_paintOutput, szPrefix + szData, 0, th, w, h, marketDepth.m_nPadding, 2, true);
                }
            }

            if (marketDepth.m_opHogaBuySide[0][i] != null && marketDepth.m_opHogaBuySide[1][i] != null ) {

                if( marketDepth.m_opHogaBuySide[0][i].trim().length() > 0) {

                    switch (marketDepth.m_opHogaBuySide[0][i].trim().charAt(0)) {
                        case '+':
                            marketDepth.m_paintOutput.setColor(marketDepth.m_nUpColor);
                            break;
                        case '-':
                            marketDepth.m_paintOutput.setColor(marketDepth.m_nDownColor);
                            break;
                        default:
                            marketDepth.m_paintOutput.setColor(marketDepth.m_nEqualColor);
                            break;
                    }
                    float d = marketDepth.m_fHogaItemHeight * (marketDepth.m_nHogaCount+i);

                    String szPrefix = "";
                    if( marketDepth.m_opHogaBuySide[0][i] != null && marketDepth.m_opHogaBuySide[0][i].trim().length() > 0)
                        szPrefix = marketDepth.m_opHogaBuySide[0][i].substring(0, 1).trim();
                    if( szPrefix.equals("0"))
                        szPrefix = "";

                    String szData = marketDepth.m_opHogaBuySide[1][i];
                    if( marketDepth.m_type != MarketType.OPTION ) {
                        if (szData.trim().length() > 0)
                            szData = szData.substring(1, szData.length());
                    }
                    else
                        szPrefix = "";

                    ObjectUtils.drawText(canvas, marketDepth.m_paintOutput, szPrefix + szData, marketDepth.m_fhoga5Col4X, d, w1, h, marketDepth.m_nPadding, 2, true);
                }
            }
        }
    }

    /**
     * Volume text is drawn in the equal color in every row, and only null slots are skipped; blank
     * text is still passed to drawText. Sell volumes sit at Col1X with width Col2Width, and buy
     * volumes at Col3X with width Col4Width.
     */
    private void drawHogaVol(Canvas canvas) {

        float h = marketDepth.m_fHogaItemHeight;
        float w = marketDepth.m_fhoga5Col1X, w1 = marketDepth.m_fhoga5Col2Width;

        marketDepth.m_paintOutput.setColor(marketDepth.m_nEqualColor);
        for (int i = 0; i < marketDepth.m_nHogaCount; i++) {

            if (marketDepth.m_opHogaSellVol[0][marketDepth.m_nHogaCount-i-1] != null && marketDepth.m_opHogaSellVol[1][marketDepth.m_nHogaCount-i-1] != null) {

                float th = marketDepth.m_fHogaItemHeight * i;

                ObjectUtils.drawText(canvas, marketDepth.m_paintOutput, marketDepth.m_opHogaSellVol[1][marketDepth.m_nHogaCount-i-1], w, th, w1, h, marketDepth.m_nPadding, 2, true);
            }

            if (marketDepth.m_opHogaBuyVol[0][i] != null && marketDepth.m_opHogaBuyVol[1][i] != null ) {

                float d = marketDepth.m_fhoga5Col3X;
                float dd = marketDepth.m_fhoga5Col4Width;
                float th = marketDepth.m_fHogaItemHeight * (marketDepth.m_nHogaCount+i);

                ObjectUtils.drawText(canvas, marketDepth.m_paintOutput, marketDepth.m_opHogaBuyVol[1][i], d, th, dd, h, marketDepth.m_nPadding, 2, true);
            }
        }
    }

    // Absolute change of the given price against the standard price, as "0.00%"
    public String getHogaRate(String str) {

        // Empty, "0" or null input, or a null standard price, gives "". An exact string match with
        // the standard gives "0.00%". Any thrown exception, such as text Integer.parseInt rejects,
        // also ends in "".
        try {
            if (marketDepth.m_strStandardPrice == null || str == null)
                return "";

            if (str.equals(""))
                return "";

            if (str.trim().equals("0"))
                return "";

            if (str.equals(marketDepth.m_strStandardPrice))
                return "0.00%";

            // The first character is dropped before parsing, so "+1050" becomes 1050. Against a
            // standard of "1000" that gives 5, shown as "5.00%", and "-950" also gives "5.00%".
            float curPrice = Integer.parseInt(str.substring(1).trim());
            if (curPrice == 0)
                return "";

            float standardPrice = (float) Integer.parseInt(marketDepth.m_strStandardPrice.trim());
            float rate = 100 * (curPrice - standardPrice) / standardPrice;

            // The sign is dropped, so direction shows only through the color drawHoga picks from
            // the first character of slot [0].
            if (rate < 0)
                rate = Math.abs(rate);

            // DecimalFormat built from a pattern uses the default locale's symbols, so the decimal
            // separator can vary by device.
            return new DecimalFormat("0.00").format(rate) + "%";
        } catch (Exception exception) {
        }
        return "";
    }

    /**
     * Backgrounds are painted first so bars and text land on them, and lines come last so they
     * stay on top. div is the boundary between the two halves, and both backgrounds cover only the
     * central column.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        float div = marketDepth.m_fHogaItemHeight * marketDepth.m_nHogaCount;

        marketDepth.m_paintBack.setColor(marketDepth.m_nSellBackColor);
        canvas.drawRect(marketDepth.m_fhoga5Col2X, 0, marketDepth.m_fhoga5Col3X, div, marketDepth.m_paintBack);

        marketDepth.m_paintBack.setColor(marketDepth.m_nBuyBackColor);
        canvas.drawRect(marketDepth.m_fhoga5Col2X, div, marketDepth.m_fhoga5Col3X, getHeight()-1, marketDepth.m_paintBack);

        if (marketDepth.m_bShowChartContract) {
            drawHogaBar(canvas);
        }
        drawHoga(canvas);
        drawHogaVol(canvas);

        if (marketDepth.m_bShowHogaSide) {
            drawHogaSide(canvas);
        }

        drawHogaLine(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The view's own size ignores the specs: width m_nWidth and height
        // 2*m_nHogaCount*m_fHogaItemHeight, e.g. 10 rows of 40px give 800. Children are still
        // measured with the parent's specs.
        setMeasuredDimension((int)marketDepth.m_nWidth, (int) (marketDepth.m_fHogaItemHeight * 2.0f * marketDepth.m_nHogaCount));

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        int top;

        // With m_bShowBottom off every touch is declined, so no selection is ever made.
        if( !marketDepth.m_bShowBottom ) {
            return false;
        }
        float x = ev.getX();
        float y = ev.getY();

        int action = ev.getAction();
        switch(action){
            case MotionEvent.ACTION_DOWN:
                // Returning true only for downs inside the central column is what gets the
                // matching ACTION_UP delivered. A down elsewhere falls to false, and Android then
                // sends the rest of that gesture elsewhere.
                if(x >= m_fXBottomButtonStart  && x <= m_fXBottomButtonEnd){
                    // Row number by truncation: with 40px rows, y=130 gives row 3.
                    m_nClickedTop = (int)(y/(marketDepth.m_fHogaItemHeight));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                top = (int)(y/(this.marketDepth.m_fHogaItemHeight));
                if( m_nClickedTop == top){
                    // A row different from the current selection becomes the new selection before
                    // its text is checked. A null entry returns early, skipping pushPrice, the
                    // reset of m_nClickedTop and the redraw.
                    if( m_nSelectHogaIndex != top) {
                        m_nSelectHogaIndex = top;
                        if( m_nSelectHogaIndex > marketDepth.m_nHogaCount -1 ) {
                            if ( marketDepth.m_opHogaBuy[1][m_nSelectHogaIndex-marketDepth.m_nHogaCount] == null )
                                return false;
                            m_nSelectHogaPrice = marketDepth.m_opHogaBuy[1][m_nSelectHogaIndex-marketDepth.m_nHogaCount];
                        }
                        else if( m_nSelectHogaIndex < marketDepth.m_nHogaCount){
                            // For rows above the middle this equals m_nHogaCount-1-row, the same
                            // reverse order drawHoga uses: with a count of 5, row 1 maps to index
                            // 3.
                            if ( marketDepth.m_opHogaSell[1][Math.abs(m_nSelectHogaIndex-(marketDepth.m_nHogaCount-1))] == null )
                                return false;
                            m_nSelectHogaPrice = marketDepth.m_opHogaSell[1][Math.abs(m_nSelectHogaIndex-(marketDepth.m_nHogaCount-1))];
                        }
                        // The popup is requested only when none has been created and the selected
                        // text is not blank.
                        if( !marketDepth.m_bPopupCreated && m_nSelectHogaPrice != null && m_nSelectHogaPrice.trim().length() >0 ){
                            marketDepth.makePopup(m_nSelectHogaIndex);
                        }
                    }
                    else{
                        // A second tap on the selected row clears it only if the row still shows
                        // the saved text. If the text changed, the selection stays.
                        if( top > marketDepth.m_nHogaCount -1 ) {
                            if ( marketDepth.m_opHogaBuy[1][m_nSelectHogaIndex-marketDepth.m_nHogaCount] == null )
                                return false;
                            String strTemp = marketDepth.m_opHogaBuy[1][m_nSelectHogaIndex-marketDepth.m_nHogaCount];
                            if( m_nSelectHogaPrice.equals(strTemp)){
                                m_nSelectHogaPrice = "";
                                m_nSelectHogaIndex = -1;
                            }
                        }
                        else if( top < marketDepth.m_nHogaCount){
                            if ( marketDepth.m_opHogaSell[1][Math.abs(m_nSelectHogaIndex-(marketDepth.m_nHogaCount-1))] == null )
                                return false;
                            String strTemp = marketDepth.m_opHogaSell[1][Math.abs(m_nSelectHogaIndex-(marketDepth.m_nHogaCount-1))];
                            if( m_nSelectHogaPrice.equals(strTemp)){
                                m_nSelectHogaPrice = "";
                                m_nSelectHogaIndex = -1;
                            }
                        }
                    }

                    // pushPrice receives slot [0] of the tapped row, not the display text in [1],
                    // or "" once the selection is cleared.
                    if( m_nSelectHogaIndex != -1 ){
                        String strTemp = "";
                        if( top < marketDepth.m_nHogaCount)
                            strTemp = marketDepth.m_opHogaSell[0][marketDepth.m_nHogaCount-top-1];
                        else
                            strTemp = marketDepth.m_opHogaBuy[0][top-marketDepth.m_nHogaCount];
                        marketDepth.pushPrice( strTemp);
                    }
                    else
                        marketDepth.pushPrice("");
                    m_nClickedTop = -1;
                    marketDepth.m_hogaView.invalidate();
                }
                break;
        }
        // Returning false after an up, or for any other action, leaves the event marked as not
        // consumed.
        return false;
    }

}
