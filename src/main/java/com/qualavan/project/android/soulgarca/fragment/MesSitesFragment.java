/*
 * Lists the sites a non-admin user can reach by chaining two RequestApi calls: userZones fetches
 * the user's zones, then sites is called once per zone. Each sites callback appends to one shared
 * list, rebuilds the adapter over the whole list and refreshes the count. The list therefore grows
 * zone by zone, in whatever order the responses arrive. Role "1" gets an explanatory text instead,
 * and no request is made. Errors from either call are ignored.
 */
package com.qualavan.project.android.soulgarca.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.qualavan.project.android.soulgarca.R;
import com.qualavan.project.android.soulgarca.adapter.UserSiteListAdapter;
import com.qualavan.project.android.soulgarca.data.Site;
import com.qualavan.project.android.soulgarca.data.Zone;
import com.qualavan.project.android.soulgarca.requester.RequestApi;
import com.qualavan.project.android.soulgarca.requester.VolleySingleton;
import com.qualavan.project.android.soulgarca.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class MesSitesFragment extends Fragment {

    private RequestApi request;
    private SessionManager sessionManager;
    private ListView listView;
    private TextView mes_numbers;
    private CardView siteTitleCardView;
    private TextView emptyText;
    UserSiteListAdapter adapter;

    public MesSitesFragment() {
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
        View inflate = inflater.inflate(R.layout.fragment_mes_sites, container, false);

        emptyText = inflate.findViewById(R.id.emptyText);
        mes_numbers = inflate.findViewById(R.id.mes_numbers);
        listView = inflate.findViewById(R.id.userSiteListView);
        siteTitleCardView = inflate.findViewById(R.id.siteTitleCardView);

        sessionManager = new SessionManager(getContext());
        // RequestApi sends its calls through the queue taken from VolleySingleton.
        RequestQueue queue = VolleySingleton.getInstance(getContext()).getRequestQueue();
        request = new RequestApi(queue);

        // Shared by every per-zone callback. It must be final to be captured, and it accumulates
        // across zones rather than being reset for each one.
        final List<Site> sites = new ArrayList<>();

        // Null or any value other than "1" goes to the request branch.
        if("1".equals(sessionManager.getRole())) {
            emptyText.setText(getString(R.string.admin_site_text));
            // Hides the header card, since no list or count will be filled in.
            siteTitleCardView.setVisibility(View.GONE);
        }else {

            request.userZones(sessionManager.getRole(), sessionManager.getId(), new RequestApi.ZoneCallback() {
                @Override
                public void onSuccess(final List<Zone> results) {
                    for (final Zone zone : results) {
                        // The zone id is passed as a string built by concatenation.
                        request.sites("" + zone.getId(), new RequestApi.SiteCallback() {
                            @Override
                            public void onSuccess(List<Site> results) {

                                // Hidden as soon as any zone returns sites, and never shown again.
                                // Empty responses leave it as it is.
                                if (!results.isEmpty())
                                    emptyText.setVisibility(View.GONE);

                                for (Site site : results) {

                                    // Writes the zone's code and libelle joined by a space into
                                    // each site, so code A1 and libelle Nord give "A1 Nord".
                                    site.setZone(zone.getCode() + " " + zone.getLibelle());

                                    sites.add(site);
                                }

                                // Every response replaces the previous adapter with a new one over
                                // the full accumulated list, so sites from earlier zones stay
                                // visible.
                                adapter = new UserSiteListAdapter(getContext(), sites);
                                listView.setAdapter(adapter);
                                listView.setDivider(null);
                                listView.setDividerHeight(0);

                                // Adds the plural only above one: 1 gives "1 site", 3 gives "3
                                // sites", and an empty first response gives "0 site".
                                mes_numbers.setText(sites.size() + " site" + (sites.size() > 1 ? "s" : ""));
                            }

                            @Override
                            public void onError(String message) {

                            }
                        });
                    }
                }

                @Override
                public void onError(String message) {

                }
            });
        }

        return inflate;
    }

}
