/*
 * Keeps one signed-in user's app settings, list filters, tutorial flags and article lists in step
 * between a local store and Firestore documents under that user's document. start() records the
 * user's Firebase email in the static FirebaseUserSettings.USER_DOCUMENT field, which every
 * Firestore path here reads. It then either attaches snapshot listeners straight away, or first
 * creates the user document and pushes locally built defaults. Each listener copies remote changes
 * into the local store through the Firebase* helper classes and posts a sticky
 * MobileSettingsChangedEvent. The static push methods go the other way: they read local Setting
 * rows, build maps and merge them into the matching remote documents. stop() detaches every
 * listener that was registered.
 */
package com.pribetro.fieldlyandroid2.helpers;

import com.pribetro.fieldlyandroid2.events.MobileSettingsChangedEvent;
import com.pribetro.fieldlyandroid2.extensions.RealmKt;
import com.pribetro.fieldlyandroid2.models.Setting;
import com.pribetro.fieldlyandroid2.models.User;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseArticles;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseFilters;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseSettings;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseTutorials;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseUserSettings;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SetOptions;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

@SuppressWarnings("ConstantConditions")
public class FirestoreManager
{
    /**
     * Keyed by filter document name. An entry means a listener for that document is already
     * attached, so registerFilterListener skips it; stop() removes each registration but leaves
     * the entries in the map.
     */
    private final HashMap<String, ListenerRegistration> filterListeners;
    /**
     * Same scheme as filterListeners, keyed by tutorial document enum value instead of a string.
     */
    private final HashMap<FirebaseTutorials.Document, ListenerRegistration> tutorialListeners;

    /**
     * These five single-document listeners stay null until registerFirebaseListeners attaches
     * them, and the null check there is what keeps repeated calls from attaching a second
     * listener.
     */
    private ListenerRegistration listenerSettingsTimeReport = null;
    private ListenerRegistration listenerSettingsTravelReport = null;
    private ListenerRegistration listenerSettingsArticleReport = null;
    private ListenerRegistration listenerArticlesFavorites = null;
    private ListenerRegistration listenerArticlesMostUsed = null;

    /**
     * The maps are created before initFirestore so the instance is complete when start() runs.
     * Firestore is configured here, so this object must be built before anything else in the
     * process touches FirebaseFirestore.
     */
    public FirestoreManager()
    {
        filterListeners = new HashMap<>();
        tutorialListeners = new HashMap<>();
        initFirestore();
    }

    private void initFirestore()
    {
        // Firestore accepts settings only before any other use of its instance. Enabling
        // persistence gives a local cache, so listeners can serve cached data and writes are
        // queued while offline.
        FirebaseFirestoreSettings firestoreSettings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();

        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        firebaseFirestore.setFirestoreSettings(firestoreSettings);
    }

    /**
     * Entry point that must run before registerFirebaseListeners or any static push method,
     * because it sets the user document id they all build paths from. It reads the user document
     * once, then either attaches listeners or creates the document, pushes defaults and attaches
     * listeners. User.getMyUser() must return a user at this point.
     */
    public void start()
    {
        // Shared static state: every Firestore path below is users-collection/USER_DOCUMENT/...,
        // so a wrong or stale value here sends every read and write to another user's tree.
        FirebaseUserSettings.USER_DOCUMENT = User.getMyUser().getUserFirebaseEmail();
        FirebaseFirestore.getInstance()
                .collection(FirebaseUserSettings.COLLECTION_NAME)
                .document(FirebaseUserSettings.USER_DOCUMENT)
                .get().addOnCompleteListener(task -> {
                    // On a failed read nothing is registered, and only the exception is logged, so
                    // no remote changes arrive until start() is called again.
                    if (task.isSuccessful())
                    {
                        // Check if user document exists; if not, create it.
                        DocumentSnapshot document = task.getResult();
                        // An existing user document is taken to mean remote settings were set up
                        // before, so the listeners just pull them down instead of pushing local
                        // defaults.
                        if (document.exists())
                        {
                            registerFirebaseListeners();
                        }
                        else
                        {
                            // The document needs at least one field to be created, so a
                            // placeholder flag is written. The settings, filters, articles and
                            // tutorials subcollections all hang under this document.
                            Map<String, Object> userDefaults = new HashMap<>();
                            userDefaults.put("exists", true);

                            FirebaseFirestore.getInstance()
                                    .collection(FirebaseUserSettings.COLLECTION_NAME)
                                    .document(FirebaseUserSettings.USER_DOCUMENT)
                                    .set(userDefaults)
                                    .addOnCompleteListener(task1 -> {
                                        // addOnCompleteListener runs on success and failure alike,
                                        // so defaults are pushed and listeners attached even if
                                        // creating the user document failed. Pushing first lets
                                        // the listeners' first snapshots already reflect the
                                        // defaults, because with persistence on, pending writes
                                        // show up locally.
                                        initDefaultsAndPushToFirestore();
                                        registerFirebaseListeners();
                                    });
                        }
                    }
                    else
                    {
                        Timber.e(task.getException(), "Failed with: ");
                    }
                });
    }

