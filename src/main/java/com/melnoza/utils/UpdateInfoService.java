/*
 * Creating this object shows a dialog at once with the given title and message. Its OK button
 * closes the dialog and, when a URL was given, opens it with ACTION_VIEW. The object keeps no
 * state after construction.
 */
package com.melnoza.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melnoza.R;
import com.melnoza.view.SelectDialog;

/**
 * 更新提示：显示推送来的标题和内容，有下载地址时确定后打开
 */
public class UpdateInfoService {

	public UpdateInfoService(final Context context, String title, String content, final String url) {
		final SelectDialog dialog = new SelectDialog(context, R.style.Dialog);
		dialog.setTitle(title);
		dialog.setMessage(content);
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialog.dismiss();
				// A null or empty url only closes the dialog.
				if (url != null && !"".equals(url)) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		dialog.show(true, true);
	}
}
