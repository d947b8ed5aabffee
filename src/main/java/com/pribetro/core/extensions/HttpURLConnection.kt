/*
 * Downloads a URL into a file on the IO dispatcher and wraps the outcome in ApiResponse. It
 * returns Success with the status code and file only for HTTP 200, and Failure for any other
 * status or any thrown exception.
 */
package com.pribetro.core.extensions

import com.pribetro.core.api.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

suspend fun downloadFile(url: String, outputFile: File): ApiResponse<File> = withContext(Dispatchers.IO) {
    var connection: HttpURLConnection? = null
    try {
        // For a non-HTTP URL the as? cast gives null, so responseCode is null and the result is
        // Failure "HTTP error: null".
        connection = URL(url).openConnection() as? HttpURLConnection

        connection?.doInput = true
        connection?.connect()

        val responseCode = connection?.responseCode
        if (responseCode != HttpURLConnection.HTTP_OK) {
            ApiResponse.Failure(Exception("HTTP error: $responseCode"))
        } else {
            // Write file in chunks (DON’T keep it in memory)
            FileOutputStream(outputFile).use { output ->
                connection?.inputStream?.use { input ->
                    input.copyTo(output)
                }
            }

            ApiResponse.Success(responseCode, outputFile)
        }

    } catch (e: Exception) {
        ApiResponse.Failure(e)
    } finally {
        // It runs on every path, after both success and failure.
        connection?.disconnect()
    }
}
