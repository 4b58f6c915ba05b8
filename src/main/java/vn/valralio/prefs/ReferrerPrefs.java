/*
 * Saves string values in the private "ReferrerPrefs" shared preferences, one key per call.
 */
package vn.valralio.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class ReferrerPrefs {
	private final SharedPreferences prefs;

	public ReferrerPrefs(final Context context) {
		this.prefs = context.getSharedPreferences("ReferrerPrefs", Context.MODE_PRIVATE);
	}

	public final void put(final String key, final String value) {
		// commit writes synchronously, so a read made right after this call sees the value.
		this.prefs.edit().putString(key, value).commit();
	}
}
