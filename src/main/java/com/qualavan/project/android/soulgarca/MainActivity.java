/*
 * Records agents' presence for a chosen site after a login check, by chaining three network loads:
 * the user's zones, then the sites of the selected zone, then the agents of the selected site.
 * Each spinner selection starts the next RequestApi call, and replies that arrive for a zone or
 * site no longer selected are dropped. The activity also receives GPS fixes and keeps the latest
 * truncated coordinates in userLatitude and userLongitude. Saving needs at least one present
 * agent, site coordinates and a fix; it then sends one request per present agent and shows the
 * outcome on a separate view, whose back button restarts the activity.
 */
package com.qualavan.project.android.soulgarca;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.qualavan.project.android.soulgarca.adapter.AgentListAdapter;
import com.qualavan.project.android.soulgarca.data.Agent;
import com.qualavan.project.android.soulgarca.data.Site;
import com.qualavan.project.android.soulgarca.data.Zone;
import com.qualavan.project.android.soulgarca.requester.RequestApi;
import com.qualavan.project.android.soulgarca.requester.VolleySingleton;
import com.qualavan.project.android.soulgarca.session.SessionManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Registers itself as the LocationListener for GPS updates, so onLocationChanged feeds the
 * coordinates that the save button sends.
 */
public class MainActivity extends AppCompatActivity implements LocationListener {

    private ListView agentListView;
    private AgentListAdapter agentListAdapter;

    private ScrollView masterScrollView;
    private ScrollView searchScrollView;
    private ScrollView synchronisationScrollView;
    private ScrollView historiqueScrollView;

    private RequestApi request;

    private Spinner zoneSpinner;
    private Spinner siteSpinner;

    private EditText editTextFilter;
    private TextView textViewTotalAgents;

    private Button btnSave; // enregistrement des pointages
    Button btnBack; // revenir sur la listesite/zone

    /**
     * Zone id sent with each save; -1 when the selected label matches no loaded zone.
     */
    private Long idSelectedZone;
    /**
     * Site id used both to load agents and to save their presence.
     */
    private Long idSelectedSite;

    ProgressBar savingPointageProgressbar;
    TextView savingPointagTextView;
    ImageView savingOkImageView;

    /**
     * Placeholder one-item lists, replaced by "code - libelle" labels once the server answers.
     */
    private List<String> zones = Collections.singletonList("aucun élément");
    private List<String> sites = Collections.singletonList("aucun élément");
    /**
     * Agents of the current site, shared by the adapter, the filter count and the save loop;
     * replaced by a new list on each site selection.
     */
    List<Agent> agents = new ArrayList<>();

    /**
     * Last GPS fix truncated to scale decimals; null until the first update arrives, which blocks
     * saving.
     */
    private Double userLatitude;
    private Double userLongitude;

    protected LocationManager locationManager;
    /**
     * Number of decimals kept from each fix in onLocationChanged.
     */
    private int scale = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Forces French on the application resources before any view text is used.
        Configuration config = getApplicationContext().getResources().getConfiguration();
        config.setLocale(new Locale("fr"));
        getApplicationContext().getResources().updateConfiguration(config, null);
        SessionManager sessionManager = new SessionManager(this);

