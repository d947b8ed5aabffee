/*
 * Wraps calls to the PribetroApi Retrofit client in RxJava Single or Completable values, so
 * callers get each result through a subscriber. One manager is created lazily and shared through
 * this object. Each method runs its call synchronously with execute() inside create, so the
 * request is made only on subscription and on whatever scheduler the caller picks. A successful
 * response with a body goes to onSuccess and a failed one goes to onError with the HTTP message,
 * but some methods treat unsuccessful responses or missing bodies differently.
 */
package com.pribetro.fieldlyandroid2.api

import com.bugsnag.android.Bugsnag
import com.pribetro.fieldlyandroid2.api.articles.FavoritesArticlesResponse
import com.pribetro.fieldlyandroid2.api.dashboard.DashboardResponse
import com.pribetro.fieldlyandroid2.api.workitem.WorkItemsDataResponse
import com.pribetro.fieldlyandroid2.data.dashboard.model.Dashboard
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.endpoints.requests.FomConfirmRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.ResetPasswordRequest
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import timber.log.Timber

object PribetroApiProvider {
    /**
     * lazy uses synchronized initialization by default, so the manager is built once, on first
     * access, even when several threads reach it together.
     */
    val singleton: PribetroApiManager by lazy {
        PribetroApiManager()
    }

    /**
     * Holds no state; every subscription asks PribetroApi.instance() for a new call, so
     * resubscribing repeats the request.
     */
    class PribetroApiManager {

        fun getWorkItems(): Single<ArrayList<WorkItem>> {
            // The Firebase token is forced non-null here, before the try; if it is null, the
            // thrown exception leaves the lambda and Single.create routes it to onError without a
            // Bugsnag report.
            return Single.create { singleSubscriber ->
                val request = PribetroApi.instance().getWorkItems(FirebaseInstanceId.getInstance().token!!)

                // Only this method catches exceptions and reports them to Bugsnag; the others let
                // thrown exceptions go to onError through Single.create.
                try {
                    val response = request.execute()
                    if (response.isSuccessful) {
                        var workItems: WorkItemsDataResponse? = response.body()

                        // A successful response whose body or list is null becomes an error, while
                        // an empty list passes through as success.
                        if (workItems?.workItems != null) {
                            singleSubscriber.onSuccess(workItems.workItems!!)
                        } else {
                            singleSubscriber.onError(Throwable("Empty response body"))
                        }
                    } else {
                        // An unsuccessful response is reported as an empty list, not as an error
                        singleSubscriber.onSuccess(ArrayList<WorkItem>())
                    }
                } catch (e: Exception) {
                    Bugsnag.notify(e)
                    // Only the message is kept, so subscribers see a plain Throwable, not the
                    // original exception type or stack.
                    singleSubscriber.onError(Throwable(e.localizedMessage))
                }
            }
        }

        fun getWorkItem(workItemId: Int): Single<WorkItem> {

            // No try block here: an IOException from execute() leaves the lambda and Single.create
            // delivers it to onError.
            return Single.create { singleSubscriber ->
                PribetroApi.instance().getWorkItem(workItemId).execute().let { response ->
                    if (response.isSuccessful) {
                        var workItem: WorkItem? = response.body()
                        workItem?.let {
                            singleSubscriber.onSuccess(workItem)
                        } ?: singleSubscriber.onError(Throwable("Empty response body"))
                    } else {
                        // response.message() is the HTTP reason phrase, which may be blank, not a
                        // body-supplied error.
                        singleSubscriber.onError(Throwable(response.message()))
                    }
                }
            }
        }

        /**
         * Emits no value; the HTTP status alone decides between completion and error.
         */
        fun registerDeviceToken(token: String): Completable {

            return Completable.create { completableSubscriber ->
                PribetroApi.instance().registerDeviceToken(token).execute().let { response ->
                    if (response.isSuccessful) {
                        completableSubscriber.onComplete()
                    } else {
                        completableSubscriber.onError(Throwable(response.message()))
                    }
                }
            }
        }

