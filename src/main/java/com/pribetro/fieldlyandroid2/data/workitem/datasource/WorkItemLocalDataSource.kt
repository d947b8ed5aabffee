/*
 * Reads, filters, sorts and writes WorkItem records in the default Realm and returns detached
 * copies, either wrapped in RxJava types or as plain lists. The two private query helpers build a
 * RealmQuery from optional parent, type and status filters and apply a database sort. When the
 * sort setting's fieldName is "state", they re-sort in memory by stateOrder, then copy the results
 * out of Realm and close the instance. The public getWorkItems adds title or type comparators on
 * top of that result. Writes run inside realmTransaction and then post EventBus events, and
 * deletion also notifies the current details activity.
 */
package com.pribetro.fieldlyandroid2.data.workitem.datasource

import com.pribetro.core.extensions.reverseIf
import com.pribetro.fieldlyandroid2.PribetroApplication
import com.pribetro.fieldlyandroid2.controllers.ProjectDetailsActivity
import com.pribetro.fieldlyandroid2.controllers.WorkOrderDetailsActivity
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.events.ChangedWorkItemsEvent
import com.pribetro.fieldlyandroid2.events.WorkItemsUpdatedEvent
import com.pribetro.fieldlyandroid2.extensions.realmTransaction
import com.pribetro.fieldlyandroid2.models.Setting
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.queryFirst
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.realm.Case
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort
import org.greenrobot.eventbus.EventBus

class WorkItemLocalDataSource {

    fun getWorkItems(): Single<ArrayList<WorkItem>> {
        // queryAll runs when this method is called, not on subscription, so the Single only holds
        // a list that is already loaded.
        return Single.just(ArrayList(WorkItem().queryAll()))
    }

    // region Retrieve data from realm

    private fun getWorkItemsOfType(type: String, parentWorkItemId: Int? = null, withStatus: ArrayList<Setting>? = null, sortBy: Setting? = null, sortOrder: Setting? = null): ArrayList<WorkItem> {

        val realm = Realm.getDefaultInstance()
        var query = realm.where(WorkItem::class.java).equalTo("type", type)

        parentWorkItemId?.let{ query.equalTo("parentWorkItemId", it) }
        // Builds one grouped OR of state matches, so statuses with fieldValue "open" and "closed"
        // give (state == "open" OR state == "closed"). The public caller returns early on a null
        // or empty list before reaching this.
        withStatus?.let {
            query.beginGroup()
            it.forEachIndexed { index, setting ->
                query = if (index == 0) query.equalTo("state", setting.fieldValue)
                        else query.or().equalTo("state", setting.fieldValue)
            }
            query.endGroup()
        }
        sortBy?.let {
            sortOrder?.let {
                // The check ignores case, and any other value falls to DESCENDING. With no
                // sortOrder, Realm's default direction is used.
                if (sortOrder.fieldValue.toLowerCase() == "ascending".toLowerCase()) {
                    query.sort(sortBy.fieldValue, Sort.ASCENDING)
                }
                else {
                    query.sort(sortBy.fieldValue, Sort.DESCENDING)
                }
            } ?: query.sort(sortBy.fieldValue)
        }
        val filteredWorkItems = ArrayList(query.findAll())
        // This tests fieldName while the database sort above uses fieldValue. The in-memory sort
        // is stable, so items with equal stateOrder keep their database order. A null sortOrder
        // leaves the result ascending.
        if (sortBy != null && sortBy.fieldName == "state") {
            val sortOrderTxt = sortOrder?.fieldValue.let { it?.toLowerCase() }
            filteredWorkItems.sortWith(Comparator { a, b ->
                if (a.stateOrder == b.stateOrder) 0
                else if (a.stateOrder < b.stateOrder) -1
                else 1
            })

            if (sortOrderTxt == "descending".toLowerCase()) {
                filteredWorkItems.reverse()
            }
        }
        // copyFromRealm detaches the objects so they stay usable after realm.close(), which runs
        // only once the copy is built.
        return ArrayList(realm.copyFromRealm(filteredWorkItems)).also { realm.close() }
    }

