/*
 * Defines a 50 MiB limit, 52,428,800 bytes, private to this file.
 */
package com.pribetro.core.ui.fragment.add_file

private const val MAX_FILE_SIZE = 50 * 1024 * 1024
