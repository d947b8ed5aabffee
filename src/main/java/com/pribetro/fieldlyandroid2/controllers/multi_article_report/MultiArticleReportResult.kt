/*
 * Carries a report's date and its items across a Parcel. The items are written as a count followed
 * by each item's fields. The parcel constructor reads the count and runs the item creator that
 * many times, so both sides must keep this order.
 */
package com.pribetro.fieldlyandroid2.controllers.multi_article_report

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class MultiArticleReportResult(
  val date: Date,
  val items: List<MultiArticleReportItem>
) : Parcelable {

  constructor(parcel: Parcel) : this(
    parcel.readSerializable() as Date,
    mutableListOf<MultiArticleReportItem>().also { list ->
      repeat(parcel.readInt()) {
        list.add(MultiArticleReportItem.CREATOR.createFromParcel(parcel))
      }
    }
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeSerializable(date)
    parcel.writeInt(items.size)
    // Items are written inline rather than through writeParcelable, so no class name precedes them
    // and the reader calls the item CREATOR directly.
    items.forEach { it.writeToParcel(parcel, 0) }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<MultiArticleReportResult> {

      override fun createFromParcel(parcel: Parcel) =
        MultiArticleReportResult(parcel)

      override fun newArray(size: Int): Array<MultiArticleReportResult?> {
        return arrayOfNulls(size)
      }
    }
  }
}
