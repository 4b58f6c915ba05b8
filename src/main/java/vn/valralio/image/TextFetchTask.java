/*
 * Fetches a URL in the background, keeps only the first line of the response, lowercases it and
 * passes it to the callback given at construction. Any I/O failure yields "", which still reaches
 * the callback.
 */
package vn.valralio.image;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.cocos2dx.callback.callbackUsing;

public final class TextFetchTask extends AsyncTask {
	private callbackUsing callback = null;

	/**
	 * Both timeouts are in milliseconds and take effect only if changed before execute.
	 */
	public int connectTimeout = 5000;
	public int readTimeout = 3000;
	
	public TextFetchTask(final callbackUsing callback){
		super();
		this.callback = callback;
	}

	// Reads only the first line of the response
	private String fetchText(final String url){
		String fetchedText = "";
		Log.e("Refresh", "url: " + url);
		try {
			URLConnection urlConnection = new URL(url).openConnection();
			urlConnection.setConnectTimeout(connectTimeout);
			urlConnection.setReadTimeout(readTimeout);

			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

			// readLine returns null for an empty body; onPostExecute then skips the callback.
			fetchedText = bufferedReader.readLine();
			bufferedReader.close();
		} catch (IOException ex) {
			fetchedText = "";
		}

		return fetchedText;
	}

	@Override
	protected final Object doInBackground(Object... data) {
		// Only the first element is used, and the cast needs a String[].
		return data.length > 0 ? fetchText(((String[])data)[0]) : "";
	}

	@Override
	protected final void onPostExecute(Object result) {
		String fetchedText = (String) result;

		super.onPostExecute(fetchedText);
		Log.e("Refresh", "result: " + fetchedText);
		if (fetchedText == null) {
			return;
		}

		String text = fetchedText.toLowerCase();
		if (callback != null) {
			callback.execute(text);
		}
	}
}
