/*
 * Checks that the refresh broadcast from WeChat makes the app send a second registration, and that
 * the share callback activity finishes as soon as it is set up.
 */
package com.seltevia.mall.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.seltevia.mall.modules.wechat.WeChatApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WxapiTest {

  @Test
  public void weChatsRefreshBroadcastRegistersTheAppAgain() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    WeChatApp.install();
    app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    // Robolectric delivers broadcasts on the main looper, so the looper is idled before the sent
    // broadcasts are read.
    shadowOf(Looper.getMainLooper()).idle();

    // Index 0 is the refresh broadcast the test sent itself; the app's registration follows it.
    Intent register = shadowOf(app).getBroadcastIntents().get(1);
    assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", register.getAction());
    assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", register.getStringExtra("_mmessage_content"));
  }

  @Test
  public void theShareCallbackCloses() {
    assertTrue(Robolectric.buildActivity(ShareEntryActivity.class).setup().get().isFinishing());
  }
}
