/*
 * Part of the stand-in server for the app's backend, Google Maps web services, Google Translate and S3
 * (see StandInServer). The backend under /api/mobile/v5/: authentication with OAuth tokens, then every
 * endpoint the app calls, each computed from the stored collections (store what is posted, list what is
 * stored, search, filter, group and page as the parameters say). The JSON shapes are those the app's Gson
 * models read (models/**, endpoints/responses/**, api/**, checklists' ChecklistMapper).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Collectors;

import standin.StandInServer.Req;
import standin.StandInServer.Res;

import static standin.Store.json;

final class Backend {
    private static final List<String> CONTEXTS = Arrays.asList("work_items", "projects", "workorders", "users", "ledgers");
    private static final List<String> STATES = Arrays.asList("pending", "activated", "paused", "completed", "closed");
    private static final List<String> ARCHIVED = Arrays.asList("completed", "closed");
    private static final Map<String, String> FOM_MODELS = new LinkedHashMap<>();
    /** Collections that the generic GET fallback never shows. */
    private static final List<String> PRIVATE = Arrays.asList("users", "s3", "places", "words", "password_resets", "fom_changes",
            "fom_confirms", "fom_devices", "device_tokens", "sent_emails", "ledger_authority_codes", "contacts", "signatures");

    static {
        FOM_MODELS.put("work_items", "WorkItem");
        FOM_MODELS.put("checklist_templates", "ChecklistTemplate");
        FOM_MODELS.put("checklist_answers", "ChecklistAnswer");
    }

    private final StandInServer server;
    private final Store db;
    private long lastChange;
    private int fileSeq = 1000, locationSeq = 1000;

    Backend(StandInServer server) {
        this.server = server;
        this.db = server.store;
    }

    private static boolean num(String s) {
        return s.matches("\\d+");
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    Res handle(Req r) {
        String[] s = r.segs;
        boolean ctx = s.length >= 3 && CONTEXTS.contains(s[0]) && num(s[1]);
        StringBuilder kb = new StringBuilder(r.method).append(' ');
        for (int i = 0; i < s.length; i++) kb.append(i == 0 ? "" : "/").append(i == 0 && ctx ? "C" : num(s[i]) ? "#" : s[i]);
        String k = kb.toString();
        int id = s.length > 1 && num(s[1]) ? Integer.parseInt(s[1]) : -1;
        switch (k) {
            case "POST oauth/token": return oauth(r);
            case "POST sessions": return sessions(r);
            case "POST password": return password(r);
            default: break;
        }
        Integer me = server.authenticate(r);
        if (k.equals("GET C/#/pdf.pdf") && me == null && !server.hasToken(r)) return pdf(db.get("work_items", id));
        if (me == null) return Res.error(401, "The access token is invalid or has expired");
        JsonObject user = db.get("users", me);
        if (user == null) return Res.error(401, "The user of this token no longer exists");
        if (ctx) return context(r, k, s[0], id, me);
        switch (k) {
            case "GET profile": return Res.ok(Store.with(userView(user), "access_token", StandInServer.token(r)));
            case "PUT profile": return updateProfile(r, user);
            case "GET dashboard": return dashboard(r, user);
            case "POST device_tokens": return deviceToken(r, me);
            case "GET fom/changes": return fomChanges(r, me);
            case "POST fom/confirm": return fomConfirm(r, me);
            case "POST fom/confirm_all": return fomConfirmAll(r);
            case "GET counters": return counters(r, me);
            case "GET countries": {
                JsonObject countries = new JsonObject();
                for (JsonObject c : db.all("countries")) countries.addProperty(Store.str(c, "id"), Store.str(c, "name"));
                return Res.ok(json("countries", countries));
            }
            case "GET roles": return Res.ok(json("data", array(Store.filter(db.all("roles"), r.query, Collections.emptyMap()))));
            case "GET time_types": case "GET travel_types": case "GET sub_statuses":
                return list(s[0], s[0], r, Collections.emptyMap());
            case "GET serial_number_templates":
                return list("serial_number_templates", "serial_number_templates", r, Collections.singletonMap("sn_type", "type"));
            case "GET work_items": return workItems(r, me);
            case "GET work_items/archived": return archived(r, me);
            case "GET work_items/#": {
                JsonObject wi = visibleWorkItem(id, me);
                return wi == null ? Res.error(404, "Work item not found") : Res.ok(workItemView(wi));
            }
            case "POST work_items": return createWorkItem(r, me);
            case "PUT work_items/#": return editWorkItem(r, id, me);
            case "GET checklist_templates": return checklists("checklist_templates", db.where("checklist_templates", o -> Store.bool(o, "visible_in_mobile")), r);
            case "GET checklist_templates/#": return one("checklist_templates", id);
            case "GET checklist_answers":
                return checklists("checklist_answers", db.where("checklist_answers", o -> me.equals(Store.integer(o, "user_id")) && !"done".equals(Store.str(o, "state"))), r);
            case "GET checklist_answers/search": return searchAnswers(r, me);
            case "GET checklist_answers/#": return one("checklist_answers", id);
            case "POST checklist_answers": return saveAnswer(r, null, user);
            case "PUT checklist_answers/#": return saveAnswer(r, id, user);
            case "POST checklist_answers/#/send_via_email":
                return db.get("checklist_answers", id) == null ? Res.error(404, "Checklist not found") : sendEmails(r, "checklist_answer_id", id, me);
            case "GET clients": return clients(r);
            case "GET clients/#": return one("clients", id);
            case "POST clients": return saveClient(r, null);
            case "PUT clients/#": return saveClient(r, id);
            case "GET reports": return reportsInRange(r, me);
            case "GET reports/endless_index": return endlessIndex(r, me);
            case "POST approvals": return approve(r, me);
            case "DELETE time_reports/#/unapprove": return unapprove(id, "time", me);
            case "DELETE travel_reports/#/unapprove": return unapprove(id, "travel", me);
            case "GET articles": return articles(r);
            case "GET articles/favorites": return favorites(r);
            case "GET framework_agreement_smart_article_lines": return smartLines(r);
            case "POST attachments": return createAttachment(r, me);
            case "POST attachments/send_via_email": return sendEmails(r, "attachment_id", null, me);
            case "GET people/search": return searchPeople(r);
            case "GET employees/search": case "GET employees": {
                List<JsonObject> found = Store.filter(db.all("employees"), r.query, Collections.emptyMap());
                found.sort(Comparator.comparing(o -> Store.str(o, "full_name")));
                return Res.ok(json("total", found.size(), "employees", array(Store.page(found, r.qi("page"), r.qi("per_page")).stream().map(this::personView).collect(Collectors.toList()))));
            }
            case "GET ledgers": {
                List<JsonObject> ledgers = db.where("ledgers", l -> Store.integer(l, "work_item_id") == null || visibleWorkItem(Store.integer(l, "work_item_id"), me) != null);
                return Res.ok(listBody("ledgers", ledgers.stream().map(l -> ledgerView(l, me)).collect(Collectors.toList()), ledgers.size()));
            }
            case "GET ledgers/#": return ledger(r, id, me);
            default: break;
        }
        // Generic fallback: any other stored collection can be listed (filtered, paged) or read by id.
        if (r.method.equals("GET") && s.length >= 1 && s.length <= 2 && !PRIVATE.contains(s[0]) && db.all(s[0]).size() > 0) {
            return s.length == 1 ? list(s[0], s[0], r, Collections.emptyMap()) : num(s[1]) ? one(s[0], id) : Res.error(404, "Not found");
        }
        return Res.error(404, "No route for " + r.method + " " + String.join("/", s));
    }

    /** Routes of the form {context_type}/{context_id}/... (work_items, projects, workorders, users, ledgers). */
    private Res context(Req r, String k, String type, int id, int me) {
        String rest = k.substring(k.indexOf("C/#/") + 4);
        if (type.equals("ledgers")) {
            JsonObject ledger = db.get("ledgers", id);
            if (ledger == null) return Res.error(404, "Ledger not found");
            if (k.equals("GET C/#/employees")) return ledgerUsers(ledger);
            if (k.equals("POST C/#/ledger_entries")) {
                String entry = r.p("entry_type");
                if (!"in".equals(entry) && !"out".equals(entry)) return Res.error(422, "entry_type must be in or out");
                return Res.ok(db.insert("ledger_entries", json("ledger_id", id, "user_id", me, "entry_type", entry, "created_at", Store.iso(now()))).deepCopy());
            }
            return Res.error(404, "No route for " + k);
        }
        JsonObject wi = type.equals("users") ? null : visibleWorkItem(id, me);
        if (type.equals("users") && id != me) return Res.error(403, "Only your own user can be used here");
        if (!type.equals("users") && wi == null) return Res.error(404, "Work item not found");
        String[] parts = rest.split("/");
        if (parts[0].endsWith("_reports") && Arrays.asList("time", "travel", "expense", "field").contains(parts[0].replace("_reports", ""))) {
            String kind = parts[0].replace("_reports", "");
            if (parts.length == 1 && r.method.equals("POST")) return createReports(r, kind, wi, id, me);
            if (parts.length == 2 && r.method.equals("PUT")) return editReport(r, kind, wi, id, Integer.parseInt(r.segs[3]), me);
            if (parts.length == 2 && r.method.equals("DELETE")) return deleteReport(kind, wi, id, Integer.parseInt(r.segs[3]), me);
        }
        switch (k) {
            case "GET C/#/attachments": return attachments(r, wi, id);
            case "GET C/#/locations": return locations(wi, me);
            case "GET C/#/pdf.pdf": return pdf(wi);
            default: break;
        }
        if (wi == null) return Res.error(404, "No route for " + k);
        switch (k) {
            case "POST C/#/signature": return sign(r, wi, me);
            case "GET C/#/employees": {
                List<JsonObject> coworkers = new ArrayList<>();
                for (JsonObject a : people(wi)) {
                    JsonObject e = db.get("employees", Store.integer(a, "user_id"));
                    if ("internal_user".equals(Store.str(a, "type")) && e != null && Store.integer(e, "id") != me) coworkers.add(personView(e));
                }
                return Res.ok(listBody("employees", coworkers, coworkers.size()));
            }
            case "GET C/#/people": {
                List<JsonObject> list = people(wi).stream().map(a -> assignmentView(a, wi)).collect(Collectors.toList());
                return Res.ok(listBody("people", list, list.size()));
            }
            case "POST C/#/people": return addPerson(r, wi);
            case "DELETE C/#/people/#": {
                int pid = Integer.parseInt(r.segs[3]);
                JsonObject a = db.first("people", o -> Store.integer(o, "id") == pid && Store.integer(o, "work_item_id").equals(Store.integer(wi, "id")));
                if (a == null) return Res.error(404, "Person not found on this work item");
                if ("internal_user".equals(Store.str(a, "type"))) return Res.error(422, "Internal users can't be removed");
                db.delete("people", pid);
                return Res.ok(success());
            }
            case "GET C/#/comments": {
                List<JsonObject> list = db.where("comments", c -> Store.integer(c, "work_item_id").equals(Store.integer(wi, "id")));
                list.sort(Comparator.comparing((JsonObject c) -> Store.millis(c.get("created_at"))).reversed());
                return Res.ok(listBody("comments", list.stream().map(this::commentView).collect(Collectors.toList()), list.size()));
            }
            case "POST C/#/comments": {
                String body = r.p("body");
                if (Store.empty(body)) return Res.error(422, "Body can't be blank");
                return Res.ok(commentView(db.insert("comments", json("work_item_id", Store.integer(wi, "id"), "user_id", me,
                        "sender", fullName(db.get("users", me)), "body", body.trim(), "created_at", Store.iso(now())))));
            }
            default: return Res.error(404, "No route for " + k);
        }
    }

    // ---- generic answers -------------------------------------------------------------------------

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o.deepCopy());
        return a;
    }

    private static JsonObject listBody(String key, List<JsonObject> items, int total) {
        return json(key, array(items), "total", total, "code", 200);
    }

    private Res list(String key, String coll, Req r, Map<String, String> aliases) {
        List<JsonObject> items = Store.filter(db.all(coll), r.query, aliases);
        return Res.ok(listBody(key, Store.page(items, r.qi("page"), r.qi("per_page")), items.size()));
    }

    private Res one(String coll, int id) {
        JsonObject o = db.get(coll, id);
        return o == null ? Res.error(404, "Not found") : Res.ok(o.deepCopy());
    }

    private static JsonObject success() {
        return json("success", true);
    }

    /** The server's own URL for stored paths like "/s3/bucket/key". */
    private String absolute(String url) {
        return url != null && url.startsWith("/") ? server.url() + url.substring(1) : url;
    }

    private static boolean validEmail(String e) {
        return e != null && e.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String anyOf(JsonObject b, String... keys) {
        for (String k : keys) if (!Store.empty(Store.str(b, k))) return Store.str(b, k).trim();
        return null;
    }

    private static Integer positive(Integer i) {
        return i != null && i > 0 ? i : null;
    }

    // ---- authentication --------------------------------------------------------------------------

    JsonObject issueTokens(int userId) {
        String access = UUID.randomUUID().toString().replace("-", ""), refresh = UUID.randomUUID().toString().replace("-", "");
        server.accessTokens.put(access, userId);
        server.refreshTokens.put(refresh, userId);
        return json("access_token", access, "token_type", "Bearer", "expires_in", 7200, "refresh_token", refresh, "created_at", now() / 1000);
    }

    private static Res oauthError(String error, String description) {
        return Res.json(400, json("error", error, "error_description", description));
    }

    private JsonObject userByCredentials(String email, String password) {
        return db.first("users", u -> email != null && email.trim().equalsIgnoreCase(Store.str(u, "email")) && Store.str(u, "password").equals(password));
    }

    private Res oauth(Req r) {
        String grant = r.p("grant_type");
        if ("password".equals(grant)) {
            // For the password grant, OAuth 2.0 names the login parameter username, but this stub
            // reads email first and falls back to username only when email is absent. When both
            // are sent, the email value is the one checked.
            JsonObject u = userByCredentials(r.p("email") != null ? r.p("email") : r.p("username"), r.p("password"));
            if (u == null) return oauthError("invalid_grant", "The e-mail or the password is wrong.");
            return Res.ok(issueTokens(Store.integer(u, "id")));
        }
        if ("refresh_token".equals(grant)) {
            Integer userId = r.p("refresh_token") == null ? null : server.refreshTokens.get(r.p("refresh_token"));
            if (userId == null || db.get("users", userId) == null) return oauthError("invalid_grant", "The refresh token is invalid.");
            return Res.ok(issueTokens(userId));
        }
        return oauthError("unsupported_grant_type", "The authorization grant type is not supported.");
    }

    private Res sessions(Req r) {
        JsonObject u = userByCredentials(r.p("email"), r.p("password"));
        if (u == null) return Res.error(401, "Invalid e-mail or password");
        JsonObject o = userView(u);
        o.addProperty("access_token", Store.str(issueTokens(Store.integer(u, "id")), "access_token"));
        return Res.ok(o);
    }

    private Res password(Req r) {
        JsonObject nested = Store.obj(r.jsonObject(), "user");
        String email = nested != null ? Store.str(nested, "email") : r.p("email");
        if (Store.empty(email)) return Res.error(422, "E-mail can't be blank");
        JsonObject u = db.first("users", o -> email.trim().equalsIgnoreCase(Store.str(o, "email")));
        if (u == null) return Res.error(404, "E-mail not found");
        db.insert("password_resets", json("user_id", Store.integer(u, "id"), "email", Store.str(u, "email"),
                "locale", Store.str(r.jsonObject(), "locale"), "requested_at", Store.iso(now())));
        return Res.ok(json("success", true, "message", "You will receive an e-mail with instructions on how to reset your password."));
    }

    // ---- profile, dashboard, devices -----------------------------------------------------------

    private static String fullName(JsonObject u) {
        return u == null ? "" : (Store.str(u, "firstname") + " " + Store.str(u, "lastname")).trim();
    }

    private JsonObject locationView(JsonObject l) {
        if (l == null) return null;
        JsonObject o = l.deepCopy();
        JsonObject country = db.get("countries", Store.str(l, "country_id"));
        String full = String.join(", ", nonEmpty(Store.str(l, "address"), String.join(" ", nonEmpty(Store.str(l, "zipcode"), Store.str(l, "city"))),
                country != null ? Store.str(country, "name") : Store.str(l, "country_id")));
        o.addProperty("address_full", full);
        return o;
    }

    private static List<String> nonEmpty(String... parts) {
        List<String> out = new ArrayList<>();
        for (String p : parts) if (!Store.empty(p)) out.add(p.trim());
        return out;
    }

    /** A location from a request body, with an id (kept from the old one when given). */
    private JsonObject newLocation(JsonObject in, JsonObject old) {
        JsonObject l = new JsonObject();
        l.addProperty("id", old != null && Store.integer(old, "id") != null ? Store.integer(old, "id") : ++locationSeq);
        for (String k : new String[]{"address", "zipcode", "city", "state", "country_id"}) l.addProperty(k, Store.str(in, k) == null ? "" : Store.str(in, k));
        if (Store.dbl(in, "latitude") != null) l.addProperty("latitude", Store.dbl(in, "latitude"));
        if (Store.dbl(in, "longitude") != null) l.addProperty("longitude", Store.dbl(in, "longitude"));
        return locationView(l);
    }

    private JsonObject userView(JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String k : new String[]{"password", "department_ids", "modules"}) o.remove(k);
        o.addProperty("full_name", fullName(u));
        JsonArray deps = new JsonArray(), mods = new JsonArray();
        for (JsonElement d : Store.arr(u, "department_ids")) if (db.get("departments", d.getAsInt()) != null) deps.add(db.get("departments", d.getAsInt()).deepCopy());
        for (JsonElement m : Store.arr(u, "modules")) mods.add(json("name", m.getAsString()));
        o.add("departments", deps);
        o.add("active_modules", mods);
        JsonObject counts = json("id", Store.integer(u, "id"));
        for (String t : new String[]{"project", "workorder", "client", "quote", "invoice"}) {
            counts.addProperty(t, db.where("serial_number_templates", x -> t.equals(Store.str(x, "type"))).size());
        }
        o.add("serial_number_templates_counts", counts);
        if (Store.obj(u, "location") != null) o.add("location", locationView(Store.obj(u, "location")));
        return o;
    }

    private boolean hasModule(JsonObject u, String module) {
        return Store.contains(Store.arr(u, "modules"), module);
    }

    private Res updateProfile(Req r, JsonObject u) {
        JsonObject b = r.jsonObject();
        String email = Store.str(b, "email");
        if (email != null) {
            if (!validEmail(email)) return Res.error(422, "E-mail is invalid");
            JsonObject other = db.first("users", o -> email.trim().equalsIgnoreCase(Store.str(o, "email")) && o != u);
            if (other != null) return Res.error(422, "E-mail has already been taken");
        }
        Integer dep = Store.integer(b, "current_department_id");
        if (dep != null && !Store.contains(Store.arr(u, "department_ids"), String.valueOf(dep))) return Res.error(422, "You are not a member of that department");
        for (String k : new String[]{"firstname", "lastname", "phone", "phone_2"}) if (Store.str(b, k) != null) u.addProperty(k, Store.str(b, k).trim());
        if (email != null) u.addProperty("email", email.trim());
        if (dep != null) u.addProperty("current_department_id", dep);
        if (b.has("phone_2_visible_in_mobile") && !b.get("phone_2_visible_in_mobile").isJsonNull()) u.add("phone_2_visible_in_mobile", b.get("phone_2_visible_in_mobile"));
        if (Store.obj(b, "location") != null) u.add("location", newLocation(Store.obj(b, "location"), Store.obj(u, "location")));
        JsonObject employee = db.first("employees", e -> Store.integer(u, "id").equals(Store.integer(e, "user_id")));
        if (employee != null) {
            employee.addProperty("full_name", fullName(u));
            employee.addProperty("email", Store.str(u, "email"));
            employee.addProperty("phone", Store.str(u, "phone"));
        }
        return Res.ok(Store.with(userView(u), "access_token", StandInServer.token(r)));
    }

    private Res dashboard(Req r, JsonObject u) {
        List<String> supported = Store.empty(r.q("supported_items")) ? null : Arrays.asList(r.q("supported_items").split("\\s*,\\s*"));
        List<JsonObject> tiles = new ArrayList<>();
        for (JsonObject t : db.all("dashboard")) {
            if (supported != null && !supported.contains(Store.str(t, "target"))) continue;
            if (Store.str(t, "module") != null && !hasModule(u, Store.str(t, "module"))) continue;
            tiles.add(Store.pick(t, "id", "title", "target"));
        }
        return Res.ok(listBody("dashboard", tiles, tiles.size()));
    }

    private Res deviceToken(Req r, int me) {
        String token = r.p("token");
        if (Store.empty(token)) return Res.error(422, "Token can't be blank");
        JsonObject d = db.first("device_tokens", o -> token.equals(Store.str(o, "token")));
        if (d == null) {
            d = db.insert("device_tokens", json("token", token, "registered_at", Store.iso(now())));
            device(token).addProperty("since", now());
        }
        d.addProperty("platform", r.p("platform") == null ? "android" : r.p("platform"));
        d.addProperty("user_id", me);
        return Res.ok(d.deepCopy());
    }

    // ---- fom: changes made on the server, and the devices' confirmations ------------------------

    /** Records a change of a work item or checklist so that fom/changes reports it. */
    void changed(String collection, String operation, Integer id) {
        String model = FOM_MODELS.get(collection);
        if (model == null || id == null) return;
        lastChange = Math.max(now(), lastChange + 1);
        db.insert("fom_changes", json("model", model, "operation", operation, "model_id", id, "timestamp", lastChange));
    }

    private JsonObject device(String token) {
        JsonObject d = db.first("fom_devices", o -> String.valueOf(token).equals(Store.str(o, "device_token")));
        return d != null ? d : db.insert("fom_devices", json("device_token", String.valueOf(token), "since", 0));
    }

    private Res fomChanges(Req r, int me) {
        String token = r.q("device_token");
        long since = Store.dbl(device(token), "since").longValue();
        JsonObject out = new JsonObject();
        for (String model : FOM_MODELS.values()) {
            Map<Integer, JsonObject> latest = new LinkedHashMap<>();
            for (JsonObject c : db.all("fom_changes")) {
                if (model.equals(Store.str(c, "model")) && Store.dbl(c, "timestamp") > since) latest.put(Store.integer(c, "model_id"), c);
            }
            JsonArray update = new JsonArray(), delete = new JsonArray();
            for (JsonObject c : latest.values()) {
                long ts = Store.dbl(c, "timestamp").longValue();
                int id = Store.integer(c, "model_id");
                boolean confirmed = db.first("fom_confirms", f -> String.valueOf(token).equals(Store.str(f, "device_token")) && model.equals(Store.str(f, "model"))
                        && Store.integer(f, "model_id") != null && Store.integer(f, "model_id") == id && confirmedUpTo(f) >= ts) != null;
                if (confirmed) continue;
                boolean isUpdate = "update".equals(Store.str(c, "operation"));
                if (isUpdate && model.equals("WorkItem") && visibleWorkItem(id, me) == null) continue;
                (isUpdate ? update : delete).add(json("id", id, "timestamp", ts));
            }
            out.add(model, json("update", update, "delete", delete));
        }
        return Res.ok(out);
    }

    private static long confirmedUpTo(JsonObject confirm) {
        try { return (long) Double.parseDouble(Store.str(confirm, "timestamp")); } catch (RuntimeException e) { return Long.MAX_VALUE; }
    }

    private Res fomConfirm(Req r, int me) {
        JsonObject b = r.jsonObject();
        if (Store.empty(Store.str(b, "model")) || Store.integer(b, "id") == null) return Res.error(422, "model and id are required");
        JsonObject f = Store.pick(b, "device_token", "platform", "model", "operation", "timestamp");
        f.addProperty("model_id", Store.integer(b, "id"));
        f.addProperty("user_id", me);
        f.addProperty("confirmed_at", Store.iso(now()));
        db.insert("fom_confirms", f);
        return Res.ok(success());
    }

    private Res fomConfirmAll(Req r) {
        String token = r.p("device_token");
        if (Store.empty(token)) return Res.error(422, "device_token is required");
        device(token).addProperty("since", Math.max(now(), lastChange));
        return Res.ok(success());
    }

    // ---- work items --------------------------------------------------------------------------------

    private List<JsonObject> people(JsonObject wi) {
        return db.where("people", a -> Store.integer(wi, "id").equals(Store.integer(a, "work_item_id")));
    }

    private boolean visible(JsonObject wi, int me) {
        if (Integer.valueOf(me).equals(Store.integer(wi, "owner_id"))) return true;
        for (JsonObject a : people(wi)) if ("internal_user".equals(Store.str(a, "type")) && Integer.valueOf(me).equals(Store.integer(a, "user_id"))) return true;
        return false;
    }

    private JsonObject visibleWorkItem(Integer id, int me) {
        JsonObject wi = db.get("work_items", id);
        return wi != null && visible(wi, me) ? wi : null;
    }

    private JsonObject clientView(JsonObject c) {
        if (c == null) return null;
        JsonObject o = c.deepCopy();
        if (Store.obj(c, "postal_location") != null) o.add("postal_location", locationView(Store.obj(c, "postal_location")));
        return o;
    }

    private JsonObject personView(JsonObject e) {
        return Store.pick(e, "id", "full_name", "email", "phone", "phone_2", "departments", "position", "company");
    }

    private JsonObject workItemView(JsonObject wi) {
        JsonObject o = wi.deepCopy();
        JsonObject client = db.get("clients", Store.integer(wi, "client_id"));
        if (client != null) o.add("client", clientView(client));
        JsonObject owner = db.get("employees", Store.integer(wi, "owner_id"));
        if (owner != null) o.add("owner", personView(owner));
        JsonObject parent = db.get("work_items", Store.integer(wi, "parent_work_item_id"));
        if (parent != null) {
            o.addProperty("parent_work_item_title", Store.str(parent, "title"));
            o.addProperty("parent_work_item_serial_number", Store.str(parent, "serial_number"));
        }
        if (Store.obj(wi, "location") != null) o.add("location", locationView(Store.obj(wi, "location")));
        JsonObject sub = db.get("sub_statuses", Store.integer(wi, "sub_status_id"));
        if (sub != null) o.addProperty("sub_status_title", Store.str(sub, "title"));
        return o;
    }

    private Res workItems(Req r, int me) {
        List<JsonObject> items = db.where("work_items", wi -> visible(wi, me) && !ARCHIVED.contains(Store.str(wi, "state")));
        return Res.ok(json("work_items", array(items.stream().map(this::workItemView).collect(Collectors.toList())), "total", items.size()));
    }

    private Res archived(Req r, int me) {
        String type = r.q("type"), query = r.q("query");
        List<JsonObject> items = db.where("work_items", wi -> visible(wi, me) && ARCHIVED.contains(Store.str(wi, "state"))
                && (Store.empty(type) || type.equalsIgnoreCase(Store.str(wi, "type")))
                && (Store.empty(query) || Store.matchesText(workItemView(wi), query)));
        String sorting = Arrays.asList("title", "serial_number").contains(r.q("sorting")) ? r.q("sorting") : "updated_at";
        Comparator<JsonObject> cmp = Comparator.comparing(wi -> String.valueOf(Store.str(wi, sorting)).toLowerCase(Locale.ROOT));
        items.sort("asc".equalsIgnoreCase(r.q("direction")) ? cmp : cmp.reversed());
        List<JsonObject> page = Store.page(items, r.qi("page"), r.qi("per_page"));
        return Res.ok(json("work_items", array(page.stream().map(this::workItemView).collect(Collectors.toList())), "total", items.size()));
    }

    /** The next serial number from a template (the given one, else the first of that type), or null. */
    private String nextSerial(Integer templateId, String type) {
        JsonObject t = templateId != null ? db.get("serial_number_templates", templateId) : db.first("serial_number_templates", x -> type.equals(Store.str(x, "type")));
        if (t == null || !type.equals(Store.str(t, "type"))) return null;
        int n = Store.integer(t, "next_number") == null ? 1 : Store.integer(t, "next_number");
        t.addProperty("next_number", n + 1);
        return Store.str(t, "prefix") + n;
    }

    private void assign(JsonObject wi, int employeeId, String association) {
        JsonObject e = db.get("employees", employeeId);
        if (e == null || db.first("people", a -> Store.integer(wi, "id").equals(Store.integer(a, "work_item_id"))
                && "internal_user".equals(Store.str(a, "type")) && Integer.valueOf(employeeId).equals(Store.integer(a, "user_id"))) != null) return;
        db.insert("people", copyPerson(json("work_item_id", Store.integer(wi, "id"), "type", "internal_user", "user_id", employeeId, "association_type", association), e));
    }

    private static JsonObject copyPerson(JsonObject a, JsonObject e) {
        for (String[] k : new String[][]{{"title", "full_name"}, {"email", "email"}, {"phone", "phone"}, {"phone_2", "phone_2"},
                {"departments", "departments"}, {"role", "position"}, {"company_title", "company"}}) a.addProperty(k[0], Store.str(e, k[1]));
        a.addProperty("completed_work", false);
        return a;
    }

    private static Long seconds(JsonObject b, String k) {
        Double d = Store.dbl(b, k);
        return d == null || d <= 0 ? null : d.longValue();
    }

    private Res createWorkItem(Req r, int me) {
        JsonObject b = r.jsonObject();
        if (Store.empty(Store.str(b, "title"))) return Res.error(422, "Title can't be blank");
        String type = "Workorder".equalsIgnoreCase(Store.str(b, "type")) ? "Workorder" : "Project";
        Integer parentId = positive(Store.integer(b, "parent_work_item_id")) != null ? positive(Store.integer(b, "parent_work_item_id")) : positive(Store.integer(b, "project_id"));
        JsonObject parent = parentId == null ? null : visibleWorkItem(parentId, me);
        if (parentId != null && parent == null) return Res.error(422, "The parent project does not exist");
        Integer clientId = positive(Store.integer(b, "client_id")) != null ? positive(Store.integer(b, "client_id")) : parent != null ? Store.integer(parent, "client_id") : null;
        if (clientId != null && db.get("clients", clientId) == null) return Res.error(422, "The client does not exist");
        Integer ownerId = positive(Store.integer(b, "owner_id")) != null ? positive(Store.integer(b, "owner_id")) : me;
        if (db.get("employees", ownerId) == null) return Res.error(422, "The owner does not exist");
        String serial = nextSerial(positive(Store.integer(b, "serial_number_id")), type.equals("Project") ? "project" : "workorder");
        if (serial == null) return Res.error(422, "No serial number template for " + type);
        Long start = seconds(b, "starts_at"), end = seconds(b, "ends_at");
        if (start != null && end != null && end < start) return Res.error(422, "The end is before the start");
        String template = Store.str(b, "project_template");
        JsonObject location = Store.obj(b, "location") != null ? Store.obj(b, "location") : Store.obj(parent, "location");
        JsonObject wi = db.insert("work_items", json("serial_number", serial, "title", Store.str(b, "title").trim(),
                "description", Store.str(b, "description") == null ? "" : Store.str(b, "description"), "type", type, "state", "pending",
                "template", !Store.empty(template) ? template : type.equals("Project") || parent != null ? "workorders" : "standalone",
                "client_id", clientId, "owner_id", ownerId, "parent_work_item_id", parent != null ? parentId : null,
                "starts_at", start == null ? null : Store.iso(start * 1000), "ends_at", end == null ? null : Store.iso(end * 1000),
                "object_number", Store.str(b, "object_number"), "location", location == null ? null : newLocation(location, null),
                "read_only", false, "reassignable", true, "has_ledger", false, "ledger_id", JsonNull.INSTANCE, "has_groups", false, "created_by", me, "updated_at", Store.iso(now())));
        assign(wi, me, ownerId == me ? "owner" : "member");
        if (ownerId != me) assign(wi, ownerId, "owner");
        changed("work_items", "update", Store.integer(wi, "id"));
        return Res.ok(workItemView(wi));
    }

    private Res editWorkItem(Req r, int id, int me) {
        JsonObject wi = visibleWorkItem(id, me);
        if (wi == null) return Res.error(404, "Work item not found");
        if (Store.bool(wi, "read_only")) return Res.error(422, "The work item is read-only");
        JsonObject b = r.jsonObject();
        String state = Store.str(b, "state");
        if (state != null) {
            if (!STATES.contains(state)) return Res.error(422, "Unknown state " + state);
            Integer sub = Store.integer(b, "sub_status_id");
            if (sub != null && db.get("sub_statuses", sub) == null) return Res.error(422, "Unknown sub-status");
            wi.addProperty("state", state);
            if (sub != null) wi.addProperty("sub_status_id", sub); else wi.remove("sub_status_id");
            if (state.equals("completed")) {
                boolean all = Store.bool(b, "complete_for_all");
                for (JsonObject a : people(wi)) {
                    if ("internal_user".equals(Store.str(a, "type")) && (all || Integer.valueOf(me).equals(Store.integer(a, "user_id")))) a.addProperty("completed_work", true);
                }
            }
        }
        if (b.has("title")) {
            if (Store.empty(Store.str(b, "title"))) return Res.error(422, "Title can't be blank");
            Integer clientId = positive(Store.integer(b, "client_id")), ownerId = positive(Store.integer(b, "owner_id"));
            if (clientId != null && db.get("clients", clientId) == null) return Res.error(422, "The client does not exist");
            if (ownerId != null && db.get("employees", ownerId) == null) return Res.error(422, "The owner does not exist");
            wi.addProperty("title", Store.str(b, "title").trim());
            if (Store.str(b, "description") != null) wi.addProperty("description", Store.str(b, "description"));
            if (Store.str(b, "object_number") != null) wi.addProperty("object_number", Store.str(b, "object_number"));
            if (!Store.empty(Store.str(b, "project_template"))) wi.addProperty("template", Store.str(b, "project_template"));
            if (seconds(b, "starts_at") != null) wi.addProperty("starts_at", Store.iso(seconds(b, "starts_at") * 1000));
            if (seconds(b, "ends_at") != null) wi.addProperty("ends_at", Store.iso(seconds(b, "ends_at") * 1000));
            if (ownerId != null) wi.addProperty("owner_id", ownerId);
            if (ownerId != null) assign(wi, ownerId, "owner");
            if (clientId != null) {
                wi.addProperty("client_id", clientId);
                if (Store.bool(b, "update_client_recursively")) {
                    for (JsonObject child : db.where("work_items", c -> Integer.valueOf(id).equals(Store.integer(c, "parent_work_item_id")))) {
                        child.addProperty("client_id", clientId);
                        changed("work_items", "update", Store.integer(child, "id"));
                    }
                }
            }
            if (Store.obj(b, "location") != null) wi.add("location", newLocation(Store.obj(b, "location"), Store.obj(wi, "location")));
            else if (Store.bool(Store.obj(b, "location_attributes"), "_destroy")) wi.remove("location");
        }
        wi.addProperty("updated_at", Store.iso(now()));
        changed("work_items", "update", id);
        return Res.ok(workItemView(wi));
    }

    private Res counters(Req r, int me) {
        Integer wid = r.qi("work_item_id");
        JsonObject wi = wid == null ? null : visibleWorkItem(wid, me);
        if (wid != null && wi == null) return Res.error(404, "Work item not found");
        int of = wid != null ? wid : me;
        java.util.function.Predicate<JsonObject> mine = x -> wid != null ? onWorkItem(x, wid) : Integer.valueOf(me).equals(Store.integer(x, "user_id"));
        JsonObject o = json("field_reports", db.where("reports", x -> mine.test(x) && "field".equals(Store.str(x, "report_type"))).size(),
                "financial_reports", db.where("reports", x -> mine.test(x) && !"field".equals(Store.str(x, "report_type"))).size(),
                "attachments", db.where("attachments", a -> isOf(a, wi, of) && "file".equals(Store.str(a, "attachment_type"))).size());
        if (wid == null) {
            o.addProperty("approvals", db.where("reports", x -> mine.test(x) && Arrays.asList("time", "travel").contains(Store.str(x, "report_type"))
                    && !Store.bool(x, "approved_by_worker")).size());
            return Res.ok(o);
        }
        o.addProperty("comments", db.where("comments", c -> wid.equals(Store.integer(c, "work_item_id"))).size());
        o.addProperty("checklist_answers", db.where("checklist_answers", a -> wid.equals(Store.integer(a, "reported_on_work_item_id"))).size());
        o.addProperty("work_items", db.where("work_items", x -> wid.equals(Store.integer(x, "parent_work_item_id"))).size());
        o.addProperty("people", people(wi).size());
        return Res.ok(o);
    }

    private static boolean onWorkItem(JsonObject report, int wid) {
        return !"User".equals(Store.str(report, "reportable_type")) && Integer.valueOf(wid).equals(Store.integer(report, "reportable_id"));
    }

    // ---- work-order PDF and signatures -------------------------------------------------------------

    private Res pdf(JsonObject wi) {
        if (wi == null) return Res.error(404, "Work item not found");
        JsonObject v = workItemView(wi);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        List<String> lines = new ArrayList<>();
        lines.add(("Project".equals(Store.str(wi, "type")) ? "Project " : "Work order ") + Store.str(wi, "serial_number"));
        lines.add(Store.str(wi, "title"));
        lines.add("");
        JsonObject client = Store.obj(v, "client");
        if (client != null) lines.add("Client: " + Store.str(client, "title"));
        if (Store.obj(v, "location") != null) lines.add("Address: " + Store.str(Store.obj(v, "location"), "address_full"));
        lines.add("State: " + Store.str(wi, "state"));
        Long start = Store.millis(wi.get("starts_at")), end = Store.millis(wi.get("ends_at"));
        if (start != null) lines.add("Starts: " + f.format(new Date(start)) + (end != null ? "   Ends: " + f.format(new Date(end)) : ""));
        if (Store.obj(v, "owner") != null) lines.add("Responsible: " + Store.str(Store.obj(v, "owner"), "full_name"));
        lines.add("");
        lines.add("Description: " + (Store.empty(Store.str(wi, "description")) ? "-" : Store.str(wi, "description")));
        List<JsonObject> reports = db.where("reports", x -> onWorkItem(x, Store.integer(wi, "id")));
        if (!reports.isEmpty()) {
            lines.add("");
            lines.add("Reports:");
            for (JsonObject x : reports) {
                JsonObject rv = reportView(x, -1);
                Long at = Store.millis(x.get("reported_at"));
                lines.add("  " + (at == null ? "" : f.format(new Date(at))) + "  " + Store.str(x, "report_type") + "  " + amountText(x) + "  "
                        + Store.str(rv, "user_full_name") + (Store.empty(Store.str(x, "description")) ? "" : "  " + Store.str(x, "description")));
            }
        }
        for (JsonObject sig : db.where("signatures", x -> Store.integer(wi, "id").equals(Store.integer(x, "work_item_id")))) {
            lines.add("");
            lines.add("Signed by " + (Store.empty(Store.str(sig, "name")) ? Store.str(sig, "title") : Store.str(sig, "name")) + " at " + Store.str(sig, "signed_at"));
        }
        Res res = new Res(200, "application/pdf", Pdf.write(lines));
        res.headers.put("Content-Disposition", "inline; filename=\"" + Store.str(wi, "serial_number") + ".pdf\"");
        return res;
    }

    private static String amountText(JsonObject x) {
        double a = Store.dbl(x, "amount") == null ? 0 : Store.dbl(x, "amount");
        switch (String.valueOf(Store.str(x, "report_type"))) {
            case "time": return String.format(Locale.ROOT, "%d:%02d h", (long) a / 3600, ((long) a % 3600) / 60);
            case "travel": return String.format(Locale.ROOT, "%.1f km", a / 1000);
            case "expense": return String.format(Locale.ROOT, "%.2f", a);
            default: return "";
        }
    }

    private Res sign(Req r, JsonObject wi, int me) {
        JsonObject b = r.jsonObject();
        if (Store.empty(Store.str(b, "url"))) return Res.error(422, "The signature image url is missing");
        if (b.has("email") && !Store.empty(Store.str(b, "email")) && !validEmail(Store.str(b, "email"))) return Res.error(422, "E-mail is invalid");
        JsonObject sig = db.insert("signatures", Store.with(b.deepCopy(), "work_item_id", Store.integer(wi, "id"), "user_id", me, "signed_at", Store.iso(now())));
        JsonObject dir = db.first("attachments", a -> isOf(a, wi, Store.integer(wi, "id")) && "signature_directory".equals(Store.str(a, "attachment_type")));
        if (dir == null) dir = db.insert("attachments", json("attachable_type", Store.str(wi, "type"), "attachable_id", Store.integer(wi, "id"),
                "title", "Signatures", "attachment_type", "signature_directory"));
        String who = !Store.empty(Store.str(b, "name")) ? Store.str(b, "name") : Store.str(b, "title");
        newAttachment(wi, Store.integer(dir, "id"), "Signature " + (who == null ? "" : who).trim(), Store.str(b, "url"), me);
        return Res.ok(json("success", true, "id", Store.integer(sig, "id")));
    }

    // ---- checklists --------------------------------------------------------------------------------

    private Res checklists(String key, List<JsonObject> items, Req r) {
        return Res.ok(json(key, array(Store.page(items, r.qi("page"), r.qi("per_page"))), "total", items.size()));
    }

    private Res searchAnswers(Req r, int me) {
        Integer wid = r.qi("work_item_id");
        String query = r.q("query");
        List<JsonObject> found = db.where("checklist_answers", a -> "done".equals(Store.str(a, "state"))
                && (wid != null ? wid.equals(Store.integer(a, "reported_on_work_item_id")) && visibleWorkItem(wid, me) != null
                : Integer.valueOf(me).equals(Store.integer(a, "user_id")) || Integer.valueOf(me).equals(Store.integer(a, "reported_on_user_id")))
                && (Store.empty(query) || Store.matchesText(a, query)));
        found.sort(Comparator.comparing((JsonObject a) -> Store.integer(a, "id")).reversed());
        return checklists("checklist_answers", found, r);
    }

    /** Gives answers the user who gave them, a time, and ids for uploaded photos and signatures. */
    private void stampAnswers(JsonObject checklist, JsonObject user) {
        for (JsonElement el : Store.arr(Store.obj(checklist, "content"), "elements")) {
            if (!el.isJsonObject()) continue;
            for (JsonElement h : Store.arr(el.getAsJsonObject(), "answers_history")) {
                if (!h.isJsonObject()) continue;
                JsonObject entry = h.getAsJsonObject();
                if (Store.obj(entry, "user") == null) {
                    JsonObject u = new JsonObject();
                    u.addProperty("id", Store.integer(user, "id"));
                    u.addProperty("fullname", fullName(user));
                    entry.add("user", u);
                }
                if (Store.dbl(entry, "created_at") == null) entry.addProperty("created_at", now() / 1000);
                entry.remove("local");
                JsonElement answer = entry.get("answer");
                List<JsonElement> files = new ArrayList<>();
                if (answer != null && answer.isJsonObject()) files.add(answer);
                if (answer != null && answer.isJsonArray()) for (JsonElement x : answer.getAsJsonArray()) files.add(x);
                for (JsonElement x : files) {
                    if (x.isJsonObject() && x.getAsJsonObject().has("url") && Store.integer(x.getAsJsonObject(), "id") == null) x.getAsJsonObject().addProperty("id", ++fileSeq);
                }
            }
        }
    }

    private Res saveAnswer(Req r, Integer id, JsonObject user) {
        int me = Store.integer(user, "id");
        JsonObject b = r.jsonObject();
        JsonObject old = id == null ? null : db.get("checklist_answers", id);
        if (id != null && (old == null || !(Integer.valueOf(me).equals(Store.integer(old, "user_id"))
                || visibleWorkItem(Store.integer(old, "reported_on_work_item_id"), me) != null))) return Res.error(404, "Checklist not found");
        if (old != null && "done".equals(Store.str(old, "state")) && Store.bool(old, "lock_answers")) return Res.error(422, "The checklist is locked");
        JsonObject content = Store.obj(b, "content");
        if (Store.empty(Store.str(b, "title")) || content == null || content.get("elements") == null || !content.get("elements").isJsonArray()) {
            return Res.error(422, "A checklist needs a title and content with elements");
        }
        String state = Store.str(b, "state");
        if (!Arrays.asList("pending", "pending_signature", "done").contains(state)) state = "pending";
        Integer wid = positive(Store.integer(b, "reported_on_work_item_id"));
        if (wid != null && visibleWorkItem(wid, me) == null) return Res.error(422, "The work item does not exist");
        JsonObject a = b.deepCopy();
        a.remove("id");
        a.addProperty("state", state);
        stampAnswers(a, user);
        a.addProperty("updated_at", Store.iso(now()));
        if (old == null) {
            a.addProperty("user_id", me);
            a.addProperty("serial_number", db.all("checklist_answers").stream().mapToInt(x -> Store.integer(x, "serial_number") == null ? 0 : Store.integer(x, "serial_number")).max().orElse(0) + 1);
            a.addProperty("created_at", Store.iso(now()));
            db.insert("checklist_answers", a);
        } else {
            for (String keep : new String[]{"id", "user_id", "serial_number", "created_at"}) if (old.has(keep)) a.add(keep, old.get(keep));
            db.all("checklist_answers").set(db.all("checklist_answers").indexOf(old), a);
        }
        changed("checklist_answers", "update", Store.integer(a, "id"));
        return Res.ok(a.deepCopy());
    }

    /** Records the e-mails of attachments/send_via_email or checklist_answers/{id}/send_via_email. */
    private Res sendEmails(Req r, String idKey, Integer checklistId, int me) {
        JsonArray messages = Store.arr(r.jsonObject(), "messages");
        if (messages.size() == 0) return Res.error(422, "No messages to send");
        List<JsonObject> mails = new ArrayList<>();
        for (JsonElement m : messages) {
            JsonObject msg = m.getAsJsonObject();
            if (!validEmail(Store.str(msg, "email"))) return Res.error(422, "E-mail is invalid: " + Store.str(msg, "email"));
            Integer attachmentId = Store.integer(msg, "attachment_id");
            if (checklistId == null && db.get("attachments", attachmentId) == null) return Res.error(404, "Attachment not found: " + attachmentId);
            mails.add(json(idKey, checklistId != null ? checklistId : attachmentId, "email", Store.str(msg, "email").trim(),
                    "subject", Store.str(msg, "subject"), "body", Store.str(msg, "body"), "user_id", me, "sent_at", Store.iso(now())));
        }
        for (JsonObject mail : mails) db.insert("sent_emails", mail);
        return Res.ok(json("success", true, "sent", mails.size()));
    }

    // ---- clients -----------------------------------------------------------------------------------

    private Res clients(Req r) {
        List<JsonObject> found = Store.filter(db.all("clients"), r.query, Collections.emptyMap());
        found.sort(Comparator.comparing(c -> Store.str(c, "title").toLowerCase(Locale.ROOT)));
        return Res.ok(json("total", found.size(), "clients", array(Store.page(found, r.qi("page"), r.qi("per_page")).stream().map(this::clientView).collect(Collectors.toList()))));
    }

    private Res saveClient(Req r, Integer id) {
        JsonObject b = r.jsonObject();
        JsonObject c = id == null ? new JsonObject() : db.get("clients", id);
        if (c == null) return Res.error(404, "Client not found");
        if (Store.empty(Store.str(b, "title"))) return Res.error(422, "Title can't be blank");
        String email = Store.str(b, "email");
        if (!Store.empty(email) && !validEmail(email)) return Res.error(422, "E-mail is invalid");
        String ctype = Store.str(b, "ctype");
        if (ctype != null && !Arrays.asList("individual", "company").contains(ctype)) return Res.error(422, "Unknown client type " + ctype);
        if (id == null || positive(Store.integer(b, "serial_number_id")) != null) {
            String serial = nextSerial(positive(Store.integer(b, "serial_number_id")), "client");
            if (serial == null) return Res.error(422, "No serial number template for clients");
            c.addProperty("serial_number", serial);
        }
        c.addProperty("title", Store.str(b, "title").trim());
        if (ctype != null) c.addProperty("ctype", ctype);
        for (String k : new String[]{"email", "phone", "registration_number", "vat_number", "post_tax_discount_type"}) if (b.has(k)) c.add(k, b.get(k).deepCopy());
        if (b.has("tag_list")) {
            List<String> tags = new ArrayList<>();
            for (JsonElement t : Store.arr(b, "tag_list")) if (!Store.empty(t.getAsString())) tags.add(t.getAsString().trim());
            c.addProperty("tag_list_string", String.join(", ", tags));
        }
        if (!c.has("tag_list_string")) c.addProperty("tag_list_string", "");
        if (Store.obj(b, "postal_location") != null) c.add("postal_location", newLocation(Store.obj(b, "postal_location"), Store.obj(c, "postal_location")));
        if (id == null) db.insert("clients", c);
        return Res.ok(clientView(c));
    }

    // ---- reports -----------------------------------------------------------------------------------

    /** time, travel, field, or for expense reports: smart (framework line), article or expense. */
    private static String category(JsonObject x) {
        String t = Store.str(x, "report_type");
        if (!"expense".equals(t)) return t;
        if (Store.integer(x, "framework_agreement_smart_article_line_id") != null) return "smart";
        return Store.integer(x, "article_id") != null || Store.obj(x, "article") != null ? "article" : "expense";
    }

    private JsonObject articleView(JsonObject a) {
        if (a == null) return null;
        JsonObject o = a.deepCopy();
        JsonObject type = db.get("expense_types", Store.integer(a, "expense_type_id"));
        if (type != null) o.add("expense_type", type.deepCopy());
        if (!o.has("is_favorite")) o.addProperty("is_favorite", false);
        return o;
    }

    private JsonObject lineView(JsonObject l) {
        if (l == null) return null;
        JsonObject o = l.deepCopy();
        JsonObject article = articleView(db.get("articles", Store.integer(l, "article_id")));
        if (article != null) o.add("article", article);
        return o;
    }

    private JsonObject reportView(JsonObject x, int me) {
        JsonObject o = x.deepCopy();
        JsonObject employee = db.get("employees", Store.integer(x, "user_id"));
        o.addProperty("user_full_name", employee == null ? "" : Store.str(employee, "full_name"));
        boolean locked = false;
        if ("User".equals(Store.str(x, "reportable_type"))) {
            o.addProperty("reportable_title", fullName(db.get("users", Store.integer(x, "reportable_id"))));
        } else {
            JsonObject wi = db.get("work_items", Store.integer(x, "reportable_id"));
            if (wi != null) {
                o.addProperty("reportable_type", Store.str(wi, "type"));
                o.addProperty("reportable_serial_number", Store.str(wi, "serial_number"));
                o.addProperty("reportable_title", Store.str(wi, "title"));
                o.addProperty("reportable_state", Store.str(wi, "state"));
                locked = ARCHIVED.contains(Store.str(wi, "state"));
            }
        }
        if (Store.integer(x, "article_id") != null) o.add("article", articleView(db.get("articles", Store.integer(x, "article_id"))));
        JsonObject line = lineView(db.get("framework_agreement_smart_article_lines", Store.integer(x, "framework_agreement_smart_article_line_id")));
        if (line != null) {
            o.add("framework_agreement_smart_article_line", line);
        }
        JsonArray media = new JsonArray();
        for (JsonElement m : Store.arr(x, "media_files")) {
            JsonObject mf = m.getAsJsonObject().deepCopy();
            String url = absolute(Store.str(mf, "url"));
            mf.addProperty("url", url);
            for (String k : new String[]{"big_image_url", "original_image_url", "thumb_image_url"}) mf.addProperty(k, Store.empty(absolute(Store.str(mf, k))) ? url : absolute(Store.str(mf, k)));
            media.add(mf);
        }
        o.add("media_files", media);
        if (!o.has("reported_on") && o.has("reported_at")) o.add("reported_on", o.get("reported_at"));
        o.addProperty("can_update", Integer.valueOf(me).equals(Store.integer(x, "user_id")) && !Store.bool(x, "approved_by_manager") && !locked);
        return o;
    }

    /** Fills a report from one request body; returns an error message or null. */
    private String fillReport(JsonObject rep, JsonObject b, String kind, JsonObject wi, int ctxId, int me) {
        Integer userId = positive(Store.integer(b, "reported_on_user_id")) != null ? positive(Store.integer(b, "reported_on_user_id")) : me;
        if (db.get("employees", userId) == null) return "Unknown co-worker " + userId;
        Integer roleId = positive(Store.integer(b, "role_id"));
        JsonObject role = db.get("roles", roleId);
        if (roleId != null && role == null) return "Unknown role " + roleId;
        Store.with(rep, "report_type", kind, "reportable_type", wi == null ? "User" : Store.str(wi, "type"), "reportable_id", wi == null ? ctxId : Store.integer(wi, "id"),
                "user_id", userId, "description", Store.str(b, "description") == null ? "" : Store.str(b, "description"), "latitude", Store.dbl(b, "latitude"),
                "longitude", Store.dbl(b, "longitude"), "role_id", roleId, "role_title", Store.str(role, "title"), "kind", Store.str(b, "kind"));
        Long reportedAt = seconds(b, "reported_at");
        long at = reportedAt != null ? reportedAt * 1000 : now();
        switch (kind) {
            case "time": {
                JsonObject type = db.get("time_types", Store.integer(b, "time_type_id"));
                if (type == null) return "Time type is missing";
                Long start = seconds(b, "start_at"), end = seconds(b, "end_at");
                long brk = seconds(b, "break_time") == null ? 0 : seconds(b, "break_time");
                long total = seconds(b, "internal_total_time") == null ? 0 : seconds(b, "internal_total_time");
                if (total <= 0) return "The reported time must be more than zero";
                long startMs = start != null ? start * 1000 : at;
                Store.with(rep, "type_id", Store.integer(type, "id"), "type_title", Store.str(type, "title"), "amount", total + brk, "break_time", brk,
                        "starts_at", Store.iso(startMs), "ends_at", Store.iso(end != null ? end * 1000 : startMs + (total + brk) * 1000));
                at = startMs;
                break;
            }
            case "travel": {
                JsonObject type = db.get("travel_types", Store.integer(b, "travel_type_id"));
                if (type == null) return "Travel type is missing";
                Integer distance = Store.integer(b, "internal_distance");
                if (distance == null || distance <= 0) return "The distance must be more than zero";
                Store.with(rep, "type_id", Store.integer(type, "id"), "type_title", Store.str(type, "title"), "amount", distance);
                Store.with(rep, "start_address", b.get("start_address"), "end_address", b.get("end_address"), "start_latitude", b.get("start_latitude"),
                        "start_longitude", b.get("start_longitude"), "end_latitude", b.get("end_latitude"), "end_longitude", b.get("end_longitude"));
                break;
            }
            case "expense": {
                JsonObject line = null, article = null;
                Integer lineId = positive(Store.integer(b, "framework_agreement_smart_article_line_id"));
                if (lineId != null) {
                    line = db.get("framework_agreement_smart_article_lines", lineId);
                    if (line == null) return "Unknown smart article line " + lineId;
                    rep.addProperty("framework_agreement_smart_article_line_id", lineId);
                    article = db.get("articles", Store.integer(line, "article_id"));
                }
                Integer articleId = positive(Store.integer(b, "article_id"));
                JsonObject payload = Store.obj(b, "article");
                if (articleId == null && payload != null && Store.str(payload, "serial_number") != null) {
                    JsonObject found = db.first("articles", a -> Store.str(payload, "serial_number").equals(Store.str(a, "serial_number"))
                            || Store.str(payload, "serial_number").equals(String.valueOf(Store.integer(a, "id"))));
                    if (found == null) return "Unknown article " + Store.str(payload, "serial_number");
                    articleId = Store.integer(found, "id");
                }
                if (articleId != null) {
                    article = db.get("articles", articleId);
                    if (article == null) return "Unknown article " + articleId;
                    rep.addProperty("article_id", articleId);
                }
                Double amount = Store.dbl(b, "internal_amount");
                if (amount == null || amount <= 0) return "The amount must be more than zero";
                if (article == null && line == null && Store.empty(Store.str(b, "description"))) return "Description can't be blank";
                Double price = Store.dbl(b, "internal_price_cents") != null && Store.dbl(b, "internal_price_cents") > 0 ? Store.dbl(b, "internal_price_cents")
                        : article != null && Store.dbl(article, "price_cents") != null ? Store.dbl(article, "price_cents") : 0.0;
                double factor = Store.dbl(b, "material_type_factor") == null ? 1.0 : Store.dbl(b, "material_type_factor");
                Store.with(rep, "amount", amount, "price_cents", price, "total_cents", Math.round(price * amount * factor), "media_files", mediaFiles(b));
                Store.with(rep, "material_type_name", b.get("material_type_name"), "material_type_factor", b.get("material_type_factor"),
                        "diameter", b.get("diameter"), "depth", b.get("depth"), "length", b.get("length"), "area", b.get("area"));
                break;
            }
            case "field": {
                JsonArray media = mediaFiles(b);
                if (Store.empty(Store.str(b, "description")) && media.size() == 0) return "A field report needs a text or a file";
                rep.addProperty("tag_list", Store.str(b, "tag_list") == null ? "" : Store.str(b, "tag_list"));
                rep.add("media_files", media);
                break;
            }
            default: return "Unknown report type";
        }
        rep.addProperty("reported_at", Store.iso(at));
        rep.addProperty("reported_on", Store.iso(at));
        return null;
    }

    private JsonArray mediaFiles(JsonObject b) {
        JsonArray out = new JsonArray();
        for (JsonElement m : Store.arr(b, "media_files")) {
            if (!m.isJsonObject() || Store.empty(Store.str(m.getAsJsonObject(), "url"))) continue;
            JsonObject mf = m.getAsJsonObject().deepCopy();
            if (positive(Store.integer(mf, "id")) == null) mf.addProperty("id", ++fileSeq);
            if (Store.empty(Store.str(mf, "file_title"))) {
                String url = Store.str(mf, "url");
                mf.addProperty("file_title", url.substring(url.lastIndexOf('/') + 1));
            }
            out.add(mf);
        }
        return out;
    }

    private Res createReports(Req r, String kind, JsonObject wi, int ctxId, int me) {
        JsonObject b = r.jsonObject();
        boolean many = b.has("reports") && b.get("reports").isJsonArray();
        List<JsonObject> bodies = new ArrayList<>();
        if (many) {
            for (JsonElement e : b.getAsJsonArray("reports")) if (e.isJsonObject()) bodies.add(e.getAsJsonObject());
        } else {
            bodies.add(b);
        }
        if (bodies.isEmpty()) return Res.error(422, "No reports given");
        List<JsonObject> built = new ArrayList<>();
        for (JsonObject body : bodies) {
            JsonObject rep = new JsonObject();
            String error = fillReport(rep, body, kind, wi, ctxId, me);
            // 400: the report forms read a 422 as "no rates for this work item".
            if (error != null) return Res.error(400, error);
            rep.addProperty("created_at", Store.iso(now()));
            for (String k : new String[]{"approved_by_worker", "approved_by_manager", "approved_by_salary_officer"}) rep.addProperty(k, false);
            built.add(rep);
        }
        JsonArray out = new JsonArray();
        for (JsonObject rep : built) out.add(reportView(db.insert("reports", rep), me));
        return Res.ok(many ? out : out.get(0));
    }

    private JsonObject findReport(String kind, JsonObject wi, int ctxId, int reportId) {
        JsonObject x = db.get("reports", reportId);
        if (x == null || !kind.equals(Store.str(x, "report_type"))) return null;
        boolean userCtx = "User".equals(Store.str(x, "reportable_type"));
        return (wi == null) == userCtx && Integer.valueOf(wi == null ? ctxId : Store.integer(wi, "id")).equals(Store.integer(x, "reportable_id")) ? x : null;
    }

    private String mayChange(JsonObject x, JsonObject wi, int me) {
        if (!Integer.valueOf(me).equals(Store.integer(x, "user_id")) && (wi == null || !Integer.valueOf(me).equals(Store.integer(wi, "owner_id")))) return "Only the reporter may change this report";
        if (Store.bool(x, "approved_by_manager")) return "An approved report can't be changed";
        if (wi != null && ARCHIVED.contains(Store.str(wi, "state"))) return "The work item is " + Store.str(wi, "state");
        return null;
    }

    private Res editReport(Req r, String kind, JsonObject wi, int ctxId, int reportId, int me) {
        JsonObject old = findReport(kind, wi, ctxId, reportId);
        if (old == null) return Res.error(404, "Report not found");
        String refused = mayChange(old, wi, me);
        if (refused != null) return Res.error(422, refused);
        JsonObject rep = new JsonObject();
        rep.addProperty("id", reportId);
        String error = fillReport(rep, r.jsonObject(), kind, wi, ctxId, me);
        if (error != null) return Res.error(400, error);
        for (String k : new String[]{"created_at", "approved_by_worker", "approved_by_manager", "approved_by_salary_officer"}) if (old.has(k)) rep.add(k, old.get(k));
        rep.addProperty("updated_at", Store.iso(now()));
        db.all("reports").set(db.all("reports").indexOf(old), rep);
        return Res.ok(reportView(rep, me));
    }

    private Res deleteReport(String kind, JsonObject wi, int ctxId, int reportId, int me) {
        JsonObject old = findReport(kind, wi, ctxId, reportId);
        if (old == null) return Res.error(404, "Report not found");
        String refused = mayChange(old, wi, me);
        if (refused != null) return Res.error(422, refused);
        db.delete("reports", reportId);
        return Res.ok(success());
    }

    private List<JsonObject> myReportsBetween(int me, Long from, Long to) {
        List<JsonObject> list = db.where("reports", x -> {
            Long at = Store.millis(x.get("reported_at"));
            return Integer.valueOf(me).equals(Store.integer(x, "user_id")) && at != null && (from == null || at >= from * 1000) && (to == null || at <= to * 1000);
        });
        list.sort(Comparator.comparing(x -> Store.millis(x.get("reported_at"))));
        return list.stream().map(x -> reportView(x, me)).collect(Collectors.toList());
    }

    private Res reportsInRange(Req r, int me) {
        Long from = r.q("from") == null ? null : (long) Double.parseDouble(r.q("from")), to = r.q("to") == null ? null : (long) Double.parseDouble(r.q("to"));
        List<JsonObject> list = myReportsBetween(me, from, to);
        return Res.ok(listBody("reports", list, list.size()));
    }

    private Res approve(Req r, int me) {
        JsonObject b = r.jsonObject();
        for (String kind : new String[]{"time", "travel"}) {
            for (JsonElement e : Store.arr(b, kind + "_report_ids")) {
                JsonObject x = db.get("reports", e.getAsInt());
                if (x == null || !kind.equals(Store.str(x, "report_type")) || !Integer.valueOf(me).equals(Store.integer(x, "user_id"))) {
                    return Res.error(422, "Report " + e.getAsInt() + " can't be approved by you");
                }
            }
        }
        for (String kind : new String[]{"time", "travel"}) for (JsonElement e : Store.arr(b, kind + "_report_ids")) db.get("reports", e.getAsInt()).addProperty("approved_by_worker", true);
        Long from = Store.dbl(b, "from") == null || Store.dbl(b, "from") <= 0 ? null : Store.dbl(b, "from").longValue();
        Long to = Store.dbl(b, "to") == null || Store.dbl(b, "to") <= 0 ? null : Store.dbl(b, "to").longValue();
        List<JsonObject> list = myReportsBetween(me, from, to);
        return Res.ok(listBody("reports", list, list.size()));
    }

    private Res unapprove(int id, String kind, int me) {
        JsonObject x = db.get("reports", id);
        if (x == null || !kind.equals(Store.str(x, "report_type")) || !Integer.valueOf(me).equals(Store.integer(x, "user_id"))) return Res.error(404, "Report not found");
        if (Store.bool(x, "approved_by_manager")) return Res.error(422, "The manager has approved this report already");
        x.addProperty("approved_by_worker", false);
        return Res.ok(success());
    }

    /**
     * Reports grouped (by day, type or user, in the direction asked) and paged by report: a page holds
     * per_page reports, regrouped; groups_counts holds the size of every group, total_groups_count their number.
     */
    private Res endlessIndex(Req r, int me) {
        Integer wid = r.qi("work_item_id"), uid = r.qi("user_id");
        if (wid != null && visibleWorkItem(wid, me) == null) return Res.error(404, "Work item not found");
        String filter = r.q("filter_by") == null ? "" : r.q("filter_by").replaceAll("[\\[\\]\\s\"]", "");
        List<String> cats = filter.isEmpty() ? Collections.emptyList() : Arrays.asList(filter.split(","));
        String groupBy = r.q("group_by") == null ? "reported_at" : r.q("group_by");
        boolean asc = "asc".equalsIgnoreCase(r.q("direction"));
        TimeZone zone = r.headers.getFirst("timezone") != null ? TimeZone.getTimeZone(r.headers.getFirst("timezone")) : TimeZone.getDefault();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject x : db.all("reports")) {
            if (wid != null && !onWorkItem(x, wid)) continue;
            if (uid != null && !uid.equals(Store.integer(x, "user_id"))) continue;
            if (wid == null && uid == null && !Integer.valueOf(me).equals(Store.integer(x, "user_id"))) continue;
            String cat = category(x);
            if (cats.isEmpty() ? cat.equals("field") : !cats.contains(cat)) continue;
            found.add(reportView(x, me));
        }
        Map<JsonObject, String> keys = new HashMap<>();
        for (JsonObject x : found) {
            long at = Store.millis(x.get("reported_at"));
            keys.put(x, groupBy.equals("type") ? category(x) + "_reports" : groupBy.startsWith("user") ? Store.str(x, "user_full_name") : Store.localDate(at, zone));
        }
        Comparator<JsonObject> byTime = Comparator.comparing(x -> Store.millis(x.get("reported_at")));
        Comparator<JsonObject> cmp = Comparator.comparing((JsonObject x) -> keys.get(x).toLowerCase(Locale.ROOT)).thenComparing(byTime);
        found.sort(asc ? cmp : cmp.reversed());
        List<String> order = new ArrayList<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject x : found) {
            if (!counts.containsKey(keys.get(x))) order.add(keys.get(x));
            counts.merge(keys.get(x), 1, Integer::sum);
        }
        int perPage = r.qi("per_page") == null ? 50 : r.qi("per_page");
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (JsonObject x : Store.page(found, r.qi("page"), perPage)) {
            if (group == null || !Store.str(group, "group_name").equals(keys.get(x))) {
                group = new JsonObject();
                group.addProperty("group_name", keys.get(x));
                group.add("reports", new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray("reports").add(x);
        }
        JsonObject o = new JsonObject();
        JsonArray groupCounts = new JsonArray();
        for (String key : order) groupCounts.add(counts.get(key));
        o.add("groups_counts", groupCounts);
        o.add("reports", groups);
        o.addProperty("total_groups_count", order.size());
        return Res.ok(o);
    }

    // ---- articles --------------------------------------------------------------------------------

    private Res articles(Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : db.all("articles")) {
            JsonObject v = articleView(a);
            boolean smart = Store.bool(Store.obj(v, "expense_type"), "smart_article");
            if ("regular_articles".equals(r.q("content")) && smart) continue;
            if (!Store.empty(r.q("query")) && !Store.matchesText(a, r.q("query"))) continue;
            found.add(v);
        }
        return Res.ok(json("total", found.size(), "articles", array(Store.page(found, r.qi("page"), r.qi("per_page")))));
    }

    private Res favorites(Req r) {
        List<JsonObject> found = new ArrayList<>();
        String ids = r.q("ids") == null ? "" : r.q("ids").replaceAll("[\\[\\]\\s\"]", "");
        for (String id : ids.split(",")) {
            JsonObject a = num(id) ? db.get("articles", Integer.parseInt(id)) : db.first("articles", x -> id.equals(Store.str(x, "serial_number")));
            if (a != null) found.add(articleView(a));
        }
        return Res.ok(json("articles", array(found), "total", found.size()));
    }

    private Res smartLines(Req r) {
        Integer wid = r.qi("work_item_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject l : db.all("framework_agreement_smart_article_lines")) {
            JsonObject v = lineView(l);
            if (wid != null && !wid.equals(Store.integer(l, "work_item_id"))) continue;
            if (!Store.empty(r.q("query")) && !Store.matchesText(v, r.q("query"))) continue;
            found.add(v);
        }
        return Res.ok(json("results", array("true".equals(r.q("skip_pagination")) ? found : Store.page(found, r.qi("page"), r.qi("per_page")))));
    }

    // ---- locations and attachments -----------------------------------------------------------------

    private Res locations(JsonObject wi, int me) {
        Map<Integer, JsonObject> found = new LinkedHashMap<>();
        List<JsonObject> candidates = new ArrayList<>();
        if (wi != null) {
            candidates.add(Store.obj(wi, "location"));
            JsonObject client = db.get("clients", Store.integer(wi, "client_id"));
            if (client != null) candidates.add(Store.obj(client, "postal_location"));
        }
        candidates.add(Store.obj(db.get("users", me), "location"));
        candidates.addAll(db.all("locations"));
        for (JsonObject l : candidates) if (l != null && Store.integer(l, "id") != null) found.putIfAbsent(Store.integer(l, "id"), locationView(l));
        List<JsonObject> list = new ArrayList<>(found.values());
        return Res.ok(listBody("locations", list, list.size()));
    }

    /** Whether the attachment belongs to the work item (wi) or, with wi null, to the user with this id. */
    private static boolean isOf(JsonObject a, JsonObject wi, int id) {
        boolean userAttachment = "User".equals(Store.str(a, "attachable_type"));
        return userAttachment == (wi == null) && Integer.valueOf(id).equals(Store.integer(a, "attachable_id"));
    }

    private JsonObject documentView(JsonObject d, List<JsonObject> all, boolean hierarchy) {
        JsonObject o = d.deepCopy();
        o.addProperty("fileurl", absolute(Store.str(d, "fileurl")));
        JsonArray children = new JsonArray();
        if (hierarchy) for (JsonObject c : all) if (Store.integer(d, "id").equals(Store.integer(c, "parent_id"))) children.add(documentView(c, all, true));
        o.add("attachments", children);
        return o;
    }

    private Res attachments(Req r, JsonObject wi, int id) {
        boolean hierarchy = "true".equals(r.q("hierarchy"));
        List<JsonObject> all = db.where("attachments", a -> isOf(a, wi, id));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject a : all) if (!hierarchy || Store.integer(a, "parent_id") == null) shown.add(documentView(a, all, hierarchy));
        return Res.ok(listBody("attachments", shown, shown.size()));
    }

    private JsonObject newAttachment(JsonObject wi, Integer parentId, String title, String url, int me) {
        String file = url.replaceAll("[?#].*$", "");
        file = file.substring(file.lastIndexOf('/') + 1);
        return db.insert("attachments", json("attachable_type", wi == null ? "User" : Store.str(wi, "type"), "attachable_id", wi == null ? me : Store.integer(wi, "id"),
                "parent_id", parentId, "title", Store.empty(title) ? file : title.trim(), "attachment_type", "file",
                "filetype", file.contains(".") ? file.substring(file.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "", "filename", file,
                "description", "", "fileurl", url, "user_id", me, "created_at", Store.iso(now())));
    }

    private Res createAttachment(Req r, int me) {
        JsonObject b = r.jsonObject();
        Integer attachableId = Store.integer(b, "attachable_id");
        String type = Store.str(b, "attachable_type");
        if (attachableId == null || Store.empty(type) || Store.empty(Store.str(b, "url"))) return Res.error(422, "attachable_id, attachable_type and url are required");
        JsonObject wi = null;
        if (type.equalsIgnoreCase("User")) {
            if (attachableId != me) return Res.error(403, "Documents can only be added to your own user");
        } else {
            wi = visibleWorkItem(attachableId, me);
            if (wi == null) return Res.error(422, "The work item does not exist");
            if (Store.bool(wi, "read_only")) return Res.error(422, "The work item is read-only");
        }
        Integer parentId = positive(Store.integer(b, "parent_id"));
        if (parentId != null) {
            JsonObject parent = db.get("attachments", parentId);
            if (parent == null || !isOf(parent, wi, attachableId) || "file".equals(Store.str(parent, "attachment_type"))) return Res.error(422, "The folder does not exist");
        }
        JsonObject a = newAttachment(wi, parentId, Store.str(b, "title"), Store.str(b, "url"), me);
        return Res.ok(documentView(a, Collections.emptyList(), false));
    }

    // ---- people, employees, comments -----------------------------------------------------------------

    private JsonObject assignmentView(JsonObject a, JsonObject wi) {
        JsonObject o = a.deepCopy();
        o.addProperty("assignable_type", Store.str(wi, "type"));
        JsonObject user = db.get("users", Store.integer(a, "user_id"));
        if ("internal_user".equals(Store.str(a, "type")) && user != null) o.addProperty("account_id", Store.integer(user, "account_id"));
        return o;
    }

    private Res addPerson(Req r, JsonObject wi) {
        JsonObject b = r.jsonObject();
        String type = r.p("type");
        String idText = anyOf(b, "user_id", "userId", "person_id", "personId", "contact_id", "group_id", "id");
        Integer pid = idText != null && idText.matches("\\d+(\\.0)?") ? (int) Double.parseDouble(idText) : null;
        JsonObject a = json("work_item_id", Store.integer(wi, "id"), "type", type, "phone_2", "", "departments", "", "completed_work", false);
        if ("internal_user".equals(type)) {
            JsonObject e = db.get("employees", pid);
            if (e == null) return Res.error(422, "Unknown user " + pid);
            if (db.first("people", x -> Store.integer(wi, "id").equals(Store.integer(x, "work_item_id")) && type.equals(Store.str(x, "type")) && pid.equals(Store.integer(x, "user_id"))) != null) {
                return Res.error(422, Store.str(e, "full_name") + " is already on this work item");
            }
            copyPerson(Store.with(a, "user_id", pid, "association_type", "member"), e);
        } else if ("internal_group".equals(type)) {
            JsonObject g = db.get("groups", pid);
            if (g == null) return Res.error(422, "Unknown group " + pid);
            Store.with(a, "group_id", pid, "title", Store.str(g, "title"), "email", Store.str(g, "email"), "phone", Store.str(g, "phone"), "role", "",
                    "company_title", Store.str(db.config.getAsJsonObject("company"), "title"), "association_type", "member");
        } else if ("external_contact".equals(type)) {
            JsonObject contact = pid != null ? db.get("contacts", pid) : null;
            if (pid != null && contact == null) return Res.error(422, "Unknown contact " + pid);
            if (contact == null) {
                String first = anyOf(b, "firstname", "first_name", "firstName"), last = anyOf(b, "lastname", "last_name", "lastName");
                String email = anyOf(b, "email");
                if (first == null && last == null) return Res.error(422, "Name can't be blank");
                if (email != null && !validEmail(email)) return Res.error(422, "E-mail is invalid");
                contact = db.insert("contacts", json("client_id", Store.integer(wi, "client_id"), "firstname", first == null ? "" : first,
                        "lastname", last == null ? "" : last, "email", email == null ? "" : email, "phone", anyOf(b, "phone") == null ? "" : anyOf(b, "phone"),
                        "comment", anyOf(b, "comment") == null ? "" : anyOf(b, "comment")));
            }
            JsonObject client = db.get("clients", Store.integer(contact, "client_id"));
            Store.with(a, "contact_id", Store.integer(contact, "id"), "title", (Store.str(contact, "firstname") + " " + Store.str(contact, "lastname")).trim(),
                    "email", Store.str(contact, "email"), "phone", Store.str(contact, "phone"), "role", Store.str(contact, "comment"),
                    "company_title", client == null ? "" : Store.str(client, "title"), "association_type", "contact");
        } else {
            return Res.error(422, "Unknown person type " + type);
        }
        return Res.ok(assignmentView(db.insert("people", a), wi));
    }

    private Res searchPeople(Req r) {
        String type = r.q("type"), query = r.q("query");
        Integer clientId = r.qi("client_id");
        String company = Store.str(db.config.getAsJsonObject("company"), "title");
        List<JsonObject> found = new ArrayList<>();
        if (type == null || type.equals("internal_user")) for (JsonObject e : db.all("employees")) found.add(found(e, Store.str(e, "full_name"), "internal_user", company));
        if (type == null || type.equals("internal_group")) for (JsonObject g : db.all("groups")) found.add(found(g, Store.str(g, "title"), "internal_group", company));
        if (type == null || type.equals("external_contact")) {
            for (JsonObject c : db.all("contacts")) {
                if (clientId != null && !clientId.equals(Store.integer(c, "client_id"))) continue;
                JsonObject client = db.get("clients", Store.integer(c, "client_id"));
                found.add(found(c, Store.str(c, "firstname") + " " + Store.str(c, "lastname"), "external_contact", client == null ? "" : Store.str(client, "title")));
            }
        }
        if (!Store.empty(query)) found.removeIf(p -> !Store.matchesText(p, query));
        return Res.ok(json("total", found.size(), "people", array(Store.page(found, r.qi("page"), r.qi("per_page")))));
    }

    private static JsonObject found(JsonObject from, String title, String type, String company) {
        return json("id", Store.integer(from, "id"), "title", title.trim(), "email", Store.str(from, "email"), "phone", Store.str(from, "phone"),
                "type", type, "company_title", company);
    }

    private JsonObject commentView(JsonObject c) {
        return Store.pick(c, "id", "body", "created_at", "sender");
    }

    // ---- ledgers -------------------------------------------------------------------------------------

    private JsonObject lastEntry(int ledgerId, int userId) {
        JsonObject last = null;
        for (JsonObject e : db.all("ledger_entries")) {
            if (Integer.valueOf(ledgerId).equals(Store.integer(e, "ledger_id")) && Integer.valueOf(userId).equals(Store.integer(e, "user_id"))
                    && (last == null || Store.millis(e.get("created_at")) >= Store.millis(last.get("created_at")))) last = e;
        }
        return last;
    }

    private JsonObject ledgerView(JsonObject l, int me) {
        JsonObject o = l.deepCopy();
        JsonObject last = lastEntry(Store.integer(l, "id"), me);
        o.addProperty("entry_type", last == null ? "out" : Store.str(last, "entry_type"));
        return o;
    }

    private Res ledgerUsers(JsonObject ledger) {
        int lid = Store.integer(ledger, "id");
        List<JsonObject> users = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject e : db.all("ledger_entries")) {
            Integer uid = Store.integer(e, "user_id");
            if (!Integer.valueOf(lid).equals(Store.integer(e, "ledger_id")) || seen.contains(uid)) continue;
            seen.add(uid);
            JsonObject last = lastEntry(lid, uid), employee = db.get("employees", uid), user = db.get("users", uid);
            users.add(json("id", uid, "full_name", Store.str(employee, "full_name"), "account_id", Store.integer(user, "account_id"),
                    "email", Store.str(employee, "email"), "phone", Store.str(employee, "phone"), "account_title", Store.str(employee, "company"),
                    "ledger_status", Store.str(last, "entry_type"), "created_at", last.get("created_at").deepCopy()));
        }
        return Res.ok(listBody("ledger_users", users, users.size()));
    }

    private Res ledger(Req r, int id, int me) {
        JsonObject l = db.get("ledgers", id);
        if (l == null) return Res.error(404, "Ledger not found");
        if (r.q("code") == null && r.q("email") == null) return Res.ok(ledgerView(l, me));
        String email = r.q("email") == null ? "" : r.q("email").trim().toLowerCase(Locale.ROOT);
        boolean allowed = false;
        for (JsonElement d : Store.arr(db.config.getAsJsonObject("company"), "authority_email_domains")) allowed |= email.endsWith(d.getAsString().toLowerCase(Locale.ROOT));
        if (!validEmail(email) || !allowed) return Res.error(403, "This e-mail may not fetch an authority code");
        if (!String.valueOf(r.q("code")).trim().equalsIgnoreCase(Store.str(l, "site_id_number"))) return Res.error(422, "The site id number is wrong");
        String day = Store.localDate(now(), TimeZone.getDefault());
        String code = String.format(Locale.ROOT, "%06d", Math.abs((id + "|" + email + "|" + day).hashCode()) % 1000000);
        db.insert("ledger_authority_codes", json("ledger_id", id, "email", email, "code", code, "issued_at", Store.iso(now()), "user_id", me));
        return Res.ok(json("code", code));
    }
}
