// Stand-in for ShareSDK's one-key share panel: keeps what was set; show() only logs, as there is no
// share service here (stubs/).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

    private String title, text, imageUrl, url, titleUrl;
    private ShareContentCustomizeCallback customizeCallback;

    /** Told when a share went through; the stand-in never shares. */
    public interface OnShareSucceedListener {
        void onShareSucceed();
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "share service not available here: " + title + " " + url);
    }
}
