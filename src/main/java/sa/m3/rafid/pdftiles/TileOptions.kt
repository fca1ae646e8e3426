/*
 * Omitted keys keep these defaults: the whole of page 0 (x 0, y 0, width 1, height 1) at 256 by
 * 256 pixels.
 */
package sa.m3.rafid.pdftiles

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

/**
 * One tile request: a region of a page, given as fractions of the page, and the tile's size in pixels.
 */
class TileOptions : Record {
  @Field val uri: String = ""
  @Field val page: Int = 0
  @Field val x: Double = 0.0
  @Field val y: Double = 0.0
  @Field val width: Double = 1.0
  @Field val height: Double = 1.0
  @Field val pixelWidth: Int = 256
  @Field val pixelHeight: Int = 256
}
