/*
 * Lists the cities of one province, read from a bundled JSON asset, and reports the chosen city to
 * the host activity. onCreateView only inflates the layout and finds the ListView; the list stays
 * empty until the host calls setProvince, which must happen after the view exists. setProvince
 * rebuilds arrayList through createData, which parses country.json and uses the key names of the
 * province's object as city names. A tap renames the second tab of the activity's TabLayout to
 * that city, sends province and city through the CityListener captured in onAttach, and selects
 * the third tab.
 */
package com.example.yeyanan.pugongying.Home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.example.yeyanan.pugongying.R;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class CityFragment extends Fragment {

    ArrayList<String> arrayList;
    ListView listView;
    ArrayAdapter<String> arrayAdapter;
    ArrayList<String> cities; //a list of cities
    View view;

    private CityListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.fragment_city, container, false);
        listView = view.findViewById(R.id.list_city);

        return view;
    }

    /**
     * Reads the whole asset into one buffer and decodes it as UTF-8. Any IOException makes it
     * return null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("country.json");
            int size = is.available(); //返回此输入流可以不受阻塞地对（即跳过或读取）的估计字节数
            byte[] buffer = new byte[size]; //分配与is相同的空间读入buffer中
            is.read(buffer); //将输入流中的数据全部读入进buffer中
            is.close();  //输入流进行关闭
            json = new String(buffer, "UTF-8");//把该缓冲区解码为char型Unicode字符，并保存进字符串中
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * province is final because the click listener captures it. Each call replaces the list and
     * the adapter instead of adding to the old ones.
     */
    public void setProvince(final String province){
        arrayList = new ArrayList<>();
        createData(province);
        //Use ArrayAdapter to show the elements in listView
        arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, arrayList);
        //Add ArrayAdapter to ListView
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TabLayout tabLayout = getActivity().findViewById(R.id.tablayout_id);

                // The tab indexes are fixed: index 1 shows the chosen city and index 2 is the step
                // that follows. The TabLayout must therefore have at least three tabs.
                tabLayout.getTabAt(1).setText(arrayList.get(position));
                TabLayout.Tab tabTwo = tabLayout.getTabAt(2);

                String city = arrayList.get(position);
                // listener is set in onAttach and cleared in onDetach, so a tap reaches the host
                // only while the fragment is attached.
                listener.onInputCitySent(province, city);

                tabTwo.select();

            }
        });
    }


    public void createData(String province){
        try {
            Log.d(TAG, "onCreateView: setCity");
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset());
            // Only the keys of the province object are used, not their values. For example, with
            // {"P":{"A":{},"B":{}}} and province "P", names() yields A and B. An unknown province
            // throws JSONException, which is caught below and leaves the list empty.
            JSONArray jsonArray = jsonObject.getJSONObject(province).names();

            // names() returns null for an empty object, and the list then stays empty.
            if(jsonArray != null){
                for(int i= 0; i< jsonArray.length(); i++){
                    arrayList.add(jsonArray.getString(i));
                }
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CityListener; if it does not, attaching fails at once
        // with this exception.
        if(context instanceof CityListener){
            listener = (CityListener) context;
        }else{
            throw new RuntimeException(context.toString() + " must implement CityListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface CityListener{
        public void onInputCitySent(String province, String city);
    }
}