    /**
     * Detaches every listener so no more snapshot callbacks reach the local store. The null checks
     * cover listeners that were never attached, for example when start() failed or has not
     * finished yet.
     */
    public void stop()
    {
        if (listenerSettingsTimeReport != null)
        {
            listenerSettingsTimeReport.remove();
        }
        if (listenerSettingsTravelReport != null)
        {
            listenerSettingsTravelReport.remove();
        }
        if (listenerSettingsArticleReport != null)
        {
            listenerSettingsArticleReport.remove();
        }
        if (listenerArticlesFavorites != null)
        {
            listenerArticlesFavorites.remove();
        }
        if (listenerArticlesMostUsed != null)
        {
            listenerArticlesMostUsed.remove();
        }
        for (Map.Entry<String, ListenerRegistration> entry : filterListeners.entrySet())
        {
            ListenerRegistration currentListener = entry.getValue();
            // Values are put into the map only after a registration is created, so this check is
            // defensive.
            if (currentListener != null)
            {
                currentListener.remove();
            }
        }
        for (Map.Entry<FirebaseTutorials.Document, ListenerRegistration> entry :
                tutorialListeners.entrySet())
        {
            ListenerRegistration currentListener = entry.getValue();
            if (currentListener != null)
            {
                currentListener.remove();
            }
        }
    }

    /**
     * The order matters: initDefaults fills the local store first, and every push after it reads
     * those local Setting rows to build what it uploads. It is static but still depends on
     * FirebaseUserSettings.USER_DOCUMENT having been set by start().
     */
    public static void initDefaultsAndPushToFirestore()
    {
        initDefaults();
        pushDefaultSettingsToFirebase();
        pushFiltersArchivedWorkItemToFirebase();
        pushFiltersPersonalFieldReportsToFirebase();
        pushFiltersPersonalReportsToFirebase();
        pushFiltersProjectsToFirebase();
        pushFiltersWorkItemsFieldReportsToFirebase();
        pushFiltersWorkItemsReportsToFirebase();
        pushFiltersWorkOrdersToFirebase();
        pushFiltersWorkItemsToFirebase();
        pushTutorialsToFirebase();
    }

    /**
     * Works on the local store only, with no network calls. The three settings names, eight filter
     * names and one tutorial document here must match the document ids used by the listeners and
     * push methods, or the local and remote sides drift apart.
     */
    public static void initDefaults()
    {
        FirebaseUserSettings.setupDefaultSettings(FirebaseSettings.COLLECTION_NAME,
                "travel_reports");
        FirebaseUserSettings.setupDefaultSettings(FirebaseSettings.COLLECTION_NAME,
                "time_reports");
        FirebaseUserSettings.setupDefaultSettings(FirebaseSettings.COLLECTION_NAME,
                "article_reports");

        FirebaseFilters.setupDefaults("archived_work_item");
        FirebaseFilters.setupDefaults("personal_field_reports");
        FirebaseFilters.setupDefaults("personal_reports");
        FirebaseFilters.setupDefaults("projects");
        FirebaseFilters.setupDefaults("work_item_field_reports");
        FirebaseFilters.setupDefaults("work_item_reports");
        FirebaseFilters.setupDefaults("work_orders");
        FirebaseFilters.setupDefaults("work_items");

        FirebaseTutorials.setupDefaults(FirebaseTutorials.Document.MULTIPLE_ARTICLE_REPORT);
    }

