/*
 * Lists MyMessageInfo entries, each showing a title parsed as HTML, a timestamp reformatted over
 * two lines, and a read or unread look. getView reuses rows through a ViewHolder kept in the view
 * tag and rebuilds all three views from the entry at the given position. The caller's list is held
 * by reference and a null list counts as zero rows.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.MyMessageInfo;
import com.melnoza.utils.TimeUtils;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {
    Context mContext;
    List<MyMessageInfo> mList;//总的数据源

    public MyMessageAdapter(Context mContext, List<MyMessageInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created on first inflation and stored with setTag, so the else branch can
        // cast getTag back to it for a recycled row.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_my_collect_news_list_item, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_view_my_collect_news_list_item_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_view_my_collect_news_list_item_time);
            holder.mLL = (LinearLayout) convertView.findViewById(R.id.ll_my_collect_news_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyMessageInfo bean = mList.get(position);

        String title = "";
        if (bean.getTitle() != null) {
            title = bean.getTitle();
        }
        // Html.fromHtml renders any markup in the title instead of showing the tags; a null title
        // becomes an empty string first.
        holder.tvTitle.setText(Html.fromHtml(title));

        String time = "";
        if (bean.getMessageTime() != null) {
            time = bean.getMessageTime();
        }
        // The message time is taken as a millisecond-style numeric string; a null time becomes ""
        // and a missing or non-numeric time is shown as it is.
        String newTime;
        // TimeUtils.getTime is asked for the yyyy-MM-dd HH:mm:ss pattern; when its result follows
        // that pattern, the first 10 characters are the date and the remainder, starting with the
        // space before the hour, goes on a second line after a tab.
        try {
            String t = TimeUtils.getTime(Long.parseLong(time),
                    "yyyy-MM-dd HH:mm:ss");
            //日期与时间分两行显示
            newTime = t.substring(0, 10) + "\n" + "\t"
                    + t.substring(10, t.length());
        } catch (NumberFormatException e) {
            newTime = time;
        }
        holder.tvTime.setText(newTime);

        String isstatus = "";
        if (bean.getIsstatus() != null) {
            isstatus = bean.getIsstatus();
        }

        // Only an isstatus of exactly "0" gets the unread look; a null, empty or any other value
        // falls to the read look.
        if ("0".equals(isstatus)) {//未读数据
            // Each branch sets both the title color and the row background, so a recycled row
            // takes on the current entry's look rather than keeping the previous one.
            holder.tvTitle
                    .setTextColor(mContext.getResources().getColor(R.color.text_default));
            holder.mLL
                    .setBackgroundColor(mContext.getResources().getColor(R.color.white));

        } else {
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            holder.mLL
                    .setBackgroundColor(mContext.getResources().getColor(R.color.default_bg));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        LinearLayout mLL;
    }
}
