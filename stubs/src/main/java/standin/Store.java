/*
 * Part of the stand-in server for the app's backend, Google Maps web services, Google Translate and S3
 * (see StandInServer). This is its generic core: named collections of JSON objects held in memory, seeded
 * from standin/data.json, with get/insert/update/delete, query filtering, text search and paging.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Store {
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    /** Seed members that are objects rather than lists (e.g. "company"). */
    final JsonObject config = new JsonObject();

    Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> list = all(e.getKey());
                for (JsonElement item : e.getValue().getAsJsonArray()) list.add(resolveDates(item).getAsJsonObject());
            } else {
                config.add(e.getKey(), resolveDates(e.getValue()));
            }
        }
    }

    static JsonObject loadSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/standin/data.json")) {
            if (in == null) throw new IllegalStateException("standin/data.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- collections ---------------------------------------------------------------------------

    List<JsonObject> all(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    List<JsonObject> where(String name, Predicate<JsonObject> p) {
        return all(name).stream().filter(p).collect(Collectors.toList());
    }

    JsonObject get(String name, Object id) {
        if (id == null) return null;
        for (JsonObject o : all(name)) if (o.has("id") && o.get("id").getAsString().equals(String.valueOf(id))) return o;
        return null;
    }

    JsonObject first(String name, Predicate<JsonObject> p) {
        for (JsonObject o : all(name)) if (p.test(o)) return o;
        return null;
    }

    int nextId(String name) {
        int max = 0;
        for (JsonObject o : all(name)) if (o.has("id") && o.get("id").isJsonPrimitive() && o.getAsJsonPrimitive("id").isNumber()) max = Math.max(max, o.get("id").getAsInt());
        return max + 1;
    }

    /** Stores the object, giving it the next free id unless it has one; checklist templates and answers share one sequence. */
    JsonObject insert(String name, JsonObject o) {
        if (integer(o, "id") == null || integer(o, "id") <= 0) o.addProperty("id", name.startsWith("checklist_") ? Math.max(nextId("checklist_templates"), nextId("checklist_answers")) : nextId(name));
        all(name).add(o);
        return o;
    }

    /** Copies every member of patch onto the stored object (null members are skipped). */
    JsonObject update(String name, Object id, JsonObject patch) {
        JsonObject o = get(name, id);
        if (o == null) return null;
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) {
            if (!e.getKey().equals("id") && !e.getValue().isJsonNull()) o.add(e.getKey(), e.getValue().deepCopy());
        }
        return o;
    }

    boolean delete(String name, Object id) {
        JsonObject o = get(name, id);
        return o != null && all(name).remove(o);
    }

    // ---- query filtering and paging ------------------------------------------------------------

    /** Query parameters that never name a field (transport, paging, search or API keys). */
    private static final List<String> NOT_FIELDS = java.util.Arrays.asList("page", "per_page", "query", "device_token", "platform", "access_token",
            "skip_pagination", "content", "key", "direction", "sorting", "group_by", "filter_by", "hierarchy", "get_info");

    /**
     * Keeps the objects matching every query parameter that names one of their fields: a parameter p=v
     * matches a field p equal to v, or an array field "p"+"s" (role_id -> role_ids) containing v; an object
     * without either field is not restricted by p. "query" searches the text of the object.
     */
    static List<JsonObject> filter(List<JsonObject> items, Map<String, List<String>> query, Map<String, String> aliases) {
        List<JsonObject> out = new ArrayList<>();
        outer:
        for (JsonObject o : items) {
            for (Map.Entry<String, List<String>> q : query.entrySet()) {
                String field = aliases.getOrDefault(q.getKey(), q.getKey());
                String v = q.getValue().isEmpty() ? "" : q.getValue().get(0);
                if (NOT_FIELDS.contains(field) || v.isEmpty()) continue;
                JsonElement f = o.get(field), many = o.get(field + "s");
                if (f != null && !f.isJsonNull() && f.isJsonPrimitive() && !f.getAsString().equalsIgnoreCase(v)) continue outer;
                if ((f == null || f.isJsonNull()) && many != null && many.isJsonArray() && !contains(many.getAsJsonArray(), v)) continue outer;
            }
            List<String> text = query.get("query");
            if (text != null && !text.isEmpty() && !matchesText(o, text.get(0))) continue;
            out.add(o);
        }
        return out;
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (e.isJsonPrimitive() && e.getAsString().equalsIgnoreCase(v)) return true;
        return false;
    }

    /** Every word of the query occurs (case-insensitively) in some string or number value of the object. */
    static boolean matchesText(JsonObject o, String query) {
        String hay = fold(text(o));
        for (String w : fold(query).trim().split("\\s+")) if (!w.isEmpty() && !hay.contains(w)) return false;
        return true;
    }

    /** Lower case without accents, so "bostader" finds "Bostäder". */
    static String fold(String s) {
        return java.text.Normalizer.normalize(s.toLowerCase(Locale.ROOT), java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('\u0142', 'l');
    }

    private static String text(JsonElement e) {
        StringBuilder sb = new StringBuilder();
        if (e.isJsonPrimitive()) sb.append(e.getAsString()).append(' ');
        else if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) sb.append(text(c));
        else if (e.isJsonObject()) for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
            if (!c.getKey().equals("password") && !c.getKey().equals("content")) sb.append(text(c.getValue()));
        }
        return sb.toString();
    }

    /** One page (1-based) of the list; without per_page the whole list. */
    static <T> List<T> page(List<T> items, Integer page, Integer perPage) {
        if (perPage == null || perPage <= 0) return items;
        int p = page == null || page < 1 ? 1 : page;
        int from = Math.min(items.size(), (p - 1) * perPage);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + perPage)));
    }

    // ---- JSON helpers ----------------------------------------------------------------------------

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static Integer integer(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        try { return (int) Double.parseDouble(e.getAsString().trim()); } catch (NumberFormatException x) { return null; }
    }

    static Double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        try { return Double.parseDouble(e.getAsString().trim()); } catch (NumberFormatException x) { return null; }
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString()));
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** An object from key/value pairs (String, Number, Boolean or JsonElement values; null values are left out). */
    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    /** Adds the key/value pairs to the object (as json does) and returns it. */
    static JsonObject with(JsonObject o, Object... kv) {
        for (Map.Entry<String, JsonElement> e : json(kv).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** A copy of the given members of an object. */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
        return o;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- dates -----------------------------------------------------------------------------------

    /** ISO 8601 in UTC, which Gson's default Date adapter reads. */
    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Millis of an ISO string (as written by iso) or of a number of epoch seconds; null when neither. */
    static Long millis(JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) return (long) (p.getAsDouble() * 1000);
        String s = p.getAsString();
        if (s.matches("\\d+")) return Long.parseLong(s) * 1000;
        for (String fmt : new String[]{"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(fmt, Locale.ROOT);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                return f.parse(s).getTime();
            } catch (java.text.ParseException ignored) {
            }
        }
        return null;
    }

    static String localDate(long millis, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setTimeZone(zone);
        return f.format(new Date(millis));
    }

    private static final Pattern RELATIVE = Pattern.compile("today([+-]\\d+)?(?:T(\\d\\d):(\\d\\d))?");

    /** Turns the seed's "today-2T08:00" strings into ISO dates relative to the day the server starts. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement c : e.getAsJsonArray()) a.add(resolveDates(c));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) o.add(c.getKey(), resolveDates(c.getValue()));
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
                c.set(Calendar.MINUTE, m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                if (m.group(1) != null) c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
                return new JsonPrimitive(iso(c.getTimeInMillis()));
            }
        }
        return e.deepCopy();
    }
}
