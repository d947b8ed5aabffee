/*
 * Sends HTTP requests to a base URL over HttpURLConnection and wraps each result in an ApiResponse
 * success or failure. ConnectionBuilder collects headers, query parameters and an optional JSON
 * body, then opens the connection. requestAsString adds the Authorization header, runs the
 * caller's builder block on the IO dispatcher and reads the body only for HttpCodes.OK. A 401
 * triggers one token refresh and a single retry, and a 503 starts MaintenanceActivity. request and
 * the reified GET, POST and PUT wrappers parse the string body into the requested class with Gson.
 */
package com.pribetro.core.api

import android.content.Context
import java.net.URLEncoder
import com.pribetro.core.AuthDataProvider
import com.pribetro.core.ui.MaintenanceActivity
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class ApiClient(
    private val context: Context,
    private val baseUrl: String,
    private val authDataProvider: AuthDataProvider,
    private val gson: Gson,
) {
    private fun log(message: String) {
        Timber.d(message)
    }

    suspend fun requestAsString(
        method: RequestMethod,
        endpoint: String,
        block: ConnectionBuilder.() -> Unit = {}
    ): ApiResponse<String> = requestAsString(method, endpoint, block, retryOn401 = true)

    /**
     * The public overload always passes retryOn401 = true and the retry passes false, so a request
     * is sent at most twice.
     */
    private suspend fun requestAsString(
        method: RequestMethod,
        endpoint: String,
        block: ConnectionBuilder.() -> Unit,
        retryOn401: Boolean
    ): ApiResponse<String> = suspendCoroutine { cont ->
        val connectionBuilder = ConnectionBuilder(method, baseUrl + endpoint)
        // The Authorization header is stored before the block runs, so a block that sets the same
        // header name replaces it in the map.
        with(authDataProvider) {
            getAuthorization()?.also { connectionBuilder.header("Authorization", it) }
        }

        // The request runs in GlobalScope on Dispatchers.IO, so cancelling the caller does not
        // stop it, and the caller resumes only when a branch below calls cont.resume.
        GlobalScope.launch(Dispatchers.IO) {
            var connection: HttpURLConnection? = null
            try {
                // The block runs inside the try, so an exception it throws becomes an
                // ApiResponse.Failure.
                connectionBuilder.block()

                connection = connectionBuilder.build()

                log("<-- ${connection.responseCode} ${connection.responseMessage} ${connection.url}")

                if (connection.responseCode == HttpCodes.OK) {
                    // The whole body is read into one string, and the logged length counts
                    // characters rather than encoded bytes.
                    val body = connection.inputStream.bufferedReader().readText()
                    log(body)
                    log("<-- END HTTP (${body.length}-byte body)")

                    cont.resume(ApiResponse.Success(connection.responseCode, data = body))
                } else {
                    // Any code other than HttpCodes.OK ends as a Failure carrying an HttpException
                    // with that code.
                    when (connection.responseCode) {
                        HttpCodes.UNAUTHORIZED -> {
                            // Retry the same request once the token has been refreshed
                            if (retryOn401 && authDataProvider.refreshToken()) {
                                // The retry goes through requestAsString again, so a new builder
                                // reads the refreshed Authorization header and re-applies block.
                                // The retried request does not retry again on a further 401.
                                cont.resume(requestAsString(method, endpoint, block, false))
                            } else {
                                // Reached when the refresh fails or when this call is already the
                                // retry.
                                cont.resume(ApiResponse.Failure(HttpException(connection.responseCode)))
                            }
                        }
                        HttpCodes.SERVICE_UNAVAILABLE -> {
                            MaintenanceActivity.startIfNotStarted(context)
                            cont.resume(ApiResponse.Failure(HttpException(connection.responseCode)))
                        }
                        else -> {
                            cont.resume(ApiResponse.Failure(HttpException(connection.responseCode)))
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
                // Connection, I/O and builder errors all resume the caller with the exception
                // itself.
                cont.resume(ApiResponse.Failure(e))
            } finally {
                // Runs after the caller has been resumed, and is skipped when build itself threw,
                // because connection is still null then.
                connection?.disconnect()
            }
        }
    }

    suspend fun <T> request(
        method: RequestMethod,
        endpoint: String,
        responseClass: Class<T>,
        block: ConnectionBuilder.() -> Unit = {}
    ): ApiResponse<T> {
        // A transport failure is passed through unchanged, and a Gson parse error also becomes a
        // Failure, so callers only ever see ApiResponse values.
        return when (val response = requestAsString(method, endpoint, block)) {
            is ApiResponse.Success -> {
                try {
                    ApiResponse.Success(
                        response.responseCode,
                        gson.fromJson(response.data, responseClass)
                    )
                } catch (e: Exception) {
                    ApiResponse.Failure(e)
                }
            }
            is ApiResponse.Failure -> response
        }
    }

    /**
     * The reified T supplies the class for Gson, and the block is noinline because it is stored
     * and passed to request.
     */
    suspend inline fun <reified T : Any> getRequest(
        url: String,
        noinline block: ConnectionBuilder.() -> Unit = {}
    ): ApiResponse<T> {
        return request(RequestMethod.GET, url, T::class.java, block)
    }

    suspend inline fun <reified T : Any> postRequest(
        url: String,
        noinline block: ConnectionBuilder.() -> Unit = {}
    ): ApiResponse<T> {
        return request(RequestMethod.POST, url, T::class.java, block)
    }

    suspend inline fun <reified T : Any> putRequest(
        url: String,
        noinline block: ConnectionBuilder.() -> Unit = {}
    ): ApiResponse<T> {
        return request(RequestMethod.PUT, url, T::class.java, block)
    }

    enum class RequestMethod {
        GET,
        POST,
        PUT
    }

    /**
     * The class is inner so that it can use the outer log function.
     */
    inner class ConnectionBuilder(
        private val method: RequestMethod,
        private val url: String
    ) {
        private val headers = mutableMapOf<String, String>()
        private val queryParams = mutableMapOf<String, List<String>>()

        private var jsonBody: String? = null

        fun header(name: String, value: String) {
            headers[name] = value
        }

        fun queryParam(name: String, value: String) {
            // Repeated names accumulate values, so queryParam("id","1") followed by
            // queryParam("id","2") stores [1, 2].
            queryParams[name] = queryParams[name].orEmpty() + value
        }

        fun jsonBody(json: String) {
            header("Content-Type", "application/json")

            jsonBody = json
        }

        fun build(): HttpURLConnection {
            val con = buildUrl().openConnection() as HttpURLConnection
            log("--> $method ${con.url}")

            con.requestMethod = method.name

            headers.forEach { (name, value) ->
                con.addRequestProperty(name, value)
            }

            // Every request property is logged, including the Authorization value.
            con.requestProperties.forEach { (name, value) ->
                log("$name: ${value.joinToString()}")
            }

            jsonBody?.let {
                con.doOutput = true
                // The body is written after the method and headers are set, because opening the
                // output stream connects and later header changes would fail.
                con.outputStream.write(it.toByteArray())

                log("$it")
            }

            return con
        }

        private fun buildUrl(): URL {
            val builtUrl = buildString {
                append(url)

                if (queryParams.isNotEmpty()) {
                    // Entries keep their insertion order, because mutableMapOf keeps it, and only
                    // the first entry is preceded by '?'.
                    queryParams.entries.forEachIndexed { i, entry ->
                        if (i == 0) {
                            append('?')
                        } else {
                            append('&')
                        }

                        val key = URLEncoder.encode(entry.key, "UTF-8")

                        // With [1, 2] stored under id, this appends id[]=1&id[]=2, while a single
                        // value appends id=1 without brackets.
                        if (entry.value.count() > 1) {
                            entry.value.forEachIndexed { j, value ->
                                if (j > 0) append('&')
                                val encodedValue = URLEncoder.encode(value, "UTF-8")
                                append("$key[]=$encodedValue")
                            }
                        } else {
                            val value = URLEncoder.encode(entry.value.first(), "UTF-8")
                            append("$key=$value")
                        }
                    }
                }
            }

            return URL(builtUrl)
        }
    }
}
