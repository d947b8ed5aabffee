/*
 * Pairs an access token with a refresh token that may be null.
 */
package com.pribetro.authentication.service.model

data class Tokens(val accessToken: String, val refreshToken: String?)
