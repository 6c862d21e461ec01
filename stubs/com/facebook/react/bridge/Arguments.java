// Stand-in for React Native's Arguments: its native maps need React Native's libraries, so maps are JavaOnlyMaps.
package com.facebook.react.bridge;

public class Arguments {
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }
}
