/*
 * Shows the logged-in user's pseudo, email and role, taken from SessionManager. When location
 * permission allows, it also listens to GPS fixes and displays each fix together with the
 * straight-line distance to a fixed coordinate. onCreateView reads the session, binds the text
 * views and registers the fragment itself as the LocationListener. onLocationChanged writes into
 * userLocation and distanceText, so both must be bound before registration. onDestroyView
 * unregisters the listener.
 */
package com.qualavan.project.android.soulgarca.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualavan.project.android.soulgarca.R;
import com.qualavan.project.android.soulgarca.session.SessionManager;

import java.math.BigDecimal;

public class CompteFragment extends Fragment implements LocationListener {

    private String provider;
    private TextView userFullName, userEmail, userPhone,userMobile, userRole,userLocation,distanceText,userAddress;
    private FloatingActionButton btnEditAccount;
    private SessionManager sessionManager;
    private View inflate;
    private String lat;

    protected LocationManager locationManager;
    protected LocationListener locationListener;
    protected boolean gps_enabled;
    protected boolean network_enabled;
    protected String latitude,longitude;

    public CompteFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        inflate = inflater.inflate(R.layout.fragment_compte, container, false);

        // The three identity texts are read from the session once, when the view is built, and
        // nothing in this fragment updates them afterwards.
        sessionManager = new SessionManager(getContext());
        userFullName = inflate.findViewById(R.id.userFullName);
        userEmail = inflate.findViewById(R.id.userEmail);
        userRole = inflate.findViewById(R.id.userRole);
        userFullName.setText(sessionManager.getPseudo());
        userEmail.setText(sessionManager.getEmail());
        // Role "1" shows Administrateur. Any other value, null included, shows the editor label,
        // because the literal is on the left of equals.
        userRole.setText(("1".equals(sessionManager.getRole())) ? "Administrateur" : "Éditeur / Rédacteur" );

        userLocation = inflate.findViewById(R.id.userLocation);
        distanceText = inflate.findViewById(R.id.distanceText);
        // These placeholders stay on screen if permission is missing or no fix ever arrives.
        userLocation.setText("Loading...");
        distanceText.setText("Computing...");

        // Fetched before the permission check, so onDestroyView always has a manager on which to
        // call removeUpdates.
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        // Without any location permission the account is shown with no position
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return inflate;
        }
        // Reached when either location permission is granted. A minimum time of 0 ms and distance
        // of 0 m forward every GPS fix. With no Looper passed, callbacks run on the main thread
        // that created the view. Before Android 12 the GPS provider needs fine location, so
        // coarse alone asks for none there. onDestroyView removes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }

        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also runs when no updates were requested, for example after the early return taken
        // without permission.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        double lat = location.getLatitude();
        double longi = location.getLongitude();

        // ROUND_DOWN truncates toward zero at four decimals: 43.65149 becomes 43.6514 and -1.44269
        // becomes -1.4426.
        BigDecimal bdlat = new BigDecimal(lat).setScale(4, BigDecimal.ROUND_DOWN);
        BigDecimal bdlong = new BigDecimal(longi).setScale(4, BigDecimal.ROUND_DOWN);

        // distanceBetween writes the distance in meters to index 0. With room for them, it writes
        // the initial and final bearings to indexes 1 and 2.
        float[] results= new float[3];

        // Shows the raw value and the truncated value side by side for each coordinate.
        userLocation.setText("Latitude : "+lat + "<>"+bdlat+", Longitude : "+longi+" <> "+bdlong);
        // The distance is computed from the truncated coordinates, so truncation can move each
        // coordinate by up to 0.0001 degree, about 11 m in latitude.
        Location.distanceBetween(bdlat.doubleValue(),bdlong.doubleValue(),
                43.6514,1.4426,
                results);
        // results[0] is in meters and is printed as a raw float with no unit.
        distanceText.setText("Distance to (43.6514/1.4426) : "+results[0]);

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // Prints the provider name to standard output. The other provider callbacks do nothing.
        System.out.println("###############"+provider);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
