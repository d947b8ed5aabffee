/*
 * Lets an item report an integer view type as a property.
 */
package com.pribetro.fieldlyandroid2.adapters.common

interface ViewType {
    val viewType: Int
}
