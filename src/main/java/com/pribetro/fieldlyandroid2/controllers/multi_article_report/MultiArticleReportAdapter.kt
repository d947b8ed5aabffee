/*
 * Builds the list adapter for report rows, each showing a label, an optional description, an
 * editable quantity and a delete icon. The binding block casts the bound item, fills the views and
 * wires the listeners. When the quantity field loses focus, the edited value is written back into
 * the item's mutable quantity. Deleting a row is left to the caller's callback.
 */
package com.pribetro.fieldlyandroid2.controllers.multi_article_report

import android.text.method.DigitsKeyListener
import android.view.inputmethod.EditorInfo
import com.pribetro.core.extensions.getDecimalValue
import com.pribetro.core.extensions.formatted
import com.pribetro.core.extensions.recyclerView
import com.pribetro.core.extensions.hideSoftKeyboard
import kotlinx.android.synthetic.main.item_multi_article_report.*
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter
import pl.lanlera.android.simplerecyclerviewadapter.adapter
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder
import java.math.RoundingMode
import java.text.DecimalFormatSymbols

fun multiArticleReportAdapter(onDeleteListener: (MultiArticleReportItem) -> Unit): SimpleAdapter {
  // Read once per adapter from the default locale; the key listener below admits only digits and
  // this separator, so signs and grouping characters cannot be typed.
  val decimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator
  return adapter { _, view ->
    viewHolder<MultiArticleReportItem>(view) { i ->

      val item = (i as? MultiArticleReportItem) ?: throw IllegalStateException()

      // Captured at bind time for the focus listener; indexOf relies on data class equality, so
      // two items with equal fields both resolve to the first one's index.
      val adapterIndex = this@adapter.items.indexOf(item)

      quantityInput.setText(item.quantity.formatted(maximumFractionDigits = 2))
      quantityInput.keyListener = DigitsKeyListener.getInstance("0123456789$decimalSeparator")
      // Commit the edited quantity, rounded to two decimals, once the field loses focus
      quantityInput.setOnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
          // HALF_DOWN sends ties toward zero: 1.005 becomes 1.00, while 1.006 becomes 1.01.
          item.quantity = quantityInput.getDecimalValue().setScale(2, RoundingMode.HALF_DOWN)
          // Notifying during a layout pass throws, so the refresh is skipped then, though the item
          // already holds the new value.
          if (!recyclerView.isComputingLayout) {
            this@adapter.notifyItemChanged(adapterIndex)
          }
        }
      }
      quantityInput.setOnEditorActionListener { _, actionId, _ ->
        when (actionId) {
          // Only Done is consumed, by hiding the keyboard; returning false leaves every other
          // action to default handling.
          EditorInfo.IME_ACTION_DONE -> {
            quantityInput.hideSoftKeyboard()
            true
          }

          else -> false
        }
      }

      label.text = item.label
      description.text = item.description

      deleteIcon.setOnClickListener {
        onDeleteListener.invoke(item)
      }
    }
  }
}
