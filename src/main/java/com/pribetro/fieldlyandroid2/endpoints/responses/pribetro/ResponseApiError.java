/*
 * Describes an error reported by the API, either read from a response or built locally from a
 * message. The getters fill gaps: the message falls back from error to message, and a missing type
 * or mode defaults to error and notification.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.google.gson.annotations.SerializedName;

public class ResponseApiError {
    @SerializedName("error")
    private String error;
    @SerializedName("message")
    private String message;
    @SerializedName("type")
    private String type;
    @SerializedName("mode")
    private String mode;

    public ResponseApiError() {}

    /**
     * Errors built locally get the same defaults that the getters apply to missing values.
     */
    public ResponseApiError(String errorMessage) {
        this.error = errorMessage;
        this.mode = Mode.NOTIFICATION;
        this.type = Type.ERROR;
    }

    public String getErrorMessage() {
        if (error != null)
            return error;

        return message;
    }

    public String getType() {
        if(type == null) return Type.ERROR;
        return type;
    }

    public String getMode() {
        if(mode == null) return Mode.NOTIFICATION;
        return mode;
    }

    public interface Type {
        String INFO = "info";
        String WARNING = "warning";
        String ERROR = "error";
    }

    public interface Mode {
        String POPUP = "popup";
        String NOTIFICATION = "notification";
        String SILENT = "silent";
    }
}
