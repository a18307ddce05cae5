// Stand-in for the Weibo SDK's WeiboMultiMessage: what one share holds.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
