/*
 * Runs a listener once a day at a given time using a java.util.Timer. The constructor works out
 * the next occurrence, begin schedules the task from then on, and cancel stops the timer thread.
 * setListener must be called before the first run, because the task calls the listener with no
 * null check.
 */
package org.cocos2dx.cpp;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {
	
	private TimerTask task = new TimerTask() {
			@Override
			public void run() {
				System.out.println("calendarNow:"+calendarNow.getTime());
				tl.toDO();
			}
		};

	private Timer timer;

	private Calendar calendarNow;
	private Calendar calendarOrder;

	private Date date;

	/**
	 * The period is a fixed 24 hours in milliseconds, so across a daylight-saving change the run
	 * time shifts by an hour.
	 */
	private final static int PERIOD_DAY = 24 * 60 * 60 * 1000;// 24小时

	@SuppressWarnings("deprecation")
	public TimerManager(int hour, int minute, int second) {
		timer = new Timer();
		calendarNow = Calendar.getInstance();

		calendarOrder = (Calendar) calendarNow.clone();
		calendarOrder.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH),
				calendarNow.get(Calendar.DAY_OF_MONTH), hour, minute, second);
		// Time already passed today: start tomorrow
		if(calendarNow.after(calendarOrder)){
			calendarOrder.add(Calendar.DAY_OF_MONTH, 1);
		}
		date = calendarOrder.getTime();
		
		System.out.println("calendarNow:"+calendarNow.getTime());
		System.out.println("calendarOrder:"+calendarOrder.getTime());
		System.out.println("time:"+date);
	}

	public void begin() {
		System.out.println("begin schedule");
		// This is fixed-delay scheduling, so a late run pushes the later runs back. After cancel,
		// calling begin again throws.
		timer.schedule(task, date, PERIOD_DAY);
	}

	public void cancel() {
		timer.cancel();
	}
	
	private TimerListener tl;

	public interface TimerListener {
		public void toDO();
	}

	public void setListener(TimerListener listener) {
		tl = listener;
	}
}
