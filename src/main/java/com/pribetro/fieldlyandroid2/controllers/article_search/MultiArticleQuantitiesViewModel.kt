/*
 * Tracks the quantities chosen in a multi-article selection and publishes how many items currently
 * have one. Every change goes through setQuantity, which keeps only positive amounts rounded to
 * two decimals. When an item's entry is removed and it is the opened item, the opened item is
 * cleared too. The selection is read back as report items or as distinct article ids.
 */
package com.pribetro.fieldlyandroid2.controllers.article_search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postValueIfChanged
import com.pribetro.fieldlyandroid2.controllers.multi_article_report.MultiArticleReportItem
import com.pribetro.fieldlyandroid2.fragments.article_search.MultiArticleSearchAdapterItem

import java.math.BigDecimal
import java.math.RoundingMode

class MultiArticleQuantitiesViewModel : ViewModel() {

    private val _counter = MutableLiveData(0)
    val counter: LiveData<Int> = _counter.immutable()

    private var openedItem: MultiArticleSearchAdapterItem? = null

    private val quantities: MutableMap<MultiArticleSearchAdapterItem, BigDecimal> = mutableMapOf()

    fun getQuantity(item: MultiArticleSearchAdapterItem): BigDecimal {
        return quantities[item] ?: BigDecimal.ZERO
    }

    fun setQuantity(item: MultiArticleSearchAdapterItem, quantity: BigDecimal) {
        // compareTo ignores scale, so 0.00 counts as zero here where equals would not.
        if (quantity.compareTo(BigDecimal.ZERO) > 0) {
            // HALF_DOWN rounds ties down: 1.235 becomes 1.23, while 1.236 becomes 1.24.
            quantities[item] = quantity.setScale(2, RoundingMode.HALF_DOWN)
        } else {
            quantities.remove(item)

            if (isOpened(item)) {
                clearOpenedItem()
            }
        }

        _counter.postValueIfChanged(quantities.size)
    }

    fun increaseQuantity(item: MultiArticleSearchAdapterItem) {
        setQuantity(item = item, quantity = getQuantity(item).add(BigDecimal.ONE))
    }

    fun decreaseQuantity(item: MultiArticleSearchAdapterItem) {
        val newQuantity = getQuantity(item).subtract(BigDecimal.ONE)
        // A result below one is cleared rather than kept: 1.50 minus one gives 0.50, so the item
        // is removed.
        if (newQuantity < BigDecimal.ONE) {
            setQuantity(item = item, quantity = BigDecimal.ZERO)
        } else {
            setQuantity(item = item, quantity = newQuantity)
        }
    }

    fun isOpened(item: MultiArticleSearchAdapterItem): Boolean {
        return openedItem == item
    }

    fun clearOpenedItem() {
        openedItem = null
    }

    fun getOpenedItem(): MultiArticleSearchAdapterItem? {
        return openedItem
    }

    fun setOpenedItem(item: MultiArticleSearchAdapterItem) {
        openedItem = item
    }

    fun getSelectedItems(): List<MultiArticleReportItem> {
        return quantities.map { (item, quantity) ->
            MultiArticleReportItem(
                id = item.id,
                label = item.label,
                description = item.description,
                quantity = quantity
            )
        }
    }

    fun getSelectedArticleIds(): List<Int> {
        // Items without an article id are skipped, and when several items share one article, its
        // id appears only once.
        return quantities.keys.mapNotNull { it.articleId }.distinct()
    }
}
