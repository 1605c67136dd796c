/*
 * Shows the splash layout, then after a delay opens MainActivity and finishes itself.
 */
package com.qualavan.project.android.soulgarca;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    private final int SPLASH_DISPLAY_LENGTH = 2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // After the delay it starts MainActivity and finishes, so back does not return to the
        // splash screen.
        new Handler().postDelayed(() -> {
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            SplashActivity.this.startActivity(mainIntent);
            SplashActivity.this.finish();
        }, SPLASH_DISPLAY_LENGTH);
    }
}