    /**
     * Each listener watches one document under the user document. On an error it logs and ignores
     * the event. On an existing snapshot it writes into the local store and then posts a sticky
     * event so the UI can refresh. The null or map checks make a second call add nothing.
     */
    private void registerFirebaseListeners()
    {
        //noinspection ConstantConditions
        if (listenerSettingsTravelReport == null)
        {
            listenerSettingsTravelReport = FirebaseFirestore.getInstance()
                    .collection(FirebaseUserSettings.COLLECTION_NAME)
                    .document(FirebaseUserSettings.USER_DOCUMENT)
                    .collection(FirebaseSettings.COLLECTION_NAME)
                    .document("travel_reports")
                    .addSnapshotListener((snapshot, e) -> {
                        // After Firestore reports an error to a snapshot listener, that listener
                        // gets no further events, so an error here ends syncing for this document
                        // until it is registered anew.
                        if (e != null)
                        {
                            Timber.e(e);
                            return;
                        }

                        // A missing travel_reports document is created from local values; that
                        // write fires this listener again, now with an existing snapshot, which
                        // takes the store-and-notify path.
                        if (snapshot.exists())
                        {
                            Timber.i(snapshot.toString());

                            storeFirebaseSettingsTravelReport(snapshot);

                            // postSticky keeps the latest event in EventBus, so a subscriber that
                            // registers later still receives the most recent change.
                            EventBus.getDefault().postSticky(new MobileSettingsChangedEvent());
                        }
                        else
                        {
                            // Same round trip as for travel_reports: push local values, then
                            // receive them back as an existing snapshot.
                            pushDefaultSettingsToFirebase("travel_reports");
                        }
                    });
        }

        if (listenerSettingsTimeReport == null)
        {
            listenerSettingsTimeReport = FirebaseFirestore.getInstance()
                    .collection(FirebaseUserSettings.COLLECTION_NAME)
                    .document(FirebaseUserSettings.USER_DOCUMENT)
                    .collection(FirebaseSettings.COLLECTION_NAME)
                    .document("time_reports")
                    .addSnapshotListener((snapshot, e) -> {
                        if (e != null)
                        {
                            Timber.e(e);
                            return;
                        }

                        // Store first, then notify, so subscribers that handle the event read the
                        // updated local settings.
                        if (snapshot.exists())
                        {
                            Timber.i(snapshot.toString());

                            storeFirebaseSettingsTimeReport(snapshot);

                            EventBus.getDefault().postSticky(new MobileSettingsChangedEvent());
                        }
                        else
                        {
                            pushDefaultSettingsToFirebase("time_reports");
                        }
                    });
        }

        if (listenerSettingsArticleReport == null)
        {
            listenerSettingsArticleReport = FirebaseFirestore.getInstance()
                    .collection(FirebaseUserSettings.COLLECTION_NAME)
                    .document(FirebaseUserSettings.USER_DOCUMENT)
                    .collection(FirebaseSettings.COLLECTION_NAME)
                    .document("article_reports")
                    .addSnapshotListener((snapshot, e) -> {
                        if (e != null)
                        {
                            Timber.e(e);
                            return;
                        }

                        if (snapshot.exists())
                        {
                            Timber.i(snapshot.toString());

                            storeFirebaseSettingsArticleReport(snapshot);

                            EventBus.getDefault().postSticky(new MobileSettingsChangedEvent());
                        }
                        else
                        {
                            // Unlike the time and travel branches, this pushes nothing;
                            // article_reports reaches Firestore only as part of
                            // pushDefaultSettingsToFirebase, which writes it on every call.
                            FirebaseUserSettings.setupDefaultSettings(FirebaseSettings.COLLECTION_NAME,
                                    "article_reports");
                        }
                    });
        }

        // These names must match initDefaults and the pushFilters* methods. A filter document that
        // does not exist remotely is ignored by its listener, so it is created only by the
        // matching push.
        registerFilterListener("archived_work_item");
        registerFilterListener("personal_field_reports");
        registerFilterListener("personal_reports");
        registerFilterListener("projects");
        registerFilterListener("work_item_field_reports");
        registerFilterListener("work_item_reports");
        registerFilterListener("work_orders");
        registerFilterListener("work_items");

        registerTutorialListener(FirebaseTutorials.Document.MULTIPLE_ARTICLE_REPORT);

        // Favorites and the recent list share FirebaseArticles.refreshArticles; this listener
        // passes its items as the first argument with an empty second list.
        if (listenerArticlesFavorites == null)
        {
            listenerArticlesFavorites = FirebaseFirestore.getInstance()
                    .collection(FirebaseUserSettings.COLLECTION_NAME)
                    .document(FirebaseUserSettings.USER_DOCUMENT)
                    .collection(FirebaseArticles.COLLECTION_NAME)
                    .document("favorites")
                    .addSnapshotListener((snapshot, e) -> {
                        if (e != null)
                        {
                            Timber.e(e);
                            return;
                        }

                        // A missing favorites document is ignored and nothing is pushed for it.
                        // For an existing snapshot getData() returns a map; the raw cast passes
                        // null to refreshArticles when the items key is absent.
                        if (snapshot.exists())
                        {
                            Timber.i(snapshot.toString());

                            //noinspection unchecked
                            FirebaseArticles.refreshArticles((ArrayList) snapshot.getData().get("items"),
                                    new ArrayList<>());

                            EventBus.getDefault().postSticky(new MobileSettingsChangedEvent());
                        }
                    });
        }

        // Watches the recent document; its items go in as the second refreshArticles argument,
        // with an empty first list.
        if (listenerArticlesMostUsed == null)
        {
            listenerArticlesMostUsed = FirebaseFirestore.getInstance()
                    .collection(FirebaseUserSettings.COLLECTION_NAME)
                    .document(FirebaseUserSettings.USER_DOCUMENT)
                    .collection(FirebaseArticles.COLLECTION_NAME)
                    .document("recent")
                    .addSnapshotListener((snapshot, e) -> {
                        if (e != null)
                        {
                            Timber.e(e);
                            return;
                        }

                        // As with favorites, a missing recent document is skipped and no default
                        // is written.
                        if (snapshot.exists())
                        {
                            Timber.i(snapshot.toString());

                            //noinspection unchecked
                            FirebaseArticles.refreshArticles(new ArrayList<>(),
                                    (ArrayList) snapshot.getData().get("items"));

                            EventBus.getDefault().postSticky(new MobileSettingsChangedEvent());
                        }
                    });
        }
    }

