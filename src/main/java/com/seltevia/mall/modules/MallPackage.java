/*
 * Hands React Native one AlipayModule and one WechatModule per call, both built on the context
 * passed in; the instance manager then adds each one to that context.
 */
package com.seltevia.mall.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.seltevia.mall.modules.alipay.AlipayModule;
import com.seltevia.mall.modules.wechat.WechatModule;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the app's native modules with React Native.
 */
public class MallPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // The explicit type argument makes this a List<NativeModule> as the interface requires.
    return Arrays.<NativeModule>asList(new AlipayModule(reactContext), new WechatModule(reactContext));
  }
}
