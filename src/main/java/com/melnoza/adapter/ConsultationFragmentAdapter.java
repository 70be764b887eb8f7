/*
 * Lists a user's consultations, one row per ConsultationFragmentInfo. Each row shows the category,
 * the date and the description. The numeric stat field picks one of two layouts: a "waiting for a
 * doctor" line, or a doctor summary with the avatar, the name and the number of replies. Status 2
 * adds a "closed" tag. Status 3 adds an "unevaluated" tag, and tapping it opens
 * SelectDoctorEvaluateActivity for that consultation's id.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.activity.SelectDoctorEvaluateActivity;
import com.melnoza.bean.ConsultationFragmentInfo;
import com.melnoza.utils.TimeUtils;
import com.melnoza.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ConsultationFragmentAdapter extends BaseAdapter {

    Context mContext;
    List<ConsultationFragmentInfo> mList;
    BitmapUtils mBitmapUtils;

    public ConsultationFragmentAdapter(Context mContext, List<ConsultationFragmentInfo> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
        mBitmapUtils = new BitmapUtils(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, while getItem and getView assume a non-null list.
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
        ViewHolder holder = null;
        if (convertView == null) {
            // Views are inflated and looked up once, then reused through the ViewHolder kept in
            // the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_consultation_fragment_item, null);
            holder = new ViewHolder();
            holder.tvCatName = (TextView) convertView.findViewById(R.id.tv_view_consultation_fragment_item_catname);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_view_consultation_fragment_item_time);
            holder.tvNote = (TextView) convertView.findViewById(R.id.tv_view_consultation_fragment_item_note);
            holder.tvDocName = (TextView) convertView.findViewById(R.id.tv_view_consultation_fragment_item_docname);
            holder.tvDocNumber = (TextView) convertView.findViewById(R.id.tv_view_consultation_fragment_item_docnumber);
            holder.tvFlag = (TextView) convertView.findViewById(R.id.tv_view_consultation_fragment_item_flag);
            holder.tvFlagOne = (TextView) convertView.findViewById(R.id.tv_view_consultation_fragment_item_flag_one);
            holder.ivRightArrow = (ImageView) convertView.findViewById(R.id.iv_view_consultation_fragment_item_rightarrow);
            holder.ivCenterRightArrow = (ImageView) convertView
                    .findViewById(R.id.iv_view_consultation_fragment_item_center_rightarrow);
            holder.ivHead = (CircleImageView) convertView.findViewById(R.id.iv_view_consultation_fragment_item_head);
            holder.llLayout = (LinearLayout) convertView.findViewById(R.id.ll_view_consultation_fragment_item_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConsultationFragmentInfo info = mList.get(position);
        // The category name gets the suffix 问题, and a null category shows 问题 alone.
        holder.tvCatName
                .setText((info.getCatname() != null ? info.getCatname() : "") + "问题");
        // datetime must be a numeric string. A null becomes "", and Long.parseLong then throws
        // NumberFormatException. The parsed value is formatted by TimeUtils.getTime with the
        // pattern yyyy-MM-dd.
        String ctime = TimeUtils.getTime(Long.parseLong(info.getDatetime() != null ? info.getDatetime() : ""), "yyyy-MM-dd");
        holder.tvTime.setText(ctime);
        // The description is rendered as HTML, and null shows as empty.
        holder.tvNote.setText(Html.fromHtml(info.getDescribe() != null ? info.getDescribe() : ""));
        String head = info.getYstx() != null ? info.getYstx() : "";
        String docName = info.getYname() != null ? info.getYname() : "";
        String docNumber = info.getAnswermount() != null ? info.getAnswermount() : "";// 回复的医生个数
        // stat defaults to "0" when null, and a non-numeric value makes Integer.parseInt throw.
        // Only the values 0 through 3 have a case below.
        int flag = Integer.parseInt(info.getStat() != null ? info.getStat() : "0");
        switch (flag) {
        case 0:
            // Status 0 with a doctor name shows the doctor summary with the right arrow and no
            // tag. Status 0 without a name falls back to the waiting layout.
            holder.tvFlag.setVisibility(View.GONE);
            // 正在等待医生回复--2的显示
            if (!"".equals(docName)) {
                holder.llLayout.setVisibility(View.VISIBLE);
                holder.tvFlagOne.setVisibility(View.GONE);
                holder.ivCenterRightArrow.setVisibility(View.GONE);
                if ("".equals(head)) {
                    // Without an avatar address, the bundled ic_doctor_one drawable is shown.
                    holder.ivHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_doctor_one));
                } else {
                    mBitmapUtils.display(holder.ivHead, head);
                }
                holder.tvDocName.setText(docName);
                // Any count other than "1" uses the plural text, so "3" gives 等3位医生，已经回复. Exactly
                // "1" gives 医生已经回复.
                if (!"1".equals(docNumber)) {
                    holder.tvDocNumber.setText("等" + docNumber + "位医生，已经回复");
                } else {
                    holder.tvDocNumber.setText("医生已经回复");
                }
                holder.ivRightArrow.setVisibility(View.VISIBLE);
            } else {
                // 正在等待医生回复
                holder.llLayout.setVisibility(View.GONE);
                // Waiting layout: the doctor summary is hidden, and the single flag line and the
                // centre arrow are shown.
                holder.tvFlagOne.setVisibility(View.VISIBLE);
                holder.ivCenterRightArrow.setVisibility(View.VISIBLE);
            }
            break;
        case 1:
            // Status 1 always shows the waiting layout, whatever the doctor fields hold.
            holder.llLayout.setVisibility(View.GONE);
            holder.tvFlagOne.setVisibility(View.VISIBLE);
            holder.ivCenterRightArrow.setVisibility(View.VISIBLE);
            break;
        case 2:
        case 3:
            // Statuses 2 and 3 share the doctor summary and differ only in the tag set further
            // down.
            holder.ivCenterRightArrow.setVisibility(View.GONE);
            // 已经回复--一条的样式
            holder.llLayout.setVisibility(View.VISIBLE);
            holder.tvFlagOne.setVisibility(View.GONE);
            if ("".equals(head)) {
                holder.ivHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_doctor_one));
            } else {
                mBitmapUtils.display(holder.ivHead, head);
            }
            holder.tvDocName.setText(docName);
            if (!"1".equals(docNumber)) {
                holder.tvDocNumber.setText("等" + docNumber + "位医生，已经回复");
            } else {
                holder.tvDocNumber.setText("医生已经回复");
            }
            // 已关闭
            if (flag == 2) {
                holder.ivRightArrow.setVisibility(View.GONE);
                holder.tvFlag.setVisibility(View.VISIBLE);
                holder.tvFlag.setText("已关闭");
                // The listener is cleared so that a recycled row last bound to status 3 does not
                // keep opening the evaluation screen.
                holder.tvFlag.setOnClickListener(null);
                holder.tvFlag.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvFlag.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.shape_public_circular_frame_default_background_5));
            } else if (flag == 3) {
                // Status 3: the tag gets its own click listener, bound to this row's info.
                holder.ivRightArrow.setVisibility(View.GONE);
                // 未评价
                holder.tvFlag.setVisibility(View.VISIBLE);
                holder.tvFlag.setText("未评价");
                holder.tvFlag.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_circular_bead_consult));
                holder.tvFlag.setOnClickListener(new MyFlagOnclickLisenter(info));
            }
            break;
        }

        return convertView;
    }

    /**
     * Keeps the consultation bound to the row when it was created. A click starts
     * SelectDoctorEvaluateActivity from mContext, passing the consultation id as the "id" extra,
     * or "" when the id is null.
     */
    class MyFlagOnclickLisenter implements View.OnClickListener {
        ConsultationFragmentInfo info;

        public MyFlagOnclickLisenter(ConsultationFragmentInfo info) {
            this.info = info;

        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, SelectDoctorEvaluateActivity.class);
            intent.putExtra("id", info.getId() != null ? info.getId() : "");
            mContext.startActivity(intent);
        }
    }

    /**
     * Cached views of a consultation row. llLayout holds the doctor summary, and tvFlagOne is the
     * waiting line.
     */
    class ViewHolder {
        TextView tvCatName, tvTime, tvNote;
        TextView tvDocName, tvDocNumber;
        CircleImageView ivHead;
        LinearLayout llLayout;
        TextView tvFlag;
        TextView tvFlagOne;
        ImageView ivRightArrow, ivCenterRightArrow;
    }
}
