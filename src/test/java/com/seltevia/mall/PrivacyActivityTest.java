/*
 * Drives the consent screen's controls. Accepting stores the same preference key that TestApp
 * writes before starting MainActivity. Rejecting closes without writing. Each of the two texts
 * starts a VIEW intent, and pausing closes the screen.
 */
package com.seltevia.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
  /**
   * JUnit makes a new instance of this class for each test, so every test gets a freshly set up,
   * resumed screen.
   */
  private final ActivityController<PrivacyActivity> controller =
      Robolectric.buildActivity(PrivacyActivity.class).setup();
  private final PrivacyActivity activity = controller.get();
  /**
   * Mode 0 is MODE_PRIVATE; file name and key must be those PrivacyActivity writes, or the checks
   * read an empty file.
   */
  private final SharedPreferences prefs = activity.getSharedPreferences("YingerAppPrefsFile", 0);

  @Test
  public void acceptStoresConsentAndOpensMainActivity() {
    activity.findViewById(R.id.accept).performClick();

    assertTrue(prefs.getBoolean("isAcceptPrivacy", false));
    assertEquals(MainActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void rejectClosesAndStoresNothing() {
    activity.findViewById(R.id.reject).performClick();

    // contains rather than getBoolean, so even a stored false would fail this test.
    assertFalse(prefs.contains("isAcceptPrivacy"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void theTwoTextsOpenTheirPages() {
    activity.findViewById(R.id.privacy_text).performClick();
    Intent privacy = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, privacy.getAction());
    assertEquals("https://mall.example/m/static/yszc.html?title=商城隐私政策", privacy.getDataString());
    activity.findViewById(R.id.register_text).performClick();
    Intent register = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, register.getAction());
    assertEquals("https://mall.example/m/static/zcxy.html?title=商城用户注册协议", register.getDataString());
  }

  @Test
  public void anyPauseClosesTheScreen() {
    // No click comes first: moving the resumed screen to paused must be enough to finish it.
    controller.pause();

    assertTrue(activity.isFinishing());
  }
}
