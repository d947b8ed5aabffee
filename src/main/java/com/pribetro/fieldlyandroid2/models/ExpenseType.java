/*
 * Stores an expense type as a Realm row keyed by id; Gson maps the snake_case JSON keys onto the
 * camelCase fields through the SerializedName annotations.
 */
package com.pribetro.fieldlyandroid2.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ExpenseType extends RealmObject {

    @PrimaryKey
    public Integer id;

    public String title;

    @SerializedName("title_sort")
    public String titleSort;

    public String code;

    @SerializedName("smart_article")
    public Boolean smartArticle;

    @SerializedName("track_stock_amount")
    public Boolean trackStockAmount;

}
