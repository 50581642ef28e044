package com.vallarel.sirklet.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image from a file or content Uri at a reduced size.
 */
public class DecodeUtils {

	/**
	 * Halves the size while the result stays at least maxW x maxH, so the bitmap may still be
	 * larger than asked. Returns null when the Uri can't be read or doesn't hold an image.
	 */
	public static Bitmap decode(Context context, Uri uri, int maxW, int maxH) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			int sample = 1;
			while (options.outWidth / (sample * 2) >= maxW && options.outHeight / (sample * 2) >= maxH) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bmp = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bmp;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}
}