    /**
     * Each call to the one-argument overload also writes article_reports, so that document is
     * merged twice here with the same values.
     */
    private static void pushDefaultSettingsToFirebase()
    {
        pushDefaultSettingsToFirebase("time_reports");
        pushDefaultSettingsToFirebase("travel_reports");
    }

    /**
     * Writes one settings document plus article_reports, both from the first active local Setting
     * of their group. getActiveSettings must return at least one row for each; an empty list makes
     * get(0) throw IndexOutOfBoundsException before anything is sent.
     */
    private static void pushDefaultSettingsToFirebase(String settingName)
    {
        Map<String, Object> attributes = new HashMap<>();

        // Creating the local defaults first means settingName has active rows, so get(0) below has
        // something to read.
        if (!FirebaseSettings.existsSettings(settingName))
        {
            FirebaseSettings.setupDefaults(settingName);
        }

        List<Setting> settings = Setting.getActiveSettings(FirebaseSettings.COLLECTION_NAME, settingName);
        // Only the first active row counts; any further active rows in the group are not pushed.
        Setting setting = settings.get(0);

        attributes.put("type", setting.getFieldValue());
        attributes.put("mode", setting.getMode());

        // A merge write keeps remote fields that are not in attributes. The write is asynchronous,
        // and its outcome is only logged, so callers cannot tell whether it reached the server.
        FirebaseFirestore.getInstance()
                .collection(FirebaseUserSettings.COLLECTION_NAME)
                .document(FirebaseUserSettings.USER_DOCUMENT)
                .collection(FirebaseSettings.COLLECTION_NAME)
                .document(settingName)
                .set(attributes, SetOptions.merge())
                .addOnSuccessListener(aVoid -> Timber.i("pushDefaultsToFirebase: OK"))
                .addOnFailureListener(e -> Timber.e("pushDefaultsToFirebase: FAILED"));

        // article_reports is its own document with a single key, filled from the setting's field
        // value rather than from getMode() as above.
        Map<String, Object> articleReportAttributes = new HashMap<>();

        List<Setting> articleReportSettings = Setting.getActiveSettings(
                FirebaseSettings.COLLECTION_NAME, "article_reports");
        // No existsSettings check is made for article_reports, so its local rows must already
        // exist from initDefaults or from earlier syncing.
        Setting articleReportSetting = articleReportSettings.get(0);
        articleReportAttributes.put("mode", articleReportSetting.getFieldValue());

        FirebaseFirestore.getInstance()
                .collection(FirebaseUserSettings.COLLECTION_NAME)
                .document(FirebaseUserSettings.USER_DOCUMENT)
                .collection(FirebaseSettings.COLLECTION_NAME)
                .document("article_reports")
                .set(articleReportAttributes, SetOptions.merge())
                .addOnSuccessListener(aVoid -> Timber.i("pushDefaultsToFirebase: OK"))
                .addOnFailureListener(e -> Timber.e("pushDefaultsToFirebase: FAILED"));
    }

