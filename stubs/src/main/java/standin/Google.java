/*
 * Part of the stand-in server for the app's backend, Google Maps web services, Google Translate and S3
 * (see StandInServer). The Google side: geocoding by address and by latlng, directions with the distance
 * computed from the coordinates (haversine), place autocomplete and place details, all from the "places"
 * table of data.json; translation word by word and language detection from its "words" table. The answers
 * have the shapes of the Google web services (results[], routes[].legs[], predictions[], result,
 * data.translations[]).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer.Req;
import standin.StandInServer.Res;

import static standin.Store.json;

/**
 * Answers Google Maps geocoding, directions, place autocomplete, place details and Translate v2
 * requests from the store's places and words tables instead of Google's data. Maps failures come
 * back as a status field inside a 200 answer, and Translate failures as an HTTP error object.
 */
final class Google {
    private final Store store;

    Google(Store store) {
        this.store = store;
    }

    Res handle(Req r) {
        String path = r.path.replaceAll("/+$", "");
        if (path.startsWith("/language/translate/v2")) return translate(r, path.endsWith("/detect"));
        if (Store.empty(r.q("key"))) {
            JsonObject o = status("REQUEST_DENIED");
            o.addProperty("error_message", "You must use an API key to authenticate each request to Google Maps Platform APIs.");
            return Res.ok(o);
        }
        switch (path) {
            case "/maps/api/geocode/json": return geocode(r);
            case "/maps/api/directions/json": return directions(r);
            case "/maps/api/place/autocomplete/json": return autocomplete(r);
            case "/maps/api/place/details/json": return details(r);
            default: return Res.error(404, "Not found: " + r.path);
        }
    }

    // ---- places ----------------------------------------------------------------------------------

    static String formatted(JsonObject p) {
        return Store.str(p, "route") + " " + Store.str(p, "street_number") + ", " + Store.str(p, "postal_code") + " "
                + Store.str(p, "city") + ", " + Store.str(p, "country_name");
    }

    private static String fold(String s) {
        return Store.fold(s);
    }

    private static List<String> tokens(String s) {
        List<String> out = new ArrayList<>();
        for (String t : fold(s).split("[^\\p{L}\\p{N}]+")) if (!t.isEmpty()) out.add(t);
        return out;
    }

    /** Places matching the text, best first: a place scores the share of the text's words found in its address. */
    private List<JsonObject> search(String text, boolean prefix) {
        List<String> words = tokens(text);
        Map<JsonObject, Double> scores = new LinkedHashMap<>();
        for (JsonObject p : store.all("places")) {
            List<String> hay = tokens(formatted(p) + " " + Store.str(p, "state") + " " + Store.str(p, "country") + " " + Store.str(p, "name"));
            int hits = 0;
            for (String w : words) {
                boolean hit = false;
                for (String h : hay) hit |= prefix ? h.startsWith(w) : h.equals(w);
                if (hit) hits++;
            }
            double score = words.isEmpty() ? 0 : (double) hits / words.size();
            // Geocoding needs the street's name among the words; autocomplete needs every word to start a word.
            boolean streetNamed = words.contains(tokens(Store.str(p, "route")).get(0));
            if (prefix ? score == 1.0 : score >= 0.5 && streetNamed) scores.put(p, score);
        }
        List<JsonObject> out = new ArrayList<>(scores.keySet());
        out.sort(Comparator.comparingDouble(p -> -scores.get(p)));
        return out;
    }

