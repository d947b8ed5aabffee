/*
 * Shows documents and folders in a list through BaseAppAdapter, sorting a copy of the input once
 * at construction. An entry counts as a file only when its attachmentType is exactly "file". Every
 * other entry is treated as a folder, sorted ahead of the files and shown with a folder icon.
 */
package com.pribetro.fieldlyandroid2.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.models.Document

class DocumentsAdapter(documents: List<Document>) : BaseAppAdapter<Document>() {

    // Folders first, then files; each group ordered by title, ignoring case
    private val list = documents.sortedWith(compareBy({ it.isFile() }, { it.title.toLowerCase() }))

    override fun getList() = list

    private fun Document.isFile() = (attachmentType == "file")

    override fun createViewHolder(view: View): BaseAppAdapter.ViewHolder<Document> = ViewHolder(view)

    override fun getItemId(item: Document) = item.id.toLong()

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.item_documents, parent, false)
    }

    /**
     * Counts file entries only: two folders and three files give 3, while getCount gives 5.
     */
    fun getDocumentsCountWithoutFolders() = list.count { it.isFile() }

    inner class ViewHolder(view: View) : BaseAppAdapter.ViewHolder<Document>(view) {

        private val folderIconView: TextView = view.findViewById(R.id.folderIconTextView)
        private val nameView: TextView = view.findViewById(R.id.nameLabelTextView)

        override fun bind(item: Document) {

            nameView.text = item.title
            folderIconView.toggleVisibility(!item.isFile())
        }
    }
}
