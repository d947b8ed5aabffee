/*
 * Body holding only the text of a new comment.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class NewCommentRequest {

    private String body;

    public void setBody(String body) {
        this.body = body;
    }

}
