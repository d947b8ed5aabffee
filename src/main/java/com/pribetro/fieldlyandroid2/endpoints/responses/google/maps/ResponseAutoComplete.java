/*
 * Holds the place predictions read from an autocomplete response. getPredictionsNames reduces them
 * to a new list of their description strings, keeping list order.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.google.maps;

import java.util.ArrayList;
import java.util.List;

public class ResponseAutoComplete {
    private List<Prediction> predictions;

    public List<Prediction> getPredictions() {
        return predictions;
    }

    /**
     * A fresh list is built on each call, so callers may change it freely. predictions must not be
     * null, because the loop dereferences it, and a prediction with a null description adds a null
     * entry.
     */
    public ArrayList<String> getPredictionsNames() {
        ArrayList<String> predictionNames = new ArrayList<>();

        for (Prediction prediction : predictions) {
            predictionNames.add(prediction.description);
        }

        return predictionNames;
    }

    public class Prediction {
        private String description;
        private String place_id;
        private String id;
        private String reference;

        public String getDescription() {
            return description;
        }

        public String getPlaceId() {
            return place_id;
        }
    }
}
