/*
 * Robolectric test that sends INSTALL_REFERRER broadcasts with query-style referrers and checks
 * that "cpid" and "player" end up in ReferrerPrefs as "cpid" and "inviter". Unknown parameters
 * such as x=1 are ignored.
 */
package vn.valralio.obj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.rubycity.AppActivity;

@RunWith(RobolectricTestRunner.class)
public final class IReferrerTest {
	@Test
	public final void storesCpidAndInviterFromTheInstallReferrer() {
		Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "cpid=77&player=bob&x=1"));
		// Idling delivers the broadcast before the preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences prefs = activity.getSharedPreferences("ReferrerPrefs", Context.MODE_PRIVATE);
		assertEquals("77", prefs.getString("cpid", null));
		assertEquals("bob", prefs.getString("inviter", null));

		// An empty cpid is not stored
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "cpid=&player=ann"));
		shadowOf(Looper.getMainLooper()).idle();
		// An empty cpid leaves the earlier "77" in place.
		assertEquals("77", prefs.getString("cpid", null));
		// The inviter is still overwritten, so the two keys are handled separately.
		assertEquals("ann", prefs.getString("inviter", null));
	}
}
