// Stand-in for Android's PdfRenderer, whose native pdfium Robolectric lacks: shadows of PdfRenderer
// and its Page that hand the work on to PDFBox.
package stubs

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.awt.Color
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import java.io.FileInputStream
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
  @RealObject lateinit var realRenderer: PdfRenderer
  lateinit var document: PDDocument

  // An IOException for a file that isn't a readable PDF, as on Android.
  @Implementation
  fun __constructor__(input: ParcelFileDescriptor) {
    document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
  }

  @Implementation
  fun getPageCount() = document.numberOfPages

  /**
   * Android throws IllegalStateException when a page is already open, but this opens any number of
   * pages at once.
   */
  @Implementation
  fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
    PdfRenderer.Page::class.java,
    ClassParameter.from(PdfRenderer::class.java, realRenderer),
    ClassParameter.from(Int::class.javaPrimitiveType, index),
  )

  @Implementation
  fun close() = document.close()
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfPage {
  private lateinit var document: PDDocument
  private lateinit var box: PDRectangle
  private var index = 0

  @Implementation
  fun __constructor__(owner: PdfRenderer, index: Int) {
    document = Shadow.extract<ShadowPdfRenderer>(owner).document
    box = document.getPage(index).cropBox
    this.index = index
  }

  @Implementation
  fun getWidth() = box.width.toInt()

  @Implementation
  fun getHeight() = box.height.toInt()

  // Draws the page over the bitmap through the matrix from points to pixels (null fits the page to it).
  @Implementation
  fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {
    // mode is never read, and the bitmap's config is not checked. Android's renderer throws for a
    // bitmap that isn't ARGB_8888.
    val w = bitmap.width
    val h = bitmap.height
    val matrix = transform ?: Matrix().apply { setScale(w / box.width, h / box.height) }
    val v = FloatArray(9).also { matrix.getValues(it) }
    val page = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
    val graphics = page.createGraphics()
    graphics.background = Color(0, true) // PDFBox clears the page to it first
    if (clip != null) graphics.clipRect(clip.left, clip.top, clip.width(), clip.height())
    graphics.transform(
      AffineTransform(
        v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y], v[Matrix.MSKEW_X],
        v[Matrix.MSCALE_Y], v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y],
      ),
    )
    PDFRenderer(document).renderPageToGraphics(index, graphics)
    graphics.dispose()
    val pixels = IntArray(w * h)
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
    val image = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
    image.setRGB(0, 0, w, h, pixels, 0, w)
    image.createGraphics().drawImage(page, 0, 0, null)
    image.getRGB(0, 0, w, h, pixels, 0, w)
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
  }

  /**
   * This close is empty, whereas Android's frees the page so that another can open.
   */
  @Implementation
  fun close() {}
}
