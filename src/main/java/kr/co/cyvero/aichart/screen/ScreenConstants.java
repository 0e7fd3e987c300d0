/*
 * Shared integer codes for screen indexes and for the portrait or landscape mode, plus a menu form
 * name. Screen compares its mode and index fields against these codes.
 */
package kr.co.cyvero.aichart.screen;

public class ScreenConstants {
  public static final String MENU_FORM_NAME = "ACO000001";
  // [Screen]
  // Main SCREEN INDEX
  public static final int SI_SCREEN_INDEX_INTRO        = 0;    // Intro Screen
  public static final int SI_SCREEN_INDEX_PERMISSION    = 4;

  public static final int SI_SCREEN_INDEX_MENU        = 100; // 메뉴 화면
  public static final int SI_SCREEN_INDEX_HOME        = 200;
  public static final int SI_SCREEN_INDEX_ALARM        = 400;
  public static final int SI_SCREEN_INDEX_ORDER        = 600;
  public static final int SI_SCREEN_INDEX_SETTING        = 1600;

  // Screen Mode
  public static final int SM_SCREEN_MODE_PORTRAIT      = 0;
  /**
   * Screen treats any mode other than this one as portrait.
   */
  public static final int SM_SCREEN_MODE_LANDSCAPE      = 1;

}
