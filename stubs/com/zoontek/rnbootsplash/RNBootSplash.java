// Stand-in for react-native-bootsplash, which needs React Native: it applies the boot theme to the activity.
package com.zoontek.rnbootsplash;

import android.app.Activity;

public class RNBootSplash {
  public static void init(Activity activity, int themeResId) {
    activity.setTheme(themeResId);
  }
}
