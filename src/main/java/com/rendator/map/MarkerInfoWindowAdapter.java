/*
 * Draws the info window for markers: on each request it inflates the items_snippet layout and
 * fills a title and a snippet text view from the marker. getInfoWindow returns that view, so the
 * map shows it as the whole window, and getInfoContents returns null.
 */
package com.rendator.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.groxr.R;

public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private TextView titleView;

    private TextView snippetView;

    private String label;
    private LayoutInflater inflater;

    public MarkerInfoWindowAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.label = label;
    }

    private View buildDetailView(Marker marker) {
        View detailView = inflater.inflate(R.layout.items_snippet, null);
        titleView = detailView.findViewById(R.id.tv_title);
        // Selecting the title view lets marquee scrolling run if the view is set up for it.
        titleView.setSelected(true);
        snippetView = detailView.findViewById(R.id.tv_snippet);
        ImageView ivInfoWindows = detailView.findViewById(R.id.iv_info_windows);
        // FragmentLetUsKnow gives picked points an empty title, so there the title is empty and
        // the snippet shows the address.
        titleView.setText(marker.getTitle());
        snippetView.setText(marker.getSnippet());
        return detailView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return buildDetailView(marker);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
