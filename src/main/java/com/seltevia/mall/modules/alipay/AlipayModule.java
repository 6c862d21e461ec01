/*
 * Exposes the Alipay SDK to React Native as the module named AlipayModule. Authorization and
 * payment each run the blocking SDK call on a new thread. Each resolves the JavaScript promise
 * with the SDK's result map, copied key by key into a WritableMap. The sandbox switch sets the
 * SDK's global environment, so it has to be called before auth or pay for them to use it.
 */
package com.seltevia.mall.modules.alipay;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class AlipayModule extends ReactContextBaseJavaModule {

  private static ReactApplicationContext reactContext;

  public AlipayModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  @Override
  public String getName() {
    return "AlipayModule";
  }

  @ReactMethod
  public void authInfo(final String infoStr, final Promise promise) {
    Runnable authRunnable = new Runnable() {
      @Override
      public void run() {
        // 构造AuthTask 对象
        AuthTask authTask = new AuthTask(getCurrentActivity());
        // 调用授权接口，获取授权结果
        Map<String, String> result = authTask.authV2(infoStr, true);
        // The promise is resolved from the background thread. Nothing here rejects it; success or
        // failure is read from the keys of the returned map.
        promise.resolve(getWritableMap(result));
      }
    };

    // 在后台线程中调用
    Thread authThread = new Thread(authRunnable);
    authThread.start();
  }

  @ReactMethod
  public void setAlipaySandbox(Boolean isSandbox) {
    // The choice is global to the SDK and lasts for later auth and pay calls until changed again.
    if (isSandbox) {
      EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
    } else {
      EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
    }
  }

  @ReactMethod
  public void pay(final String orderInfo, final Promise promise) {
    Runnable payRunnable = new Runnable() {
      @Override
      public void run() {
        PayTask alipay = new PayTask(getCurrentActivity());
        Map<String, String> result = alipay.payV2(orderInfo, true);
        promise.resolve(getWritableMap(result));
      }
    };
    // 在后台线程中调用
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  @ReactMethod
  public void getVersion(Promise promise) {
    // Unlike auth and pay, this runs on the calling bridge thread rather than a new one.
    PayTask alipay = new PayTask(getCurrentActivity());
    String version = alipay.getVersion();
    promise.resolve(version);
  }

  private WritableMap getWritableMap(Map<String, String> data) {
    WritableMap map = Arguments.createMap();
    // Every entry is copied as a string, so JavaScript receives the same keys and values the SDK
    // returned.
    for (Map.Entry<String, String> entry : data.entrySet()) {
      map.putString(entry.getKey(), entry.getValue());
    }
    return map;
  }

}
