/*
 * Builder-style body for one expense report: time, article, amount, price, description, attached
 * media, the user it is reported on and an optional position. Setters fill the fields one by one,
 * and media files accumulate through appendMediaFile.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

import com.pribetro.fieldlyandroid2.models.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class ExpenseReportRequest {

    private long reported_at;
    private Integer article_id;
    private float internal_amount;

    private String description;
    private float internal_price_cents;
    private List<MediaFile> media_files = new ArrayList<>();
    private Integer reported_on_user_id;

    /**
     * These stay null until setLatLon sets both together, so a report holds either both
     * coordinates or neither.
     */
    private Double latitude = null;
    private Double longitude = null;

    public void setReportedAt(long reportedAt) {
        reported_at = reportedAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setAmount(float amount) {
        internal_amount = amount;
    }

    public float getAmount() {
        return internal_amount;
    }

    public Integer getArticleId() {
        return article_id;
    }

    public void setArticleId(Integer articleId) {
        article_id = articleId;
    }

    public void appendMediaFile(MediaFile mediaFile) {
        media_files.add(mediaFile);
    }

    /**
     * Returns the live list, so changes made by the caller alter what this request holds.
     */
    public List<MediaFile> getMediaFiles() {
        return media_files;
    }

    public void setReportOnUserId(Integer user_id) {
        reported_on_user_id = user_id;
    }

    public void setLatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Stored as a float, so fractional cents are kept as given.
     */
    public void setInternalPriceCents(float internalPriceCents) {
        internal_price_cents = internalPriceCents;
    }
}
