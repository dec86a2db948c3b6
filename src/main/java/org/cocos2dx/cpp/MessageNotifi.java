/*
 * Binds one hour of the day to a TimerManager whose listener posts a notification with a randomly
 * picked title and text each time it fires; cancel stops that timer.
 */
package org.cocos2dx.cpp;

import java.util.Random;

class MessageNotifi {

	static Random rnd = new Random();
	private TimerManager tm = null;

	public MessageNotifi(final BgService service, int hour, final String[] title,
			final String[] content) {
		if (tm == null) {
			tm = new TimerManager(hour, 0, 0);
			tm.setListener(new TimerManager.TimerListener() {
				
				@Override
				public void toDO() {
					//消息内容
					String  conStr = content[getRandom(0,content.length-1)];
					String titleStr = title[getRandom(0,title.length-1)];
					new NotifiManager(
						service,
						titleStr,
						titleStr,
						conStr,
						System.currentTimeMillis());
				}
			});
			tm.begin();
		}
	}

	void cancel() {
		tm.cancel();
	}
	/** 
	    * 获取指定范围内的随机数. 
	    * @param min 最小值 
	    * @param max 最大值 
	    * @return 随机数 
	    */  
	   public static int getRandom(int min, int max) {  
	       int random = min;  
	       if(min==max){  
	           return random;  
	       }  
	       if(min>max){  
	           int tem = min;  
	           min = max;  
	           max = tem;  
	       }  
	       // Both bounds are inclusive; for example, min 0 and max 5 call nextInt(6), which yields
	       // 0 to 5.
	       random = min + rnd.nextInt(max-min+1);  
	       return random;  
	   }  
}
