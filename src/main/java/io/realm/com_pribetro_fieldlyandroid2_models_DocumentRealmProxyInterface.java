/*
 * Declares a getter and setter pair, prefixed realmGet$ and realmSet$, for each of the Document
 * model's eight fields, so code in the io.realm package can read and write them through one
 * interface.
 */
package io.realm;

import com.pribetro.fieldlyandroid2.models.Document;

public interface com_pribetro_fieldlyandroid2_models_DocumentRealmProxyInterface {
    Integer realmGet$id();
    String realmGet$filetype();
    String realmGet$description();
    String realmGet$fileurl();
    String realmGet$title();
    String realmGet$filename();
    /**
     * Attachments are themselves Documents, so a Document can nest further Documents inside it.
     */
    RealmList<Document> realmGet$attachments();
    String realmGet$attachment_type();
    void realmSet$id(Integer id);
    void realmSet$filetype(String filetype);
    void realmSet$description(String description);
    void realmSet$fileurl(String fileurl);
    void realmSet$title(String title);
    void realmSet$filename(String filename);
    void realmSet$attachments(RealmList<Document> attachments);
    void realmSet$attachment_type(String attachment_type);
}
