/*
 * Builds the list adapter for article search results, where the row matching the view model's
 * opened item shows editable quantity controls. Each bind reads the row's quantity and opened
 * state from the view model. It then picks one corner indicator: the quantity, a logo or a
 * favorite icon. Row taps, the plus, minus and clear buttons, and the keyboard's Done action write
 * back to the view model and call notifyItemChanged, so the next bind redraws the row from the
 * view model's state. setupFavoriteIcon styles the favorite icon and sends its taps either to the
 * caller's callback or to a dialog.
 */
package com.pribetro.fieldlyandroid2.fragments.article_search

import android.text.method.DigitsKeyListener
import android.view.HapticFeedbackConstants
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.pribetro.core.FontsCache
import com.pribetro.core.extensions.formatted
import com.pribetro.core.extensions.getColorCompat
import com.pribetro.core.extensions.getDecimalValue
import com.pribetro.core.extensions.recyclerView
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.hideSoftKeyboard
import com.pribetro.core.extensions.makeInvisible
import com.pribetro.core.extensions.show
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.article_search.MultiArticleQuantitiesViewModel
import com.victorminerva.widget.edittext.AutofitEdittext
import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter
import pl.lanlera.android.simplerecyclerviewadapter.adapter
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder

fun multiArticleSearchAdapter(
    viewModel: MultiArticleQuantitiesViewModel,
    onFavoriteToggle: (articleId: Int?) -> Unit
): SimpleAdapter {
    // The separator comes from the default locale once, when the adapter is built. The quantity
    // input below accepts only digits plus this separator, so with a comma separator its allowed
    // characters are "0123456789,".
    val symbols = DecimalFormatSymbols.getInstance()
    val decimalSeparator = symbols.decimalSeparator
    return adapter { _, view ->
        viewHolder<MultiArticleSearchAdapterItem>(view) { item ->
            containerView.findViewById<TextView>(R.id.label).text = item.label

            val description = item.description
            containerView.findViewById<TextView>(R.id.description).also {
                // A null or empty description hides the view, so rows without one show only the
                // label.
                if (description.isNullOrEmpty()) {
                    it.hide()
                } else {
                    it.text = item.description
                    it.show()
                }
            }

            // Both values are captured at bind time and the listeners below use them. This holds
            // up because every handler that changes them calls notifyItemChanged, which rebinds
            // the row with fresh values.
            val quantity = viewModel.getQuantity(item)
            val opened = viewModel.isOpened(item)

            // Indicator choice, first match wins: a closed row with quantity above zero shows the
            // quantity with at least two fraction digits. Otherwise a klarpris article shows its
            // logo. Otherwise the favorite icon shows. An opened row never shows the quantity
            // label here, because its quantity is in the input field instead.
            if (!opened && quantity > BigDecimal.ZERO) {
                containerView.findViewById<TextView>(R.id.quantityLabel).run {
                    show()
                    text = quantity.formatted(minimumFractionDigits = 2)
                }
                containerView.findViewById<ImageView>(R.id.klarprisLogo).makeInvisible()
                containerView.findViewById<TextView>(R.id.favoriteIcon).makeInvisible()
            } else if (item.isKlarprisArticle) {
                containerView.findViewById<TextView>(R.id.quantityLabel).makeInvisible()
                containerView.findViewById<ImageView>(R.id.klarprisLogo).show()
                containerView.findViewById<TextView>(R.id.favoriteIcon).makeInvisible()
            } else {
                containerView.findViewById<TextView>(R.id.quantityLabel).makeInvisible()
                containerView.findViewById<ImageView>(R.id.klarprisLogo).makeInvisible()

                containerView.findViewById<TextView>(R.id.favoriteIcon).also {
                    setupFavoriteIcon(it, item, onFavoriteToggle)
                    it.show()
                }
            }

            itemView.setOnClickListener {
                // Clearing focus before closing fires the input's focus listener, which saves the
                // typed value before the row is rebound as closed.
                if (opened) {
                    containerView.findViewById<AutofitEdittext>(R.id.quantityInput).clearFocus()
                    viewModel.clearOpenedItem()
                    this@adapter.notifyItemChanged(absoluteAdapterPosition)
                } else {
                    // The previous item must be read before setOpenedItem replaces it, or its row
                    // could not be found and redrawn as closed.
                    val previouslyOpenedItem = viewModel.getOpenedItem()
                    viewModel.setOpenedItem(item)

                    // clear previously opened item
                    if (previouslyOpenedItem != null) {
                        val position = this@adapter.items.indexOf(previouslyOpenedItem)
                        // If the previous row is not laid out, findViewHolderForAdapterPosition
                        // returns null and the chain stops. When it is laid out, clearing its
                        // focus commits any typed value through that row's focus listener.
                        recyclerView
                            .findViewHolderForAdapterPosition(position)
                            ?.itemView
                            ?.findFocus()
                            ?.clearFocus()

                        this@adapter.notifyItemChanged(position)
                    }

                    // increase the counter and open this item
                    if (quantity == BigDecimal.ZERO) {
                        viewModel.increaseQuantity(item)
                        itemView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    }

                    this@adapter.notifyItemChanged(absoluteAdapterPosition)
                }
            }

            containerView.findViewById<TextView>(R.id.clearButton).also {
                // The clear button is hidden on every bind. In an opened row, the focus listener
                // then shows it only while the input has focus.
                it.hide()
            }

            if (opened) {
                containerView.findViewById<AutofitEdittext>(R.id.quantityInput).run {
                    keyListener = DigitsKeyListener.getInstance("0123456789$decimalSeparator")
                    setText(quantity.formatted(minimumFractionDigits = 2))
                    // Losing focus is when a typed value is saved. Tapping the row, plus, minus or
                    // another row all clear focus first, so they commit the text before acting on
                    // it.
                    setOnFocusChangeListener { _, hasFocus ->
                        containerView.findViewById<TextView>(R.id.clearButton).also {
                            it.toggleVisibility(hasFocus)
                        }
                        if (!hasFocus) viewModel.setQuantity(
                            item,
                            getDecimalValue()
                        )
                    }
                    // Done clears the opened item before notifyItemChanged, so the rebind draws
                    // the row closed with the saved quantity.
                    setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            viewModel.clearOpenedItem()
                            hideSoftKeyboard()
                            viewModel.setQuantity(item, getDecimalValue())
                            this@adapter.notifyItemChanged(absoluteAdapterPosition)
                            true
                        } else {
                            false
                        }
                    }
                }

                containerView.findViewById<TextView>(R.id.plusButton)
                    .also {
                        it.setOnClickListener {
                            // Clearing focus first saves any typed value, so the increase applies
                            // to what the user entered, not the bound quantity.
                            containerView.findViewById<AutofitEdittext>(R.id.quantityInput).clearFocus()
                            containerView.findViewById<AutofitEdittext>(R.id.quantityInput).hideSoftKeyboard()
                            containerView.findViewById<TextView>(R.id.plusButton)
                                .performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                            viewModel.increaseQuantity(item)
                            this@adapter.notifyItemChanged(absoluteAdapterPosition)
                        }
                    }

                containerView.findViewById<TextView>(R.id.minusButton)
                    .also {
                        it.setOnClickListener {
                            // Same order as plus: commit the typed text on focus loss, then
                            // decrease from that value.
                            containerView.findViewById<AutofitEdittext>(R.id.quantityInput).clearFocus()
                            containerView.findViewById<AutofitEdittext>(R.id.quantityInput).hideSoftKeyboard()
                            containerView.findViewById<TextView>(R.id.minusButton)
                                .performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                            viewModel.decreaseQuantity(item)
                            this@adapter.notifyItemChanged(absoluteAdapterPosition)
                        }
                    }

                containerView.findViewById<TextView>(R.id.clearButton).also {
                    // This only empties the text. The value reaches the view model later, on focus
                    // loss or Done, through getDecimalValue.
                    it.setOnClickListener {
                        containerView.findViewById<AutofitEdittext>(R.id.quantityInput).also {
                            it.setText("")
                        }
                    }
                }

                // The quantity controls are visible only in the opened row, and hidden in every
                // other row.
                containerView.findViewById<Group>(R.id.quantityGroup).also {
                    it.show()
                }
            } else {
                containerView.findViewById<Group>(R.id.quantityGroup).also {
                    it.hide()
                }
            }
        }
    }
}

