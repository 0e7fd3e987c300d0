/*
 * Holds fixed values shared by the main package: string keys for order and push data, view
 * indices, portrait and landscape layout sizes, handler message codes, and three helpers that
 * build paths under external storage. Nothing here keeps state, and the path helpers read
 * Environment again on every call.
 */
package kr.co.cyvero.aichart.main;

import android.os.Environment;

public class MainConstants {
    public static final String RESOURCE_FOLDER_NAME = "kr.co.cyvero.aichart" ;
    public static final String RESOURCE_SUB_FOLDER_NAME = "" ;


    public static final String PALETTE_FILE_NAME = "PALETTE.INI";

    public static final String ORDER_VIEW_TAB = "ORDER_VIEW_TAB";
    public static final String ORDER_VIEW = "ORDER_VIEW";
    public static final String ORDER_CODE = "ORDER_CODE";
    public static final String ORDER_PRICE = "ORDER_PRICE";
    public static final String ORDER_USERID = "ORDER_USERID";

    public static final String PUSH_VIEW_TAB = "PUSH_VIEW_TAB";
    public static final String PUSH_CODE = "PUSH_CODE";
    public static final String PUSH_SEARCH_KEY = "PUSH_SEARCH_KEY" ;
    public static final String PUSH_LINK_URL = "PUSH_LINK_URL";
    public static final String PUSH_VIEW = "PUSH_VIEW";

    /**
     * The value "HOME_VIEW_TAB" differs from the field name, so code that matches on the literal
     * must use the value and not the name.
     */
    public static final String HOME_INTEREST_VIEW_TAB = "HOME_VIEW_TAB";

    public static final int MAIN_VIEW = 0 ;
    public static final int MENU_VIEW = 1 ;
    public static final int SIDE_VIEW = 2 ;
    public static final int LAND_VIEW = 3 ;
    public static final int SHORTCUT_VIEW = 4 ;

    public static final String MENU_KEY_BOTTOM = "BottomMenu" ;
    public static final String MENU_KEY_ENTIRE = "EntireMenu" ;

    /**
     * Portrait is 540 wide by 923 tall, while landscape is 865 by 540, so the landscape width is
     * not simply the portrait height.
     */
    public static final int FS_HEIGHT = 923;
    public static final int FS_WIDTH = 540;

    public static final int FS_LAND_HEIGHT = 540;
    public static final int FS_LAND_WIDTH = 865;

    public static final int MENU_HEIGHT = 78;
    public static final int MAIN_HEIGHT = 923;
    public static final int TILE_HEIGHT = 120;
    public static final int TILE_TOP = 676;

    public static final int RECONECT = 1; // 재연결

    public static final int HM_TIMEOUT = 1001;

    public static final int HM_FINISH = 1002;

    public static final int HM_RECONNECT_TIME = 1003; // 재연결

    public static final int HM_START_SERVICE = 1004;


    /**
     * Appends the folder name and a trailing slash to the external storage root, so for a root of
     * /storage/emulated/0 the result is /storage/emulated/0/kr.co.cyvero.aichart/ and a file name
     * can be added directly.
     */
    public static String getStrResourcePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + RESOURCE_FOLDER_NAME + "/";
    }
    public static final String RESOURCE_STOCKTALK_FOLDER_NAME = "kr.co.cyvero.StockTalk" ;
    public static String getStrStockTalkResourcePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + RESOURCE_STOCKTALK_FOLDER_NAME + "/";
    }
    public static String getStrRootPath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath()+ "/";
    }

}
