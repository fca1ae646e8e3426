/*
 * Wraps a message string in an Expo CodedException, the error PdfTilesModule throws.
 */
package sa.m3.rafid.pdftiles

import expo.modules.kotlin.exception.CodedException

class PdfTilesException(message: String) : CodedException(message)
