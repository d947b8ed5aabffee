/*
 * Gives tabs an enabled flag that also dims a disabled tab to half opacity.
 */
package com.pribetro.core.extensions

import com.google.android.material.tabs.TabLayout

var TabLayout.Tab.isEnabled: Boolean
    get() = view.isEnabled
    set(value) {
        view.isEnabled = value
        view.alpha = if (value) 1f else 0.5f
    }