    /**
     * Attaches at most one listener per filter document; the lambda captures collection, so each
     * callback writes into the matching local filter group.
     */
    private void registerFilterListener(String collection)
    {
        if (filterListeners.get(collection) == null)
        {
            ListenerRegistration listener = FirebaseFirestore.getInstance()
                    .collection(FirebaseUserSettings.COLLECTION_NAME)
                    .document(FirebaseUserSettings.USER_DOCUMENT)
                    .collection(FirebaseFilters.COLLECTION_NAME)
                    .document(collection)
                    .addSnapshotListener((snapshot, e) -> {
                        if (e != null)
                        {
                            Timber.e(e);
                            return;
                        }

                        // Only existing filter documents are applied locally; a missing one leaves
                        // the local filters as they are and pushes nothing.
                        if (snapshot.exists())
                        {
                            Timber.i(snapshot.toString());
                            storeFirebaseFilters(snapshot, collection);

                            EventBus.getDefault().postSticky(new MobileSettingsChangedEvent());
                        }
                    });
            // Recording the registration is what makes a later call for the same name a no-op.
            filterListeners.put(collection, listener);
        }
    }

    /**
     * Uses the literal "tutorials" collection, the same name pushTutorialsToFirebase writes to and
     * reads local settings under.
     */
    private void registerTutorialListener(FirebaseTutorials.Document document)
    {
        if (tutorialListeners.get(document) == null)
        {
            ListenerRegistration listener = FirebaseFirestore.getInstance()
                    .collection(FirebaseUserSettings.COLLECTION_NAME)
                    .document(FirebaseUserSettings.USER_DOCUMENT)
                    .collection("tutorials")
                    .document(document.getValue())
                    .addSnapshotListener((snapshot, e) -> {
                        if (e != null)
                        {
                            Timber.e(e);
                            return;
                        }

                        // An existing snapshot is copied into local tutorial settings and
                        // announced through the sticky event.
                        if (snapshot.exists())
                        {
                            Timber.i(snapshot.toString());
                            storeFirebaseTutorials(snapshot, document);

                            EventBus.getDefault().postSticky(new MobileSettingsChangedEvent());
                        }
                        else
                        {
                            // Local defaults are set up for the given document, but
                            // pushTutorialsToFirebase always writes MULTIPLE_ARTICLE_REPORT
                            // whatever document was passed. With only that one document
                            // registered, the two are the same.
                            FirebaseTutorials.setupDefaults(document);
                            pushTutorialsToFirebase();
                        }
                    });
            tutorialListeners.put(document, listener);
        }
    }

    /**
     * Callers pass only existing snapshots, for which getData() returns a map, so the else branch
     * is a fallback. Local time_reports settings are created before the remote data is applied.
     */
    private void storeFirebaseSettingsTimeReport(DocumentSnapshot snapshot)
    {
        Map<String, Object> data = snapshot.getData();
        if (data != null)
        {
            if (!FirebaseSettings.existsSettings("time_reports"))
            {
                FirebaseSettings.setupTimeReportsDefaults();
            }
            FirebaseSettings.setActiveSetting("time_reports", data);
        }
        else
        {
            FirebaseUserSettings.setupDefaultSettings(FirebaseSettings.COLLECTION_NAME,
                    "time_reports");
        }
    }

    /**
     * Same flow as the time report variant, for the travel_reports group and its own defaults
     * setup.
     */
    private void storeFirebaseSettingsTravelReport(DocumentSnapshot snapshot)
    {
        Map<String, Object> data = snapshot.getData();
        if (data != null)
        {
            if (!FirebaseSettings.existsSettings("travel_reports"))
            {
                FirebaseSettings.setupTravelReportsDefaults();
            }
            FirebaseSettings.setActiveSetting("travel_reports", data);
        }
        else
        {
            FirebaseUserSettings.setupDefaultSettings(FirebaseSettings.COLLECTION_NAME,
                    "travel_reports");
        }
    }

    /**
     * Same flow for article_reports, using the article report defaults when the local group is
     * missing.
     */
    private void storeFirebaseSettingsArticleReport(DocumentSnapshot snapshot)
    {
        Map<String, Object> data = snapshot.getData();
        if (data != null)
        {
            if (!FirebaseSettings.existsSettings("article_reports"))
            {
                FirebaseSettings.setupArticleReportsDefaults();
            }
            FirebaseSettings.setActiveSetting("article_reports", data);
        }
        else
        {
            FirebaseUserSettings.setupDefaultSettings(FirebaseSettings.COLLECTION_NAME,
                    "article_reports");
        }
    }

