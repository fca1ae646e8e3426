package example

import android.graphics.BitmapFactory
import android.graphics.Color
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sa.m3.rafid.pdftiles.PdfTilesException

@RunWith(RobolectricTestRunner::class)
class PdfTilesModuleTest {
  private val module = Example.expoModule()
  private val pdf = pdf(200f to 100f, 100f to 300f)

  private fun tile(uri: String) = module.call(
    "renderTile",
    mapOf("uri" to uri, "page" to 0.0, "x" to 0.5, "y" to 0.0, "width" to 0.5, "height" to 1.0,
      "pixelWidth" to 50.0, "pixelHeight" to 100.0),
  ) as String

  @Test
  fun getPageInfoGivesPointsAndCount() {
    assertEquals(mapOf("width" to 100, "height" to 300, "pageCount" to 2), module.call("getPageInfo", pdf, 1.0))
  }

  @Test
  fun renderTileDrawsTheRegionOnceForEitherForm() {
    val uri = tile(pdf)
    val png = BitmapFactory.decodeFile(uri.removePrefix("file://"))
    assertEquals(50, png.width)
    assertEquals(Color.BLUE, png.getPixel(25, 50))
    assertEquals(uri, tile("file://$pdf"))
  }

  @Test
  fun clearCacheDeletesTiles() {
    val file = File(tile(pdf).removePrefix("file://"))
    assertEquals(true, module.call("clearCache"))
    assertFalse(file.exists())
  }

  @Test
  fun badPagesAndFilesReject() {
    for (args in listOf(arrayOf(pdf, 2.0), arrayOf(pdf, -1.0), arrayOf("/no/such.pdf", 0.0), arrayOf(notPdf(), 0.0))) {
      assertThrows(PdfTilesException::class.java) { module.call("getPageInfo", *args) }
    }
    assertThrows(PdfTilesException::class.java) { tile("/no/such.pdf") }
  }
}
