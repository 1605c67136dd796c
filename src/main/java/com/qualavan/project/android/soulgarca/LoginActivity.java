/*
 * Signs the user in from an email and password form. A click checks both fields on the device,
 * then posts them through RequestApi; the answer comes back through LoginCallback. Only after the
 * server accepts is the session written and MainActivity opened. This screen then finishes, so
 * Back does not return to it.
 */
package com.qualavan.project.android.soulgarca;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualavan.project.android.soulgarca.requester.RequestApi;
import com.qualavan.project.android.soulgarca.requester.VolleySingleton;
import com.qualavan.project.android.soulgarca.session.SessionManager;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        EditText editTextEmail = findViewById(R.id.editTextEmail);
        EditText editTextPassword = findViewById(R.id.editTextPassword);
        Button btnLogin = findViewById(R.id.btnLogin);
        // One RequestApi over the app-wide Volley queue serves every click on this screen.
        RequestApi request = new RequestApi(VolleySingleton.getInstance(this).getRequestQueue());

        // An empty field is said on the form and nothing is sent. A good answer stores the session
        // and opens MainActivity; a refusal shows the server's message.
        btnLogin.setOnClickListener(v -> {
            // The email is trimmed, but the password is sent exactly as typed, spaces included.
            String email = editTextEmail.getText().toString().trim();
            String password = editTextPassword.getText().toString();
            // The email is checked first, so with both fields empty only the email field shows the
            // error.
            if (email.isEmpty()) {
                editTextEmail.setError(getString(R.string.required));
                return;
            }
            if (password.isEmpty()) {
                editTextPassword.setError(getString(R.string.required));
                return;
            }
            request.login(email, password, new RequestApi.LoginCallback() {
                @Override
                public void onSuccess(String id, String pseudo, String email, String role) {
                    // apply updates the preferences in memory at once, so MainActivity, started on
                    // the next line, already reads the new session.
                    new SessionManager(getApplicationContext()).createSession(id, pseudo, email, role);
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }

                @Override
                public void onError(String message) {
                    // The text is the server's error, a Volley error's toString or a JSON parse
                    // message, as RequestApi passes them on.
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            });
        });
    }
}