    private static double[] latLng(String s) {
        if (s == null) return null;
        Matcher m = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*").matcher(s);
        return m.matches() ? new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))} : null;
    }

    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private double distanceTo(JsonObject p, double[] ll) {
        return haversine(ll[0], ll[1], Store.dbl(p, "lat"), Store.dbl(p, "lng"));
    }

    private JsonObject nearest(double[] ll) {
        JsonObject best = null;
        for (JsonObject p : store.all("places")) if (best == null || distanceTo(p, ll) < distanceTo(best, ll)) best = p;
        return best;
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        JsonArray t = new JsonArray();
        for (String type : types) t.add(type);
        return json("long_name", longName, "short_name", shortName, "types", t);
    }

    private static JsonObject location(double lat, double lng) {
        return json("lat", lat, "lng", lng);
    }

    private static JsonObject result(JsonObject p) {
        JsonObject o = new JsonObject();
        JsonArray c = new JsonArray();
        c.add(component(Store.str(p, "street_number"), Store.str(p, "street_number"), "street_number"));
        c.add(component(Store.str(p, "route"), Store.str(p, "route"), "route"));
        c.add(component(Store.str(p, "city"), Store.str(p, "city"), "locality", "political"));
        c.add(component(Store.str(p, "state"), Store.str(p, "state"), "administrative_area_level_1", "political"));
        c.add(component(Store.str(p, "country_name"), Store.str(p, "country"), "country", "political"));
        c.add(component(Store.str(p, "postal_code"), Store.str(p, "postal_code"), "postal_code"));
        JsonArray types = new JsonArray();
        types.add("street_address");
        return Store.with(o, "address_components", c, "formatted_address", formatted(p),
                "geometry", json("location", location(Store.dbl(p, "lat"), Store.dbl(p, "lng")), "location_type", "ROOFTOP"),
                "name", Store.str(p, "name"), "place_id", Store.str(p, "place_id"), "types", types);
    }

    private static JsonObject status(String status) {
        return json("status", status);
    }

    // ---- maps endpoints --------------------------------------------------------------------------

    private Res geocode(Req r) {
        List<JsonObject> found = new ArrayList<>();
        double[] ll = latLng(r.q("latlng"));
        if (ll != null) {
            JsonObject p = nearest(ll);
            // Reverse geocoding here gives at most one result, the nearest stored place within 100
            // km, whereas the Google service usually lists several results for a point.
            if (p != null && distanceTo(p, ll) <= 100000) found.add(p);
        } else if (!Store.empty(r.q("address"))) {
            found = search(r.q("address"), false);
        } else {
            return Res.ok(status("INVALID_REQUEST"));
        }
        JsonObject o = status(found.isEmpty() ? "ZERO_RESULTS" : "OK");
        JsonArray results = new JsonArray();
        for (JsonObject p : found) results.add(result(p));
        o.add("results", results);
        return Res.ok(o);
    }

    /** A 'lat,lng' or an address: its coordinates and the address of the place there. */
    private Object[] point(String s) {
        double[] ll = latLng(s);
        if (ll != null) {
            JsonObject p = nearest(ll);
            return new Object[]{ll, p != null && distanceTo(p, ll) <= 100000 ? formatted(p) : s.trim()};
        }
        List<JsonObject> found = s == null ? new ArrayList<>() : search(s, false);
        if (found.isEmpty()) return null;
        JsonObject p = found.get(0);
        return new Object[]{new double[]{Store.dbl(p, "lat"), Store.dbl(p, "lng")}, formatted(p)};
    }

    private Res directions(Req r) {
        Object[] from = point(r.q("origin")), to = point(r.q("destination"));
        if (from == null || to == null) {
            JsonObject o = status("NOT_FOUND");
            o.add("routes", new JsonArray());
            return Res.ok(o);
        }
        double[] a = (double[]) from[0], b = (double[]) to[0];
        // The distance is the straight line between the two points, not a road route as in the
        // Google Directions API.
        long meters = Math.round(haversine(a[0], a[1], b[0], b[1]));
        // The duration assumes a steady 50 km/h, so 5000 m gives 5000 / 13.89 = 360 s, shown as "6
        // mins".
        long seconds = Math.round(meters / (50 / 3.6));
        JsonObject leg = json("distance", json("text", meters >= 1000 ? String.format(Locale.ROOT, "%.1f km", meters / 1000.0) : meters + " m", "value", meters),
                "duration", json("text", Math.max(1, seconds / 60) + (seconds < 120 ? " min" : " mins"), "value", seconds), "start_address", from[1], "end_address", to[1],
                "start_location", location(a[0], a[1]), "end_location", location(b[0], b[1]));
        JsonArray legs = new JsonArray(), routes = new JsonArray();
        legs.add(leg);
        routes.add(json("legs", legs, "summary", from[1] + " - " + to[1]));
        return Res.ok(json("status", "OK", "routes", routes));
    }

    private Res autocomplete(Req r) {
        if (Store.empty(r.q("input"))) return Res.ok(status("INVALID_REQUEST"));
        List<JsonObject> found = search(r.q("input"), true);
        double[] ll = latLng(r.q("location"));
        if (ll != null && (ll[0] != 0 || ll[1] != 0)) {
            Integer radius = r.qi("radius");
            // With a radius, places outside it are removed here and the rest sorted by distance,
            // whereas Google uses location and radius only as a bias unless strictbounds is set.
            if (radius != null) found.removeIf(p -> distanceTo(p, ll) > radius);
            found.sort(Comparator.comparingDouble(p -> distanceTo(p, ll)));
        }
        JsonArray predictions = new JsonArray();
        for (JsonObject p : found.subList(0, Math.min(5, found.size()))) {
            String id = Store.str(p, "place_id");
            predictions.add(json("description", formatted(p), "place_id", id, "id", id, "reference", id, "structured_formatting",
                    json("main_text", Store.str(p, "name"), "secondary_text", Store.str(p, "city") + ", " + Store.str(p, "country_name"))));
        }
        JsonObject o = status(predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        o.add("predictions", predictions);
        return Res.ok(o);
    }

    private Res details(Req r) {
        JsonObject p = store.first("places", o -> Store.str(o, "place_id").equals(r.q("place_id")));
        if (p == null) return Res.ok(status(Store.empty(r.q("place_id")) ? "INVALID_REQUEST" : "NOT_FOUND"));
        JsonObject o = status("OK");
        o.add("result", result(p));
        return Res.ok(o);
    }

    // ---- translate -------------------------------------------------------------------------------

    private static Res translateError(int code, String message) {
        return Res.json(code, json("error", json("code", code, "message", message)));
    }

    /** The language of the word table that knows most of the text's words ("und" when none). */
    private String detect(String text) {
        Map<String, Integer> hits = new LinkedHashMap<>();
        for (String w : tokens(text)) {
            for (JsonObject row : store.all("words")) {
                for (String lang : row.keySet()) if (fold(Store.str(row, lang)).equals(w)) hits.merge(lang, 1, Integer::sum);
            }
        }
        return hits.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse("und");
    }

    /** Translates word by word; unknown words stay, the case of a word's first letter is kept. */
    private String translate(String text, String source, String target) {
        StringBuilder out = new StringBuilder();
        Matcher m = Pattern.compile("\\p{L}+").matcher(text);
        int last = 0;
        while (m.find()) {
            out.append(text, last, m.start());
            String word = m.group(), translated = word;
            for (JsonObject row : store.all("words")) {
                String from = Store.str(row, source), to = Store.str(row, target);
                if (from != null && to != null && from.equalsIgnoreCase(word)) {
                    translated = Character.isUpperCase(word.charAt(0)) ? Character.toUpperCase(to.charAt(0)) + to.substring(1) : to;
                    break;
                }
            }
            out.append(translated);
            last = m.end();
        }
        return out.append(text.substring(last)).toString();
    }

    private Res translate(Req r, boolean detectOnly) {
        if (Store.empty(r.p("key"))) return translateError(403, "The request is missing a valid API key.");
        List<String> texts = r.query.containsKey("q") ? r.query.get("q") : r.form.get("q");
        if (texts == null && r.p("q") != null) texts = java.util.Collections.singletonList(r.p("q"));
        if (texts == null) return translateError(400, "Required Text");
        JsonObject data = new JsonObject();
        if (detectOnly) {
            JsonArray detections = new JsonArray();
            for (String t : texts) {
                JsonArray one = new JsonArray();
                // Confidence is fixed at 0.9, or 0.0 when no word is known, and isReliable is
                // always false, unlike Google, which gives its own values for each text.
                one.add(json("language", detect(t), "isReliable", false, "confidence", detect(t).equals("und") ? 0.0 : 0.9));
                detections.add(one);
            }
            data.add("detections", detections);
        } else {
            String target = r.p("target"), source = r.p("source");
            if (Store.empty(target)) return translateError(400, "Missing required field target");
            JsonArray translations = new JsonArray();
            for (String t : texts) {
                String from = Store.empty(source) ? detect(t) : source;
                translations.add(json("translatedText", from.equals(target) ? t : translate(t, from, target),
                        "detectedSourceLanguage", Store.empty(source) ? from : null));
            }
            data.add("translations", translations);
        }
        return Res.ok(json("data", data));
    }
}
