/*
 * Names the string keys for saved settings: group names, a file name, and item keys for login,
 * home, web view, order, user info, alarm, notice, setting, consume and chart values. All are
 * constants with no behavior. Only the string value, not the field name, identifies an entry, so
 * renaming a field is harmless but changing its text makes it a different key.
 */
package kr.co.cyvero.aichart.main;

public class MainSaveKey {
    // Group Key
    public static final String GROUP_LOGIN = "LOGIN" ;
    public static final String GROUP_AI_CHART = "AI_CHART" ;
    public static final String GROUP_WEB_VIEW = "WEB_VIEW" ;
    public static final String GROUP_ORDER = "ORDER" ;
    public static final String GROUP_USER_INFO = "USER_INFO" ;
    public static final String GROUP_ALRAM = "ALRAM" ;
    /**
     * The value "CONNECTNOTICE" differs from the field name, and the KEY_CONNOTICE_ keys below use
     * the same CONNECTNOTICE_ prefix in their values.
     */
    public static final String GROUP_CONNOTICE = "CONNECTNOTICE" ;
    public static final String GROUP_SANGGYE = "SANGGYE" ;
    public static final String GROUP_SETTING = "SETTING" ;

    public static final String GROUP_CONSMUE = "CONSMUE" ;
    public static final String GROUP_HOME = "HOME" ;

    // File Key
    public static final String SAVE_KEY_FILE_NAME = "SAVE_KEY" ;

    // Login Group Key
    public static final String KEY_LOGIN_ID = "LOGIN_ID" ;
    public static final String KEY_LOGIN_NAME = "LOGIN_NAME" ;
    public static final String KEY_LOGIN_ID_NO = "LOGIN_ID_NO" ;

    // AI Group Key
    public static final String KEY_HOME_POSS_NAME = "KEY_HOME_POSS_NAME";
    public static final String KEY_HOME_COND_NAME = "KEY_HOME_COND_NAME";

    /**
     * Five numbered slots, JISU1 to JISU5, each with a value equal to its field name. The GLOBAL_
     * set below repeats the pattern with its own five keys.
     */
    public static final String KEY_HOME_JISU1 = "KEY_HOME_JISU1";
    public static final String KEY_HOME_JISU2 = "KEY_HOME_JISU2";
    public static final String KEY_HOME_JISU3 = "KEY_HOME_JISU3";
    public static final String KEY_HOME_JISU4 = "KEY_HOME_JISU4";
    public static final String KEY_HOME_JISU5 = "KEY_HOME_JISU5";

    public static final String KEY_HOME_GLOBAL_JISU1 = "KEY_HOME_GLOBAL_JISU1";
    public static final String KEY_HOME_GLOBAL_JISU2 = "KEY_HOME_GLOBAL_JISU2";
    public static final String KEY_HOME_GLOBAL_JISU3 = "KEY_HOME_GLOBAL_JISU3";
    public static final String KEY_HOME_GLOBAL_JISU4 = "KEY_HOME_GLOBAL_JISU4";
    public static final String KEY_HOME_GLOBAL_JISU5 = "KEY_HOME_GLOBAL_JISU5";

    public static final String KEY_HOME_POSS_GROUPCODE = "KEY_HOME_POSS_GROUPCODE";
    public static final String KEY_HOME_COND_GROUPCODE = "KEY_HOME_COND_GROUPCODE";

    /**
     * These values drop the KEY_ prefix that the field names carry (for example
     * "HOME_INTEREST_NAME"), unlike the KEY_HOME_ keys above, so the value cannot be built from
     * the field name.
     */
    public static final String KEY_HOME_INTEREST_NAME = "HOME_INTEREST_NAME";
    public static final String KEY_HOME_INTEREST_GROUPCODE = "HOME_INTEREST_GROUPCODE";
    public static final String KEY_HOME_INTEREST_POS = "HOME_INTEREST_POS";

    public static final String KEY_HOME_VIEW = "HOME_VIEW";
    public static final String KEY_HOME_TAB = "KEY_HOME_TAB";

    // Web View Group Key
    public static final String KEY_WEB_VIEW_ZOOM = "WEB_VIEW_ZOOM" ;

