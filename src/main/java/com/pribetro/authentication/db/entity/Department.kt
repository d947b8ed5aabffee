/*
 * Room table of departments read from JSON id and title; its foreign key ties memberId to
 * PribetroUser's account_id column, so deleting that user cascades to its departments.
 */
package com.pribetro.authentication.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(foreignKeys = [ForeignKey(
    entity = PribetroUser::class,
    parentColumns = ["account_id"],
    childColumns = ["memberId"],
    onDelete = ForeignKey.CASCADE
)])
data class Department(
    @PrimaryKey
    @SerializedName(value = "id")
    val id: Long,
    @SerializedName(value = "title")
    val title: String,
    val memberId: Long
)
