/*
 * Drives paging from a RecyclerView's scroll events. Each scroll first reports the position to
 * onScroll, then asks onLoadMore for the next page once the last visible item is within five of
 * the end. A loading flag blocks further requests until the item count grows. A shrinking list or
 * a call to reset() restarts counting from page 0.
 */
package com.pribetro.fieldlyandroid2.helpers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    private val visibleThreshold = 5
    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var loading = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        onScroll(layoutManager.findFirstVisibleItemPosition(), dy, recyclerView.computeVerticalScrollOffset())

        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0
            previousTotalItemCount = totalItemCount
            loading = totalItemCount == 0
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // With 40 items and item 36 last visible, 36 + 5 = 41 > 40, so the next page is requested.
        if (!loading && layoutManager.findLastVisibleItemPosition() + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount)
            loading = true
        }
    }

    fun reset() {
        currentPage = 0
        previousTotalItemCount = 0
        loading = true
    }

    abstract fun onLoadMore(currentPage: Int, totalItemCount: Int)

    abstract fun onScroll(firstVisibleItem: Int, dy: Int, scrollPosition: Int)
}
