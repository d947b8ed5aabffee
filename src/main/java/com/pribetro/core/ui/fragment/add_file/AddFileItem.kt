/*
 * Pairs a file path with an optional title, compared by value.
 */
package com.pribetro.core.ui.fragment.add_file

data class AddFileItem(val path: String, val title: String?)
