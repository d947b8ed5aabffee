/*
 * Maps a MaterialType to its nullable name, so it can be passed as a function value.
 */
package com.pribetro.fieldlyandroid2.fragments

import com.pribetro.fieldlyandroid2.models.MaterialType

internal object MaterialTypeName : (MaterialType) -> String? {

  override fun invoke(materialType: MaterialType): String? {
    return materialType.name
  }
}
