/*
 * Wraps one checklist element's JSON object and derives its expand flag, index, settings, answer
 * history and validity from that object, with each subtype choosing its own validity rule. Every
 * getter re-reads the JSON on access. Assigning answersHistory writes a new array back into the
 * same object, so entries appended through newAnswerEntry become part of the element's JSON.
 * Questionnaire keeps answers for all of its questions in one history and tells them apart by
 * question index.
 */
package com.pribetro.checklists.db.entity

import com.pribetro.checklists.ui.details.adapter_items.ChecklistElementAdapterItem.QuestionnaireQuestion
import com.pribetro.core.extensions.getAsBooleanOrNull
import com.pribetro.core.extensions.getAsInt
import com.pribetro.core.extensions.getAsJsonObjectsListOrNull
import com.pribetro.core.extensions.toJsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat

sealed class ChecklistElement {

   abstract val json: JsonObject

   /**
    * A missing or null "expand" member counts as collapsed.
    */
   val expand: Boolean
      get() = json.getAsBooleanOrNull("expand") ?: false

   val index: Int
      get() = json.getAsInt(memberName = "index")

   val settings: ChecklistElementSettings
      get() = ChecklistElementSettings(json = json.getAsJsonObject("settings"))

   /**
    * Reading rebuilds the list from "answers_history" and yields an empty list when the member is
    * absent. Writing replaces the whole array.
    */
   var answersHistory: List<AnswerEntry>
      get() = json.getAsJsonObjectsListOrNull(memberName = "answers_history")?.map { AnswerEntry(json = it) } ?: emptyList()
      set(value) = json.add("answers_history", value.map { it.json }.toJsonArray())

   val isAnswered: Boolean
      get() = answersHistory.isNotEmpty()

   abstract val isValid: Boolean

   /**
    * The newest entry by createdAt, not the last one in list order. It is null when there is no
    * history.
    */
   val lastAnswer: AnswerEntry?
      get() = answersHistory.maxByOrNull { it.createdAt }

   /**
    * The new entry is appended by reassigning the full history, which stores it in the JSON before
    * it is returned.
    */
   fun newAnswerEntry(): AnswerEntry {
      val answerEntry = AnswerEntry()
      answersHistory = answersHistory.plus(answerEntry)

      return answerEntry
   }

   val lastAnswerIfLocal: AnswerEntry?
      get() = lastAnswer?.takeIf { it.local }

   /**
    * The newest answer is reused only if it is local. Otherwise a fresh entry is appended to the
    * history.
    */
   val lastAnswerIfLocalOrCreateNew: AnswerEntry
      get() = lastAnswerIfLocal ?: newAnswerEntry()

   data class Heading(override val json: JsonObject) : ChecklistElement() {
      override val isValid: Boolean get() = true
   }

   data class Paragraph(override val json: JsonObject) : ChecklistElement() {
      override val isValid: Boolean get() = true
   }

   data class UrlLink(override val json: JsonObject) : ChecklistElement() {
      override val isValid: Boolean get() = true
   }

   data class OpenQuestion(override val json: JsonObject) : ChecklistElement() {
      override val isValid: Boolean get() {
         if (settings.isMandatory) {
            // A missing answer, missing text or empty text all fail a mandatory question.
            if (lastAnswer?.answer?.text.isNullOrEmpty()) //Cannot be empty if is mandatory
               return false
         }

         return true
      }
   }

   data class MultiSelect(override val json: JsonObject) : ChecklistElement() {
      override val isValid: Boolean get() = true
   }

   data class PhotoGallery(override val json: JsonObject) : ChecklistElement() {
      override val isValid: Boolean get() = minimumPhotosCountHasBeenUploaded()

      fun canUploadMorePhotos(): Boolean {
         // Without a maximum, uploads are unlimited. With a maximum of 5, a fifth photo makes this
         // false.
         val maxImages = settings.maxImages ?: return true
         val photosCount = lastAnswer?.answer?.photos?.size ?: 0

         return photosCount < maxImages
      }

      private fun minimumPhotosCountHasBeenUploaded(): Boolean {
         // Without a minimum, the element is always valid. With a minimum of 2 and one photo, it
         // is invalid.
         val minImages = settings.minImages ?: return true
         val photosCount = lastAnswer?.answer?.photos?.size ?: 0

         return photosCount >= minImages
      }
   }

   data class DropdownSelect(override val json: JsonObject) : ChecklistElement() {
      override val isValid: Boolean get() {
         if (settings.isMandatory) {
            if (lastAnswer?.answer?.text.isNullOrEmpty()) //Cannot be empty if is mandatory
               return false
         }
         return true
      }
   }

   data class DatePicker(override val json: JsonObject) : ChecklistElement() {
      override val isValid: Boolean get() = true

      companion object {
         val answerDateFormat = SimpleDateFormat("yyyy-MM-dd")
      }
   }

   data class Signature(override val json: JsonObject) : ChecklistElement() {
      override val isValid: Boolean get() = areAllItemsSigned()

      fun areAllItemsSigned(): Boolean {
         // Signed only when every label in the settings has a valid latest signature.
         return countSignedItems() == settings.labels.size
      }

      fun countSignedItems(): Int {
         // Entries are grouped by label, and the last entry of each group in list order decides.
         // For example, with labels A and B, where A's last entry is valid and B's is not, the
         // count is 1, so the element is not fully signed.
         return answersHistory
            .groupBy { it.label }
            .values
            .count { answerEntries ->
               val lastSignatureAnswer = answerEntries.last()
               lastSignatureAnswer.answer.signature.isValid
            }
      }
   }

   data class Questionnaire(override val json: JsonObject) : ChecklistElement() {
      override val isValid: Boolean get() {
         // Every question must pass. The mandatory flag is an element-wide setting applied to each
         // question.
         for (questionnaireQuestion: QuestionnaireQuestion in settings.questionnaireQuestions) {
            val lastAnswer = this.getLastAnswer(questionnaireQuestion.index)

            val mandatory = settings.isMandatory
            val answer = lastAnswer?.answer?.text

            if (mandatory && answer.isNullOrEmpty())
               return false
            else {
               // A chosen option that allows actions requires a comment
               val choice = questionnaireQuestion.getChoices().find { it.value == answer }
               val actionsAreAllowed = choice?.allowActions

               if (actionsAreAllowed == true) {
                  if (lastAnswer?.comment.isNullOrEmpty())
                     return false
               }
            }
         }

         return true
      }

      fun getLastAnswer(questionIndex: Int) : AnswerEntry? {
         // Only entries tagged with this question index are considered, and the newest by
         // createdAt wins.
         return answersHistory
            .filter { it.question == questionIndex }
            .maxByOrNull { it.createdAt }
      }

      fun getLastAnswerIfLocalOrCreateNew(questionIndex: Int) : AnswerEntry {
         val lastAnswer = this.getLastAnswer(questionIndex)
         val onlineLastAnswer = lastAnswer?.takeIf { it.local }

         // If the question's newest entry is not local, a new entry is appended for that index and
         // prefilled with the previous text and comment, so edits start from the last answer.
         return onlineLastAnswer ?: newAnswerEntry().apply {
            question = questionIndex
            answer.text = lastAnswer?.answer?.text
            comment = lastAnswer?.comment
         }
      }
   }

}
