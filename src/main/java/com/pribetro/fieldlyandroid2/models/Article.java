/*
 * Realm-stored catalog article that Gson also fills from JSON, with favorite and usage-count state
 * kept locally and mirrored to Firestore. The static queries open the default Realm, copy the
 * matches out as detached objects and close the Realm again. increaseUsingCounter and
 * toggleFavorite first commit the change in a Realm transaction. They then rebuild the top-used
 * list or the favorite id list from Realm and merge it under "items" into the "recent" or
 * "favorites" document below the user settings document. Material types are kept as one JSON array
 * string so Realm can store them, and getMaterialTypes parses that string on first use.
 */
package com.pribetro.fieldlyandroid2.models;

import com.pribetro.core.extensions.GsonKt;
import com.pribetro.fieldlyandroid2.endpoints.adapters.MaterialTypesAdapter;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseArticles;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseUserSettings;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import timber.log.Timber;

public class Article extends RealmObject {

	public static final int MAX_FAVORITES = 100;
	/**
	 * Cap on getMostFrequentUsedArticles, and so on how many entries the "recent" Firestore
	 * document holds.
	 */
	public static final int MOST_REQUENT_USED_COUNT = 15;

	/**
	 * Shared instance used only to parse the material type JSON in getMaterialTypes.
	 */
	private static final Gson gson = new Gson();

	@PrimaryKey private Integer id;
	private String provider;
	@SerializedName("serial_number") private String serialNumber;
	private String title;
	private String description;
	private String unit;
	/**
	 * Named to match Fields.IS_FAVORITE, which the favorites query uses; null is read as not
	 * favorite.
	 */
	private Boolean is_favorite;
	/**
	 * Named to match Fields.USED_TIMES, which the most-used query filters and sorts on.
	 */
	private int used_times = 0;
	@SerializedName("expense_type") private ExpenseType expenseType;
	@SerializedName("interval_range_min") @Nullable private Float intervalRangeMin;
	@SerializedName("interval_range_max") @Nullable private Float intervalRangeMax;
	@SerializedName("depth_unit") private String depthUnit;
	@SerializedName("diameter_unit") private String diameterUnit;
	@SerializedName("length_unit") private String lengthUnit;
	@SerializedName("area_unit") private String areaUnit;

	@SerializedName("serial_number_supplier")
	@Nullable
	private String serialNumberSupplier;
	@SerializedName("price_cents")
	@Nullable
	private Float priceCents;
	@SerializedName("supplier_price_cents")
	@Nullable
	private Float supplierPriceCents;
	/**
	 * Held as JSON array text because the list form below cannot be persisted; getMaterialTypes
	 * turns it into objects.
	 */
	@SerializedName("material_types")
	@JsonAdapter(MaterialTypesAdapter.class)
	@Nullable
	private String materialTypes;
	/**
	 * Not stored by Realm; filled and cached by the first getMaterialTypes call.
	 */
	@Ignore
	private List<MaterialType> materialTypesList;

	public Integer getId() {
		return  id;
	}

	public String getProvider() {
		// A null provider counts as pribetro. Lowercasing makes the klarpris check
		// case-insensitive.
		return provider != null ? provider.toLowerCase() : "pribetro";
	}

