/*
 * Supplies rows for a thread detail screen. Position 0 shows the main post: subject, author, date,
 * view and reply counts, message, praise count and up to four photos. Every later position shows a
 * reply with an avatar, a floor number and up to four photos. One inflated layout holds both
 * halves, and getView switches which half is visible, so any recycled view can serve either kind
 * of row. Tapping a photo starts FriendsBigImage with that photo's URL in the "imageur" extra,
 * while praise and reply taps go through this adapter's onClick to the Callback given at
 * construction.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.activity.FriendsBigImage;
import com.melnoza.bean.FriendsDetailsInfo;
import com.melnoza.utils.ImageLoader;
import com.melnoza.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FriendsDetailsAdapter extends BaseAdapter implements
		OnClickListener {

	Context mContext;
	List<FriendsDetailsInfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;
	/**
	 * Receives every praise and reply tap; onClick calls it directly, so a callback must be
	 * supplied whenever those areas can be clicked.
	 */
	private Callback mCallback;

	public FriendsDetailsAdapter(Context context,
			List<FriendsDetailsInfo> list, Callback callback) {
		mContext = context;
		mList = list;
		mCallback = callback;
		mBitmapUtils = new BitmapUtils(mContext);
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (null != mList) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The position is used as the row id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			// The layout contains both the main-post half and the reply half; all views of both
			// are looked up once here and cached in the holder.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_friends_details_listview, null);
			holder = new ViewHolder();
			holder.uplayout = (LinearLayout) convertView
					.findViewById(R.id.activity_friends_details_uplayout);
			holder.downlayout = (LinearLayout) convertView
					.findViewById(R.id.activity_friends_details_downlayout);
			holder.title = (TextView) convertView
					.findViewById(R.id.friends_details_uptitle);
			holder.name = (TextView) convertView
					.findViewById(R.id.friends_details_upname);
			holder.time = (TextView) convertView
					.findViewById(R.id.friends_details_uptime);
			holder.readnum = (TextView) convertView
					.findViewById(R.id.friends_details_upreadnum);
			holder.replynum = (TextView) convertView
					.findViewById(R.id.friends_details_upreplynum);
			holder.contend = (TextView) convertView
					.findViewById(R.id.friends_details_upcontent);
			holder.image0 = (ImageView) convertView
					.findViewById(R.id.activity_friends_details_image0);
			holder.image1 = (ImageView) convertView
					.findViewById(R.id.activity_friends_details_image1);
			holder.image2 = (ImageView) convertView
					.findViewById(R.id.activity_friends_details_image2);
			holder.image3 = (ImageView) convertView
					.findViewById(R.id.activity_friends_details_image3);
			holder.imagedata = (LinearLayout) convertView
					.findViewById(R.id.image_data_details);

			holder.mimage = (CircleImageView) convertView
					.findViewById(R.id.friends_details_downtitleimage);
			holder.mname = (TextView) convertView
					.findViewById(R.id.friends_details_downname);
			holder.mlou = (TextView) convertView
					.findViewById(R.id.friends_details_downlou);
			holder.mtime = (TextView) convertView
					.findViewById(R.id.friends_details_downtime);
			holder.mconent = (TextView) convertView
					.findViewById(R.id.friends_details_downcontent);
			holder.llpraise = (LinearLayout) convertView
					.findViewById(R.id.friends_details_praise);
			holder.llraply = (LinearLayout) convertView
					.findViewById(R.id.friends_details_reply);
			holder.praisenum = (TextView) convertView
					.findViewById(R.id.friends_details_praisenum);
			holder.llparent = (LinearLayout) convertView
					.findViewById(R.id.friends_bt_parent);

			holder.dimage0 = (ImageView) convertView
					.findViewById(R.id.friends_details_image0);
			holder.dimage1 = (ImageView) convertView
					.findViewById(R.id.friends_details_image1);
			holder.dimage2 = (ImageView) convertView
					.findViewById(R.id.friends_details_image2);
			holder.dimage3 = (ImageView) convertView
					.findViewById(R.id.friends_details_image3);

			holder.imagedatadetails = (LinearLayout) convertView
					.findViewById(R.id.activity_image_data_details);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FriendsDetailsInfo info = mList.get(position);
		// These are final because the anonymous click listeners below capture them, so each
		// listener opens the URL bound in this call.
		final String title;
		final String name;
		final String time;

		final String readnum;
		final String replynum;
		final String contend;

		final String image0;
		final String image1;
		final String image2;
		final String image3;

		// 第一个item显示主帖，其余为回复
		String praisenumber;
		// Both halves and the praise bar have their visibility set on every call, because a
		// recycled view may last have shown the other kind of row. The praise bar is visible only
		// for the main post.
		if (position == 0) {
			holder.uplayout.setVisibility(View.VISIBLE);
			holder.downlayout.setVisibility(View.GONE);
			holder.llparent.setVisibility(View.VISIBLE);

			// The praise count is shown as given, with no empty-string default like the photos
			// get.
			praisenumber = info.getZan();
			holder.praisenum.setText(praisenumber);
			if (null != info.getPhoto0()) {
				image0 = info.getPhoto0();
			} else {
				image0 = "";
			}
			if (null != info.getPhoto1()) {
				image1 = info.getPhoto1();
			} else {
				image1 = "";
			}
			if (null != info.getPhoto2()) {
				image2 = info.getPhoto2();
			} else {
				image2 = "";
			}
			if (null != info.getPhoto3()) {
				image3 = info.getPhoto3();
			} else {
				image3 = "";
			}

			// The main post's photo strip is hidden only when the first photo is exactly "0".
			// Otherwise image0 is displayed and each of the other three is hidden when its URL is
			// empty. For example, photos "a", "b", "", "" show image0 and image1 and hide image2
			// and image3.
			if (image0.equals("0")) {

				holder.imagedata.setVisibility(View.GONE);
			} else {
				holder.imagedata.setVisibility(View.VISIBLE);
				mBitmapUtils.display(holder.image0, image0);

				if ("".equals(image1)) {
					holder.image1.setVisibility(View.GONE);
				} else {
					holder.image1.setVisibility(View.VISIBLE);
					mBitmapUtils.display(holder.image1, image1);
				}
				if ("".equals(image2)) {
					holder.image2.setVisibility(View.GONE);
				} else {
					holder.image2.setVisibility(View.VISIBLE);
					mBitmapUtils.display(holder.image2, image2);
				}
				if ("".equals(image3)) {
					holder.image3.setVisibility(View.GONE);
				} else {
					holder.image3.setVisibility(View.VISIBLE);
					mBitmapUtils.display(holder.image3, image3);
				}
			}

			// Listeners are reattached on every bind so that a recycled view opens this row's
			// photo and not the one it showed before.
			holder.image0.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, FriendsBigImage.class);
					intent.putExtra("imageur", image0);
					mContext.startActivity(intent);
				}
			});

			holder.image1.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, FriendsBigImage.class);
					intent.putExtra("imageur", image1);
					mContext.startActivity(intent);
				}
			});
			holder.image2.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, FriendsBigImage.class);
					intent.putExtra("imageur", image2);
					mContext.startActivity(intent);
				}
			});

			holder.image3.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, FriendsBigImage.class);
					intent.putExtra("imageur", image3);
					mContext.startActivity(intent);
				}
			});

			// Unlike the other adapters, these fields are set as plain text, not rendered from
			// HTML.
			title = info.getSubject();
			holder.title.setText(title);
			name = info.getAuthor();
			holder.name.setText(name);
			time = info.getDateline();
			holder.time.setText(time);
			readnum = info.getViews();
			holder.readnum.setText(readnum);
			replynum = info.getReplies();
			holder.replynum.setText(replynum);
			contend = info.getMessage();
			holder.contend.setText(contend);

		} else {
			// Reply rows hide the main-post half and the praise bar, and fill the lower half
			// instead.
			holder.uplayout.setVisibility(View.GONE);
			holder.downlayout.setVisibility(View.VISIBLE);
			holder.llparent.setVisibility(View.GONE);

			final String imageUrl;
			final String mimageUrls;
			if (null != info.getImg()) {
				imageUrl = info.getImg();
			} else {
				imageUrl = "";
			}
			// An empty avatar URL falls back to the bundled drawable, so a reused row never keeps
			// another author's avatar.
			if ("".equals(imageUrl)) {
				holder.mimage
						.setImageDrawable(mContext.getResources().getDrawable(
								R.drawable.ic_knowledge_list_head));
			} else {
				mBitmapUtils.display(holder.mimage, imageUrl);
			}

			if (null != info.getPhoto0()) {
				mimageUrls = info.getPhoto0();
			} else {
				mimageUrls = "";
			}

			final String image1s;
			final String image2s;
			final String image3s;
			if (null != info.getPhoto1()) {
				image1s = info.getPhoto1();
			} else {
				image1s = "";
			}
			if (null != info.getPhoto2()) {
				image2s = info.getPhoto2();
			} else {
				image2s = "";
			}
			if (null != info.getPhoto3()) {
				image3s = info.getPhoto3();
			} else {
				image3s = "";
			}

			// For replies the strip is hidden when the first photo is empty, a different test from
			// the main post's "0" check. When the strip shows, each later photo is hidden if its
			// URL is empty.
			if (mimageUrls.equals("")) {

				holder.imagedatadetails.setVisibility(View.GONE);
			} else {
				holder.imagedatadetails.setVisibility(View.VISIBLE);
				mBitmapUtils.display(holder.dimage0, mimageUrls);

				if ("".equals(image1s)) {
					holder.dimage1.setVisibility(View.GONE);
				} else {
					holder.dimage1.setVisibility(View.VISIBLE);
					mBitmapUtils.display(holder.dimage1, image1s);
				}
				if ("".equals(image2s)) {
					holder.dimage2.setVisibility(View.GONE);
				} else {
					holder.dimage2.setVisibility(View.VISIBLE);
					mBitmapUtils.display(holder.dimage2, image2s);
				}
				if ("".equals(image3s)) {
					holder.dimage3.setVisibility(View.GONE);
				} else {
					holder.dimage3.setVisibility(View.VISIBLE);
					mBitmapUtils.display(holder.dimage3, image3s);
				}
			}

			// Reattached each bind, for the same reason as the main-post photos.
			holder.dimage0.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, FriendsBigImage.class);
					intent.putExtra("imageur", mimageUrls);
					mContext.startActivity(intent);
				}
			});

			holder.dimage1.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, FriendsBigImage.class);
					intent.putExtra("imageur", image1s);
					mContext.startActivity(intent);
				}
			});
			holder.dimage2.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, FriendsBigImage.class);
					intent.putExtra("imageur", image2s);
					mContext.startActivity(intent);
				}
			});

			holder.dimage3.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, FriendsBigImage.class);
					intent.putExtra("imageur", image3s);
					mContext.startActivity(intent);
				}
			});

			holder.mname.setText(info.getAuthor());
			// The floor number equals the position, so the first reply at position 1 reads 1楼.
			holder.mlou.setText(position + "楼");
			holder.mtime.setText(info.getDateline());
			String mcontend = info.getMessage();
			holder.mconent.setText(mcontend);
		}
		// Both kinds of rows route these taps through onClick to the callback. The callback gets
		// only the tapped view, not the row position.
		holder.llpraise.setOnClickListener(this);
		holder.llraply.setOnClickListener(this);

		return convertView;
	}

	class ViewHolder {

		LinearLayout uplayout;
		LinearLayout downlayout;

		TextView title;
		TextView name;
		TextView time;
		TextView readnum;
		TextView replynum;
		TextView contend;
		LinearLayout imagedata;

		ImageView image0;
		ImageView image1;
		ImageView image2;
		ImageView image3;

		CircleImageView mimage;
		TextView mname;
		TextView mlou;
		TextView mtime;
		TextView mconent;
		LinearLayout llpraise;
		LinearLayout llraply;
		LinearLayout llparent;

		TextView praisenum;

		/**
		 * Not assigned in getView.
		 */
		ImageView image;

		ImageView dimage0;
		ImageView dimage1;
		ImageView dimage2;
		ImageView dimage3;
		LinearLayout imagedatadetails;

	}

	/**
	 * Implemented by the adapter's owner to handle taps on the praise and reply areas.
	 */
	public interface Callback {
		public void click(View v);
	}

	/**
	 * Forwards the tapped view unchanged to the callback.
	 */
	@Override
	public void onClick(View v) {
		mCallback.click(v);
	}
}
