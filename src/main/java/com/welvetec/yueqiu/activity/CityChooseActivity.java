/*
 * Two-level area picker. At level 0 it lists top areas, and tapping one opens another instance at
 * level 1 for that area's id. At level 1 the user selects one row and confirms, and the chosen
 * City comes back in the "city" extra. The level-0 screen turns it into "text" (name) and "value"
 * (id) for its own caller. The level comes from the "lev" extra and defaults to 0.
 */
package com.welvetec.yueqiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.model.CityList;
import com.welvetec.yueqiu.model.CityList.City;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.view.ActionBarView;

public class CityChooseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 0 is the top level; any other value is treated as the inner, selectable level.
     */
    private int level;
    private ListView listView;
    private CityListAdapter adapter;
    /**
     * INVALID_POSITION means no row is selected.
     */
    private int selectedPosition = ListView.INVALID_POSITION;

    /**
     * The id is added only when non-empty, so the top-level request carries just lev.
     */
    private void loadAreas(String level, String id) {
        ApiRequest request = new ApiRequest("getAreaList");
        request.addParam("lev", level);
        if (!TextUtils.isEmpty(id)) {
            request.addParam("id", id);
        }
        super.requestJson(request, CityList.class);
    }

    final boolean isTopLevel() {
        return level == 0;
    }

    @Override
    protected void initBackButton(ActionBarView actionBar) {
        super.initBackButton(actionBar);
        actionBar.setTitle(R.string.title_choose_city);
        // Only the inner level has a confirm button, since the top level returns through
        // onActivityResult instead.
        if (!isTopLevel()) {
            actionBar.setActionButton(R.string.action_sure, 0, this);
        }
    }

    @Override
    protected <T> void onResultReceived(T result, String tag) {
        super.onResultReceived(result, tag);
        // Every result is cast to CityList because getAreaList is the only request this screen
        // sends.
        CityList cities = (CityList) result;
        if (cities.isSuccess()) {
            adapter.setCityList(cities);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used in onItemClick; a null city leaves this screen open.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            City city = (City) data.getSerializableExtra("city");
            if (city != null) {
                Intent intent = new Intent();
                intent.putExtra("text", city.name);
                intent.putExtra("value", city.id);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_action) {
            // Confirming with no row selected finishes without a result, so the caller gets
            // RESULT_CANCELED.
            if (selectedPosition != ListView.INVALID_POSITION && !isTopLevel()) {
                City city = (City) adapter.getItem(selectedPosition);
                Intent intent = new Intent();
                intent.putExtra("city", city);
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // level is parsed before super.onCreate, so isTopLevel already holds if the base onCreate
        // builds the action bar; a non-numeric lev throws NumberFormatException.
        String lev = getIntent().getStringExtra("lev");
        if (TextUtils.isEmpty(lev)) {
            lev = "0";
        }
        level = Integer.parseInt(lev);
        String id = getIntent().getStringExtra("id");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);

        listView = (ListView) findViewById(R.id.city_list);
        listView.setOnItemClickListener(this);
        adapter = new CityListAdapter(this);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDividerHeight(1);

        loadAreas(lev, id);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isTopLevel()) {
            Bundle params = new Bundle();
            params.putString("lev", "1");
            params.putString("id", ((City) adapter.getItem(position)).id);
            ActivityNavigator.startActivityForResultWithBundle(0, this, CityChooseActivity.class, params);
        } else {
            // Tapping the selected row clears the selection; tapping another row moves the
            // selection to it.
            if (selectedPosition == ListView.INVALID_POSITION) {
                selectedPosition = position;
                view.setSelected(true);
            } else if (selectedPosition == position) {
                view.setSelected(false);
                selectedPosition = ListView.INVALID_POSITION;
            } else {
                selectedPosition = position;
                view.setSelected(true);
            }
        }
    }
}
