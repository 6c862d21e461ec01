/*
 * Gives React Native a host whose one package is MallPackage, so the context startApp builds holds
 * the Alipay and WeChat modules that package creates.
 */
package com.seltevia.mall

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.seltevia.mall.modules.MallPackage

class MainApplication : Application(), ReactApplication {

  private val mReactNativeHost: ReactNativeHost =
      object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(MallPackage())
      }

  override fun getReactNativeHost(): ReactNativeHost = mReactNativeHost

  /**
   * Starts React Native. MainActivity calls it only once the privacy policy is accepted.
   */
  fun startApp() {
    // Goes through the same host getReactNativeHost returns, so later lookups find this context.
    reactNativeHost.reactInstanceManager.createReactContextInBackground()
  }
}
