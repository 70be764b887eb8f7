// Stand-in for WeChat's WXWebpageObject: a web page link to share (stubs/).
package cn.sharesdk.wechat.utils;

public class WXWebpageObject {

    public String webpageUrl;
}
