// Stand-in for React Native's JavaOnlyMap: a map-backed ReadableMap and WritableMap, for data the JS side passes.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements only these four map methods; React Native's class has many more.
 */
public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> mBackingMap = new HashMap<>();

  public static JavaOnlyMap of(Object... keysAndValues) {
    JavaOnlyMap map = new JavaOnlyMap();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.mBackingMap.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  @Override
  public boolean hasKey(String name) {
    return mBackingMap.containsKey(name);
  }

  @Override
  public String getString(String name) {
    return (String) mBackingMap.get(name);
  }

  @Override
  public int getInt(String name) {
    return ((Number) mBackingMap.get(name)).intValue();
  }

  @Override
  public void putString(String key, String value) {
    mBackingMap.put(key, value);
  }
}
