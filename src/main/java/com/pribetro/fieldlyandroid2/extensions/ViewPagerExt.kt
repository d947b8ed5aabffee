/*
 * Finds the fragments that a FragmentPagerAdapter placed in a ViewPager by rebuilding the tag that
 * adapter gives them from the pager id and the item id, and creates a fragment when none is found.
 */
package com.pribetro.fieldlyandroid2.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Null when the adapter is not a FragmentPagerAdapter.
 */
fun ViewPager.getFragmentTag(position: Int): String? =
    (adapter as? FragmentPagerAdapter)?.let { adapter ->
        val itemId = adapter.getItemId(position)
        "android:switcher:$id:$itemId"
    }

inline fun <reified F : Fragment> ViewPager.findFragmentByPosition(fragmentManager: FragmentManager, position: Int): F? =
    getFragmentTag(position)?.let { fragmentManager.findFragmentByTag(it) } as? F

inline fun <reified F : Fragment> ViewPager.findFragmentByPositionOrCreate(fragmentManager: FragmentManager, position: Int, create: () -> F): F =
    findFragmentByPosition(fragmentManager, position) ?: create()
