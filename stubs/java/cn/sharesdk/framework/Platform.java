// Stand-in for ShareSDK's Platform: showUser() "signs in" at once with a made-up but stable user for
// this platform and reports it to the listener on the main thread (stubs/).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True after a sign-in, until removeAccount(). */
    public boolean isValid() {
        return db.token != null;
    }

    public void removeAccount() {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
        // no client apps to hand off to here
    }

    public void followFriend(String account) {
        // nothing to follow in the stand-in
    }

    /** Signs in the made-up user, e.g. "QQ-openid-1" / "QQ user", and calls onComplete. */
    public void showUser(String account) {
        // Fills the db with a fixed user built from the platform name and reports at once, unlike
        // ShareSDK, where showUser authorizes with the platform and fetches the real profile over
        // the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            db.userId = name + "-openid-1";
            db.userName = name + " user";
            db.userIcon = "http://img.api-server.example/avatar/" + name + ".png";
            db.userGender = "m";
            db.token = "token-" + name;
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("id", db.userId);
            res.put("nickname", db.userName);
            res.put("icon", db.userIcon);
            res.put("gender", db.userGender);
            if (listener != null) listener.onComplete(this, ACTION_USER_INFOR, res);
        });
    }

    /** What one platform will share; filled in by OnekeyShare callers. */
    public static class ShareParams {
        private String title, text, imageUrl, url, titleUrl;
        private int shareType;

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

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
