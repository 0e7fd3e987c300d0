package axis.form.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Static drawing, formatting and event helpers for form objects. The drawable and typeface caches
 * are static, filled on first use, never cleared, and shared by every caller.
 */
public class ObjectUtils {

    private static Drawable m_MaxDrawable;
    private static Drawable m_MinDrawable;
    private static Drawable m_UpDrawable;
    private static Drawable m_DownDrawable;
    private static Typeface TYPEFACE_ARROW;
    private static FileState m_UpImageExistCheck = FileState.NONE;
    private static FileState m_DownImageExistCheck = FileState.NONE;
    private static FileState m_MaxImageExistCheck = FileState.NONE;
    private static FileState m_MinImageExistCheck = FileState.NONE;

    /**
     * These are looked up under images/ below the layout's m_sdHome directory in external storage,
     * then under images/ in the assets.
     */
    private static final String ARROW_IMAGE_UP = "arrow_up.png";
    private static final String ARROW_IMAGE_DOWN = "arrow_down.png";
    private static final String ARROW_IMAGE_MAX = "arrow_max.png";
    private static final String ARROW_IMAGE_MIN = "arrow_min.png";

    private static final String ARROW_FONT = "font/arrow.ttf";
    private final static String SEPERATOR_NEWLINE = "\n";
    /**
     * A regex for a literal backslash followed by 'n', used for text that carries those two
     * characters instead of a newline.
     */
    private final static String SEPERATOR_NEWLINE_BUILDER = "\\\\n";
    private final static String SEPERATOR_TAB = "\t";

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that first loads
     * this class, and events are delivered on that thread. Loading the class on a thread without a
     * Looper throws. Every event goes through this queue, so OnObjectEvent runs after eventCall
     * has returned, in send order.
     */
    private static Handler EVENT_HANDLER = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The queued Message is recycled by the Looper once handling ends, so listeners get a
            // fresh copy of what, arg1 and arg2. The object is passed separately and the copy
            // carries no obj.
            Message message = new Message();
            message.what = msg.what;
            message.arg1 = msg.arg1;
            message.arg2 = msg.arg2;

