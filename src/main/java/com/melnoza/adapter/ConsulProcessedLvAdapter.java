/*
 * Renders a consultation chat as a list with two row layouts. A message whose zt is "1" uses the
 * left layout, and every other message uses the right layout. getView inflates a view and its
 * ViewHolder once for each recycled view of a type, then fills in the time, the sender name and
 * the sender avatar. It finds the name and avatar by matching the message's userid against
 * mGvList. The message type then picks the content: type "1" shows the content as text, and type
 * "2" loads the content as an image URL into the content layout.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.ConsulProceedGvInfo;
import com.melnoza.bean.ConsulProcessdLvInfo;
import com.melnoza.utils.CommonUtils;
import com.melnoza.utils.ImageLoader;
import com.melnoza.utils.TimeUtils;
import com.melnoza.view.CircleImageView;
import com.melnoza.view.PicturePreviewWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ConsulProcessedLvAdapter extends BaseAdapter {
    Context mContext;
    BitmapUtils mBitmapUtils;
    ImageLoader mImageLoader;
    /**
     * Directory of participants that setname and setimage search by id. It must be non-null, every
     * entry needs a non-null id, and a matched entry needs a non-null photo, because each of these
     * is dereferenced.
     */
    List<ConsulProceedGvInfo> mGvList;
    /**
     * Messages, one per row. A null list yields zero rows from getCount, but getItem,
     * getItemViewType and getView index it directly.
     */
    List<ConsulProcessdLvInfo> mList;
    /**
     * getItemViewType returns only TYPE_LEFT (0) or TYPE_RIGHT (1). ListView requires each type to
     * lie in 0..TYPE_SUM-1, so a third layout means raising TYPE_SUM.
     */
    final int TYPE_SUM = 2;
    final int TYPE_LEFT = 0;
    final int TYPE_RIGHT = 1;
    TimeUtils timeutiles;

    public ConsulProcessedLvAdapter(Context mContext, List<ConsulProcessdLvInfo> mList, List<ConsulProceedGvInfo> mGvList) {
        super();
        this.mContext = mContext;
        this.mGvList = mGvList;
        this.mList = mList;
        mBitmapUtils = new BitmapUtils(mContext);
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
        // The position doubles as the id, so ids are not stable when mList changes order or size.
        return id;
    }

    /**
     * Only a zt of exactly "1" gives TYPE_LEFT. "2", "" and null all give TYPE_RIGHT, since
     * "1".equals(null) is false.
     */
    public int getItemViewType(int position) {
        String answerType = mList.get(position).getZt();

        return "1".equals(answerType) ? TYPE_LEFT : TYPE_RIGHT;
    }

    /**
     * Because there are two types, ListView keeps a separate recycle pool for each, and getView
     * relies on that when it casts a recycled view's tag.
     */
    public int getViewTypeCount() {
        return TYPE_SUM;
    }

    /**
     * Returning false for every position makes no row clickable or selectable.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Scans every entry without stopping, so with duplicate ids the last match wins. The query id
     * is not trimmed, but entry ids are: an entry id " 7 " matches query "7", while query " 7"
     * matches nothing. Returns "" when no entry matches.
     */
    public String setname(String id) {
        String name = "";
        for (int i = 0; i < mGvList.size(); i++) {
            ConsulProceedGvInfo ginfo = mGvList.get(i);
            String uid = ginfo.getId().toString().trim();
            if (id.equals(uid)) {
                name = ginfo.getUsername();
            }
        }
        return name;
    }

    /**
     * Same scan as setname, returning the trimmed photo string of the last matching entry, or ""
     * when none matches.
     */
    public String setimage(String id) {
        String image = "";
        for (int i = 0; i < mGvList.size(); i++) {
            ConsulProceedGvInfo ginfo = mGvList.get(i);
            String uid = ginfo.getId().toString().trim();
            if (id.equals(uid)) {
                image = ginfo.getPhoto().toString().trim();
            }
        }
        return image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderLeft holderLeft = null;
        ViewHolderRight holderRight = null;
        // The type is computed once so that inflation, the holder cast and the binding switch all
        // take the same branch.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_LEFT:

                    // Inflating with a null parent means any layout_ attributes on the layout's
                    // root are not applied.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.consul_processed_list_left, null);

                    holderLeft = new ViewHolderLeft();
                    holderLeft.tvTimeLeft = (TextView) convertView.findViewById(R.id.consul_chat_message_left_time);
                    holderLeft.tvContentLeft = (TextView) convertView.findViewById(R.id.consul_chat_message_left_content);
                    holderLeft.tvNameLeft = (TextView) convertView.findViewById(R.id.consul_chat_message_left_name);
                    holderLeft.ivHeaderLeft = (CircleImageView) convertView.findViewById(R.id.consul_chat_message_left_header);
                    holderLeft.layoutListItemLeft = (LinearLayout) convertView.findViewById(R.id.consul_chat_message_left_left);
                    // The holder is stored in the tag so that a recycled view skips the
                    // findViewById lookups.
                    convertView.setTag(holderLeft);

                    break;
                case TYPE_RIGHT:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.consul_processed_list_right, null);

                    holderRight = new ViewHolderRight();
                    holderRight.tvTimeRight = (TextView) convertView.findViewById(R.id.consul_chat_message_right_time);
                    holderRight.tvNameRight = (TextView) convertView.findViewById(R.id.consul_chat_message_right_name);
                    holderRight.tvContentRight = (TextView) convertView
                            .findViewById(R.id.consul_chat_message_right_content);
                    holderRight.ivHeaderRight = (CircleImageView) convertView.findViewById(R.id.consul_chat_message_right_header);
                    holderRight.layoutListItemRight = (LinearLayout) convertView
                            .findViewById(R.id.consul_chat_message_right_right);
                    holderRight.lyoutparent = (LinearLayout) convertView.findViewById(R.id.consul_chat_message_right_lyout);
                    convertView.setTag(holderRight);
                    break;

            }

        } else {
            switch (type) {
                case TYPE_LEFT:
                    // This cast relies on ListView handing back only a view that was built for the
                    // same view type.
                    holderLeft = (ViewHolderLeft) convertView.getTag();

                    break;
                case TYPE_RIGHT:
                    holderRight = (ViewHolderRight) convertView.getTag();

                    break;
                default:
                    break;
            }
        }

        // Null fields become "" so that the lookups and equals checks below never see null.
        ConsulProcessdLvInfo info = mList.get(position);
        String id;
        if (info.getUserid() != null) {
            id = info.getUserid();
        } else {
            id = "";
        }
        String types;
        if (info.getType() != null) {
            types = info.getType();
        } else {
            types = "";
        }
        // An id with no match in mGvList yields an empty name and photo.
        String name = setname(id).toString().trim();
        String photo = setimage(id).toString().trim();

        String time;
        if (info.getNtime() != null) {
            time = info.getNtime();
        } else {
            time = "";
        }
        String note;
        if (info.getContent() != null) {
            note = info.getContent();
        } else {
            note = "";
        }
        timeutiles = new TimeUtils();
        String timer = TimeUtils.timet(time);
        switch (type) {
            case TYPE_LEFT:
                holderLeft.tvTimeLeft.setText("" + timer);
                // Left rows append 医生 to the looked-up name. A name that is not found shows 医生
                // alone.
                holderLeft.tvNameLeft.setText(name + "医生");

                // 1文字 2图片

                if (types.equals("1")) {
                    // Text message: the text view is shown and the image layout hidden. An empty
                    // note hides the text view as well.
                    holderLeft.tvContentLeft.setVisibility(View.VISIBLE);
                    holderLeft.layoutListItemLeft.setVisibility(View.GONE);
                    if (!"".equals(note) && note != null) {
                        holderLeft.tvContentLeft.setText("" + note);
                        holderLeft.layoutListItemLeft.setVisibility(View.GONE);
                    } else {
                        holderLeft.tvContentLeft.setVisibility(View.GONE);
                    }
                } else if (types.equals("2")) {
                    // Image message: the note holds the image address that BitmapUtils loads into
                    // the layout. An empty note or "0" counts as no image and hides the layout.
                    holderLeft.tvContentLeft.setVisibility(View.GONE);
                    holderLeft.layoutListItemLeft.setVisibility(View.VISIBLE);
                    if (note != null && !note.equals("") && !note.equals("0")) {
                        mBitmapUtils.display(holderLeft.layoutListItemLeft, note);
                    } else {
                        holderLeft.layoutListItemLeft.setVisibility(View.GONE);
                    }

                } else if (types.equals("3")) {

                }
                // The avatar is cleared when there is no photo, so a recycled row does not keep
                // the previous sender's avatar.
                if (!"".equals(photo)) {
                    mBitmapUtils.display(holderLeft.ivHeaderLeft, photo);
                } else {
                    holderLeft.ivHeaderLeft.setImageDrawable(null);
                }

                break;
            case TYPE_RIGHT:
                holderRight.tvTimeRight.setText("" + timer);

                // A right row with no photo clears the image and shows ic_my_center_head as the
                // background instead.
                if (photo.equals("")) {

                    holderRight.ivHeaderRight.setImageDrawable(null);
                    holderRight.ivHeaderRight.setBackgroundResource(R.drawable.ic_my_center_head);
                } else {

                    mBitmapUtils.display(holderRight.ivHeaderRight, photo);
                }

                // Right rows show the plain name, with no suffix.
                holderRight.tvNameRight.setText(name);

                if (types.equals("1")) {
                    // Text message on the right: the lyoutparent wrapper is shown. An empty note
                    // sets blank text instead of hiding the view.
                    holderRight.lyoutparent.setVisibility(View.VISIBLE);
                    holderRight.layoutListItemRight.setVisibility(View.GONE);
                    if (!"".equals(note) && note != null) {
                        holderRight.tvContentRight.setText("" + note);
                    } else {
                        holderRight.tvContentRight.setText("");
                    }
                } else if (types.equals("2")) {
                    // Image message on the right: same rule as on the left, where an empty note or
                    // "0" hides the image layout.
                    holderRight.layoutListItemRight.setVisibility(View.VISIBLE);
                    holderRight.lyoutparent.setVisibility(View.GONE);
                    if (note != null && !note.equals("") && !note.equals("0")) {
                        mBitmapUtils.display(holderRight.layoutListItemRight, note);
                    } else {
                        holderRight.layoutListItemRight.setVisibility(View.GONE);
                    }

                } else if (types.equals("3")) {

                }

                break;
            default:
                break;
        }

        return convertView;
    }

    private void createPictureArray(LinearLayout layoutVisible, List<String> picList, int number) {
        LinearLayout layoutHorizontal = null;
        for (int i = 0; i < picList.size(); i++) {
            ImageView iv = new ImageView(mContext);
            int pxValue = CommonUtils.dip2px(mContext, 65);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pxValue, pxValue);
            params.setMargins(35, 5, 5, 5);
            iv.setLayoutParams(params);
            String imgUrl = picList.get(i);
            mBitmapUtils.display(iv, imgUrl);
            iv.setOnClickListener(new MyOnClickListener(picList));
            if (i % number == 0) {
                layoutHorizontal = new LinearLayout(mContext);
                layoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
            }
            layoutHorizontal.addView(iv);

            if (i % number == 0) {
                layoutVisible.removeAllViews();
                layoutVisible.addView(layoutHorizontal);
            }
        }
    }

    /**
     * Click handler that opens a PicturePreviewWindow over the whole picture list it was built
     * with, whichever image was tapped.
     */
    class MyOnClickListener implements View.OnClickListener {

        List<String> picList;

        public MyOnClickListener(List<String> picArray) {
            this.picList = picArray;
        }

        @Override
        public void onClick(View v) {
            PicturePreviewWindow mPicturePreviewWindow = new PicturePreviewWindow(mContext, picList);
            mPicturePreviewWindow.showPersonWindow();
        }

    }

    /**
     * Cached views of the left-row layout, bound in getView.
     */
    class ViewHolderLeft {
        TextView tvTimeLeft, tvContentLeft, tvNameLeft;
        ImageView ivHeaderLeft;
        LinearLayout layoutListItemLeft;
    }

    /**
     * Cached views of the right-row layout. lyoutparent wraps the text content and is toggled
     * against layoutListItemRight.
     */
    class ViewHolderRight {
        TextView tvTimeRight, tvContentRight, tvNameRight;
        CircleImageView ivHeaderRight;
        LinearLayout layoutListItemRight, lyoutparent;
    }
}
