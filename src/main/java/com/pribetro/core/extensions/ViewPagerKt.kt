/*
 * Extension functions that build a fragment pager adapter, set it as the ViewPager's adapter and
 * return it. The Int-count variants create the adapter, and the Iterable variants delegate to them
 * by mapping each position to the element at that index. Both adapter kinds are built with the
 * flag that resumes only the current fragment.
 */
package com.pribetro.core.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

inline fun ViewPager.setupPagerAdapter(
    fragmentManager: FragmentManager,
    count: Int,
    crossinline fragment: (position: Int) -> Fragment
): FragmentPagerAdapter = object : FragmentPagerAdapter(
    fragmentManager,
    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    override fun getCount() = count

    override fun getItem(position: Int) = fragment.invoke(position)
}.also { adapter = it }

inline fun <T> ViewPager.setupPagerAdapter(
    fragmentManager: FragmentManager,
    items: Iterable<T>,
    crossinline fragment: (item: T) -> Fragment
): FragmentPagerAdapter = setupPagerAdapter(fragmentManager, items.count()) {
    // The page count is taken once, so later changes to items do not update it; for non-list
    // iterables, elementAt walks from the start on every call.
    fragment.invoke(items.elementAt(it))
}

inline fun ViewPager.setupStatePagerAdapter(
    fragmentManager: FragmentManager,
    count: Int,
    crossinline fragment: (position: Int) -> Fragment
): FragmentStatePagerAdapter = object : FragmentStatePagerAdapter(
    fragmentManager,
    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    override fun getCount() = count

    override fun getItem(position: Int) = fragment.invoke(position)
}.also { adapter = it }

inline fun <T> ViewPager.setupStatePagerAdapter(
    fragmentManager: FragmentManager,
    items: Iterable<T>,
    crossinline fragment: (item: T) -> Fragment
): FragmentStatePagerAdapter = setupStatePagerAdapter(fragmentManager, items.count()) {
    fragment.invoke(items.elementAt(it))
}
