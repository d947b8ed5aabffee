/*
 * Connects a ViewPager2 to fragments and tabs. The count-based setupAdapter installs a
 * FragmentStateAdapter that builds each page from a position callback. The Iterable overload turns
 * positions into items and passes the work to the count-based version. setupTabLayoutMediator
 * links a TabLayout to the pager so that each tab is configured by its position.
 */
package com.pribetro.core.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

fun ViewPager2.setupAdapter(
    activity: FragmentActivity,
    count: Int,
    fragment: (position: Int) -> Fragment,
): FragmentStateAdapter {
    val adapter = object : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = count

        override fun createFragment(position: Int): Fragment {
            return fragment(position)
        }
    }

    this.adapter = adapter

    return adapter
}

fun <T> ViewPager2.setupAdapter(
    activity: FragmentActivity,
    items: Iterable<T>,
    fragment: (item: T) -> Fragment,
): FragmentStateAdapter {
    return setupAdapter(
        activity = activity,
        count = items.count(),
        fragment = { position ->
            fragment(items.elementAt(position))
        }
    )
}

fun ViewPager2.setupTabLayoutMediator(
    tabLayout: TabLayout,
    tabConfigurationStrategy: (tab: TabLayout.Tab, position: Int) -> Unit,
) {
    TabLayoutMediator(tabLayout, this) { tab, position ->
        tabConfigurationStrategy(tab, position)
    }.attach()
}
