/*
 * A ConstraintLayout that holds a main floating button and a stack of menu items, and opens and
 * closes that stack with a blurred backdrop behind it. After construction, children added to this
 * view go into the items container, hidden and wired to report their id through
 * onMenuItemClickedListener. Tapping the main button opens or closes the menu, or reports the
 * single item straight away when only one item is enabled. Opening and closing both run a
 * ValueAnimator that rotates the button and fades the backdrop while each item runs its own
 * staggered animation. isOpened changes only when the ValueAnimator ends.
 */
package com.pribetro.core.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.pribetro.core.R
import com.pribetro.core.extensions.children
import com.pribetro.core.extensions.floatAnimator
import com.pribetro.core.extensions.getActivity
import com.pribetro.core.extensions.getColorCompat
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.show
import com.pribetro.core.extensions.toggleVisibility
import jp.wasabeef.blurry.Blurry

private const val LONG_LIST_THRESHOLD = 3
private const val ANIMATION_DURATION_SHORT = 100L
private const val ANIMATION_DURATION_LONG = 200L
private const val ANIMATION_DELAY_SHORT = 25L
private const val ANIMATION_DELAY_LONG = 50L

class FloatingActionButtonMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    var onMenuItemClickedListener: ((itemId: Int) -> Unit)? = null

    private val blurColor = context.getColorCompat(R.color.pribetro_floating_action_button_menu_blur)
    private var isInitialized = false
    /**
     * Holds the most recent open or close animator, so isAnimationRunning can check it.
     */
    private var animator: ValueAnimator? = null

    /**
     * Stays unchanged while an animation runs, so a close requested during opening returns early
     * from startCloseAnimation.
     */
    var isOpened = false
        private set

    @IdRes
    var blurredViewId: Int = 0

    /**
     * Queried again on each access, so it always reflects the current enabled
     * FloatingActionButtonMenuItem children. Disabled items are not animated and are not counted.
     */
    private val items
        get() = findViewById<LinearLayout>(R.id.fabMenuItems)
            .children
            .filterIsInstance<FloatingActionButtonMenuItem>()
            .filter { it.isEnabled }
            .toList()

    /**
     * More than three items get faster animations. For example, four items get a 100 ms duration
     * and a 25 ms stagger, while three items get 200 ms and 50 ms.
     */
    private val defaultDuration
        get() = if (items.size > 3) 100L else 200L

    private val defaultDelay
        get() = if (items.size > 3) 25L else 50L

    init {
        // Clipping is turned off so that animated items and the rotated button can draw outside
        // this view's bounds.
        clipToPadding = false
        clipChildren = false

        // The flag is still false here, so the inflated layout's own views go through
        // super.addView into this layout.
        inflate(context, R.layout.view_floating_action_button_menu, this)

        with(context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButtonMenu)) {
            blurredViewId = getResourceId(R.styleable.FloatingActionButtonMenu_blurredViewId, 0)

            recycle()
        }

        if (!isInEditMode) {
            findViewById<TextIconFloatingActionButton>(R.id.fabMenuButton)
                .setOnClickListener {
                    // With exactly one enabled item, the menu never opens; its id is reported
                    // directly. Taps made while an animation runs are ignored.
                    if (!isEnabled || items.isEmpty()) {
                        return@setOnClickListener
                    }

                    if (items.size > 1) {
                        if (!isAnimationRunning()) {
                            toggle()
                        }
                    } else {
                        onMenuItemClickedListener?.invoke(items.first().id)
                    }
                }

            findViewById<ImageView>(R.id.blurredImageView)
                .setOnClickListener {
                    // Tapping the backdrop closes the menu. It has no effect until opening has
                    // finished.
                    startCloseAnimation()
                }
        }

        // From here on, addView sends children into the items container. This covers children
        // declared inside this view in XML.
        isInitialized = true
    }

    /**
     * True while the button animator is started or any item reports a running animation.
     */
    fun isAnimationRunning() =
        animator?.isStarted == true ||
                items.any { it.isAnimationRunning() }

    // Once the own layout is inflated, added children go into the menu items container.
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        if (isInitialized) {
            findViewById<LinearLayout>(R.id.fabMenuItems)
                .addView(child, index, params)

            // At run time, added children start with their visibility set from isInEditMode, so
            // only the open animation reveals them. In the layout editor they stay visible.
            child.toggleVisibility(isInEditMode)
            // This replaces any click listener that was already set on the child.
            child.setOnClickListener {
                onMenuItemClickedListener?.invoke(child.id)
            }
        } else {
            super.addView(child, index, params)
        }
    }

    private fun toggle() {
        if (isOpened) {
            startCloseAnimation()
        } else {
            startOpenAnimation()
        }
    }

    /**
     * Does nothing when no activity is found or no view has blurredViewId. In that case the
     * backdrop keeps its previous image.
     */
    private fun captureViewToBlur() {
        context.getActivity()
            ?.findViewById<ViewGroup>(blurredViewId)
            ?.let { screenGroup ->
                Blurry.with(context)
                    .radius(10)
                    .sampling(2)
                    .color(blurColor)
                    .capture(screenGroup)
                    .into(findViewById(R.id.blurredImageView))
            }
    }

    fun startOpenAnimation() {
        if (isOpened) {
            return
        }
        captureViewToBlur()

        // Rotates the button from 0 to 45 degrees while the backdrop's alpha follows the animated
        // fraction from 0 to 1.
        animator = floatAnimator(0f, 45f, duration = defaultDuration) { animation, value ->
            findViewById<ImageView>(R.id.blurredImageView).alpha = animation.animatedFraction
            findViewById<TextIconFloatingActionButton>(R.id.fabMenuButton).apply {
                rotation = value
            }
        }

        animator?.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {
                    // The backdrop becomes visible only when the animation actually starts.
                    findViewById<ImageView>(R.id.blurredImageView).show()
                }
            })

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    isOpened = true
                }
            })

            start()
        }

        // Items start right away, alongside the button animator, rather than after it.
        openMenuItems()
    }

    fun startCloseAnimation() {
        if (!isOpened) {
            return
        }

        animator = floatAnimator(45f, 0f, duration = defaultDuration) { animation, value ->
            findViewById<ImageView>(R.id.blurredImageView).alpha = 1f - animation.animatedFraction
            findViewById<TextIconFloatingActionButton>(R.id.fabMenuButton).apply {
                rotation = value
            }
        }

        animator?.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    isOpened = false
                    // The backdrop is hidden only after it has faded out completely.
                    findViewById<ImageView>(R.id.blurredImageView).hide()
                }
            })

            start()
        }

        closeMenuItems()
    }

    private fun openMenuItems() {
        // Items are reversed, so the last item in the container starts first. With three items,
        // the delays are 0, 50 and 100 ms.
        items.reversed().forEachIndexed { index, item ->
            item.animateOpen(defaultDuration, index * defaultDelay)
        }
    }

    private fun closeMenuItems() {
        // Closing goes in container order, the reverse of opening, so the first item starts with
        // no delay.
        items.forEachIndexed { index, item ->
            item.animateClose(defaultDuration, index * defaultDelay)
        }
    }
}
