/*
 * A form text-input control: a layout (subView) paints the background image or color and the
 * border, and hosts a real EditText (subEditText) plus, for some color options, an overlay
 * (subDiffView) that paints formatted, colored text while the field is unfocused. Typed text flows
 * through twWatcher, which re-masks numeric data with a formatter chain and keeps m_strRawData and
 * m_strData in step, while setData and setOutput write the field from code and raise m_bSetOutput
 * so the watcher does not reformat their own writes. Keypad ownership is shared by all instances
 * through the static EDIT_KEYPAD, and hiding the keypad fires the change event. Password values
 * stay in m_strRawData only in encrypted form and are decrypted on read. The subView constructor
 * runs setProperties, which creates m_pEditText, so that must happen before any other call.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.formatter.AxCommaFormatter;
import axis.form.objects.formatter.AxEditFormatter;
import axis.form.objects.formatter.AxStrFormatter;
import axis.form.util.ObjectUtils;

import java.util.Timer;
import java.util.TimerTask;

public class axEdit extends axBaseObject {
   /**
    * The blink task toggles once per period, so one full blink-color/saved-color cycle takes twice
    * this value, 500 ms.
    */
   private static final int BLINK_PERIOD = 250;   // 배경색 깜빡임 주기(ms)
    Context m_pContext = null;
    AxisImageManager m_Imanager = null;
    String m_strNormalImage = null, m_strHighlightImage = null, m_strDisableImage = null;
    Drawable m_drawableNormal = null, m_drawableHighlight = null, m_drawableDisable = null;
    Paint m_paintBack = null;
    /**
     * Unformatted value; for password fields every edit and setData replace it with the output of
     * eventEncData, so read it through getData or lu_gettext, which decrypt.
     */
    String m_strRawData = "";
    String m_strData = "";    //포맷팅되어야 하는 데이터
    String m_strText = "";    //포맷팅이 되어 최종적으로 화면에 출력되는 텍스트

    /**
     * Snapshot of the text taken in beforeTextChanged; afterTextChanged compares against it to
     * detect real changes and resets it to "" when done.
     */
    String m_strTextBefore = "";
    /**
     * Kind 1 takes the formatter path in onTextChanged and both kinds 1 and 5 get a numeric
     * keyboard in setEditTextInsets.
     */
    int m_datakind;    //문자열, 숫자
    int m_length;    //최대 길이 지정
    int m_fontSize;    //폰트 크기
    long m_fontColor = 0;
    int m_padding = 0;
    /**
     * Set before writing initial data so that reaching m_length does not hide the keypad;
     * afterTextChanged clears it after every edit.
     */
    boolean m_bSkipEvent = false;
    /**
     * Armed by setData and lu_setdata; the next afterTextChanged with a real change fires
     * EV_CHANGE, hides the keypad and disarms it.
     */
    boolean m_bSendChangeEvent = false;
    /**
     * Layout units; setProperties converts it through convertToWidth into m_padding, which
     * centered drawing in subDiffView uses.
     */
    static int PADDING = 8;

    /**
     * True only while the runnable posted by setOutput calls setText, so onTextChanged returns at
     * once and does not re-mask text written from code.
     */
    boolean m_bSetOutput = false;
    /**
     * Raised by pushData so that setData skips arming m_bSendChangeEvent; setData lowers it again
     * on every call.
     */
    private boolean m_bSetPushData = false;
    boolean m_bComma = false;    //콤마 표시 flag
    boolean m_bPassword = false;    //패스워드 모드 flag
    boolean m_bProtected = false;    //입력 보호(편집 불가) flag
    boolean m_bUpper = false;    //대문자 flag
    /**
     * Trimmed copy of the property edit format; when non-empty, SetAxStrFormatter adds an
     * AxEditFormatter and onTextChanged handles single deletions and cursor placement through it.
     */
    String m_strEditformat = null;
    subEditText m_pEditText = null;
    subDiffView m_pDiffView = null;
    /**
     * hideKeypad and hideFocusKeypad act only when this holds the calling instance, so one edit
     * cannot close another edit's keypad.
     */
    static axEdit EDIT_KEYPAD;    //현재 키패드가 올라온 edit
    /**
     * -1 means none; setProperties sets 1 or 2 from attribute bits 0x400000 and 0x800000, and any
     * value above 0 lets eventEncData use the evente2eEncData result.
     */
    int m_nEncType = -1;
    /**
     * Records whether the last eventEncData stored the evente2eEncData result; getData re-encrypts
     * through that path when it is false and an encryption type is set.
     */
    private boolean m_bE2eEncrypted = false;

    // Color Option
    private Timer m_timerBlink = null;
    long m_nBlinkColor = 0;
    /**
     * Background color captured when blinking starts and written back when it stops.
     */
    int m_nSaveBackColor = 0;
    /**
     * Bits 0xff0 of the sub attribute; 0x40, 0x50, 0x60 or 0x70 create subDiffView, and any
     * non-zero value makes focus changes swap between the overlay and the live edit text.
     */
    int m_nColorOption = 0;    //입력 데이터 색변 옵션

    /**
     * Picks which of the three background drawables getDrawable reloads.
     */
    enum EditType {
        DEFAULT,
        HIGHLIGHT,
        DISABLE
    }

    /**
     * Set by the focus listener; onDraw gives it priority over the enabled state when choosing the
     * background image.
     */
    boolean m_bFocus = false;

    /**
     * The subView constructor calls setProperties, so m_pEditText and its listeners exist once
     * this constructor returns.
     */
    public axEdit(Context pContext, fmProperties.foLayoutProperties prop, Rect rectObject) {
        super(pContext, prop, rectObject);

        m_pContext = pContext;
        m_pView = new subView(pContext, prop, rectObject);
    }

    //********************Background
    class subView extends axBaseLayout {
        public subView(Context pContext, fmProperties.foLayoutProperties prop, Rect rectObject) {
            super(pContext, prop, rectObject);

            setProperties(prop);
        }

        /**
         * Reloads the image by the name field for the given type on every call; highlight and
         * disabled images fall back to the normal drawable when their file cannot be loaded.
         */
        private void getDrawable(EditType type, String imgHandle) {
            if (type == EditType.DEFAULT) {
                m_drawableNormal = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strNormalImage);
            } else if (type == EditType.HIGHLIGHT) {
                m_drawableHighlight = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strHighlightImage);
                if(m_drawableHighlight==null) m_drawableHighlight=m_drawableNormal;
            } else if (type == EditType.DISABLE) {
                m_drawableDisable = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strDisableImage);
                if(m_drawableDisable==null) m_drawableDisable=m_drawableNormal;
            }
        }

        @Override
        public void setEnable(boolean bEnable) {
            super.setEnable(bEnable);

            m_pEditText.setEnabled(bEnable);

            if( !m_bProtected ) {
                boolean security = (Boolean)axis.common.util.axStorage.getValue("SecurityKeypad", false);
                if( security && m_bPassword ){
                    // 보안 키패드를 쓰는 패스워드는 포커스 설정을 바꾸지 않는다.
                }
                else {
                    m_pEditText.setFocusable(bEnable);
                    m_pEditText.setFocusableInTouchMode(true);
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Images are used only when the normal image loaded; focus is checked before enabled
            // state, so a focused disabled field still shows the highlight image.
            if (m_drawableNormal != null && isVisible()) { //image background
                Drawable drawable = null;

                if ( m_bFocus ) {
                    getDrawable(EditType.HIGHLIGHT, m_strHighlightImage);
                    drawable = m_drawableHighlight;
                }
                else if ( isEnable() ) {
                    getDrawable(EditType.DEFAULT, m_strNormalImage);
                    drawable = m_drawableNormal;
                }
                else {
                    getDrawable(EditType.DISABLE, m_strDisableImage);
                    drawable = m_drawableDisable;
                }

                drawable.setBounds(0, 0, m_Rect.width(), m_Rect.height());
                // m_alpha is scaled from a 0-100 range to 0-255: 100 gives 255, 50 gives 127 after
                // truncation.
                drawable.setAlpha((int) (m_Prop.m_alpha * 2.55f));
                drawable.draw(canvas);
            } else {
                m_paintBack.setColor(m_pView.getBackARGB());
                canvas.drawRect(0, 0, m_Rect.width(), m_Rect.height(), m_paintBack);
            }
            
            // Border is drawn last so it sits over the image or color fill.
            DrawBDLine(canvas);
        }

        public void setFocus() {
            // Handler() binds to the calling thread's looper; focus is requested 50 ms later on
            // that thread, not within the current call.
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    m_pEditText.requestFocus();
                }
            };
            handler.sendEmptyMessageDelayed(1, 50);
        }

        public void showKeypad() {

            // Ownership is recorded at once, before the delayed showSoftInput runs, so a
            // hideKeypad in the meantime still recognizes this edit.
            EDIT_KEYPAD = (axEdit) m_pSelf;

            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    InputMethodManager inputManager = (InputMethodManager) getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(m_pEditText, 0);
                }
            };
            handler.sendEmptyMessageDelayed(1, 50);
        }

        /**
         * Only hides the soft input; unlike hideKeypad it fires no event and leaves focus and
         * EDIT_KEYPAD alone, which the focus-loss listener handles itself.
         */
        public boolean hideFocusKeypad() {
            if (EDIT_KEYPAD != m_pSelf) return false;    //not focused editbox
            InputMethodManager inputManager = (InputMethodManager) getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(m_pEditText.getWindowToken(), 0);
            }
            return true;
        }

        public boolean hideKeypad() {

            // not focused editbox
            if (EDIT_KEYPAD != m_pSelf) {
                return false;
            }

            // Exactly one EV_CHANGE results either way: fired here when the edit already lost
            // focus, or fired by the focus listener when clearFocus makes it lose focus.
            if( !m_pEditText.hasFocus() ){
                // Cleared before the event so the next afterTextChanged comparison does not match
                // stale text.
                m_strTextBefore = "";
                ObjectUtils.eventCall(m_pSelf, AxisForm.EV_CHANGE);
            }
            else {
                m_pEditText.clearFocus();
            }

            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(m_pEditText.getWindowToken(), 0);
            // The focus listener also nulls this on the clearFocus path; setting it here covers
            // the no-focus path.
            EDIT_KEYPAD = null;
            return true;
        }

        @Override
        public void setProperties(fmProperties.foLayoutProperties prop) {
            super.setProperties(prop);    //set super class

            // Layout-wide default insets for edits, replaced by the object's own inset when it has
            // one.
            m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axEdit);
            if (getRectInset() != null) m_RectInsets = getRectInset();
            setFocusable(true);
            setFocusableInTouchMode(true);

            if (m_Imanager == null) m_Imanager = new AxisImageManager();

            if( m_pEditText == null ){
                m_pEditText = new subEditText(getContext());
                m_pEditText.setBackgroundColor(0);
                m_pEditText.setSelected(false);
                m_pEditText.setFocusable(true);
                m_pEditText.setFocusableInTouchMode(true);

                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
                    m_pEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_AUTO);
                }

                // hideKeypad returns true only when this edit owns the keypad, so these keys are
                // consumed only then and otherwise reach the default handling.
                m_pEditText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean ret = false;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER:
                            case KeyEvent.KEYCODE_ESCAPE:
                            case KeyEvent.KEYCODE_BACK:
                            case KeyEvent.KEYCODE_CALL:
                            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                                ret = hideKeypad();
                                break;
                        }
                        return ret;
                    }
                });
                this.addView(m_pEditText);
            }

            // Masking keeps bits 4 to 11; for example a sub attribute of 0x1253 gives 0x1253 &
            // 0xff0 = 0x250.
            m_nColorOption = (int) (m_Prop.m_subAttribute & 0xff0);

            if (m_nColorOption == 0x50 || m_nColorOption == 0x40 || m_nColorOption == 0x60 || m_nColorOption == 0x70) {
                if (m_pDiffView == null) {
                    m_pDiffView = new subDiffView(getContext());    //invisible view for color different of input data
                    this.addView(m_pDiffView);
                }
            }

            this.setBackgroundColor(0);

            float tmp = AxisLayout.sharedLayout().convertToWidth(PADDING);
            m_padding = (int) tmp;

            if (m_paintBack == null) m_paintBack = new Paint();

            m_datakind = prop.m_kind;    //문자열, 숫자
            m_length = prop.m_length;

            // 암호화 방식
            if ((prop.m_attribute & 0x400000L) == 0x400000L) m_nEncType = 1;
            else if ((prop.m_attribute & 0x800000L) == 0x800000L) m_nEncType = 2;
            else m_nEncType = -1;

            m_strEditformat = null;
            m_strEditformat = prop.m_editFormat;

            if (m_strEditformat != null) m_strEditformat = m_strEditformat.trim();    //Trim this

            m_strData = null;
            m_strData = prop.m_data;
            // Whitespace-only data is treated as empty, and the raw value starts as a copy of the
            // data.
            if (m_strData != null) {
                if (m_strData.trim().length() <= 0) m_strData = null;
            }
            if (m_strData == null) m_strData = "";
            m_strRawData = m_strData;

            if (prop.m_hint != null && prop.m_hint.length() > 0) {
                m_pEditText.setHint(getTranslate(m_pContext, prop.m_hint));
                // Hinted fields are single-line with end ellipsis so a long hint does not wrap.
                m_pEditText.setSingleLine(true);
                m_pEditText.setEllipsize(TextUtils.TruncateAt.END);
                if (prop.m_hTextColor != 0) {
                    m_pEditText.setHintTextColor((int) AxisColor.getColor(prop.m_hTextColor));
                }
            }

            //이미지 백그라운드
            if (prop.m_backImage != null && prop.m_backImage.trim().length() > 4) {
                m_strNormalImage = prop.m_backImage.trim();    //Trim this
                if (m_strNormalImage.contains(".9.png") && m_strNormalImage.length() > 6) {
                    m_strHighlightImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 6);
                    m_strHighlightImage += "_dn.9.png";
                    m_strDisableImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 6);
                    m_strDisableImage += "_ds.9.png";
                } else {
                    m_strHighlightImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 4);
                    m_strHighlightImage += "_dn.png";
                    m_strDisableImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 4);
                    m_strDisableImage += "_ds.png";
                }
            }

            // onDraw uses images only when this normal drawable is non-null, so loading it here
            // decides image versus color background.
            if (m_strNormalImage != null) getDrawable(EditType.DEFAULT, m_strNormalImage);

            //font
            m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
            // Size is already in pixels, so COMPLEX_UNIT_PX avoids a second scaling.
            m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_fontSize);

            //font color
            m_fontColor = (int) prop.m_textColor;
            m_bComma = (prop.m_attribute & 0x1L) == 0x1L;  //콤마 표시 flag
            m_bPassword = (prop.m_attribute & 0x2L) == 0x2L; //패스워드 모드 flag
            m_bProtected = (prop.m_attribute & 0x8L) == 0x8L; //입력 보호 flag
            m_bUpper = (prop.m_attribute & 0x800L) == 0x800L; //대문자 flag

            //대문자
            if (m_bUpper) {
                // This replaces any filters already on the edit text with the single all-caps
                // filter.
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.AllCaps();
                m_pEditText.setFilters(FilterArray);
            }

            // Also sets a text or numeric input type; it runs before the password block so the
            // password input type set there wins.
            setEditTextInsets();

            Typeface tf = AxisFont.getInstance().getFont(prop.m_fontName, prop.m_fontStyle, 0);
            m_pEditText.setTypeface(tf);
            // Fake bold is painted only when style 3 is requested and the loaded typeface reports
            // it is not bold.
            if(prop.m_fontStyle == 3 && !tf.isBold()) {
                TextPaint tp = m_pEditText.getPaint();
                tp.setFakeBoldText(true);
            }
            m_pEditText.setTextColor((int) AxisColor.getColor(m_fontColor, m_Prop.m_alpha));

            if (m_strData != null) {
                if (m_strData.trim().length() > 0) {
                    // Initial data is written with m_bSkipEvent raised so a value of full length
                    // does not hide the keypad during setup.
                    m_bSkipEvent = true;
                    setOutput(m_strData);
                }
            }

            if (m_bPassword) {
                PasswordTransformationMethod passwordMethod = new PasswordTransformationMethod();
                m_pEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                m_pEditText.setTransformationMethod(passwordMethod);

                boolean security = (Boolean)axis.common.util.axStorage.getValue("SecurityKeypad", false);
                // With the secure keypad setting on, the field cannot take focus and a click sends
                // the secure keypad event instead.
                if( security ){
                    m_pEditText.setFocusable(false);
                    m_pEditText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            eventSecKeypad();
                        }
                    });
                }
            }

            // Protected or disabled fields cannot take focus, so the user cannot type into them.
            if(m_bProtected || !isEnable() ){
                m_pEditText.setFocusable(false);
            }

            // Returning true for these actions hides the keypad, which also fires EV_CHANGE,
            // instead of letting the IME run its default action.
            m_pEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    boolean processed = false;

                    if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                            || actionId == EditorInfo.IME_ACTION_NEXT
                            || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && actionId == KeyEvent.KEYCODE_ENTER)) {

                        // Done. Hide the Keypad.
                        hideKeypad();
                        processed = true;
                    }
                    return processed;
                }
            });

            // Gaining focus claims the keypad, hides the hint, hides the overlay so the raw edit
            // text shows, and fires EV_CLICK and EV_KEYBOARD(1, 0); losing focus undoes each of
            // these and fires EV_CHANGE and EV_KEYBOARD(0, 0).
            m_pEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    try {
                        if( hasFocus ){
                            EDIT_KEYPAD = (axEdit)m_pSelf;
                            if( ObjectUtils.isStringExist( m_Prop.m_hint ) ) {
                                // 포커스 중에는 힌트를 숨긴다.
                                m_pEditText.setHint("");
                            }

                            m_bFocus = true;

                            if( m_nColorOption > 0 ){
                                if(m_pDiffView != null ) m_pDiffView.setVisibility(View.INVISIBLE);
                                // Focus resets the text color to the property color, since color
                                // options may color the text by value.
                                setTextColor(m_Prop.m_textColor);
                            }
                            ObjectUtils.eventCall(m_pSelf, AxisForm.EV_CLICK);
                            ObjectUtils.eventCallWithArguments(m_pSelf, AxisForm.EV_KEYBOARD, 1, 0);
                        }
                        else {
                            hideFocusKeypad();
                            EDIT_KEYPAD = null;
                            if( ObjectUtils.isStringExist( m_Prop.m_hint ) ) {
                                // 포커스가 빠지면 힌트를 되돌린다.
                                m_pEditText.setHint(m_Prop.m_hint);
                            }

                            m_bFocus = false;

                            if( m_nColorOption > 0 ){
                                if(m_pDiffView != null ) m_pDiffView.setVisibility(View.VISIBLE);
                                // Re-running setOutput on the current text recomputes m_strText,
                                // which the now-visible overlay draws.
                                m_strText = null;
                                m_strText=m_pEditText.getText().toString();
                                setOutput( m_strText );
                            }

                            ((subView)m_pView).postInvalidate();


                            // Cleared before EV_CHANGE so the next edit compares against empty
                            // text.
                            m_strTextBefore = "";
                            ObjectUtils.eventCall(m_pSelf, AxisForm.EV_CHANGE);
                            ObjectUtils.eventCallWithArguments(m_pSelf, AxisForm.EV_KEYBOARD, 0, 0);
                        }
                    }
                    catch( NullPointerException ex ){

                    }
                }
            });

            m_pEditText.addTextChangedListener(twWatcher);

            // Sizes the edit text and overlay to the current frame.
            this.setRect(m_Rect);
        }

        @Override
        public void setRect(Rect Frame) {
            super.setRect(Frame);
            // The edit text and overlay both fill the frame from the top-left; the overlay was
            // added after the edit text, so it paints over it.
            FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(Frame.width(), Frame.height(), Gravity.TOP | Gravity.LEFT);
            m_pEditText.setLayoutParams(lay);
            if (m_pDiffView != null) m_pDiffView.setLayoutParams(lay);
        }
    }

    /**
     * For each edit Android calls beforeTextChanged, then onTextChanged, then afterTextChanged;
     * the snapshot from the first is shared by the other two.
     */
    TextWatcher twWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (m_pEditText == null || m_pEditText.getText() == null) {
                m_bSendChangeEvent = false;
                return;
            }

            // Unchanged text, including a setText that writes the same value, fires no event and
            // disarms m_bSendChangeEvent.
            if (m_strTextBefore.equals(s.toString())) {
                m_bSendChangeEvent = false;
                return;
            }

            // Change following setData or lu_setdata: fire EV_CHANGE without waiting, then hide
            // the keypad.
            if (m_bSendChangeEvent) {
                m_strTextBefore = "";
                ObjectUtils.eventCallNoWait(m_pSelf, AxisForm.EV_CHANGE);
                hideKeypad();
                m_bSendChangeEvent = false;
            } else if (m_length > 0 && m_length == s.length()) {
                if (m_bSkipEvent == false) {
                    hideKeypad();
                }
            }
            else {
                // 내용이 실제로 바뀐 경우에만 이벤트를 보낸다.
                if(m_strTextBefore == null || s == null || !m_strTextBefore.equals(s.toString())){
                    ObjectUtils.eventCallNoWait(m_pSelf, AxisForm.EV_CHARCHANGE);
                }
            }
            // Reset after every handled change so a stale snapshot never matches the next edit.
            m_strTextBefore = "";
            m_bSkipEvent = false;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            m_strTextBefore = null;
            m_strTextBefore = s.toString();
        }

        // Keeps m_strRawData and m_strData in step with what the user typed and rewrites the field
        // when formatting changes it.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String curText = s.toString();

            //setOutput()에서 값을 바꾸는 경우는 EditText를 수정하지 않는다.
            if (m_bSetOutput) return;
            // Numeric path: strip the format, normalize zeros, enforce length, then re-mask.
            if (m_datakind == 1) {
                String strPosTarget = curText.toString();
                AxStrFormatter formatter = SetAxStrFormatter();

                // 한 글자가 지워진 경우 포맷 문자 대신 실제 문자를 지운다.
                if (m_strEditformat != null && m_strEditformat.length() > 0) {
                    AxEditFormatter editFormatter = (AxEditFormatter) formatter;
                    // A single-character deletion (before 1, count 0) goes through
                    // removeCharacterOnEditText with the previous text and position so deleting
                    // over a format character removes a real character.
                    if (before == 1 && count == 0) {
                        String zeroRemovedString = editFormatter.removeCharacterOnEditText(m_strEditformat, m_strTextBefore, start);
                        if(zeroRemovedString!=null)strPosTarget = zeroRemovedString;
                    }
                }

                String preStripRemovedStr = formatter.RemoveFormat(strPosTarget);
                // Stripping before ZeroIntialize lets leading zeros be judged on digits alone.
                String Result = ZeroIntialize(preStripRemovedStr, m_strTextBefore); //zero init first

                // Over-long input falls back to the previous value: with m_length 5, a stripped
                // "123456" is replaced by the stripped snapshot.
                if (Result.length() > m_length) {
                    Result = formatter.RemoveFormat(m_strTextBefore);//restore the before string
                }

                String masked = formatter.MaskingFormat(Result);

                m_strRawData = Result; //store raw data
                m_strData = masked; //store masking data

                // setText re-enters this method with curText equal to the mask, so the second pass
                // skips setText and the recursion stops there.
                if (curText == null || curText.trim().length() <= 0
                        || masked == null || masked.trim().length() < 0 || curText.equals(masked)) {
                    //no need to SetText.
                } else {
                    m_pEditText.setText(masked);
                    Editable editable = m_pEditText.getEditableText();
                    // The cursor goes just before the non-zero part of the format: format "000 kg"
                    // gives "kg", and in text "12 kg" (length 5) the cursor lands at 5 - 2 = 3;
                    // text without it puts the cursor at 0.
                    if( m_strEditformat != null && m_strEditformat.length() > 0 && m_strEditformat.contains("0") ){
                        String sBlank = m_strEditformat.replace("0", "").trim();
                        if( editable.toString().contains(sBlank) ){
                            int nPositionBlank = editable.length() - sBlank.length();
                            if( nPositionBlank < 0 ) nPositionBlank = editable.length();
                            m_pEditText.setSelection(nPositionBlank);
                        }
                        else
                            m_pEditText.setSelection(0);
                    }
                    else
                        m_pEditText.setSelection(editable.length()); // Set cursor to last character
                }
            } else {
                //값을 다시 세팅하는 경우에도 이 함수가 호출되므로, 사용자 입력이 아닌 경우(문자열이 동일한 경우)는 여기서 거른다.
                if (m_strData != null && !m_strData.equals(curText)) {
                    if (curText.length() <= m_length) {
                        m_strData = curText;
                        m_strRawData = curText;
                    } else {
                        m_strRawData = m_strData;
                        m_pEditText.setText(m_strData);
                    }
                }
            }

            // Read back after any setText above so m_strText matches what is on screen.
            m_strText = null;
            m_strText = m_pEditText.getText().toString();
            if (m_pDiffView != null) m_pDiffView.invalidate();
            // Each password edit leaves m_strRawData encrypted; when the text equals the snapshot,
            // the plain current text is taken as the value to encrypt.
            if (m_bPassword && m_strRawData.length() > 0 && m_strText.equals(curText)) {
                if(m_strTextBefore.equals(curText.toString()))m_strRawData=curText;

                eventEncData(m_strRawData, m_nEncType);
            }
        }
    };

    /**
     * Only border style 5 draws a frame; lines run along x = width - 1 and y = height - 1 so the
     * right and bottom edges stay inside the view.
     */
    final void DrawBDLine(Canvas canvas) {
        if (m_Prop.m_border == 5) {
            // m_paintBack is shared with the background fills, so its color and width are set
            // again before every use.
            m_paintBack.setStrokeWidth(m_Prop.m_lineThick);
            m_paintBack.setColor((int) AxisColor.getColor(m_Prop.m_hPaintColor, m_Prop.m_alpha));
            int x2 = m_Rect.width() - 1;
            int y2 = m_Rect.height() - 1;

            canvas.drawLine(0, 0, x2, 0, m_paintBack);
            canvas.drawLine(x2, 0, x2, y2, m_paintBack);
            canvas.drawLine(x2, y2, 0, y2, m_paintBack);
            canvas.drawLine(0, y2, 0, 0, m_paintBack);
        }
    }

    /**
     * Paints m_strText over a fill of the back color, which covers the edit text beneath, using a
     * color that ObjectUtils.getOutputColor picks from m_strData.
     */
    class subDiffView extends View {
        private Paint m_paintText = null;
        private Rect m_rectDraw = null;

        public subDiffView(Context context) {
            super(context);
            m_paintText = new Paint();
            m_paintText.setTypeface(AxisFont.getInstance().getFont(m_Prop.m_fontName, m_Prop.m_fontStyle, 0));
            // Sized once from m_Rect at construction; later setRect calls do not resize this
            // rectangle.
            m_rectDraw = new Rect(0, 0, m_Rect.width(), m_Rect.height());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Text size follows the edit text on every draw, so refresh changes both.
            m_paintText.setTextSize(m_pEditText.getTextSize());    //font

            // With empty data nothing is painted and the edit text beneath stays visible.
            if (m_strData != null && m_strData.length() >= 1) {

                m_paintText.setColor((int) AxisColor.getColor(ObjectUtils.getOutputColor(m_strData, m_Prop), m_Prop.m_alpha));

                //Calculate a width of the text
                float textWidth = ObjectUtils.getTextWidth(m_strText, m_paintText);
                float signWidth = ObjectUtils.getSignWidth(getContext(), m_strData, m_fontSize, m_Prop.m_sdHome);
                m_paintBack.setColor(m_pView.getBackARGB());
                canvas.drawRect(m_rectDraw, m_paintBack);

                //sign assign
                ObjectUtils.drawSignWithInset(getContext(), canvas, m_strData, m_strText, true, m_paintText, m_rectDraw,
                        m_RectInsets, m_fontSize, m_Prop);

                switch (m_Prop.m_dataAlignment) {
                    //가운데 정렬이 지정된 경우
                    case 0: {
                        float left = 0;
                        // Right edge for centered text: with width 200, sign 10, text 60 and
                        // padding 8 it is (200 + 10 + 60 + 8) / 2 = 139, and the text is
                        // right-aligned there.
                        float right = ((float) this.getWidth() + signWidth + textWidth + m_padding) / 2f;
                        float padding = 0;
                        ObjectUtils.drawText(canvas, m_paintText, m_strText, left, 0, right, (float) this.getHeight(),
                                padding, 2,  // 계산한 오른쪽 끝에 맞춰 오른쪽 정렬로 그려 가운데에 놓는다.
                                m_Prop.m_fontStyle, true);
                    }
                    break;
                    //왼쪽 정렬이 지정된 경우
                    case 1: {
                        // Left alignment starts after the sign width so the text does not overlap
                        // the sign.
                        ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, signWidth, 0,
                                (float) this.getWidth() - signWidth, (float) this.getHeight(),
                                m_RectInsets, m_Prop.m_dataAlignment, m_Prop.m_fontStyle, true);
                    }
                    break;
                    //오른쪽 정렬이 지정된 경우
                    case 2:
                        ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, 0, 0,
                                (float) this.getWidth(), (float) this.getHeight(),
                                m_RectInsets, m_Prop.m_dataAlignment,
                                m_Prop.m_fontStyle, true);
                        break;
                }
                // Redrawn because the fill above covered the border painted by subView.
                DrawBDLine(canvas);
            }
        }
    }

    class subEditText extends EditText {
        public subEditText(Context context) {
            super(context);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // Back released before the IME sees it hides this edit's keypad; returning false still
            // lets normal back handling run.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                hideKeypad();
                return false;
            } else {
                return super.onKeyPreIme(keyCode, event);
            }
        }
    }

    //********************Implement the IFormObjects Interface
    // 배경 이미지를 바꾼다. 눌림(_dn), 비활성(_ds) 이미지 이름도 함께 정한다.
    public void lu_setimage(String strFileName) {
        // The image stays unchanged when the new file cannot be loaded; otherwise the highlight
        // and disabled names are derived by the same suffix rule as setProperties.
        if (strFileName != null) {
            Drawable drawable = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strFileName.trim());    //Trim the target
            if (drawable == null) return;
            m_drawableNormal = drawable;

            m_strNormalImage = null;
            m_strNormalImage = strFileName.trim();

            if (m_strNormalImage.contains(".9.png") && m_strNormalImage.length() > 6) {
                m_strHighlightImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 6);
                m_strHighlightImage += "_dn.9.png";
                m_strDisableImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 6);
                m_strDisableImage += "_ds.9.png";
            } else {
                m_strHighlightImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 4);
                m_strHighlightImage += "_dn.png";
                m_strDisableImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 4);
                m_strDisableImage += "_ds.png";
            }

            ((subView) m_pView).postInvalidate();
        }
    }

    // 폰트 크기를 다시 계산하고 내용을 다시 출력한다.
    public void lu_refresh() {
        refresh();
    }

    // 에디트의 데이터를 지운다.
    public void lu_clear() {
        clear();
    }

    // 에디트의 포커스를 지운다.
    public void lu_clearFocus() {
        hideKeypad();
    }

    // 텍스트 여백을 지정한다.
    public void lu_setInsets(int iTop, int iLeft, int iBottom, int iRight) {
        // Arguments come as top, left, bottom, right and are reordered into Rect(left, top, right,
        // bottom) before layout conversion.
        m_RectInsets = null;
        m_RectInsets = AxisLayout.sharedLayout().convertToRect(new Rect(iLeft, iTop, iRight, iBottom));
        setEditTextInsets();

        if (m_pDiffView != null) {
            m_pDiffView.postInvalidate();
        }
    }

    /**
     * Applies insets as padding, maps alignment 0, 1, 2 to center, left, right (any other value
     * leaves only vertical centering), and picks a numeric input type for kinds 1 and 5.
     */
    final void setEditTextInsets() {
        m_pEditText.setPadding(m_RectInsets.left, m_RectInsets.top, m_RectInsets.right, m_RectInsets.bottom);

        int aling = 0;
        switch (m_Prop.m_dataAlignment) {    //정렬이 지정된 경우
            case 1:
                aling = Gravity.LEFT;
                break;
            case 0:
                aling = Gravity.CENTER;
                break;
            case 2:
                aling = Gravity.RIGHT;
                break;
        }

        if (m_datakind == 1 || m_datakind == 5) {
            m_pEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            m_pEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        m_pEditText.setGravity(Gravity.CENTER_VERTICAL | aling);
    }

    // 현재 배경 이미지의 파일명
    public String lu_getimage() {
        return m_strNormalImage;
    }

    // 텍스트 색상을 얻는다.
    public long lu_gettextColor() {
        return getTextColor();
    }

    // 텍스트 색상을 바꾼다.
    public void lu_settextColor(long cColor) {
        setTextColor(cColor);
    }

    // 배경 색상을 바꾼다.
    public void lu_setbackgroundColor(long cColor) {
        setBackColor(cColor);    //background color
    }

    // 에디트의 데이터를 얻는다.
    public String lu_getdata() {
        return getData();
    }

    // 에디트의 데이터를 설정한다.
    public void lu_setdata(String strData) {
        // Arms the change event so the resulting text change fires EV_CHANGE and hides the keypad.
        m_bSendChangeEvent = true;
        setData(strData, true);
    }

    public String lu_gettext() {
        // Password fields return decrypted raw data without format removal; other fields return
        // the displayed formatted text.
        if (m_bPassword)return eventDecData(m_strRawData);
        else return m_strText;
    }

    // 활성 여부를 얻는다.
    public boolean lu_getenable() {
        return isEnable();
    }

    // 활성 / 비활성을 설정한다.
    public void lu_setenable(boolean bEnable) {
        setEnable(bEnable);
    }

    // 보이기/감추기를 설정한다.
    public void lu_setvisible(boolean bVisible) {
        setVisible(bVisible);
    }

    // 배경 색상을 얻는다.
    public long lu_getbackgroundColor() {
        return getBackColor();
    }

    // 보이기/감추기 상태를 얻는다.
    public boolean lu_getvisible() {
        return isVisible();
    }

    // 포커스를 설정하고 키패드를 올린다.
    public void lu_setFocus() {
        // Focus request and keypad show are both delayed 50 ms by subView.
        setFocus();
        showKeypad();
    }
    //********************main method
    @Override
    public void clear() {
        m_strData = null;
        m_strData = "";
        m_strRawData = null;
        m_strRawData = "";
        setOutput(m_strData);

        if (m_pView != null) {
            ((subView) m_pView).post(new Runnable() {
                public void run() {
                    if (m_pView == null) return;
                    hideKeypad();
                }
            });
        }
    }

    /**
     * 함수이름            :setData
     * 함수기능            :Reset the edit control's data
     * 파라메터            :strData - the data string
     * bDraw - draw the edit control or not
     * 함수 리턴값           :none
     */
    @Override
    public void setData(String strData, boolean bDraw) {
        // Data from code arms the change event unless it came through pushData, which raises
        // m_bSetPushData for one call.
        if (!m_bSetPushData && m_bSendChangeEvent == false) {
            m_bSendChangeEvent = true;
        }
        m_bSetPushData = false;
        // Longer strings are cut to m_length: "123456" with m_length 4 becomes "1234".
        if (strData != null && strData.length() > m_length) strData = strData.substring(0, m_length);

        // A null value or a freed view stops here, after the flags are already updated.
        if (m_pView == null || strData == null) return;

        m_strData = null;
        m_strData = strData;

        m_strRawData = null;
        m_strRawData = m_strData;

        if (bDraw) {
            if (m_bPassword) {
                // 데이터 길이가 m_length와 같을 때 skip event를 해제한다.
                if (m_strRawData.trim().length() == m_length) m_bSkipEvent = false;
            }
            setOutput(m_strData);
            if (m_pEditText != null) {
                // The cursor moves to the end on the edit text's queue, after the setText posted
                // by setOutput.
                m_pEditText.post(new Runnable() {
                    public void run() {
                        if (m_pView == null) return;    //already closed

                        // 커서를 끝으로 옮긴다.
                        if (m_pEditText != null && m_strData != null && m_strData.trim().length() > 0 &&
                                m_pEditText.getText().length() > 0) {
                            m_pEditText.setSelection(m_pEditText.getText().length());
                        }

                        if (m_pDiffView != null) m_pDiffView.invalidate();
                    }
                });
            }
        }

        // The stored password value is replaced by its encrypted form right after being set.
        if (m_bPassword && m_strRawData.length() > 0) {
            eventEncData(m_strRawData, m_nEncType);
        }
        // Runs every time, so setting data on the edit that owns the keypad also fires EV_CHANGE
        // through hideKeypad.
        hideKeypad();
    }

    /**
     * 함수이름            :pushData
     * 함수기능            :data를 설정한다(exceptional treatment)
     * 파라메터            :strData - 데이터 문자열
     * 함수 리턴값           :없음
     */
    @Override
    public void pushData(String strData) {
        // Same as setData with drawing, but without arming m_bSendChangeEvent.
        m_bSetPushData = true;
        setData(strData, true);
    }

    /**
    * 함수이름		:setOutput
    * 함수기능		:Keep and draw data name
    * 파라메터		:strName - 데이터 명
    * 함수 리턴값		: None
    */
    final void setOutput(String strName) {
        // m_strText is computed at once, while the EditText is written later on its queue.
        if (strName == null) return;
        m_strText = null;
        m_strText = ObjectUtils.setOutput(strName, m_Prop);

        if (m_pEditText != null) {
            m_pEditText.post(new Runnable() {
                public void run() {
                    m_bSetOutput = true;    //이쪽에서 수정이 일어나는 경우는 TextWatcher에서 EditText를 수정하지 않는다.
                    if (m_pEditText == null) return;
                    // With a color option on a non-password field, the EditText gets the
                    // unformatted m_strData and the overlay draws the formatted m_strText.
                    if (m_nColorOption > 0 && !m_bPassword)
                        m_pEditText.setText(m_strData);
                    else
                        m_pEditText.setText(m_strText);
                    m_bSetOutput = false;    //복귀
                    if (m_pDiffView != null)
                        m_pDiffView.invalidate();
                }
            });
        }
    }

    @Override
    public void setFocus() {
        if (m_pView != null) ((subView) m_pView).setFocus();
    }

    public void showKeypad() {
        if (m_pView != null) ((subView) m_pView).showKeypad();
    }

    public void hideKeypad() {
        if (m_pView != null) ((subView) m_pView).hideKeypad();
    }

    @Override
    public void refresh() {
        // Recomputes pixel size from points, then rewrites the text so the overlay redraws at the
        // new size.
        m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
        m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_fontSize);
        setOutput(m_strData);
    }

    @Override
    public String getData() {
        // Decrypts the stored value; when the end-to-end path was not used but an encryption type
        // is set, the plaintext is encrypted again through eventEncData, updating the stored
        // value, and decrypted once more.
        if (m_bPassword) {

            String op = eventDecData(m_strRawData);

            if (!m_bE2eEncrypted && m_nEncType > 0) {
                //if eventDecData not called evente2eEncData
                eventEncData(op, m_nEncType);
                op = eventDecData(m_strRawData);
            }

            // Non-numeric kinds strip formatting on return; kind 1 returns the value as decrypted.
            if (m_datakind != 1) {
                return SetAxStrFormatter().RemoveFormat(op);
            } else return op;
        } else {
            // For non-password, non-numeric data the stripped value also replaces m_strRawData.
            if (m_datakind != 1) {
                m_strRawData = SetAxStrFormatter().RemoveFormat(m_strRawData);
            }
            return m_strRawData;
        }
    }

    @Override
    public long getTextColor() {
        if (m_pView == null) return 0;
        return m_fontColor;
    }

    @Override
    public String getData(int nLen) {

        if (m_bPassword) {
            String op = eventDecData(m_strRawData);

            if (!m_bE2eEncrypted && m_nEncType > 0) {
                //if eventDecData not called evente2eEncData
                eventEncData(op, m_nEncType);
                op = eventDecData(m_strRawData);
            }

            if (m_datakind != 1) {
                op = SetAxStrFormatter().RemoveFormat(op);
            }

            if (m_datakind == 1)
                return ObjectUtils.convertStringToNString(op, nLen, false, "0");
            else
                return ObjectUtils.convertStringToNString(op, nLen, true);
        } else {
            if (m_datakind != 1) {
                m_strRawData = SetAxStrFormatter().RemoveFormat(m_strRawData);
            }
            // A negative length returns the raw value unchanged, but only for non-password fields.
            if (nLen < 0)
                return m_strRawData;
            else {
                if (m_datakind == 1)
                    return ObjectUtils.convertStringToNString(m_strRawData, nLen, false, "0");
                else
                    return ObjectUtils.convertStringToNString(m_strRawData, nLen, true);
            }
        }
    }

    /**
     * Builds a new chain on each call: plain string formatter, wrapped by the comma formatter when
     * m_bComma is set, then by the edit formatter outermost when a format exists.
     */
    final AxStrFormatter SetAxStrFormatter() {
        AxStrFormatter formatter = new AxStrFormatter();
        if (m_bComma) {
            formatter = new AxCommaFormatter(formatter);
        }
        if (m_strEditformat != null && m_strEditformat.length() > 0) {
            formatter = new AxEditFormatter(formatter, m_strEditformat);
        }
        return formatter;
    }

    /**
     * "0", "00"은 "0"으로 만들고, 이전 값이 0으로 시작하면 앞쪽의 0을 지운다.
     */
    final String ZeroIntialize(String dstText, String compareText) {
        String dst = dstText;
        if (dstText.equals("0") || dstText.equals("00")) {
            dst = "0";
        } else if (compareText.length() > 0 && compareText.charAt(0) == '0' && dstText.length() > 1) {
            int i = 0;
            while (i < dstText.length()) {
                if (dstText.charAt(i) != '0') break;
                i++;
            }
            dst = dstText.substring(i, dstText.length());
        }
        return dst;
    }

    @Override
    public void free() {
        hideKeypad();
        m_paintBack = null;
        m_strData = null;
        m_strTextBefore = null;
        m_strEditformat = null;
        if (m_Imanager != null) {
            m_Imanager.release();
            m_Imanager = null;
        }
        m_drawableNormal = null;
        m_drawableHighlight = null;
        m_drawableDisable = null;
        if (m_timerBlink != null) {
            m_timerBlink.cancel();
            m_timerBlink = null;
        }
        super.free();
    }

    @Override
    public void setTextColor(long cColor) {
        // Ignored once the view is gone; the color is stored and applied with the property alpha.
        if (m_pView == null) return;
        m_fontColor = cColor;
        m_pEditText.setTextColor((int) AxisColor.getColor(m_fontColor, m_Prop.m_alpha));    //text color
    }

    // 보안 키패드 호출 이벤트
    final void eventSecKeypad() {
        // Sent from the click listener that password fields get while the secure keypad setting is
        // on.
        Message msg = new Message();
        msg.what = 138;
        OnObjectEvent(msg, this);
    }

    // Initial data from the properties is encrypted once the listener that encrypts it is set.
    @Override
    public void setOnObjectEventListener(OnObjectEventListener listener) {
        super.setOnObjectEventListener(listener);
        if (listener != null && m_bPassword && m_strRawData.length() > 0) eventEncData(m_strRawData, m_nEncType);
    }

    public void eventEncData(String data, int encMode) {
        // The end-to-end result is used only when it is non-null and encMode is above 0; otherwise
        // the plaintext goes to eventEncData(String), and either result replaces m_strRawData.
        String ee2Enc = evente2eEncData(data, encMode);
        if (ee2Enc != null && encMode > 0) {
            m_bE2eEncrypted = true;
            m_strRawData = eventEncData(ee2Enc);
        } else {
            m_bE2eEncrypted = false;
            m_strRawData = eventEncData(data);
        }
    }

    // Turn on/off the simple blinking of the background color
    public void lu_blink(boolean boolOnOff, long blinkColor) {
        // The task runs on the Timer thread, starting at once: the first tick writes the saved
        // color, the next writes the blink color, alternating every BLINK_PERIOD.
        if (boolOnOff) { // Turn on

            // A second start is ignored, so the saved color is not overwritten with a blink color.
            if (m_timerBlink != null) return;
            m_nBlinkColor = blinkColor;
            m_nSaveBackColor = (int) getBackColor();

            m_timerBlink = new Timer();
            m_timerBlink.schedule(new TimerTask() {
                private boolean m_bBlinkOn = false;

                @Override
                public void run() {
                    // Toggle background color between blink color and saved color
                    if (m_bBlinkOn) {
                        setBackColor(m_nBlinkColor);
                        m_bBlinkOn = false;
                    } else {
                        setBackColor(m_nSaveBackColor);

                        m_bBlinkOn = true;
                    }
                }
            }, 0, BLINK_PERIOD);
        } else { // Turn off
            // Stopping when not blinking does nothing; otherwise the saved color is restored after
            // the timer is cancelled.
            if (m_timerBlink == null) return;

            m_timerBlink.cancel();
            m_timerBlink = null;

            setBackColor(m_nSaveBackColor);
        }

    }
}