    /**
     * Groups local filter rows into one nested map per filter key, valued by row. Example: rows
     * (direction, X, active) and (direction, Y, inactive) yield {"direction": {"X": true, "Y":
     * false}}. The sort_by and state groups are built the same way.
     */
    public static void pushFiltersArchivedWorkItemToFirebase()
    {
        Map<String, Object> map = new HashMap<>();
        List<Setting> settings = Setting.getSettings(FirebaseFilters.COLLECTION_NAME,
                "archived_work_item");

        Map<String, Object> directions = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("direction"))
            {
                // If two rows share a field value, the later one in the list overwrites the
                // earlier one.
                directions.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        // A group with no matching rows is still written, as an empty map.
        map.put("direction", directions);

        Map<String, Object> sortBys = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("sort_by"))
            {
                sortBys.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("sort_by", sortBys);

        Map<String, Object> states = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("state"))
            {
                states.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("state", states);

        FirebaseFirestore.getInstance()
                .collection(FirebaseUserSettings.COLLECTION_NAME)
                .document(FirebaseUserSettings.USER_DOCUMENT)
                .collection(FirebaseFilters.COLLECTION_NAME)
                .document("archived_work_item")
                .set(map, SetOptions.merge())
                .addOnSuccessListener(aVoid -> Timber.i("pushDefaultFiltersArchivedWorkItemToFirebase: OK"))
                .addOnFailureListener(e -> Timber.e("pushDefaultFiltersArchivedWorkItemToFirebase: FAILED"));
    }

    /**
     * The personal_field_reports document carries only the direction group.
     */
    public static void pushFiltersPersonalFieldReportsToFirebase()
    {
        Map<String, Object> map = new HashMap<>();
        List<Setting> settings = Setting.getSettings(FirebaseFilters.COLLECTION_NAME,
                "personal_field_reports");

        Map<String, Object> directions = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("direction"))
            {
                directions.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("direction", directions);

        FirebaseFirestore.getInstance()
                .collection(FirebaseUserSettings.COLLECTION_NAME)
                .document(FirebaseUserSettings.USER_DOCUMENT)
                .collection(FirebaseFilters.COLLECTION_NAME)
                .document("personal_field_reports")
                .set(map, SetOptions.merge())
                .addOnSuccessListener(aVoid -> Timber.i("pushDefaultFiltersArchivedWorkItemToFirebase: OK"))
                .addOnFailureListener(e -> Timber.e("pushDefaultFiltersArchivedWorkItemToFirebase: FAILED"));
    }

    /**
     * Builds direction, group_by and state groups, each mapping a field value to its active flag.
     */
    public static void pushFiltersPersonalReportsToFirebase()
    {
        Map<String, Object> map = new HashMap<>();
        List<Setting> settings = Setting.getSettings(FirebaseFilters.COLLECTION_NAME,
                "personal_reports");

        Map<String, Object> directions = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("direction"))
            {
                directions.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("direction", directions);

        Map<String, Object> groupBys = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("group_by"))
            {
                groupBys.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("group_by", groupBys);

        Map<String, Object> states = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("state"))
            {
                states.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("state", states);

        FirebaseFirestore.getInstance()
                .collection(FirebaseUserSettings.COLLECTION_NAME)
                .document(FirebaseUserSettings.USER_DOCUMENT)
                .collection(FirebaseFilters.COLLECTION_NAME)
                .document("personal_reports")
                .set(map, SetOptions.merge())
                .addOnSuccessListener(aVoid -> Timber.i("pushFiltersPersonalReportsToFirebase: OK"))
                .addOnFailureListener(e -> Timber.e("pushFiltersPersonalReportsToFirebase: FAILED"));
    }

    /**
     * Same three-group shape as archived_work_item: direction, sort_by and state.
     */
    public static void pushFiltersProjectsToFirebase()
    {
        Map<String, Object> map = new HashMap<>();
        List<Setting> settings = Setting.getSettings(FirebaseFilters.COLLECTION_NAME,
                "projects");

        Map<String, Object> directions = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("direction"))
            {
                directions.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("direction", directions);

        Map<String, Object> sortBys = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("sort_by"))
            {
                sortBys.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("sort_by", sortBys);

        Map<String, Object> states = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("state"))
            {
                states.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("state", states);

        FirebaseFirestore.getInstance()
                .collection(FirebaseUserSettings.COLLECTION_NAME)
                .document(FirebaseUserSettings.USER_DOCUMENT)
                .collection(FirebaseFilters.COLLECTION_NAME)
                .document("projects")
                .set(map, SetOptions.merge())
                .addOnSuccessListener(aVoid -> Timber.i("pushFiltersProjectsToFirebase: OK"))
                .addOnFailureListener(e -> Timber.e("pushFiltersProjectsToFirebase: FAILED"));
    }

