/*
 * Tracks which screen is shown in portrait and in landscape, and answers commands sent through
 * OnRecv. changeMainView asks the main interface for a form name and attaches the form to the
 * current mode's view. When the menu info allows, it also records the index in a history stack
 * used for going back. A mode change swaps the view rectangle and creates or closes per-mode views
 * before showing the current screen again. The constructor starts in portrait, creating the
 * portrait view at once.
 */
package kr.co.cyvero.aichart.screen;

import static kr.co.cyvero.aichart.screen.ScreenConstants.SI_SCREEN_INDEX_HOME;
import static kr.co.cyvero.aichart.screen.ScreenConstants.SI_SCREEN_INDEX_ORDER;
import static kr.co.cyvero.aichart.screen.ScreenConstants.SM_SCREEN_MODE_LANDSCAPE;
import static kr.co.cyvero.aichart.screen.ScreenConstants.SM_SCREEN_MODE_PORTRAIT;

import android.content.Context;
import android.graphics.Rect;

import java.util.Stack;

import kr.co.cyvero.aichart.main.MainInterface;

public class Screen implements MainInterface.piAxisScreen {
  private Context m_pContext = null;
  private MainInterface.piAxisMain m_pMainInterface = null;

  /**
   * View keys and screen indexes are kept separately for each mode, with -1 meaning none yet.
   */
  private int m_nMainViewKey = -1;
  private int m_nLandViewKey = -1;
  
  private int m_nMainScrIndex = -1;
  private int m_nLandScrIndex = -1;
  private int m_nScreenMode = -1;

  /**
   * Screen indexes, most recent on top; pushStackHistory removes an earlier copy before pushing.
   */
  private Stack<Integer> m_stackHistory;
  private Rect m_mMainRect;

  public Screen(Context pContext, MainInterface.piAxisMain pInterface) {
    m_stackHistory = new Stack<Integer>();
    m_pContext = pContext;
    m_pMainInterface = pInterface;
    initialize();
  }

  /**
   * 메인 View 전환
   * 
   * @param nKey
   * @param nIndex
   * @param bForced
   */
  private void changeMainView(int nKey, int nIndex, boolean bForced) {
    // 화면 구성, View Type으로 구분하자.
    int nOldScrIndex;
    String strFormName;
    int nShowType;

    // The form name is requested with show type 4 in landscape and 3 in portrait. Without bForced,
    // asking for the screen already shown does nothing.
    if( m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE ){
      // 이미 같은 가로 화면이면 강제가 아닌 경우 처리하지 않는다.
      if( bForced == false && m_nLandScrIndex == nIndex ) {
        return;
      }
      nOldScrIndex = m_nLandScrIndex;
      m_nLandScrIndex = nIndex;
      nShowType = 4;
      strFormName = m_pMainInterface.getFormName(m_nLandScrIndex,
          nShowType);
    }else{
      // 이미 같은 세로 화면이면 강제가 아닌 경우 처리하지 않는다.
      if( bForced == false && m_nMainScrIndex == nIndex ) {
        return;
      }
      String strSendValue = "";
      // Analytics events are sent only for portrait changes to these five indexes, with the label
      // as both arguments.
      switch (nIndex) {
        case SI_SCREEN_INDEX_HOME:        // 홈
          strSendValue = "홈화면";
          m_pMainInterface.sendAnalytics(strSendValue, strSendValue);
          break;
        case 300:       // 차트
          strSendValue = "차트";
          m_pMainInterface.sendAnalytics(strSendValue, strSendValue);
          break;
        case 500:       // 관심종목
          strSendValue = "관심종목";
          m_pMainInterface.sendAnalytics(strSendValue, strSendValue);
          break;
        case 400:       // 현재가
          strSendValue = "현재가";
          m_pMainInterface.sendAnalytics(strSendValue, strSendValue);
          break;
        case SI_SCREEN_INDEX_ORDER:       // 보유종목
          strSendValue = "보유종목";
          m_pMainInterface.sendAnalytics(strSendValue, strSendValue);
          break;
      }
      nOldScrIndex = m_nMainScrIndex;
      m_nMainScrIndex = nIndex;
      nShowType = 3;
      strFormName = m_pMainInterface.getFormName(m_nMainScrIndex,
          nShowType);
    }
    // The menu info answer for nIndex decides whether this screen is recorded in history.
    boolean bSubscribe = (Boolean) m_pMainInterface.getMenuInfo(
        41, nIndex);
    
    // 화면 교환할 Form Value를 얻지 못하면, 화면 처리를 하지 않는다.
    if (strFormName == null) { return; }
    if (m_pMainInterface.attachForm(nKey, nIndex, strFormName, m_nScreenMode)) {
      if (bSubscribe == true) {
        pushStackHistory(nIndex);
      }
    }else{
      // After a failed attach the previous index is restored, and in portrait the menu bar is
      // updated to match it.
      if(m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE){
        m_nLandScrIndex = nOldScrIndex;
      }else{
        m_nMainScrIndex = nOldScrIndex;
        m_pMainInterface.updateMenuBar(m_nMainScrIndex, m_nScreenMode);
      }
    }
  }