    private fun getNotArchivedWorkItems(parentWorkItemId: Int? = null, withType: List<String>? = null, withStatus: List<Setting>? = null, sortBy: Setting? = null, sortOrder: Setting? = null): ArrayList<WorkItem> {

        val realm = Realm.getDefaultInstance()
        var query = realm.where(WorkItem::class.java)

        // Zero or negative ids mean no parent filter here, unlike getWorkItemsOfType, which
        // filters on any non-null id.
        parentWorkItemId?.takeIf { it > 0 }?.let {
            query.equalTo("parentWorkItemId", it)
        }

        // Unknown keys are dropped, so ["project", "task"] filters on ["Project"] only.
        withType?.let {
            // Map the requested type keys to the type names stored in realm
            val workItemTypes = it.mapNotNull { type ->
                when (type) {
                    "project" -> "Project"
                    "work_order" -> "Workorder"
                    else -> null
                }
            }
            query.`in`("type", workItemTypes.toTypedArray())
        }

        withStatus?.let {
            query.beginGroup()
            it.forEachIndexed { index, setting ->
                query = if (index == 0) query.equalTo("state", setting.fieldValue)
                else query.or().equalTo("state", setting.fieldValue)
            }
            query.endGroup()
        }
        sortBy?.let {
            var sort = Sort.ASCENDING
            val sortO = sortOrder?.fieldValue
            // The match ignores case, and a null sortOrder keeps ASCENDING.
            if ("descending".equals(sortO, true)) {
                sort = Sort.DESCENDING
            }
            val sortF = sortBy.fieldValue
            // Type is always sorted ascending. Title breaks ties in the requested direction.
            if ("type" == sortF) {
                query.sort(sortF, Sort.ASCENDING, "title", sort)
            }
            else {
                query.sort(sortF, sort)
            }
        }

        val filteredWorkItems = ArrayList(query.findAll())
        if (sortBy != null && sortBy.fieldName == "state") {
            val sortOrderTxt = sortOrder?.fieldValue.let { it?.toLowerCase() }
            filteredWorkItems.sortWith(Comparator { a, b ->
                if (a.stateOrder == b.stateOrder) 0
                else if (a.stateOrder < b.stateOrder) -1
                else 1
            })

            if (sortOrderTxt == "descending".toLowerCase()) {
                filteredWorkItems.reverse()
            }
        }

        return ArrayList(realm.copyFromRealm(filteredWorkItems)).also { realm.close() }
    }
    // endregion

    // region Observable methods

    fun getWorkItemsOfTypeObservable(type: String, parentWorkItemId: Int? = null, withStatus: ArrayList<Setting>? = null, sortBy: Setting? = null, sortOrder: Setting? = null): Observable<ArrayList<WorkItem>> {
        // A null or empty status list yields an empty result without opening Realm, because the
        // elvis binds before the equality check.
        if (withStatus?.size ?: 0 == 0) return Observable.just(ArrayList())
        return Observable.just(getWorkItemsOfType(type, parentWorkItemId, withStatus, sortBy, sortOrder))
    }

    // endregion

    fun getWorkItems(parentWorkItemId: Int? = null, withType: List<String>? = null, withStatus: List<Setting>? = null, sortBy: Setting? = null, sortOrder: Setting? = null) : List<WorkItem> {

        // A null withType means no type filter, but an empty one means nothing matches. Statuses
        // must be non-empty.
        if ((withType != null && withType.isEmpty()) || withStatus?.size ?: 0 == 0) return emptyList()

        val notArchivedWorkItems = getNotArchivedWorkItems(parentWorkItemId, withType, withStatus, sortBy, sortOrder)
        // Only the exact lowercase "descending" counts as descending here, while the helper's
        // check ignores case.
        val asc = sortOrder?.fieldValue != "descending"
        val defaultComparator = compareBy<WorkItem, String>(String.CASE_INSENSITIVE_ORDER) { it.title }

        when (sortBy?.fieldValue) {
            "title" -> {
                // This replaces the database order with a case-insensitive title order, adjusted
                // through reverseIf by !asc.
                return notArchivedWorkItems.sortedWith(defaultComparator reverseIf !asc)
            }
            "type" -> {
                // Only the type comparator goes through reverseIf, so the title tiebreaker stays
                // in case-insensitive ascending order either way.
                val sort1 = compareBy<WorkItem> { it.type } reverseIf !asc
                return notArchivedWorkItems.sortedWith(sort1.then(defaultComparator))
            }
            else -> return notArchivedWorkItems
        }
    }

