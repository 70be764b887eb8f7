/*
 * Lists MyReservationInfo entries as rows with a photo, a name, a hospital, two time texts and a
 * status label. getView recycles rows through a ViewHolder in the view tag, replaces null fields
 * with empty strings, and derives the status by passing two codes through isSMSreturn before
 * choosing its text and color. The caller's list is held by reference and a null list counts as
 * empty, and one BitmapUtils created in the constructor serves every photo load.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.MyReservationInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyReservationAdapter extends BaseAdapter {
    Context mContext;
    List<MyReservationInfo> mList;//总的数据源
    BitmapUtils mBitmapUtils;

    public MyReservationAdapter(Context mContext, List<MyReservationInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mBitmapUtils = new BitmapUtils(mContext);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder comes from the view tag for a recycled row; only a fresh inflation runs the
        // six findViewById lookups.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_my_reservation_item, null);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.iv_my_reservation_list_item_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.iv_my_reservation_list_item_name);
            holder.tvType = (TextView) convertView.findViewById(R.id.iv_my_reservation_list_item_state);
            holder.tvHospital = (TextView) convertView.findViewById(R.id.iv_my_reservation_list_item_hospital);
            holder.tvTime = (TextView) convertView.findViewById(R.id.iv_my_reservation_list_item_time);
            holder.detailstime = (TextView) convertView.findViewById(R.id.iv_my_reservation_list_item_time_details);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyReservationInfo bean = mList.get(position);

        //头像加载，无地址时用默认图
        String url = "";
        if (bean.getPhoto() != null) {
            url = bean.getPhoto();
        }
        // A null or empty photo address shows ic_doctor_one; any other value goes to BitmapUtils
        // for loading into the view.
        if ("".equals(url)) {
            holder.head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_doctor_one));

        } else {

            mBitmapUtils.display(holder.head, url);
        }

        String tvName = "";
        if (bean.getYname() != null) {
            tvName = bean.getYname();
        }
        holder.tvName.setText(tvName);


        String isSMS = "";
        if (bean.getIsSMS() != null) {
            isSMS = bean.getIsSMS();
        }

        String ischeck = "";
        if (bean.getIscheck() != null) {
            ischeck = bean.getIscheck();
        }

        // Null codes reach isSMSreturn as empty strings, so a missing isSMS yields "88" and the
        // row reads 已就诊.
        String tvType = isSMSreturn(isSMS, ischeck);


        // Codes map to labels: "0" is orange 审核中, "1" is red 成功, and "88" is gray 已就诊; the else
        // branch catches "99", the only other code isSMSreturn returns, and shows it as gray 已取消.
        if ("0".equals(tvType)) {
            holder.tvType.setText("审核中");
            holder.tvType
                    .setTextColor(mContext.getResources().getColor(R.color.view_my_reservation_item_type_orange));
        } else if ("1".equals(tvType)) {
            holder.tvType.setText("成功");
            holder.tvType
                    .setTextColor(mContext.getResources().getColor(R.color.view_my_reservation_item_type_red));
        } else if ("88".equals(tvType)) {
            holder.tvType.setText("已就诊");
            holder.tvType
                    .setTextColor(mContext.getResources().getColor(R.color.text_gray));
        } else {
            holder.tvType.setText("已取消");
            holder.tvType
                    .setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }

        // A null hospital name becomes an empty string, so a recycled row's old text is always
        // overwritten.
        String tvHospital = "";
        if (bean.getYyname() != null) {
            tvHospital = bean.getYyname();
        }
        holder.tvHospital.setText(tvHospital);

        String tvTime = "";
        if (bean.getCreateday() != null) {
            tvTime = bean.getCreateday();
        }
        // Splits the creation time after its first 10 characters to put date and time on separate
        // lines; a null or shorter value is shown unsplit.
        String newTime = tvTime.length() < 10 ? tvTime : tvTime.substring(0, 10) + "\n"
                + tvTime.substring(10, tvTime.length());
        holder.tvTime.setText(newTime);


        String detailstime = "";
        if (bean.getCreatedaya() != null) {
            detailstime = bean.getCreatedaya();
        }
        // Keeps the text from the first space onward, space included; a value with no space is
        // shown whole.
        String iszhenzhouqi = detailstime.indexOf(" ") < 0 ? detailstime
                : detailstime.substring(detailstime.indexOf(" "), detailstime.length());
        // Example: a value "x y" is shown as " y".
        holder.detailstime.setText(iszhenzhouqi);

        return convertView;
    }


    // 由短信状态和审核状态得出显示状态
    private String isSMSreturn(String isSMS, String ischeck) {
        // Trace: isSMS "0" with ischeck "0" gives "0"; isSMS "0" with any other ischeck falls out
        // of the if and gives "1"; isSMS "99" gives "99"; any other isSMS, including an empty one,
        // gives "88". ischeck is only read when isSMS is "0".
        if ("0".equals(isSMS)) {
            if ("0".equals(ischeck)) {
                return "0";
            }
        } else {
            if ("99".equals(isSMS)) {
                return "99";
            }
            return "88";
        }
        return "1";
    }

    /**
     * Six child views are looked up once at inflation and reused through the view tag for recycled
     * rows.
     */
    class ViewHolder {
        ImageView head;//头像
        TextView tvName;
        TextView tvType;
        TextView tvHospital;
        TextView tvTime;
        TextView detailstime;
    }

}
