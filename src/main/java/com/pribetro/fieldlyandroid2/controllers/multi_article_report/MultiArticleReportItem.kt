/*
 * Holds one report row: an article id, a label, an optional description, a mutable quantity, and
 * the layout the row is shown with. It is flattened to a Parcel field by field, so the parcel
 * constructor must read in exactly the order writeToParcel writes: id, label, description,
 * quantity.
 */
package com.pribetro.fieldlyandroid2.controllers.multi_article_report

import android.os.Parcel
import android.os.Parcelable
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.models.ArticleId
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import java.math.BigDecimal

data class MultiArticleReportItem(
  override val id: ArticleId<*>,
  val label: String,
  val description: String?,
  var quantity: BigDecimal
) : Parcelable, SimpleAdapterItem<ArticleId<*>> {

  override val layoutResId get() = R.layout.item_multi_article_report

  /**
   * Id and label are asserted non-null, so a parcel holding null there fails on reading; the
   * quantity travels as a Serializable.
   */
  constructor(parcel: Parcel) : this(
    parcel.readParcelable<ArticleId<*>>(MultiArticleReportItem::class.java.classLoader)!!,
    parcel.readString()!!,
    parcel.readString(),
    parcel.readSerializable() as BigDecimal
  ) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(id, flags)
    parcel.writeString(label)
    parcel.writeString(description)
    parcel.writeSerializable(quantity)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<MultiArticleReportItem> {

      override fun createFromParcel(parcel: Parcel) =
        MultiArticleReportItem(parcel)

      override fun newArray(size: Int): Array<MultiArticleReportItem?> {
        return arrayOfNulls(size)
      }
    }
  }
}
