/*
 * Declares the setters and the single command a PDF view manager must provide so that
 * PdfViewManagerDelegate can dispatch to it. The string setters accept null, and the page setter
 * receives a plain int.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

@SuppressWarnings({
  "checkstyle:PackageName",
  "checkstyle:HideUtilityClassConstructor",
  "UnnecessaryModifier",
  "deprecation"
})
public interface PdfViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setAnnotation(T view, @Nullable String value);

  void setSource(T view, @Nullable String value);

  void setAnnotationStr(T view, @Nullable String value);

  // When JavaScript sends a null page, the delegate passes 0.
  void setPage(T view, int value);

  void setResizeMode(T view, @Nullable String value);

  void imperativeApplyAnnotation(T view, @Nullable String url);
}
