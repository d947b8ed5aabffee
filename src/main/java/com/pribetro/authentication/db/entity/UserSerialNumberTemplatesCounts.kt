/*
 * Room row of five integer counts keyed by id, one each for project, work order, quote, client and
 * invoice, parsed by Gson from the matching JSON keys.
 */
package com.pribetro.authentication.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(foreignKeys = [
    ForeignKey(
        entity = PribetroUser::class,
        parentColumns = ["account_id"],
        childColumns = ["user_id"],
        onDelete = ForeignKey.CASCADE
    )]
)
data class UserSerialNumberTemplatesCounts(
    @PrimaryKey
    @SerializedName(
        value = "id"
    )
    val id: Long,
    @SerializedName(value = "project")
    val project: Int,
    @SerializedName(value = "workorder")
    val workOrder: Int,
    @SerializedName(value = "quote")
    val quote: Int,
    @SerializedName(value = "client")
    val client: Int,
    @SerializedName(value = "invoice")
    val invoice: Int
)
