/*
 * Masks off alpha and formats the RGB bits as uppercase #RRGGBB.
 */
package app.ui.util

fun Int.toHexColorString(): String =
    "#%06X".format(this and 0xFFFFFF)
