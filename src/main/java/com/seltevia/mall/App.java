/*
 * Application subclass that starts Sensors Data analytics only when running in the app's main
 * process. It finds the current process by reading /proc/<pid>/cmdline and compares that with the
 * manifest process name. The server project comes from the build flag. Data collection starts
 * disabled until a stored "showedPrivacyPrompt" value exists. After the SDK starts, it registers
 * shared event properties and tracks an install event tagged with the DownloadChannel manifest
 * meta-data.
 */
package com.seltevia.mall;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.eros.framework.BMWXApplication;
import com.eros.framework.manager.ManagerFactory;
import com.eros.framework.manager.StorageManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class App extends BMWXApplication {

  public static final boolean PRODUCTION_ENV = BuildConfig.PRODUCTION;

  public Application mInstance;

  @Override
  public void onCreate() {
    super.onCreate();

    mInstance = this;

    // onCreate runs in every process of the app, so this check keeps secondary processes from
    // starting the SDK again.
    if (inMainProcess(mInstance)){

      String SA_SERVER_URL;

      if (PRODUCTION_ENV) {
        SA_SERVER_URL = "https://sa.example/sa?project=production";
      } else {
        SA_SERVER_URL = "https://sa.example/sa?project=default";
      }

      Log.i("SA.SensorsDataAPI", SA_SERVER_URL);

      final SAConfigOptions saConfigOptions = new SAConfigOptions(SA_SERVER_URL);
      // The event types are bit flags OR-ed into one mask: app start, screen view, click and app
      // end. Logging and crash tracking are turned on in the same chain.
      saConfigOptions.setAutoTrackEventType(SensorsDataAPI.AutoTrackEventType.APP_START | SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN | SensorsDataAPI.AutoTrackEventType.APP_CLICK | SensorsDataAPI.AutoTrackEventType.APP_END)
              .enableLog(true)
              .enableTrackAppCrash();

      StorageManager storageManager = ManagerFactory.getManagerService(StorageManager.class);
      String result = storageManager.getData(mInstance, "showedPrivacyPrompt");
      if(TextUtils.isEmpty(result)) {
        //授权界面弹出后会存 showedPrivacyPrompt，未弹出过则先不采集数据
        saConfigOptions.disableDataCollect();
      }

      //初始化 SDK
      SensorsDataAPI.startWithConfigOptions(this, saConfigOptions);

      // Any exception while registering properties or tracking is printed and swallowed, so app
      // startup continues.
      try {
        //注册公共属性
        JSONObject properties = new JSONObject();
        properties.put("platform_type", "ANDROID");
        properties.put("share_member_id","");
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties);

        String downloadChannel = null;
        try {
          ApplicationInfo appInfo = getPackageManager()
                  .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
          // If the meta-data has no DownloadChannel key, or the package lookup fails,
          // downloadChannel stays null.
          downloadChannel = appInfo.metaData.getString("DownloadChannel");
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }

        JSONObject p = new JSONObject();
        // org.json drops the key when the value is null, so the install event is then sent without
        // a channel.
        p.put("DownloadChannel", downloadChannel);
        SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", p);
      }catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static boolean inMainProcess(Context context) {
    final String MAIN_PROCESS_NAME = context.getApplicationInfo().processName;

    String processName = getProcessName();

    // TextUtils.equals is null-safe, so a null process name yields false rather than an exception.
    return TextUtils.equals(MAIN_PROCESS_NAME, processName);
  }

  public static String getProcessName() {
    String processName = null;
    BufferedReader reader = null;
    try {
      File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
      reader = new BufferedReader(new FileReader(file));
      processName = reader.readLine();
      // cmdline is NUL-terminated, and trim strips trailing NUL characters because they fall below
      // the space character.
      processName = processName.trim();
    } catch (IOException e) {
      // A null result makes inMainProcess return false whenever the manifest process name is
      // non-null.
      processName = null;
    } finally {
      // The reader is closed in finally so the file handle is released on both success and
      // failure.
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException exception) {
        exception.printStackTrace();
      }
    }
    return processName;
  }

}
