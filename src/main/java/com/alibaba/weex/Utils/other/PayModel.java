/*
 * Weex module that lets page JavaScript start a WeChat payment, an Alipay payment or a Umeng share
 * board. The two payment methods parse the JSON string from the page and pass its fields to
 * PayHelp. They then turn PayHelp's success or fail callback into a map keyed "result" and send it
 * to the page. openUShare stores its callback in mCallback, applies a share config and opens the
 * board. The shared shareListener later reports the outcome through that stored callback, so
 * openUShare must have run before any share result arrives.
 */
package com.alibaba.weex.Utils.other;

import android.app.Activity;
import android.util.Log;

import com.alibaba.weex.R;
import com.alibaba.weex.Utils.JsonUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModel extends WXModule {
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();
    /**
     * Written by openUShare and read by shareListener. A second openUShare before an earlier share
     * finishes sends the earlier outcome to the newer callback.
     */
    public JSCallback mCallback;

    @JSMethod
    public void WxPayEvent(String param, final JSCallback callback) {
        PayHelp payHelp = new PayHelp(mWXSDKInstance.getContext(), new PayHelp.PayCallBack() {
            @Override
            public void success(String data) {
                Map map = new HashMap();
                map.put("result", "success");
                Log.e("支付", "成功了......");
                // invokeAndKeepAlive leaves the callback usable, so the page can receive more than
                // one result through the same callback.
                callback.invokeAndKeepAlive(map);
            }

            @Override
            public void fail(String data) {
                Map map = new HashMap();
                map.put("result", "fail");
                Log.e("支付", "失败了......");
                callback.invokeAndKeepAlive(map);
            }
        });

        String body;
        try {
            // A malformed param goes to the empty JSONException handler, so PayHelp is never
            // called and the page gets no reply.
            JSONObject jsonObject = new JSONObject(param);
            String allmoney = JsonUtils.getJSONString(jsonObject, "total_fee");
            String orderNo = JsonUtils.getJSONString(jsonObject, "out_trade_no");
            body = JsonUtils.getJSONString(jsonObject, "attach");
            String body1 = JsonUtils.getJSONString(jsonObject, "body");
            // Reads the UTF-8 bytes back as ISO-8859-1, one char per byte. For example, "é" (bytes
            // C3 A9) becomes the two chars "Ã©", so PayHelp gets a per-byte view of the text.
            String url1 = new String(body1.getBytes("UTF-8"), "ISO-8859-1");
            String url2 = new String(body.getBytes("UTF-8"), "ISO-8859-1");
            // orderNo fills three of the six arguments.
            payHelp.WxPayEvent(url1, url2, orderNo, allmoney, orderNo, orderNo);
        } catch (JSONException e) {

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void AliPayEvent(String param, final JSCallback callback) {
        Log.e("data", param);
        PayHelp payHelp = new PayHelp(mWXSDKInstance.getContext(), new PayHelp.PayCallBack() {
            @Override
            public void success(String data) {
                Map map = new HashMap();
                map.put("result", "success");
                callback.invokeAndKeepAlive(map);
            }

            @Override
            public void fail(String data) {
                Map map = new HashMap();
                map.put("result", "fail");
                callback.invokeAndKeepAlive(map);
            }
        });

        String body;
        try {
            JSONObject jsonObject = new JSONObject(param);
            String allmoney = JsonUtils.getJSONString(jsonObject, "total_fee");
            String orderNo = JsonUtils.getJSONString(jsonObject, "out_trade_no");
            body = JsonUtils.getJSONString(jsonObject, "attach");
            String body1 = JsonUtils.getJSONString(jsonObject, "body");
            // Unlike the WeChat path, attach and body reach PayHelp without re-encoding.
            payHelp.AiPayEvent(allmoney, body, body1, orderNo);
        } catch (JSONException e) {

        }

    }

    @JSMethod
    public void openUShare(String param, final JSCallback callback) {
        // Stored first because shareListener has no other way to reach this call's callback.
        mCallback = callback;
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(false);
        config.isOpenShareEditActivity(true);
        config.setSinaAuthType(1);
        config.setFacebookAuthType(1);
        config.setShareToLinkedInFriendScope(0);
        // The config is applied to the UMShareAPI for this context before the ShareAction below is
        // opened.
        UMShareAPI.get(mWXSDKInstance.getContext()).setShareConfig(config);

        Log.e("data", param);
        try {
            JSONObject jsonObject = new JSONObject(param);
            String type = JsonUtils.getJSONString(jsonObject, "type");
            JSONObject jsonObject1 = JsonUtils.getJSONObject(jsonObject, "data");
            // Only "imge" and "link" open a board; any other type returns without invoking
            // callback. The casts require the Weex instance's context to be an Activity, or they
            // throw ClassCastException.
            if (type.equals("imge")) {
                shareImg((Activity) mWXSDKInstance.getContext(), jsonObject1);
            } else if (type.equals("link")) {
                shareWeb((Activity) mWXSDKInstance.getContext(), jsonObject1);
            }

        } catch (JSONException e) {
            Log.e("error", e.toString());
            // Parse errors reply through the passed callback as a plain string, not as the result
            // map used by the payment methods.
            callback.invokeAndKeepAlive("失败了");
        }
    }

    private void shareImg(Activity context, JSONObject jsonObject) {
        new UMImage(mWXSDKInstance.getContext(), R.mipmap.ic_launcher);
        // thumbImage is loaded as the shared image itself, and title becomes the accompanying
        // text.
        UMImage imageUrl = new UMImage(context, JsonUtils.getJSONString(jsonObject, "thumbImage"));

        new ShareAction(context)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.ALIPAY)
                .withText(JsonUtils.getJSONString(jsonObject, "title"))
                .withMedia(imageUrl)
                .setCallback(shareListener)
                .open();
    }

    private void shareWeb(Activity context, JSONObject jsonObject) {
        // The thumbnail is always the launcher icon; the data object supplies only the URL, title
        // and description.
        UMImage image = new UMImage(context, R.mipmap.ic_launcher);
        UMWeb web = new UMWeb(JsonUtils.getJSONString(jsonObject, "webpageUrl"));
        web.setTitle(JsonUtils.getJSONString(jsonObject, "title"));//标题
        web.setThumb(image);  //缩略图
        web.setDescription(JsonUtils.getJSONString(jsonObject, "desc"));//描述
        new ShareAction(context)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.ALIPAY)
                .setCallback(shareListener)
                .open();

    }

    /**
     * Shared by both share paths; each outcome reaches mCallback as a plain string, while onStart
     * sends nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            mCallback.invokeAndKeepAlive("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            mCallback.invokeAndKeepAlive("失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            mCallback.invokeAndKeepAlive("取消了");
        }
    };

}
