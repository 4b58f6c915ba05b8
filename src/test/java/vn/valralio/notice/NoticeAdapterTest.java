/*
 * Robolectric test that shows two notices in a ListView through NoticeAdapter. It checks the row
 * texts and the iv_checked marker, which is hidden for an item whose helper bool
 * "KEY_VALUE_LIST_VIEW_READER_" plus its id is true. It also checks what a click does with and
 * without a callback set on the adapter.
 */
package vn.valralio.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.callback.callbackUsing;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.rubycity.AppActivity;
import vn.rubycity.R;
import vn.valralio.obj.ItemEntry;

@RunWith(RobolectricTestRunner.class)
public final class NoticeAdapterTest {
	/**
	 * Needs the rows laid out first, since getChildAt returns only child views that exist.
	 */
	private static int marker(final ListView list, final int position) {
		return list.getChildAt(position).findViewById(R.id.iv_checked).getVisibility();
	}

	@Test
	public final void showsNoticesAndKeepsTheClickedOneRead() {
		Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Marks item 2 as read before the adapter is built, so its marker should be INVISIBLE
		// while unread item 1 stays VISIBLE.
		Cocos2dxHelper.setBoolForKey("KEY_VALUE_LIST_VIEW_READER_2", true);
		ArrayList<ItemEntry> items = new ArrayList<>();
		items.add(new ItemEntry(1, "Sale", "shop", "Half price"));
		items.add(new ItemEntry(2, "Event", "event", "Starts today"));
		NoticeAdapter adapter = new NoticeAdapter(activity, items);
		ListView list = new ListView(activity);
		list.setAdapter(adapter);
		activity.setContentView(list);
		// Idling lets the ListView lay out its rows so getChildAt can find them.
		shadowOf(Looper.getMainLooper()).idle();

		View first = list.getChildAt(0);
		assertEquals("Sale", ((TextView) first.findViewById(R.id.tv_noticeTitle)).getText().toString());
		assertEquals("Half price", ((TextView) first.findViewById(R.id.tv_noticeMessage)).getText().toString());
		assertEquals("Starts today", ((TextView) list.getChildAt(1).findViewById(R.id.tv_noticeMessage)).getText().toString());
		assertEquals(View.VISIBLE, marker(list, 0));
		assertEquals(View.INVISIBLE, marker(list, 1));

		// Without a callback a click changes nothing
		first.performClick();
		assertEquals(View.VISIBLE, marker(list, 0));
		// The click without a callback must not mark item 1 as read.
		assertFalse(Cocos2dxHelper.getBoolForKey("KEY_VALUE_LIST_VIEW_READER_1", false));

		final List<String> categories = new ArrayList<>();
		adapter.setCallback(new callbackUsing() {
			public void execute(boolean result) {
			}

			public void execute(String result) {
				categories.add(result);
			}
		});
		first.performClick();
		// The click passes the item's category, "shop", to the String overload.
		assertEquals(List.of("shop"), categories);
		assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_checked).getVisibility());
		// The click stores item 1 as read under its key.
		assertTrue(Cocos2dxHelper.getBoolForKey("KEY_VALUE_LIST_VIEW_READER_1", false));
		// After a new layout pass the marker stays hidden, so the read state persists.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, marker(list, 0));
	}
}
