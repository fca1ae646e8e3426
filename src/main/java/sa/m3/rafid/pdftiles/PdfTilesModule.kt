package sa.m3.rafid.pdftiles

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class PdfTilesModule : Module() {
  // One open document at a time; it stays open so repeated requests for the
  // same file reuse the renderer.
  private var openFd: ParcelFileDescriptor? = null
  private var openRenderer: PdfRenderer? = null
  private var openStamp: String? = null
  /**
   * Guards the open descriptor, renderer and stamp, and every use of the renderer.
   */
  private val lock = ReentrantLock()

  private val cacheDir: File
    get() {
      val ctx = appContext.reactContext ?: throw Exceptions.ReactContextLost()
      // The directory is recreated on every access, so it still exists after being removed.
      return File(ctx.cacheDir, "rafid-pdf-tiles").apply { mkdirs() }
    }

  override fun definition() = ModuleDefinition {
    Name("RafidPdfTiles")

    // Returns the width and height of one page in PDF points, plus the
    // document's page count.
    AsyncFunction("getPageInfo") { uri: String, page: Int ->
      lock.withLock {
        val renderer = rendererFor(normalize(uri))
        // Pages are zero-based.
        if (page !in 0 until renderer.pageCount) {
          throw PdfTilesException("Page $page is outside a document of ${renderer.pageCount} pages.")
        }
        renderer.openPage(page).use { p ->
          mapOf("width" to p.width, "height" to p.height, "pageCount" to renderer.pageCount)
        }
      }
    }

    // Renders one region of one page to a cached PNG and returns its file URI.
    AsyncFunction("renderTile") { options: TileOptions ->
      renderTile(options)
    }

    // Closes the open document and drops every cached tile.
    AsyncFunction("clearCache") {
      lock.withLock {
        closeOpenDocument()
        cacheDir.listFiles()?.forEach { it.delete() }
        true
      }
    }

    OnDestroy {
      lock.withLock { closeOpenDocument() }
    }
  }

  private fun renderTile(options: TileOptions): String {
    val path = normalize(options.uri)
    // Pixel dimensions are clamped independently per axis.
    val pw = options.pixelWidth.coerceIn(1, MAX_TILE_PX)
    val ph = options.pixelHeight.coerceIn(1, MAX_TILE_PX)
    val file = File(path)
    if (!file.exists()) throw PdfTilesException("No such PDF: $path")

    // The key covers file length and modification time, so an edited PDF misses old tiles; toUInt
    // keeps a minus sign out of the name, e.g. hash -1 gives "ffffffff".
    val key = listOf(
      file.absolutePath, file.length(), file.lastModified(),
      options.page, options.x, options.y, options.width, options.height, pw, ph,
    ).joinToString("|").hashCode().toUInt().toString(16)
    val target = File(cacheDir, "$key.png")
    // Cache hits return without taking the lock or opening the document.
    if (target.exists() && target.length() > 0) return "file://${target.absolutePath}"

    lock.withLock {
      val renderer = rendererFor(path)
      if (options.page !in 0 until renderer.pageCount) {
        throw PdfTilesException("Page ${options.page} is outside a document of ${renderer.pageCount} pages.")
      }
      renderer.openPage(options.page).use { page ->
        // Region in page points; the scale maps it onto the tile's pixels,
        // so scaling = tilePx / regionPt.
        val pageW = page.width.toDouble()
        val pageH = page.height.toDouble()
        val left = options.x * pageW
        val top = options.y * pageH
        // A nonzero region width and height keep the scale division finite.
        val regionW = (options.width * pageW).coerceAtLeast(MIN_REGION_PT)
        val regionH = (options.height * pageH).coerceAtLeast(MIN_REGION_PT)

        val bitmap = try {
          Bitmap.createBitmap(pw, ph, Bitmap.Config.ARGB_8888)
        } catch (_: OutOfMemoryError) {
          throw PdfTilesException("Out of memory rendering a ${pw}x$ph tile.")
        }
        // Opaque white backing behind the rendered page.
        bitmap.eraseColor(Color.WHITE)
        // Example: 1024 px over half of a 612-point page (306 pt) gives sx of about 3.35.
        val sx = pw / regionW
        val sy = ph / regionH
        val matrix = Matrix().apply {
          setScale(sx.toFloat(), sy.toFloat())
          // Translating after scaling moves the region's top-left corner to pixel (0, 0).
          postTranslate((-left * sx).toFloat(), (-top * sy).toFloat())
        }
        page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        // Written under a temp name and then renamed, so a half-written file
        // is never taken for a cached tile.
        val tmp = File(target.absolutePath + ".part")
        try {
          FileOutputStream(tmp).use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
          if (!tmp.renameTo(target)) {
            tmp.delete()
            throw PdfTilesException("Could not store the rendered tile.")
          }
        } finally {
          bitmap.recycle()
          // Removes a leftover .part file if compressing or renaming failed.
          if (tmp.exists()) tmp.delete()
        }
      }
      // Pruning runs under the lock so it does not race another tile being written.
      pruneCache()
    }
    return "file://${target.absolutePath}"
  }

  private fun rendererFor(path: String): PdfRenderer {
    // Only one document stays open, so a different or changed file closes the previous one first.
    val stamp = File(path).run { "$path|${length()}|${lastModified()}" }
    openRenderer?.let { if (openStamp == stamp) return it }
    closeOpenDocument()
    val fd = try {
      ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
    } catch (e: Exception) {
      throw PdfTilesException("Could not open $path: ${e.message}")
    }
    val renderer = try {
      PdfRenderer(fd)
    } catch (e: Exception) {
      // The renderer never took ownership of the descriptor here, so it is closed directly.
      fd.close()
      throw PdfTilesException("Not a readable PDF: ${e.message}")
    }
    openFd = fd
    openRenderer = renderer
    openStamp = stamp
    return renderer
  }

  private fun closeOpenDocument() {
    try { openRenderer?.close() } catch (_: Exception) {}
    try { openFd?.close() } catch (_: Exception) {}
    openRenderer = null
    openFd = null
    openStamp = null
  }

  private fun pruneCache() {
    val files = cacheDir.listFiles() ?: return
    // Example: 1250 files deletes the 50 with the oldest modification times.
    if (files.size <= MAX_CACHED_TILES) return
    files
      .sortedBy { it.lastModified() }
      .take(files.size - MAX_CACHED_TILES)
      .forEach { it.delete() }
  }

  private fun normalize(uri: String) = uri.removePrefix("file://")

  companion object {
    private const val MAX_TILE_PX = 2048

    // Upper bound on tile files kept on disk; the oldest are deleted first.
    private const val MAX_CACHED_TILES = 1200

    // Guards the region -> pixels scale when a region rounds to zero points.
    private const val MIN_REGION_PT = 1e-4
  }
}
