/*
 * A menu entry that pairs a text-icon floating action button with a label card, laid out side by
 * side and configured from XML attributes when inflated. animateOpen and animateClose drive one
 * shared animator that scales and fades the button and the label card together. Opening shows the
 * item when its animation starts, and closing hides it when its animation ends. While that
 * animator is started, further open or close calls are ignored, so callers must wait for it to
 * finish before reversing direction.
 */
package com.pribetro.core.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import android.widget.TextView
import com.pribetro.core.R
import com.pribetro.core.extensions.floatAnimator
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.show

class FloatingActionButtonMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Holds the latest open or close animation. It is null until the first one, and each later
     * call replaces it without cancelling the old one.
     */
    private var animator: Animator? = null

    init {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        clipToPadding = false
        clipChildren = false
        // Lets the item take its pressed and other drawable states from its parent rather than its
        // own.
        isDuplicateParentStateEnabled = true

        inflate(
            context,
            R.layout.view_floating_action_button_menu_item,
            this
        )

        // Attributes are read after inflation because the button and label they configure only
        // exist once the layout is inflated.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButtonMenuItem)

        findViewById<TextIconFloatingActionButton>(R.id.fabMenuItemButton).fabIcon = typedArray.getString(
            R.styleable.FloatingActionButtonMenuItem_fabIcon
        ) ?: resources.getString(R.string.icon_plus)

        // A weight value that matches no FontWeight entry makes getByValue throw while the view is
        // being constructed.
        val fontWeightValue = typedArray.getInt(
            R.styleable.FloatingActionButtonMenuItem_fabIconFontWeight,
            TextIconFloatingActionButton.FontWeight.REGULAR.value
        )
        val fabIconFontWeight = TextIconFloatingActionButton.FontWeight.getByValue(
            fontWeightValue
        )
        findViewById<TextIconFloatingActionButton>(R.id.fabMenuItemButton)
            .setFabIconFontWeight(fabIconFontWeight)

        findViewById<TextView>(R.id.fabMenuItemLabel).text = typedArray.getString(
            R.styleable.FloatingActionButtonMenuItem_label
        )

        // Recycled only after every attribute has been read, since the array must not be used
        // afterwards.
        typedArray.recycle()
    }

    /**
     * Animator.isStarted is true from start() until the animation ends or is cancelled, including
     * any start delay. Before the first animation, the null animator counts as not running.
     */
    fun isAnimationRunning() = animator?.isStarted ?: false

    fun animateOpen(duration: Long, startDelay: Long = 0) {
        // A close that is still in progress is not interrupted. Opening during it does nothing, so
        // the item can end up hidden.
        if (isAnimationRunning()) {
            return
        }

        // The update callback gets values running from 0f to 1f, so both views grow from zero size
        // to full size while fading in. Both views are looked up again on every frame.
        animator = floatAnimator(0f, 1f, duration, startDelay) { _, value ->
            findViewById<TextIconFloatingActionButton>(R.id.fabMenuItemButton).apply {
                alpha = value
                scaleX = value
                scaleY = value
            }
            findViewById<CardView>(R.id.fabMenuItemLabelCard).apply {
                alpha = value
                scaleX = value
                scaleY = value
            }
        }.also { animator ->
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The item is shown as the animation starts, so the growing views are visible.
                    this@FloatingActionButtonMenuItem.show()
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}

            })
        }
        animator?.start()
    }

    fun animateClose(duration: Long, startDelay: Long = 0) {
        if (isAnimationRunning()) {
            return
        }

        // Runs the open animation in reverse, taking both views from full size and opacity down to
        // zero.
        animator = floatAnimator(1f, 0f, duration, startDelay) { _, value ->
            findViewById<TextIconFloatingActionButton>(R.id.fabMenuItemButton).apply {
                alpha = value
                scaleX = value
                scaleY = value
            }
            findViewById<CardView>(R.id.fabMenuItemLabelCard).apply {
                alpha = value
                scaleX = value
                scaleY = value
            }
        }.also { animator ->
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // Hiding only at the end keeps the shrinking views visible until they reach
                    // zero scale and alpha.
                    this@FloatingActionButtonMenuItem.hide()
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}

            })
        }
        animator?.start()
    }
}
