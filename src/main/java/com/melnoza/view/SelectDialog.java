/*
 * A dialog with its own layout holding a title, a message area and up to two buttons. The setters
 * only store text and listeners; show(boolean, boolean) copies them into the views, wires the
 * buttons, applies back-key and outside-touch rules, then shows the dialog, so setter calls made
 * afterwards take effect only at the next such call. Button listeners receive this dialog and the
 * matching DialogInterface constant, and the dialog does not close itself on a click.
 */
package com.melnoza.view;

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

import com.melnoza.R;

public class SelectDialog extends Dialog {

    private Context mContext;
    private View mContentView;
    private String mDialogTitle;
    private String mDialogMessage;
    private String mPositiveButtonText;
    private String mNegativeButtonText;

    DialogInterface.OnClickListener mPositiveButtonListener;
    DialogInterface.OnClickListener mNegativeButtonListener;

    private View view_dialog_prompt;

    private TextView tv_dialog_title;
    private TextView tv_dialog_message;
    private LinearLayout layout_dialog_message;

    private Button btn_dialog_positive;
    private Button btn_dialog_negative;

    public SelectDialog(Context context) {
        super(context);
        initDialogView(context);
    }

    public SelectDialog(Context context, int theme) {
        super(context, theme);
        initDialogView(context);
    }

    /**
     * Inflates the layout once and keeps its views; it is attached here at full width, and show
     * sets the same view again as the content.
     */
    private void initDialogView(Context context) {
        mContext = context;
        view_dialog_prompt = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_dialog_prompt_select, null);

        tv_dialog_title = (TextView) view_dialog_prompt.findViewById(R.id.tv_dialog_title);
        tv_dialog_message = (TextView) view_dialog_prompt.findViewById(R.id.tv_dialog_message);
        layout_dialog_message = (LinearLayout) view_dialog_prompt.findViewById(R.id.layout_dialog_message);
        btn_dialog_positive = (Button) view_dialog_prompt.findViewById(R.id.btn_dialog_positive);
        btn_dialog_negative = (Button) view_dialog_prompt.findViewById(R.id.btn_dialog_negative);

        addContentView(view_dialog_prompt, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        mDialogTitle = title;
    }

    /**
     * Overrides Dialog's version so a resource id only stores text for the custom title view and
     * leaves the window title unchanged; the string is resolved from the context at once.
     */
    @Override
    public void setTitle(int titleId) {
        mDialogTitle = mContext.getText(titleId).toString();
    }

    public void setMessage(String message) {
        mDialogMessage = message;
    }

    public void setMessage(int messageId) {
        mDialogMessage = mContext.getText(messageId).toString();
    }

    /**
     * Text and listener are stored as a pair; null text hides the button at show, while text with
     * a null listener shows a button with no click handler.
     */
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        mPositiveButtonText = text;
        mPositiveButtonListener = listener;
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        mPositiveButtonText = mContext.getText(textId).toString();
        mPositiveButtonListener = listener;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        mNegativeButtonText = text;
        mNegativeButtonListener = listener;
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        mNegativeButtonText = mContext.getText(textId).toString();
        mNegativeButtonListener = listener;
    }

    /**
     * isBackable controls the back key through setCancelable, isOutDismiss controls outside taps
     * through setCanceledOnTouchOutside.
     */
    public void show(boolean isBackable, boolean isOutDismiss) {
        setCancelable(isBackable);
        setCanceledOnTouchOutside(isOutDismiss);

        // A null title keeps whatever text the layout defines.
        if (mDialogTitle != null) {
            tv_dialog_title.setText(mDialogTitle);
        }
        if (mPositiveButtonText != null) {
            btn_dialog_positive.setText(mPositiveButtonText);
            if (mPositiveButtonListener != null) {
                // The click is forwarded with this dialog and BUTTON_POSITIVE; closing is left to
                // the listener.
                btn_dialog_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPositiveButtonListener.onClick(SelectDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        } else {
            btn_dialog_positive.setVisibility(View.GONE);
        }
        if (mNegativeButtonText != null) {
            btn_dialog_negative.setText(mNegativeButtonText);
            if (mNegativeButtonListener != null) {
                btn_dialog_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same pattern as the positive button, with BUTTON_NEGATIVE.
                        mNegativeButtonListener.onClick(SelectDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
        } else {
            btn_dialog_negative.setVisibility(View.GONE);
        }
        // A message takes precedence; only without one is a content view placed in the message
        // area, replacing what was there.
        if (mDialogMessage != null) {
            tv_dialog_message.setText(mDialogMessage);
        } else if (mContentView != null) {
            layout_dialog_message.removeAllViews();
            layout_dialog_message.addView(mContentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(view_dialog_prompt);
        show();
    }

    /**
     * Both arguments are fractions of the display size written into the window's attributes: width
     * 0.9 on a 1080 px wide screen gives 972.
     */
    public void setLocation(float width, float height) {
        Window dialogWindow = getWindow();
        WindowManager windowManager = dialogWindow.getWindowManager();
        Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // Width and height follow the ratios, e.g. a height of 0.5 on a 1920 px screen gives 960.
        params.width = (int) (display.getWidth() * width);
        params.height = (int) (display.getHeight() * height); // 高度按屏幕高度的比例设置
        dialogWindow.setAttributes(params);
    }
}