/**
 * The icon has three looks: a solid icon in the star color for favorites; a solid icon in the
 * placeholder color when favorites are not enabled for a non-favorite; and a light icon otherwise.
 */
private fun setupFavoriteIcon(
    favoriteIcon: TextView,
    item: MultiArticleSearchAdapterItem,
    onFavoriteToggle: (articleId: Int?) -> Unit
) {
    val context = favoriteIcon.context

    if (item.isFavorite) {
        favoriteIcon.typeface = FontsCache.get(context, FontsCache.Font.FONT_AWESOME_SOLID)
        favoriteIcon.setTextColor(context.getColorCompat(R.color.pribetro_favorite_star))
    } else if (!item.isFavoritesEnabled) {
        favoriteIcon.typeface = FontsCache.get(context, FontsCache.Font.FONT_AWESOME_SOLID)
        favoriteIcon.setTextColor(context.getColorCompat(R.color.pribetro_search_placeholder_font_color))
    } else {
        favoriteIcon.typeface = FontsCache.get(context, FontsCache.Font.FONT_AWESOME_LIGHT)
        favoriteIcon.setTextColor(context.getColorCompat(R.color.pribetro_icon_icon_font_color))
    }

    favoriteIcon.setOnClickListener {
        // Taps do nothing when articleId is null. A favorite can always be toggled, and a
        // non-favorite only while favorites are enabled. Otherwise a dialog opens that cannot be
        // cancelled and closes only through its OK button.
        item.articleId?.let {
            if (item.isFavorite || item.isFavoritesEnabled) {
                onFavoriteToggle(item.articleId)
            } else {
                context.showMaterialDialog {
                    message(R.string.dialog_article_favorites_full_message)
                    cancelable(false)
                    positiveButton(R.string.dialog_ok, click = { dismiss() })
                }
            }
        }
    }
}
