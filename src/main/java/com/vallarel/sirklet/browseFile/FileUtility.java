package com.vallarel.sirklet.browseFile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * File helpers for the explorer and the phone gallery.
 */
class FileUtility {
	private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

	/**
	 * Sorts in place and returns the same array.
	 */
	public static File[] sort(File[] files, Comparator<File> comparator) {
		Arrays.sort(files, comparator);
		return files;
	}

	/**
	 * Sorts in place and returns the same list.
	 */
	public static ArrayList<File> sort(ArrayList<File> files, Comparator<File> comparator) {
		Collections.sort(files, comparator);
		return files;
	}

	/**
	 * Judged by the name's extension only.
	 */
	public static boolean isImageFile(File file) {
		if (!file.isFile()) return false;
		String name = file.getName().toLowerCase();
		for (String ext : IMAGE_EXTENSIONS) {
			if (name.endsWith(ext)) return true;
		}
		return false;
	}

	/**
	 * A size x size picture cut from the middle of the image, or null if the file doesn't decode.
	 */
	public static Bitmap getThumbnail(File file, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(file.getPath(), options);
		if (bmp == null) return null;
		return ThumbnailUtils.extractThumbnail(bmp, size, size);
	}
}
