/*
 * Names the two search tabs, each selecting its own list and hint.
 */
package com.pribetro.fieldlyandroid2.fragments.article_search

enum class ArticleSearchType { COMMON, FAVORITES }
