// Stand-in for the game's C++ side, which receives the results of the downloads and is not rebuilt
// here: it logs each call with android.util.Log so that a run can read what arrived.
package org.cocos2dx.callback;

import android.util.Log;

public final class Cocos2dxCallback {
	public static final void callbackAvatar(final boolean isSuccess, final String fbId, final String filePath) {
		Log.i("Cocos2dxCallback", "callbackAvatar " + isSuccess + " " + fbId + " " + filePath);
	}

	public static final void callbackImageUrlDownload(final boolean isSuccess, final String imageKey, final String filePath) {
		Log.i("Cocos2dxCallback", "callbackImageUrlDownload " + isSuccess + " " + imageKey + " " + filePath);
	}
}
