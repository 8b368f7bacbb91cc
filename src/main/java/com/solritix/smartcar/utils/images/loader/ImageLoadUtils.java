package com.solritix.smartcar.utils.images.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.j.a.g.l;
import com.solritix.smartcar.R;
import com.solritix.smartcar.utils.Constants;

import org.apache.commons.lang3.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image into an ImageView off the UI thread: an http(s) URL is downloaded (and kept in
 * Constants.IMAGE_DIR under its last path segment, where the DIY screen and the cache clearing
 * look for it), any other path is read as a local file. An empty path or a failed load shows the
 * default image. Call from the UI thread.
 */
public class ImageLoadUtils {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The newest path asked for each view: a slower, older load never overwrites it. */
	private static final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

	public static void loadImage(final ImageView view, final String path) {
		requests.put(view, path);
		if (StringUtils.isEmpty(path)) {
			view.setImageResource(R.mipmap.icon_default);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!path.equals(requests.get(view))) {
							return;
						}
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else {
							view.setImageResource(R.mipmap.icon_default);
						}
					}
				});
			}
		});
	}

	public static void loadImageOrLocal(ImageView view, String path) { loadImage(view, path); }

	private static Bitmap decode(String path) {
		if (!path.startsWith("http")) {
			return BitmapFactory.decodeFile(path);
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(l.target(path)).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			byte[] data = readAll(connection.getInputStream());
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				saveCopy(path, data);
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Writes a temporary file first, so a reader never sees half an image. */
	private static void saveCopy(String url, byte[] data) {
		try {
			File dir = new File(Constants.IMAGE_DIR);
			dir.mkdirs();
			File temp = File.createTempFile("download", ".tmp", dir);
			FileOutputStream out = new FileOutputStream(temp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			if (!temp.renameTo(new File(dir, url.substring(url.lastIndexOf("/") + 1)))) {
				temp.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
