/*
 * Marker type that marks an OkHttp interceptor as handling request authorization.
 */
package com.pribetro.core.api.interceptors

import okhttp3.Interceptor

interface AuthorizationInterceptor: Interceptor
