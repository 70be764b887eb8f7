// Stand-in for ShareSDK's ShareContentCustomizeCallback: adjusts what is shared to one platform (stubs/).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
