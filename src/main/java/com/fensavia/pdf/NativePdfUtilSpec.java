/*
 * Base class for the native module registered under the name NativePdfUtil. Subclasses implement
 * both methods, and each one takes a file path and reports its result asynchronously through the
 * promise, not through a return value.
 */
package com.fensavia.pdf;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativePdfUtilSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativePdfUtil";

  public NativePdfUtilSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    // This name identifies the module to JavaScript, so changing it breaks lookups there.
    return NAME;
  }

  @ReactMethod
  public abstract void getPageSizes(String path, Promise promise);
  @ReactMethod
  public abstract void getPageCount(String path, Promise promise);
}
