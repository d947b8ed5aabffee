/*
 * Pixel width and height, as read by getImageSize from decode bounds.
 */
package com.pribetro.core.extensions

data class ImageSize(val width: Int, val height: Int)
