package com.seltevia.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app started as the launcher starts it once the privacy policy is accepted, reached as the JS side reaches it.
 */
public class TestApp {

  public static MainActivity start() {
    RuntimeEnvironment.getApplication().getSharedPreferences("YingerAppPrefsFile", 0).edit()
        .putBoolean("isAcceptPrivacy", true).commit();
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  public static <T extends NativeModule> T module(Class<T> type) {
    start();
    return ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager()
        .getCurrentReactContext().getNativeModule(type);
  }

  /** A JS promise: remembers how it was settled. */
  public static class JsPromise implements Promise {
    public Object value;
    public String code;
    public String message;
    private volatile boolean settled;

    @Override
    public void resolve(Object value) {
      this.value = value;
      settled = true;
    }

    @Override
    public void reject(String code, String message) {
      this.code = code;
      this.message = message;
      settled = true;
    }

    /** Runs the main looper until the promise is settled, for 10 s at most. */
    public JsPromise await() throws InterruptedException {
      for (long end = System.currentTimeMillis() + 10000; !settled && System.currentTimeMillis() < end; ) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(5);
      }
      Assert.assertTrue("the promise is settled", settled);
      return this;
    }
  }
}
