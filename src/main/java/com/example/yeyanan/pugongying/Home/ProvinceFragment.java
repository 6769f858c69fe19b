/*
 * Reuses CityFragment's layout, list view and JSON loader through its super call, and replaces the
 * list contents with the JSON's top-level keys. A tap forwards the chosen name to the host.
 */
package com.example.yeyanan.pugongying.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the provinces of country.json in CityFragment's list view. Picking one hands it to the
 * host activity, which must implement ProvinceListener.
 */
public class ProvinceFragment extends CityFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call is kept for the inherited view and listView that this method fills and
        // returns.
        super.onCreateView(inflater, container, savedInstanceState);
        arrayList = new ArrayList<>();
        try {
            JSONArray provinces = new JSONObject(loadJSONFromAsset()).names();
            for (int i = 0; i < provinces.length(); i++) {
                arrayList.add(provinces.getString(i));
            }
        } catch (JSONException e) {
            // On malformed JSON the list keeps only the names read before the failure, possibly
            // none.
            e.printStackTrace();
        }
        arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, arrayList);
        listView.setAdapter(arrayAdapter);
        // A host that does not implement ProvinceListener fails with ClassCastException on the
        // first tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ProvinceListener) getActivity()).onInputProvinceSent(arrayList.get(position));
            }
        });
        return view;
    }

    public interface ProvinceListener {
        void onInputProvinceSent(String province);
    }
}
