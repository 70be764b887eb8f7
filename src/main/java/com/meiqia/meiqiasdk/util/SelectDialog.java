/*
 * A prompt dialog that stores its title, message, button texts and click listeners in fields and
 * copies them onto one inflated layout only when show(boolean, boolean) runs, so setters should be
 * called before that show. A button whose text is null is hidden, and a non-null message takes the
 * place of any extra content view. setLocation sizes the dialog's window as a fraction of the
 * screen.
 */
package com.meiqia.meiqiasdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meiqia.meiqiasdk.R;

public class SelectDialog extends Dialog {

    private TextView tv_dialog_title;
    private TextView tv_dialog_message;
    private Button btn_dialog_positive;
    private Button btn_dialog_negative;
    private LinearLayout layout_dialog_message;

    private String mDialogTitle;
    private String mDialogMessage;
    private String mPositiveButtonText;
    private String mNegativeButtonText;

    private Context mContext;
    private View view_dialog_prompt;
    private View mContentView;

    public SelectDialog(Context context) {
        super(context);
        initDialogView(context);

    }

    public SelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialogView(context);
    }

    /**
     * 创建对话框
     */
    private void initDialogView(Context context) {
        this.mContext = context;
        LayoutInflater inflater =
                (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载对话框布局
        view_dialog_prompt = inflater.inflate(R.layout.view_dialog_prompt_select, null);
        tv_dialog_title = (TextView) view_dialog_prompt.findViewById(R.id.tv_dialog_title);
        tv_dialog_message = (TextView) view_dialog_prompt.findViewById(R.id.tv_dialog_message);
        layout_dialog_message = (LinearLayout) view_dialog_prompt.findViewById(R.id.layout_dialog_message);
        btn_dialog_positive = (Button) view_dialog_prompt.findViewById(R.id.btn_dialog_positive);
        btn_dialog_negative = (Button) view_dialog_prompt.findViewById(R.id.btn_dialog_negative);
        //添加contentView
        this.addContentView(view_dialog_prompt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Only stores the text. Because a String argument selects this overload over Dialog's
     * CharSequence version, the window's own title is never set.
     */
    public void setTitle(String dialogTitle) {
        mDialogTitle = dialogTitle;
    }

    @Override
    public void setTitle(int dialogTitle) {
        // Resolves the resource through the stored context; an id that does not exist throws
        // Resources.NotFoundException from getText.
        mDialogTitle = mContext.getText(dialogTitle).toString();
    }

    public void setMessage(String dialogMessage) {
        mDialogMessage = dialogMessage;
    }

    public void setMessage(int dialogMessage) {
        mDialogMessage = mContext.getText(dialogMessage).toString();
    }

    /**
     * The listener may be null: the button is still shown with this text but gets no click
     * handler.
     */
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        mPositiveButtonText = text;
        mPositiveButtonListener = listener;
    }

    public void setPositiveButton(int text, android.content.DialogInterface.OnClickListener listener) {
        mPositiveButtonText = mContext.getText(text).toString();
        mPositiveButtonListener = listener;
    }

    /**
     * The click handler reads this field when the button is clicked, not when show runs, so it
     * fires whatever listener is stored at click time.
     */
    OnClickListener mPositiveButtonListener;

    public void setNegativeButton(String text, android.content.DialogInterface.OnClickListener listener) {
        mNegativeButtonText = text;
        mNegativeButtonListener = listener;
    }

    public void setNegativeButton(int text, android.content.DialogInterface.OnClickListener listener) {
        mNegativeButtonText = mContext.getText(text).toString();
        mNegativeButtonListener = listener;
    }

    DialogInterface.OnClickListener mNegativeButtonListener;

    public void show(boolean cancelable, boolean canceledOnTouchOutside) {
        this.setCancelable(cancelable);
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);

        // With a null title, the layout's default text is left in place.
        if (null != mDialogTitle)
            tv_dialog_title.setText(mDialogTitle);
        if (null != mPositiveButtonText) {
            btn_dialog_positive.setText(mPositiveButtonText);
            if (null != mPositiveButtonListener)
                btn_dialog_positive.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPositiveButtonListener.onClick(SelectDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                });
        } else {
            // GONE rather than INVISIBLE, so the missing button takes no space in the layout.
            btn_dialog_positive.setVisibility(View.GONE);
        }
        if (null != mNegativeButtonText) {
            btn_dialog_negative.setText(mNegativeButtonText);
            if (null != mNegativeButtonListener) {
                btn_dialog_negative.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNegativeButtonListener.onClick(SelectDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                });

            }
        } else {
            btn_dialog_negative.setVisibility(View.GONE);
        }

        // A message and a content view are never shown together; the message takes priority.
        if (null != mDialogMessage) {
            tv_dialog_message.setText(mDialogMessage);
        } else if (null != mContentView) {
            // Clears earlier children so that calling show again does not add the same view twice,
            // since adding a view that already has a parent throws.
            layout_dialog_message.removeAllViews();
            layout_dialog_message.addView(mContentView, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Sets the same inflated prompt as the dialog's whole content before it is displayed.
        this.setContentView(view_dialog_prompt);
        this.show();
    }

    /**
     * For example, on a 1080×1920 screen, scales of 0.8 and 0.5 give 864×960; the casts drop any
     * fractional pixel.
     */
    public void setLocation(float widthScale, float heightScale) {
        Window dialogWindow = this.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The width and height both scale with the screen through widthScale and heightScale.
        p.width = (int) (d.getWidth() * widthScale);
        p.height = (int) (d.getHeight() * heightScale); // 高度按屏幕高度的比例设置

        // Applies the new size to the window; this works whether it is called before or after the
        // dialog is shown.
        dialogWindow.setAttributes(p);
    }
}
