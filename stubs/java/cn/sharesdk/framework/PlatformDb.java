// Stand-in for ShareSDK's PlatformDb: the signed-in user's data kept by a Platform (stubs/).
package cn.sharesdk.framework;

public class PlatformDb {

    String userId;
    String userName;
    String userIcon;
    String userGender;
    String token;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /** "m" or "f". */
    public String getUserGender() {
        return userGender;
    }

    public String getToken() {
        return token;
    }

    void clear() {
        userId = userName = userIcon = userGender = token = null;
    }
}
