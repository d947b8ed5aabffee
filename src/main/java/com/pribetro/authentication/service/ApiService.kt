/*
 * Declares the Retrofit endpoints for password reset, password login, profile lookup and token
 * refresh, each returning a Call that the caller must run itself. Login and refresh both post form
 * fields to oauth/token and differ only in the credential field and the grant_type value.
 */
package com.pribetro.authentication.service

import com.pribetro.authentication.db.entity.PribetroUser
import com.pribetro.authentication.service.model.OAuthResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.HashMap

interface ApiService {
    @POST("password")
    fun passwordReset(@Body payload: HashMap<String, Any>): retrofit2.Call<ResponseBody>

    @FormUrlEncoded
    @POST("oauth/token")
    fun authorize(@Field("email") email: String,
                  @Field("password") password: String,
                  @Field("grant_type") grantType: String = "password"): retrofit2.Call<OAuthResponse>

    /**
     * The access token is sent as a query parameter, not as a header.
     */
    @GET("profile")
    fun userProfile(@Query("access_token") accessToken: String): retrofit2.Call<PribetroUser>

    @FormUrlEncoded
    @POST("oauth/token")
    fun refreshToken(@Field("refresh_token") refreshToken: String,
                     @Field("grant_type") grantType: String = "refresh_token"): retrofit2.Call<OAuthResponse>
}
