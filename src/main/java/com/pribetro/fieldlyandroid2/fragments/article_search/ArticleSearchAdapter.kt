/*
 * Builds the recycler adapter for the article search list, binding each ArticleSearchAdapterItem
 * to an item_article_search row. Binding fills label and description, shows either the Klarpris
 * logo or the favourite star, and styles the star from the favourite state and whether favourites
 * can take more articles. Star and row clicks go back to the fragment through the two callbacks,
 * while a full favourites list only opens a dialog on the fragment.
 */
package com.pribetro.fieldlyandroid2.fragments.article_search

import android.content.Context
import android.view.View
import com.pribetro.core.FontsCache
import com.pribetro.core.extensions.getColorCompat
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.fieldlyandroid2.R
import kotlinx.android.synthetic.main.item_article_search.view.*
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder
import pl.lanlera.android.simplerecyclerviewadapter.adapter

/**
 * Declared on ArticleSearchFragment so the favourites-full dialog can use the fragment as its
 * host; onFavoriteToggle receives the article id, onArticleSelected the whole row item.
 */
fun ArticleSearchFragment.articleSearchAdapter(context: Context, onFavoriteToggle: (Int?) -> Unit, onArticleSelected: (ArticleSearchAdapterItem) -> Unit): SimpleAdapter =
    adapter { _, view ->
        ViewHolder(view, onBind = { holder, i ->
            val itm = (i as? ArticleSearchAdapterItem) ?: throw IllegalStateException()

            with(holder.itemView) {
                with(this.label) {
                    text = itm.label
                }
                with(this.description) {
                    text = itm.description
                    toggleVisibility(!itm.description.isNullOrEmpty())
                }
                with(this.klarprisLogo) {
                    toggleVisibility(itm.isKlarprisArticle)
                }
                with(this.favoriteIcon) {
                    toggleVisibility(!itm.isKlarprisArticle)
                }
                // Reads the visibility set by the two calls just above, so it must stay after
                // them.
                with(this.iconWrapper) {
                    toggleVisibility(
                        holder.itemView.klarprisLogo.visibility == View.VISIBLE || holder.itemView.favoriteIcon.visibility == View.VISIBLE
                    )
                }

                // Every branch sets both typeface and colour, because recycled views would
                // otherwise keep the previous row's star style. Favourite uses the solid star in
                // the favourite colour, a full list uses the solid star in the placeholder colour,
                // and otherwise the light star is used.
                if (itm.isFavorite) {
                    this.favoriteIcon.typeface = FontsCache.get(context, FontsCache.Font.FONT_AWESOME_SOLID)
                    this.favoriteIcon.setTextColor(context.getColorCompat(R.color.pribetro_favorite_star))
                }
                else {
                    if(!itm.isFavoritesEnabled) {
                        this.favoriteIcon.typeface = FontsCache.get(context, FontsCache.Font.FONT_AWESOME_SOLID)
                        this.favoriteIcon.setTextColor(context.getColorCompat(R.color.pribetro_search_placeholder_font_color))
                    }
                    else {
                        this.favoriteIcon.typeface = FontsCache.get(context, FontsCache.Font.FONT_AWESOME_LIGHT)
                        this.favoriteIcon.setTextColor(context.getColorCompat(R.color.pribetro_icon_icon_font_color))
                    }
                }
                // Clicks do nothing for rows without an articleId.
                this.favoriteIcon.setOnClickListener {
                    itm.articleId?.let { articleId ->
                        if(itm.isFavoritesEnabled || itm.isFavorite) {
                            onFavoriteToggle(itm.articleId)
                        }
                        else {
                            // Favorites can't take more articles, so only inform the user
                            this@articleSearchAdapter.showMaterialDialog {
                                message(R.string.dialog_article_favorites_full_message)
                                // The dialog can only be closed through the OK button.
                                cancelable(false)

                                positiveButton(R.string.dialog_ok, click = {
                                    dismiss()
                                })
                            }
                        }
                    }
                }

                setOnClickListener {
                    onArticleSelected(itm)
                }
            }
        })
    }
