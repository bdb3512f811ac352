/*
 * Feeds the cities of a CityList into a list for the owning CityChooseActivity, one ItemView row
 * per city. setCityList keeps a list only when it is non-null and passes CityList.isEmpty's check,
 * then notifies the view; until then getCount reports 0. getView builds a row through
 * createItemView only when no recycled view is offered, and rebinds every row with bindItem, so
 * the icon is chosen once per created row while the city name and id are rewritten for each
 * position.
 */
package com.welvetec.yueqiu.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.CityList;
import com.welvetec.yueqiu.model.CityList.City;
import com.welvetec.yueqiu.view.ItemView;

class CityListAdapter extends BaseAdapter {
    final CityChooseActivity activity;
    /**
     * Stays null until setCityList accepts a list; a rejected list leaves the earlier one in
     * place.
     */
    private CityList cityList;

    CityListAdapter(CityChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * The trailing icon depends on the activity's isTopLevel result: a next arrow when
     * true, a checkbox selector otherwise.
     */
    private View createItemView(int position) {
        ItemView itemView = (ItemView) View.inflate(this.activity, R.layout.item_layout, null);
        itemView.setIcon(this.activity.isTopLevel() ? R.drawable.ic_next_white_selector : R.drawable.checkbox_selector);
        return itemView;
    }

    private void bindItem(View convertView, int position) {
        ItemView item = (ItemView) convertView;
        City city = this.cityList.data.get(position);
        item.setTitleAndValue(city.name, null, null, city.id);
    }

    public void setCityList(CityList cityList) {
        if (cityList != null && !CityList.isEmpty(cityList.data)) {
            this.cityList = cityList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.cityList == null ? 0 : CityList.getCount(this.cityList.data);
    }

    @Override
    public Object getItem(int position) {
        return this.cityList == null ? null : this.cityList.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(position);
        }
        bindItem(convertView, position);
        return convertView;
    }
}
