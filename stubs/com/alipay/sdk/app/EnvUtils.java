// Stand-in for the Alipay SDK's EnvUtils: which Alipay environment the SDK talks to.
package com.alipay.sdk.app;

public class EnvUtils {
  public enum EnvEnum { ONLINE, SANDBOX }

  private static EnvEnum sEnv = EnvEnum.ONLINE;

  public static void setEnv(EnvEnum env) {
    sEnv = env;
  }

  public static boolean isSandBox() {
    return sEnv == EnvEnum.SANDBOX;
  }
}
