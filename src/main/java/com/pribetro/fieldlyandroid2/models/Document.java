/*
 * Models documents stored in Realm, where a document can hold other documents in its attachments
 * list. getAllDocuments walks every stored document and, when asked, drops any document that
 * appears in another's attachments, leaving only top-level entries; getDocument fetches one by id.
 * Both return managed rows from a default Realm instance they leave open.
 */
package com.pribetro.fieldlyandroid2.models;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class Document extends RealmObject {
    
    public interface Field {
        String ID = "id";
        String ATTACHABLE_ID = "attachable_id";
        String FILE_URL = "fileurl";
        String ATTACHMENTS = "attachments";
        String ATTACHMENT_TYPE = "attachment_type";
    }

    public interface AttachmentType {
        String FILE = "file";
        String DIRECOTRY_CHECKLIST = "checklist_directory";
        String DIRECTORY_SIGNATURE = "signature_directory";
    }

    @PrimaryKey
    private Integer id;

    private String title;

    private String filetype;

    private String filename;

    private String description;

    private String fileurl;

    private String attachment_type;

    private RealmList<Document> attachments;

    /**
     * Builds an unmanaged file document from a URL and a name; the name also serves as the title,
     * and id stays null.
     */
    public Document(String fileUrl, String fileName) {
        this.fileurl = fileUrl;
        this.filename = fileName;
        this.title = fileName;
        this.attachment_type = AttachmentType.FILE;
    }

    public Document() {

    }

    public Integer getId() {
        return this.id;
    }

    public String getTitle() {
        // Never returns null: a missing title becomes an empty string.
        return this.title != null ? this.title : "";
    }

    public String getFileType() {
        return this.filetype;
    }

    public String getFileUrl() {
        return this.fileurl;
    }

    public String getAttachmentType() {
        return this.attachment_type;
    }

    public ArrayList<Document> getDocuments() {
        // Copies the attachment list into a new ArrayList, so later changes to the returned list
        // do not touch the stored RealmList.
        return new ArrayList<>(this.attachments);
    }

    public static ArrayList<Document> getAllDocuments(Boolean excludeAttachments) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Document> allDocs = realm.where(Document.class)
                .findAll();
        ArrayList<Document> allDocsArrayList = new ArrayList<>();
        ArrayList<Document> attachmentsArrayList = new ArrayList<>();
        // Example: stored A, B, C with A's attachments [B]; with the flag true the result is [A,
        // C], with false all three, since the removal list stays empty.
        for (Document doc : allDocs) {
            if (excludeAttachments) {
                attachmentsArrayList.addAll(doc.getDocuments());
            }
            allDocsArrayList.add(doc);
        }
        allDocsArrayList.removeAll(attachmentsArrayList);
        return allDocsArrayList;
    }

    public static Document getDocument(Integer id) {
        Realm realm = Realm.getDefaultInstance();
        Document doc = realm.where(Document.class)
                .equalTo(Field.ID, id)
                .findFirst();
        return doc;
    }
}
