/*
 * Sends the text to the translate service, with null as the third argument and the device's
 * current language code as the target, and returns at once. The call is asynchronous. A response
 * body becomes a TextTranslationEvent on the EventBus. A failure is logged and shown in the
 * activity's snackbar.
 */
package com.pribetro.fieldlyandroid2.helpers

import com.pribetro.fieldlyandroid2.controllers.BaseActivity
import com.pribetro.fieldlyandroid2.endpoints.responses.google.translate.ResponseTranslate
import com.pribetro.fieldlyandroid2.events.TextTranslationEvent
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.Locale

/**
 * Translates a text from its detected language into the device language. The result arrives as a
 * TextTranslationEvent on the default EventBus.
 */
object GoogleTranslate {
    @JvmStatic
    fun translate(text: String?, activity: BaseActivity) {
        activity.googleTranslateApiService.translate("YOUR_GOOGLE_API_KEY", text, null, Locale.getDefault().language)
            .enqueue(object : Callback<ResponseTranslate> {
                override fun onResponse(call: Call<ResponseTranslate>, response: Response<ResponseTranslate>) {
                    // A non-2xx response still arrives here, with a null body, so it posts
                    // nothing: neither an event nor a snackbar.
                    response.body()?.let { EventBus.getDefault().post(TextTranslationEvent(it.translatedText)) }
                }

                override fun onFailure(call: Call<ResponseTranslate>, t: Throwable) {
                    Timber.e(t, t.message)
                    activity.showSnackbar(t.message)
                }
            })
    }
}
