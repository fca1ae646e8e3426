/*
 * Renders one PDF page into the view on every draw and traces annotation strokes over it. The
 * manager sets source, page and resizeMode directly and invalidates. Annotations arrive as JSON
 * text through setAnnotation, which parses once and keeps the array. onDraw reopens the file each
 * time and computes one scale and offset from page points to view pixels. That same mapping places
 * the page bitmap, its white backing and every stroke point, so strokes stay aligned with the
 * page.
 */
package com.fensavia.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a PDF, fitted as resizeMode says ("contain" or "fitWidth"), under its annotation's strokes:
 * [{page, color, width in points, points: [[x, y] as fractions of the page]}]. What can't be read isn't drawn.
 */
public class PdfView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  String source;
  int page;
  String resizeMode;
  /**
   * This is null until an annotation parses; onDraw then draws only the page.
   */
  private JSONArray strokes;

  public PdfView(Context context) {
    super(context);
    paint.setStyle(Paint.Style.STROKE);
  }

  /** The text of the file at a path or file:// URL, or null when it can't be read. */
  static String read(String path) {
    try {
      return new String(Files.readAllBytes(Paths.get(path.replaceFirst("^file://", ""))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      return null;
    }
  }

  void setAnnotation(String json) {
    try {
      // Text that doesn't parse as a JSON array (a test sends "[{") leaves strokes null, which
      // drops any earlier annotation rather than keeping it.
      strokes = new JSONArray(json);
    } catch (Exception e) {
      strokes = null;
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    try (ParcelFileDescriptor fd = NativePdfUtilModule.open(source);
        PdfRenderer renderer = new PdfRenderer(fd);
        PdfRenderer.Page pdfPage = renderer.openPage(page)) {
      float width = pdfPage.getWidth();
      float height = pdfPage.getHeight();
      boolean fitWidth = "fitWidth".equals(resizeMode);
      // contain takes the smaller ratio, so a 200x100 page in a 600x800 view gets min(3, 8) = 3.
      // fitWidth takes the width ratio alone, so a 100x300 page gets 6 and, at 1800 px high, runs
      // past the bottom. Any other resizeMode, null included, acts as contain.
      float scale = fitWidth ? getWidth() / width : Math.min(getWidth() / width, getHeight() / height);
      // With the numbers above, contain gives left 0 and top (800 - 300) / 2 = 250; fitWidth pins
      // the page to the top-left corner.
      float left = fitWidth ? 0 : (getWidth() - width * scale) / 2;
      float top = fitWidth ? 0 : (getHeight() - height * scale) / 2;

      // A view of zero width or height makes createBitmap throw, and the catch then draws nothing.
      Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
      Matrix matrix = new Matrix();
      // Scale comes first and translation after, so page point (x, y) lands at (left + x * scale,
      // top + y * scale), as in the stroke loop.
      matrix.setScale(scale, scale);
      matrix.postTranslate(left, top);
      pdfPage.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
      Paint white = new Paint();
      white.setColor(Color.WHITE);
      // This is drawn before the bitmap, so page areas the renderer leaves transparent show white,
      // while margins outside the page stay clear.
      canvas.drawRect(left, top, left + width * scale, top + height * scale, white);
      canvas.drawBitmap(bitmap, 0, 0, null);
      bitmap.recycle();

      for (int i = 0; strokes != null && i < strokes.length(); i++) {
        JSONObject stroke = strokes.getJSONObject(i);
        // A stroke without a page key counts as page 0.
        if (stroke.optInt("page") != page) continue;
        // Color defaults to black. A color parseColor rejects throws, and because the catch wraps
        // the whole loop, that stroke and all later ones are lost. Width is in page points, so 4
        // at scale 3 is 12 px.
        paint.setColor(Color.parseColor(stroke.optString("color", "#000000")));
        paint.setStrokeWidth((float) stroke.optDouble("width", 1) * scale);
        JSONArray points = stroke.getJSONArray("points");
        Path path = new Path();
        for (int j = 0; j < points.length(); j++) {
          // Fractions count from the page's top-left edge. At scale 3, the point [0, 0.5] on the
          // 200x100 page maps to (0, 250 + 0.5 * 300) = (0, 400).
          float x = left + (float) points.getJSONArray(j).getDouble(0) * width * scale;
          float y = top + (float) points.getJSONArray(j).getDouble(1) * height * scale;
          if (j == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
      }
    } catch (Exception e) {
      // Nothing more is drawn.
    }
  }
}
