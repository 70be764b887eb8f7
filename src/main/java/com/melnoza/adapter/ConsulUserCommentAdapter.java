/*
 * Shows each ConsulUserComment as one row with the author name, the time and the content. Rows are
 * recycled through a ViewHolder kept in the view's tag. The name and content are rendered as HTML,
 * and the time is shown as given.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.ConsulUserComment;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ConsulUserCommentAdapter extends BaseAdapter {
    Context mContext;
    BitmapUtils mBitmapUtils;
    ImageLoader mImageLoader;
    List<ConsulUserComment> mList;

    public ConsulUserCommentAdapter(Context mContext, List<ConsulUserComment> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
        mBitmapUtils = new BitmapUtils(mContext);
        mImageLoader = new ImageLoader(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields no rows, but getItem and getView index mList directly.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position is returned as the id.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder comes
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.consul_user_recomment, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.consul_user_comment_name);
            holder.tvcontent = (TextView) convertView.findViewById(R.id.consul_user_comment_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.consul_user_comment_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConsulUserComment info = mList.get(position);
        String tvname;
        if (info.getUsername() != null) {
            tvname = info.getUsername();
        } else {
            tvname = "";
        }

        // Html.fromHtml renders any markup and entities in the name as styled text. A null name
        // becomes "", which gives empty text.
        holder.tvName.setText(Html.fromHtml(tvname));

        String tvtime;
        if (info.getCreat_at() != null) {
            tvtime = info.getCreat_at();
        } else {
            tvtime = "";
        }
        // The creation time is displayed as the raw string, with no formatting.
        holder.tvTime.setText(tvtime);

        String s;
        if (info.getContent() != null) {
            s = info.getContent();
        } else {
            s = "";
        }

        // The content goes through Html.fromHtml like the name, so tags inside it are interpreted
        // rather than shown literally.
        holder.tvcontent.setText(Html.fromHtml(s));

        return convertView;
    }

    /**
     * Holder for the three text views of a comment row.
     */
    class ViewHolder {
        TextView tvName, tvcontent, tvTime;
    }

}