        fun getDashboardItems(supportedFeatures: String): Single<ArrayList<Dashboard>> {

            return Single.create { singleSubscriber ->
                PribetroApi.instance().getRequestedDashboardItems(supportedFeatures).execute().let { response ->
                    if (response.isSuccessful) {
                        val dashboardResponse: DashboardResponse? = response.body()
                        // Both the body and its dashboardItems list must be non-null; either
                        // missing gives the empty-body error.
                        dashboardResponse?.dashboardItems?.let {
                            singleSubscriber.onSuccess(it)
                        } ?: singleSubscriber.onError(Throwable("Empty response body"))
                    } else {
                        singleSubscriber.onError(Throwable(response.message()))
                    }
                }
            }
        }

        /**
         * The parameters are passed to getArchivedWorkItems in a different order (page,
         * itemsOnPage, searchPhrase, direction, sorting, type), so the positions must be kept in
         * step with that API.
         */
        fun searchArchivedWorkItems(searchPhrase: String, page: Int, itemsOnPage: Int, type: String, direction: String, sorting: String): Single<WorkItemsDataResponse> {

            return Single.create { singleSubscriber ->
                PribetroApi.instance().getArchivedWorkItems(page, itemsOnPage, searchPhrase, direction, sorting, type).execute().let { response ->
                    if (response.isSuccessful) {
                        response.body()?.let {
                            singleSubscriber.onSuccess(it)
                        } ?: singleSubscriber.onError(Exception("Empty response body"))
                    } else {
                        singleSubscriber.onError(Exception(response.message()))
                    }
                }
            }
        }

        /**
         * Unlike getWorkItems, the Firebase token is passed as is and may be null in the request.
         */
        fun fomConfirmation(operation: String, model: String, instanceId: Int, timestamp: String): Single<ResponseBody> {

            return Single.create { singleSubscriber ->

                val fomConfirmRequest = FomConfirmRequest(
                        FirebaseInstanceId.getInstance().token,
                        model,
                        operation,
                        timestamp,
                        instanceId)

                PribetroApi.instance().fomConfirm(fomConfirmRequest).execute().let { response ->
                    if (response.isSuccessful) {
                        Timber.i("fomConfirmation - completed - $operation $timestamp")
                        // A successful response with no body makes this throw, and Single.create
                        // turns that into an error.
                        singleSubscriber.onSuccess(response.body()!!)
                    } else {
                        Timber.i("fomConfirmation - failed - $operation $timestamp")
                        singleSubscriber.onError(Throwable(response.message()))
                    }
                }
            }
        }

        fun resetPassword(email: String): Single<ResponseBody> {
            // The request is built when resetPassword is called, outside create, so every
            // subscription to the returned Single sends that same object.
            val resetPasswordRequest = ResetPasswordRequest(email)

            return Single.create { singleSubscriber ->

                PribetroApi.instance().resetPassword(resetPasswordRequest).execute().let { response ->
                    if (response.isSuccessful) {
                        Timber.i("Password reset - completed")
                        // A successful response with no body still counts as success: an empty
                        // ResponseBody with no media type is emitted instead.
                        response.body()?.let {
                            singleSubscriber.onSuccess(it)
                        } ?: singleSubscriber.onSuccess(ResponseBody.create(null, ""))
                    } else {
                        Timber.e("Password reset - failed")
                        singleSubscriber.onError(Throwable(response.message()))
                    }
                }
            }
        }

        /**
         * The ids go to the API as one string, and the same string is logged on success.
         */
        fun getFavoritesArticles(ids: String): Single<FavoritesArticlesResponse> {

            return Single.create { singleSubscriber ->

                PribetroApi.instance().favoritesArticles(ids).execute().let { response ->
                    if (response.isSuccessful) {
                        Timber.i("Getting favoriteArticles - OK ($ids)")
                        response.body()?.let {
                            singleSubscriber.onSuccess(it)
                        } ?: singleSubscriber.onError(Throwable("Empty response body"))
                    } else {
                        Timber.e("Getting favoritesArticles - FAILED")
                        singleSubscriber.onError(Throwable(response.message()))
                    }
                }
            }
        }

    }
}
