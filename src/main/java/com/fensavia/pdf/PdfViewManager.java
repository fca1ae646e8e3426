package com.fensavia.pdf;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.viewmanagers.PdfViewManagerDelegate;
import com.facebook.react.viewmanagers.PdfViewManagerInterface;

/**
 * The native side of the PdfView component; props and commands reach it through the codegen delegate.
 */
public class PdfViewManager extends SimpleViewManager<PdfView> implements PdfViewManagerInterface<PdfView> {
  private final ViewManagerDelegate<PdfView> delegate = new PdfViewManagerDelegate<>(this);

  @Override
  public String getName() {
    return "PdfView";
  }

  @Override
  protected PdfView createViewInstance(ThemedReactContext context) {
    return new PdfView(context);
  }

  @Override
  protected ViewManagerDelegate<PdfView> getDelegate() {
    return delegate;
  }

  @Override
  public void setSource(PdfView view, String value) {
    view.source = value;
    view.invalidate();
  }

  @Override
  public void setPage(PdfView view, int value) {
    view.page = value;
    view.invalidate();
  }

  @Override
  public void setResizeMode(PdfView view, String value) {
    view.resizeMode = value;
    view.invalidate();
  }

  @Override
  public void setAnnotation(PdfView view, String value) {
    // An unreadable file yields null from read, so setAnnotation ends with no strokes, clearing
    // any earlier annotation. setAnnotation invalidates by itself, so no redraw call is needed
    // here.
    view.setAnnotation(PdfView.read(value));
  }

  @Override
  public void setAnnotationStr(PdfView view, String value) {
    view.setAnnotation(value);
  }

  @Override
  public void imperativeApplyAnnotation(PdfView view, String url) {
    view.setAnnotation(PdfView.read(url));
  }
}
