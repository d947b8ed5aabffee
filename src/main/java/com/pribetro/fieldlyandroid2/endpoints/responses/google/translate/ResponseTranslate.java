/*
 * A read-only holder that Gson fills by reflection from one translation object. Its fields have
 * getters but no setters.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.google.translate;

import com.google.gson.annotations.SerializedName;

/**
 * One translation, data.translations[0] of the Translate response (see TranslateDeserializer).
 */
public class ResponseTranslate {
    @SerializedName("translatedText")
    private String translatedText;
    /**
     * Stays null when the JSON lacks this key.
     */
    @SerializedName("detectedSourceLanguage")
    private String detectedSourceLanguage;

    public String getTranslatedText() {
        return translatedText;
    }

    public String getDetectedSourceLanguage() {
        return detectedSourceLanguage;
    }
}
