package com.vallarel.sirklet.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads a bitmap from the URL stored as the ImageView's tag. The tag is read on the background
 * thread, and the result is applied on the UI thread.
 */
public class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {
	ImageView imageView = null;

	@Override
	protected Bitmap doInBackground(ImageView... imageViews) {
		this.imageView = imageViews[0];
		return download_Image((String)imageView.getTag());
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		imageView.setImageBitmap(result);
	}

	/**
	 * Returns null when the URL is malformed, the connection fails or the stream cannot be
	 * decoded. The view then gets a null bitmap.
	 */
	private Bitmap download_Image(String imageUrl) {
		Bitmap bm = null;
		try {
			URL aURL = new URL(imageUrl);
			HttpURLConnection connection = (HttpURLConnection)aURL.openConnection();
			InputStream is = connection.getInputStream();
			bm = BitmapFactory.decodeStream(is);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}
}
