/*
 * Feeds a grid of FragmentHomeInfo entries to an Android adapter view, one row per entry with a
 * round header image and three text fields. The constructor keeps the caller's list by reference
 * and creates one BitmapUtils that all rows share. getView inflates a row only when no recycled
 * view is offered, caches its child views in a ViewHolder tag, then fills them from the entry at
 * that position, turning each null field into an empty string.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.FragmentHomeInfo;
import com.melnoza.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Held by reference, not copied, so changes to the caller's list appear once the adapter view
     * is told to refresh.
     */
    List<FragmentHomeInfo> mList;//总的数据源
    BitmapUtils mBitmapUtils;


    public MyGridViewAdapter(Context mContext, List<FragmentHomeInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mBitmapUtils = new BitmapUtils(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter view asks for no items or views from it.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the row id.
        return id;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the four findViewById lookups happen once per new row; a recycled row
        // brings its ViewHolder back through the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adpater_home_gridview, null);
            holder.ivHeader = (CircleImageView) convertView.findViewById(R.id.iv_adpater_gridview_heard);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.iv_adpater_gridview_title);
            holder.tvNote = (TextView) convertView.findViewById(R.id.iv_adpater_gridview_note);
            holder.tvTitleCatName = (TextView) convertView.findViewById(R.id.iv_adpater_gridview_title_catname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FragmentHomeInfo gridViewData = mList.get(position);
        //头像加载，无地址时用默认图
        String photo = "";
        if (gridViewData.getPhoto()!=null) {
            photo = gridViewData.getPhoto();
        }
        // A null or empty photo address shows the bundled ic_doctor_one drawable; any other value
        // is handed to BitmapUtils to load into the view.
        if ("".equals(photo)) {
            holder.ivHeader.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.ic_doctor_one));
        } else {
            mBitmapUtils.display(holder.ivHeader, photo);
        }

        String title = "";
        if (gridViewData.getUsername() != null) {
            title = gridViewData.getUsername();
        }
        holder.tvTitle.setText(title);
        String tiCatName = "";
        if (gridViewData.getCatname() != null) {
            tiCatName = gridViewData.getCatname();
        }
        holder.tvTitleCatName.setText(tiCatName);
        String note = "";
        if (gridViewData.getPrevioushosname() != null) {
            note = gridViewData.getPrevioushosname();
        }
        holder.tvNote.setText(note);
        return convertView;
    }

    class ViewHolder {
        CircleImageView ivHeader;//头像
        TextView tvTitle;
        TextView tvTitleCatName;
        TextView tvNote;
    }
}