        // Without a session, LoginActivity opens and this activity finishes before any view,
        // listener or location request is set up, so locationManager stays null.
        if (!sessionManager.isLogged()) {
            Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
            MainActivity.this.startActivity(mainIntent);
            MainActivity.this.finish();
        } else {

            agentListView = findViewById(R.id.agentListView);

            masterScrollView = findViewById(R.id.masterScrollView);
            searchScrollView = findViewById(R.id.searchScrollView);
            synchronisationScrollView = findViewById(R.id.synchronisationScrollView);
            historiqueScrollView = findViewById(R.id.historiqueScrollView);

            savingPointageProgressbar = findViewById(R.id.savingPointageProgressbar);
            savingOkImageView = findViewById(R.id.savingOkImageView);
            savingPointagTextView = findViewById(R.id.savingPointagTextView);

            zoneSpinner = findViewById(R.id.zoneSpinner);
            siteSpinner = findViewById(R.id.siteSpinner);

            RadioButton jourRadioButton = findViewById(R.id.jourRadioButton);

            editTextFilter = findViewById(R.id.editTextFilter);
            btnSave = findViewById(R.id.btnSave);
            btnBack = findViewById(R.id.btnBack);
            textViewTotalAgents = findViewById(R.id.textViewTotalAgents);

            editTextFilter.clearFocus();
            EditText datePointage = findViewById(R.id.datePointage);

            // Obtenir la date du jour au format dd/mm/yyyy
            final Calendar calendar = Calendar.getInstance();
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            int mMonth = calendar.get(Calendar.MONTH);
            int mYear = calendar.get(Calendar.YEAR);
            // Zero-pads day and month (Calendar months start at 0): day 5 and month index 2 give
            // "05/03/" followed by the year. The same string is later sent with every saved
            // presence.
            String jj = (mDay < 10) ? "0" + mDay : ""+mDay;
            String mm = (mMonth + 1 < 10) ? "0" + (mMonth + 1) : "" + (mMonth + 1);
            final String textDatePointage = jj + "/" + mm + "/" + mYear;
            datePointage.setText(textDatePointage);

            // One-element array so the nested listeners and callbacks can replace the selected
            // site while capturing an effectively final variable.
            final Site[] selectedSite = {null};

            // Activation de la Localisation GPS de l'appareil
            locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            // If neither location permission is granted, an alert explains where to enable it and
            // onCreate returns, leaving navigation, filter, spinners and buttons without
            // listeners.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String text = "Oups ! Localisation GPS non activée\n" +
                        "Soulga App a besoin d'autorisation pour accéder à votre position GPS.\n" +
                        "Vous ne pourrez enregistrer aucun pointage sans cette autorisation.\n" +
                        "Allez dans Applications et notifications / Soulga App / Autorisations / Position";
                buildAlertMessage(text);
                return;
            }

            // Asks for every GPS update (0 ms, 0 m). onLocationChanged stores each fix, and saving
            // is refused until at least one fix has arrived. Before Android 12 the GPS provider
            // needs fine location, so coarse alone asks for none there. onDestroy removes it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            }

            BottomNavigationView navigation = findViewById(R.id.navigation);

