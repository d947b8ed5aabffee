/*
 * Routes default-setting requests to the matching collection class by comparing the collection
 * name with each class's COLLECTION_NAME. The two-argument form resets the defaults of one
 * document, the one-argument form resets a collection's standard set. The articles collection has
 * no defaults and is accepted without any action, while any other name is only logged as an error.
 */
package com.pribetro.fieldlyandroid2.models.firestore;

import com.pribetro.fieldlyandroid2.models.User;

import timber.log.Timber;

public class FirebaseUserSettings {

    public static String COLLECTION_NAME = "mobileSettings2";
    /**
     * The logged-in user's document; FirestoreManager.start() points it at the user of that session.
     */
    public static String USER_DOCUMENT = User.getMyUser().getUserFirebaseEmail();

    public static void setupDefaultSettings(String collection, String document){
        if(collection.equals(FirebaseSettings.COLLECTION_NAME))
            FirebaseSettings.setupDefaults(document);
        else if(collection.equals(FirebaseFilters.COLLECTION_NAME))
            FirebaseFilters.setupDefaults(document);
        else if(collection.equals(FirebaseArticles.COLLECTION_NAME)) {
        }
        else
            Timber.e("Not recognized firebase settings collection:" + collection);
    }

    public static void setupDefaultSettings(String collection)
    {
        if(collection.equals(FirebaseSettings.COLLECTION_NAME))
            FirebaseSettings.setupDefaults();
        else if(collection.equals(FirebaseFilters.COLLECTION_NAME))
            FirebaseFilters.setupDefaults();
        else if(collection.equals(FirebaseArticles.COLLECTION_NAME)){}
        else
            Timber.e("Not recognized firebase settings collection:" + collection);
    }

}