	public boolean isKlarprisArticle() {
		return getProvider().equals("klarpris");
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Prefixes a non-empty serial number in parentheses, e.g. serial "A12" with title "Pipe" gives
	 * "(A12) Pipe"; a null or empty serial gives the bare title.
	 */
	public String getTitle() {
		if (serialNumber != null && serialNumber.length() > 0)
			return String.format("(%s) %s", serialNumber, title);
		else
			return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * Unboxes safely: a null flag yields false.
	 */
	public Boolean isFavorite() {
		return is_favorite != null ? is_favorite : false;
	}

	public void setFavorite(Boolean favorite) {
		is_favorite = favorite;
	}

	public int getUsedTimes() {
		return used_times;
	}

	public void setUsedTimes(int times) {
		used_times = times;
	}

	/**
	 * Articles without an expense type are never smart.
	 */
	public Boolean isSmartArticle() {
		return expenseType != null ? expenseType.smartArticle : false;
	}

	public ExpenseType getExpenseType() {
		return expenseType;
	}

	@Nullable
	public Float getIntervalRangeMin() {
		return intervalRangeMin;
	}

	@Nullable
	public Float getIntervalRangeMax() {
		return intervalRangeMax;
	}

	public String getDepthUnit() {
		return depthUnit;
	}

	public String getDiameterUnit() {
		return diameterUnit;
	}

	public String getLengthUnit() {
		return lengthUnit;
	}

	public String getAreaUnit() {
		return areaUnit;
	}

	/**
	 * Returns the bare title without the serial prefix that getTitle adds.
	 */
	@Override
	public String toString() {
		return title;
	}

	/**
	 * Copies the results out so the returned objects stay readable after the Realm is closed.
	 */
	public static ArrayList<Article> getAllFavoriteArticles() {
		Realm realm = Realm.getDefaultInstance();
		RealmResults<Article> articles = realm.where(Article.class).equalTo(Fields.IS_FAVORITE, true).findAll();
		ArrayList<Article> result = new ArrayList<>(realm.copyFromRealm(articles));
		realm.close();
		return result;
	}

	/**
	 * Articles never used (count 0) are left out. With 20 used articles, the loop copies the first
	 * 15 in descending count order and then stops.
	 */
	public static ArrayList<Article> getMostFrequentUsedArticles() {
		Realm realm = Realm.getDefaultInstance();
		RealmResults<Article> articles = realm.where(Article.class)
				.greaterThan(Fields.USED_TIMES, 0)
				.sort(Fields.USED_TIMES, Sort.DESCENDING)
				.findAll();

		ArrayList<Article> result = new ArrayList<>();

		for (Article article : articles) {
			result.add(realm.copyFromRealm(article));
			if (result.size() >= MOST_REQUENT_USED_COUNT)
				break;
		}

		realm.close();
		return result;
	}

	/**
	 * Returns the managed object, or null when no article has this id. The Realm instance is not
	 * closed here, so the object stays usable.
	 */
	public static Article getArticle(int id) {
		Realm realm = Realm.getDefaultInstance();
		return realm.where(Article.class).equalTo(Fields.ID, id).findFirst();
	}

	/**
	 * The counter must be committed before the list is rebuilt, because
	 * getMostFrequentUsedArticles reads it back from Realm. insertOrUpdate writes this object's
	 * full state under its primary key.
	 */
	public void increaseUsingCounter() {
		Realm realm = Realm.getDefaultInstance();
		realm.executeTransaction(r -> {
			this.used_times += 1;
			r.insertOrUpdate(this);
		});
		realm.close();

		ArrayList<Object> lastUsedChanges = getLastUsedChanges();
		HashMap<String, Object> data = new HashMap<>();
		data.put("items", lastUsedChanges);

		FirebaseFirestore db = FirebaseFirestore.getInstance();
		// The Firestore write is asynchronous and merges with existing fields; its outcome is only
		// logged.
		db.collection(FirebaseUserSettings.COLLECTION_NAME).document(FirebaseUserSettings.USER_DOCUMENT)
				.collection(FirebaseArticles.COLLECTION_NAME).document("recent")
				.set(data, SetOptions.merge())
				.addOnSuccessListener(aVoid -> Timber.i("increaseUsingCounter: OK"))
				.addOnFailureListener(e -> Timber.e("increaseUsingCounter: FAILED"));
	}

	public void setUsingCounter(int count) {
		used_times = count;
	}

	/**
	 * Flips the favorite state, treating null as not favorite: null or false becomes true, and
	 * true becomes false.
	 */
	public void toggleFavorite() {
		Realm realm = Realm.getDefaultInstance();
		realm.executeTransaction(r -> {
			 this.is_favorite = this.is_favorite == null || !this.is_favorite;
			r.insertOrUpdate(this);
		});
		realm.close();

		// Computed after the commit so the id list already reflects the toggled state.
		ArrayList<Object> lastUsedChanges = getFavoritesChanges();
		HashMap<String, Object> data = new HashMap<>();
		data.put("items", lastUsedChanges);

		FirebaseFirestore db = FirebaseFirestore.getInstance();
		db.collection(FirebaseUserSettings.COLLECTION_NAME).document(FirebaseUserSettings.USER_DOCUMENT)
				.collection(FirebaseArticles.COLLECTION_NAME).document("favorites")
				.set(data, SetOptions.merge())
				.addOnSuccessListener(aVoid -> Timber.i("increaseUsingCounter: OK"))
				.addOnFailureListener(e -> Timber.e("increaseUsingCounter: FAILED"));
	}

	/**
	 * When commit is false, only the field on this object changes. When it is true, the value is
	 * persisted in its own transaction. commit must not be null, since it is unboxed.
	 */
	public void setIsFavorite(Boolean favorite, Boolean commit) {
		if (!commit)
			this.is_favorite = favorite;
		else {
			Realm realm = Realm.getDefaultInstance();
			realm.executeTransaction(r -> {
				this.is_favorite = favorite;
				r.insertOrUpdate(this);
			});
			realm.close();
		}
	}

	/**
	 * Builds one map per top-used article, holding its id and its used_times count, for the
	 * "recent" document.
	 */
	private ArrayList<Object> getLastUsedChanges() {
        ArrayList<Object> result = new ArrayList<>();
		for (Article article : getMostFrequentUsedArticles()) {
			Map<String, Object> data = new HashMap<>();
			data.put(Fields.ID, article.getId());
			data.put(Fields.USED_TIMES, article.getUsedTimes());
			result.add(data);
		}

		return result;
	}

	/**
	 * Collects only the ids of all favorite articles.
	 */
	private ArrayList<Object> getFavoritesChanges() {
		ArrayList<Object> result = new ArrayList<>();
		for (Article article : getAllFavoriteArticles()) {
			result.add(article.getId());
		}

		return result;
	}

	/**
	 * Possible values returned by getProvider, which lowercases the stored name and defaults to
	 * PRIBETRO.
	 */
	public interface ProviderType {
		String PRIBETRO = "pribetro";
		String KLARPRIS = "klarpris";
	}

	/**
	 * Expense type codes of the supported smart articles.
	 * SA - smart article
	 * DRL - drilling
	 */
	public interface SmartArticleType {
		String DRILLING = "sadrl";
		String CUTTING = "sacut";
		String SURFACE = "sasfc";
	}

	/**
	 * Realm field names used in queries and as map keys; they must match the field names above.
	 */
	public interface Fields {
		String ID = "id";
		String IS_FAVORITE = "is_favorite";
		String USED_TIMES = "used_times";
	}

	/**
	 * Non-smart articles always count as supported. Smart ones count only if their expense type
	 * code equals one of the three SmartArticleType codes, compared case-insensitively.
	 */
	public Boolean isSupportedSmartArticleType() {
		if (isSmartArticle()) {
			if (expenseType.code.toLowerCase().equals(SmartArticleType.DRILLING.toLowerCase())
					|| expenseType.code.toLowerCase().equals(SmartArticleType.CUTTING.toLowerCase())
					|| expenseType.code.toLowerCase().equals(SmartArticleType.SURFACE.toLowerCase()))
				return true;
			else
				return false;
		} else
			return true;
	}

	/**
	 * Reads expenseType directly, so the caller must make sure an expense type is set, for example
	 * by checking isSmartArticle.
	 */
	public String getSmartType() {
		return expenseType.code;
	}

	/**
	 * Parses once and caches the result in the ignored field, so later calls return the same list.
	 * Each JSON array element is passed to a lambda that turns it into a MaterialType.
	 */
	public List<MaterialType> getMaterialTypes() {
		if (materialTypesList == null) {
			JsonArray jsonMaterialTypes = gson.fromJson(materialTypes, JsonArray.class);
			materialTypesList = GsonKt.mapObjects(jsonMaterialTypes,
					object -> gson.fromJson(object, MaterialType.class)
			);
		}

		return materialTypesList;
	}
}
