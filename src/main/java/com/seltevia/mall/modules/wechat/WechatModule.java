/*
 * Exposes the WeChat Open SDK to React Native as the native module "WechatModule": registration,
 * install checks, opening the app or a mini program, login authorisation, payment and sharing.
 * registerApp must be called first, because every other method uses the static mWXApi it creates,
 * and pay reads the app id it stores. Sharing builds a WXMediaMessage by type and either sends it
 * at once or first loads an image through the Fresco pipeline, attaching a PNG thumbnail before
 * sending from the image callback. Payment does not resolve its promise here; it keeps it in the
 * static wxpayPromise.
 */
package com.seltevia.mall.modules.wechat;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class WechatModule extends ReactContextBaseJavaModule {
  private static String TAG = WechatModule.class.getSimpleName();
  /**
   * Held statically and replaced by each constructed module; registerApp passes it to the SDK
   * factory.
   */
  private static ReactApplicationContext reactContext;
  /**
   * Set by registerApp and copied into every PayReq; it stays null until then.
   */
  public static String WX_APPID;
  public static IWXAPI mWXApi;
  public static Promise wxpayPromise;

  private interface ImageCallback {
    void invoke(Bitmap bitmap);
  }

  public WechatModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  @Override
  public String getName() {
    return "WechatModule";
  }

  @ReactMethod
  public void registerApp(String appId, Promise promise) {
    WX_APPID = appId;
    mWXApi = WXAPIFactory.createWXAPI(reactContext, WX_APPID, true);
    // Resolves with the SDK's boolean registration result and does not reject when that result is
    // false.
    promise.resolve(mWXApi.registerApp(WX_APPID));
  }

  @ReactMethod
  public void isWXAppInstalled(Promise promise) {
    promise.resolve(mWXApi.isWXAppInstalled());
  }

  @ReactMethod
  public void getApiVersion(Promise promise) {
    promise.resolve(mWXApi.getWXAppSupportAPI());
  }

  @ReactMethod
  public void openWXApp(Promise promise) {
    promise.resolve(mWXApi.openWXApp());
  }

  @ReactMethod
  public void openMiniprogam(String username, String path, int miniprogramType) {
    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
    // The parameter is reused to hold the SDK constant. No promise is taken, so JS gets no result
    // from sendReq.
    switch (miniprogramType) {
        // 正式版:0，测试版:1，体验版:2，其他值按正式版处理
      case 1:
        miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        break;
      case 2:
        miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        break;
      default:
        miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        break;
    }
    req.userName = username;
    req.path = path;
    req.miniprogramType = miniprogramType;
    mWXApi.sendReq(req);
  }

  @ReactMethod
  public void sendAuthRequest(String scope, String state) {
    SendAuth.Req req = new SendAuth.Req();
    req.scope = scope;
    req.state = state;
    // sendReq's return value is discarded, so the caller learns nothing from this method itself.
    mWXApi.sendReq(req);
  }

  @ReactMethod
  public void pay(ReadableMap data, Promise promise) {
    if (!mWXApi.isWXAppInstalled()) {
      promise.reject("error", "wechat not install");
      return;
    }

    PayReq req = new PayReq();

    // Keys missing from the map leave the matching PayReq field unset. Every value is read with
    // getString, so timestamp must arrive as a string.
    if (data.hasKey("partnerid")) {
      req.partnerId = data.getString("partnerid");
    }
    if (data.hasKey("prepayid")) {
      req.prepayId = data.getString("prepayid");
    }
    if (data.hasKey("noncestr")) {
      req.nonceStr = data.getString("noncestr");
    }
    if (data.hasKey("timestamp")) {
      req.timeStamp = data.getString("timestamp");
    }
    if (data.hasKey("sign")) {
      req.sign = data.getString("sign");
    }
    if (data.hasKey("packageValue")) {
      req.packageValue = data.getString("packageValue");
    }
    if (data.hasKey("extData")) {
      req.extData = data.getString("extData");
    }

    req.appId = WX_APPID;
    // The promise is parked in a static field instead of being resolved here, so a second pay call
    // before the first is settled overwrites it.
    WechatModule.wxpayPromise = promise;
    mWXApi.sendReq(req);
  }

  @ReactMethod
  public void shareToTimeline(ReadableMap data, Promise promise) {
    _share(SendMessageToWX.Req.WXSceneTimeline, data, promise);
  }

  @ReactMethod
  public void shareToSession(ReadableMap data, Promise promise) {
    _share(SendMessageToWX.Req.WXSceneSession, data, promise);
  }

  @ReactMethod
  public void shareToFavorite(ReadableMap data, Promise promise) {
    _share(SendMessageToWX.Req.WXSceneFavorite, data, promise);
  }

  private void _share(final int scene, final ReadableMap data, final Promise promise) {
    if (!mWXApi.isWXAppInstalled()) {
      promise.reject("error", "wechat not install");
      return;
    }

    // description serves as the message description for every type and also as the body of text
    // shares.
    String type = data.getString("type");
    String title = data.getString("title");
    String description = data.getString("description");
    String imageUrl = data.getString("imageUrl");
    // This is the default thumbnail size hint for webpage and video shares; mini programs switch
    // to 500 by 400 below.
    ResizeOptions finalImageSize = new ResizeOptions(200, 200, 64);
    final SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.scene = scene;
    WXMediaMessage tmpMsg = new WXMediaMessage();
    if (TextUtils.equals(type, "text")) {
      WXTextObject textObject = new WXTextObject();
      textObject.text = description;
      tmpMsg.mediaObject = textObject;
    } else if (TextUtils.equals(type, "image")) {
      // 图片对象在图片加载完成后设置
    } else if (TextUtils.equals(type, "webpage")) {
      WXWebpageObject webpage = new WXWebpageObject();
      String webpageUrl = data.getString("webpageUrl");
      webpage.webpageUrl = webpageUrl;
      tmpMsg = new WXMediaMessage(webpage);
    } else if (TextUtils.equals(type, "miniProgram")) {
      finalImageSize = new ResizeOptions(500, 400, 256);
      WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
      String webpageUrl = data.getString("webpageUrl");
      if (!TextUtils.isEmpty(webpageUrl)) {
        miniProgramObj.webpageUrl = webpageUrl;
      }
      miniProgramObj.miniprogramType = data.getInt("miniprogramType");
      miniProgramObj.userName = data.getString("userName");
      miniProgramObj.path = data.getString("path");
      tmpMsg = new WXMediaMessage(miniProgramObj);
      // Mini program cards always go to a chat session, overriding the scene the caller chose, for
      // example through shareToTimeline.
      req.scene = SendMessageToWX.Req.WXSceneSession;
    } else if (TextUtils.equals(type, "video")) {
      WXVideoObject video = new WXVideoObject();
      video.videoUrl = data.getString("videoUrl");
      // The same URL fills both the normal and the low-bandwidth video fields.
      video.videoLowBandUrl = data.getString("videoUrl");
      tmpMsg = new WXMediaMessage(video);
    } else {
      // Unknown types reject with the type as the message and send nothing.
      promise.reject("error not support share type: ", type);
      return;
    }
    final WXMediaMessage msg = tmpMsg;
    msg.title = title;
    msg.description = description;

    // 非文本分享且设置了imageUrl时，先加载图片再发送
    req.transaction = UUID.randomUUID().toString();
    // These cases resolve immediately with sendReq's boolean and load no image.
    if (TextUtils.equals(type, "text") || TextUtils.isEmpty(imageUrl)) {
      req.message = msg;
      promise.resolve(mWXApi.sendReq(req));
    } else {
      // Image shares need the full bitmap as content, so they load it without resizing; other
      // types only need a thumbnail and pass the size hint.
      if (TextUtils.equals(type, "image")) {
        _shareImage(imageUrl, req, msg, promise);
      } else {
        _share(imageUrl, finalImageSize, req, msg, promise);
      }
    }
  }

  private void _shareImage(final String imageUrl, final SendMessageToWX.Req req,
                           final WXMediaMessage finalMsg, final Promise promise) {
    _getImage(Uri.parse(imageUrl), null, new ImageCallback() {
      @Override
      public void invoke(Bitmap bitmap) {
        if (bitmap == null) {
          promise.reject("error", "image is null");
        } else {
          WXImageObject imgObj = new WXImageObject(bitmap);
          finalMsg.mediaObject = imgObj;
          int w = bitmap.getWidth();
          int thumb_size = 200;
          // The thumbnail is 200 pixels wide, with its height scaled by integer division: an 800
          // by 600 image gives 200 * 600 / 800 = 150.
          Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap,
              thumb_size, (thumb_size * bitmap.getHeight() / w), true);
          // createScaledBitmap may return the source bitmap itself
          if (thumbBmp != bitmap) {
            bitmap.recycle();
          }
          // bmpToByteArray recycles thumbBmp, so the thumbnail must not be used after this line.
          finalMsg.thumbData = bmpToByteArray(thumbBmp);
          req.message = finalMsg;
          promise.resolve(mWXApi.sendReq(req));
        }
      }
    });
  }

  private void _share(final String imageUrl, final ResizeOptions resizeOptions,
                      final SendMessageToWX.Req req,
                      final WXMediaMessage msg,
                      final Promise promise) {
    _getImage(Uri.parse(imageUrl), resizeOptions, new ImageCallback() {
      @Override
      public void invoke(Bitmap bitmap) {
        // A failed or empty load still sends the message, just without thumbData, so a missing
        // image never blocks the share.
        if (bitmap != null) {
          msg.thumbData = bmpToByteArray(bitmap);
        }
        req.message = msg;
        promise.resolve(mWXApi.sendReq(req));
      }
    });
  }

  private static byte[] bmpToByteArray(Bitmap bmp) {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument of 100 has no effect. The input bitmap is recycled
    // right after, so callers hand it over for good.
    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
    bmp.recycle();

    byte[] result = output.toByteArray();
    try {
      output.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * 加载图片（可选缩放），回调中返回可修改的副本，失败时返回 null
   */
  private void _getImage(Uri uri, ResizeOptions resizeOptions, final ImageCallback imageCallback) {
    BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
      @Override
      protected void onNewResultImpl(Bitmap bitmap) {
        // The pipeline owns the bitmap passed here and may release it once this callback returns,
        // so the callback gets its own copy that it can keep and recycle.
        if (bitmap != null) {
          if (bitmap.getConfig() != null) {
            Bitmap temp = bitmap.copy(bitmap.getConfig(), true);
            imageCallback.invoke(temp);
          } else {
            // copy() needs a concrete config, so ARGB_8888 is used when the bitmap reports none.
            Bitmap temp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            imageCallback.invoke(temp);
          }
        } else {
          imageCallback.invoke(null);
        }
      }

      @Override
      protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        imageCallback.invoke(null);
      }
    };

    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
    // Null resize options, as for full image shares, request the image at its decoded size.
    if (resizeOptions != null) {
      imageRequestBuilder.setResizeOptions(resizeOptions);
    }
    ImageRequest imageRequest = imageRequestBuilder.build();
    DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
        .fetchDecodedImage(imageRequest, null);
    // The UI-thread immediate executor runs both callbacks on the main thread, so sendReq and
    // promise settlement happen there.
    dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
  }
}
