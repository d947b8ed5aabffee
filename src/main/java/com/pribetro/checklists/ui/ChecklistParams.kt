/*
 * Groups parcelable parameter types for opening one checklist or a list of checklists, built from
 * a user id, an optional work item and a checklist id that is validated when it is created.
 */
package com.pribetro.checklists.ui

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

interface ChecklistParams {

	@Parcelize
	data class Details(
		val currentUserId: Int,
		val checklistId: ChecklistId,
		val workItemInfo: WorkItemInfo? = null,
		val mandatoryType: MandatoryType = MandatoryType.NONE,
	) : Parcelable {
		/**
		 * True for both START and END.
		 */
		val isMandatory: Boolean
			get() = mandatoryType != MandatoryType.NONE
	}

	@Parcelize
	data class List(
		val currentUserId: Int,
		val workItemInfo: WorkItemInfo?,
	) : Parcelable {
		// Only the plain list (no work item) is scoped to the current user.
		val userId: Int
			get() = if (workItemInfo == null) currentUserId else 0
	}

	enum class ChecklistType {
		TEMPLATE, DRAFT, DONE
	}

	enum class MandatoryType {
		NONE, START, END
	}

	@Parcelize
	data class WorkItemInfo(
		val id: Int,
		val readOnly: Boolean,
	) : Parcelable

	@Parcelize
	data class ChecklistId(
		val localId: String? = null,
		val remoteId: Int? = null,
	) : Parcelable {
		init {
			// Throws IllegalArgumentException when both ids are null: ChecklistId() fails, while
			// ChecklistId(remoteId = 5) passes.
			require(localId != null || remoteId != null) { "At least one id (local or remote) should be set." }
		}
	}
}
