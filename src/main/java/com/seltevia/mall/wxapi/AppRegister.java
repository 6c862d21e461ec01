/*
 * On each broadcast it receives, creates a WeChat API object for the context and registers the
 * app's ID with WeChat so later WeChat calls can be made.
 */
package com.seltevia.mall.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享,第一步：注册微信
 */
public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
		// 将该app注册到微信
		wxapi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
}
