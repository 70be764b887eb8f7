/*
 * Shows a centered popup with a grid of reservation entries and an add button, and reports which
 * entry the user picks. The caller's list is held by reference and drawn by the inner adapter, and
 * showNickNameWindow refreshes the grid, so edits made to that list before showing appear. A pick
 * highlights the cell, passes the entry's name, identity, mobile and id to the change listener,
 * then closes the popup. Whenever the popup closes, the dismiss listener fades out and hides the
 * optional image.
 */
package com.melnoza.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.ReservationChangeListInfo;

import java.util.List;

public class ReservationChangeWindow {
    View view;
    NoSlideGridView mGridView;
    Button btnAdd;
    PopupWindow mPop;
    MyAdapter mMyAdpater;
    OnChangeNoteListener note;
    List<ReservationChangeListInfo> mList;
    Context mContext;
    ImageView image;
    OnAddListener add;

    public ReservationChangeWindow(Context context, ImageView image, List<ReservationChangeListInfo> list) {
        super();
        mContext = context;
        this.image = image;
        mList = list;
        // mPop is still null on a new instance, so the layout, grid and popup are built here once
        // per window object.
        if (mPop == null) {
            initView();
        }
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.view_reservation_change_window, null);
        mGridView = view.findViewById(R.id.gv_reservation_change);
        btnAdd = view.findViewById(R.id.btn_reservation_change_add);
        this.mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mMyAdpater = new MyAdapter();
        mGridView.setAdapter(mMyAdpater);
        mGridView.setOnItemClickListener(new MyItemListener());
        // The popup sizes to its content; the background drawable plus focusable and
        // outside-touchable let a touch outside close it, which runs the dismiss listener.
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true);
        btnAdd.setOnClickListener(new ConfirmOnclickListener());
        mPop.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Acts as a toggle: a call while open closes it. In both branches the image, if given, fades
     * in and becomes visible, and the grid is redrawn from the list's current contents.
     */
    public void showNickNameWindow() {
        Animation anim = AnimationUtils.loadAnimation(this.mContext, R.anim.anim_fade_in);
        if (mPop.isShowing()) {
            mPop.dismiss();
        } else {
            mPop.showAtLocation(this.view, Gravity.CENTER,
                    0, 0);
        }
        if (image != null) {
            image.startAnimation(anim);
            image.setVisibility(View.VISIBLE);
        }
        mMyAdpater.notifyDataSetChanged();
    }

    public void dismissNickNameWindow() {
        Animation anim = AnimationUtils.loadAnimation(this.mContext, R.anim.anim_fade_out);
        // The dismiss listener calls this method too, so it runs again inside dismiss(); the
        // isShowing check stops that nested call from dismissing twice.
        if (mPop.isShowing()) {
            mPop.dismiss();
        }
        if (image != null) {
            image.startAnimation(anim);
            image.setVisibility(View.GONE);
        }
    }

    public void setChangeNoteListener(OnChangeNoteListener noteOnr) {
        note = noteOnr;
    }

    public void setAddListener(OnAddListener _add) {
        add = _add;
    }

    class MyItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mList directly, as getItem does; null fields become empty strings
            // so the listener never receives null.
            ReservationChangeListInfo info = mList.get(position);
            String review_name = info.getName() != null ? info.getName() : "";
            String review_identity = info.getIdentity() != null ? info.getIdentity() : "";
            String review_mobile = info.getMobile() != null ? info.getMobile() : "";
            String pid = info.getId() != null ? info.getId() : "";
            TextView tvText = view.findViewById(R.id.tv_list_item_reservation_chage_window);
            // Storing the position and refreshing makes getView draw this cell pressed and every
            // other cell plain.
            mMyAdpater.setSeclection(position);
            mMyAdpater.notifyDataSetChanged();
            if (note != null) {
                note.OnChangeNote(review_name, review_identity, review_mobile, pid);
            }
            // The listener runs before the popup closes.
            dismissNickNameWindow();
        }
    }

    class MyAdapter extends BaseAdapter {

        /**
         * -1 means nothing selected yet; the value is a position, so the highlight stays on that
         * index even if the list contents change.
         */
        private int clickTemp = -1;

        //标识选择的Item
        public void setSeclection(int position) {
            clickTemp = position;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty grid.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_reservation_change_window, null);
                holder = new ViewHolder();
                holder.tvText = convertView.findViewById(R.id.tv_list_item_reservation_chage_window);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ReservationChangeListInfo info = mList.get(position);
            holder.tvText.setText(info.getName() != null ? info.getName() : "");
            String type = info.getType() != null ? info.getType() : "";
            //根据是否被选中发生变化
            if (clickTemp == position) {
                holder.tvText.setTextColor(mContext.getResources().getColor(R.color.title_bar_bg));
                holder.tvText.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_filter_button_pressed));
            } else {
                holder.tvText.setTextColor(mContext.getResources().getColor(R.color.text_default));
                holder.tvText.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_public_circular_frame_5));
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvText;
        }
    }

    class CancelOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {

        }
    }

    class ConfirmOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // The popup stays open here; closing after an add is left to the add listener.
            if (add != null) {
                add.OnAdd();
            }
        }
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Runs on every close, including outside taps, so the image is hidden however the
            // popup went away.
            dismissNickNameWindow();
        }

    }

    public interface OnChangeNoteListener {
        void OnChangeNote(String _name, String _identity, String _mobile, String _pid);
    }

    public interface OnAddListener {
        void OnAdd();
    }
}
