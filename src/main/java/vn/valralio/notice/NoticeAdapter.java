/*
 * Binds a list of ItemEntry notices to rows of the notice_item layout. Each row shows the title
 * and description, plus a marker while the notice is unread. Read state is a stored flag in
 * Cocos2dxHelper, keyed by item.quantity. Each row gets a NoticeClickListener, which reads this
 * adapter's package-private callback and items fields.
 */
package vn.valralio.notice;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.cocos2dx.callback.callbackUsing;
import org.cocos2dx.lib.Cocos2dxHelper;

import vn.rubycity.R;
import vn.valralio.obj.ItemEntry;

public final class NoticeAdapter extends ArrayAdapter {
	/**
	 * The same list handed to the superclass, indexed here by row position.
	 */
	ArrayList items = null;
	private Context context = null;

	callbackUsing callback = null;
	public NoticeAdapter(Context context, ArrayList objects) {
		super(context, R.layout.notice_item, objects);
		this.context  = context;
		items = objects;
	}

	public final void setCallback (callbackUsing callback) {
		this.callback = callback;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ItemEntry item = (ItemEntry) items.get(position);
		// The cast requires the adapter to be built with an Activity as its context.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		// A fresh row is inflated on every call; convertView is not reused.
		View view = inflater.inflate(R.layout.notice_item, null);

		TextView tvNoticeTitle = view.findViewById(R.id.tv_noticeTitle);
		TextView tvNoticeMessage = view.findViewById(R.id.tv_noticeMessage);
		ImageView ivChecked = view.findViewById(R.id.iv_checked);
		view.setOnClickListener(new NoticeClickListener(this, position, ivChecked, item));

		if (tvNoticeTitle != null) {
			tvNoticeTitle.setText(item.title);
		}
		if (tvNoticeMessage != null) {
			tvNoticeMessage.setText(item.description);
		}

		// Unread notices show the marker
		if (ivChecked != null) {
			// For quantity 5 the key is "KEY_VALUE_LIST_VIEW_READER_5". A missing key reads as
			// false, so new notices show the marker.
			if (!Cocos2dxHelper.getBoolForKey("KEY_VALUE_LIST_VIEW_READER_" + item.quantity, false)) {
				ivChecked.setVisibility(View.VISIBLE);
			} else {
				ivChecked.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}

	@Override
	public final void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}
}
