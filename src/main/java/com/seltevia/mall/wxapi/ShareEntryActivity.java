package com.seltevia.mall.wxapi;

import com.umeng.socialize.media.ShareCallbackActivity;

//微信分享
public class ShareEntryActivity extends ShareCallbackActivity {
}
