/*
 * Lists frequent contacts with name, sex, age and an edit label. getView reuses rows through a
 * tag-held ViewHolder and maps the sex codes "1" and "2" to the Chinese words for male and female.
 * It gives entries of type "1" a drawable background and alternates white and the public
 * background color for the rest. Tapping the edit label starts TopContactsAddAndChangeActivity
 * with flag "2" and the contact's fields as string extras. Those fields come from the entry bound
 * when the row was last drawn.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.activity.TopContactsAddAndChangeActivity;
import com.melnoza.bean.TopContactsInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class TopContactsAdapter extends BaseAdapter {

	Context mContext;
	List<TopContactsInfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;

	public TopContactsAdapter(Context mContext, List<TopContactsInfo> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		mBitmapUtils = new BitmapUtils(mContext);
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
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
		ViewHolder vh = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_top_contacts_list_item, null);
			vh = new ViewHolder();

			vh.tvName = (TextView) convertView
					.findViewById(R.id.view_top_contacts_list_item_name);
			vh.tvSex = (TextView) convertView
					.findViewById(R.id.view_top_contacts_list_item_sex);
			vh.tvAge = (TextView) convertView
					.findViewById(R.id.view_top_contacts_list_item_age);
			vh.tvOperation = (TextView) convertView
					.findViewById(R.id.view_top_contacts_list_item_operation);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		TopContactsInfo ci = mList.get(position);
		vh.tvName.setText(ci.getName() != null ? ci.getName() : "");

		String sex = ci.getSex() != null ? ci.getSex() : "";
		// Codes other than "1" and "2" leave the sex text as it was.
		if ("1".equals(sex)) {
			vh.tvSex.setText("男");
		} else if ("2".equals(sex)) {
			vh.tvSex.setText("女");
		}

		vh.tvAge.setText(ci.getAge() != null ? ci.getAge() : "");

		vh.tvOperation.setText("修改");
		// A new listener is made on each bind, which ties the label to the contact now shown in a
		// recycled row.
		vh.tvOperation.setOnClickListener(new OperationOnClickListener(ci));
		String type = ci.getType() != null ? ci.getType() : "";
		if ("1".equals(type)) {
			// Type "1" entries get the contact drawable instead of the alternating colors.
			convertView.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_to_contacts_draw));
		} else {
			// Even positions are white and odd ones use the public background color, so rows 0, 2
			// and 4 are white and rows 1 and 3 are shaded.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(mContext.getResources()
						.getColor(R.color.white));
			} else {
				convertView.setBackgroundColor(mContext.getResources()
						.getColor(R.color.public_background));
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvSex;
		TextView tvAge;
		TextView tvOperation;
	}

	class OperationOnClickListener implements View.OnClickListener {
		TopContactsInfo info;

		public OperationOnClickListener(TopContactsInfo info) {
			super();
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,
					TopContactsAddAndChangeActivity.class);
			// The extras go under the keys flag, name, idNumber, sex, age, mobile, type and id,
			// all as Strings.
			intent.putExtra("flag", "2");
			intent.putExtra(
					"name",
					"" + info.getName() != null ? info.getName() : "");
			intent.putExtra(
					"idNumber",
					"" + info.getIdentity() != null ? info.getIdentity() : "");
			intent.putExtra("sex",
					"" + info.getSex() != null ? info.getSex() : "");
			intent.putExtra("age",
					"" + info.getAge() != null ? info.getAge() : "");
			intent.putExtra("mobile",
					"" + info.getMobile() != null ? info.getMobile() : "");
			intent.putExtra("type",
					"" + info.getType() != null ? info.getType() : "");
			intent.putExtra("id",
					"" + info.getId() != null ? info.getId() : "");
			mContext.startActivity(intent);
		}
	}
}
