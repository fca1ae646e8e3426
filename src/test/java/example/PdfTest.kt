/*
 * Checks both modules and the view against a two-page PDF built with PDFBox, whose colors show
 * placement: a pixel's color tells which half of a page landed there. JUnit makes a new instance
 * per test, so every test gets its own PDF file and tile module. Tile functions are called by name
 * through call. Promise methods are observed through util, which uses Example.promise. Failures
 * covered are missing files, text files, page indexes past the end and unparsable annotations.
 */
package example

import android.graphics.BitmapFactory
import android.graphics.Color
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Promise
import com.fensavia.pdf.NativePdfUtilSpec
import com.fensavia.pdf.PdfPackage
import java.io.File
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sa.m3.rafid.pdftiles.PdfTilesException

@RunWith(RobolectricTestRunner::class)
class PdfTest {
  private fun file(text: String) = File.createTempFile("test", ".pdf").apply { writeText(text) }.path

  // Pages of 200x100 and 100x300 points, each red on its left half and blue on its right.
  private val pdf = file("").also { path ->
    PDDocument().use { doc ->
      for ((w, h) in listOf(200f to 100f, 100f to 300f)) {
        // PDFBox puts the origin at the bottom-left, but both rectangles span the full height, so
        // the halves are left and right whichever way y runs.
        PDPageContentStream(doc, PDPage(PDRectangle(w, h)).also(doc::addPage)).use {
          it.setNonStrokingColor(java.awt.Color.RED)
          it.addRect(0f, 0f, w / 2, h)
          it.fill()
          it.setNonStrokingColor(java.awt.Color.BLUE)
          it.addRect(w / 2, 0f, w / 2, h)
          it.fill()
        }
      }
      // This overwrites the empty temp file made by file("") with the real PDF.
      doc.save(path)
    }
  }

  private val tiles = Example.expoModule()

  /**
   * Requests the right half of page 0 (x 0.5, width 0.5, full height) as a 50x100 tile. That half
   * is blue, so the tile's middle pixel (25, 50) must be blue.
   */
  private fun tile(uri: String) = tiles.call(
    "renderTile",
    mapOf("uri" to uri, "page" to 0.0, "x" to 0.5, "y" to 0.0, "width" to 0.5, "height" to 1.0,
      "pixelWidth" to 50.0, "pixelHeight" to 100.0),
  ) as String

  @Test
  fun getPageInfo() {
    // Page index 1 is the second, 100x300 page.
    assertEquals(mapOf("width" to 100, "height" to 300, "pageCount" to 2), tiles.call("getPageInfo", pdf, 1.0))
  }

  @Test
  fun renderTileDrawsTheRegionOnceForEitherForm() {
    val uri = tile(pdf)
    val png = BitmapFactory.decodeFile(uri.removePrefix("file://"))
    assertEquals(50, png.width)
    assertEquals(Color.BLUE, png.getPixel(25, 50))
    assertEquals(uri, tile("file://$pdf"))
    File(pdf).writeText("")
    // The emptied file is no longer a PDF, so the same request must now fail instead of returning
    // the tile made before.
    assertThrows(PdfTilesException::class.java) { tile(pdf) }
  }

  @Test
  fun clearCacheDeletesTiles() {
    val png = File(tile(pdf).removePrefix("file://"))
    // clearCache returns true and must remove tile files already written.
    assertEquals(true, tiles.call("clearCache"))
    assertFalse(png.exists())
  }

  @Test
  fun badPagesAndFilesReject() {
    // The cases are index 2 past the last page (0 and 1), a path that doesn't exist, and a file
    // holding plain text.
    for (args in listOf(arrayOf(pdf, 2.0), arrayOf("/no/such.pdf", 0.0), arrayOf(file("text"), 0.0))) {
      assertThrows(PdfTilesException::class.java) { tiles.call("getPageInfo", *args) }
    }
    assertThrows(PdfTilesException::class.java) { tile("/no/such.pdf") }
  }

  // The method that settled the promise, and its first argument.
  private fun util(call: NativePdfUtilSpec.(Promise) -> Unit): Pair<String, Any?> {
    // The handler runs inside the call, so settled is set before the return; !! fails the test if
    // nothing settled it.
    var settled: Pair<String, Any?>? = null
    val module = PdfPackage().createNativeModules(BridgeReactContext(RuntimeEnvironment.getApplication()))
      .single { it.name == "NativePdfUtil" } as NativePdfUtilSpec
    // args[0] is the resolved value for resolve, or the code, such as E_PDF, for reject.
    module.call(Example.promise { method, args -> settled = method to args[0] })
    return settled!!
  }

  @Test
  fun getPageCount() = assertEquals("resolve" to 2, util { getPageCount(pdf, it) })

  @Test
  fun getPageSizes() {
    val sizes = "[{width=200.0, height=100.0}, {width=100.0, height=300.0}]"
    assertEquals("resolve" to sizes, util { getPageSizes("file://$pdf", it) }.let { it.first to it.second.toString() })
  }

  @Test
  fun missingOrNonPdfFilesReject() {
    for (path in listOf("/no/such.pdf", file("text"))) {
      assertEquals("reject", util { getPageCount(path, it) }.first)
      assertEquals("reject", util { getPageSizes(path, it) }.first)
    }
  }

  @Test
  fun pdfViewFitsThePageAsResizeModeSays() {
    val contain = Example.drawPdfView(null, "source", pdf, "page", 0.0)
    // Page 0 scales by 3 to 600x300 at top 250. So (100, 240) lies above it and is transparent,
    // while y 400 is inside: red at x 100, blue at x 500.
    assertEquals(listOf(0, Color.RED, Color.BLUE), listOf(contain.getPixel(100, 240), contain.getPixel(100, 400), contain.getPixel(500, 400)))
    // Page 1 is narrow and tall: only fitWidth fills the top left corner.
    assertEquals(Color.RED, Example.drawPdfView(null, "source", pdf, "page", 1.0, "resizeMode", "fitWidth").getPixel(10, 10))
  }

  @Test
  fun annotationIsDrawnThroughPropAndCommand() {
    // One green line across page 0 at half height, 4 points wide.
    val json = file("""[{"page": 0, "color": "#00ff00", "width": 4, "points": [[0, 0.5], [1, 0.5]]}]""")
    // At scale 3 the line runs along y = 250 + 0.5 * 300 = 400 and is 12 px thick, so it covers
    // (100, 400) over the red half.
    assertEquals(Color.GREEN, Example.drawPdfView(null, "source", pdf, "annotation", json).getPixel(100, 400))
    assertEquals(Color.GREEN, Example.drawPdfView("file://$json", "source", pdf).getPixel(100, 400))
  }

  @Test
  fun unreadableSourcePageOrAnnotationDrawNothing() {
    // A missing file and a page past the end leave the view transparent. Unparsable annotation
    // text still leaves the red page drawn.
    assertEquals(0, Example.drawPdfView(null, "source", "/no/such.pdf").getPixel(100, 400))
    assertEquals(0, Example.drawPdfView(null, "source", pdf, "page", 2.0).getPixel(100, 400))
    assertEquals(Color.RED, Example.drawPdfView(null, "source", pdf, "annotationStr", "[{").getPixel(100, 400))
  }
}
