package com.solritix.smartcar;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solritix.smartcar.stub.StubServer;
import com.solritix.smartcar.utils.http.client.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the app's Robolectric tests: the stand-in app server on loopback for each test, and the
 * few steps that every screen test takes (log in, open a screen, let its requests come back).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		executor();
		server = new StubServer();
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The app's preferences file, where the token and the user's settings live. */
	protected SharedPreferences prefs() {
		return app().getSharedPreferences("Locations", Context.MODE_PRIVATE);
	}

	/** Stores a token and user id the way LoginActivity does on success. */
	protected void logIn() {
		prefs().edit().putString("App-Token", "t1").putString("uid", "7").commit();
	}

	protected <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(app(), cls));
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Opens the screen that the app last started, with the Intent it started it with. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T openNext() throws ClassNotFoundException {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** The Intent of the screen that the app started last, or null. */
	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	protected void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The request that the app sent last to this path; fails when there is none. */
	protected StubServer.Request sent(String path) {
		StubServer.Request request = server.lastRequest(path);
		assertNotNull("nothing sent to " + path, request);
		return request;
	}

	/**
	 * Runs the main looper until the app's requests have come back and nothing more is pending
	 * (HttpManager answers on the main thread from its own threads).
	 */
	protected void settle() {
		CountingExecutor executor = executor();
		int quiet = 0;
		for (int i = 0; i < 1000 && quiet < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = executor.running.get() > 0 ? 0 : quiet + 1;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * HttpManager's pool, counting each request from its hand-over to its end: the pool's own
	 * counts miss a request while a thread is taking it up, so a busy machine could end settle()
	 * before the request ran.
	 */
	private static class CountingExecutor extends ThreadPoolExecutor {
		final AtomicInteger running = new AtomicInteger();

		CountingExecutor() {
			super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		}

		@Override
		public void execute(Runnable command) {
			running.incrementAndGet();
			super.execute(command);
		}

		@Override
		protected void afterExecute(Runnable r, Throwable t) {
			running.decrementAndGet();
		}
	}

	/** HttpManager's executor, replaced by a CountingExecutor the first time. */
	private static CountingExecutor executor() {
		try {
			Field field = HttpManager.class.getDeclaredField("executor");
			field.setAccessible(true);
			if (!(field.get(HttpManager.getInstance()) instanceof CountingExecutor)) {
				field.set(HttpManager.getInstance(), new CountingExecutor());
			}
			return (CountingExecutor) field.get(HttpManager.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
