/*
 * Holds one material type option: its name, factor and default flag.
 */
package com.pribetro.fieldlyandroid2.models

data class MaterialType(val name: String,
                        val factor: Float,
                        val default: Boolean)
