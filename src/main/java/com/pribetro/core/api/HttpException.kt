/*
 * Carries an HTTP status code, also shown in its message.
 */
package com.pribetro.core.api

class HttpException(val responseCode: Int) : Exception("HTTP error: $responseCode")
