/*
 * Declares the Retrofit interface for the mobile API and builds the client behind it. `instance()`
 * creates an OkHttpClient with two interceptors. The first adds auth and device headers using the
 * stored user read from Realm. The second is the maintenance-mode interceptor. That client is
 * joined to a Retrofit that turns bodies into JSON through a shared Gson and adapts calls for
 * RxJava2. Each endpoint path is relative to the versioned base URL. Many paths take a
 * `{context_type}` segment, which callers fill from the `ContextType` constants with the matching
 * numeric id.
 */
package com.pribetro.fieldlyandroid2.endpoints

import com.pribetro.core.ServerUrls
import com.pribetro.core.api.interceptors.MaintenanceModeInterceptor
import com.pribetro.fieldlyandroid2.PribetroApplication
import com.pribetro.fieldlyandroid2.api.EnumConverterFactory
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.endpoints.deserializers.pribetro.ResponseIdDeserializer
import com.pribetro.fieldlyandroid2.endpoints.requests.AddPersonRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.ApproveReportsRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.ArticleReportRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.CoWorkersArticleReportRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.CoWorkersExpenseReportRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.CoWorkersTimeReportRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.ExpenseReportRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.FieldReportRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.FomConfirmAllRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.MultiArticleReportRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.MultipleTravelReportRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.NewCommentRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.ProfileUpdateRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.RemovePersonRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.ReportTimeTypeRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.ReportTravelTypeRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.SendDocumentViaEmailRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.SignProjectRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.SignWorkOrderRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.UploadDocumentRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WeeklyReportTimeTypeRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkItemChangeStateAndSubstatusRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkItemChangeStateRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkItemRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateAndSubstatusRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateRequest
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseArticles
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseAssignments
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseClients
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseColleagues
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseComments
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseDocuments
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseEmergencyList
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseFetchLedger
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseFomChanges
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseId
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseLocations
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseMyLedgers
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseReportTimeTypes
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseReportTravelTypes
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseReports
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseSearchColleagues
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseSearchPerson
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseSerialNumberTemplates
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseSetLedgerState
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseSmartArticleLines
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseSubStatuses
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseUserCounters
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseUserRoles
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseWorkItemCounters
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseWorkItems
import com.pribetro.fieldlyandroid2.helpers.NullOnEmptyConverterFactory
import com.pribetro.fieldlyandroid2.models.Assignment
import com.pribetro.fieldlyandroid2.models.Comment
import com.pribetro.fieldlyandroid2.models.Ledger
import com.pribetro.fieldlyandroid2.models.SerialNumberTemplate
import com.pribetro.fieldlyandroid2.models.User
import com.google.gson.GsonBuilder

import io.realm.Realm

import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import timber.log.Timber

interface PribetroApiService {
    /**
     * The constants are plain strings put into the `{context_type}` path segments below. For
     * example, `getComments(ContextType.WORK_ITEM, 42)` requests `work_items/42/comments` under
     * the base URL.
     */
    interface ContextType {
        companion object {
            const val WORK_ITEM = "work_items"
            const val PROJECTS = "projects"
            const val WORK_ORDERS = "workorders"
            const val USERS = "users"
            const val LEDGERS = "ledgers"
        }
    }

