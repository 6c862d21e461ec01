/*
 * Works only through two statics of WechatModule: its API object decodes the launch intent, and
 * its pay promise takes the result, so WechatModule must have set both before WeChat answers.
 */
package com.seltevia.mall.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.seltevia.mall.modules.wechat.WechatModule;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调：WeChat opens it with the pay response, which resolves the promise WechatModule.pay kept.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WechatModule.mWXApi.handleIntent(getIntent(), this);
		// Finishes at once, so the activity never shows a screen of its own.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		WechatModule.wxpayPromise.resolve(resp.errCode);
	}
}
