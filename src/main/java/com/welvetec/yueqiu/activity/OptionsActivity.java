/*
 * Shows a list of choices built from string-array resources or string arrays in the intent, in
 * single or multi select mode. Each item's value is its zero-based index, so the preselected value
 * coming in and the value going out are indices. A single pick returns at once; in multi mode the
 * confirm button returns the checked items, with titles joined by spaces and indices joined by
 * commas. If nothing is selected the activity finishes without setting a result.
 */
package com.welvetec.yueqiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.view.ActionBarView;
import com.welvetec.yueqiu.view.ItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsActivity extends BaseActivity implements View.OnClickListener {

	private ItemView selectedItem;
	private List<ItemView> selectedItems;
	private boolean multiSelect;

	@Override
	protected void initBackButton(ActionBarView actionBarView) {
		super.initBackButton(actionBarView);
		// This activity is also the item listener, so onClick tells the action button apart by its
		// btn_action id.
		actionBarView.setActionButton(R.string.action_sure, 0, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_container);

		Intent intent = getIntent();
		int title = intent.getIntExtra("title", 0);
		int enumId = intent.getIntExtra("enum_id", 0);
		int arrayId = intent.getIntExtra("title_array_id", 0);
		String[] titleNames = intent.getStringArrayExtra("title_array");
		int subArrayId = intent.getIntExtra("sub_title_array_id", 0);
		String[] subTitles = intent.getStringArrayExtra("sub_title_array");
		// In single mode one index such as "2"; in multi mode a comma list such as "0,2".
		String defaultValue = intent.getStringExtra("value");
		multiSelect = intent.getBooleanExtra("is_support_multi_select", false);
		selectedItems = new ArrayList<ItemView>();

		setTitle(title);
		// Resource ids take precedence over the string-array extras.
		if (arrayId != 0 || subArrayId != 0) {
			buildItemsFromResources(enumId, arrayId, subArrayId, defaultValue);
		} else {
			buildItems(enumId, titleNames, subTitles, defaultValue);
		}
	}

	private void buildItemsFromResources(int enumId, int arrayId, int subArrayId, String defaultValue) {
		String[] titles = getResources().getStringArray(arrayId);
		// Subtitles are optional, but when given they are indexed by item position alongside
		// titles.
		String[] subTitles = subArrayId != 0 ? getResources().getStringArray(subArrayId) : null;

		buildItems(enumId, titles, subTitles, defaultValue);
	}

	private void buildItems(int enumId, String[] titles, String[] subTitles, String defaultValue) {
		ViewGroup container = (ViewGroup) findViewById(R.id.container);
		int dividerMargin = getResources().getDimensionPixelSize(R.dimen.item_team_padding);
		String[] defaultIndices = null;
		if (multiSelect && !TextUtils.isEmpty(defaultValue)) {
			defaultIndices = defaultValue.trim().split(",");
		}

		// selected counts the default indices matched so far, so the inner scan is skipped once
		// all of them are found.
		int selected = 0, length = titles.length, margin;
		for (int k = 0; k < length; k++) {
			String subTitle = subTitles == null ? null : subTitles[k];
			String value = Integer.toString(k);
			// Every item gets a divider after it; only the last one has no margin.
			margin = k == length - 1 ? 0 : dividerMargin;
			ItemView item = ActivityNavigator.addItemView(container, this, R.drawable.checkbox_selector);
			item.setTitleAndValue(titles[k], subTitle, "", value);
			ActivityNavigator.addDivider(container, margin);

			if (!multiSelect) {
				if (value.equals(defaultValue)) {
					item.setSelected(true);
					selectedItem = item;
				}
			} else {
				// Example: value " 0,2 " trims and splits into "0" and "2", checking items 0 and
				// 2; after item 2 selected is 2, so later items skip the scan. Entries are not
				// trimmed, so "0, 2" yields " 2", which matches nothing.
				if (defaultIndices == null || defaultIndices.length <= 0 || selected >= defaultIndices.length) continue;

				for (String index : defaultIndices) {
					if (value.equals(index)) {
						item.setSelected(true);
						selectedItems.add(item);
						selected++;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_action){
			//不管什么情况下，都允许返回
			returnSelection();
			return;
	    }
		if (v instanceof ItemView) {
			toggleItem(v);
		}
	}

	/**
	 * Without both text and value no result is set before finishing, so the caller sees the
	 * default canceled result.
	 */
	private void returnSelection() {
		Intent data = new Intent();
		String text = null, value = null;
		if (multiSelect) {
			if (selectedItems == null || selectedItems.isEmpty()) {
				text = null;
				value = null;
		    } else{
		        StringBuilder titles = new StringBuilder();
		        StringBuilder values = new StringBuilder();
		        // Sorting with OptionComparator makes the output order independent of the click
		        // order.
		        Collections.sort(selectedItems, new OptionComparator(this));
			    for (ItemView item : selectedItems) {
			    	titles.append(item.getTitle()).append(" ");
			    	values.append(item.getValue()).append(",");
			    }
			    // Drops the trailing separator; items 0 and 2 titled A and C give text "A C" and
			    // value "0,2".
			    titles.setLength(titles.length() - 1);
			    values.setLength(values.length() - 1);
			    text = titles.toString();
			    value = values.toString();
		   }
	    } else if (selectedItem != null) {
	    	text = selectedItem.getTitle();
	    	value = selectedItem.getValue();
	    }
		if (text != null && value != null) {
		    data.putExtra("text", text);
		    data.putExtra("value", value);
		    setResult(RESULT_OK, data);

		}
		finish();
	}

	/**
	 * Deselecting clears selectedItem in both modes; selecting in single mode unchecks the
	 * previous item before tracking the new one.
	 */
	private void toggleItem(View v) {
		ItemView item = (ItemView) v;
		if (item.isSelected()) {
			item.setSelected(false);
			// In single mode the list is never filled, so this remove finds nothing.
			selectedItems.remove(item);
			selectedItem = null;

		} else {
			item.setSelected(true);
			if (multiSelect)
			selectedItems.add(item);

			if (selectedItem != null && !multiSelect){
				selectedItem.setSelected(false);
		    }
			selectedItem = item;
			// single selection returns as soon as an item is picked
			if (!multiSelect) returnSelection();
		}
	}
}