    /**
     * Besides the three nested groups, this adds show_only_my as a flat boolean at the top level.
     */
    public static void pushFiltersWorkItemsFieldReportsToFirebase()
    {
        Map<String, Object> map = new HashMap<>();
        List<Setting> settings = Setting.getSettings(FirebaseFilters.COLLECTION_NAME,
                "work_item_field_reports");

        Map<String, Object> directions = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("direction"))
            {
                directions.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("direction", directions);

        Map<String, Object> groupBys = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("group_by"))
            {
                groupBys.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("group_by", groupBys);

        Map<String, Object> states = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("state"))
            {
                states.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("state", states);

        for (Setting setting : settings)
        {
            // With several show_only_my rows the last one wins; with none, the key is left out, so
            // the merge keeps whatever remote value exists.
            if (setting.getFieldName().equals("show_only_my"))
            {
                map.put("show_only_my", setting.getIsActive());
            }
        }

        FirebaseFirestore.getInstance()
                .collection(FirebaseUserSettings.COLLECTION_NAME)
                .document(FirebaseUserSettings.USER_DOCUMENT)
                .collection(FirebaseFilters.COLLECTION_NAME)
                .document("work_item_field_reports")
                .set(map, SetOptions.merge())
                .addOnSuccessListener(aVoid -> Timber.i("pushFiltersWorkItemsFieldReportsToFirebase: OK"))
                .addOnFailureListener(e -> Timber.e("pushFiltersWorkItemsFieldReportsToFirebase: FAILED"));
    }