            // Home shows the main view and hides the synchronisation and history views; profil
            // opens CompteActivity and finishes this one; any other item returns false and is not
            // selected.
            navigation.setOnNavigationItemSelectedListener(item -> {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        setTitle(R.string.app_name);
                        masterScrollView.setVisibility(View.VISIBLE);
                        synchronisationScrollView.setVisibility(View.GONE);
                        historiqueScrollView.setVisibility(View.GONE);
                        return true;
                    case R.id.navigation_profil:
                        Intent intent = new Intent(getApplicationContext(), CompteActivity.class);
                        MainActivity.this.startActivity(intent);
                        MainActivity.this.finish();
                        return true;
                }
                return false;
            });

            /** Logique de filtre des agents */
            editTextFilter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override
                public void afterTextChanged(Editable s) {
                    // The keyword is lowercased with the default locale; filtering and the count
                    // text only run once inflateListView has built an adapter.
                    String keyword = editTextFilter.getText().toString().toLowerCase(Locale.getDefault());
                    if (agentListAdapter != null) {
                        agentListAdapter.filter(keyword);
                        textViewTotalAgents.setText(agentListAdapter.getAgentsSize() + " agent(s) dans la liste");
                    }
                }
            });

            // Every RequestApi call in this activity goes through the queue from VolleySingleton.
            RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();
            request = new RequestApi(queue);

            // Save and filter stay disabled until inflateListView receives a non-empty agent list.
            btnSave.setEnabled(false);
            editTextFilter.setEnabled(false);

            // select->zoneSpinner-su_zone
            request.userZones(sessionManager.getRole(), sessionManager.getId(), new RequestApi.ZoneCallback() {
                @Override
                public void onSuccess(List<Zone> array) {
                    // Spinner labels are "code - libelle"; the selection listener maps a label
                    // back to a zone by rebuilding this string, so two zones with the same label
                    // resolve to the first.
                    zones = array.stream().map(s -> s.getCode()+" - "+s.getLibelle()).collect(Collectors.toList());
                    final ArrayAdapter<String> staticAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, zones);
                    staticAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    zoneSpinner.setAdapter(staticAdapter);
                    zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long idZone) {

                            String selectedItem = (String) parent.getItemAtPosition(position);
                            Zone selectedZone = array.stream().filter(s -> selectedItem.equals(s.getCode()+" - "+ s.getLibelle())).findFirst().orElse(null);
                            // A matching zone gives its id; no match gives -1, which is then sent
                            // as "-1" to the sites request.
                            idSelectedZone = selectedZone != null ? selectedZone.getId().longValue() : -1;

                            // select->siteSpinner-su_site
                            final Long zoneId = idSelectedZone;
                            request.sites(String.valueOf(idSelectedZone), new RequestApi.SiteCallback() {
                                @Override
                                public void onSuccess(List<Site> array) {
                                    // A reply for a zone that is no longer selected is dropped.
                                    if (!zoneId.equals(idSelectedZone)) return;
                                    // An empty reply shows the placeholder item; selecting it
                                    // finds no site and so clears the agent list.
                                    sites = array.size() < 1 ? Collections.singletonList("aucun élément") :
                                            array.stream().map(s -> s.getCode() + " - " + s.getLibelle()).collect(Collectors.toList());
                                    final ArrayAdapter<String> staticAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, sites);
                                    staticAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    siteSpinner.setAdapter(staticAdapter);
                                    siteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Cleared before the lookup so a placeholder or
                                            // unmatched site leaves an empty list for
                                            // inflateListView.
                                            agents = new ArrayList<>();
                                            String selectedItem = (String) parent.getItemAtPosition(position);
                                            selectedSite[0] = array.stream().filter(s -> selectedItem.equals(s.getCode() + " - " + s.getLibelle())).findFirst().orElse(null);

                                            if (selectedSite[0] != null) {
                                                idSelectedSite = selectedSite[0].getId();
                                                // The site's zone label uses "code-libelle" without
                                                // spaces, unlike the spinner labels.
                                                if (selectedZone != null) {
                                                    selectedSite[0].setZone(selectedZone.getCode()+"-"+ selectedZone.getLibelle());
                                                }
                                                // select->agentListView-su_agents
                                                final Site site = selectedSite[0];
                                                request.agents(String.valueOf(idSelectedSite), new RequestApi.AgentCallback() {
                                                    @Override
                                                    public void onSuccess(List<Agent> results) {
                                                        // A reply for a site that is no longer selected is dropped.
                                                        if (site != selectedSite[0]) return;
                                                        agents = results;
                                                        // Each agent is tied to the selected site before the
                                                        // list is shown.
                                                        agents.forEach(agent -> agent.setSite(selectedSite[0]));
                                                        inflateListView();
                                                    }
                                                    @Override
                                                    public void onError(String message) {
                                                        // A failed agent load shows an empty list through
                                                        // the same path, so it is also dropped if the site
                                                        // has changed, then toasts the message.
                                                        onSuccess(new ArrayList<>());
                                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            } else {
                                                inflateListView();
                                            }
                                        }
                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) { }
                                    });
                                }
                                @Override
                                public void onError(String message) {
                                    // A failed site load falls back to the placeholder list via
                                    // onSuccess, then toasts the message.
                                    onSuccess(new ArrayList<>());
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) { }
                    });
                }
                @Override
                public void onError(String message) {
                    // On failure only a toast is shown; the zone spinner gets no adapter, so no
                    // site or agent can be loaded.
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            });

            btnSave.setOnClickListener(v -> {
                // Ne poursuivre que si au moins un agent est pointé
                if (agents.stream().allMatch(agent -> agent.getPresence() == 0) ){
                    String text = "Merci de vérifier que tous les champs obligatoires sont cochés !";
                    buildAlertMessage(text);
                }
                else {
                    // Site coordinates must be present and not empty or the literal text "null";
                    // otherwise the else branch alerts with the site's code and label.
                    if (selectedSite[0] != null && selectedSite[0].getLatitude() != null &&
                            selectedSite[0].getLongitude() != null &&
                            !"".equals(selectedSite[0].getLatitude()) &&
                            !"".equals(selectedSite[0].getLongitude()) &&
                            !"null".equals(selectedSite[0].getLatitude()) &&
                            !"null".equals(selectedSite[0].getLongitude())) {

                        final LatLng[] coordinates = {null};
                        final Location[] currentLocation = {null};

                        // Vérifier que la localisation GPS est activée
                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        // With GPS switched off, a dialog offers to open the location settings and
                        // nothing is saved.
                        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

                        if (!gps_enabled){
                            buildAlertMessageNoGps();
                        }
                        else {
                            new LocationCallback() {
                                @Override
                                public void onLocationResult(LocationResult locationResult) {
                                    super.onLocationResult(locationResult);
                                    currentLocation[0] = locationResult.getLocations().get(0);
                                    coordinates[0] = new LatLng(currentLocation[0].getLatitude(), currentLocation[0].getLongitude());
                                }
                            };

                            // Copies the last fix into locals so the save callbacks capture fixed
                            // values even if new fixes arrive meanwhile.
                            Double lat = userLatitude;
                            Double lng = userLongitude;
                            // Asks for fine location with request code 1 when it is missing, but
                            // the save continues with whatever fix is already stored.
                            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                                Log.d("Soulga location access", "Not granted");
                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                            }

                            // Without any fix received since the activity started, an alert is
                            // shown and no request is sent.
                            if (lat != null && lng != null) {
                                masterScrollView.setVisibility(View.GONE);
                                searchScrollView.setVisibility(View.VISIBLE);
                                savingPointageProgressbar.setVisibility(View.VISIBLE);
                                // count counts every agent visited, present or not; nbSaved counts
                                // successful save replies.
                                final int[] count = {0};
                                final int[] nbSaved = {0};
                                agents.forEach(agent -> {
                                    count[0]++;
                                    if (agent.getPresence() != 0) {
                                        // Period is 1 when the day radio button is checked and 2
                                        // otherwise.
                                        int periode = (jourRadioButton.isChecked()) ? 1 : 2;
                                        // Each present agent gets its own request with the same
                                        // user id, zone, site, date, period and coordinates.
                                        request.savePointage(sessionManager.getId(), agent, idSelectedZone, idSelectedSite, textDatePointage, periode, String.valueOf(lat), String.valueOf(lng), new RequestApi.PointageCallback() {
                                            @Override
                                            public void onSuccess(String message) {
                                                nbSaved[0]++;
                                                // The summary appears only when count has reached
                                                // the full list size, and it divides by all agents,
                                                // absent ones included: with 5 agents, 3 of them
                                                // present and all saved, it ends in "3 / 5 agent(s)
                                                // enregistré(s)".
                                                if (count[0] == agents.size()) {
                                                    savingOkImageView.setVisibility(View.VISIBLE);
                                                    btnBack.setVisibility(View.VISIBLE);
                                                    savingPointageProgressbar.setVisibility(View.GONE);
                                                    String text = message + "\n\n" + nbSaved[0] + " / " + agents.size() + " agent(s) enregistré(s)";
                                                    savingPointagTextView.setText(text);
                                                    savingPointagTextView.setTextColor(Color.BLACK);
                                                }
                                            }

                                            @Override
                                            public void insertError(Map<Integer, String> errors) {
                                                // Server-side insert errors are joined one per line
                                                // and shown through onError.
                                                onError(String.join("\n", errors.values()));
                                            }

                                            // A refused or failed save stops the progress bar and
                                            // shows the reason with the back button.
                                            @Override
                                            public void onError(String message) {
                                                System.out.println(message);
                                                savingPointageProgressbar.setVisibility(View.GONE);
                                                btnBack.setVisibility(View.VISIBLE);
                                                savingPointagTextView.setText(message);
                                                savingPointagTextView.setTextColor(Color.RED);
                                            }
                                        });
                                    }
                                });
                            } else {
                                buildAlertMessage("Les informations GPS n'ont pu être récupérées. Impossible de poursuivre l'opération dans ces conditions");
                            }
                        }
                    } else {
                        String text = "Impossible de récuperer les coordonnées GPS du site sélectionné !\n" +
                                "Vérifiez que les champs latitude et longitude sont bien renseignés pour le site " +
                                selectedSite[0].getCode() + "-" + selectedSite[0].getLibelle();
                        buildAlertMessage(text);
                    }
                }
            });

            // Restarts MainActivity and finishes this one, so zones, sites and agents load again
            // from a fresh state.
            btnBack.setOnClickListener(v -> {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            });

        }
    }

    /* Rafraichir la liste des agents et l'afficher de manière dynamiquement */
    private void inflateListView() {
        // A new adapter is built from the current agents on every call; it also receives the list
        // view and save button.
        agentListAdapter = new AgentListAdapter(MainActivity.this, agents, agentListView, btnSave);
        agentListView.setAdapter(agentListAdapter);
        agentListView.setDivider(null);
        agentListView.setDividerHeight(0);
        // The list's height is set here after the adapter changes.
        computeListViewHeight();

        // The count text is empty and save and filter are disabled when there are no agents.
        String text = agents.size() < 1 ? "" : agents.size() + " agent(s) dans la liste";
        boolean enabled = agents.size() >= 1;
        textViewTotalAgents.setText(text);
        btnSave.setEnabled(enabled);
        editTextFilter.setEnabled(enabled);
    }

    /**
     * Fixes the list's height to the sum of all rows so it can show every row inside its
     * ScrollView: padding 8 and 8 with three rows of 120 px gives 376.
     */
    private void computeListViewHeight() {
        int totalHeight = agentListView.getPaddingTop() + agentListView.getPaddingBottom();
        for (int i = 0; i < agentListAdapter.getCount(); i++) {
            View listItem = agentListAdapter.getView(i, null, agentListView);
            // Rows that are ViewGroups get wrap-content layout params before they are measured
            // with unspecified specs.
            if (listItem instanceof ViewGroup) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = agentListView.getLayoutParams();
        // Dividers are set to height 0 in inflateListView, so this term adds nothing, even with an
        // empty adapter where the row count minus one is -1.
        params.height = totalHeight + (agentListView.getDividerHeight() * (agentListAdapter.getCount() - 1));
        agentListView.setLayoutParams(params);
    }

    /**
     * Picks the best enabled provider for coarse, low-power use and returns its last known fix;
     * without one it asks the fused client for a single high-accuracy update sent to the given
     * callback and returns null.
     */
    private LatLng requestLocation(LocationManager manager, LocationCallback locationCallback){
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        String best = manager.getBestProvider(criteria, true);

        // Returns null when neither location permission is granted, before any fix is read.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location location = manager.getLastKnownLocation(best);
        Log.d("Soulga", "In Requesting Location");
        if (location != null){
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
        else {
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setNumUpdates(1);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            Log.d("Soulga", "Impossible to get location (location is null)");
            FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(this);
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            return null;
        }

    }

    /**
     * Modal dialog whose yes button opens the system location settings; no just closes it.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("La localisation GPS de votre appareil semble désactivée. Cette activation est nécessaire pour poursuivre. Souhaitez-vous l'activer ?")
                .setCancelable(false)
                .setPositiveButton("OUI", (dialog, id) -> {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                })
                .setNegativeButton("NON", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Modal alert with a single OK button; it cannot be dismissed by touching outside or by back.
     */
    private void buildAlertMessage(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton("OK", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager is only set after a session is found, hence the null check before
        // removing updates.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Truncates toward zero to four decimals: 12.345678 becomes 12.3456 and -1.23456 becomes
        // -1.2345.
        BigDecimal bigDecimalLatitude = new BigDecimal(location.getLatitude()).setScale(scale, BigDecimal.ROUND_DOWN);
        BigDecimal bigDecimalLongitude = new BigDecimal(location.getLongitude()).setScale(scale, BigDecimal.ROUND_DOWN);
        this.userLatitude = bigDecimalLatitude.doubleValue();
        this.userLongitude = bigDecimalLongitude.doubleValue();
    }

    /**
     * Status and provider on/off events are ignored; only new fixes matter here.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) { }

    @Override
    public void onProviderEnabled(String s) { }

    @Override
    public void onProviderDisabled(String s) { }

}
