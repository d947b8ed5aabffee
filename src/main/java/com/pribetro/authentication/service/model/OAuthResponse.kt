/*
 * Gson maps the snake_case JSON keys access_token, refresh_token and expires_in onto these
 * properties.
 */
package com.pribetro.authentication.service.model

import com.google.gson.annotations.SerializedName

data class OAuthResponse(
    @SerializedName("access_token")
    val accessToken: String,

    @SerializedName("refresh_token")
    val refreshToken: String,

    @SerializedName("expires_in")
    val expiresIn: Int
)
