/*
 * Shows a privacy consent screen with two policy links, a reject button that only closes it, and
 * an accept button that stores consent in private shared preferences before starting MainActivity.
 * The screen finishes itself on every pause, so it never stays in the back stack under another
 * activity.
 */
package com.seltevia.mall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyActivity extends AppCompatActivity {
  /**
   * Changing the preferences file name or the key makes consent that was stored earlier unreadable
   * under the new names.
   */
  private static final String PREFS_NAME = "YingerAppPrefsFile";
  private static final String IS_ACCEPT_PRIVACY_KEY = "isAcceptPrivacy";
  public MainApplication mApp;
  private boolean isAcceptPrivacy;
  private Button mReject;
  private Button mAccept;
  private TextView mPrivacyText;
  private TextView mRegisterText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTranslucent();
    mApp = (MainApplication) getApplication();
    setContentView(R.layout.activity_privacy);
    mReject = findViewById(R.id.reject);
    mAccept = findViewById(R.id.accept);
    mPrivacyText = findViewById(R.id.privacy_text);
    mRegisterText = findViewById(R.id.register_text);
    mPrivacyText.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Uri uri =
            Uri.parse(
              "https://mall.example/m/static/yszc.html?title=商城隐私政策");
          // ACTION_VIEW lets another app render the page, and nothing is returned to this screen.
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          startActivity(intent);
        }
      });
    mRegisterText.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Uri uri = Uri.parse("https://mall.example/m/static/zcxy.html?title=商城用户注册协议");
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          startActivity(intent);
        }
      });
    mReject.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onReject();
        }
      });

    mAccept.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          isAcceptPrivacy = true;
          // apply() writes asynchronously, but the value is queued before MainActivity is started.
          SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
          SharedPreferences.Editor editor = settings.edit();
          editor.putBoolean(IS_ACCEPT_PRIVACY_KEY, isAcceptPrivacy);
          // The flag is written under the same key every time, so accepting more than once just
          // stores true again.
          editor.apply();
          startMainActivity();
        }
      });
  }

  @Override
  public void onPause() {
    super.onPause();
    // Finishing on pause means that opening a policy link or switching apps ends this screen, and
    // returning does not bring it back.
    finish();
  }

  public void finish() {
    // Calling overridePendingTransition(0, 0) on both sides of super.finish() clears the exit
    // animation, so the screen disappears without a transition.
    overridePendingTransition(0, 0);
    super.finish();
    overridePendingTransition(0, 0);
  }

  public void setTranslucent() {
    Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
  }

  private void onReject() {
    // Rejecting writes no preference, so the stored flag keeps whatever value it already had.
    finish();
  }

  private void startMainActivity() {
    Intent intent = new Intent(PrivacyActivity.this, MainActivity.class);
    startActivity(intent);
    // Finishing right after the start removes this screen, so back navigation from MainActivity
    // skips it.
    finish();
  }
}
