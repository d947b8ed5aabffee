/*
 * Shows one section of people assigned to an entity as a RecyclerView list with a header row, and
 * opens a person's details on tap. Params travel in the fragment arguments and are read lazily.
 * reloadPeople asks the section view model for assignments, and the observer set up in
 * onViewCreated turns each successful result into Person items combined with a Header.
 * onViewCreated only observes, so nothing is listed until reloadPeople is called. When the details
 * screen returns OK, the activity-shared PeopleViewModel is refreshed.
 */
package com.pribetro.fieldlyandroid2.fragments.people

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.extensions.startingWith
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.PersonDetailsActivity
import com.pribetro.fieldlyandroid2.controllers.people.PeopleViewModel
import com.pribetro.fieldlyandroid2.models.Assignment

import kotlin.LazyThreadSafetyMode

import kotlinx.android.parcel.Parcelize

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder
import pl.lanlera.android.simplerecyclerviewadapter.adapter

private const val ARG_PARAMS = "params"

class PeopleSectionFragment : Fragment(R.layout.fragment_people_section) {

    /**
     * Parcelable so it can be stored in the arguments Bundle and restored when the fragment is
     * recreated.
     */
    @Parcelize
    data class Params(
        val peopleType: String,
        val peopleableType: String,
        val peopleableId: Int,
        val readOnly: Boolean,
    ) : Parcelable

    /**
     * The private constructor keeps the nested Person and Header as the only subclasses; Person
     * ids are assignment ids, while a Header uses its label as its id.
     */
    sealed class Item<ID> private constructor() : SimpleAdapterItem<ID> {

        abstract override val id: ID
        abstract override val layoutResId: Int

        data class Person(
            override val id: Int,
            val type: String,
            val title: String,
            val companyTitle: String?,
            val role: String,
            val associationType: String,
            val hasCompletedWork: Boolean,
        ) : Item<Int>() {

            companion object {

                /**
                 * Copies the assignment fields one to one, with completedWork becoming
                 * hasCompletedWork.
                 */
                fun fromAssignment(assignment: Assignment) : Person {

                    return Person(
                        id = assignment.id,
                        type = assignment.type,
                        title = assignment.title,
                        companyTitle = assignment.companyTitle,
                        role = assignment.role,
                        associationType = assignment.associationType,
                        hasCompletedWork = assignment.completedWork,
                    )
                }
            }

            override val layoutResId: Int get() { return R.layout.item_people }

            /**
             * False for both null and "", so an empty company title never produces empty brackets.
             */
            val hasCompanyTitle: Boolean get() { return companyTitle.isNullOrEmpty().not() }
            /**
             * Both external kinds are grouped together, which drives the name format and the icon
             * choice in the adapter.
             */
            fun isExternal() : Boolean { return type == "external_contact" || type == "external_user" }
            fun isIndividual() : Boolean { return associationType == "individual" }
        }

        data class Header(
            val label: String,
        ) : Item<String>() {

            override val id: String get() { return label }
            override val layoutResId: Int get() { return R.layout.item_header }

        }

    } // sealed class Item

