/*
 * Identifies an article either by an integer Pribetro id or by a string Klarpris serial number, as
 * a Parcelable sealed type that can be put into Intents and Bundles. Each subclass writes only its
 * one id value, and its CREATOR reads that value back in the same order.
 */
package com.pribetro.fieldlyandroid2.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Because ID is declared out, either subclass can be handled through ArticleId<*> or
 * ArticleId<Any>.
 */
sealed class ArticleId<out ID>: Parcelable {

    abstract val id: ID

    data class Pribetro(override val id: Int): ArticleId<Int>() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
        }

        companion object CREATOR : Parcelable.Creator<Pribetro> {
            override fun createFromParcel(parcel: Parcel): Pribetro {
                return Pribetro(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Pribetro?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Klarpris(override val id: String): ArticleId<String>() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
        }

        companion object CREATOR : Parcelable.Creator<Klarpris> {
            override fun createFromParcel(parcel: Parcel): Klarpris {
                // The !! throws if the parcel holds a null string, which writeToParcel does not
                // write here because id is non-null.
                return Klarpris(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Klarpris?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {

        fun fromArticle(article: Article): ArticleId<*> {
            // Klarpris articles are keyed by serialNumber and all other articles by their numeric
            // id.
            return if (article.isKlarprisArticle) {
                Klarpris(article.serialNumber)
            } else Pribetro(article.id)
        }

    }

}