    // region Other

    fun getWorkItem(workItemId: Int): WorkItem? = WorkItem().queryFirst { equalTo("id", workItemId) }

    /**
     * A null or zero clintId means no client filter. Each named field is matched with a
     * case-insensitive contains on searchPhrase, joined by OR. A null field list means any item of
     * the type matches.
     */
    fun searchWorkItems(workItemType: String, searchPhrase: String, searchOnFields: ArrayList<String>? = null, clintId: Int? = null, sortBy: String? = null): ArrayList<WorkItem> {
        val realm = Realm.getDefaultInstance()
        var query = realm.where(WorkItem::class.java).equalTo("type", workItemType)
        clintId?.let { if (clintId != 0) { query.equalTo("client.id", clintId)} }
        searchOnFields?.let {
            query.beginGroup()
            it.forEachIndexed { index, fieldName ->
                query = if (index == 0) query.contains(fieldName, searchPhrase, Case.INSENSITIVE)
                        else query.or().contains(fieldName, searchPhrase, Case.INSENSITIVE)
            }
            query.endGroup()
        }
        // Sorts ascending by the given field name. For "state" it is then re-sorted by stateOrder
        // ascending, with no descending option.
        sortBy?.let {query.sort(it)}

        val filteredWorkItems = ArrayList(query.findAll())
        if(sortBy != null && sortBy == "state") {
            filteredWorkItems.sortWith(Comparator { a, b ->
                if (a.stateOrder == b.stateOrder) 0
                else if (a.stateOrder < b.stateOrder) -1
                else 1
            })
        }
        return ArrayList(realm.copyFromRealm(filteredWorkItems)).also { realm.close() }
    }

    // endregion

    // region Save data to realm

    fun saveWorkItems(arrayList: ArrayList<WorkItem>, clearData: Boolean): Completable {

        // With clearData, every stored WorkItem is deleted before the new list is inserted, and
        // both steps run in the same realmTransaction block.
        realmTransaction {
            if (clearData) it.where(WorkItem::class.java).findAll().deleteAllFromRealm()
            it.insertOrUpdate(arrayList)
        }
        EventBus.getDefault().post(WorkItemsUpdatedEvent)
        // The save and the event happen when this method is called, so the returned Completable
        // only signals completion.
        return Single.just(arrayList).toCompletable()
    }

    fun saveWorkItem(workItem: WorkItem) {
        realmTransaction {
            it.insertOrUpdate(workItem)
        }
        // Posted as sticky, so a subscriber that registers later still receives the latest change.
        EventBus.getDefault().postSticky(ChangedWorkItemsEvent("update", workItem.id))
    }

    fun deleteWorkItem(workItemId: Int) {
        realmTransaction {
            // An unknown id finds nothing and deletes nothing, yet the delete event and activity
            // notification below still run.
            it.where(WorkItem::class.java).equalTo("id", workItemId).findFirst()?.deleteFromRealm()
        }
        EventBus.getDefault().post(ChangedWorkItemsEvent("delete", workItemId))

        // Only the two details activities are told that the deleted item is no longer valid; any
        // other activity is ignored.
        PribetroApplication.currentActivity?.let { activity ->
            when (activity) {
                is WorkOrderDetailsActivity -> activity.wiNotValidUserInfo(workItemId)
                is ProjectDetailsActivity -> activity.wiNotValidUserInfo(workItemId)
                else -> {
                }
            }
        }
    }

    // endregion

}
