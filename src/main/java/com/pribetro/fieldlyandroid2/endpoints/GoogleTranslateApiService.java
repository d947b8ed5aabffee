/*
 * Declares Retrofit GET calls for the Google Translate v2 API. One detects the language of a text,
 * and the other translates a text from a given source language to a target language; both send the
 * key query parameter.
 */
package com.pribetro.fieldlyandroid2.endpoints;

import com.pribetro.fieldlyandroid2.endpoints.responses.google.translate.ResponseLanguageDetect;
import com.pribetro.fieldlyandroid2.endpoints.responses.google.translate.ResponseTranslate;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleTranslateApiService {

    @GET("language/translate/v2/detect")
    Call<ResponseLanguageDetect> detectLanguage(
            @Query("key") String key,
            @Query("q") String text
    );

    @GET("language/translate/v2/")
    Call<ResponseTranslate> translate(
            @Query("key") String key,
            @Query("q") String text,
            @Query("source") String from,
            @Query("target") String to
    );

}
