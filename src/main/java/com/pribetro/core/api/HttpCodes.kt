/*
 * Named HTTP status codes, constant at compile time.
 */
package com.pribetro.core.api

object HttpCodes {

    const val OK = 200

    const val UNAUTHORIZED = 401

    const val METHOD_NOT_ALLOWED = 405

    const val SERVICE_UNAVAILABLE = 503
}
