/*
 * A floating action button with a text glyph drawn over it as its icon, configured from XML
 * attributes when inflated. The button size attribute also sets the glyph's text size. The font
 * weight attribute selects one of three icon typefaces from FontsCache. Both the icon text and the
 * weight can be changed later through fabIcon and setFabIconFontWeight.
 */
package com.pribetro.core.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import com.pribetro.core.FontsCache
import com.pribetro.core.R
import com.pribetro.core.extensions.dpToPxFloat
import com.pribetro.core.extensions.value
import com.google.android.material.floatingactionbutton.FloatingActionButton

class TextIconFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    var fabIcon: String
        get() = findViewById<TextView>(R.id.icon).value
        set(value) { findViewById<TextView>(R.id.icon).text = value }

    init {
        clipToPadding = false
        clipChildren = false

        inflate(context, R.layout.view_text_icon_floating_action_button, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextIconFloatingActionButton)

        val fabSize = typedArray.getInt(
            R.styleable.TextIconFloatingActionButton_fabSize,
            FloatingActionButton.SIZE_NORMAL
        )

        findViewById<FloatingActionButton>(R.id.fabButton).size = fabSize

        // Normal buttons get a 12dp glyph and mini buttons a 6dp glyph, converted to pixels. Any
        // other size, such as auto, throws while the view is being constructed.
        val textSize = when(fabSize) {
            FloatingActionButton.SIZE_NORMAL -> 12
            FloatingActionButton.SIZE_MINI -> 6
            else -> throw IllegalArgumentException()
        }
        findViewById<TextView>(R.id.icon).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.dpToPxFloat(textSize))

        // When the attribute is absent, the icon falls back to the plus string resource.
        fabIcon = typedArray.getString(R.styleable.TextIconFloatingActionButton_fabIcon) ?:
                resources.getString(R.string.icon_plus)

        val fontWeight = FontWeight.getByValue(typedArray.getInt(
            R.styleable.TextIconFloatingActionButton_fabIconFontWeight,
            FontWeight.REGULAR.value
        ))
        setFabIconFontWeight(fontWeight)

        typedArray.recycle()
    }

    fun setFabIconFontWeight(fontWeight: FontWeight) {
        // In the layout editor the typeface is left unchanged, so previews show the default font.
        if (isInEditMode) { return }

        val font = when (fontWeight) {
            FontWeight.LIGHT -> FontsCache[context, FontsCache.Font.FONT_AWESOME_LIGHT]
            FontWeight.REGULAR -> FontsCache[context, FontsCache.Font.FONT_AWESOME_REGULAR]
            FontWeight.SOLID -> FontsCache[context, FontsCache.Font.FONT_AWESOME_SOLID]
        }
        findViewById<TextView>(R.id.icon).typeface = font
    }

    @Suppress("unused")
    enum class FontWeight(val value: Int) {
        LIGHT(1),
        REGULAR(2),
        SOLID(4);

        companion object {
            /**
             * Throws NoSuchElementException for any value other than 1, 2 or 4, because first
             * finds no match.
             */
            fun getByValue(value: Int) = values().first { it.value == value }
        }
    }
}
