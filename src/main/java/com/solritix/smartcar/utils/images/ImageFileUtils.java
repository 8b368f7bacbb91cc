package com.solritix.smartcar.utils.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solritix.smartcar.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files for upload and preview: saves bitmaps as JPEG files in Constants.IMAGE_DIR and
 * decodes photos at a reduced size.
 */
public class ImageFileUtils {

	/** Longest side of a photo prepared for upload, in px. */
	private static final int UPLOAD_SIZE = 1024;
	/** Longest side of a preview, in px. */
	private static final int PREVIEW_SIZE = 480;

	private static ImageFileUtils instance = new ImageFileUtils();
	private static String fileName;

	private ImageFileUtils() {
	}

	public static ImageFileUtils getInstance() {
		return instance;
	}

	/**
	 * @return the saved file, or null when it can't be written
	 */
	public static File saveBitmap(Bitmap bitmap) {
		try {
			return writeJpeg(bitmap, 90);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The name of the file last saved, inside Constants.IMAGE_DIR. */
	public static String getFileName() {
		return fileName;
	}

	/**
	 * A smaller JPEG copy of the photo at imagePath, for upload.
	 */
	public File compressFile(String imagePath) throws IOException {
		Bitmap bitmap = decodeBitmap(imagePath, UPLOAD_SIZE);
		if (bitmap == null) {
			throw new IOException("not an image: " + imagePath);
		}
		try {
			return writeJpeg(bitmap, 80);
		} finally {
			bitmap.recycle();
		}
	}

	/** The photo at imagePath, decoded at preview size; null if it isn't an image. */
	public Bitmap decodeBitmap(String imagePath) {
		return decodeBitmap(imagePath, PREVIEW_SIZE);
	}

	private static Bitmap decodeBitmap(String imagePath, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSide) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	private static File writeJpeg(Bitmap bitmap, int quality) throws IOException {
		File dir = new File(Constants.IMAGE_DIR);
		dir.mkdirs();
		String name = "IMG_" + System.currentTimeMillis() + ".jpg";
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
		fileName = name;
		return file;
	}
}
