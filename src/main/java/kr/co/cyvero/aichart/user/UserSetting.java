/*
 * Seeds a fixed table of default settings into the shared repository, either overwriting each
 * listed entry (initSettingKey) or writing only entries that are missing or blank
 * (loadSettingKey). All reads and writes pass through the static getValue and setValue pair, so
 * any code using the same group and key sees these values. The two default lists repeat the same
 * keys and values and must be edited together; loadSettingKey also seeds the WEB_VIEW group, which
 * initSettingKey leaves as stored.
 */
package kr.co.cyvero.aichart.user;

import axis.common.util.axRepository;

/**
 * Default values for the "kr.co.cyvero.aichart" repository, all kept under the "SAVE_KEY" section
 * and addressed by group and key. The group and key strings are the stored names, so renaming one
 * leaves values saved under the old name unread.
 */
public class UserSetting
{
    /**
     * Looks the repository up by name on every call rather than keeping a reference; what comes
     * back for a key never written is up to axRepository, which is why setIntiValue tests for null
     * as well as blank.
     */
    public static String getValue(String strGroupId, String strKey)
    {
        return axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", strGroupId, strKey);
    }

    /**
     * Writes the default only when the stored value is null or trims to nothing, so a saved choice
     * survives. A key deliberately saved as "" or spaces cannot be told apart from a missing one
     * and is reset: KEY_HOME_TAB stored as "2" stays "2", while stored as " " it becomes "0".
     */
    private void setIntiValue(String strGroupId, String strKey, String strValue) {
        String strSaved = getValue(strGroupId, strKey);
        if ((strSaved == null || strSaved.trim().length() < 1)) {
            setValue(strGroupId, strKey, strValue);
        }
    }


    /**
     * Writes unconditionally; the repository name and section must match getValue's, or reads will
     * not see the write.
     */
    public static void setValue(String strGroupId, String strKey, String strValue)
    {
        axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", strGroupId, strKey, strValue);
    }

    /**
     * Overwrites every listed key with its default whatever is stored, including blanking the
     * three login entries, so calling it discards the user's saved values for these groups.
     */
    public void initSettingKey() {
        // login 정보
        {
            setValue("LOGIN", "LOGIN_NAME", "");
            setValue("LOGIN", "LOGIN_ID", "");
            setValue("LOGIN", "LOGIN_ID_NO", "");
        }
        // home
        {
            // Five comma-separated Y/N flags kept together as a single string.
            setValue("HOME", "HOME_VIEW", "Y,N,N,Y,Y");
            setValue("HOME", "HOME_INTEREST_GROUPCODE", "00");
            setValue("HOME", "HOME_INTEREST_POS", "99");
            setValue("HOME", "HOME_INTEREST_NAME", "관심종목1");
            setValue("HOME", "KEY_HOME_JISU1", "1");
            setValue("HOME", "KEY_HOME_JISU2", "201");
            setValue("HOME", "KEY_HOME_JISU3", "NII@NI225");
            setValue("HOME", "KEY_HOME_JISU4", "SHS@000001");
            setValue("HOME", "KEY_HOME_JISU5", "HSI@HSCI");

            setValue("HOME", "KEY_HOME_GLOBAL_JISU1", "NAS@IXIC");
            setValue("HOME", "KEY_HOME_GLOBAL_JISU2", "NAS@IXF");
            setValue("HOME", "KEY_HOME_GLOBAL_JISU3", "CME@ES");
            setValue("HOME", "KEY_HOME_GLOBAL_JISU4", "CME@NQ");
            setValue("HOME", "KEY_HOME_GLOBAL_JISU5", "USI@SOXX");

            setValue("HOME", "KEY_HOME_TAB", "0");
        }
        // 알람설정
        {
            setValue("ALRAM", "ALRAM_RECV", "Y");
            setValue("ALRAM", "ALRAM_SET", "1");
            setValue("ALRAM", "ALRAM_MUSIC", "0");
            setValue("ALRAM", "ALRAM_COUNT", "0");
        }
        // 주문설정
        {
            setValue("ORDER", "ORDER_STOCK", "100");
            setValue("ORDER", "ORDER_LOGIN_TIME", "360");
        }
        // 앱 설정
        {
            setValue("SETTING", "SETTING_ALWAYS_ON", "Y");

        }
        // 상계
        {
            setValue("SANGGYE", "SANGGYE_RECV", "N");
            setValue("SANGGYE", "SANGGYE_RERIOD", "30");
        }
        // A.I Chart 설정정보.
        {

            // SETTING_CHECK_DATA holds five pipe-separated numbers and SETTING_ITEM_NAME holds
            // seven pipe-separated names; each is stored as one string, so splitting is left to
            // whoever reads it.
            setValue("AI_CHART", "SETTING_CHECK_DATA", "1|10|3|8|15");
            setValue("AI_CHART", "SETTING_ITEM_NAME", "신호등|합격여부|더블차트|포캐스팅|이평박스|MBC|월일동");

            setValue("AI_CHART", "KEY_SETTING_VOLUME", "Y");
            setValue("AI_CHART", "KEY_SETTING_BACKCOLOR", "Y");
            setValue("AI_CHART", "KEY_CHART_PERIOD", "0");
            setValue("AI_CHART", "KEY_CHART_PERIOD_CURRENT", "0");
            setValue("AI_CHART", "KEY_CHART_PERIOD_JISU", "0");
            setValue("AI_CHART", "KEY_CHART_PERIOD_FUTURE", "0");
            setValue("AI_CHART", "KEY_CHART_CROSS", "N");
            setValue("AI_CHART", "KEY_CHART_CROSS_JISU", "N");
            setValue("AI_CHART", "KEY_CHART_CROSS_CURRENT", "N");
            setValue("AI_CHART", "KEY_CHART_CROSS_FUTURE", "N");
        }
        // 사용자 소비금액.
        {
            setValue("CONSMUE", "KEY_CONSUME_COUNT", "0");
            setValue("CONSMUE", "KEY_CONSUME_DATE", "");
            setValue("CONSMUE", "KEY_CONSUME_ITEM", "");
        }
    }