            AxisForm obj = (AxisForm) msg.obj;
            obj.OnObjectEvent(message, (AxisForm) msg.obj);
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // for this plain Handler.
            return false;
        }
    });

    /**
     * 숫자 문자열의 정수부에 천 단위 콤마를 적용한다. 소수부는 그대로 붙인다.
     *
     * @param str 숫자 문자열
     * @return 콤마가 적용된 문자열
     */
    @SuppressLint("DefaultLocale")
    private static String FormatComma(String str) {
        // Groups by three with ',' fixed, whatever the locale: "1234567" gives "1,234,567". Input
        // that Long.parseLong rejects, such as "12a", comes back trimmed but otherwise unchanged,
        // and null gives null.
        String decimalPart;
        try {
            decimalPart = str.contains(".") ? str.substring(str.indexOf('.')) : "";
            str = objtrim(str);
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
            symbols.setGroupingSeparator(',');
            str = new DecimalFormat("###,###", symbols).format(Long.parseLong(str));
        } catch (Exception e) {
            return str;
        }
        return str + decimalPart;
    }

    /**
     * log출력
     *
     * @param pr  로그 태그로 사용할 객체
     * @param msg 로그 메시지
     */
    public static void Log(Object pr, String msg) {
        // The tag is the caller's simple class name. For axBaseObject, the object's name starts
        // the message.
        if (pr == null) {
            Log.d("null", msg);
        } else {
            if (pr instanceof axBaseObject) {
                Log.d(pr.getClass().getSimpleName(), (String.valueOf(((axBaseObject) pr).getName()) + " " + msg));
            } else {
                Log.d(pr.getClass().getSimpleName(), (String.valueOf(pr) + " " + msg));
            }
        }
    }

    public static String convertStringToNString(String src, int size, boolean isLeft) {
        // Pads with spaces to exactly size characters, or cuts to the first size characters:
        // ("ab", 4, true) gives "ab  ", ("ab", 4, false) gives "  ab", and "abcdef" with 4 gives
        // "abcd". null counts as empty, and size must not be negative.
        StringBuilder temp = new StringBuilder();
        if (src == null) {
            src = "";
        }
        if (src.length() <= size) {
            if (isLeft) {
                temp.append(src);
                for (int i = 0; i < size - src.length(); i++) {
                    temp.append(" ");
                }
            } else {
                for (int i = 0; i < size - src.length(); i++) {
                    temp.append(" ");
                }
                temp.append(src);
            }
        } else {
            temp.append(src.substring(0, size));
        }
        return temp.toString();
    }

    public static String convertStringToNString(String src, int size,
            boolean isLeft, String fillChar) {
        // fillChar is appended once per missing character, so a fill longer than one character
        // makes the result longer than size: ("ab", 4, true, "xy") gives "abxyxy".
        StringBuilder temp = new StringBuilder();
        if (src == null) {
            src = "";
        }
        if (src.length() <= size) {
            if (isLeft) {
                temp.append(src);
                for (int i = 0; i < size - src.length(); i++) {
                    temp.append(fillChar);
                }
            } else {
                for (int i = 0; i < size - src.length(); i++) {
                    temp.append(fillChar);
                }
                temp.append(src);
            }
        } else {
            temp.append(src.substring(0, size));
        }
        return temp.toString();
    }

    private static Typeface createArrowTypeface(Context context) {
        Typeface tf;
        // A missing or unreadable font asset falls back to the default typeface, so a typeface is
        // always returned.
        try {
            tf = Typeface.createFromAsset(context.getAssets(), ARROW_FONT);
        } catch (Exception e) {
            tf = Typeface.DEFAULT;
        }

        return tf;
    }

    /**
     * 현재 문자열에서 지정된 에디트 포멧에 적용된 시파레이터를 제거한다.
     *
     * @param curString   편집 포멧
     * @param formatedStr 변환된 문자열
     * @return 변환된 문자열에서 시퍼레이터를 제거한 문자열
     */
    public static String deleteEditFormat(String curString, String formatedStr) {
        // Removes every character of the format except its placeholder: format "000-0000" turns
        // "123-4567" into "1234567". A format containing '0' uses '0' as the placeholder, else one
        // containing '9' uses '9'. Any other format leaves the string unchanged.
        if (curString != null && curString.length() > 0 && formatedStr.length() > 0) {
            if (curString.contains("0")) {
                for (int i = 0; i < curString.length(); i++) {
                    char spChar = curString.charAt(i);
                    if (spChar != '0') {
                        formatedStr = formatedStr.replace(String.valueOf(spChar), "");
                    }
                }
            } else if (curString.contains("9")) {
                for (int i = 0; i < curString.length(); i++) {
                    char spChar = curString.charAt(i);
                    if (spChar != '9') {
                        formatedStr = formatedStr.replace(String.valueOf(spChar), "");
                    }
                }
            }
        }

        return formatedStr;
    }

    /**
     * miplus 파일(.fmp)에서 특정 심볼을 표시한다. 상,하,최대,최소값 표현시 적용됨
     *
     * @param context      컨텍스트
     * @param _canvas      화면에 표시하기 위한 캔버스 객체
     * @param displayValue 표시할 문자열
     * @param origin       원본 데이터
     * @param justifyRight 오른쪽 정렬 여부
     * @param dragPaint    페인트객체
     * @param rcRect       화면에 표시할 영역
     * @param scalePadding 여백
     * @param fontSize     폰트 크기
     * @param layout       레이아웃에 대한 속성 값
     */
    public static void drawSign(Context context, Canvas _canvas, String displayValue, String origin, boolean justifyRight,
                                Paint dragPaint, Rect rcRect, float scalePadding, float fontSize, fmProperties.foLayoutProperties layout) {
        // Draws the sign named by the first character of the trimmed value: '+' or '2' for up, '1'
        // for the upper limit, '-' or '5' for down, '4' for the lower limit. Any other character
        // draws nothing. An image from images/ is used when one is found; otherwise a glyph in the
        // arrow font is drawn.
        try {
            if (displayValue != null && displayValue.trim().length() >= 1) {
                String data = displayValue.trim();
                // The arrow typeface is loaded once and kept for all later calls, shared with
                // getSignWidth.
                if (TYPEFACE_ARROW == null) {
                    TYPEFACE_ARROW = createArrowTypeface(context);
                }

                Paint signPaint = new Paint();
                signPaint.setTextSize(fontSize);
                signPaint.setTypeface(TYPEFACE_ARROW);
                signPaint.setAntiAlias(true);

                // m_alpha is a percentage: 50 gives (int)(0.5 * 255) = 127. This value is applied
                // only to images; the paint color is built by AxisColor.getColor from m_alpha.
                int alpha = (int) ((layout.m_alpha / 100f) * 255);
                float x = 0;
                // Keeps bits 4 to 11 of the sub-attribute. The values 80, 96 and 112 decide
                // filling and whether a sign is drawn at all.
                final int subAttr = (int) (layout.m_subAttribute & 0xFF0);

                // This baseline centers the glyph vertically: top 0, height 40, ascent -20 and
                // descent 5 give 20 + 7.5 = 27.5.
                float y = rcRect.top + rcRect.height() / 2
                        - ((signPaint.descent() + signPaint.ascent()) / 2);
                x = rcRect.left + scalePadding;

                // With right justification, the sign is right-aligned at x so that it ends just
                // before the value text, whose width is measured with dragPaint. Without it, the
                // sign starts at the left padding.
                if (justifyRight) {
                    signPaint.setTextAlign(Paint.Align.RIGHT);

                    Rect rect = new Rect();
                    dragPaint.getTextBounds(origin, 0, origin.length(), rect);
                    float sign = getSignWidth(context, data, fontSize, layout.m_sdHome);
                    float fWidth = rect.width();

                    // 데이터 정렬 - 0: 가운데, 1: 왼쪽, 2: 오른쪽
                    switch (layout.m_dataAlignment) {
                        case 0:
                            // Centers the sign and the text together inside the cell.
                            x = x + ((rcRect.width() - scalePadding + sign - fWidth) / 2);
                            break;

                        case 1:
                            x = x + sign + scalePadding;
                            break;

                        case 2:
                            // Puts the sign's right edge at the start of the right-aligned text.
                            // If x is not beyond sign + scalePadding, it is reset to rcRect.left +
                            // sign + 2 * scalePadding.
                            x = x + (rcRect.width() - fWidth - scalePadding * 2);
                            if (x - rcRect.left <= sign + scalePadding) {
                                x = rcRect.left + sign + (2 * scalePadding);
                            }
                            break;

                        default:
                            break;
                    }
                } else {
                    signPaint.setTextAlign(Paint.Align.LEFT);
                }

                char signChar = data.charAt(0);
                Drawable newDrawable = null;
                switch (signChar) {
                    case '+':
                    case '2':
                    case '1':
                        if (signChar != '1') {
                            m_UpImageExistCheck = (m_UpImageExistCheck == FileState.NONE && isFileExist(context, layout.m_sdHome, ARROW_IMAGE_UP)) ? FileState.EXIST : FileState.NOEXIST;
                            if (m_UpDrawable == null && m_UpImageExistCheck == FileState.EXIST && isFileExist(context, layout.m_sdHome, ARROW_IMAGE_UP)) {
                                m_UpDrawable = axImageManager.getImage(context, layout.m_sdHome, ARROW_IMAGE_UP);
                            }
                            if (m_UpDrawable != null) {
                                // Each draw takes a new drawable from the cached one's constant
                                // state, so the setBounds below applies to this copy and not to
                                // the cached instance.
                                newDrawable = m_UpDrawable.getConstantState().newDrawable();
                            }
                            signPaint.setColor((int) AxisColor.getColor(layout.m_upColor, layout.m_alpha));
                        } else {
                            m_MaxImageExistCheck = (m_MaxImageExistCheck == FileState.NONE && isFileExist(context, layout.m_sdHome, ARROW_IMAGE_MAX)) ? FileState.EXIST : FileState.NOEXIST;
                            if (m_MaxDrawable == null && m_MaxImageExistCheck == FileState.EXIST) {
                                m_MaxDrawable = axImageManager.getImage(context, layout.m_sdHome, ARROW_IMAGE_MAX);
                            }
                            if (m_MaxDrawable != null) {
                                newDrawable = m_MaxDrawable.getConstantState().newDrawable();
                            }
                            try {
                                // A limit color of 0 means none is set, and the up color is used.
                                // The JVM raises NoSuchFieldError when the loaded fmProperties
                                // class has no m_upLimitColor field.
                                signPaint.setColor((int) ((layout.m_upLimitColor == 0) ? AxisColor.getColor(layout.m_upColor, layout.m_alpha) : AxisColor.getColor(layout.m_upLimitColor, layout.m_alpha)));
                            } catch (NoSuchFieldError e) {
                                signPaint.setColor((int) AxisColor.getColor(layout.m_upColor, layout.m_alpha));
                            }

                            // 영역을 상한 색상으로 채우고 기호는 텍스트 색상으로 표시
                            if (subAttr == 80 || subAttr == 112) {
                                _canvas.drawRect(rcRect, signPaint);
                                signPaint.setColor((int) AxisColor.getColor(layout.m_textColor, layout.m_alpha));
                            }
                        }

                        // Modes 96 and 112 never draw a sign; 112 still keeps the fill made above
                        // for the limit code.
                        if (subAttr == 112 || subAttr == 96) {
                            return;
                        }

                        // 이미지가 없으면 화살표 폰트로 표시
                        if (newDrawable == null) {
                            if (justifyRight && signChar == '1') {
                                // Limit glyphs are shifted left by half the font size when
                                // right-justified.
                                x -= fontSize / 2f;
                            }
                            _canvas.drawText(AxisEnvironments.getContrast(signChar), x, y, signPaint);
                        } else {
                            // The image is scaled to the font size in height, keeping its aspect
                            // ratio: font 20 and a 30x40 image give a width of 15.
                            float width = fontSize * newDrawable.getMinimumWidth() / newDrawable.getMinimumHeight();
                            if (justifyRight) {
                                // The box is vertically centered with a height of fontSize. With
                                // right justification, x is its right edge.
                                newDrawable.setBounds((int) (x - width), (int) (rcRect.top + ((rcRect.height() - fontSize) / 2f)), (int) x, (int) (rcRect.top + ((rcRect.height() + fontSize) / 2f)));
                            } else {
                                newDrawable.setBounds((int) x, (int) (rcRect.top + ((rcRect.height() - fontSize) / 2f)), (int) (x + width), (int) (rcRect.top + ((rcRect.height() + fontSize) / 2f)));
                            }
                            newDrawable.setAlpha(alpha);
                            newDrawable.draw(_canvas);
                        }
                        break;

                    case '-':
                    case '5':
                    case '4':
                        if (signChar != '4') {
                            m_DownImageExistCheck = (m_DownImageExistCheck == FileState.NONE && isFileExist(context, layout.m_sdHome, ARROW_IMAGE_DOWN)) ? FileState.EXIST : FileState.NOEXIST;
                            if (m_DownDrawable == null && m_DownImageExistCheck == FileState.EXIST && isFileExist(context, layout.m_sdHome, ARROW_IMAGE_DOWN)) {
                                m_DownDrawable = axImageManager.getImage(context, layout.m_sdHome, ARROW_IMAGE_DOWN);
                            }
                            if (m_DownDrawable != null) {
                                newDrawable = m_DownDrawable.getConstantState().newDrawable();
                            }
                            signPaint.setColor((int) AxisColor.getColor(layout.m_downColor, layout.m_alpha));
                        } else {
                            m_MinImageExistCheck = (m_MinImageExistCheck == FileState.NONE && isFileExist(context, layout.m_sdHome, ARROW_IMAGE_MIN)) ? FileState.EXIST : FileState.NOEXIST;
                            if (m_MinDrawable == null && m_MinImageExistCheck == FileState.EXIST && isFileExist(context, layout.m_sdHome, ARROW_IMAGE_MIN)) {
                                m_MinDrawable = axImageManager.getImage(context, layout.m_sdHome, ARROW_IMAGE_MIN);
                            }
                            if (m_MinDrawable != null) {
                                newDrawable = m_MinDrawable.getConstantState().newDrawable();
                            }
                            signPaint.setColor((int) ((layout.m_downLimitColor == 0) ? AxisColor.getColor(layout.m_downColor, layout.m_alpha) : AxisColor.getColor(layout.m_downLimitColor, layout.m_alpha)));

                            // 영역을 하한 색상으로 채우고 기호는 텍스트 색상으로 표시
                            if (subAttr == 80 || subAttr == 112) {
                                _canvas.drawRect(rcRect, signPaint);
                                signPaint.setColor((int) AxisColor.getColor(layout.m_textColor, layout.m_alpha));
                            }
                        }

                        if (subAttr == 112 || subAttr == 96) {
                            return;
                        }

                        // 이미지가 없으면 화살표 폰트로 표시
                        if (newDrawable == null) {
                            if (justifyRight && signChar == '4') {
                                x -= fontSize / 2f;
                            }
                            _canvas.drawText(AxisEnvironments.getContrast(signChar), x, y, signPaint);
                        } else {
                            float width = fontSize * newDrawable.getMinimumWidth() / newDrawable.getMinimumHeight();
                            if (justifyRight) {
                                newDrawable.setBounds((int) (x - width), (int) (rcRect.top + ((rcRect.height() - fontSize) / 2f)), (int) x, (int) (rcRect.top + ((rcRect.height() + fontSize) / 2f)));
                            } else {
                                newDrawable.setBounds((int) x, (int) (rcRect.top + ((rcRect.height() - fontSize) / 2f)), (int) (x + width), (int) (rcRect.top + ((rcRect.height() + fontSize) / 2f)));
                            }
                            newDrawable.setAlpha(alpha);
                            newDrawable.draw(_canvas);
                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * miplus 파일(.fmp)에서 특정 심볼을 표시한다. 상,하,최대,최소값 표현시 적용됨
     *
     * @param context      컨텍스트
     * @param _canvas      화면에 표시하기 위한 캔버스 객체
     * @param displayValue 표시할 문자열
     * @param origin       원본 데이터
     * @param justifyRight 오른쪽 정렬 여부
     * @param dragPaint    페인트객체
     * @param rcRect       화면에 표시할 영역
     * @param inset        여백
     * @param fontSize     폰트 크기
     * @param layout       레이아웃에 대한 속성 값
     */
    public static void drawSignWithInset(Context context, Canvas _canvas, String displayValue, String origin, boolean justifyRight, Paint dragPaint, Rect rcRect, Rect inset, float fontSize, fmProperties.foLayoutProperties layout) {
        // Without an inset, an 8 px padding is used; with one, the inset replaces the padding.
        // rcRect is shrunk in place, so the caller's Rect keeps the reduced bounds after the call.
        int padding = 8;
        if (inset != null) {
            rcRect.left += inset.left;
            rcRect.right -= inset.right;
            rcRect.top += inset.top;
            rcRect.bottom -= inset.bottom;
            padding = 0;
        }

        drawSign(context, _canvas, displayValue, origin, justifyRight, dragPaint, rcRect, padding, fontSize, layout);
    }

    /**
     * 문자열을 화면에 표시한다.
     *
     * @param canvas      객체를 그릴 캔버스 객체
     * @param paint       폰트 처리용 페인트 객체
     * @param s           출력 메시지
     * @param left        왼쪽 좌표
     * @param top         위쪽 좌표
     * @param width       출력할 영역의 넓이
     * @param height      출력할 영역의 높이
     * @param inset       여유 값
     * @param bAlign      0: 가운데 정렬, 1: 왼쪽 정렬, 2: 오른쪽 정렬
     * @param font        글꼴 스타일 (2: 이탤릭, 3: 볼드, 4: 볼드 이탤릭)
     * @param adjustWidth 넘치는 경우 폰트 사이즈 조절 여부
     */
    public static void drawText(Canvas canvas, Paint paint, String s,
            float left, float top, float width, float height, float inset,
            int bAlign, int font, boolean adjustWidth) {
        // Style codes are 2 for italic, 3 for bold and 4 for bold italic; other values keep the
        // paint's typeface. The typeface set here stays on the paint after the call, and only fake
        // bold is reset.
        Typeface tf = paint.getTypeface();
        switch (font) {
            case 2:
                paint.setTypeface(Typeface.create(tf, Typeface.ITALIC));
                break;

            case 3:
                Typeface newTF = Typeface.create(tf, Typeface.BOLD);
                // When the family has no bold face, the created typeface is not bold, so the paint
                // fakes bold instead.
                if (!newTF.isBold()) {
                    paint.setFakeBoldText(true);
                } else {
                    paint.setTypeface(newTF);
                }
                break;

            case 4:
                paint.setTypeface(Typeface.create(tf, Typeface.BOLD_ITALIC));
                break;
        }
        drawText(canvas, paint, s, left, top, width, height, inset, bAlign,
                adjustWidth);
        paint.setFakeBoldText(false);
    }

    /**
     * 문자열을 화면에 표시한다.
     *
     * @param canvas      객체를 그릴 캔버스 객체
     * @param paint       폰트 처리용 페인트 객체
     * @param s           출력 메시지
     * @param left        왼쪽 좌표
     * @param top         위쪽 좌표
     * @param width       출력할 영역의 넓이
     * @param height      출력할 영역의 높이
     * @param inset       여유 값
     * @param nAlign      0: 가운데 정렬, 1: 왼쪽 정렬, 2: 오른쪽 정렬
     * @param adjustWidth 넘치는 경우 폰트 사이즈 조절 여부
     */
    public static void drawText(Canvas canvas, Paint paint, String s,
            float left, float top, float width, float height, float inset,
            int nAlign, boolean adjustWidth) {
        // Draws one line, clipped with "..." when it does not fit, or hands several lines to
        // drawTextMultiLine. Blank text draws nothing, and so does an nAlign outside 0 to 2. The
        // text size is restored before returning, but the text align stays as set here.
        String remain = "...";
        int endIndex = 0;
        float rightGap = inset;
        float leftGap = inset;
        String temp = s;
        float fontSize = 0;
        try {
            if (isEmpty(s)) {
                return;
            }

            // 폰트 크기 옵션 - 1: 영역에 맞게 축소, 2: 축소 안 함
            int nSizeOption = AxisFont.getInstance().getFontSizeOption();
            switch (nSizeOption) {
                case 1:
                    adjustWidth = true;
                    break;

                case 2:
                    adjustWidth = false;
                    break;
                default:
                    break;
            }

            switch (nAlign) {
                case 0:
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;

                case 1:
                    paint.setTextAlign(Paint.Align.LEFT);
                    break;

                case 2:
                    paint.setTextAlign(Paint.Align.RIGHT);
                    break;

                default:
                    break;
            }
            fontSize = paint.getTextSize();
            // Splits on a real newline first, then on a literal backslash followed by 'n'. A
            // result with a single piece is drawn as one line.
            String[] token = s.split(SEPERATOR_NEWLINE);
            if (token.length <= 1) {
                token = s.split(SEPERATOR_NEWLINE_BUILDER);
            }
            if (token.length <= 1) {
                token = null;
            }

            if (token != null && token.length > 1) {
                drawTextMultiLine(canvas, paint, s, token, left, top, width,
                        height, inset, nAlign, adjustWidth);
            } else {
                if (adjustWidth) {
                    resetFontSizeToPaint(paint, s, fontSize, width, leftGap,
                            rightGap);
                }
                float textWidth = width - inset * 2;
                // breakText counts the characters that fit, starting from the front. When not all
                // of them fit, the count is taken again with room left for "...".
                int count = paint.breakText(s, true, textWidth, null);
                if (s.length() > count) {
                    endIndex = paint.breakText(s, true, textWidth - getTextWidth(remain, paint), null);
                    // Right alignment keeps the last endIndex characters behind "..."; other
                    // alignments keep the first endIndex characters followed by "...".
                    if (nAlign == 2) {
                        // 오른쪽 정렬
                        temp = remain.concat(s.substring(s.length() - endIndex,
                                s.length()));
                    } else {
                        temp = s.substring(0, endIndex).concat(remain);
                    }
                }
                // x matches the Align set above: the middle for 0, the left gap for 1, and the
                // right edge minus the gap for 2.
                float x = left + width / 2;
                float y = top + height / 2 - ((paint.descent() + paint.ascent()) / 2);

                float rightX = left + width;

                switch (nAlign) {
                    case 1:
                        x = left + leftGap;
                        canvas.drawText(temp, x, y, paint);
                        break;
                    case 0:
                        canvas.drawText(temp, x, y, paint);
                        break;
                    case 2:
                        canvas.drawText(temp, rightX - rightGap, y, paint);
                        break;
                    default:
                        break;
                }
                paint.setTextSize(fontSize);
            }
        } catch (NullPointerException e) {
            // 예외가 발생해도 무시한다.
        } catch (IndexOutOfBoundsException e) {
            // 예외가 발생해도 무시한다.
        }
    }

    /**
     * 멀티라인의 문자열을 화면에 표시한다.
     *
     * @param canvas      객체를 그릴 캔버스 객체
     * @param paint       폰트 처리용 페인트 객체
     * @param original    출력 메시지
     * @param token       토큰 정보 (\n 등으로 분리되어 멀티라인 인경우 처리 가능하도록 함)
     * @param left        왼쪽 좌표
     * @param top         위쪽 좌표
     * @param width       출력할 영역의 넓이
     * @param height      출력할 영역의 높이
     * @param inset       여유 값
     * @param nAlign      0: 가운데 정렬, 1: 왼쪽 정렬, 2: 오른쪽 정렬
     * @param adjustWidth 넘치는 경우 폰트 사이즈 조절 여부
     */
    private static void drawTextMultiLine(Canvas canvas, Paint paint,
            String original, String[] token, float left, float top,
            float width, float height, float inset, int nAlign,
            boolean adjustWidth) {
        // Each line gets an equal share of the height: 60 px and 3 lines give 20 px each. Empty
        // lines draw nothing but still use their share.
        float fontSize = paint.getTextSize();
        float heights = height / token.length;

        // Each pass starts from the size left by the previous line, so the size only shrinks. All
        // lines are then drawn with the smallest size reached.
        if (adjustWidth) {
            for (int i = 0; i < token.length; i++) {
                resetFontSizeToPaint(paint, token[i], paint.getTextSize(), width, inset,
                        inset);
            }
        }

        for (int i = 0; i < token.length; i++) {
            // adjustWidth is false here because the size has already been fitted, but the global
            // font option inside drawText can turn it back on.
            drawText(canvas, paint, token[i], left, top, width, heights, inset,
                    nAlign, false);
            top += heights;
        }

        // Restores the size the caller had set before the shrink loop.
        paint.setTextSize(fontSize);
    }

    /**
     * 문자열을 지정된 영역 화면에 표시한다.
     *
     * @param canvas      객체를 그릴 캔버스 객체
     * @param paint       폰트 처리용 페인트 객체
     * @param s           출력 메시지
     * @param left        왼쪽 좌표
     * @param top         위쪽 좌표
     * @param width       출력할 영역의 넓이
     * @param height      출력할 영역의 높이
     * @param padding     여유 값
     * @param bAlign      0: 가운데 정렬, 1: 왼쪽 정렬, 2: 오른쪽 정렬
     * @param nStype      글꼴 스타일 (2: 이탤릭, 3: 볼드, 4: 볼드 이탤릭)
     * @param adjustWidth 넘치는 경우 폰트 사이즈 조절 여부
     */
    public static void drawTextWithInset(Canvas canvas, Paint paint, String s,
            float left, float top, float width, float height, Rect padding,
            int bAlign, int nStype, boolean adjustWidth) {
        // Uses the same style codes as drawText, and the typeface set here also stays on the
        // paint.
        Typeface tf = paint.getTypeface();
        switch (nStype) {
            case 2:
                paint.setTypeface(Typeface.create(tf, Typeface.ITALIC));
                break;

            case 3:
                Typeface newTF = Typeface.create(tf, Typeface.BOLD);
                if (!newTF.isBold()) {
                    paint.setFakeBoldText(true);
                } else {
                    paint.setTypeface(newTF);
                }
                break;

            case 4:
                paint.setTypeface(Typeface.create(tf, Typeface.BOLD_ITALIC));
        }
        drawTextWithInset(canvas, paint, s, left, top, width, height, padding,
                bAlign, adjustWidth);
        paint.setFakeBoldText(false);
    }

    /**
     * 문자열을 지정된 영역 화면에 표시한다.
     *
     * @param canvas      객체를 그릴 캔버스 객체
     * @param paint       폰트 처리용 페인트 객체
     * @param s           출력 메시지
     * @param left        왼쪽 좌표
     * @param top         위쪽 좌표
     * @param width       출력할 영역의 넓이
     * @param height      출력할 영역의 높이
     * @param padding     여유 값
     * @param bAlign      0: 가운데 정렬, 1: 왼쪽 정렬, 2: 오른쪽 정렬
     * @param adjustWidth 넘치는 경우 폰트 사이즈 조절 여부
     */
    public static void drawTextWithInset(Canvas canvas, Paint paint, String s,
            float left, float top, float width, float height, Rect padding,
            int bAlign, boolean adjustWidth) {
        // An 8 px inset is used when padding is null. Otherwise the four fields of padding are
        // taken off the area and no inset is added. The padding Rect itself is only read.
        float inset = 8;
        if (padding != null) {
            inset = 0;
            left += padding.left;
            top += padding.top;
            width -= padding.left + padding.right;
            height -= padding.top + padding.bottom;
        }
        drawText(canvas, paint, s, left, top, width, height, inset, bAlign,
                adjustWidth);
    }

    /**
     * 이벤트를 호출한다.
     *
     * @param obj     이벤트를 적용하고자 하는 객체
     * @param eventid 발생한 이벤트 식별
     */
    public static void eventCall(AxisForm obj, int eventid) {
        // Any exception, including one from a null obj, is swallowed, and no event is sent.
        try {
            // A waiting object gets no event; the event is dropped, not kept for later.
            if (obj.getWait()) {
                return;
            }

            // 클릭 이벤트(101)를 건너뛰도록 설정된 객체는 무시한다.
            if (obj instanceof axBaseObject) {
                axBaseObject baseObj = (axBaseObject) obj;
                if (baseObj.skipClickEvent() && eventid == AxisForm.EV_CLICK) {
                    return;
                }
            }

            // 핸들러 큐에 넣어 순차적으로 처리한다.
            Message msg = new Message();
            msg.what = eventid;
            msg.obj = obj;
            EVENT_HANDLER.sendMessage(msg);
        } catch (Exception e) {
            // 예외가 발생해도 무시한다.
        }
    }

    /**
     * 이벤트를 파라미터와 함께 호출한다. 파라미터는 이벤트가 발생된 좌표, 코드등으로 구분하여 사용할 때 (더블클릭
     * 구분등 )
     *
     * @param obj     이벤트를 적용하고자 하는 객체
     * @param eventid 발생한 이벤트 식별
     * @param arg1    파라미터 1
     * @param arg2    파래미터 2
     */
    public static void eventCallWithArguments(AxisForm obj, int eventid, int arg1, int arg2) {
        try {
            if (obj.getWait()) {
                return;
            }

            // 클릭 이벤트(101)를 건너뛰도록 설정된 객체는 무시한다.
            if (obj instanceof axBaseObject) {
                axBaseObject baseObj = (axBaseObject) obj;
                if (baseObj.skipClickEvent() && eventid == AxisForm.EV_CLICK) {
                    return;
                }
            }

            // 핸들러 큐에 넣어 순차적으로 처리한다.
            Message msg = new Message();
            msg.what = eventid;
            msg.obj = obj;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            EVENT_HANDLER.sendMessage(msg);
        } catch (Exception e){
            // 예외가 발생해도 무시한다.
        }
    }

    /**
     * 이벤트를 호출한다. 대기 상태를 확인하지 않고 이벤트를 처리한다.
     *
     * @param obj     이벤트를 적용하고자 하는 객체
     * @param eventid 발생한 이벤트 식별
     */
    public static void eventCallNoWait(AxisForm obj, int eventid) {
        // Unlike eventCall, the wait state is not checked here. obj must not be null, because the
        // handler calls OnObjectEvent on it.
        try {
            // 클릭 이벤트(101)를 건너뛰도록 설정된 객체는 무시한다.
            if (obj instanceof axBaseObject) {
                axBaseObject baseObj = (axBaseObject) obj;
                if (baseObj.skipClickEvent() && eventid == AxisForm.EV_CLICK) {
                    return;
                }
            }

            Message msg = new Message();
            msg.what = eventid;
            msg.obj = obj;
            EVENT_HANDLER.sendMessage(msg);
        } catch (Exception e) {
            // 예외가 발생해도 무시한다.
        }
    }

    /**
     * 스트링의 좌표에 따라 Rect 형태로 변환
     * ex) 10,10,10,10 (top,left,bottom,right 순서)
     *
     * @param str 좌표
     * @return 처리한 Rect 객체
     */
    public static Rect getInsets(String str) {
        if (isEmpty(str)) {
            return null;
        }

        // The string order is top, left, bottom, right: "1,2,3,4" gives left 2, top 1, right 4,
        // bottom 3. The Rect holds four margins, not a box.
        String[] token = str.split(",");
        if (token.length != 4) {
            return null;
        }

        // Integer.parseInt rejects spaces, so "10, 10, 10, 10" returns null, as does any count
        // other than four.
        try {
            int left = Integer.parseInt(token[1]);
            int top = Integer.parseInt(token[0]);
            int right = Integer.parseInt(token[3]);
            int bottom = Integer.parseInt(token[2]);
            Rect rc = new Rect(left, top, right, bottom);
            return AxisLayout.sharedLayout().convertToRect(rc);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 출력 문자열을 매개변수로 이용해 문자열에 따른 색상을 가져온다.
     *
     * @param actualText  문자열
     * @param textColor   텍스트 색상
     * @param layout      레이아웃 속성
     * @return 색상 정보, 레이아웃 속성이 없으면 0
     */
    public static long getOutputColor(String actualText, long textColor, fmProperties.foLayoutProperties layout) {
        if (layout == null) {
            return 0;
        }
        // NoSuchFieldError means the loaded fmProperties has no limit color fields; the up and
        // down colors then stand in for them.
        try {
            return getOutputColor(actualText, layout, textColor, layout.m_upColor, layout.m_downColor, layout.m_upLimitColor, layout.m_downLimitColor);
        } catch (NoSuchFieldError e) {
            return getOutputColor(actualText, layout, textColor, layout.m_upColor, layout.m_downColor, layout.m_upColor, layout.m_downColor);
        }
    }

    /**
     * <pre>
     * 문자열 대한 출력 컬러를 가져온다.
     * ex)
     * 1. +이면 Up 컬러
     * 2. -이면 Down 컬러
     * 3. 그 외에는 텍스트 컬러
     * </pre>
     *
     * @param actualText 출력 문자열
     * @param layout     레이아웃 속성
     * @return 색상 정보, 레이아웃 속성이 없으면 0
     */
    public static long getOutputColor(String actualText, fmProperties.foLayoutProperties layout) {
        if (layout == null) {
            return 0;
        }
        try {
            return getOutputColor(actualText, layout, layout.m_textColor, layout.m_upColor, layout.m_downColor, layout.m_upLimitColor, layout.m_downLimitColor);
        } catch (NoSuchFieldError e) {
            return getOutputColor(actualText, layout, layout.m_textColor, layout.m_upColor, layout.m_downColor, layout.m_upColor, layout.m_downColor);
        }
    }

    /**
     * <pre>
     * 문자열 대한 출력 컬러를 가져온다.
     * ex)
     * 1. +이면 Up 컬러
     * 2. -이면 Down 컬러
     * 3. 그 외에는 텍스트 컬러
     * </pre>
     *
     * @param actualText     출력 문자열
     * @param layout         레이아웃 속성
     * @param textColor      텍스트 컬러
     * @param upColor        증가 컬러
     * @param downColor      하락 컬러
     * @param upLimitColor   한계치 증가 컬러
     * @param downLimitColor 한계치 감소 컬러
     */
    public static long getOutputColor(String actualText, fmProperties.foLayoutProperties layout, long textColor, long upColor, long downColor, long upLimitColor, long downLimitColor) {

        if (actualText == null || actualText.trim().length() < 1 || layout == null) {
            return textColor;
        }

        String data = actualText.trim();

        final char SIGN = data.charAt(0);
        final int subAttr = (int) layout.m_subAttribute & 0xFF0;

        // 16, 32 and 48 only know '+' and '-'. 80 and 112 also take '2' and '5'. 64 and 96
        // additionally take the limit codes '1' and '4'. Other modes and other first characters
        // give textColor.
        switch (subAttr) {
            case 16:
            case 32:
            case 48:
                switch (SIGN) {
                    case '+':
                        return upColor;

                    case '-':
                        return downColor;

                    default:
                        return textColor;
                }

            case 80:
            case 112:
                switch (SIGN) {
                    case '+':
                    case '2':
                        return upColor;

                    case '-':
                    case '5':
                        return downColor;

                    default:
                        return textColor;
                }

            case 64:
            case 96:
                switch (SIGN) {
                    case '+':
                    case '2':
                        return upColor;

                    case '-':
                    case '5':
                        return downColor;

                    case '1':
                        // 0 means no limit color is set.
                        if (upLimitColor != 0) {
                            return upLimitColor;
                        }
                        return upColor;

                    case '4':
                        if (downLimitColor != 0) {
                            return downLimitColor;
                        }
                        return downColor;

                    default:
                        return textColor;
                }

            default:
                return textColor;
        }
    }

    /**
     * miplus 제공 화살표 폰트의 너비를 구한다.
     *
     * @param context       원본 컨텍스트
     * @param displayValue  화면에 표시할 문자열
     * @param fontSize      출력되는 글자 대한 크기
     * @param strNasDirPath 저장 경로
     * @return 계산된 너비 값
     */
    public static float getSignWidth(Context context, String displayValue, float fontSize, String strNasDirPath) {
        // Returns the width in pixels of the sign drawSign puts before the text. It is 0 for an
        // empty value, a first character that is not a sign, or a null argument. The value is not
        // trimmed, so a leading space gives 0. This shares the static caches with drawSign.
        try {
            if (displayValue == null || displayValue.length() < 1) {
                return 0;
            }

            if (TYPEFACE_ARROW == null) {
                TYPEFACE_ARROW = createArrowTypeface(context);
            }

            Paint signPaint = new Paint();
            signPaint.setTextSize(fontSize);
            signPaint.setTypeface(TYPEFACE_ARROW);
            signPaint.setAntiAlias(true);

            Drawable newDrawable = null;
            switch (displayValue.charAt(0)) {
                case '+':
                case '2':
                case '1':
                    if (displayValue.charAt(0) != '1') {
                        m_UpImageExistCheck = (m_UpImageExistCheck == FileState.NONE && isFileExist(context, strNasDirPath, ARROW_IMAGE_UP)) ? FileState.EXIST : FileState.NOEXIST;
                        if (m_UpDrawable == null && m_UpImageExistCheck == FileState.EXIST && isFileExist(context, strNasDirPath, ARROW_IMAGE_UP)) {
                            m_UpDrawable = axImageManager.getImage(context, strNasDirPath, ARROW_IMAGE_UP);
                        }
                    } else {
                        m_MaxImageExistCheck = (m_MaxImageExistCheck == FileState.NONE && isFileExist(context, strNasDirPath, ARROW_IMAGE_MAX)) ? FileState.EXIST : FileState.NOEXIST;
                        if (m_MaxDrawable == null && m_MaxImageExistCheck == FileState.EXIST) {
                            m_MaxDrawable = axImageManager.getImage(context, strNasDirPath, ARROW_IMAGE_MAX);
                        }
                    }

                    if (displayValue.charAt(0) != '1') {
                        if (m_UpDrawable != null) {
                            newDrawable = m_UpDrawable.getConstantState().newDrawable();
                        }
                    } else {
                        if (m_MaxDrawable != null) {
                            newDrawable = m_MaxDrawable.getConstantState().newDrawable();
                        }
                    }
                    if (newDrawable == null) {
                        Rect rect = new Rect();
                        if (displayValue.charAt(0) != '1') {
                            // Without an image, the width comes from fixed glyphs measured in the
                            // arrow typeface: a filled triangle or an arrow pointing up, and the
                            // same pointing down for the '-', '5' and '4' codes.
                            signPaint.getTextBounds("\u25b2", 0, 1, rect);
                        } else {
                            signPaint.getTextBounds("\u2191", 0, 1, rect);
                        }
                        return rect.width();
                    }

                    // Uses the same aspect-ratio scaling as drawSign: font 20 and a 30x40 image
                    // give 15.
                    return fontSize * newDrawable.getMinimumWidth() / newDrawable.getMinimumHeight();

                case '-':
                case '5':
                case '4':
                    if (displayValue.charAt(0) != '4') {
                        m_DownImageExistCheck = (m_DownImageExistCheck == FileState.NONE && isFileExist(context, strNasDirPath, ARROW_IMAGE_DOWN)) ? FileState.EXIST : FileState.NOEXIST;
                        if (m_DownDrawable == null && m_DownImageExistCheck == FileState.EXIST && isFileExist(context, strNasDirPath, ARROW_IMAGE_DOWN)) {
                            m_DownDrawable = axImageManager.getImage(context, strNasDirPath, ARROW_IMAGE_DOWN);
                        }
                    } else {
                        m_MinImageExistCheck = (m_MinImageExistCheck == FileState.NONE && isFileExist(context, strNasDirPath, ARROW_IMAGE_MIN)) ? FileState.EXIST : FileState.NOEXIST;
                        if (m_MinDrawable == null && m_MinImageExistCheck == FileState.EXIST && isFileExist(context, strNasDirPath, ARROW_IMAGE_MIN)) {
                            m_MinDrawable = axImageManager.getImage(context, strNasDirPath, ARROW_IMAGE_MIN);
                        }
                    }

                    if (displayValue.charAt(0) != '4') {
                        if (m_DownDrawable != null) {
                            newDrawable = m_DownDrawable.getConstantState().newDrawable();
                        }
                    } else {
                        if (m_MinDrawable != null) {
                            newDrawable = m_MinDrawable.getConstantState().newDrawable();
                        }
                    }
                    if (newDrawable == null) {
                        Rect rect = new Rect();
                        if (displayValue.charAt(0) != '4') {
                            signPaint.getTextBounds("\u25bc", 0, 1, rect);
                        } else {
                            signPaint.getTextBounds("\u2193", 0, 1, rect);
                        }
                        return rect.width();
                    }

                    return fontSize * newDrawable.getMinimumWidth() / newDrawable.getMinimumHeight();

                default:
                    return 0;
            }
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * 지정한 문자열 대한 너비를 구한다.
     *
     * @param s     문자열
     * @param paint 폰트 처리용 페인트 객체
     * @return 문자열 대한 너비
     */
    public static float getTextWidth(String s, Paint paint) {
        if (s == null) {
            return 0;
        }
        Rect rect = new Rect();
        paint.getTextBounds(s, 0, s.length(), rect);
        return rect.width();
    }

    /**
     * 해당 String에 지정된 에디트 포멧에 익미의 시파레터가 있는지 확인한다.
     *
     * @param CurString 포멧
     * @param tempStr   문자열
     * @param index     위치
     * @return true, false
     */
    public static boolean hasSeparator(String CurString, String tempStr, int index) {
        // Returns true when the character at index is any non-placeholder character of the format,
        // with '0' formats checked before '9' formats. index must lie within tempStr.
        if (CurString != null && CurString.length() > 0 && tempStr.length() > 0) {
            if (CurString.contains("0")) {
                for (int i = 0; i < CurString.length(); i++) {
                    char spChar = CurString.charAt(i);
                    if (spChar != '0') {
                        if (tempStr.charAt(index) == spChar) {
                            return true;
                        }
                    }
                }
            } else if (CurString.contains("9")) {
                for (int i = 0; i < CurString.length(); i++) {
                    char spChar = CurString.charAt(i);
                    if (spChar != '9') {
                        if (tempStr.charAt(index) == spChar) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 객체로 넘어온 문자열이 비어있는지 체크
     *
     * @param str 문자열 객체
     * @return true면 비었다. false면 문자열이 있다.
     */
    public static boolean isEmpty(String str) {
        // A whitespace-only string counts as empty.
        return str == null || str.trim().length() < 1;
    }

    /**
     * miplus 실행 환경에서 외부 저장소 또는 asset에 지정된 이미지 파일이 있는지 확인한다.
     *
     * @param context       컨텍스트 객체
     * @param strNasDirPath 저장 경로
     * @param fileName      파일명
     * @return true, false
     */
    public static boolean isFileExist(Context context, String strNasDirPath, String fileName) {
        // Looks first in external storage under the strNasDirPath directory's images folder, then
        // under images/ in the app assets.
        File sd = Environment.getExternalStorageDirectory();
        File tradDir = new File(sd, "/" + strNasDirPath + "/" + "images/" + fileName);
        boolean isExist = tradDir.exists();

        if (isExist) {
            isExist = true;
        } else {
            isExist = false;
            try {
                context.getResources().getAssets().open("images/" + fileName).close();
                isExist = true;
            } catch (IOException e) {
                e.printStackTrace();
                isExist = false;
            }
        }
        return isExist;
    }

    /**
     * 숫자형 문자열 입력 체크</br>
     * 모든 문자가 숫자(0~9), '.', '-' 중 하나인지 체크
     *
     * @param str 문자열
     * @return true면 숫자형 문자열, 아니면 false
     */
    public static boolean isFloat(String str) {
        if (str == null || str.length() == 0) {
            return false;
        } else {
            // Only the character set is checked, not the form: "1.2.3", "-" and "1-2" return true,
            // while "+5" and " 5" return false.
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (!((c >= '0' && c <= '9') || (c == '.') || (c == '-'))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * String 객체의 사용가능 여부를 체크한다.
     *
     * @param str 체크할 객체
     * @return true면 사용가능한 객체.
     */
    public static boolean isStringExist(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * 숫자 문자열에서 기존 콤마를 제거한 뒤 정수부에 천 단위 콤마를 적용한다. 부호와 소수부는 유지한다.
     *
     * @param CurString 원본 문자열
     * @return 콤마가 적용된 문자열
     */
    public static String makeCommaFormat(String CurString) {
        if (CurString != null && CurString.length() > 0) {
            // Existing commas are dropped first so that formatted input can be formatted again:
            // "1,234" and "1234" both give "1,234".
            CurString = CurString.replace(",", "");
            // 'x' marks that no sign was found.
            char sign = 'x';
            if (CurString.charAt(0) == '+' || CurString.charAt(0) == '-') {// sign이나 .을 제거하기 위해 FormatComma는 순수 숫자만 처리하게 한다.
                sign = CurString.charAt(0);
                CurString = objsubstring(CurString, 1);
            }
            int seperateIndex = CurString.indexOf('.');

            if (seperateIndex == -1) {
                return sign == 'x' ? FormatComma(CurString) : sign + FormatComma(CurString);
            } else {
                // decimal holds the digits before the point, and IntegerPart holds the point and
                // what follows: "-1234567.89" gives "-1,234,567.89".
                String decimal = CurString.substring(0, seperateIndex);
                String IntegerPart = CurString.substring(seperateIndex);
                return sign == 'x' ? FormatComma(decimal) + IntegerPart : sign + FormatComma(decimal) + IntegerPart;
            }
        }
        return "";
    }

    /**
     * String.substring의 위치 지정형 메서드 지정된 스트링의 index만큼 지정된 문자열을 반환한다.
     *
     * @param src   기준 문자열
     * @param index 위치
     * @return 구분된 문자열
     */
    public static String objsubstring(String src, int index) {
        return src.substring(index);
    }

    /**
     * String.substring의 위치 지정형 메서드 지정된 위치의 문자열을 반환한다.
     *
     * @param src        기준 문자열
     * @param beginIndex 시작 위치
     * @param endIndex   끝 위치
     * @return 구분된 문자열
     */
    public static String objsubstring(String src, int beginIndex, int endIndex) {
        return src.substring(beginIndex, endIndex);
    }

    /**
     * 문자열 좌우 공백 제거
     *
     * @param str 대상 문자열
     * @return 공백 제거된 문자열
     */
    public static String objtrim(String str) {

        return str.trim();
    }

    /**
     * <pre>
     * String 객체를 float 실수값으로 변환해주는 메서드 부호를 제외한 실수값만 반환한다.
     * ex) -10000 -> 10000
     * </pre>
     *
     * @param str 문자열 객체
     * @return 문자열을 float 값으로 변환한 값
     */
    public static float parseAbsFloat(String str) {

        try {
            if (str == null || str.trim().length() <= 0) {
                return 0;
            }
            str = str.trim();
            float ret;
            char chars = str.charAt(0);
            // Only one leading sign is removed, and spaces after it are trimmed, so "- 10.5" gives
            // 10.5. Anything Float.parseFloat rejects gives 0, the same result as "0".
            if (chars == '+' || chars == '-') {
                ret = Float.parseFloat(objtrim(objsubstring(str, 1)));
            } else {
                ret = Float.parseFloat(str);
            }
            return ret;
        } catch (NumberFormatException e) {
        }

        return 0;
    }

    /**
     * <pre>
     * String 객체를 int 정수값으로 변환해주는 메서드 부호를 제외한 정수값만 반환한다.
     * ex) -10000 -> 10000
     * </pre>
     *
     * @param str 문자열 객체
     * @return 문자열을 int 값으로 변환한 값
     */
    public static int parseAbsInt(String str) {

        try {
            if (str == null || str.trim().length() <= 0) {
                return 0;
            }

            str = str.trim();
            int ret;
            char chars = str.charAt(0);
            // Values outside the int range, decimals and commas make parseInt fail and give 0, so
            // "1,000" and "12.5" both give 0.
            if (chars == '+' || chars == '-') {
                ret = Integer.parseInt(objtrim(objsubstring(str, 1)));
            } else {
                ret = Integer.parseInt(str);
            }
            return ret;
        } catch (NumberFormatException e) {
            // 숫자가 아닐경우 0반환
        }
        return 0;
    }

    /**
     * 현재 문자열에서 컴마 제거
     *
     * @param CurString 원본 문자열
     * @return 컴마 제거된 문자열
     */
    public static String removeCommaFormat(String CurString) {
        return CurString.replace(",", "");
    }

    /**
     * 지정한 부모에서 지정된 뷰를 제거한다.
     *
     * @param view 제거할 뷰
     * @return true, false
     */
    public static boolean removeFromParent(View view) {
        if (view == null) {
            return false;
        }

        ViewGroup viewGroup;
        // Assumes the parent is a ViewGroup. Returns true only when there was a parent and
        // removeView was called.
        viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
            return true;
        }
        return false;
    }

    /**
     * 지정된 구역에 맞게 사이즈를 조절하여 문자열을 배치하 때 사용한다. 글자 사이즈를 작게 변환해주면서 문자열이 지정된 영역에
     * 들어가게 한다.
     *
     * @param paint      페인트 객체
     * @param s          문자열
     * @param fontSize   폰트 크기
     * @param iWidth     너비
     * @param leftInset  왼쪽 여분
     * @param rightInset 오른쪽 여분
     */
    public static void resetFontSizeToPaint(Paint paint, String s, float fontSize, float iWidth, float leftInset, float rightInset) {
        // Shrinks one pixel at a time until the text fits the width minus both insets. It stops at
        // the first size at or below half the start, so 20 stops at 10 at the latest. The paint
        // keeps the final size, and callers restore their own.
        float textSizeLimit = fontSize / 2f;
        float width = iWidth - (leftInset + rightInset);
        float nFontSize = fontSize;

        while (true) {
            paint.setTextSize(nFontSize);
            if (!(paint.measureText(s) > width && nFontSize > textSizeLimit)) {
                break;
            }
            nFontSize -= 1;
        }
    }

    // Raw 데이터를 row별로 구분하고 또 \t로 구분하여 리턴
    public static String[][] seperateData(String rawData) {
        // String.split drops trailing empty strings, so trailing newlines or tabs add no empty
        // rows or cells, and rows may differ in length.
        String[] rows = rawData.split(SEPERATOR_NEWLINE);
        String[][] columns = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            columns[i] = rows[i].split(SEPERATOR_TAB);
        }
        return columns;
    }

    /**
     * foLayoutProperties 상에 정의된 값에 따라 주어진 문자열에 대한 설정 값을 적용하여 리턴한다.
     *
     * @param CurString 원본 문자열
     * @param layout    적용할 레이아웃 속성
     * @return 처리한 문자열
     */
    public static String setOutput(String CurString, fmProperties.foLayoutProperties layout) {
        if (CurString == null) {
            return "";
        }

        try {
            String tempStr = CurString.trim();
            if (tempStr.length() < 1) {
                return "";
            }

            // The steps below run in a fixed order: sign removal, zero suppression, implied
            // decimals, trailing zero removal, upper case, masking, commas, then the edit format.
            char firstC = tempStr.charAt(0);

            // A sign followed by spaces is rejoined, so "- 12" becomes "-12" and the checks below
            // see the sign directly before the digits.
            if (firstC == '+' || firstC == '-') {
                tempStr = objtrim(objsubstring(tempStr, 1));
                tempStr = firstC + tempStr;
            }

            if ((layout.m_attribute & 0x40) > 0) {// +기호를 안찍기 위한 처리
                if (tempStr.length() < 1) {
                    return "";
                }

                // Bits 4 to 11 of m_subAttribute (mask 0xFF0) pick the sign mode. Bits 0 and 1
                // pick the zero-suppress fill further down.
                final int subAttr = (int) layout.m_subAttribute & 0xFF0;

                switch (subAttr) {
                    case 32:
                        if (tempStr.charAt(0) == '+' || tempStr.charAt(0) == '-') {
                            tempStr = objtrim(objsubstring(tempStr, 1));
                        }
                        break;

                    case 48:
                        if (tempStr.charAt(0) == '+') {
                            tempStr = objtrim(objsubstring(tempStr, 1));
                        }
                        break;

                    case 64:
                    case 80:
                    case 96:
                    case 112:
                        // In modes 64 to 112, one leading '+', '-' or '1' to '5' is a sign code
                        // and is removed. A leading '0' is removed as well, unless the whole value
                        // is exactly "0", "0.0" or "0.00".
                        char firstChar = tempStr.charAt(0);
                        if (firstChar == '+' || firstChar == '-'
                                || firstChar == '1'
                                || firstChar == '2'
                                || firstChar == '3'
                                || firstChar == '4'
                                || firstChar == '5'
                                || (firstChar == '0' && (!tempStr.equals("0")
                                && !tempStr.equals("0.0")
                                && !tempStr.equals("0.00")))) {
                            // 부호 문자를 제거한다
                            tempStr = objtrim(objsubstring(tempStr, 1));
                        }
                        break;

                    default:
                        break;
                }
            }

            // This runs after sign removal because zeroSupress only strips zeros at the very
            // start, so "-007" would stay as it is. For an all-zero value, bit 0 gives "*", bit 1
            // gives "0", and otherwise the result is "".
            if ((layout.m_attribute & 4) > 0) {// 앞쪽 0 제거 처리
                if (tempStr == null || tempStr.length() < 1) {
                    return "";
                }

                if ((layout.m_subAttribute & 1) > 0) {
                    tempStr = zeroSupress(tempStr, '*');
                } else if ((layout.m_subAttribute & 2) > 0) {
                    tempStr = zeroSupress(tempStr, '0');
                } else {
                    tempStr = zeroSupress(tempStr, ' ');
                }
            }

            // 소수점 자리수 적용
            if ((layout.m_attribute & 0x200) > 0 && layout.m_digit > 0) {
                // The value is read as an integer with m_digit implied decimals, so "12345" with
                // m_digit 2 becomes "123.45".
                tempStr = stringWithFloatDigit(tempStr, layout.m_digit);
            }

            // 소수부 끝의 0 제거
            if ((layout.m_attribute & 0x400) > 0) {
                int nCharIndex;
                int nPointIndex = tempStr.indexOf('.');

                // 소수점이 있으면
                if (nPointIndex >= 0) {
                    // Walks back from the end while the characters are '0'. "123.4500" becomes
                    // "123.45", and "12.000" becomes "12", with the point dropped when nothing
                    // follows it.
                    for (nCharIndex = tempStr.length() - 1; nCharIndex >= nPointIndex; nCharIndex--) {
                        char c = tempStr.charAt(nCharIndex);
                        if ('.' == c) {
                            break;
                        }
                        if ('0' != c) {
                            nCharIndex++;
                            break;
                        }
                    }

                    tempStr = objsubstring(tempStr, 0, nCharIndex);
                }
            }

            // 대문자 변환
            if ((layout.m_attribute & 0x800) > 0) {
                tempStr = tempStr.toUpperCase();
            }

            // 비밀번호 표시
            if ((layout.m_attribute & 2) > 0) {
                tempStr = PasswordTransformationMethod.getInstance().getTransformation(tempStr, null).toString();
            }

            // 콤마 포맷
            if ((layout.m_attribute & 1) > 0) {
                // Comma formatting comes after the numeric steps because stringWithFloatDigit
                // parses with Double.parseDouble, which does not accept commas.
                tempStr = makeCommaFormat(tempStr);
            }

            // Only edit formats longer than one character are applied.
            if (layout.m_editFormat != null && layout.m_editFormat.length() > 1 && tempStr.length() > 0) {
                tempStr = stringWithFormat(layout.m_editFormat, tempStr);
            }

            return tempStr;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 문자열과 출력 자리수에 따라 문자열을 만들어서 리턴한다.
     *
     * @param original  원본 문자열
     * @param numDigits 출력 자리수
     * @return 지정된 자리수에 맞게 처리된 문자열
     */
    public static String stringWithFloatDigit(String original, int numDigits) {
        String result = null;
        double tempValue;
        int i = 0;

        try {
            tempValue = Double.parseDouble(original);
        } catch (NumberFormatException e) {
            // digit 처리시 오류를 대체 처리
            return original;
        }

        // Moves the point numDigits places left, so "12345" with 2 prints as "123.45".
        // String.format uses the default locale, so the decimal separator follows it. Input that
        // cannot be parsed is returned unchanged.
        for (i = 0; i < numDigits; i++) {
            tempValue /= 10;
        }

        try {
            result = String.format("%." + numDigits + "f", tempValue);
        } catch (NumberFormatException e) {
            // 예외 처리 상태에서는 result를 리턴한다.
        }
        return result;
    }

    /**
     * 문자열과 편집 포맷에 따라 문자열을 만들어서 리턴한다.
     *
     * @param format   편집 포맷
     * @param original 원본 문자열
     * @return 적용된 편집 포맷의 문자열
     */
    public static String stringWithFormat(String format, String original) {
        if (original == null || original.trim().length() <= 0) {
            return original;
        }

        StringBuilder tempBuffer = new StringBuilder();
        char ch = '\0';
        int count = 0;
        // Format codes: '9' copies the next source character, '4' skips one, '0' copies all the
        // rest, and anything else is a literal. "999-9999" with "1234567" gives "123-4567".
        // Running out of source at a '9' ends the output, so "99/99" with "123" gives "12/3".
        for (int i = 0; i < format.length(); i++) {
            ch = format.charAt(i);
            if (ch == '9') {
                if (count >= original.length())
                    break; // 현재 format의 길이가 실제 출력될 문자열의 길이보다 더 길면 아예 나머지 문자열은 잘라 버린다.
                tempBuffer.append(original.charAt(count));
                count++;
            } else if (ch == '4') {
                count++;
            } else if (ch == '0') {
                // 나머지 모두 삽입
                while (count < original.length()) {
                    tempBuffer.append(original.charAt(count));
                    count++;
                }
            } else {
                tempBuffer.append(ch);
            }
        }

        return tempBuffer.toString();
    }

    /**
     * 문자열 앞쪽의 0을 제거한다. 모두 0인 경우 대체 문자에 따라 "*", "0" 또는 빈 문자열을 반환한다.
     *
     * @param tempStr      원본 문자열
     * @param replaceValue 대체 문자
     * @return 적용 처리된 문자열
     */
    public static String zeroSupress(String tempStr, char replaceValue) {
        if (tempStr == null || tempStr.length() < 1) {
            return "";
        }

        tempStr = objtrim(tempStr);

        // Values with a point are only trimmed, so "000.5" stays "000.5".
        if (tempStr.contains(".") == true) {
            // 소수점이 있으면 그대로 반환
            return tempStr;
        }

        int i = 0;
        for (; i < tempStr.length() && tempStr.charAt(i) == '0'; i++) {
            // 앞쪽의 0 개수 계산
        }

        boolean isSpare = false;
        if (i == tempStr.length()) {
            // 모두 0인 경우
            isSpare = true;
        }

        // For all zeros, '0' gives "0", '*' gives "*", and ' ' or any other fill gives "".
        // Otherwise the leading zeros are cut, so "000123" gives "123".
        switch (replaceValue) {
            case '0':// 0일 경우
                if (isSpare) {
                    return "0";
                }
                break;

            case '*':
                if (isSpare) {
                    return "*";
                }
                break;

            case ' ':
                if (isSpare) {
                    return "";
                }
                break;

            default:
                break;
        }

        tempStr = objsubstring(tempStr, i);
        tempStr = objtrim(tempStr);

        return tempStr;
    }
}
