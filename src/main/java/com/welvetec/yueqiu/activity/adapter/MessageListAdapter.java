/*
 * Binds a list of PushMessage items to rows of message_list_item. Each row shows the description,
 * an icon loaded through the shared image cache with R.drawable.head as placeholder and error
 * image, and a relative time built from the timestamp. Rows reuse their inflated views through a
 * MessageViewHolder stored as the view tag. The click listener given to the constructor is
 * attached to each row's content group, whose tag holds the row position, so the listener can read
 * the tag to tell which message was clicked. Until setMessages is called the count is zero.
 */
package com.welvetec.yueqiu.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.message.notification.PushMessage;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.TimeAgoFormatter;

import java.util.Date;
import java.util.List;

public class MessageListAdapter extends BaseAdapter{
	
	private Context context;
	private List<PushMessage> messages;
	private OnClickListener itemClickListener;
	
	public MessageListAdapter(Context context, OnClickListener itemClickListener) {
		super();
		// Only the application context is kept, so the adapter does not hold the activity; rows
		// are inflated and images requested with it.
		this.context = context.getApplicationContext();
		this.itemClickListener = itemClickListener;
	}
	
	public void setMessages(List<PushMessage> messages) {
		// The list is stored by reference and the view is refreshed at once.
		this.messages = messages;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages == null ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.message_list_item, null);
			holder = new MessageViewHolder(this);
			holder.contentGroup = convertView.findViewById(R.id.content_group);
			// The listener is attached once, when the row is first inflated; recycled rows keep
			// it.
			holder.contentGroup.setOnClickListener(itemClickListener);
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon_view);
			holder.pushMessage = (TextView)convertView.findViewById(R.id.push_message);
			holder.pushTime = (TextView)convertView.findViewById(R.id.push_time);
			convertView.setTag(holder);
		}else{
			holder = (MessageViewHolder)convertView.getTag();
		}
		
		// Re-tagged on every bind because a recycled row still carries the position of the row it
		// showed before; the click listener depends on this tag.
		holder.contentGroup.setTag(position);
		
		PushMessage message = (PushMessage)getItem(position);
		holder.pushMessage.setText(message.description);
		ImageListener imageListener = CachedImageLoader.getImageListener(holder.iconView, R.drawable.head, R.drawable.head);
		CachedImageLoader.getInstance(context).get(message.getImageUrl(), imageListener);
		try{
			// The timestamp is read as milliseconds since the epoch. A non-numeric value is
			// logged, and the time text is cleared.
			holder.pushTime.setText(TimeAgoFormatter.formatTimeAgo(new Date(Long.parseLong(message.getTimestamp()))));
		}catch (Exception e) {
			holder.pushTime.setText("");
			e.printStackTrace();
		}
		
		return convertView;
	}

}
