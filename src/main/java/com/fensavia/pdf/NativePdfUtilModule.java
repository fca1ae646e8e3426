/*
 * Answers two JavaScript calls about the PDF at a path: its page count, and every page's width and
 * height. Each call opens the file through open, which PdfView also uses, and wraps it in a
 * PdfRenderer. It then resolves the promise with the result, or rejects with code E_PDF on any
 * exception, such as a missing file or one that isn't a PDF. Try-with-resources closes the
 * renderer and the descriptor either way.
 */
package com.fensavia.pdf;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.IOException;

/**
 * Reads a PDF's page count and page sizes, in points, for JavaScript.
 */
public class NativePdfUtilModule extends NativePdfUtilSpec {
  public NativePdfUtilModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /** Opens a plain path or a file:// URI for reading. */
  static ParcelFileDescriptor open(String path) throws IOException {
    return ParcelFileDescriptor.open(
        new File(path.replaceFirst("^file://", "")), ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public void getPageCount(String path, Promise promise) {
    try (ParcelFileDescriptor fd = open(path); PdfRenderer renderer = new PdfRenderer(fd)) {
      promise.resolve(renderer.getPageCount());
    } catch (Exception e) {
      promise.reject("E_PDF", e.getMessage(), e);
    }
  }

  @Override
  public void getPageSizes(String path, Promise promise) {
    try (ParcelFileDescriptor fd = open(path); PdfRenderer renderer = new PdfRenderer(fd)) {
      WritableArray sizes = Arguments.createArray();
      // Each page is closed before the next opens, since PdfRenderer allows one open page at a
      // time. A document with no pages resolves an empty array.
      for (int i = 0; i < renderer.getPageCount(); i++) {
        try (PdfRenderer.Page page = renderer.openPage(i)) {
          WritableMap size = Arguments.createMap();
          size.putInt("width", page.getWidth());
          size.putInt("height", page.getHeight());
          sizes.pushMap(size);
        }
      }
      promise.resolve(sizes);
    } catch (Exception e) {
      promise.reject("E_PDF", e.getMessage(), e);
    }
  }
}
