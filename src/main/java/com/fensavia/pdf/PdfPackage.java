/*
 * Gives React Native a new NativePdfUtilModule for each context and a single PdfViewManager, each
 * in a one-item immutable list. The tests reach both through this class, as the host would.
 */
package com.fensavia.pdf;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Hands React Native the library's native module and view manager.
 */
public class PdfPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.singletonList(new NativePdfUtilModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.singletonList(new PdfViewManager());
  }
}
