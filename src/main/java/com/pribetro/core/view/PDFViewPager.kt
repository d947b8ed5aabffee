/*
 * A ViewPager that lets a PDFView pan horizontally before a swipe turns the page. ViewPager asks
 * canScroll before taking over a horizontal drag. This override searches the views under the touch
 * for a PDFView that still has room to pan in the drag direction, measured against the screen
 * width.
 */
package com.pribetro.core.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.github.barteksc.pdfviewer.PDFView

@Suppress("unused")
class PDFViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): ViewPager(context, attrs) {

    override fun canScroll(v: View, checkV: Boolean, deltaX: Int, x: Int, y: Int): Boolean {
        if (v is ViewGroup) {
            for (view in v.children) {
                // Hit-tests each child in v's scrolled coordinates. The recursive call then shifts
                // x and y into that child's own coordinates.
                val hChild = x + v.scrollX >= view.left && x + v.scrollX < view.right
                val wChild = y + v.scrollY >= view.top && y + v.scrollY < view.bottom

                if (hChild && wChild) {
                    // Only a PDFView can claim the gesture, so other scrollable views under the
                    // touch never block paging.
                    if (view is PDFView && isNotHorizontalBounds(view, deltaX) ||
                        canScroll(view, true, deltaX, x + v.scrollX - view.left, y + v.scrollY - view.top)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * With a negative deltaX, paging wins once the zoomed page's right edge is on screen. For
     * example, width 1000, zoom 2 and offset -1000 give 1000, which is at most 1081 on a 1080
     * screen. With a positive deltaX, paging wins at offset -1 or above. A deltaX of 0 always
     * counts as scrollable.
     */
    private fun isNotHorizontalBounds(view: PDFView, deltaX: Int) =
        (view.optimalPageWidth * view.zoom + view.currentXOffset <= getScreenWidth() + 1 && deltaX < 0 ||
                (view.currentXOffset >= -1 && deltaX > 0)).not()

    @Suppress("DEPRECATION")
    private fun getScreenWidth(): Int {
        val displayMetrics = ContextCompat.getSystemService(context, WindowManager::class.java)
            ?.defaultDisplay?.run { Point().also { this.getSize(it) } }

        // Returns 0 when no WindowManager or display is available.
        return displayMetrics?.x ?: 0
    }
}
