/*
 * Handles the alarm label of a settings form by sending the user to notification settings when the
 * label raises an object event. The constructor registers four form listeners, including the push
 * listener, and attaches m_objectListener to the label. Of that listener, only OnObject does work.
 * On API 26 and above it creates a high-importance channel and opens the system settings screen
 * for that channel; below that it runs the form script alarmSetting. onRecv acts only on event 5,
 * dropping the context and the interface.
 */
package axis.custom;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.view.ViewGroup;

import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axLabel;

public class SettingView implements piAxisFormListener
{
	Context m_pContext = null;
	AxisFormInterface m_pFormInterface = null;
	
	private axLabel m_lbAlarm;
	
	NotificationManager m_pNotificationManager = null;
	NotificationChannel mChannel = null;
	private final String LABEL_ALARM = "lbAlarm02";
	
	public SettingView(Context context, AxisFormInterface pInterface)
	{		
		m_pContext = context;
		m_pFormInterface = pInterface;
		m_pFormInterface.m_Listener = this;
		// 리스너 설정
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");
		
		// 초기화
		initialize();
	}
	
	private void initialize()
	{
		m_lbAlarm = (axLabel)m_pFormInterface.m_FormInterface.getObject(LABEL_ALARM);
		m_lbAlarm.setOnObjectEventListener(m_objectListener);
	}
	
	@Override
	public void onRecv(int num, Message msg) {
		switch (num)
		{
		case 3:
			break;
		case 1:
			break;
		case 4:
			break;
		case 2:
			break;
		case 5:	// 화면 종료
			m_pContext = null;
			m_pFormInterface = null;
			break;
		}
	}
	
	/**
	 * Only OnObject acts; the other callbacks return false, null or 0, and closeView does nothing.
	 */
	private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener()
	{

		@Override
		public boolean getWait() {
			return false;
		}

		@Override
		public boolean attachForm(int formId, String xCmd) {
			return false;
		}

		@Override
		public Object getObject(String objName) {
			return null;
		}

		@Override
		public int createView(Rect rect, ViewGroup vgParent) {
			return 0;
		}

		@Override
		public void closeView(int closeType, ViewGroup view) {
			
		}

		@Override
		public Message OnObject(Message msg, Object objForm) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				// Create the NotificationChannel, but only on API 26+ because
				// the NotificationChannel class is new and not in the support library
				m_pNotificationManager = (NotificationManager)m_pContext.getSystemService(Context.NOTIFICATION_SERVICE);

				// The channel id used here matches EXTRA_CHANNEL_ID below, so the settings screen
				// opens on this channel. The channel has gray lights enabled, no badge and an
				// empty description.
				int importance = NotificationManager.IMPORTANCE_HIGH;
				mChannel = new NotificationChannel("1111", "홍길동 증권알파고", importance);
				mChannel.setLightColor(Color.GRAY);
				mChannel.enableLights(true);
				mChannel.setDescription("");
				mChannel.setShowBadge(false);
				if (m_pNotificationManager != null)
				{
					m_pNotificationManager.createNotificationChannel(mChannel);
				}
				// The settings screen is opened only after the channel is created, so the channel
				// exists when that screen looks it up.
				Intent settingIntent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
				settingIntent.putExtra(Settings.EXTRA_APP_PACKAGE, m_pContext.getPackageName());
				settingIntent.putExtra(Settings.EXTRA_CHANNEL_ID, "1111");
				m_pContext.startActivity(settingIntent);
			}
			else
			{
				// 기존 푸시 세팅
				m_pFormInterface.m_FormInterface.runScript("alarmSetting", "");
			}
			return null;
		}

	};
}
