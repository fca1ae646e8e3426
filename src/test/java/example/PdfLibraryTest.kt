package example

import android.graphics.Color
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Promise
import com.fensavia.pdf.NativePdfUtilSpec
import com.fensavia.pdf.PdfPackage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PdfLibraryTest {
  private val pdf = pdf(200f to 100f, 100f to 300f)

  // The method that settled the promise, and its first argument.
  private fun util(call: NativePdfUtilSpec.(Promise) -> Unit): Pair<String, Any?> {
    var settled: Pair<String, Any?>? = null
    val module = PdfPackage().createNativeModules(BridgeReactContext(RuntimeEnvironment.getApplication()))
      .single { it.name == "NativePdfUtil" } as NativePdfUtilSpec
    module.call(Example.promise { method, args -> settled = method to args[0] })
    return settled!!
  }

  @Test
  fun getPageCount() = assertEquals("resolve" to 2, util { getPageCount(pdf, it) })

  @Test
  fun getPageSizes() {
    val (method, sizes) = util { getPageSizes("file://$pdf", it) }
    assertEquals("resolve", method)
    assertEquals("[{width=200.0, height=100.0}, {width=100.0, height=300.0}]", sizes.toString())
  }

  @Test
  fun missingOrNonPdfFilesReject() {
    for (path in listOf("/no/such.pdf", notPdf())) {
      assertEquals("reject", util { getPageCount(path, it) }.first)
      assertEquals("reject", util { getPageSizes(path, it) }.first)
    }
  }

  @Test
  fun pdfViewFitsThePageAsResizeModeSays() {
    val contain = Example.drawPdfView(null, "source", pdf, "page", 0.0)
    assertEquals(listOf(0, Color.RED, Color.BLUE), listOf(contain.getPixel(100, 240), contain.getPixel(100, 400), contain.getPixel(500, 400)))
    // Page 1 is narrow and tall: only fitWidth fills the top left corner.
    assertEquals(Color.RED, Example.drawPdfView(null, "source", pdf, "page", 1.0, "resizeMode", "fitWidth").getPixel(10, 10))
  }

  @Test
  fun annotationIsDrawnThroughPropAndCommand() {
    val file = File.createTempFile("test", ".json")
    file.writeText("""[{"page": 0, "color": "#00ff00", "width": 4, "points": [[0, 0.5], [1, 0.5]]}]""")
    assertEquals(Color.GREEN, Example.drawPdfView(null, "source", pdf, "annotation", file.path).getPixel(100, 400))
    assertEquals(Color.GREEN, Example.drawPdfView("file://$file", "source", pdf).getPixel(100, 400))
  }

  @Test
  fun unreadableSourcePageOrAnnotationDrawNothing() {
    assertEquals(0, Example.drawPdfView(null, "source", "/no/such.pdf").getPixel(100, 400))
    assertEquals(0, Example.drawPdfView(null, "source", pdf, "page", 2.0).getPixel(100, 400))
    assertEquals(Color.RED, Example.drawPdfView(null, "source", pdf, "annotationStr", "[{").getPixel(100, 400))
  }
}
