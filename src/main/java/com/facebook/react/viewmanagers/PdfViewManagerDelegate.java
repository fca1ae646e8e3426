/*
 * Routes property updates and commands that arrive by name from JavaScript to typed calls on a
 * view manager that implements PdfViewManagerInterface. setProperty converts each raw value to the
 * setter's type, and any name it does not recognize goes to BaseViewManagerDelegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

@SuppressWarnings({
  "checkstyle:PackageName",
  "checkstyle:HideUtilityClassConstructor",
  "UnnecessaryModifier",
  "deprecation"
})
public class PdfViewManagerDelegate<
        T extends View,
        U extends BaseViewManager<T, ? extends LayoutShadowNode> & PdfViewManagerInterface<T>>
    extends BaseViewManagerDelegate<T, U> {
  public PdfViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, Object value) {
    switch (propName) {
      case "annotation":
        mViewManager.setAnnotation(view, value == null ? null : (String) value);
        break;
      case "source":
        mViewManager.setSource(view, value == null ? null : (String) value);
        break;
      case "annotationStr":
        mViewManager.setAnnotationStr(view, value == null ? null : (String) value);
        break;
      case "page":
        // Numbers arrive as Double and intValue truncates them, so 3.7 becomes page 3; a null
        // value becomes page 0.
        mViewManager.setPage(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "resizeMode":
        mViewManager.setResizeMode(view, (String) value);
        break;
      default:
        // Unrecognized property names are handled by the base delegate.
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, ReadableArray args) {
    switch (commandName) {
      case "imperativeApplyAnnotation":
        // The URL comes from the first argument; any other command name is ignored.
        mViewManager.imperativeApplyAnnotation(view, args.getString(0));
        break;
      default:
        {}
    }
  }
}
