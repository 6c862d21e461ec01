/*
 * Each activity is built through its full lifecycle with Robolectric, and while the current one
 * has finished after starting another, the started intent is built next. The last activity reached
 * counts as the one on screen. Its decor view is walked for visible texts and drawn into an ARGB
 * bitmap, which is written as PNG.
 */
package com.seltevia.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a device's launcher does (mvn -B test -Dtest=Launch): the manifest's MAIN/LAUNCHER activity,
 * followed to the activity that ends up on screen. Prints that activity and its texts, and writes a screenshot of
 * it to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

  @Test
  public void launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    // Follows a chain such as MainActivity to PrivacyActivity when no consent is stored; the loop
    // stops at the first activity that stays open, or that finished without starting anything.
    for (Intent next; activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
      activity = start(next);
    }
    System.out.println("On screen: " + activity.getClass().getName());
    View screen = activity.getWindow().getDecorView();
    print(screen);
    Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(shot));
    try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private static Activity start(Intent intent) throws ClassNotFoundException {
    // Needs an explicit component in the intent; an intent without one has no class name to load
    // here.
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static void print(View view) {
    // Invisible or gone views are skipped together with all their children, so only what could be
    // seen is printed.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
