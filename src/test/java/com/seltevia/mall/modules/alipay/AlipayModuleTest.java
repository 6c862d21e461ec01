/*
 * Calls AlipayModule as the JS side would and checks what reaches the promise. The SDK's result
 * map comes back as a ReadableMap. The sandbox switch is mirrored in EnvUtils, and the version is
 * the SDK's own.
 */
package com.seltevia.mall.modules.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.ReadableMap;
import com.seltevia.mall.TestApp;
import com.seltevia.mall.TestApp.JsPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayModuleTest {
  /**
   * TestApp.module starts MainActivity with consent and fetches the module from the live React
   * context.
   */
  private final AlipayModule alipay = TestApp.module(AlipayModule.class);

  @Test
  public void payResolvesTheSdkResult() throws Exception {
    JsPromise promise = new JsPromise();
    alipay.pay("app_id=1&biz_content={}", promise);

    // await runs the main looper until the module settles the promise; payV2 answers resultStatus
    // 6001 with an empty result string.
    ReadableMap result = (ReadableMap) promise.await().value;
    assertEquals("6001", result.getString("resultStatus"));
    assertTrue(result.hasKey("memo"));
    assertEquals("", result.getString("result"));
  }

  @Test
  public void authInfoResolvesTheSdkResult() throws Exception {
    JsPromise promise = new JsPromise();
    alipay.authInfo("apiname=com.alipay.account.auth", promise);

    ReadableMap result = (ReadableMap) promise.await().value;
    assertEquals("6001", result.getString("resultStatus"));
    assertTrue(result.hasKey("memo"));
  }

  @Test
  public void setAlipaySandboxSwitchesTheEnvironment() {
    alipay.setAlipaySandbox(true);
    assertTrue(EnvUtils.isSandBox());
    alipay.setAlipaySandbox(false);
    assertFalse(EnvUtils.isSandBox());
  }

  @Test
  public void getVersionResolvesTheSdkVersion() throws Exception {
    JsPromise promise = new JsPromise();
    alipay.getVersion(promise);

    // The expected value is read from PayTask itself rather than written as a literal.
    assertEquals(new PayTask(null).getVersion(), promise.await().value);
  }
}
