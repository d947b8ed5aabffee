package com.pribetro.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a divider across each row of a vertical list, above it (TOP) or below it (BOTTOM).
 */
class VerticalDividerItemDecoration(context: Context, private val position: Position) : RecyclerView.ItemDecoration() {

    enum class Position { TOP, BOTTOM }

    private var drawable: Drawable = ColorDrawable(context.getColor(android.R.color.darker_gray))

    fun setDrawable(drawable: Drawable) {
        this.drawable = drawable
    }

    private val height: Int
        get() = drawable.intrinsicHeight.coerceAtLeast(1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (position == Position.TOP) outRect.set(0, height, 0, 0) else outRect.set(0, 0, 0, height)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = if (position == Position.TOP) child.top - height else child.bottom
            drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + height)
            drawable.draw(canvas)
        }
    }
}