    companion object {
        private val loggingInterceptor: Interceptor = Interceptor { chain ->
            val request = chain.request()

            val t1 = System.nanoTime()
            val response = chain.proceed(request)
            val t2 = System.nanoTime()

            val responseTime = TimeUnit.NANOSECONDS.toMillis(t2 - t1)
            val bodySize = response.body!!.source().run {
                request(Long.MAX_VALUE) // Buffer the entire body.
                buffer.size
            }

            Timber.tag("OkHttp").d("%s - %s ms - %s bytes", request.url.encodedPath, responseTime, bodySize)

            response
        }

        /**
         * `serializeNulls()` makes null fields in request bodies go out as explicit JSON nulls
         * instead of being dropped. `ResponseId` is parsed by `ResponseIdDeserializer` rather than
         * by reflection. One Gson is shared by every service built through `instance()`.
         */
        private var gson = GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(ResponseId::class.java, ResponseIdDeserializer())
                .create()

        /**
         * Each call builds a new OkHttpClient and Retrofit with nothing cached here. Callers get
         * connection reuse only by keeping the returned service. Calling this per request means
         * each one gets its own client and connection pool.
         */
        fun instance(): PribetroApiService {
            val httpClient = OkHttpClient.Builder()

            // Adds the auth, locale, app version and timezone headers for a logged-in user
            httpClient.addInterceptor(Interceptor { chain ->
                val request = chain.request()

                // A default Realm is opened on whatever thread runs the interceptor, which is the
                // caller's thread for `execute()` or a dispatcher thread for `enqueue()`. It is
                // closed again before the network call. `refresh()` moves the instance to the
                // latest version, so a user row written just before, for example right after
                // login, is visible. `accessToken` is copied out as a String before `close()`,
                // because fields of a managed Realm object cannot be read after its Realm is
                // closed.
                val realm = Realm.getDefaultInstance()
                realm.refresh()
                val user = realm.where(User::class.java).findFirst()
                val accessToken = user?.accessToken
                realm.close()
                // Headers are added only when a user row exists and its token is not blank.
                // Otherwise the request passes unchanged. So `login()` made with no stored user
                // carries no Authorization header.
                if (user != null && !accessToken.isNullOrBlank()) {
                    // `addHeader` appends rather than replaces, so a header of the same name
                    // already on the request is sent twice. The locale header is the bare language
                    // code, such as "en". The timezone header is the zone id, such as
                    // "Europe/Stockholm".
                    val requestBuilder = request.newBuilder()
                            .addHeader("Authorization", "Bearer " + accessToken)
                            .addHeader("locale", Locale.getDefault().language)
                            .addHeader("app-version", String.format(Locale.getDefault(), "ANDROID_%s", "2.9.1"))
                            .addHeader("timezone", TimeZone.getDefault().id)
                            .method(request.method, request.body)

                    return@Interceptor chain.proceed(requestBuilder.build())
                }

                chain.proceed(request)
            })

            // Custom interceptor for maintenance mode
            httpClient.addInterceptor(MaintenanceModeInterceptor(PribetroApplication.getContext()))

            // Retrofit asks converter factories in the order they are registered and uses the
            // first non-null converter. Gson, registered last, handles only the types the two
            // factories before it decline. The base URL is built by plain concatenation, so
            // `apiHost` must end with a slash. Paths below must stay relative, with no leading
            // slash, or they would replace the `api/mobile/v5/` prefix.
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(NullOnEmptyConverterFactory())
                    .addConverterFactory(EnumConverterFactory)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(ServerUrls.apiHost + "api/mobile/v5/")
                    .client(httpClient.build())
                    .build()
                    .create(PribetroApiService::class.java)
        }
    }

    /**
     * The form fields are sent as `email=...&password=...`. The returned User is parsed by Gson
     * from the response JSON.
     */
    @POST("sessions")
    @FormUrlEncoded
    fun login(@Field("email") email: String, @Field("password") password: String): Call<User>

    @GET("profile")
    fun getProfile(): Call<User>

    /**
     * Unlike the no-argument overload, this passes the token as the `access_token` query
     * parameter. That works on its own, without the Authorization header, which the interceptor
     * adds only when a stored user holds a token.
     */
    @GET("profile")
    fun getProfile(@Query("access_token") token: String): Call<User>

    @PUT("profile")
    fun updateProfile(@Body body: ProfileUpdateRequest): Call<User>

    @GET("work_items")
    fun getWorkItems(): Call<ResponseWorkItems>