    /**
     * Running this twice in a row changes no value the second time; the only writes on a repeat
     * call are keys whose default is empty, such as LOGIN_NAME or KEY_CONSUME_DATE, which still
     * read as blank and so are rewritten with the same empty string.
     */
    public void loadSettingKey() {

        // login 정보
        {
            setIntiValue("LOGIN", "LOGIN_NAME", "");
            setIntiValue("LOGIN", "LOGIN_ID", "");
            setIntiValue("LOGIN", "LOGIN_ID_NO", "");
        }
        // home
        {
            setIntiValue("HOME", "HOME_VIEW", "Y,N,N,Y,Y");
            setIntiValue("HOME", "HOME_INTEREST_GROUPCODE", "00");
            setIntiValue("HOME", "HOME_INTEREST_POS", "99");
            setIntiValue("HOME", "HOME_INTEREST_NAME", "관심종목1");
            setIntiValue("HOME", "KEY_HOME_JISU1", "1");
            setIntiValue("HOME", "KEY_HOME_JISU2", "201");
            setIntiValue("HOME", "KEY_HOME_JISU3", "NII@NI225");
            setIntiValue("HOME", "KEY_HOME_JISU4", "SHS@000001");
            setIntiValue("HOME", "KEY_HOME_JISU5", "HSI@HSCI");

            setIntiValue("HOME", "KEY_HOME_GLOBAL_JISU1", "NAS@IXIC");
            setIntiValue("HOME", "KEY_HOME_GLOBAL_JISU2", "NAS@IXF");
            setIntiValue("HOME", "KEY_HOME_GLOBAL_JISU3", "CME@ES");
            setIntiValue("HOME", "KEY_HOME_GLOBAL_JISU4", "CME@NQ");
            setIntiValue("HOME", "KEY_HOME_GLOBAL_JISU5", "USI@SOXX");

            setIntiValue("HOME", "KEY_HOME_TAB", "0");
        }
        // 알람설정
        {
            setIntiValue("ALRAM", "ALRAM_RECV", "Y");
            setIntiValue("ALRAM", "ALRAM_SET", "1");
            setIntiValue("ALRAM", "ALRAM_MUSIC", "0");
            setIntiValue("ALRAM", "ALRAM_COUNT", "0");
        }
        // 주문설정
        {
            setIntiValue("ORDER", "ORDER_STOCK", "100");
            setIntiValue("ORDER", "ORDER_LOGIN_TIME", "360");
        }
        // 앱 설정
        {
            setIntiValue("SETTING", "SETTING_ALWAYS_ON", "Y");

        }
        // 상계
        {
            setIntiValue("SANGGYE", "SANGGYE_RECV", "N");
            setIntiValue("SANGGYE", "SANGGYE_RERIOD", "30");
        }
        // 웹뷰 설정정보.
        {
            setIntiValue("WEB_VIEW", "WEB_VIEW_ZOOM", "3");
        }
        // A.I Chart 설정정보.
        {
            setIntiValue("AI_CHART", "SETTING_CHECK_DATA", "1|10|3|8|15");
            setIntiValue("AI_CHART", "SETTING_ITEM_NAME", "신호등|합격여부|더블차트|포캐스팅|이평박스|MBC|월일동");
            setIntiValue("AI_CHART", "KEY_SETTING_VOLUME", "Y");
            setIntiValue("AI_CHART", "KEY_SETTING_BACKCOLOR", "Y");
            setIntiValue("AI_CHART", "KEY_CHART_PERIOD", "0");
            setIntiValue("AI_CHART", "KEY_CHART_PERIOD_CURRENT", "0");
            setIntiValue("AI_CHART", "KEY_CHART_PERIOD_JISU", "0");
            setIntiValue("AI_CHART", "KEY_CHART_PERIOD_FUTURE", "0");
            setIntiValue("AI_CHART", "KEY_CHART_CROSS", "N");
            setIntiValue("AI_CHART", "KEY_CHART_CROSS_JISU", "N");
            setIntiValue("AI_CHART", "KEY_CHART_CROSS_CURRENT", "N");
            setIntiValue("AI_CHART", "KEY_CHART_CROSS_FUTURE", "N");
        }
        // 사용자 소비금액.
        {
            setIntiValue("CONSMUE", "KEY_CONSUME_COUNT", "0");
            setIntiValue("CONSMUE", "KEY_CONSUME_DATE", "");
            setIntiValue("CONSMUE", "KEY_CONSUME_ITEM", "");
        }
    }
}
