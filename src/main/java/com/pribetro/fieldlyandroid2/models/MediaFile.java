/*
 * Describes a stored media file as a Realm row keyed by id, with a URL, an address, a title and
 * big, original and thumbnail image URLs; accessors cover id, URL, title and the thumbnail and
 * original URLs.
 */
package com.pribetro.fieldlyandroid2.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MediaFile extends RealmObject{

    /**
     * Stored field names, usable as Realm query keys.
     */
    public interface Field {
        String ID = "id";
        String URL = "url";
        String ADDRESS = "address";
        String FILE_TITLE = "file_title";
        String BIG_IMAGE_URL = "big_image_url";
        String ORIGINAL_IMAGE_URL = "original_image_url";
        String THUMB_IMAGE_URL = "thumb_image_url";
    }

    @PrimaryKey
    private Integer id;

    private String url;

    private String address;

    private String file_title;

    private String big_image_url;

    private String original_image_url;

    private String thumb_image_url;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public MediaFile() {

    }

    public Integer getId() { return this.id; }
    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) { this.url = url; }
    public String getThumbImageUrl() { return this.thumb_image_url; }
    public String getOriginalImageUrl() { return this.original_image_url; }
    public String getFileTitle() {
        return this.file_title;
    }
    public void setFileTitle(String title) { this.file_title = title; }
}
