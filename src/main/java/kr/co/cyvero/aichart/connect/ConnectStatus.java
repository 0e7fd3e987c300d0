package kr.co.cyvero.aichart.connect;

/**
 * ConnectStatus 접속 절차에 대한 관리
 *<br>접속 절차에 대한 step index 및 동작 status값 관리
 */
public class ConnectStatus
{
	
	public boolean isFirstConnect = true;
	
	/**
	 * Step values are used as indexes by setNextStep and isFinished, so their order matters.
	 */
	public static final int ConnectStatusStepStart		= 0;		 // 접속 일순위..
	public static final int ConnectStatusStepVERSION 	= 1;		 // 접속 버전 확인
	public static final int ConnectStatusStepASSET 		= 2;		 // 에셋데이터 접속
	public static final int	ConnectStatusStepASSETDownload	= 3;	//에셋 다운로드(파일)
	public static final int ConnectStatusStepCHECKKEY  	= 4;		 // 키 확인 
	public static final int ConnectStatusStepLOGIN      = 5;		// 로그인
	public static final int ConnectStatusStepPUSH 		= 6;		 // PUSH 및 FINAL STEP
	
	public static final int ConnectStatusStepStartGoogleInApp = 7;	//Google InApp Connect
	public static final int ConnectStatusStepSendPurchaseList = 8;	
	public static final int ConnectStatusStepPurchaseList =  9;		//구매IPA정보
	
	public static final int ConnectStatusStepEnd		= 10;		// 접속 끝단..
	
	// 카운트 설정..
	
	public static final int COUNT_FINAL_STEP = ConnectStatusStepPUSH + 1 ;
	
	/**
	 * 접속상태 단계 index
	 */
	private int m_currentStepIndex = 0;
	
	
	/**
	 * 접속이 끝났는지 넘었는지의 여부를 판단하여 넘어쎄면 true 아니면 false
	 * @return boolean
	 */
	public boolean isFinished()
	{
		// COUNT_FINAL_STEP is 7. Any index from 7 upward counts as finished, including the in-app
		// steps 7 to 9 and the end step.
		if( m_currentStepIndex >= COUNT_FINAL_STEP ) return true;
		else return false;
	}

	/**
	 * 다음 단계로 이동 
	 * index를 증가함.
	 */
	public void setNextStep()
	{
		m_currentStepIndex++;
	}

	public void setBeforeStep()
	{
		// There is no lower bound, so calling this at step 0 yields -1.
		m_currentStepIndex--;
	}
	
	/**
	 * 현재 처리 단계의 index return
	 * @return int
	 */
	public int getCurrentStep()
	{
		return m_currentStepIndex;
	}

	/**
	 * 현재 단계 지정 
	 * 임의로 단계 지정하고 싶을 경우 
	 * @param step
	 */
	public void setCurrentStep(int step)
	{
		// Accepts any value. A value of 7 or more makes isFinished true.
		m_currentStepIndex = step;
	}
	
	
	/**
	 * 접속 초기 설정.. 
	 * 현재 단계 index 설정.
	 */
	public void initStep()
	{
		m_currentStepIndex = 0;
	}
}
