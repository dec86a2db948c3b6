/*
 * Runs the app's background jobs under Robolectric the way Android starts them from the manifest,
 * then checks the rules they depend on. `justBefore` moves the JVM's default time zone so that
 * local time sits just before a chosen hour, and `reminderAt` uses it to drive `BgService` to post
 * a reminder. The restart, timer-thread and random-range tests then probe `BgService`,
 * `TimerManager` and `MessageNotifi` directly. Every test that shifts the zone depends on
 * `restoreZone` running after it.
 */
package org.cocos2dx.cpp;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import com.gamesraysss.egame.R;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** The jobs of the app as Android runs it from its manifest, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ComponentName bgService = new ComponentName(app, BgService.class);
	/**
	 * The zone in force before any test, which `restoreZone` puts back.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// `justBefore` changes the default zone for the whole JVM, so without this every later
		// test would run in the shifted zone.
		TimeZone.setDefault(zone);
	}

	/** Makes local time 1.5 s before hour:00, so that a timer due at that hour fires about 2 s later. */
	private static void justBefore(int hour) {
		long day = 24 * 3600000L;
		// `floorMod` keeps the shift in [0, day) even when the target hour has already passed. For
		// example, at 10:00:00 UTC with hour 12, offset is 2 h minus 1.5 s, so local time reads
		// 11:59:58.5.
		long offset = Math.floorMod(hour * 3600000L - 1500 - new Date().getTime(), day);
		// Folding the shift into the range from −12 h to under +12 h keeps it a plausible zone
		// offset, and at most 43,200,000 ms it fits the int cast.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset < day / 2 ? offset : offset - day), "test"));
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
	}

	/** Starts BgService just before the hour and waits for the new reminder it posts. */
	private Notification reminderAt(int hour) throws InterruptedException {
		justBefore(hour);
		// The notification already at index 0 is remembered so that an earlier test's reminder is
		// not taken for the new one. The loop below compares by identity.
		Notification shown = notifications().getNotification(0);
		Robolectric.buildService(BgService.class).create().startCommand(0, 1);
		// Polls up to 50 times at 100 ms intervals, about 5 s in all. Returning null on timeout
		// lets the caller name the hour that failed.
		for (int i = 0; i < 50; i++, Thread.sleep(100)) {
			Notification posted = notifications().getNotification(0);
			if (posted != null && posted != shown) return posted;
		}
		return null;
	}

	@Test
	public void androidCreatesMainApplicationWithItsIcon() {
		assertTrue(app instanceof MainApplication);
		assertNotNull(app.getDrawable(R.drawable.icon));
	}

	@Test
	public void bootCompletedStartsBgService() throws Exception {
		// Without this requested permission Android would not deliver the boot broadcast on a
		// device, so the manifest is checked as well.
		assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions).contains("android.permission.RECEIVE_BOOT_COMPLETED"));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The receiver only runs once the main looper is idled, so the started service can be read
		// only after this line.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(bgService, shadowOf(app).getNextStartedService().getComponent());
	}

	@Test
	public void serviceStartRemindsAtTwelveEighteenTwentyOneAndTwentyTwo() throws Exception {
		for (int hour : new int[] { 12, 18, 21, 22 }) {
			assertNotNull("no reminder at " + hour, reminderAt(hour));
		}
	}

	@Test
	public void reminderShowsARandomTitleAndTextAndReplacesTheLastOne() throws Exception {
		Notification reminder = reminderAt(12);
		BgService lists = new BgService();
		String title = reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
		assertTrue(Arrays.asList(lists.nameList).contains(title));
		assertEquals(title, reminder.tickerText.toString());
		assertTrue(Arrays.asList(lists.contentList).contains(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
		assertEquals(R.drawable.icon, reminder.icon);
		assertEquals(Notification.FLAG_AUTO_CANCEL, reminder.flags & Notification.FLAG_AUTO_CANCEL);

		// The second post leaves exactly one notification, which shows that each post replaces the
		// previous one.
		new NotifiManager(app, "next", "next", "text", 0L);
		assertEquals(1, notifications().size());
		assertEquals("next", notifications().getNotification(0).tickerText);
	}

	@Test
	public void tapOnReminderOpensTheLauncherActivityInANewTask() throws Exception {
		new NotifiManager(app, "title", "title", "text", 0L);
		notifications().getNotification(0).contentIntent.send();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				started.getComponent());
		assertEquals(new ComponentName(app, AppActivity.class), started.getComponent());
		assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(Robolectric.buildActivity(AppActivity.class, started).setup().get().isFinishing());
	}

	private static long timerThreads() {
		// Counts threads whose names start with "Timer-", the default naming of `java.util.Timer`
		// threads.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void destroyedServiceStartsAgainAndCannotBeBound() throws Exception {
		// Taken as a baseline because timers from earlier tests may still be alive.
		long timers = timerThreads();
		ServiceController<BgService> service = Robolectric.buildService(BgService.class).create();
		assertNull(service.get().onBind(new Intent()));
		service.startCommand(0, 1).startCommand(0, 2);
		// Two start commands still add only four threads, so repeated starts must not schedule
		// extra timers.
		assertEquals("four timers, however often started", timers + 4, timerThreads());
		service.destroy();
		// Destroying the service leads to `BgService` being started again.
		assertEquals(bgService, shadowOf(app).getNextStartedService().getComponent());
		// Cancelled timer threads end asynchronously, so this waits up to 50 × 20 ms for them to
		// finish.
		for (int i = 0; i < 50 && timerThreads() > timers; i++) Thread.sleep(20);
		assertEquals("timers stopped with the destroyed service", timers, timerThreads());
	}

	@Test
	public void eachTimerManagerCallsItsOwnListener() throws Exception {
		justBefore(12);
		CountDownLatch first = new CountDownLatch(1), second = new CountDownLatch(1);
		TimerManager one = new TimerManager(12, 0, 0), two = new TimerManager(12, 0, 0);
		one.setListener(first::countDown);
		two.setListener(second::countDown);
		one.begin();
		two.begin();
		assertTrue(first.await(5, SECONDS));
		assertTrue(second.await(5, SECONDS));
	}

	@Test
	public void getRandomKeepsBothBoundsInEitherOrder() {
		assertEquals(4, MessageNotifi.getRandom(4, 4));
		Set<Integer> upward = new HashSet<>(), downward = new HashSet<>();
		for (int i = 0; i < 300; i++) {
			upward.add(MessageNotifi.getRandom(0, 2));
			downward.add(MessageNotifi.getRandom(2, 0));
		}
		assertEquals(Set.of(0, 1, 2), upward);
		assertEquals(Set.of(0, 1, 2), downward);

		Random drawn = MessageNotifi.rnd;
		// `Integer.MIN_VALUE` is the one int whose absolute value overflows, so this checks that
		// the result still lands within 0..2.
		MessageNotifi.rnd = new Random() {
			@Override
			public int nextInt() {
				return Integer.MIN_VALUE;
			}
		};
		try {
			assertTrue(Set.of(0, 1, 2).contains(MessageNotifi.getRandom(0, 2)));
		} finally {
			// Restored in `finally` so that other tests draw from the real generator even if the
			// assertion fails.
			MessageNotifi.rnd = drawn;
		}
	}

	@Test
	public void firstRunIsTodayWhileTheTimeIsAheadElseTomorrow() throws Exception {
		justBefore(12);
		// The private `date` field is read by reflection as the scheduled first run.
		Field date = TimerManager.class.getDeclaredField("date");
		date.setAccessible(true);
		long now = new Date().getTime();
		assertEquals(2000, ((Date) date.get(new TimerManager(12, 0, 0))).getTime() - now, 200);
		// At local 11:59:58.5 the 11:00 slot has already passed, so the first run moves to the
		// next day, 23 h plus the same 2 s ahead.
		assertEquals(23 * 3600000L + 2000, ((Date) date.get(new TimerManager(11, 0, 0))).getTime() - now, 200);
	}
}
