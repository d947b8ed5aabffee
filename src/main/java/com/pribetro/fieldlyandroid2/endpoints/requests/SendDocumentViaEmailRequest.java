/*
 * Body holding email messages, each pairing an attachment with a recipient, subject and body.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

import java.util.List;

public class SendDocumentViaEmailRequest {
    /**
     * Set once through the public constructor; the private constructor leaves it null.
     */
    private List<EmailMessage> messages;

    private SendDocumentViaEmailRequest() {
    }

    public SendDocumentViaEmailRequest(List<EmailMessage> messages) {
        this.messages = messages;
    }

    public static class EmailMessage{

        private int id;
        private int attachment_id;
        private String email;
        private String subject;
        private String body;

        private EmailMessage() {
        }

        public EmailMessage(int attachment_id, String email, String subject, String body) {
            this.attachment_id = attachment_id;
            // id mirrors attachment_id, so new EmailMessage(42, ...) carries 42 in both fields.
            this.id = this.attachment_id;
            this.email = email;
            this.subject = subject;
            this.body = body;
        }
    }
}
