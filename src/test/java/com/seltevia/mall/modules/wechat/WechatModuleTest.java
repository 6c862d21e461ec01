/*
 * Runs WechatModule with WeChat installed through WeChatApp, then reads back what went out: the
 * registration broadcast, started activities and their extras, and queries to a content provider.
 * Each test registers first, as the JS side does, and chooses whether WeChat is installed at that
 * moment. Promises that settle only after the main looper runs, as with images or the pay answer,
 * are awaited.
 */
package com.seltevia.mall.modules.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.bridge.JavaOnlyMap;
import com.seltevia.mall.TestApp;
import com.seltevia.mall.TestApp.JsPromise;
import com.seltevia.mall.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WechatModuleTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Fetched from the React context TestApp.start builds, so every call acts on the module instance
   * the app itself uses.
   */
  private final WechatModule wechat = TestApp.module(WechatModule.class);

  /** Installs WeChat's app (or not) and registers with it, as the JS side does first. */
  private JsPromise register(boolean weChatInstalled) throws Exception {
    // With false, registerApp still runs, and WeChat stays absent until a test installs it later,
    // as the isWXAppInstalled test does.
    if (weChatInstalled) {
      WeChatApp.install();
    }
    JsPromise promise = new JsPromise();
    wechat.registerApp("wx_mall", promise);
    return promise;
  }

  /** The request that reached WeChat's app last. */
  private Bundle request() {
    // getNextStartedActivity consumes the intent it returns, so each call yields the following
    // request; the package check fails the test if anything else was started.
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(WeChatApp.PACKAGE, intent.getComponent().getPackageName());
    return intent.getExtras();
  }

  /** A PNG of 800x600 px on the device, as a file:// URL. */
  private String png() throws Exception {
    File png = new File(app.getCacheDir(), "goods.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // A known 800x600 size lets the thumbnail test check the scaled dimensions.
      Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return Uri.fromFile(png).toString();
  }

  private static JavaOnlyMap share(String type, Object... more) {
    // JavaOnlyMap.of takes alternating keys and values, so more must have an even length; type,
    // title and description are then added or overwritten.
    JavaOnlyMap data = JavaOnlyMap.of(more);
    data.putString("type", type);
    data.putString("title", "商城");
    data.putString("description", "好物推荐");
    return data;
  }

  @Test
  public void registerAppRegistersWithWeChat() throws Exception {
    assertEquals(true, register(true).value);

    // Index 0 is the first broadcast sent in this test, the registration message carrying the app
    // id in its content extra.
    Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
    assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", broadcast.getAction());
    assertEquals("weixin://registerapp?appid=wx_mall", broadcast.getStringExtra("_mmessage_content"));
  }

  @Test
  public void isWXAppInstalledTellsWhetherWeChatIs() throws Exception {
    register(false);
    JsPromise without = new JsPromise();
    wechat.isWXAppInstalled(without);
    WeChatApp.install();
    JsPromise with = new JsPromise();
    wechat.isWXAppInstalled(with);

    assertEquals(false, without.value);
    assertEquals(true, with.value);
  }

  @Test
  public void getApiVersionResolvesWeChatsVersion() throws Exception {
    register(true);
    JsPromise promise = new JsPromise();
    wechat.getApiVersion(promise);

    // The same version WeChatApp put in the package's meta-data.
    assertEquals(WeChatApp.API_VERSION, promise.value);
  }

  @Test
  public void openWXAppStartsWeChat() throws Exception {
    register(true);
    JsPromise promise = new JsPromise();
    wechat.openWXApp(promise);

    assertEquals(true, promise.value);
    assertEquals("com.tencent.mm.ui.LauncherUI",
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  /** WeChat's provider for mini programs: remembers what it was asked. */
  public static class MiniProgramProvider extends ContentProvider {
    /**
     * Static because Robolectric creates the provider, so the test can reach what it saw only
     * through the class; it keeps the selection args of the last query.
     */
    static String[] launched;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      launched = args;
      return null;
    }

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @Test
  public void openMiniprogamKeepsTypesOneAndTwoAndSendsOthersAsZero() throws Exception {
    register(true);
    Robolectric.setupContentProvider(MiniProgramProvider.class, "com.tencent.mm.sdk.comm.provider");

    // Pairs of type passed and type expected in the query: 1 and 2 pass unchanged, and 5 goes out
    // as 0.
    int[][] sentAs = {{1, 1}, {2, 2}, {5, 0}};
    for (int[] type : sentAs) {
      wechat.openMiniprogam("gh_mall", "pages/index", type[0]);
      // Of the args, positions 1 to 3 hold user name, path and type; position 0 is not checked.
      assertEquals("gh_mall", MiniProgramProvider.launched[1]);
      assertEquals("pages/index", MiniProgramProvider.launched[2]);
      assertEquals(String.valueOf(type[1]), MiniProgramProvider.launched[3]);
    }
  }

  @Test
  public void sendAuthRequestReachesWeChat() throws Exception {
    register(true);
    // sendAuthRequest takes no promise, so only the extras of the started intent show what was
    // sent.
    wechat.sendAuthRequest("snsapi_userinfo", "mall_state");

    Bundle request = request();
    assertEquals("snsapi_userinfo", request.getString("_wxapi_sendauth_req_scope"));
    assertEquals("mall_state", request.getString("_wxapi_sendauth_req_state"));
  }

  @Test
  public void payWithoutWeChatRejects() throws Exception {
    register(false);
    JsPromise promise = new JsPromise();
    wechat.pay(JavaOnlyMap.of("prepayid", "wx201410272009395522657a690389285100"), promise);

    assertEquals("wechat not install", promise.message);
  }

  @Test
  public void payReachesWeChatAndItsAnswerResolvesThePromise() throws Exception {
    register(true);
    JsPromise promise = new JsPromise();
    wechat.pay(JavaOnlyMap.of("partnerid", "1900000109", "prepayid", "wx2014102720093955", "noncestr", "5K8264ILTKCH",
        "timestamp", "1412000000", "sign", "C380BEC2BFD727A4", "packageValue", "Sign=WXPay", "extData", "order 7"),
        promise);

    // Each PayReq field arrives as its own extra, and the app id comes from registerApp rather
    // than from the map.
    Intent pay = shadowOf(app).getNextStartedActivity();
    assertEquals(WeChatApp.PAY_ENTRY, pay.getComponent().getClassName());
    assertEquals("wx_mall", pay.getStringExtra("_wxapi_payreq_appid"));
    assertEquals("1900000109", pay.getStringExtra("_wxapi_payreq_partnerid"));
    assertEquals("wx2014102720093955", pay.getStringExtra("_wxapi_payreq_prepayid"));
    assertEquals("5K8264ILTKCH", pay.getStringExtra("_wxapi_payreq_noncestr"));
    assertEquals("1412000000", pay.getStringExtra("_wxapi_payreq_timestamp"));
    assertEquals("C380BEC2BFD727A4", pay.getStringExtra("_wxapi_payreq_sign"));
    assertEquals("Sign=WXPay", pay.getStringExtra("_wxapi_payreq_packagevalue"));
    assertEquals("order 7", pay.getStringExtra("_wxapi_payreq_extdata"));

    // Plays WeChat's side: a cancelled PayResp is sent back through the SDK's messaging, from a
    // context of WeChat's package and addressed to WXPayEntryActivity.
    PayResp cancelled = new PayResp();
    cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
    MMessageActV2.Args answer = new MMessageActV2.Args();
    answer.targetPkgName = app.getPackageName();
    answer.targetClassName = WXPayEntryActivity.class.getName();
    answer.bundle = new Bundle();
    answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
    cancelled.toBundle(answer.bundle);
    // createPackageContext works because WeChatApp installed the package; the send shows up as a
    // started activity, which the next line builds.
    MMessageActV2.send(app.createPackageContext(WeChatApp.PACKAGE, 0), answer);
    // Building the activity runs its onCreate, which hands the intent to the SDK's API object and
    // so reaches the stored pay promise.
    Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();

    assertEquals(PayResp.ErrCode.ERR_USER_CANCEL, promise.await().value);
  }

  @Test
  public void shareToTimelineSendsTheText() throws Exception {
    register(true);
    JsPromise promise = new JsPromise();
    wechat.shareToTimeline(share("text"), promise);

    assertEquals(true, promise.value);
    Bundle request = request();
    assertEquals("好物推荐", request.getString("_wxtextobject_text"));
    // Scene 1 for the timeline; the session tests expect 0 and the favourite test 2.
    assertEquals(1, request.getInt("_wxapi_sendmessagetowx_req_scene"));
  }

  @Test
  public void shareToSessionSendsAWebpageThatHasNoImage() throws Exception {
    register(true);
    JsPromise promise = new JsPromise();
    wechat.shareToSession(share("webpage", "webpageUrl", "https://mall.example/goods/7"), promise);

    assertEquals(true, promise.value);
    Bundle request = request();
    assertEquals("https://mall.example/goods/7", request.getString("_wxwebpageobject_webpageUrl"));
    assertEquals(0, request.getInt("_wxapi_sendmessagetowx_req_scene"));
  }

  @Test
  public void shareToFavoriteSendsTheVideo() throws Exception {
    register(true);
    JsPromise promise = new JsPromise();
    // With imageUrl empty, the promise is already resolved when the call returns, since its value
    // is read without await.
    wechat.shareToFavorite(share("video", "videoUrl", "https://mall.example/goods/7.mp4", "imageUrl", ""), promise);

    assertEquals(true, promise.value);
    Bundle request = request();
    assertEquals("https://mall.example/goods/7.mp4", request.getString("_wxvideoobject_videoUrl"));
    assertEquals(2, request.getInt("_wxapi_sendmessagetowx_req_scene"));
  }

  @Test
  public void aMiniProgramIsSharedWithItsThumbnailToASessionEvenFromTheTimeline() throws Exception {
    register(true);
    JsPromise promise = new JsPromise();
    // miniprogramType 0 with a file image: the request goes out with scene 0 even though
    // shareToTimeline was called, and the user name gains the @app suffix.
    wechat.shareToTimeline(share("miniProgram", "webpageUrl", "https://mall.example", "miniprogramType", 0,
        "userName", "gh_mall", "path", "pages/goods?id=7", "imageUrl", png()), promise);

    // Awaited, since with an image the promise settles only after the main looper has run.
    assertEquals(true, promise.await().value);
    Bundle request = request();
    assertNotNull(request.getByteArray("_wxobject_thumbdata"));
    assertEquals("gh_mall@app", request.getString("_wxminiprogram_username"));
    assertEquals(0, request.getInt("_wxapi_sendmessagetowx_req_scene"));
  }

  @Test
  public void anImageIsLoadedThroughFrescoAndSentWithA200PxThumbnail() throws Exception {
    register(true);
    JsPromise promise = new JsPromise();
    wechat.shareToSession(share("image", "imageUrl", png()), promise);

    assertEquals(true, promise.await().value);
    Bundle request = request();
    // Both the full image data and a thumbnail are sent; 800x600 scaled to 200 px wide keeps the
    // 4:3 ratio, so it is 150 px high.
    assertNotNull(request.getByteArray("_wximageobject_imageData"));
    byte[] thumb = request.getByteArray("_wxobject_thumbdata");
    Bitmap thumbnail = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
    assertEquals(200, thumbnail.getWidth());
    assertEquals(150, thumbnail.getHeight());
  }

  @Test
  public void aShareRejectsWithoutWeChatAndForAnUnknownType() throws Exception {
    register(false);
    JsPromise without = new JsPromise();
    // The first share runs before install and is rejected with the not-installed message. After
    // install, an unknown type such as music is rejected with the type itself as the message.
    wechat.shareToSession(share("text"), without);
    WeChatApp.install();
    JsPromise unknown = new JsPromise();
    wechat.shareToSession(share("music"), unknown);

    assertEquals("wechat not install", without.message);
    assertEquals("music", unknown.message);
    // Neither rejected share may start any activity, so nothing reached WeChat's app.
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
