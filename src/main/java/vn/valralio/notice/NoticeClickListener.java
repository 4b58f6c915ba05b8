/*
 * Handles a tap on a notice row. When the adapter has a callback, it passes the item's category,
 * hides the marker, stores the read flag under the same key the adapter checks, and refreshes the
 * list.
 */
package vn.valralio.notice;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxHelper;

import vn.valralio.obj.ItemEntry;

final class NoticeClickListener implements OnClickListener {
	final NoticeAdapter adapter;
	private final int position;
	private final ImageView checkView;
	private final ItemEntry item;

	NoticeClickListener(final NoticeAdapter adapter, final int position, final ImageView checkView, final ItemEntry item){
		this.adapter = adapter;
		this.position = position;
		this.checkView = checkView;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// Without a callback the tap does nothing and the notice stays unread.
		if (adapter.callback != null) {
			// The category is read again from the adapter's list by position, while the read flag
			// uses the item captured at bind time.
			adapter.callback.execute(((ItemEntry) adapter.items.get(this.position)).category);
			this.checkView.setVisibility(View.INVISIBLE);
			Cocos2dxHelper.setBoolForKey("KEY_VALUE_LIST_VIEW_READER_" + this.item.quantity, true);
			adapter.notifyDataSetChanged();
		}
	}
}