  /**
   * 이전 화면으로 history 이동가능여부를 return
   * 
   * @return int
   */
  private int changePrev() {
    // Going back needs at least two history entries and is refused on the home screen; both cases
    // return 0. Once a change is attempted, 1 is returned even if it failed.
    if (m_stackHistory.size() <= 1) { return 0; }
    if (m_nMainScrIndex == SI_SCREEN_INDEX_HOME) { return 0; }
    // Example: history [200, 300, 500] pops 500 and shows 300. Success leaves [200, 300], because
    // pushing 300 again only moves it; a failed change pushes 500 back.
    int nTopIndex = m_stackHistory.pop();

    int nIndex = m_stackHistory.peek();
    changeMainView(getViewKey(), nIndex, true);
    int nCurIndex = (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE) ? m_nLandScrIndex : m_nMainScrIndex;
    if (nCurIndex != nIndex) {
      m_stackHistory.push(nTopIndex);
    }
    return 1;
  }

  /**
   * 현재 스크린 모드를 변경한다.
   * 
   * @param nMode
   */
  private void changeScreenMode(int nMode) {
    m_nScreenMode = nMode;

    // Landscape always builds a fresh view. Portrait with an existing main view closes any
    // landscape view and refreshes instead of rebuilding.
    if (nMode == SM_SCREEN_MODE_LANDSCAPE) {
      m_mMainRect = m_pMainInterface.getRectInfo(4);
    } else {
          m_mMainRect = m_pMainInterface.getRectInfo(3);

          if (m_nMainViewKey > -1) {
            if (m_nLandViewKey > -1) {
              m_pMainInterface.closeView(m_nLandViewKey);
            }
            m_pMainInterface.updateMenuBar(m_nMainScrIndex, m_nScreenMode);
        m_pMainInterface.refreshView();
        return;
      }
    }
    // Reached in landscape or on the first portrait setup. The new view shows the current portrait
    // screen index, in landscape through its landscape form.
    createScreenView(m_mMainRect);
    changeMainView(getViewKey(), m_nMainScrIndex, true);
  }

  /**
   * 팝업창 생성한다.
   * 
   * @param nIndex
   * @param rectMainForm
   * @param nType
   */
  private void createPopup(int nIndex, Rect rectMainForm, int nType) {
    String strFormName;

    if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE) {
      strFormName = m_pMainInterface.getFormName(nIndex,
          4);
    } else {
      strFormName = m_pMainInterface.getFormName(nIndex,
          3);
    }
    m_pMainInterface.createPopup(strFormName, rectMainForm, nType);
  }

  /**
   * 메인 ScreenView를 생성한다.
   * 
   * @param rectMainForm
   */
  private void createScreenView(Rect rectMainForm) {
    // The caller has already set m_nScreenMode, so this closes and replaces the view of the mode
    // being entered.
    int nViewKey = getViewKey();

    if (nViewKey > -1) {
      m_pMainInterface.closeView(nViewKey);
    }

    if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE) {
      m_nLandViewKey = m_pMainInterface.createView(rectMainForm);
    } else {
      m_nMainViewKey = m_pMainInterface.createView(rectMainForm);
    }
  }

  /**
   * 현재 메인 View를 얻는다.
   * 
   * @return int
   */
  private int getMainView() {
    if (m_stackHistory.size() > 0) { return m_stackHistory.get(m_stackHistory.size() - 1); }
    return -1;
  }

  /**
   * 메인 View Key값을 얻는다.
   * 
   * @return int
   */
  private int getViewKey() {
    if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE) {
      return m_nLandViewKey;
    } else {
      return m_nMainViewKey;
    }
  }

  /**
   * 내부 변수 초기화
   */
  private void initialize() {
    changeScreenMode(SM_SCREEN_MODE_PORTRAIT);
  }

  /**
   * 화면 History를 쌓는다.
   * 
   * @param nIndex
   */
  private void pushStackHistory(int nIndex) {
    // contains and removeElement compare by value, so revisiting a screen moves it to the top
    // instead of adding a copy.
    if (m_stackHistory.contains(nIndex)) {
      // 이미 존재하면 기존 것 삭제후 넣기
      m_stackHistory.removeElement(nIndex);
    }
    m_stackHistory.push(nIndex);
  }

  @Override
  public Object OnRecv(int nFlag, int nParam) {
    Object obj = null;

    // Flags 5, 7 and 8 return strings, 9 returns an Integer, 16 returns the stack and anything
    // else returns null; flag 7 also returns null in landscape.
    switch (nFlag) {
    case 1: // 화면 전환
      changeMainView(getViewKey(), nParam, true);
      break;
    case 3: // 세로방향으로 크기를 구한다.
      changeScreenMode(SM_SCREEN_MODE_PORTRAIT);
      break;
    case 4: // 가로방향으로 크기를 구한다.
      changeScreenMode(SM_SCREEN_MODE_LANDSCAPE);
      break;
    case 7: // 세로 모드 여부
      if (m_nScreenMode == SM_SCREEN_MODE_PORTRAIT) {
        obj = "1";
      }
      break;
    case 5: // 이전 화면
      obj = "" + changePrev();
      break;
    case 8: // view key
      obj = "" + getViewKey();
      break;
    case 9: // 현재 메인 view
      obj = getMainView();
      break;
    case 16: { // stack history를 얻는다.
      // The live stack is returned, so the caller's changes alter this history.
      obj = m_stackHistory;
      break;
    }
    case 17: // history 삭제
      // A negative nParam clears all history; otherwise Stack.remove(int) removes the element at
      // position nParam, not the value nParam.
      if (nParam < 0) {
        m_stackHistory.clear();
      } else {
        m_stackHistory.remove(nParam);
      }
    }
    return obj;
  }
}
