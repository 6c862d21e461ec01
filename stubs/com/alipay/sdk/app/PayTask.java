// Stand-in for the Alipay SDK's PayTask. Alipay is a payment service that can't be had here: every payment
// answers unpaid, as the SDK does when the user cancels (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
  static final String USER_CANCELLED = "6001";

  public PayTask(Activity activity) {
  }

  public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
    return result("nothing was paid: Alipay is not available here");
  }

  public String getVersion() {
    return "stand-in 1.0";
  }

  static Map<String, String> result(String memo) {
    Map<String, String> result = new HashMap<>();
    result.put("resultStatus", USER_CANCELLED);
    result.put("memo", memo);
    result.put("result", "");
    return result;
  }
}