    @POST("work_items")
    fun createWorkItem(@Body requestBody: WorkItemRequest.Create): Call<WorkItem>

    /**
     * Methods returning a raw ResponseBody skip the Gson step. Per OkHttp's rules, the caller must
     * read or close that body to free the connection.
     */
    @GET("countries")
    fun getCountriesList(): Call<ResponseBody>

    @GET("sub_statuses")
    fun getSubStatuses(): Call<ResponseSubStatuses>

    /**
     * Both bounds are sent as decimal query values, as in `reports?from=1000&to=2000`.
     * `getAllReports` sends the same path with no bounds.
     */
    @GET("reports")
    fun getReports(@Query("from") fromTimeStamp: Long, @Query("to") toTimeStamp: Long): Call<ResponseReports>

    @GET("reports")
    fun getAllReports(): Call<ResponseReports>

    @POST("approvals")
    fun approveReports(@Body requestBody: ApproveReportsRequest): Call<ResponseReports>

    /**
     * Unapproving uses DELETE on an `unapprove` sub-path keyed only by report id, with no context
     * segment. Time reports and travel reports have separate routes.
     */
    @DELETE("time_reports/{report_id}/unapprove")
    fun unapproveTimeReport(@Path("report_id") reportId: Int): Call<ResponseBody>

    @DELETE("travel_reports/{report_id}/unapprove")
    fun unapproveTravelReport(@Path("report_id") reportId: Int): Call<ResponseBody>

    @GET("roles")
    fun getUserRoles(@Query("work_item_id") workItemId: Int): Call<ResponseUserRoles>

    /**
     * With `contextType = ContextType.PROJECTS` and `contextId = 7`, this requests
     * `projects/7/people`. `addPerson` and `removePerson` below use the same collection.
     */
    @GET("{context_type}/{context_id}/people")
    fun getAssignments(@Path("context_type") contextType: String, @Path("context_id") contextId: Int): Call<ResponseAssignments>

    @POST("{context_type}/{context_id}/people")
    fun addPerson(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Body body: AddPersonRequest): Call<Assignment>

    @HTTP(method = "DELETE", path = "{context_type}/{context_id}/people/{person_id}", hasBody = true)
    fun removePerson(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Path("person_id") personId: Int, @Body body: RemovePersonRequest): Call<ResponseBody>

    @GET("{context_type}/{context_id}/comments")
    fun getComments(@Path("context_type") contextType: String, @Path("context_id") contextId: Int): Call<ResponseComments>

    @POST("{context_type}/{context_id}/comments")
    fun saveComment(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Body body: NewCommentRequest): Call<Comment>

    @GET("{context_type}/{context_id}/locations")
    fun getLocations(@Path("context_type") contextType: String, @Path("context_id") contextId: Int): Call<ResponseLocations>

    @GET("time_types")
    fun getReportTimeTypes(): Call<ResponseReportTimeTypes>

    /**
     * The two-argument overload sends `work_item_id` and `role_id`. The three-argument one also
     * sends `department_id`. Non-null Int query values are always written, so leaving a parameter
     * out needs the shorter overload.
     */
    @GET("time_types")
    fun getReportTimeTypesForRole(@Query("work_item_id") workItemId: Int, @Query("role_id") roleId: Int): Call<ResponseReportTimeTypes>

    @GET("time_types")
    fun getReportTimeTypesForRole(@Query("work_item_id") workItemId: Int, @Query("role_id") roleId: Int, @Query("department_id") departmentId: Int): Call<ResponseReportTimeTypes>

    @GET("travel_types")
    fun getReportTravelTypes(): Call<ResponseReportTravelTypes>

    @GET("travel_types")
    fun getReportTravelTypesForRole(@Query("work_item_id") workItemId: Int, @Query("role_id") roleId: Int): Call<ResponseReportTravelTypes>

    @GET("travel_types")
    fun getReportTravelTypesForRole(@Query("work_item_id") workItemId: Int, @Query("role_id") roleId: Int, @Query("department_id") departmentId: Int): Call<ResponseReportTravelTypes>

