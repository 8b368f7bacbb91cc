package com.solritix.smartcar;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
		server = new StubServer();
		server.start();
		executor();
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
		CountingPool executor = executor();
		int quiet = 0;
		for (int i = 0; i < 1000 && quiet < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = executor.pending.get() > 0;
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * HttpManager's pool, replaced once by one that counts each request from its hand-over until
	 * its answer is posted (a pool's own counts miss a request whose worker hasn't woken yet).
	 */
	private static CountingPool executor() {
		try {
			Field field = HttpManager.class.getDeclaredField("executor");
			field.setAccessible(true);
			if (!(field.get(HttpManager.getInstance()) instanceof CountingPool)) {
				field.set(HttpManager.getInstance(), new CountingPool());
			}
			return (CountingPool) field.get(HttpManager.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static class CountingPool extends ThreadPoolExecutor {
		final AtomicInteger pending = new AtomicInteger();

		CountingPool() {
			super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		}

		@Override
		public void execute(final Runnable task) {
			pending.incrementAndGet();
			super.execute(new Runnable() {
				@Override
				public void run() {
					try {
						task.run();
					} finally {
						pending.decrementAndGet();
					}
				}
			});
		}
	}

	/** A content provider that only answers queries, as a device's contacts or gallery does for the app. */
	public abstract static class QueryProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
