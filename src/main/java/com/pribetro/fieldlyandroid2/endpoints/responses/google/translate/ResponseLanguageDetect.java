/*
 * Gson fills these private fields straight from the JSON by their serialized names. No getters are
 * declared, so the values are reachable only by reflection.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.google.translate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Translate detect response: data.detections, one list of candidate languages per text.
 */
public class ResponseLanguageDetect {
    @SerializedName("data")
    private Data data;

    public static class Data {
        @SerializedName("detections")
        private List<List<Detection>> detections;
    }

    public static class Detection {
        @SerializedName("language")
        private String language;
        /**
         * Boxed types stay null when the response leaves a field out.
         */
        @SerializedName("confidence")
        private Float confidence;
        @SerializedName("isReliable")
        private Boolean isReliable;
    }
}
