/*
 * Downloads one avatar image in the background and saves it as a PNG in the cache folder that
 * AvatarSaver sets up, then reports the result on the UI thread. doInBackground hands the id and
 * URL strings to downloadAvatar. With no URL it follows the profile-picture redirect for the id;
 * otherwise it uses the URL as given. downloadBitmap fetches and decodes the image, and the bitmap
 * is compressed to a file. The fbId and filePath fields carry the request from the background step
 * to onPostExecute, which passes the Boolean result to the optional callback and then to
 * Cocos2dxCallback.
 */
package vn.valralio.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.cocos2dx.callback.callbackUsing;

public final class AvatarDownloadTask extends AsyncTask {
	final AvatarSaver saver;
	private callbackUsing callback = null;

	/**
	 * Full path of the written PNG; it stays "" on early failure, and onPostExecute reports "" on
	 * failure anyway.
	 */
	private String filePath = "";
	private String fbId = "";
	private String imageUrl = "";

	private String fileName = "";

	public AvatarDownloadTask(final AvatarSaver saver) {
		super();
		this.saver = saver;
		this.callback = null;
	}

	/**
	 * Expects data[0] as the id and data[1] as the URL. Returns true only when the whole try block
	 * runs without throwing; a null bitmap makes compress throw, which leaves the result false.
	 */
	private Boolean downloadAvatar(String... data) {

		// An empty array or a null id ends here, before any field is set.
		if (data.length <= 0 || data[0] == null) {
			return false;
		}
		Boolean result = false;
		fbId = data[0];
		imageUrl = data[1];

		try {
			// Without an image url, the Facebook profile picture is used
			if (imageUrl.length() == 0) {
				// If there is no Location header, downloadBitmap gets null, yields no bitmap, and
				// the method reports false.
				String link = resolveRedirect("http://graph.facebook.com/" + fbId + "/picture?width=91&height=69");
				Bitmap bitmap = downloadBitmap(link);

				// The name comes from the id, so a later download for the same id overwrites the
				// earlier file; plain concatenation relies on cacheDir ending in "/".
				filePath = AvatarSaver.cacheDir + fbId + ".png";

				// Image format
				CompressFormat format = Bitmap.CompressFormat.PNG;

				// Output stream
				OutputStream fileOutputStream = new FileOutputStream(new File(AvatarSaver.cacheDir, fbId + ".png"));

				// Save file
				bitmap.compress(format, 100, fileOutputStream);

			} else {
				// Draws names until one is free, so URL downloads never overwrite a cached file
				// and each call adds a new file, even for a repeated URL.
				do {
					fileName = randomName();
					filePath = AvatarSaver.cacheDir + fileName + ".png";
				}while(new File(filePath).exists());

				Bitmap bitmap = downloadBitmap(imageUrl);

				// Image format
				CompressFormat format = Bitmap.CompressFormat.PNG;

				// Output stream
				OutputStream fileOutputStream = new FileOutputStream(new File(AvatarSaver.cacheDir, fileName + ".png"));

				// Save file
				bitmap.compress(format, 100, fileOutputStream);
			}

			result = true;
		} catch (Exception e) {

		}


		return result;
	}
	/**
	 * Twenty independent picks from 26 letters give 26^20 possible names, so the retry loop above
	 * almost never repeats.
	 */
	private static String randomName() {
		char[] chars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
		StringBuilder sb = new StringBuilder();
		Random random = new Random();
		for (int i = 0; i < 20; i++) {
			char c = chars[random.nextInt(chars.length)];
			sb.append(c);
		}

		return sb.toString();
	}

	/**
	 * With redirects off, getHeaderField sends the request and returns the Location value. That is
	 * null when the header is absent, and "" when the URL is malformed or I/O fails.
	 */
	private static String resolveRedirect(String url) {
		String realUrl = "";
		try {

			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setInstanceFollowRedirects(false);
			realUrl = conn.getHeaderField("Location");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return realUrl;
	}

	/**
	 * Returns null when the status is not 200, on any exception, or on OutOfMemoryError while
	 * decoding; otherwise it returns what BitmapFactory decodes, which is itself null for data
	 * that is not an image.
	 */
	private static Bitmap downloadBitmap(String bitmapUrl) {
		URL url = null;
		try {
			url = new URL(bitmapUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		HttpURLConnection connection = null;
		InputStream inputStream = null;

		BufferedInputStream bufferedInputStream = null;
		Bitmap bitmap = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(5000);
			connection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
			connection.addRequestProperty("User-Agent", "Mozilla");
			connection.addRequestProperty("Referer", "google.com");

			// getResponseCode already sends the request, so the later connect() call does not open
			// a second connection.
			int responseCode = connection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				return bitmap;
			}
			connection.connect();

			inputStream = connection.getInputStream();
			bufferedInputStream = new BufferedInputStream(inputStream);
			try {
				bitmap = BitmapFactory.decodeStream(bufferedInputStream);
			} catch (OutOfMemoryError e) {

			}
		} catch (Exception e) {
			return bitmap;
		}
		try {
			bufferedInputStream.close();
			inputStream.close();
		} catch (Exception e) {

		}

		return bitmap;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		return downloadAvatar((String[])params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean isSuccess = (Boolean) result;
		super.onPostExecute(isSuccess);
		if (this.callback != null) {
			this.callback.execute(isSuccess.booleanValue());
		}
		if (isSuccess) {
			Cocos2dxCallback.callbackAvatar(true, fbId, filePath);
		} else {
			Cocos2dxCallback.callbackAvatar(false, fbId, "");
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