    /**
     * Same shape as work_item_field_reports (direction, group_by, state and a flat show_only_my),
     * for the work_item_reports document.
     */
    public static void pushFiltersWorkItemsReportsToFirebase()
    {
        Map<String, Object> map = new HashMap<>();
        List<Setting> settings = Setting.getSettings(FirebaseFilters.COLLECTION_NAME,
                "work_item_reports");

        Map<String, Object> directions = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("direction"))
            {
                directions.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("direction", directions);

        Map<String, Object> groupBys = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("group_by"))
            {
                groupBys.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("group_by", groupBys);

        Map<String, Object> states = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("state"))
            {
                states.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("state", states);

        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("show_only_my"))
            {
                map.put("show_only_my", setting.getIsActive());
            }
        }

        FirebaseFirestore.getInstance()
                .collection(FirebaseUserSettings.COLLECTION_NAME)
                .document(FirebaseUserSettings.USER_DOCUMENT)
                .collection(FirebaseFilters.COLLECTION_NAME)
                .document("work_item_reports")
                .set(map, SetOptions.merge())
                .addOnSuccessListener(aVoid -> Timber.i("pushFiltersWorkItemsReportsToFirebase: OK"))
                .addOnFailureListener(e -> Timber.e("pushFiltersWorkItemsReportsToFirebase: FAILED"));
    }

    /**
     * Builds direction, sort_by and state groups for the work_orders document.
     */
    public static void pushFiltersWorkOrdersToFirebase()
    {
        Map<String, Object> map = new HashMap<>();
        List<Setting> settings = Setting.getSettings(FirebaseFilters.COLLECTION_NAME,
                "work_orders");

        Map<String, Object> directions = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("direction"))
            {
                directions.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("direction", directions);

        Map<String, Object> sortBys = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("sort_by"))
            {
                sortBys.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("sort_by", sortBys);

        Map<String, Object> states = new HashMap<>();
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("state"))
            {
                states.put(setting.getFieldValue(), setting.getIsActive());
            }
        }
        map.put("state", states);

        FirebaseFirestore.getInstance()
                .collection(FirebaseUserSettings.COLLECTION_NAME)
                .document(FirebaseUserSettings.USER_DOCUMENT)
                .collection(FirebaseFilters.COLLECTION_NAME)
                .document("work_orders")
                .set(map, SetOptions.merge())
                .addOnSuccessListener(aVoid -> Timber.i("pushFiltersWorkOrdersToFirebase: OK"))
                .addOnFailureListener(e -> Timber.e("pushFiltersWorkOrdersToFirebase: FAILED"));
    }

    /**
     * Uses the generic helper. The filter order given does not change the resulting map, only the
     * order in which the rows are scanned.
     */
    public static void pushFiltersWorkItemsToFirebase()
    {
        pushFiltersToFirebase("work_items",
                "type", "state", "sort_by", "direction");
    }

    /**
     * Pushes only the MULTIPLE_ARTICLE_REPORT tutorial document. Its rejected row becomes a flat
     * boolean; with no such row, an empty map is merged and the remote document keeps its fields.
     */
    public static void pushTutorialsToFirebase()
    {
        String tutorialDocument = FirebaseTutorials.Document.MULTIPLE_ARTICLE_REPORT.getValue();

        Map<String, Object> map = new HashMap<>();
        List<Setting> settings = Setting.getSettings("tutorials", tutorialDocument);
        for (Setting setting : settings)
        {
            if (setting.getFieldName().equals("rejected"))
            {
                map.put("rejected", setting.getIsActive());
            }
        }

        FirebaseFirestore.getInstance()
                .collection(FirebaseUserSettings.COLLECTION_NAME)
                .document(FirebaseUserSettings.USER_DOCUMENT)
                .collection("tutorials")
                .document(tutorialDocument)
                .set(map, SetOptions.merge())
                .addOnSuccessListener(aVoid -> Timber.i("pushTutorialsToFirebase (" + tutorialDocument + "): OK"))
                .addOnFailureListener(e -> Timber.e("pushTutorialsToFirebase (" + tutorialDocument + "): FAILED"));
    }

    /**
     * Pushes filters to Firestore.
     * @param collectionName Filter collection name [e.g. archived_work_item, personal_field_reports]
     * @param filters Filter keys [e.g. direction, group_by]
     */
    private static void pushFiltersToFirebase(String collectionName, String ... filters)
    {
        // Generic form of the pushFilters* methods. Example: filters ("state", "show_only_my")
        // with rows (state, X, active) and (show_only_my, -, inactive) give {"state": {"X": true},
        // "show_only_my": false}. An empty filters list still performs a merge write with an empty
        // map.
        Map<String, Object> map = new HashMap<>();
        List<Setting> settings = Setting.getSettings(FirebaseFilters.COLLECTION_NAME, collectionName);
        for (String filterName : filters)
        {
            // show_only_my is the only key stored as a flat boolean. Every other key becomes a
            // nested map of field value to active flag, empty when no row matches.
            if (filterName.equals("show_only_my"))
            {
                for (Setting setting : settings)
                {
                    if (filterName.equals(setting.getFieldName()))
                    {
                        map.put(filterName, setting.getIsActive());
                    }
                }
            }
            else
            {
                Map<String, Object> filterData = new HashMap<>();
                for (Setting setting : settings)
                {
                    if (filterName.equals(setting.getFieldName()))
                    {
                        filterData.put(setting.getFieldValue(), setting.getIsActive());
                    }
                }
                map.put(filterName, filterData);
            }
        }

        FirebaseFirestore.getInstance()
                .collection(FirebaseUserSettings.COLLECTION_NAME)
                .document(FirebaseUserSettings.USER_DOCUMENT)
                .collection(FirebaseFilters.COLLECTION_NAME)
                .document(collectionName)
                .set(map, SetOptions.merge())
                .addOnSuccessListener(aVoid -> Timber.i("pushFiltersToFirebase (" + collectionName + "): OK"))
                .addOnFailureListener(e -> Timber.e("pushFiltersToFirebase (" + collectionName + "): FAILED"));
    }

    private void storeFirebaseFilters(DocumentSnapshot snapshot, String collectionName)
    {
        // The existence check, default setup and applying of remote data all go through the single
        // realm handed in by realmTransaction. The lambda returns Unit.INSTANCE because it is a
        // Kotlin function type returning Unit.
        RealmKt.realmTransaction((Realm realm) -> {
            Map<String, Object> data = snapshot.getData();
            if (data != null)
            {
                // Defaults are created before setActiveFilters so the local filter group exists
                // when remote values are written onto it.
                if (!FirebaseFilters.existsSettings(realm, collectionName))
                {
                    FirebaseFilters.setupDefaults(realm, collectionName);
                }
                FirebaseFilters.setActiveFilters(realm, collectionName, data);
            }
            else
            {
                FirebaseFilters.setupDefaults(realm, collectionName);
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Mirrors storeFirebaseFilters for one tutorial document, but without a realm passed in: local
     * defaults are ensured, then remote data is applied; with no data, only defaults are set up.
     */
    private void storeFirebaseTutorials(DocumentSnapshot snapshot, FirebaseTutorials.Document document)
    {
        Map<String, Object> data = snapshot.getData();
        if (data != null)
        {
            if (!FirebaseTutorials.settingsExists(document))
            {
                FirebaseTutorials.setupDefaults(document);
            }
            FirebaseTutorials.setActiveSetting(document, data);
        }
        else
        {
            FirebaseTutorials.setupDefaults(document);
        }
    }
}
