/*
 * Declares the mobile REST endpoints as a Retrofit interface and builds their implementation in a
 * companion object. Callers must run init with both interceptors before calling instance(),
 * because both are lateinit and reading them earlier throws. Each instance() call builds a new
 * OkHttpClient and Retrofit. The client chains the authorization interceptor ahead of the
 * maintenance-mode one, and every relative path such as "dashboard" resolves against the versioned
 * base URL. Endpoints return Call objects whose bodies are decoded by the converter chain into the
 * response models.
 */
package com.pribetro.fieldlyandroid2.api

import com.pribetro.core.ServerUrls
import com.pribetro.core.api.interceptors.AuthorizationInterceptor
import com.pribetro.core.api.interceptors.MaintenanceModeInterceptor
import com.pribetro.fieldlyandroid2.api.articles.FavoritesArticlesResponse
import com.pribetro.fieldlyandroid2.api.client.NewClientRequest
import com.pribetro.fieldlyandroid2.api.dashboard.DashboardResponse
import com.pribetro.fieldlyandroid2.api.reports.ReportsEndlessResponse
import com.pribetro.fieldlyandroid2.api.workitem.WorkItemsDataResponse
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.endpoints.requests.FomConfirmRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.ResetPasswordRequest
import com.pribetro.fieldlyandroid2.helpers.NullOnEmptyConverterFactory
import com.pribetro.fieldlyandroid2.models.Client
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import timber.log.Timber
import java.util.concurrent.TimeUnit

interface PribetroApi {
    @GET("dashboard")
    fun getRequestedDashboardItems(@Query("supported_items") supportedFeatures: String): Call<DashboardResponse>

    /**
     * platform defaults to "android", so callers only need to pass the token.
     */
    @POST("device_tokens")
    fun registerDeviceToken(
        @Query("token") deviceToken: String,
        @Query("platform") platform: String = "android"): Call<ResponseBody>

    /**
     * encoded = true puts the device token and platform into the query string without
     * percent-encoding, so the values must already be URL-safe.
     */
    @GET("work_items")
    fun getWorkItems(
        @Query("device_token", encoded = true) deviceToken: String,
        @Query("platform", encoded = true) platform: String = "android"
    ): Call<WorkItemsDataResponse>

    @GET("work_items/{work_item_id}")
    fun getWorkItem(@Path("work_item_id") workItemId: Int): Call<WorkItem>

    @POST("clients")
    fun createPrivateClient(@Body body: NewClientRequest.Private): Call<Client>

    @PUT("clients/{client_id}")
    fun savePrivateClient(
        @Path("client_id") clientId: Int,
        @Body body: NewClientRequest.Private
    ): Call<Client>

    @POST("clients")
    fun createOrganisationClient(@Body body: NewClientRequest.Organisation): Call<Client>

    @PUT("clients/{client_id}")
    fun saveOrganisationClient(
        @Path("client_id") clientId: Int,
        @Body body: NewClientRequest.Organisation
    ): Call<Client>

    @POST("fom/confirm")
    fun fomConfirm(@Body requestBody: FomConfirmRequest): Call<ResponseBody>

    @POST("password")
    fun resetPassword(@Body requestBody: ResetPasswordRequest): Call<ResponseBody>

    /**
     * The three reports methods use the same path and differ only in which of user_id and
     * work_item_id they send. page and per_page drive the paging.
     */
    @GET("reports/endless_index")
    fun reportsEndlessUserContext(
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("direction") direction: String,
        @Query("group_by") groupBy: String,
        @Query("filter_by") filterBy: String,
        @Query("user_id") userId: Int
    ): Call<ReportsEndlessResponse>

    @GET("reports/endless_index")
    fun reportsOnlyMyEndlessWorkItemContext(
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("direction") direction: String,
        @Query("group_by") groupBy: String,
        @Query("filter_by") filterBy: String,
        @Query("work_item_id") workItemId: Int,
        @Query("user_id") userId: Int
    ): Call<ReportsEndlessResponse>

    @GET("reports/endless_index")
    fun reportsEndlessWorkItemContext(
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("direction") direction: String,
        @Query("group_by") groupBy: String,
        @Query("filter_by") filterBy: String,
        @Query("work_item_id") workItemId: Int
    ): Call<ReportsEndlessResponse>

    @GET("work_items/archived")
    fun getArchivedWorkItems(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("query") searchPhrase: String,
        @Query("direction") direction: String,
        @Query("sorting") sorting: String,
        @Query("type") type: String
    ): Call<WorkItemsDataResponse>

    @GET("articles/favorites")
    fun favoritesArticles(@Query("ids") ids: String): Call<FavoritesArticlesResponse>

    companion object {
        private lateinit var authorizationInterceptor: AuthorizationInterceptor
        private lateinit var maintenanceModeInterceptor: MaintenanceModeInterceptor

        // Times each call with System.nanoTime and logs the encoded path, the duration in
        // milliseconds and the body size. request(Long.MAX_VALUE) buffers the whole body in the
        // source so its size is known, and the buffered data stays readable for the caller. A
        // response without a body fails the !! assertion.
        private val loggingInterceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()

                val t1 = System.nanoTime()
                val response: Response = try {
                    chain.proceed(request)
                } catch (e: Exception) {
                    throw e
                }
                val t2 = System.nanoTime()

                Timber.tag("OkHttp").d("%s - %s ms - %s bytes",
                    request.url.encodedPath,
                    TimeUnit.NANOSECONDS.toMillis(t2 - t1),
                    response.body!!.source().apply { request(Long.MAX_VALUE) }.buffer.size)

                return response
            }
        }

        // serializeNulls makes Gson write null fields as explicit JSON nulls instead of leaving
        // them out of request bodies.
        private var gson = GsonBuilder()
            .serializeNulls()
            .create()

        // Must run before the first instance() call. A later call replaces the interceptors for
        // clients built after it.
        fun init(
            authorizationInterceptor: AuthorizationInterceptor,
            maintenanceModeInterceptor: MaintenanceModeInterceptor
        ) {
            this.authorizationInterceptor = authorizationInterceptor
            this.maintenanceModeInterceptor = maintenanceModeInterceptor
        }

        fun instance(): PribetroApi {
            val httpClient = OkHttpClient.Builder()
            // Application interceptors run in the order they are added. The authorization
            // interceptor therefore sees each request first, and its retry passes through the
            // maintenance-mode interceptor again.
            httpClient.addInterceptor(authorizationInterceptor)
            httpClient.addInterceptor(maintenanceModeInterceptor)

            // Retrofit consults converter factories in registration order, so
            // NullOnEmptyConverterFactory gets the first chance at each body before Gson. The
            // RxJava2 adapter lets methods return Rx types as well as plain Call.
            val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOnEmptyConverterFactory())
                .addConverterFactory(
                    GsonConverterFactory.create(gson)
                )
                .baseUrl(ServerUrls.apiHost + "api/mobile/v5/")
                .client(httpClient.build())
                .build()

            return retrofit.create(PribetroApi::class.java)
        }
    }
}
