package kr.co.cyvero.aichart.push.inter;

/**
 * 푸시용 리스너 인터페이스
 */

public class AxisPushInterface {
    /**
     * Stored exactly as given, and getListener returns it as is, including null.
     */
    private piAxisPushListener m_Listener = null;
    
    /**
     * 내부 멤버 리스너 초기화
     *   @param listener
     */
    public AxisPushInterface(piAxisPushListener listener) {
        m_Listener = listener;
    }
    
    /**
     * 내부 멤버 리스너 반환
     *   @return piAxisPushListener
     */
    public piAxisPushListener getListener() {
        return m_Listener;
    }

    /**
     * 푸시에서 메인 액티비티로 넘어갈 때 이 리스너 인터페이스를 이용한다.
     */
    public interface piAxisPushListener {
        /**
         * 메인액티비티로 실행 시
         *   @param action
         *   @param hisAction
         *   @param synAction
         *   @param id
         */
        public void startMainActivityWithIntent(String action, String hisAction , String synAction, String id);
        public void exitActivity(); /*호출 되면 Activity를 종료해 준다.*/
    }
    
}
