// Stand-in for the Alipay SDK's AuthTask. Alipay can't be had here: every authorisation is refused.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
  public AuthTask(Activity activity) {
  }

  public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
    return PayTask.result("not authorised: Alipay is not available here");
  }
}
