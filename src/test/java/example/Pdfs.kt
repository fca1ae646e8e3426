package example

import java.awt.Color
import java.io.File
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle

/** A PDF with a page of each size in points, each red on its left half and blue on its right. */
fun pdf(vararg sizes: Pair<Float, Float>): String = File.createTempFile("test", ".pdf").also { file ->
  PDDocument().use { doc ->
    for ((w, h) in sizes) {
      val page = PDPage(PDRectangle(w, h)).also(doc::addPage)
      PDPageContentStream(doc, page).use {
        it.setNonStrokingColor(Color.RED)
        it.addRect(0f, 0f, w / 2, h)
        it.fill()
        it.setNonStrokingColor(Color.BLUE)
        it.addRect(w / 2, 0f, w / 2, h)
        it.fill()
      }
    }
    doc.save(file)
  }
}.path

fun notPdf(): String = File.createTempFile("test", ".pdf").apply { writeText("text") }.path