    companion object {

        fun newInstance(params: Params) : PeopleSectionFragment {

            return PeopleSectionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAMS, params)
                }
            }
        }

    }

    /** Dependencies ***************************************************************************** */

    private val peopleViewModel: PeopleViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<PeopleViewModel>() }
    /**
     * Scoped to this fragment, unlike peopleViewModel, which Koin shares with the host activity;
     * both are unsynchronized lazies and are first touched on the main thread.
     */
    private val peopleSectionViewModel: PeopleSectionViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<PeopleSectionViewModel>() }

    /** Properties ******************************************************************************* */

    ////////////////////////////// PRIVATE PROPERTIES //////////////////////////////

    private val adapter: SimpleAdapter = adapter { viewType, view ->

        return@adapter when (viewType) {

            // The view types matched here are the layout ids that the Item subclasses return from
            // layoutResId, so each subclass maps to one branch and any other id throws.
            R.layout.item_people -> {

                ViewHolder(view) { view, item ->

                    val personItem = item as? Item.Person ?: throw IllegalStateException()

                    // An external person with title "Site lead" and company "North Works" shows
                    // "Site lead (North Works)"; internal people, or external ones without a
                    // company, show the title alone.
                    view.containerView.findViewById<TextView>(R.id.personNameTextView).text = when {
                        personItem.isExternal() && personItem.hasCompanyTitle ->
                            "${personItem.title} (${personItem.companyTitle})"
                        else -> personItem.title
                    }
                    view.containerView.findViewById<TextView>(R.id.personDescriptionTextView).text = personItem.role
                    view.containerView.findViewById<TextView>(R.id.hasCompletedTextView).toggleVisibility(personItem.hasCompletedWork)
                    // External is checked first, so an external individual gets the external icon
                    // rather than the person icon.
                    view.containerView.findViewById<TextView>(R.id.personTypeTextView).text = when {
                        personItem.isExternal() -> getString(R.string.icon_external_user)
                        personItem.isIndividual() -> getString(R.string.icon_person)
                        else -> getString(R.string.icon_people)
                    }

                    // Set on every bind, replacing the previous listener, so a recycled row opens
                    // the item it currently shows.
                    view.itemView.setOnClickListener { onPersonItemClicked(personItem) }
                }
            }

            R.layout.item_header -> {

                ViewHolder(view) { view, item ->

                    val headerItem = item as? Item.Header ?: throw IllegalStateException()

                    // The title is recomputed from params.peopleType, the same way the observer
                    // builds the header label.
                    view.containerView.findViewById<TextView>(R.id.titleTextView).text =
                        Assignment.getHeaderTitle(requireContext(), params.peopleType )

                    view.containerView.findViewById<TextView>(R.id.iconTextView).hide()
                }
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * Throws if the fragment was created without newInstance, since only newInstance puts Params
     * into the arguments.
     */
    internal val params: Params by lazy { arguments?.getParcelable<Params>(ARG_PARAMS) ?: throw IllegalArgumentException() }

    /** Functions ******************************************************************************** */

    ////////////////////////////// OVERRIDE FUNCTIONS //////////////////////////////

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /** Configure recycler view. */
        view.findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        /** View model observers */
        peopleSectionViewModel.assignments.observeNotNull(viewLifecycleOwner) { state ->
            if (state is ViewState.Success) {
                val headerTitle = Assignment.getHeaderTitle(requireContext(), params.peopleType)
                // Each successful state rebuilds the whole list; SimpleAdapter receives it through
                // submitList.
                adapter.submitList(
                    state.data
                        .map { assignment -> Item.Person.fromAssignment(assignment) }
                        .startingWith(Item.Header(headerTitle))
                )
            }
            // Falls back to the generic error string when the throwable has no message; states
            // other than Success and Failure are ignored.
            if (state is ViewState.Failure) { requireActivity().showErrorSnackbar(state.throwable.message ?: getString(R.string.error_general)) }
        }
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so clearing it lets the old
        // RecyclerView be released; view is null-checked because it may already be gone.
        view?.findViewById<RecyclerView>(R.id.recycler)?.adapter = null
        super.onDestroyView()
    }

    ////////////////////////////// INTERNAL FUNCTIONS //////////////////////////////

    /**
     * Starts the [PersonDetailsActivity] for the given [personItem] and reloads the people data
     * when it finishes with an OK result.
     *
     * @param personItem the clicked person
     */
    internal fun onPersonItemClicked(personItem: Item.Person) {
        val intent = Intent(requireContext(), PersonDetailsActivity::class.java).apply {
            putExtra("com.pribetro.dev.personId", personItem.id)
            putExtra("com.pribetro.dev.personType", personItem.type)
            putExtra("com.pribetro.dev.personParentType", params.peopleableType)
            putExtra("com.pribetro.dev.personParentId", params.peopleableId)
            putExtra("com.pribetro.dev.readOnly", params.readOnly)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        // The result arrives in this callback instead of onActivityResult; takeIfIsOk is non-null
        // only for an OK result, so a cancelled screen triggers no reload.
        startActivityForResult(intent) { result ->
            if (result.takeIfIsOk() != null) {
                // Refreshes the shared PeopleViewModel rather than this section's own view model.
                peopleViewModel.fetchData(params.peopleableId)
            }
        }
    }

    ////////////////////////////// PUBLIC FUNCTIONS //////////////////////////////

    fun reloadPeople() {

        // PeopleSectionViewModel loads internal people when peopleType is "internal_user" and
        // external people for any other value.
        peopleSectionViewModel.loadAssignments(
            params.peopleType,
            params.peopleableType,
            params.peopleableId,
        )
    }

}
