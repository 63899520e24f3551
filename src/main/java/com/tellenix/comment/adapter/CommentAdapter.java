/*
 * Binds CommentItem objects to comment_item rows, reusing inflated rows through a ViewHolder
 * stored as the view tag. items is public and is replaced as a whole by the loading code, which
 * then calls notifyDataSetChanged. Avatars load through the shared ImageLoader, with a default
 * head image when an item has no avatar URL.
 */
package com.tellenix.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellenix.comment.model.CommentItem;
import com.tellenix.jijinxiaoshou.R;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.client.RestTemplate;

/**
 * 评论列表：用户名、头像、内容、时间、点赞
 */
public class CommentAdapter extends BaseAdapter {

	Context context;
	/**
	 * Starts empty, so getCount is 0 before the first load.
	 */
	public List<CommentItem> items = new ArrayList<CommentItem>();
	RestTemplate restTemplate = new RestTemplate();
	private LayoutInflater inflater;
	/**
	 * A null or empty avatar URI shows user_head_icon instead.
	 */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.user_head_icon).build();

	public CommentAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position; no item field is used as an id here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and cached in the holder; a recycled row
		// reuses them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_item, parent, false);
			holder = new ViewHolder(this);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.userface);
			holder.usernameView = (TextView) convertView.findViewById(R.id.name);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.timeView = (TextView) convertView.findViewById(R.id.date);
			holder.favoriteView = (TextView) convertView.findViewById(R.id.commentList_item_tv_praise);
			holder.praiseCountView = (TextView) convertView.findViewById(R.id.praiseCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentItem item = items.get(position);
		ImageLoader.getInstance().displayImage(item.getAvatarUrl(), holder.avatarView, avatarOptions);
		holder.usernameView.setText(item.getHideUsername());
		holder.contentView.setText(item.getContent());
		holder.timeView.setText(item.getTime());
		// 已赞的评论标为“已赞”
		holder.favoriteView.setText(item.isFavorite() ? "已赞" : "赞");
		// A new listener is set on every bind because a recycled row may now show a different
		// position.
		holder.favoriteView.setOnClickListener(new PraiseClickListener(this, position));
		holder.praiseCountView.setText(String.valueOf(item.getPraiseCount()));
		return convertView;
	}
}
