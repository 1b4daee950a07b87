/*
 * Feeds an auto-complete field with place suggestions fetched over HTTP from an autocomplete
 * endpoint under Config.SERVER_URL. The filter's performFiltering does the network call and JSON
 * parsing and also stores the list in Config.listPlaces; publishResults then swaps in the new
 * predictions, which getCount and getItem read instead of the ArrayAdapter's own items.
 */
package com.rendator.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.rendator.common.Config;
import com.rendator.model.AutoCompleteBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
    private ArrayList<AutoCompleteBean> predictions;
    private ArrayList<String> suggestions;

    public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public int getCount() {
        // Counts fetched predictions only; zero until a first filtering has published some.
        return predictions == null ? 0 : predictions.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    // fetchPredictions returns null on network failure, which leaves no results.
                    ArrayList<AutoCompleteBean> fetched = fetchPredictions(constraint.toString());
                    // Config.listPlaces is overwritten on every query, with null when the fetch
                    // fails.
                    Config.listPlaces = fetched;
                    if (fetched != null) {
                        suggestions = new ArrayList<>(fetched.size());
                        filterResults.values = fetched;
                        filterResults.count = fetched.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Predictions are replaced only for a non-null query, so a null query keeps the
                // old list while the view is invalidated.
                if (charSequence != null && filterResults != null) {
                    predictions = (ArrayList<AutoCompleteBean>) filterResults.values;
                }
                if (filterResults != null && filterResults.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }


        };

    }

    @Override
    public String getItem(int i) {
        // Positions at or past the end give an empty string.
        if (predictions != null && predictions.size() > i)
            return predictions.get(i).getDescription();
        else
            return "";
    }

    /**
     * Returns the parsed predictions for name, or null when the URL cannot be built or the request
     * fails.
     */
    private ArrayList<AutoCompleteBean> fetchPredictions(String name) {
        HttpURLConnection urlConnection = null;
        StringBuilder jsonResults = new StringBuilder();
        String strPlaces = "";

        try {
            // The query is URL-encoded as UTF-8 and results are limited to the country code ae.
            strPlaces = URLEncoder.encode(name, "utf8");
            String url = Config.SERVER_URL + "maps/api/place/autocomplete/json?input="
                    + strPlaces + "&" + "components=country:ae&sensor=true" +
                    "&key=" + "YOUR_API_KEY";
            URL urlObject = new URL(url);
            urlConnection = (HttpURLConnection) urlObject.openConnection();
            InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());
            int read;
            char[] buff = new char[1024];
            // The response is read in 1024-character chunks until end of stream; the connection is
            // closed in finally on every path.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        ArrayList<AutoCompleteBean> predictions = null;
        // A JSON error leaves predictions null if it happens before the array is found, or holding
        // the entries parsed so far, e.g. two entries when the third lacks "reference".
        try {
            JSONObject jsonPlaceObject = new JSONObject(
                    jsonResults.toString());
            JSONArray resultPredictionArray = jsonPlaceObject
                    .getJSONArray("predictions");

            predictions = new ArrayList<>(resultPredictionArray.length());

            for (int place_index = 0; place_index < resultPredictionArray.length(); place_index++) {
                predictions.add(new AutoCompleteBean(resultPredictionArray.getJSONObject(place_index)
                        .getString("description"), resultPredictionArray.getJSONObject(place_index)
                        .getString("reference")));

            }
        } catch (JSONException e) {
        }
        return predictions;
    }
}
