/*
 * Body for a field report: description, tags as one string, attached media, reporting time, the
 * user reported on and an optional position. Media files accumulate through appendMediaFile.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

import com.pribetro.fieldlyandroid2.models.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class FieldReportRequest {

    private long reported_at;

    private String description;
    private String tag_list;
    private List<MediaFile> media_files = new ArrayList<>();
    private Integer reported_on_user_id;

    /**
     * These stay null until setLatLon sets both at once.
     */
    private Double latitude = null;
    private Double longitude = null;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * tag_list is a single string, not a list, and the setter stores it as given.
     */
    public void setTagList(String tag_list) {
        this.tag_list = tag_list;
    }

    public String getTagList() {
        return tag_list;
    }

    public void setLatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void appendMediaFile(MediaFile mediaFile) {
        media_files.add(mediaFile);
    }

    public void setReportedOnUserId(Integer user_id) {
        reported_on_user_id = user_id;
    }

    public void setReportedAt(long reportedAt) {
        reported_at = reportedAt;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MediaFile> getMediaFiles() {
        return media_files;
    }

}