    /**
     * The time-report creators share one URL and differ only in body class, which Gson writes by
     * its declared type. The weekly variant returns the raw body instead of parsing a
     * `ResponseId`.
     */
    @POST("{context_type}/{context_id}/time_reports")
    fun createTimeReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Body reportTimeBody: ReportTimeTypeRequest): Call<ResponseId>

    @POST("{context_type}/{context_id}/time_reports")
    fun createCoWorkersTimeReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Body reportTimeBody: CoWorkersTimeReportRequest): Call<ResponseId>

    @POST("{context_type}/{context_id}/time_reports")
    fun createWeeklyTimeReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Body reportsTimeBody: WeeklyReportTimeTypeRequest): Call<ResponseBody>

    /**
     * The single and multiple travel-report creators share this URL. The single one returns a raw
     * body, and the multiple one parses a `ResponseId`.
     */
    @POST("{context_type}/{context_id}/travel_reports")
    fun createTravelReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Body travelReportBody: ReportTravelTypeRequest): Call<ResponseBody>

    @POST("{context_type}/{context_id}/travel_reports")
    fun createMultipleTravelReports(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Body travelReportsBody: MultipleTravelReportRequest): Call<ResponseId>

    @PUT("{context_type}/{context_id}/time_reports/{report_id}")
    fun editTimeReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Path("report_id") reportId: Int, @Body reportTimeBody: ReportTimeTypeRequest): Call<ResponseId>

    @PUT("{context_type}/{context_id}/travel_reports/{report_id}")
    fun editTravelReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Path("report_id") reportId: Int, @Body reportTravelBody: ReportTravelTypeRequest): Call<ResponseId>

    @DELETE("{context_type}/{context_id}/time_reports/{report_id}")
    fun deleteTimeReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Path("report_id") reportId: Int): Call<ResponseBody>

    @DELETE("{context_type}/{context_id}/travel_reports/{report_id}")
    fun deleteTravelReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Path("report_id") reportId: Int): Call<ResponseBody>

    @POST("{context_type}/{context_id}/field_reports")
    fun createFieldReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Body body: FieldReportRequest): Call<ResponseBody>

    @PUT("{context_type}/{context_id}/field_reports/{report_id}")
    fun editFieldReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Path("report_id") reportId: Int, @Body body: FieldReportRequest): Call<ResponseBody>

    @DELETE("{context_type}/{context_id}/field_reports/{report_id}")
    fun deleteFieldReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Path("report_id") reportId: Int): Call<ResponseBody>

    /**
     * This route is fixed to `work_items` and takes no context type. For id 5 it requests
     * `work_items/5/employees`.
     */
    @GET("work_items/{context_id}/employees")
    fun getCoWorkers(@Path("context_id") contextId: Int): Call<ResponseColleagues>

    @GET("articles?content=regular_articles")
    fun searchArticles(@Query("query") phrase: String): Call<ResponseArticles>

    /**
     * The same merging applies here. The phrase and work item id are appended after
     * `skip_pagination=true`.
     */
    @GET("framework_agreement_smart_article_lines?skip_pagination=true")
    fun searchSmartArticleLines(@Query("query") phrase: String, @Query("work_item_id") workItemId: Int): Call<ResponseSmartArticleLines>

    /**
     * Article, co-worker, multi-article and plain expense reports are all created through this
     * same POST. Only the request body class differs. Each one parses a `ResponseId`.
     */
    @POST("{context_type}/{context_id}/expense_reports")
    fun createArticleReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Body body: ArticleReportRequest): Call<ResponseId>

    @POST("{context_type}/{context_id}/expense_reports")
    fun createCoWorkersArticleReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Body body: CoWorkersArticleReportRequest): Call<ResponseId>

    @POST("{context_type}/{context_id}/expense_reports")
    fun createCoWorkersExpenseReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Body body: CoWorkersExpenseReportRequest): Call<ResponseId>

    @PUT("{context_type}/{context_id}/expense_reports/{report_id}")
    fun editExpenseReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Path("report_id") reportId: Int, @Body body: ExpenseReportRequest): Call<ResponseId>

    @POST("{context_type}/{context_id}/expense_reports")
    fun createMultiArticleReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Body body: MultiArticleReportRequest): Call<ResponseId>

    @PUT("{context_type}/{context_id}/expense_reports/{report_id}")
    fun editArticleReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Path("report_id") reportId: Int, @Body body: ArticleReportRequest): Call<ResponseId>

    @DELETE("{context_type}/{context_id}/expense_reports/{report_id}")
    fun deleteExpenseReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Path("report_id") reportId: Int): Call<ResponseBody>

    @POST("{context_type}/{context_id}/expense_reports")
    fun createExpenseReport(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Body body: ExpenseReportRequest): Call<ResponseId>

    /**
     * A null `withHierarchy` leaves out the `hierarchy` parameter entirely, while `true` or
     * `false` sends `hierarchy=true` or `hierarchy=false`.
     */
    @GET("{context_type}/{context_id}/attachments")
    fun getDocuments(@Path("context_type") contextType: String, @Path("context_id") contextId: Int, @Query("hierarchy") withHierarchy: Boolean?): Call<ResponseDocuments>

    /**
     * The attachment upload posts a JSON body built from `UploadDocumentRequest` through Gson. It
     * is not a multipart request.
     */
    @POST("attachments")
    fun uploadDocument(@Body uploadDocumentBody: UploadDocumentRequest): Call<ResponseBody>

    @POST("attachments/send_via_email")
    fun sendDocumentViaEmail(@Body sendDocumentBody: SendDocumentViaEmailRequest): Call<ResponseBody>

    /**
     * Editing and each state change below all PUT to the same `work_items/{id}` resource. They
     * differ only in body class, and each parses the updated `WorkItem`. The work-order variants
     * also use the `work_items` path.
     */
    @PUT("work_items/{work_item_id}")
    fun editWorkItem(@Path("work_item_id") wiId: Int, @Body requestBody: WorkItemRequest.Edit): Call<WorkItem>

    @PUT("work_items/{id}")
    fun updateWorkItemStatus(@Path("id") workItemId: Int, @Body requestBody: WorkItemChangeStateRequest): Call<WorkItem>

    @PUT("work_items/{id}")
    fun updateWorkItemStatusWithState(@Path("id") workItemId: Int, @Body requestBody: WorkItemChangeStateAndSubstatusRequest): Call<WorkItem>

    @PUT("work_items/{id}")
    fun updateWorkOrderStatus(@Path("id") workOrderId: Int, @Body requestBody: WorkOrderChangeStateRequest): Call<WorkItem>

    @PUT("work_items/{id}")
    fun updateWorkOrderStatusWithState(@Path("id") workOrderId: Int, @Body requestBody: WorkOrderChangeStateAndSubstatusRequest): Call<WorkItem>

    /**
     * With a work item id this fetches counters for that item. The no-argument overload on the
     * same path fetches user-level counters into a different response type.
     */
    @GET("counters")
    fun getWorkItemCounters(@Query("work_item_id") workItemId: Int): Call<ResponseWorkItemCounters>

    @GET("counters")
    fun getUserCounters(): Call<ResponseUserCounters>

    @GET("clients")
    fun searchClients(@Query("query") phrase: String): Call<ResponseClients>

    /**
     * The paged overload adds `page` and `per_page`. The one-argument form sends only `query`.
     */
    @GET("clients")
    fun searchClients(@Query("query") phrase: String, @Query("page") page: Int, @Query("per_page") pageSize: Int): Call<ResponseClients>

    @GET("employees/search")
    fun searchColleagues(@Query("query") phrase: String, @Query("page") page: Int, @Query("per_page") pageSize: Int): Call<ResponseSearchColleagues>

    /**
     * A null `clientId` leaves out `client_id`. The `type` string is always sent.
     */
    @GET("people/search")
    fun searchPerson(@Query("query") phrase: String, @Query("type") type: String, @Query("client_id") clientId: Int?): Call<ResponseSearchPerson>

    /**
     * Projects and work orders are both signed through `work_items/{id}/signature`. They differ
     * only in the request body class.
     */
    @POST("work_items/{project_id}/signature")
    fun signProject(@Path("project_id") projectId: Int, @Body body: SignProjectRequest): Call<ResponseBody>

    @POST("work_items/{work_order_id}/signature")
    fun signWorkOrder(@Path("work_order_id") workOrderId: Int, @Body body: SignWorkOrderRequest): Call<ResponseBody>

    /**
     * The enum is turned into a string by the first converter factory that offers a string
     * converter for `SerialNumberTemplate.Type`. If none does, Retrofit falls back to
     * `toString()`, which gives the constant's name.
     */
    @GET("serial_number_templates")
    fun getSerialNumberTemplates(@Query("sn_type") type: SerialNumberTemplate.Type): Call<ResponseSerialNumberTemplates>

    /**
     * This reuses the document email body type, but posts it to the checklist-answer route keyed
     * by checklist id.
     */
    @POST("checklist_answers/{checklist_id}/send_via_email")
    fun sendChecklistViaEmail(@Path("checklist_id") checklistId: Int, @Body sendDocumentBody: SendDocumentViaEmailRequest): Call<ResponseBody>

    @POST("fom/confirm_all")
    fun fomConfirmAll(@Body requestBody: FomConfirmAllRequest): Call<ResponseBody>

    /**
     * `encoded = true` puts both values into the URL exactly as given, with no encoding. The
     * caller must pass already-encoded strings, because a raw `&` or `+` in the token would change
     * the query.
     */
    @GET("fom/changes")
    fun fomChanges(
            @Query(value = "device_token", encoded = true) deviceToken: String,
            @Query(value = "platform", encoded = true) platform: String
    ): Call<ResponseFomChanges>

    @GET("ledgers")
    fun getMyLedgers(): Call<ResponseMyLedgers>

    /**
     * `get_info=true` is fixed in the path template. The id is typed Int?, but Retrofit throws
     * IllegalArgumentException when a path parameter is null, so a null id fails before any
     * request is sent.
     */
    @GET("ledgers/{ledger_id}?get_info=true")
    fun getLedgerInfo(@Path("ledger_id") ledgerId: Int?): Call<Ledger>

    /**
     * This has the same null rule for `ledger_id` as `getLedgerInfo`. The employee list for the
     * ledger is parsed into `ResponseEmergencyList`.
     */
    @GET("ledgers/{ledger_id}/employees")
    fun getEmergencyList(@Path("ledger_id") ledgerId: Int?): Call<ResponseEmergencyList>

    /**
     * This hits the same ledger path as `getLedgerInfo` but sends `code` and `email` as query
     * parameters. The response goes into `ResponseFetchLedger`.
     */
    @GET("ledgers/{ledger_id}")
    fun fetchLedger(@Path("ledger_id") ledgerId: Int?, @Query("code") siteIdNumber: String, @Query("email") email: String): Call<ResponseFetchLedger>

    /**
     * Form encoding sends a single `entry_type=<value>` field to the ledger's entries collection.
     * The ledger id follows the same null rule as the other ledger routes.
     */
    @FormUrlEncoded
    @POST("ledgers/{ledger_id}/ledger_entries")
    fun setLedgerState(@Path("ledger_id") ledgerId: Int?, @Field("entry_type") entryType: String): Call<ResponseSetLedgerState>
}
