/*
 * Looks up a city name for a "lat,lng" string through a blocking HTTP geocoding call and pulls the
 * locality out of the JSON reply.
 */
package com.belmevik.library.userlocation;

import android.content.Context;

import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GeoLocationModel implements GeoLocationContract.GeoLocationModel {
    private Context context;
    /**
     * Returned unchanged when the reply is not 200 or the call throws, so callers get "" then; a
     * 200 reply with no locality sets it to null.
     */
    String loc = "";
    private String TAG = GeoLocationModel.class.getSimpleName();
    private GeoLocationPresenter geoLocationPresenter;

    public GeoLocationModel(GeoLocationPresenter geoLocationPresenter, Context applicationContext) {
        this.geoLocationPresenter = geoLocationPresenter;
        this.context = applicationContext;
    }

    @Override
    public String getAddress(String latlng) {
        // Blocks on execute() until the reply arrives; network, parse and null-body failures are
        // printed and leave loc as it was.
        ApiClient.ApiInterface apiInterface = ApiClient.get(AppConstant.BASE_URL_ADDRESS).create(ApiClient.ApiInterface.class);
        Call<String> objectCall = apiInterface.getUserAddress(latlng);
        // Runs on GeoLocationAsyn's worker thread, so the reply is awaited here.
        try {
            Response<String> response = objectCall.execute();
            if (response.code() == 200) {

                loc = getCityAddress(new JSONObject(response.body()));
                Logger.e(TAG, "locations " + loc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loc;
    }

    /**
     * Scans only the first result's address_components in order and returns the long_name of the
     * first component whose types include "locality". For example, components [route, locality
     * "Springfield"] give "Springfield". No "results" key, an empty array or no locality give
     * null, and a missing inner key throws JSONException, which is caught and also yields null.
     */
    protected static String getCityAddress(JSONObject response) {
        String formatted_address = null;
        JSONArray result_array;
        if (response.has("results")) {
            try {
                result_array = response.getJSONArray("results");

                if (result_array.length() > 0) {
                    JSONObject place = result_array.getJSONObject(0);
                    JSONArray address_components = place.getJSONArray("address_components");
                    for (int i = 0; i < address_components.length(); i++) {
                        JSONObject addressComponent = address_components.getJSONObject(i);
                        JSONArray types = addressComponent.getJSONArray("types");
                        for (int j = 0; j < types.length(); j++) {
                            String type = types.getString(j);
                            if (type.equals("locality")) {
                                formatted_address = addressComponent.getString("long_name");
                                return formatted_address;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return formatted_address;
    }

}
