/*
 * Shows a player's profile for the user id passed in the intent extra "id". onCreate loads three
 * string arrays from resources and requests "userInfo". When that reply succeeds, fillProfile
 * loads the avatar, sets the name and appends rows to the content layout in a fixed order: the
 * team row, tag rows for positions, liked teams and liked stars, then the detail rows. Building
 * the team row sends its own "getMyTeamInfosByUserId" request, and that reply updates the row's
 * count and adapter. The stored position, frequency and training values are indexes into the
 * resource arrays.
 */
package com.welvetec.yueqiu.activity.user;

import static com.welvetec.yueqiu.util.ActivityNavigator.addDivider;
import static com.welvetec.yueqiu.util.ActivityNavigator.dpToPx;
import static com.welvetec.yueqiu.util.ActivityNavigator.setTextById;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.model.LoginInfo.UserInfo;
import com.welvetec.yueqiu.model.TeamInfoList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.view.tagview.TagItem;
import com.welvetec.yueqiu.view.tagview.TagListView;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseActivity {

	private String[] teamFrequencies = null,professionalTrainings = null,goodPositions = null;
	private LinearLayout contentLayout;
	private ImageView avatarView;
	private TextView nameView;
	private String userId;
	private UserInfo userInfo;
	private View teamRow;
	private ProfileTeamAdapter teamAdapter;
	
	/**
	 * Builds one unchecked TagItem per string, with index equal to its array position, 10dp
	 * horizontal and 8dp vertical padding, and the given type. For {"A","B"} it yields items with
	 * indexes 0 and 1; a null or empty array yields null rather than an empty list.
	 */
	private List<TagItem> buildTagItems(String[] dataSource,int type) {
		List<TagItem> list;
		if ((dataSource != null) && (dataSource.length > 0)) {
			list = new ArrayList<TagItem>();
			for (int i = 0; i < dataSource.length; i++) {
				TagItem item = new TagItem();
				item.setIndex(i);
				item.setChecked(false);
				item.setText(dataSource[i]);
				item.setPadding(dpToPx(this, 10), dpToPx(this, 8), dpToPx(this, 10), dpToPx(this, 8));
				item.setType(type);
				list.add(item);
			}
		} else {
			list = null;
		}
		return list;
	}
	
	
	private void findViews() {
		avatarView = (ImageView) findViewById(R.id.icon_view);
		nameView = (TextView) findViewById(R.id.name);
		contentLayout = (LinearLayout) findViewById(R.id.content);
	}
	
	/**
	 * Each row is appended at the end of contentLayout, so call order is display order. topMargin
	 * is in pixels; when withDivider is set, a divider with the given padding follows the row.
	 */
	private void addInfoRow(String label, String value, boolean withDivider, int padding, int topMargin) {
		View item = View.inflate(this, R.layout.teaminfo_info_item_layout, null);
		setTextById(item, R.id.label, label);
		setTextById(item, R.id.value, value);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = topMargin;
		contentLayout.addView(item, params);		
		if (withDivider) {
			addDivider(contentLayout,padding);
		}
	}
	
	/**
	 * The count is shown separately from the tags, and callers pass the array length. The type
	 * argument carries a drawable resource id or 0 and is stored on each TagItem; color is the
	 * text color resource for the whole list.
	 */
	private void addTagRow(String[] dataSource, int count, String title, int type, int color,int topMargin) {
			List<TagItem> tagItems = buildTagItems(dataSource, type);
			View row = View.inflate(this, R.layout.profile_item_layout2, null);
			setTextById(row, R.id.value, String.valueOf(count));
			setTextById(row, R.id.title, title);
			TagListView tagList = (TagListView) row.findViewById(R.id.list);
			tagList.setTagViewTextColorRes(color);
			tagList.setTags(tagItems, false);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = topMargin;
			contentLayout.addView(row, layoutParams);
	}
	
	/**
	 * Turns a comma-separated index string into names, e.g. "0,2" with {"GK","DF","MF"} gives
	 * {"GK","MF"}. Null or empty input gives null. A trailing comma is dropped by split, but a
	 * non-numeric id or an index outside names throws, and fillProfile's caller catches it.
	 */
	private static String[] mapIndexesToNames(String[] names, String indexes){
		String[] values;
		if (!TextUtils.isEmpty(indexes)) {
			String[] ids = indexes.split(",");
			values = new String[ids.length];
			for (int i = 0; i < ids.length; i++) {
				values[i] = names[Integer.parseInt(ids[i])];
			}
		} else {
			values = null;
		}
		return values;
	}
	
	 private void loadUserInfo() {
	 		ApiRequest request = new ApiRequest("userInfo");
	 		request.put("id", userId);
	 		// The reply is handled in onResultReceived under "userInfo".
	 		requestJson(request, LoginInfo.class);
	 }
	 
	 /**
	  * Requires userInfo to be set; it is called only after a successful "userInfo" reply.
	  * default_head is passed for both image slots of the avatar listener.
	  */
	 private void fillProfile(){
		 	ImageListener listener = CachedImageLoader.getImageListener(avatarView, R.drawable.default_head, R.drawable.default_head);
			CachedImageLoader.getInstance(this).get(userInfo.ico, listener);	
			nameView.setText(userInfo.nickName);
			addTeamRow();
			int tagRowMargin = dpToPx(this, 10);
			String[] positions = mapIndexesToNames(goodPositions, userInfo.position);
			// The positions row is added only when the index string maps to at least one name.
			if((positions!=null)&&(positions.length>0)){
				addTagRow(positions, positions.length, "位置", R.drawable.bg_blue_corner, R.color.white_100_percent, tagRowMargin);
			}
			if(!TextUtils.isEmpty(userInfo.likeFootbalTeam)){
				// Liked teams are free text split on commas, so "A,B" gives two tags and a count
				// of 2.
				String[] likeFootballTeams = userInfo.likeFootbalTeam.split(",");
				addTagRow(likeFootballTeams, likeFootballTeams.length, "喜欢的球队", 0, R.color.primary_text_color, tagRowMargin);
			}
			if(!TextUtils.isEmpty(userInfo.likeFootballStar)){
				String[] likeFootballStars = userInfo.likeFootballStar.split(",");
				addTagRow(likeFootballStars, likeFootballStars.length, "喜欢的球星", 0, R.color.primary_text_color, tagRowMargin);
			}
			addDetailRows();
	 }
	 
	 /**
	  * Only the first detail row gets a 10dp top margin; the others sit directly under their
	  * predecessor's divider. footballHz and professional are parsed as indexes into the frequency
	  * and training arrays, so a non-numeric or out-of-range value throws into onResultReceived's
	  * catch. The introduction comes last and has no divider.
	  */
	 private void addDetailRows() {
		 int padding = getResources().getDimensionPixelSize(R.dimen.item_team_padding);
			addInfoRow(getString(R.string.sport_info_item_qiuling), userInfo.footballAge + getString(R.string.year), true, padding, dpToPx(this, 10));
			addInfoRow(getString(R.string.sport_info_item_shengao),userInfo.height+getString(R.string.centimeter), true, padding, 0);
			addInfoRow(getString(R.string.sport_info_item_tizhong), userInfo.weight+getString(R.string.kilogram), true, padding,0);
			addInfoRow(getString(R.string.sport_info_item_pinci), teamFrequencies[Integer.parseInt(userInfo.footballHz)], true, padding,0);
			addInfoRow(getString(R.string.sport_info_item_jieshouxunlian), professionalTrainings[Integer.parseInt(userInfo.professional)], true, padding,0);
			if (!TextUtils.isEmpty(userInfo.introduce)) {
				addInfoRow(getString(R.string.sport_info_item_gerenjieshao), userInfo.introduce, false, padding,0);
			}

	 }
	
	/**
	 * The count and the rows are filled when the player's teams arrive.
	 */
	private void addTeamRow() {
		 	View row = View.inflate(this, R.layout.profile_item_layout1, null);
		 setTextById(row, R.id.value, "0");
		 setTextById(row, R.id.title, "球队");
		 ListView teamList = (ListView) row.findViewById(R.id.list);
		 teamAdapter = new ProfileTeamAdapter(this);
		 teamList.setAdapter(teamAdapter);
		 LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		 contentLayout.addView(row, layoutParams);
		 // teamRow and teamAdapter are kept so the team reply can update them. That reply can only
		 // arrive after this point, because the request is sent from here.
		 teamRow = row;
		 ApiRequest request = new ApiRequest("getMyTeamInfosByUserId");
		 request.addParam("str", userId);
		 requestJson(request, TeamInfoList.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userId = getIntent().getStringExtra("id");
		
		// The arrays are loaded before the request is sent, so they are ready when fillProfile
		// indexes into them.
		Resources res = this.getResources();
		teamFrequencies = res.getStringArray(R.array.team_frequency);
		professionalTrainings = res.getStringArray(R.array.user_has_professionaltraining);
		goodPositions = res.getStringArray(R.array.user_goodposition);
		
		setContentView(R.layout.activity_profile);
			
		findViews();
		loadUserInfo();
	}

	@Override
	public <T> void onResultReceived(T object, String apiName) {
		if ("userInfo".equals(apiName)) {
			// Any exception while building rows is printed and reported to the user. Rows added
			// before the failure stay on screen.
			try {
				LoginInfo result = (LoginInfo) object;
				if (result.isSuccess()) {
					userInfo = result.data;
					fillProfile();
				} else {
					Toast.makeText(this, R.string.profile_info_retrieve_fail, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.profile_info_retrieve_fail, Toast.LENGTH_SHORT).show();
			}
		} else if ("getMyTeamInfosByUserId".equals(apiName)) {
			TeamInfoList teams = (TeamInfoList) object;
			if (teams != null && !TeamInfoList.isEmpty(teams.data)) {
				setTextById(teamRow, R.id.value, String.valueOf(teams.data.size()));
				teamAdapter.setTeams(teams.data);
			}
		}
	}

}
