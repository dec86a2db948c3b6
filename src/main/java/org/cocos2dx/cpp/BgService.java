package org.cocos2dx.cpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class BgService extends Service {
	final String[] nameList = { "疯狂的丛林泡泡大作战", "泡泡大作战" };
	final String[] contentList = { "亲~~ 快来领取新角色吧!", "送来了新鲜的鸡腿，能量十足，点击领取吧!",
			"萌宠在呼唤主人了，快来啊!", "放松时间到了，趁着有空，来战一局吧!", "娴熟的技能，是靠百次训练获得的,快来一局吧!",
			"每日连续登录，可获得丰厚的奖励哦!" };
	private MessageNotifi[] notifis;

	public BgService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("zl", "启动bgservice");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("zl", "serv destory");
		// Stop this instance's timers; the restarted service makes its own
		if (notifis != null) {
			for (MessageNotifi notifi : notifis) {
				notifi.cancel();
			}
		}
		// Restart the service whenever it gets destroyed
		Intent intent = new Intent();
		intent.setClass(this, BgService.class);
		startService(intent);
	}

	@Override
    
	public void onLowMemory() {
		super.onLowMemory();
		System.out.println("onLowMemory");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The first start command adds four daily timers, at 12, 18, 21 and 22 o'clock; later
		// starts keep them, and onDestroy cancels them.
		if (notifis == null) {
			notifis = new MessageNotifi[] {
				new MessageNotifi(this, 12, nameList, contentList),
				new MessageNotifi(this, 18, nameList, contentList),
				new MessageNotifi(this, 21, nameList, contentList),
				new MessageNotifi(this, 22, nameList, contentList) };
		}

		return super.onStartCommand(intent, flags, startId);
	}
	

}