    // Order Group Key
    public static final String KEY_ORDER_STOCK = "ORDER_STOCK" ;
    public static final String KEY_ORDER_LOGIN_TIME = "ORDER_LOGIN_TIME" ;
    // User Info Group Key
    public static final String KEY_USER_ID = "KEY_USER_ID" ;
    public static final String KEY_USER_PHONE = "KEY_USER_PHONE" ;
    /**
     * The value "USER_PAID_TYPE" has no KEY_ prefix, though its two neighbours in the group do.
     */
    public static final String KEY_USER_PAID_TYPE = "USER_PAID_TYPE" ;

    // Alrarm Group Key
    public static final String KEY_ALRAM_SET = "ALRAM_SET" ;
    /**
     * There are four alarm keys: set, recv, music and count. Each value is the field name without
     * the KEY_ prefix.
     */
    public static final String KEY_ALRAM_RECV = "ALRAM_RECV" ;
    public static final String KEY_ALRAM_MUSIC = "ALRAM_MUSIC" ;
    public static final String KEY_ALRAM_COUNT = "ALRAM_COUNT" ;

    // connect Group Key
    public static final String KEY_CONNOTICE_SEQN = "CONNECTNOTICE_SEQN";
    public static final String KEY_CONNOTICE_URL = "CONNECTNOTICE_URL";
    public static final String KEY_CONNOTICE_NOTODAY = "CONNECTNOTICE_NOTODAY";

    // SANGGYE Group  Key
    public static final String KEY_SANGGYE_RERIOD = "SANGGYE_RERIOD";
    public static final String KEY_SANGGYE_RECV = "SANGGYE_RECV";

    // Setting GROUP Key
    public static final String KEY_SETTING_VOLUME = "KEY_SETTING_VOLUME" ;
    /**
     * In this group, KEY_SETTING_VOLUME and KEY_SETTING_BACKCOLOR keep the KEY_ prefix in their
     * values, while the other three drop it.
     */
    public static final String KEY_SETTING_ITEM_NAME = "SETTING_ITEM_NAME" ;
    public static final String KEY_SETTING_CHECK_DATA = "SETTING_CHECK_DATA" ;
    public static final String KEY_SETTING_BACKCOLOR = "KEY_SETTING_BACKCOLOR" ;
    public static final String KEY_SETTING_ALWAYS_ON = "SETTING_ALWAYS_ON" ;

    /**
     * This is the only key written in lower case with dots, so it cannot equal any of the
     * upper-case underscore keys around it.
     */
    public static final String KEY_SYSTEM_VERSION = "key.system.version" ;

    // CONSMUE GROUP Key
    public static final String KEY_CONSUME_COUNT = "KEY_CONSUME_COUNT" ;
    public static final String KEY_CONSUME_DATE = "KEY_CONSUME_DATE" ;
    public static final String KEY_CONSUME_ITEM = "KEY_CONSUME_ITEM" ;

    // CHART Group Key
    public static final String KEY_CHART_CROSS = "KEY_CHART_CROSS" ;
    /**
     * Each chart setting (CROSS, PERIOD, BUTTONS) has a base key and three suffixed forms, _JISU,
     * _FUTURE and _CURRENT, giving twelve keys. A new setting in this pattern needs four.
     */
    public static final String KEY_CHART_CROSS_JISU = "KEY_CHART_CROSS_JISU" ;
    public static final String KEY_CHART_CROSS_FUTURE = "KEY_CHART_CROSS_FUTURE" ;
    public static final String KEY_CHART_CROSS_CURRENT = "KEY_CHART_CROSS_CURRENT" ;

    public static final String KEY_CHART_PERIOD = "KEY_CHART_PERIOD" ;
    public static final String KEY_CHART_PERIOD_JISU = "KEY_CHART_PERIOD_JISU" ;
    public static final String KEY_CHART_PERIOD_FUTURE = "KEY_CHART_PERIOD_FUTURE" ;
    public static final String KEY_CHART_PERIOD_CURRENT = "KEY_CHART_PERIOD_CURRENT" ;

    public static final String KEY_CHART_BUTTONS = "KEY_CHART_BUTTONS" ;
    public static final String KEY_CHART_BUTTONS_JISU = "KEY_CHART_BUTTONS_JISU" ;
    public static final String KEY_CHART_BUTTONS_FUTURE = "KEY_CHART_BUTTONS_FUTURE" ;
    public static final String KEY_CHART_BUTTONS_CURRENT = "KEY_CHART_BUTTONS_CURRENT" ;
}
