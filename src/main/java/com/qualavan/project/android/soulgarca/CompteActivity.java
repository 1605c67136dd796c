/*
 * Shows the account screen. On first creation it places CompteFragment and MesSitesFragment in
 * their containers, then marks the profile tab and sends the home tab back to MainActivity.
 */
package com.qualavan.project.android.soulgarca;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;

import com.qualavan.project.android.soulgarca.fragment.CompteFragment;
import com.qualavan.project.android.soulgarca.fragment.MesSitesFragment;

public class CompteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compte);

        // Both fragments are added in code, each into its own container.
        if (savedInstanceState == null) {
            // This runs only on first creation. After a restore the fragment manager re-adds both
            // fragments itself, so adding them here again would put a second copy in each
            // container.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.compteContainer, new CompteFragment())
                    .add(R.id.mesSitesContainer, new MesSitesFragment())
                    .commit();
        }

        // Home opens MainActivity again and finishes this activity, as MainActivity did.
        BottomNavigationView navigation = findViewById(R.id.navigation);
        // The tab is selected before the listener is set, so marking the profile tab cannot reach
        // the home branch.
        navigation.setSelectedItemId(R.id.navigation_profil);
        navigation.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.navigation_home) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
            return true;
        });
    }
}
