package com.seltevia.mall

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.zoontek.rnbootsplash.RNBootSplash

class MainActivity : ReactActivity() {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "YingerReactAPP"
   
  override fun onCreate(savedInstanceState: Bundle?) {
        RNBootSplash.init(this,R.style.BootTheme)
        
        // The app starts only after the privacy policy is accepted; until then the privacy screen
        // is opened instead.
        if(checkPrivacy()){
          (application as MainApplication).startApp()
          // Passing null means no saved state is restored when the activity is recreated.
          super.onCreate(null)
        }else{
          try{  
            super.onCreate(null)
          }catch(ex:Exception){
            
          }
          
          startActivity(Intent(this, PrivacyActivity::class.java))
          // Finishing removes this activity from the back stack, so leaving the privacy screen
          // does not return here.
          finish()
        }
  }

  /**
   Returns whether the user has accepted the privacy policy
  */
  private fun checkPrivacy(): Boolean {
        val sharedPreferences: SharedPreferences = getSharedPreferences("YingerAppPrefsFile", Context.MODE_PRIVATE)

        // A missing key reads as false, which counts as not accepted.
        return sharedPreferences.getBoolean("isAcceptPrivacy", false);
  }


  override fun onDestroy()  {
       try {
            super.onDestroy()
        } catch (e: Exception) {
        }
      }

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)
}
