package com.solritix.smartcar.utils.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Environment;
import android.os.Process;

import com.solritix.smartcar.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	/**
	 * An error that no code catches, on any thread, reaches the handler that the application set
	 * going at start: it writes the crash log and then ends the process. The test lets the
	 * handler run unchanged and only turns its System.exit into an exception on the crashing
	 * thread.
	 */
	@Test
	public void uncaughtErrorIsWrittenToTheCrashLog() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread crashing = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("boom", new IOException("disk gone"));
			}
		});

		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkPermission(Permission permission, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			crashing.start();
			crashing.join(30000);
		} finally {
			System.setSecurityManager(previous);
		}

		File[] logs = new File(Constants.LOG_DIR).listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName(), logs[0].getName().matches("SmartCar-\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}-\\d+\\.Update_Log"));
		String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("versionName=1.0\n"));
		assertTrue(log.contains("versionCode=1\n"));
		assertTrue(log.contains("MODEL=" + Build.MODEL + "\n"));
		assertTrue(log.contains("java.lang.IllegalStateException: boom"));
		assertTrue(log.contains("at " + getClass().getName()));
		assertTrue(log.contains("Caused by: java.io.IOException: disk gone"));
		assertTrue(ShadowToast.showedToast("很抱歉,程序出现异常,正在收集日志，即将退出"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
