/*
 * Lets the user pick a city from a two-level list of provinces and their cities, then returns the
 * chosen city to the caller. onCreate reads a GBK-encoded JSON asset through readCityFile, and
 * loadCities fills the shared provinces list and childCitiesMap from it. The activity sorts the
 * provinces, hands both collections to CityAdapter and shows them as an expandable list. Tapping a
 * child row puts its CityInfo in the result Intent and finishes; onDestroy releases the adapter
 * and clears the collections.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.CityInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市设置
 */
public class CitySetter extends ExpandableListActivity {
    
    private CityAdapter cityAdapter;
    /**
     * Raw list of CityInfo entries whose parent_id is 0. Collections.sort needs CityInfo to be
     * Comparable, or sorting throws.
     */
    private ArrayList provinces;
    /**
     * Maps a parent id, boxed as Integer, to a raw ArrayList of the CityInfo children under it.
     * These child lists are kept in file order and are not sorted.
     */
    private HashMap childCitiesMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_namecard_city_setter);
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_city_set);
        ImageView leftBt = (ImageView) findViewById(R.id.left_bt);
        leftBt.setImageResource(R.drawable.kk_title_back);
        leftBt.setOnClickListener(new BackClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        
        provinces = new ArrayList();
        childCitiesMap = new HashMap();
        
        // Both collections must exist before loading, because loadCities adds to them directly.
        loadCities();
        Collections.sort(provinces);
        
        cityAdapter = new CityAdapter(this);
        cityAdapter.setData(provinces, childCitiesMap);
        
        setListAdapter(cityAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (cityAdapter != null){
            // The adapter is released before the collections it was given are cleared.
            cityAdapter.release();
        }
        cityAdapter = null;
        if (provinces != null){
            provinces.clear();
        }
        provinces = null;
        if (childCitiesMap != null){
            childCitiesMap.clear();
        }
        childCitiesMap = null;
    }
    
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        Intent data = new Intent();
        // The child view's tag is cast to CityInfo, so every child row must carry its CityInfo as
        // its tag, or this cast fails. The key is "cityId" but it holds the whole object, which
        // the caller reads back with getSerializableExtra.
        data.putExtra("cityId", (CityInfo)v.getTag());
        setResult(RESULT_OK, data);
        // Finishing here ends the screen before the base handler runs.
        finish();

        return super.onChildClick(parent, v, groupPosition, childPosition, id);
    }
    
    /**
     * Sorts each JSON entry into one of two places. An entry with parent_id 0 becomes a province;
     * any other entry joins the list keyed by its parent id. For example, {id:11, parent_id:1} is
     * added to childCitiesMap[1]. If parsing fails partway, entries already added stay, and an
     * empty input leaves both collections empty.
     */
    private void loadCities(){
        String cityJson = readCityFile();
        
        try {
            JSONArray cities = new JSONArray(cityJson);
            int len = cities.length();
            for (int i = 0; i < len; i++){
                JSONObject c = (JSONObject)cities.get(i);
                int id = c.getInt("id");
                int parentId = c.getInt("parent_id");
                String name = c.getString("name");
                
                CityInfo cityInfo = new CityInfo(id, parentId, name);
                
                if (parentId != 0){
                    // The first child seen for a parent creates that parent's list; later children
                    // append to it.
                    if (childCitiesMap.get(parentId) == null){
                        childCitiesMap.put(parentId, new ArrayList());
                    }
                    
                    ((ArrayList)childCitiesMap.get(parentId)).add(cityInfo);
                } else {
                    provinces.add(cityInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 读取json文档
     */
    private String readCityFile(){
        StringBuilder builder = new StringBuilder();
        try {
            // The buffer is sized from available() and filled with a single read() call. The bytes
            // are then decoded as GBK, not the platform default.
            InputStream input = getResources().getAssets().open("kktv/city.dat");
            byte[] bb = new byte[input.available()];
            input.read(bb);
            input.close();
            builder.append(new String(bb, "gbk"));
        } catch (Exception e){
            // On any failure the builder is still empty, so the method returns an empty string,
            // which loadCities then fails to parse.
            e.printStackTrace();
        }
        return builder.toString();
    }

}
