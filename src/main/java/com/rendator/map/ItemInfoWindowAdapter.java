/*
 * Builds a custom info window for a map marker. getInfoWindow inflates the items_info layout and
 * puts the marker's snippet into its text view, and getInfoContents returns null. Because
 * getInfoWindow returns a view, the map uses that view as the whole window.
 */
package com.rendator.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.groxr.R;

public class ItemInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private TextView snippetView;

    private String label;
    private LayoutInflater inflater;

    public ItemInfoWindowAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.label = label;
    }

    private View buildSnippetView(Marker marker) {
        // A new view is inflated on each call with no parent, and the snippetView field is
        // repointed into it.
        View snippetView = inflater.inflate(R.layout.items_info, null);
        this.snippetView = snippetView.findViewById(R.id.tv_snippet);
        this.snippetView.setText(marker.getSnippet());
        return snippetView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return buildSnippetView(marker);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
