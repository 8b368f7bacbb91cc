/*
 * Installs a process-wide handler for uncaught exceptions that shows a notice, records the app
 * version and every android.os.Build field, writes them with the stack trace to a timestamped
 * file, then ends the process. init must run with a Context before any crash, because
 * handleException hands that context to collectDeviceInfo. init also keeps the default handler
 * that was installed before it. uncaughtException calls handleException, which first fills the
 * shared deviceInfo map and then calls saveCrashInfoToFile, which reads that map.
 */
package com.solritix.smartcar.utils.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.solritix.smartcar.utils.Constants;
import com.solritix.smartcar.utils.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *
 *捕获崩溃信息 类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	//系统默认的UncaughtException处理类 
    private Thread.UncaughtExceptionHandler defaultHandler;
	//CrashHandler实例 
    private static CrashHandler INSTANCE = new CrashHandler();
	//程序的Context对象 
	private Context context;
	//用来存储设备信息和异常信息 
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	//用于格式化日期,作为日志文件名的一部分 
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		// The instance is built eagerly when the class loads, so every call returns the same
		// object.
		return INSTANCE;
	}
	/**
	 * 初始化
	 */
	public void init(Context context) {
		// A second call would store this instance itself as defaultHandler, since by then it is
		// already the installed default.
		this.context = context;

		//获取系统默认的UncaughtException处理器 
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// 设置该CrashHandler为程序的默认处理器 
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重载方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// handleException returns false only for a null throwable, and only then does the earlier
		// handler take over. Every other case, including a null defaultHandler, reaches the else
		// branch and ends the process.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理 
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// The 3000 ms pause gives the notice thread started in handleException time to run
			// before the process is killed.
			try {
				// Sleep一会后结束程序 
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			// killProcess stops this process by pid, and System.exit(1) follows as a second way to
			// stop.
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}


	/**
	 * 自定义错误处理,收集错误信息
	 * 
	 * @return true:如果处理了该异常信息;否则返回false
	 */
	private boolean handleException(Throwable ex) {
		// A null throwable has nothing to record, so the caller falls back to the earlier handler.
		if (ex == null) {
			return false;
		}
		// 弹出提示
		new Thread() {
			@Override
			public void run() {
				// Looper.prepare gives this new thread a message queue, which Android requires for
				// code that posts to the current thread's Looper. Looper.loop then keeps the
				// thread alive until the process ends.
				Looper.prepare();
				ToastUtils.show("很抱歉,程序出现异常,正在收集日志，即将退出");
				Looper.loop();
			}
		}.start();
		// 收集设备参数信息 
		collectDeviceInfo(context);
		// 保存日志文件 
		saveCrashInfoToFile(ex);

		// This point is reached even when writing the file failed, so any non-null throwable
		// counts as handled.
		return true;
	}

	/**
	 * 收集设备信息
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			// Only versionName and versionCode are read from the result, whatever the flag asks
			// for.
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the four-letter text null rather than left
				// out.
				String versionName = (pi.versionName == null ? "null"
						: pi.versionName);
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "an error occured when collect package info", e);
		}
		// Build fields are static, so field.get(null) reads them, for example MODEL or
		// MANUFACTURER. If a field's value is null, toString throws; the catch logs that and moves
		// on to the next field.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @return 返回文件名称,写入失败时返回null
	 */
	private String saveCrashInfoToFile(Throwable ex) {
		// deviceInfo is a HashMap, so the key=value lines come out in no fixed order.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// The loop below also writes each cause's own full trace after the top one.
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		String fileName = null;
		try {
			long timestamp = System.currentTimeMillis();
			// The name joins the formatted local time with the millisecond timestamp, so two
			// crashes in the same second still get different names.
			fileName = "SmartCar" + "-" + formatter.format(new Date()) + "-" + timestamp + ".Update_Log";
			// When storage is not mounted, nothing is written but the name is still returned.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = Constants.LOG_DIR;
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The path and name are joined with no separator, so Constants.LOG_DIR must end
				// with one.
				FileOutputStream fos = new FileOutputStream(path + fileName);
				try {
					fos.write(sb.toString().getBytes());
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
			// null marks a failed write for the caller.
			fileName = null;
		}
		return fileName;
	}

}
