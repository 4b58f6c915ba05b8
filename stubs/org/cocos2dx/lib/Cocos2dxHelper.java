// Stand-in for the cocos2d-x engine's helper, which is not rebuilt here: only the members this code
// calls, keeping the bools in the SharedPreferences of the context that init(Context) gives it.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public final class Cocos2dxHelper {
	private static SharedPreferences prefs = null;

	public static final void init(final Context context) {
		prefs = context.getSharedPreferences("Cocos2dxHelper", Context.MODE_PRIVATE);
	}

	public static final boolean getBoolForKey(final String key, final boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public static final void setBoolForKey(final String key, final boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
