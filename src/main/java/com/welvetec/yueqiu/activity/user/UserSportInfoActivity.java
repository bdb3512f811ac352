/*
 * Builds a form of ten profile rows from the current UserSession user, lets each row be edited
 * through wheel pickers, option screens or text-input activities, and submits them all as one
 * userModifyInfo request. Each ItemView's tag is its item id, which also keys itemViews and drives
 * onClick. Rows keep a display text and a separate stored value. The stored value is what gets
 * submitted, except team frequency, sent as an index, and training, judged by display text. A
 * successful reply updates UserSession and closes the screen.
 */
package com.welvetec.yueqiu.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.IntroduceInputActivity;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.OptionsLauncher;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.ActionBarView;
import com.welvetec.yueqiu.view.ItemView;
import com.welvetec.yueqiu.view.wheel.WheelPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class UserSportInfoActivity extends BaseActivity implements View.OnClickListener {
	// Item ids; also used as request codes for the input screens
	private static final int ITEM_BIRTH = 0;
	private static final int ITEM_HEIGHT = 1;
	private static final int ITEM_WEIGHT = 2;
	/**
	 * Position and training are opened through OptionsLauncher, and their results return under
	 * these ids in onActivityResult.
	 */
	private static final int ITEM_POSITION = 4176;
	private static final int ITEM_AGE = 4;
	private static final int ITEM_TEAM_FREQ = 5;
	private static final int ITEM_FAVOR_STAR = 6;
	private static final int ITEM_FAVOR_TEAM = 7;
	private static final int ITEM_TRAINING = 4240;
	private static final int ITEM_INTRO=9;
	/**
	 * Loaded from resources in onCreate. Stored user values are indexes into these arrays, and
	 * team frequency is reloaded on click if still null.
	 */
	private String[] teamFrequencies = null;	
	private String[] professionalOptions = null;
	private String[] goodPositions = null;
	private ViewGroup container;
	private LoginInfo.UserInfo userInfo;
	/**
	 * Ids of rows that must hold a value before submitInfo sends anything, in creation order.
	 */
	private List<Integer> requiredItemIds;
	/**
	 * initViews puts exactly one entry here for every id; the rest of the class looks rows up
	 * without null checks.
	 */
	HashMap<Integer, ItemView> itemViews;
	private void initViews() {
		setContentView(R.layout.layout_container);
		container = (ViewGroup) findViewById(R.id.container);
		itemViews = new HashMap<Integer, ItemView>(10);
		requiredItemIds = new ArrayList<Integer>();
		int padding = getResources().getDimensionPixelSize(R.dimen.item_team_padding);
		// Each call adds a row and then a divider to container, so the call order sets the
		// on-screen order.
		createItem(R.string.sport_info_item_chushengnian, null, null, true, ITEM_BIRTH, padding);
		createItem(R.string.sport_info_item_shengao, null, null,true, ITEM_HEIGHT, padding);
		createItem(R.string.sport_info_item_tizhong, null, null, true, ITEM_WEIGHT, padding);
		createItem(R.string.sport_info_item_shanchangweizhi, null, null, true, ITEM_POSITION, padding);
		createItem(R.string.sport_info_item_qiuling, null,null, true, ITEM_AGE, padding);
		createItem(R.string.sport_info_item_pinci, null, null, true, ITEM_TEAM_FREQ, padding);
		// Favorite star, favorite team and the introduction are the only optional rows; the other
		// seven are required.
		createItem(R.string.sport_info_item_xihuanqiuxing, null, null, false, ITEM_FAVOR_STAR, padding);
		createItem(R.string.sport_info_item_xihuanqiudui, null, null, false, ITEM_FAVOR_TEAM, padding);
		createItem(R.string.sport_info_item_jieshouxunlian, null, null, true, ITEM_TRAINING, padding);
		createItem(R.string.sport_info_item_gerenjieshao, null, null, false, ITEM_INTRO, padding);
	}

	@Override
	protected void initBackButton(ActionBarView bar) {
		super.initBackButton(bar);
		bar.setActionButton(R.string.action_commit, 0, new SportInfoClickListener(this));
	}

	private ItemView createItem(int title, String subTitle, String value, boolean required, int id, int padding) {
		ItemView item = ActivityNavigator.addItemView(container, this, R.drawable.ic_next_white_selector);
		// The subtitle is always blank, and the subTitle argument becomes the row's display text
		// instead.
		item.setTitleAndSubTitle(getString(title), "");
		item.setValueWithDefaultColor(subTitle, value);
		ActivityNavigator.addDivider(container, padding);
		// The boxed id in the tag is how onClick finds which row was tapped.
		item.setTag(id);
		itemViews.put(id, item);
		if (required) {
			requiredItemIds.add(id);
		}
		return item;
	}

	/**
	 * Turns comma-separated indexes into names, each followed by a space: with names {A, B, C},
	 * "2,0" gives "C A ". Empty or null input returns "". A non-number or out-of-range index stops
	 * the loop and returns the names gathered so far.
	 */
	private static String getNamesByIndexes(String[] names, String indexes) {
		String ret = "";
		if (TextUtils.isEmpty(indexes)) {
			return ret;
		}
		String[] parts = indexes.split(",");
		try {
			for (String index : parts) {
				ret += (names[Integer.parseInt(index)] + " ");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * The wheel starts at value within min to max, stepping by div; the choice returns through
	 * SportInfoPrefixWheelListener together with the unit and item id.
	 */
	private void showNumberPicker(int id, int value, int min, int max,int div,String unit)
	{
		WheelPickerDialog wheelPickerDialog = new WheelPickerDialog(this);
		wheelPickerDialog.setRange(value, min, max, div, unit);
		wheelPickerDialog.setOnValueSelectedListener(new SportInfoPrefixWheelListener(this, unit, id));
		wheelPickerDialog.show();		
	}
	/**
	 * isString controls the wheel's label, and team frequency passes false.
	 */
	private void showOptionPicker(int id, String value,
			String[] options, boolean isString) {
		WheelPickerDialog wheelPickerDialog = new WheelPickerDialog(this);
		wheelPickerDialog.setValues(value, options);
		wheelPickerDialog.setLabelVisible(isString);
		wheelPickerDialog.setOnValueSelectedListener(new SportInfoWheelListener(this, id));
		wheelPickerDialog.show();
	}

	private void showYearPicker(String value) {
		Calendar c=Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int year = c.get(Calendar.YEAR);
		// Birth year runs from 1960 to the current year, starting at the stored year, or at the
		// current year when empty.
		showNumberPicker(ITEM_BIRTH, TextUtils.isEmpty(value)?year:Integer.parseInt(value),1960, year, 1, getString(R.string.year));
	}

	private void showHeightPicker(String value) {
		// Height runs from 150 to 210 and starts at 170 when empty.
		showNumberPicker(ITEM_HEIGHT, TextUtils.isEmpty(value)?170:Integer.parseInt(value),150, 210, 1, getString(R.string.centimeter));
		
	}

	private void showAgePicker(String value) {
		// Football age runs from 1 to 40 and starts at 1 when empty.
		showNumberPicker(ITEM_AGE, TextUtils.isEmpty(value)?1:Integer.parseInt(value),1, 40, 1, getString(R.string.year));
		
	}
	
	private void showWeightPicker(String value) {
		// Weight runs from 45 to 110 and starts at 60 when empty.
		showNumberPicker(ITEM_WEIGHT,TextUtils.isEmpty(value)?60:Integer.parseInt(value), 45, 110, 1, getString(R.string.kilogram));
	}
	
	private void editFavoriteStar(String value){
		// 10 is passed both as the count argument and into the tip string, so the two must change
		// together.
		ActivityNavigator.openMultiTextInput(ITEM_FAVOR_STAR, this, 10, getString(R.string.add_favorite_star_limit_tips,10), value,null, 
				getString(R.string.favorite_star_input_dialog_message));
	}
	
	private void editFavoriteTeam(String value){
		ActivityNavigator.openMultiTextInput(ITEM_FAVOR_TEAM, this, 10, getString(R.string.add_favorite_team_limit_tips,10), value,null, 
				getString(R.string.favorite_team_input_dialog_message));
	}

	/**
	 * Maps a display text back to its index for submission; the third frequency string gives 2.
	 * Unknown or empty text, or an unloaded array, gives 0, the same as the first option.
	 */
	private int indexOfTeamFrequency(String frequency) {
		if (teamFrequencies != null && !TextUtils.isEmpty(frequency)) {
			for (int i = 0; i < teamFrequencies.length; i++) {
				if (frequency.equals(teamFrequencies[i])) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Each item shows display text but keeps the stored value as its value. Needs
	 * initViews to have run first so every id is in itemViews.
	 */
	private void fillItems() {
		// Rows left unset keep the null value from createItem, so submitInfo flags them if they
		// are required.
		if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.yob)) {
				itemViews.get(ITEM_BIRTH).setValueWithDefaultColor(userInfo.yob+getString(R.string.year), userInfo.yob);
			}
			if(!TextUtils.isEmpty(userInfo.height))
			{
				itemViews.get(ITEM_HEIGHT).setValueWithDefaultColor(userInfo.height+getString(R.string.centimeter), userInfo.height);
			}
			if(!TextUtils.isEmpty(userInfo.weight))
			{
				itemViews.get(ITEM_WEIGHT).setValueWithDefaultColor(userInfo.weight+getString(R.string.kilogram), userInfo.weight);
			}
			if(!TextUtils.isEmpty(userInfo.position))
			{
				// Position is stored as comma-separated indexes and shown as names; "1,3" shows
				// goodPositions[1] and goodPositions[3].
				itemViews.get(ITEM_POSITION).setValueWithDefaultColor(getNamesByIndexes(goodPositions, userInfo.position), userInfo.position);
			}
			if(!TextUtils.isEmpty(userInfo.footballAge))
			{
				itemViews.get(ITEM_AGE).setValueWithDefaultColor(userInfo.footballAge+getString(R.string.year), userInfo.footballAge);
			}
			if(!TextUtils.isEmpty(userInfo.footballHz))
			{
				// Frequency is stored as an index, but the row keeps its name as both text and
				// value, and submitInfo converts it back with indexOfTeamFrequency. A bad index
				// leaves the row empty.
				try{
				itemViews.get(ITEM_TEAM_FREQ).setValueWithDefaultColor(
						teamFrequencies[Integer
								.parseInt(userInfo.footballHz)],
						teamFrequencies[Integer
								.parseInt(userInfo.footballHz)]);
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			if(!TextUtils.isEmpty(userInfo.likeFootballStar))
			{
				// Commas become spaces only in the displayed text; the stored value keeps them.
				itemViews.get(ITEM_FAVOR_STAR).setValueWithDefaultColor(userInfo.likeFootballStar.replace(",", " "), userInfo.likeFootballStar);
			}
			if(!TextUtils.isEmpty(userInfo.likeFootbalTeam))
			{
				itemViews.get(ITEM_FAVOR_TEAM).setValueWithDefaultColor(userInfo.likeFootbalTeam.replace(",", " "), userInfo.likeFootbalTeam);
			}
			if(!TextUtils.isEmpty(userInfo.professional))
			{
				try{
				// Shows the option name at the stored index while keeping the index itself as the
				// value; a bad index leaves the row empty.
				itemViews.get(ITEM_TRAINING).setValueWithDefaultColor(professionalOptions[Integer.parseInt(userInfo.professional)], userInfo.professional);
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			if(!TextUtils.isEmpty(userInfo.introduce))
			{
				itemViews.get(ITEM_INTRO).setValueWithDefaultColor(userInfo.introduce, userInfo.introduce);
			}
		}
	}

	final void submitInfo() {
		ItemView view = null;
		boolean ok = true;
		// Every required row is checked, not just the first empty one, so all missing rows turn
		// red together before any request is made.
		for (Integer id : requiredItemIds) {
			view = itemViews.get(id);
			if (TextUtils.isEmpty(view.getValue())) {
				// The row shows the required text in red and gets a null value, so it stays empty
				// until edited.
				view.setValue(getString(R.string.item_required_text), null, R.color.red);
				ok = false;
			}
		}
		if (ok) {
			ApiRequest request = new ApiRequest("userModifyInfo");
			request.addParam("id", UserSession.getUserId());
			request.addParam("yob", itemViews.get(ITEM_BIRTH).getValue());
			request.addParam("height", itemViews.get(ITEM_HEIGHT).getValue());
			request.addParam("weight", itemViews.get(ITEM_WEIGHT).getValue());
			request.addParam("position", itemViews.get(ITEM_POSITION).getValue());
			request.addParam("footballAge", itemViews.get(ITEM_AGE).getValue());
			// Sends the frequency's index instead of its name; an unmatched name is sent as 0.
			request.addParam("footballHz", String.valueOf(indexOfTeamFrequency(itemViews.get(ITEM_TEAM_FREQ).getValue())));
			request.addParam("likeFootballStar", itemViews.get(ITEM_FAVOR_STAR).getValue());
			request.addParam("likeFootbalTeam", itemViews.get(ITEM_FAVOR_TEAM).getValue());
			// Training is sent by display text: the first option's text sends 0, and anything
			// else, including an empty row, sends 1. The field is left out when
			// professionalOptions is null.
			String professionTxt = itemViews.get(ITEM_TRAINING).getValueText();
			if(professionalOptions!=null){
				request.addParam("professional", professionalOptions[0].equals(professionTxt)?"0":"1");
			}
			request.addParam("introduce", itemViews.get(ITEM_INTRO).getValue());
			this.requestJson(request, LoginInfo.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The option arrays must be loaded before fillItems indexes into them. initViews
		// must also come first so the items exist.
		super.onCreate(savedInstanceState);
		userInfo = UserSession.getCurrentUser();
		teamFrequencies = getResources().getStringArray(
				R.array.team_frequency);
		professionalOptions = getResources().getStringArray(
				R.array.user_has_professionaltraining);
		goodPositions = getResources().getStringArray(
				R.array.user_goodposition);
		this.setTitle(R.string.sport_info);
		initViews();
		fillItems();
	}

	@Override
	protected <T> void onResultReceived(T result, String tag) {
		super.onResultReceived(result, tag);
		// Every reply is cast to LoginInfo, matching the one userModifyInfo request this screen
		// sends.
		LoginInfo response = (LoginInfo) result;
		if(response.isSuccess())
		{
			Toast.makeText(this, R.string.sport_info_submit_succeed, Toast.LENGTH_SHORT).show();
			UserSession.updateUser(response.data);
			finish();
		}else{
			Toast.makeText(this, R.string.sport_info_submit_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results with data update a row, taking "text" as the display and "value" as the
		// stored value; request codes not listed are ignored.
		if (resultCode == Activity.RESULT_OK && data != null) {
			String title = data.getStringExtra("text");
			String value = data.getStringExtra("value");
			switch(requestCode)
			{
			case ITEM_POSITION:
			case ITEM_FAVOR_STAR:
			case ITEM_FAVOR_TEAM:
			case ITEM_TRAINING:
			case ITEM_INTRO:
				itemViews.get(requestCode).setValueWithDefaultColor(title, value);		
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			// The tag set in createItem identifies the row; a clicked view without an Integer tag
			// would throw here.
			int id = (Integer) v.getTag();
			ItemView item = itemViews.get(id);
			String value = item.getValue();
			switch (id) {
			case ITEM_BIRTH:
				showYearPicker(value);
				break;
			case ITEM_HEIGHT:
				showHeightPicker(value);
				break;
			case ITEM_WEIGHT:
				showWeightPicker(value);
				break;
			case ITEM_POSITION:
				OptionsLauncher.launchOptions(this, id, value);
				break;
			case ITEM_AGE:
				showAgePicker(value);
				break;
			case ITEM_TEAM_FREQ:
				// Reloaded only if still null, since onCreate already loads it.
				if (teamFrequencies == null) {
					teamFrequencies = getResources().getStringArray(
							R.array.team_frequency);
				}
				showOptionPicker(id, value, teamFrequencies, false);
				break;
			case ITEM_FAVOR_STAR:
				editFavoriteStar(value);
				break;
			case ITEM_FAVOR_TEAM:
				editFavoriteTeam(value);
				break;
			case ITEM_TRAINING:
				OptionsLauncher.launchOptions(this, id, value);
				break;
			case ITEM_INTRO:
				// The introduction screen gets the current value, a title and a hint, and its
				// result returns under ITEM_INTRO.
				Bundle bundle = new Bundle();
				bundle.putString("value",value);
				bundle.putString("title", getResources().getString(R.string.sport_info_item_gerenjieshao));
				bundle.putString("content_hint", getResources().getString(R.string.gerenjiesha_hint));
				ActivityNavigator.startActivityForResultWithBundle(id, this, IntroduceInputActivity.class,bundle);
				break;
			}
		}
	}
}
