/*
 * Fills order rows from MyOrderActivityInfo entries: a thumbnail, an HTML-parsed title and price,
 * and a status label whose text and color are chosen from the entry's type code. Rows are recycled
 * through a ViewHolder stored as the view tag. The caller's list is held by reference with null
 * counted as zero rows, and thumbnails are loaded through the BitmapUtils built in the
 * constructor.
 */
package com.melnoza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.MyOrderActivityInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyOrderActivityAdapter extends BaseAdapter {
    Context mContext;
    List<MyOrderActivityInfo> mList;//总的数据源
    BitmapUtils mBitmapUtils;
    ImageLoader mImageLoader;

    public MyOrderActivityAdapter(Context mContext, List<MyOrderActivityInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mBitmapUtils = new BitmapUtils(mContext);
        mImageLoader = new ImageLoader(mContext);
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
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its four child views looked up only when the adapter view
        // offers no recycled row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.activity_my_order_list, null);
            holder = new ViewHolder();

            holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_my_order_head);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_my_order_title);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_my_order_price);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_my_order_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyOrderActivityInfo bean = mList.get(position);

        //商品图标加载
        String url = "";
        if (bean.getThumb() != null) {
            url = bean.getThumb();
        }
        // A null or empty thumb address shows the ic_knowledge_list_head drawable instead of
        // starting a load.
        if ("".equals(url)) {
            holder.ivHead.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.ic_knowledge_list_head));
        } else {
            mBitmapUtils.display(holder.ivHead, url);
        }

        String title = "";
        if (bean.getTitle() != null) {
            title = bean.getTitle();
        }
        // A null title is replaced with an empty string so Html.fromHtml always gets a string.
        holder.tvTitle.setText(Html.fromHtml(title));//商品名称

        String price = "";
        if (bean.getNew_price() != null) {
            price = bean.getNew_price();
        }
        // A null or empty price clears the text view directly; any other value is parsed as HTML,
        // so markup in the price is rendered.
        if(price.equals(""))
            holder.tvPrice.setText("");
        else
            holder.tvPrice.setText(Html.fromHtml(price));

        String tvStatus = "";
        if (bean.getType() != null) {
            tvStatus = bean.getType();
        }
        // Type codes map to status labels: "1" uses the title_bar_bg color, "2" uses
        // order_pingjia, and "3" and "0" both use public_note.
        if ("1".equals(tvStatus)) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(
                    R.color.title_bar_bg));
            holder.tvStatus.setText(Html.fromHtml("已成功"));
        } else if ("2".equals(tvStatus)) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(
                    R.color.order_pingjia));
            holder.tvStatus.setText(Html.fromHtml("已就诊"));
        } else if ("3".equals(tvStatus)) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(
                    R.color.public_note));
            holder.tvStatus.setText(Html.fromHtml("已评价"));
        } else if ("0".equals(tvStatus)) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(
                    R.color.public_note));
            holder.tvStatus.setText(Html.fromHtml("已取消"));
        }
        return convertView;
    }

    /**
     * Holds the four child views found once at inflation, so later calls for a recycled row skip
     * findViewById.
     */
    class ViewHolder {
        ImageView ivHead;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvStatus;
    }
}
