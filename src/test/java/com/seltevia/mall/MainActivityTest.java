/*
 * Checks both launch paths of MainActivity: with no stored consent it starts PrivacyActivity and
 * finishes, and with consent it stays open, shows the React root view, and has a React context
 * that holds both native modules and names it as the current activity.
 */
package com.seltevia.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.seltevia.mall.modules.alipay.AlipayModule;
import com.seltevia.mall.modules.wechat.WechatModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void withoutConsentOpensThePrivacyScreenAndFinishes() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void withConsentStartsReactNativeWithTheAppModules() {
    // TestApp.start stores the consent flag before building the activity, which is what selects
    // this path.
    MainActivity activity = TestApp.start();

    assertFalse(activity.isFinishing());
    // The content view's first child is the root view the React delegate sets, whose text is the
    // main component name.
    TextView root = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("YingerReactAPP", root.getText().toString());
    ReactApplicationContext context = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
        .getReactInstanceManager().getCurrentReactContext();
    assertNotNull(context.getNativeModule(AlipayModule.class));
    assertNotNull(context.getNativeModule(WechatModule.class));
    assertSame(activity, context.getCurrentActivity());
  }
}
