/*
 * Builds the rows for a checklist's detail screen as a lazy sequence. yieldChecklistItems runs
 * with the activity as receiver, so params and getString resolve against it. It yields a title
 * row, then description and tags rows when the checklist's flags allow, then one row per content
 * element. toChecklistItems runs that sequence and keeps only SimpleAdapterItem instances, so
 * anything else that is yielded is dropped from the list.
 */
package com.pribetro.checklists.ui.details

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement
import com.pribetro.checklists.ui.ChecklistParams.MandatoryType
import com.pribetro.checklists.ui.details.adapter_items.DatePickerAdapterItem
import com.pribetro.checklists.ui.details.adapter_items.DescriptionElement
import com.pribetro.checklists.ui.details.adapter_items.DropdownAdapterItem
import com.pribetro.checklists.ui.details.adapter_items.HeadingAdapterItem
import com.pribetro.checklists.ui.details.adapter_items.MultiSelectAdapterItem
import com.pribetro.checklists.ui.details.adapter_items.OpenQuestionAdapterItem
import com.pribetro.checklists.ui.details.adapter_items.ParagraphAdapterItem
import com.pribetro.checklists.ui.details.adapter_items.PhotoGalleryAdapterItem
import com.pribetro.checklists.ui.details.adapter_items.QuestionnaireAdapterItem
import com.pribetro.checklists.ui.details.adapter_items.SignatureAdapterItem
import com.pribetro.checklists.ui.details.adapter_items.TagsElement
import com.pribetro.checklists.ui.details.adapter_items.TitleElement
import com.pribetro.checklists.ui.details.adapter_items.UrlAdapterItem
import kotlin.sequences.SequenceScope
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

// Yields the title, optional description and tags, then one adapter item per supported element
internal suspend fun SequenceScope<Any>.yieldChecklistItems(
    checklist: Checklist,
    activity: ChecklistActivity
) = activity.run {
    // The title row depends on params.mandatoryType. START and END format checklist.title into
    // their own string resources, while NONE shows the title unchanged. When the when gives null,
    // no title row is yielded.
    when (params.mandatoryType) {
        MandatoryType.START -> TitleElement(
            title = getString(R.string.checklist_mandatory_title_start, checklist.title)
        )

        MandatoryType.END -> TitleElement(
            title = getString(R.string.checklist_mandatory_title_end, checklist.title)
        )

        MandatoryType.NONE -> TitleElement(title = checklist.title)
        else -> null
    }?.let { yield(it) }

    // The description row appears only when showDescription is set, and it always comes after the
    // title.
    if (checklist.showDescription) {
        yield(DescriptionElement(checklist))
    }

    // The tags row follows the description, gated by allowTags.
    if (checklist.allowTags) {
        yield(TagsElement(checklist))
    }

    // Rows follow the stored order of content.elements. Each supported element kind maps to its
    // own adapter item, built from the checklist and that element. Any other kind hits else, gives
    // null and adds no row.
    checklist.content.elements.forEach { element ->
        when (element) {
            is ChecklistElement.DatePicker ->
                DatePickerAdapterItem(checklist, element)
            is ChecklistElement.DropdownSelect ->
                DropdownAdapterItem(checklist, element)
            is ChecklistElement.Heading ->
                HeadingAdapterItem(checklist, element)
            is ChecklistElement.MultiSelect ->
                MultiSelectAdapterItem(checklist, element)
            is ChecklistElement.OpenQuestion ->
                OpenQuestionAdapterItem(checklist, element)
            is ChecklistElement.Paragraph ->
                ParagraphAdapterItem(checklist, element)
            is ChecklistElement.PhotoGallery ->
                PhotoGalleryAdapterItem(checklist, element)
            is ChecklistElement.Questionnaire ->
                QuestionnaireAdapterItem(checklist, element)
            is ChecklistElement.Signature ->
                SignatureAdapterItem(checklist, element)
            is ChecklistElement.UrlLink ->
                UrlAdapterItem(checklist, element)
            else -> null
        }?.let { yield(it) }
    }
}

// The adapter items for the checklist, in the order yieldChecklistItems gives them
internal fun Checklist.toChecklistItems(activity: ChecklistActivity): List<SimpleAdapterItem<*>> =
    sequence { yieldChecklistItems(this@toChecklistItems, activity) }.filterIsInstance<SimpleAdapterItem<*>>().toList()
