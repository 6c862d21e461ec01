// Stand-in for React Native's ReactActivityDelegate: starts the React context of the application's host if
// nothing did, makes the activity its current activity and shows a plain root view naming the main component.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ReactActivityDelegate {
  private final Activity mActivity;
  private final String mMainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  public void onCreate(Bundle savedInstanceState) {
    ReactInstanceManager manager =
        ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager();
    if (manager.getCurrentReactContext() == null) {
      manager.createReactContextInBackground();
    }
    manager.getCurrentReactContext().setCurrentActivity(mActivity);
    TextView rootView = new TextView(mActivity);
    rootView.setText(mMainComponentName);
    mActivity.setContentView(rootView);
  }
}
