/*
 * Bundle keys for the checklist list fragment's type and params arguments.
 */
package com.pribetro.checklists.ui.list

private const val ARG_TYPE = "type"

private const val ARG_PARAMS = "params"
