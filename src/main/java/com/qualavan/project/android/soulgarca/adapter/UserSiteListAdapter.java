/*
 * Shows each site as a row with "code - libelle" on one line and its zone on another. A new row is
 * inflated only when no recycled view is supplied.
 */
package com.qualavan.project.android.soulgarca.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualavan.project.android.soulgarca.R;
import com.qualavan.project.android.soulgarca.data.Site;

import java.util.List;

public class UserSiteListAdapter extends ArrayAdapter<Site>{

    public UserSiteListAdapter (Context context, List<Site> siteList) {
        // Resource 0 is passed because getView inflates the row layout itself.
        super(context, 0, siteList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Site site = getItem(position);
        if (site != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_user_site_item, parent, false);
            }

            TextView userSiteName = convertView.findViewById(R.id.userSiteName);
            TextView userSiteZone = convertView.findViewById(R.id.userSiteZone);

            // For example, code "S1" and libelle "Port" give "S1 - Port".
            userSiteName.setText(site.getCode() + " - " + site.getLibelle());
            userSiteZone.setText(site.getZone());
        }
        return convertView;
    }
}
