// Stand-in for React Native's ReactInstanceManager: creates the React context with every native module of the
// host's packages, and initialises Fresco as React Native's image module does when nothing did before (with
// Java heap memory chunks, which run on a JVM). No JS runs.
package com.facebook.react;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
  private final Application mApplication;
  private final List<ReactPackage> mPackages;
  private ReactApplicationContext mCurrentReactContext;

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    mApplication = application;
    mPackages = packages;
  }

  public void createReactContextInBackground() {
    if (!Fresco.hasBeenInitialized()) {
      Fresco.initialize(mApplication, ImagePipelineConfig.newBuilder(mApplication)
          .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
    ReactApplicationContext context = new ReactApplicationContext(mApplication);
    for (ReactPackage reactPackage : mPackages) {
      for (NativeModule module : reactPackage.createNativeModules(context)) {
        context.addNativeModule(module);
      }
    }
    mCurrentReactContext = context;
  }

  public ReactApplicationContext getCurrentReactContext() {
    return mCurrentReactContext;
  }
}
