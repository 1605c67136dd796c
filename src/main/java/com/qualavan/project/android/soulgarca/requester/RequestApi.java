/*
 * Talks to the server through one Volley queue. Each public method sets a path and, for the two
 * POSTs, form params, then gives send a parser for the raw answer text; list turns a JSON array
 * into objects through a per-type Reader. send turns a network failure into onError with the
 * Volley error's toString, and a JSONException from the parser into onError with its message. GET
 * paths are built by plain concatenation, so the ids go into the URL exactly as given.
 */
package com.qualavan.project.android.soulgarca.requester;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.qualavan.project.android.soulgarca.data.Agent;
import com.qualavan.project.android.soulgarca.data.Site;
import com.qualavan.project.android.soulgarca.data.Zone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Requests to the app's server. Answers reach the callbacks on the main thread, as Volley
 * delivers them; a failed request or an unreadable answer reaches onError with a message.
 */
public class RequestApi {

    /**
     * Address of the app's server: this machine, where the stub of stubs/ listens.
     */
    public static String serverUrl = "http://localhost:8080/";

    /**
     * The queue comes from the caller; requests are only added to it here.
     */
    private final RequestQueue queue;

    public RequestApi(RequestQueue queue) {
        this.queue = queue;
    }

    /**
     * A common base, so send can report a failure to any callback kind.
     */
    public interface ErrorCallback {
        void onError(String message);
    }

    public interface ListCallback<T> extends ErrorCallback {
        void onSuccess(List<T> list);
    }

    /**
     * These empty interfaces only fix the element type of ListCallback.
     */
    public interface ZoneCallback extends ListCallback<Zone> { }

    public interface SiteCallback extends ListCallback<Site> { }

    public interface AgentCallback extends ListCallback<Agent> { }

    public interface LoginCallback extends ErrorCallback {
        void onSuccess(String id, String pseudo, String email, String role);
    }

    public interface PointageCallback extends ErrorCallback {
        void onSuccess(String message);
        /**
         * This is called instead of onSuccess when the answer holds "errors"; each JSON key is
         * parsed to an Integer, so {"2":"..."} gives key 2.
         */
        void insertError(Map<Integer, String> errors);
    }

    /**
     * Builds one model object from one element of a list answer; a missing required field throws
     * and fails the whole list.
     */
    private interface Reader<T> {
        T read(JSONObject object) throws JSONException;
    }

    /**
     * Parses a whole response body; send catches its JSONException.
     */
    private interface Answer {
        void read(String response) throws JSONException;
    }

    /** A refused sign-in comes back with the server's "error" message. */
    public void login(String email, String password, LoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        send(Request.Method.POST, "login", params, response -> {
            JSONObject user = new JSONObject(response);
            // Any answer with an "error" key is a refusal, whatever else it holds. An accepted
            // answer needs all four fields, and a missing one ends in onError with the JSON
            // exception's message.
            if (user.has("error")) {
                callback.onError(user.getString("error"));
            } else {
                callback.onSuccess(user.getString("id"), user.getString("pseudo"), user.getString("email"), user.getString("role"));
            }
        }, callback);
    }

    public void userZones(String role, String userId, ZoneCallback callback) {
        // For role "2" and userId "2" the path is "zones?role=2&userId=2".
        list("zones?role=" + role + "&userId=" + userId,
                o -> new Zone(o.getLong("id"), o.getString("code"), o.getString("libelle")), callback);
    }

    /** A site without coordinates keeps them as the server sends them: null becomes "null". */
    public void sites(String zoneId, SiteCallback callback) {
        // optString gives an empty string when the key is absent, while the required fields use
        // getString and fail the list.
        list("sites?zoneId=" + zoneId, o -> new Site(o.getLong("id"), o.getString("code"),
                o.getString("libelle"), o.optString("latitude"), o.optString("longitude")), callback);
    }

    public void agents(String siteId, AgentCallback callback) {
        list("agents?siteId=" + siteId,
                o -> new Agent(o.getLong("id"), o.getString("matricule"), o.getString("name")), callback);
    }

    /** The server answers a message, or refuses with errors keyed by number. */
    public void savePointage(String userId, Agent agent, Long zoneId, Long siteId, String date, int periode, String latitude, String longitude, PointageCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Every value goes as text: a null zoneId or siteId becomes "null", and the two flags
        // become "1" or "0".
        params.put("agentId", String.valueOf(agent.getId()));
        params.put("zoneId", String.valueOf(zoneId));
        params.put("siteId", String.valueOf(siteId));
        params.put("date", date);
        params.put("periode", String.valueOf(periode));
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("presence", String.valueOf(agent.getPresence()));
        params.put("tenue", String.valueOf(agent.getTenue()));
        params.put("posture", String.valueOf(agent.getPosture()));
        params.put("heureSupp", agent.isHeureSupp() ? "1" : "0");
        params.put("sansRepos", agent.isSansrepos() ? "1" : "0");
        send(Request.Method.POST, "pointage", params, response -> {
            JSONObject answer = new JSONObject(response);
            // optJSONObject gives null both when "errors" is absent and when it is not an object.
            // Either case is read as success, which then needs a "message".
            JSONObject errors = answer.optJSONObject("errors");
            if (errors == null) {
                callback.onSuccess(answer.getString("message"));
            } else {
                Map<Integer, String> map = new HashMap<>();
                // The keys are expected to be numeric strings, since Integer.valueOf parses each
                // one.
                for (Iterator<String> keys = errors.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(Integer.valueOf(key), errors.getString(key));
                }
                callback.insertError(map);
            }
        }, callback);
    }

    /**
     * A GET without params. Elements are read in order, and an error on any one reports onError
     * with no partial list; an empty array gives onSuccess with an empty list.
     */
    private <T> void list(String path, Reader<T> reader, ListCallback<T> callback) {
        send(Request.Method.GET, path, null, response -> {
            JSONArray array = new JSONArray(response);
            List<T> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(reader.read(array.getJSONObject(i)));
            }
            callback.onSuccess(list);
        }, callback);
    }

    private void send(int method, String path, Map<String, String> params, Answer answer, ErrorCallback callback) {
        // The URL is serverUrl followed by the path, such as "login", and Volley runs both
        // listeners on the main thread.
        queue.add(new StringRequest(method, serverUrl + path, response -> {
            try {
                answer.read(response);
            } catch (JSONException e) {
                callback.onError(e.getMessage());
            }
        }, error -> callback.onError(error.toString())) {
            // For the POSTs Volley sends these as the form body; the GETs pass null and carry
            // their values in the path.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }
}
