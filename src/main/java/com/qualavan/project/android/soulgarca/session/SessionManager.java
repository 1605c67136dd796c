/*
 * Writes and reads the signed-in user's id, pseudo, email and role under fixed keys in one private
 * preferences file. createSession stores all four in one edit. isLogged looks only at the id key,
 * and each getter gives null when nothing was stored.
 */
package com.qualavan.project.android.soulgarca.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in the app's SharedPreferences.
 */
public class SessionManager {

    private static final String PREFERENCES = "session";
    private static final String ID = "id";
    private static final String PSEUDO = "pseudo";
    private static final String EMAIL = "email";
    private static final String ROLE = "role";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * apply changes memory at once and writes to disk in the background, so a SessionManager made
     * right after reads the new values.
     */
    public void createSession(String id, String pseudo, String email, String role) {
        preferences.edit()
                .putString(ID, id)
                .putString(PSEUDO, pseudo)
                .putString(EMAIL, email)
                .putString(ROLE, role)
                .apply();
    }

    public boolean isLogged() {
        return preferences.contains(ID);
    }

    public String getId() {
        return preferences.getString(ID, null);
    }

    public String getPseudo() {
        return preferences.getString(PSEUDO, null);
    }

    public String getEmail() {
        return preferences.getString(EMAIL, null);
    }

    public String getRole() {
        return preferences.getString(ROLE, null);
    }
}
