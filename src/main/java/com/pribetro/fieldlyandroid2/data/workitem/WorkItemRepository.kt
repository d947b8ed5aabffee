/*
 * Work item access that picks between a remote and a local data source. Apart from the list
 * refresh and the archived search, every read and write goes to the local store. When connected,
 * the refresh pulls from the server and stores the result locally before emitting it; offline it
 * reads the local store. Update and delete operations go through applyFomChanges, which changes
 * the local copy and then confirms the change to the server.
 */
package com.pribetro.fieldlyandroid2.data.workitem

import com.pribetro.fieldlyandroid2.api.workitem.WorkItemsDataResponse
import com.pribetro.fieldlyandroid2.data.workitem.datasource.WorkItemLocalDataSource
import com.pribetro.fieldlyandroid2.data.workitem.datasource.WorkItemRemoteDataSource
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.managers.NetManager
import com.pribetro.fieldlyandroid2.models.Setting

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import timber.log.Timber

/**
 * A Repository to access Work items from any data source. It comprises of the LocalDataSource and
 * RemoteDataSource. The Repository actually talks to the DataSource classes and does not work with
 * APIs and Database directly. That is encapsulated by Data classes.
 */

class WorkItemRepository constructor(private var netManager: NetManager) {

    private val remoteDataSource = WorkItemRemoteDataSource()
    private val localDataSource = WorkItemLocalDataSource()
    /**
     * Shared by all applyFomChanges calls. Each observer removes itself with delete once it
     * finishes, so completed subscriptions do not pile up.
     */
    private val compositeDisposable = CompositeDisposable()


    /**
     * Any result from isConnectedToInternet other than true takes the offline branch. Online, the
     * remote list is saved locally with clearData passed through, and toSingleDefault re-emits
     * that same list once the save completes, so a failed save fails the whole Single.
     */
    fun getWorkItems(clearData: Boolean): Single<ArrayList<WorkItem>> {
        return if(netManager.isConnectedToInternet() == true) {
            remoteDataSource.getWorkItems()
                    .flatMap { wis -> localDataSource.saveWorkItems(wis, clearData).toSingleDefault(wis) }
        } else {
            localDataSource.getWorkItems()
        }
    }

    /**
     * Synchronous read from the local store only; it never touches the network.
     */
    fun getWorkItem(workItemId: Int): WorkItem? {
        return localDataSource.getWorkItem(workItemId)
    }

    /**
     * Every filter defaults to null and is passed unchanged to the local source, which decides how
     * a null filter is handled.
     */
    fun getWorkItems(
        parentWorkItemId:Int? = null,
        withType:List<String>? = null,
         withStatus:List<Setting>? =null,
        sortBy: Setting? = null,
        sortOrder: Setting? = null): List<WorkItem>
    {
        return localDataSource.getWorkItems(parentWorkItemId, withType, withStatus, sortBy, sortOrder)
    }

    fun searchProjects(
            searchPhrase: String,
            searchOnFields: ArrayList<String>,
            clintId: Int? = null,
            sortBy: String? = null
            ): ArrayList<WorkItem>
    {
        // The type is fixed to "Project", so only project items are searched; clintId and sortBy
        // pass through as given.
        return localDataSource.searchWorkItems("Project", searchPhrase, searchOnFields, clintId, sortBy)
    }


    fun saveWorkItem(workItem: WorkItem) {
        return localDataSource.saveWorkItem(workItem)
    }

    fun saveWorkItems(workItems: ArrayList<WorkItem>, clearData: Boolean) {
        localDataSource.saveWorkItems(workItems, clearData)
    }

    /**
     * Applies one operation to instanceId and acknowledges it to the server with the timestamp.
     * For "update", the fresh item is fetched on the io scheduler and saved on the main thread,
     * and only then confirmed. For "delete", the local copy is removed synchronously before the
     * confirm request. Confirm results are only logged.
     */
    fun applyFomChanges(operation: String, instanceId: Int, timestamp: String) {
        when(operation)
        {
            Operation.UPDATE -> {
                compositeDisposable.add(
                        remoteDataSource.updateWorkItem(instanceId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(object : DisposableSingleObserver<WorkItem>() {
                                    override fun onSuccess(workItem: WorkItem) {
                                        compositeDisposable.delete(this)
                                        localDataSource.saveWorkItem(workItem)
                                        // The confirm is nested in onSuccess so it is sent only
                                        // after the local save. The entity name sent is
                                        // WorkItem::class.java.simpleName, which is "WorkItem".
                                        compositeDisposable.add(
                                                remoteDataSource.confirmFom(
                                                        operation, WorkItem::class.java.simpleName, instanceId, timestamp)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribeWith(object : DisposableSingleObserver<ResponseBody>() {

                                                            override fun onSuccess(t: ResponseBody) {
                                                                compositeDisposable.delete(this)
                                                                Timber.i("WI FOM confirmed - OK")
                                                            }

                                                            override fun onError(e: Throwable) {
                                                                compositeDisposable.delete(this)
                                                                Timber.i("WI FOM confirmed - FAILED")
                                                            }
                                                        })
                                        )
                                    }

                                    // A failed fetch is only logged: nothing is saved, confirmed
                                    // or retried.
                                    override fun onError(e: Throwable) {
                                        compositeDisposable.delete(this)
                                        Timber.e("Updating work item failed: " + e.localizedMessage)
                                    }
                                })
                )
            }

            Operation.DELETE -> {
                // The local delete runs before the confirm and does not depend on its outcome, so
                // a failed confirm still leaves the item removed locally.
                localDataSource.deleteWorkItem(instanceId)
                compositeDisposable.add(
                        remoteDataSource.confirmFom(
                                operation, WorkItem::class.java.simpleName, instanceId, timestamp)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(object : DisposableSingleObserver<ResponseBody>() {

                                    override fun onSuccess(t: ResponseBody) {
                                        compositeDisposable.delete(this)
                                        Timber.i("WI FOM confirmed - OK")
                                    }

                                    override fun onError(e: Throwable) {
                                        compositeDisposable.delete(this)
                                        Timber.i("WI FOM confirmed - FAILED")
                                    }
                                })
                )
            }

            else -> Timber.e("Unknown operation %s on instance %d", operation, instanceId)
        }
    }


    /**
     * Always remote, with no local caching. Page defaults to 1 with 25 items per page; because the
     * later parameters have no defaults, callers must use named arguments to skip page and
     * itemsOnPage.
     */
    fun searchArchivedWorkItems(
            searchPhrase: String,
            page: Int = 1,
            itemsOnPage: Int = 25,
            type: String,
            direction: String,
            sorting: String) : Single<WorkItemsDataResponse>
    {
        return remoteDataSource.searchArchivedWorkItems(searchPhrase, page, itemsOnPage, type, direction, sorting)
    }


    /**
     * String constants matched by applyFomChanges. Any other operation value reaches the else
     * branch and is only logged.
     */
    interface Operation
    {
        companion object {
            const val UPDATE = "update"
            const val DELETE = "delete"
        }
    }

}
