/*
 * A Weex module callable from JavaScript that launches a WeChat mini program through the WeChat
 * open SDK and opens this app's app-store listing. The IWXAPI handle is created lazily: open()
 * calls init() on first use, which creates the API through WXApiModule with the instance context
 * and app id, then registers the app. openMarket() needs no setup.
 */
package com.jalmezo.erospluginopenmm;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.utils.ContextUtil;

@WeexModule(name = "ErosOpenMiniprogram", lazyLoad = true)
public class ErosOpenMiniprogram extends WXModule {
    
    /**
     * The same id is passed both to create the API and to register the app with it.
     */
    private static final String WXPAY_APPID = "YOUR_WECHAT_APP_ID";
    
    private IWXAPI api;
    
    public void init(){
        WXApiModule m = WXApiModule.getInstans();
        m.onCreateWXApi(mWXSDKInstance.getContext(), WXPAY_APPID);
        api = m.getWXApi();
        api.registerApp(WXPAY_APPID);
    }
    
    @JSMethod(uiThread = true)
    public void open(String userName, String path, int type) {
        // The handle stays set after init, so init runs once per module instance.
        if(api == null){
            init();
        }
        
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Mapping of type: 1 gives the test build, 2 gives the preview build, and any other value,
        // such as 0, keeps the release build.
        int miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 正式版
        if (type == 1) {
            miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        } else if (type == 2) {
            miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        }
    
        req.userName = userName; // 填小程序原始 id
        req.path = path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniprogramType;
        api.sendReq(req);
    }
    
    @JSMethod(uiThread = true)
    public void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + ContextUtil.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is set because the Weex instance context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(
                    mWXSDKInstance.getContext(),
                    intent,
                    null
            );
        } catch (Exception e) {
            // Reached when no app handles the market URI and startActivity throws, so the user
            // sees a toast instead of a crash.
            Toast.makeText(mWXSDKInstance.getContext(), "您的手机没有安装Android应用市场",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    
}
