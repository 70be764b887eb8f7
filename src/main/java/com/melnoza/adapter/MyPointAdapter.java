/*
 * Shows MyPointListInfo entries as rows with a name, a number and a state text, plus an image that
 * is made visible when the state is 已完成. getView recycles rows through a ViewHolder in the view
 * tag, then turns the row position into a decimal string and runs one of six branches for
 * positions 0 to 5. Each branch fills the three texts from the entry, parsing them as HTML, and
 * colors the state text by its value. The caller's list is held by reference and a null list
 * counts as empty.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.MyPointListInfo;

import java.util.List;

public class MyPointAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Held by reference, not copied; getCount reports zero rows when it is null.
     */
    List<MyPointListInfo> mList;//总的数据源

    public MyPointAdapter(Context mContext, List<MyPointListInfo> mList) {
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
        // A recycled row already carries its ViewHolder as a tag, so only a fresh inflation runs
        // the four findViewById lookups.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_point_list, null);
            holder = new ViewHolder();
            holder.tvname = (TextView) convertView
                    .findViewById(R.id.activity_point_list_name);
            holder.tvnum = (TextView) convertView.findViewById(R.id.activity_point_list_number);
            holder.tvstate = (TextView) convertView.findViewById(R.id.activity_point_list_state);
            // ivimage is the only view whose visibility getView changes; the text views are only
            // given text and a color.
            holder.ivimage = (ImageView) convertView.findViewById(R.id.activity_mypoint_imagetype);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        MyPointListInfo pointbean = mList.get(position);
        // Turning the position into a string lets it be matched against "0" to "5": position 3
        // gives "3" and runs the fourth branch, while position 6 gives "6", matches nothing, and
        // the row is returned with nothing bound in this call.
        String type = position + "";

        // Position 0 is the only branch that hides ivimage, which it does for every state except
        // 已完成.
        if (type.equals("0")) {
            String name = "";
            if (pointbean.getName() != null) {
                name = pointbean.getName();
            }
            // Each null field becomes an empty string before Html.fromHtml, so no branch passes
            // null to it.
            holder.tvname.setText(Html.fromHtml(name));//name
            String number = "";
            if (pointbean.getNumber() != null) {
                number = pointbean.getNumber();
            }
            holder.tvnum.setText(Html.fromHtml(number));//num

            String state = "";
            if (pointbean.getState() != null) {
                state = pointbean.getState();
            }
            holder.tvstate.setText(Html.fromHtml(state));

            // States are compared against exact literals: 未完成 gets blue text, 已完成 gets green text,
            // and any other value, including an empty one, gets yellow text and keeps its wording.
            if (state.equals("未完成")) {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.blue));//未完成
                holder.ivimage.setVisibility(ImageView.GONE);
            } else if (state.equals("已完成")) {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.green));//已完成
                // Clearing the text right after setting it leaves a completed state shown by the
                // image alone.
                holder.tvstate.setText("");
                holder.ivimage.setVisibility(ImageView.VISIBLE);
            } else {
                holder.ivimage.setVisibility(ImageView.GONE);
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.yellow));
            }

        } else if (type.equals("1")) {
            String name = "";
            if (pointbean.getName() != null) {
                name = pointbean.getName();
            }
            holder.tvname.setText(Html.fromHtml(name));//name
            String number = "";
            if (pointbean.getNumber() != null) {
                number = pointbean.getNumber();
            }
            holder.tvnum.setText(Html.fromHtml(number));//num
            String state = "";
            if (pointbean.getState() != null) {
                state = pointbean.getState();
            }
            holder.tvstate.setText(Html.fromHtml(state));

            // For 未完成 and other states this branch sets only the text color, leaving ivimage's
            // visibility as the row already had it.
            if (state.equals("未完成")) {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.blue));//未完成
            } else if (state.equals("已完成")) {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.green));//已完成
                holder.tvstate.setText("");
                holder.ivimage.setVisibility(ImageView.VISIBLE);
            } else {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.yellow));
            }
        } else if (type.equals("2")) {
            String name = "";
            if (pointbean.getName() != null) {
                name = pointbean.getName();
            }
            holder.tvname.setText(Html.fromHtml(name));//name
            String number = "";
            if (pointbean.getNumber() != null) {
                number = pointbean.getNumber();
            }
            holder.tvnum.setText(Html.fromHtml(number));//num
            String state = "";
            if (pointbean.getState() != null) {
                state = pointbean.getState();
            }
            holder.tvstate.setText(Html.fromHtml(state));


            if (state.equals("未完成")) {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.blue));//未完成
            } else if (state.equals("已完成")) {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.green));//已完成
                holder.tvstate.setText("");
                holder.ivimage.setVisibility(ImageView.VISIBLE);
            } else {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.yellow));
            }
        } else if (type.equals("3")) {
            String name = "";
            if (pointbean.getName() != null) {
                name = pointbean.getName();
            }
            holder.tvname.setText(Html.fromHtml(name));//name
            String number = "";
            if (pointbean.getNumber() != null) {
                number = pointbean.getNumber();
            }
            holder.tvnum.setText(Html.fromHtml(number));//num
            String state = "";
            if (pointbean.getState() != null) {
                state = pointbean.getState();
            }
            holder.tvstate.setText(Html.fromHtml(state));

            if (state.equals("未完成")) {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.blue));//未完成
            } else if (state.equals("已完成")) {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.green));//已完成
                holder.tvstate.setText("");
                holder.ivimage.setVisibility(ImageView.VISIBLE);
            } else {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.yellow));
            }

        } else if (type.equals("4")) {
            String name = "";
            if (pointbean.getName() != null) {
                name = pointbean.getName();
            }
            holder.tvname.setText(Html.fromHtml(name));//name
            String number = "";
            if (pointbean.getNumber() != null) {
                number = pointbean.getNumber();
            }
            holder.tvnum.setText(Html.fromHtml(number));//num
            String state = "";
            if (pointbean.getState() != null) {
                state = pointbean.getState();
            }
            holder.tvstate.setText(Html.fromHtml(state));

            if (state.equals("未完成")) {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.blue));//未完成
            } else if (state.equals("已完成")) {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.green));//已完成
                holder.tvstate.setText("");
                holder.ivimage.setVisibility(ImageView.VISIBLE);
            } else {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.yellow));
            }
        } else if (type.equals("5")) {
            String name = "";
            if (pointbean.getName() != null) {
                name = pointbean.getName();
            }
            holder.tvname.setText(Html.fromHtml(name));//name
            String number = "";
            if (pointbean.getNumber() != null) {
                number = pointbean.getNumber();
            }
            holder.tvnum.setText(Html.fromHtml(number));//num
            String state = "";
            if (pointbean.getState() != null) {
                state = pointbean.getState();
            }
            holder.tvstate.setText(Html.fromHtml(state));

            if (state.equals("未完成")) {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.blue));//未完成
            } else if (state.equals("已完成")) {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.green));//已完成
                holder.tvstate.setText("");
                holder.ivimage.setVisibility(ImageView.VISIBLE);
            } else {
                holder.tvstate.setTextColor(mContext.getResources().getColor(R.color.yellow));
            }

        }
        // The same view is returned whether or not a branch ran, since its children were updated
        // in place through the holder.
        return convertView;
    }

    /**
     * Caches the four child views found once per inflated row; it is stored with setTag, so
     * getView must cast getTag back to this type.
     */
    class ViewHolder {
        TextView tvname;
        TextView tvnum;
        TextView tvstate;
        ImageView ivimage;
    }
}
