/*
 * Shows a team profile from a TeamDetail: score and match cards, a photo grid, court tags,
 * preferred match formats and a column of label/value info rows. The detail comes from the
 * "team_detail" argument and is replaced by the saved copy after recreation. It can also be pushed
 * later through setTeamDetail. Binding needs the inflated view, so onViewCreated binds whatever
 * detail is known, and setTeamDetail binds at once only when the view already exists. Sections
 * with no data are hidden rather than filled.
 */
package com.welvetec.yueqiu.activity.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.activity.adapter.TeamPhotoAdapter;
import com.welvetec.yueqiu.activity.event.BrowserActivity;
import com.welvetec.yueqiu.activity.gallery.ImageThumbnailActivity;
import com.welvetec.yueqiu.model.TeamHome.Media;
import com.welvetec.yueqiu.model.TeamHome.TeamDetail;
import com.welvetec.yueqiu.model.TeamInfoList.TeamInfo;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.ImagePreviewLauncher;
import com.welvetec.yueqiu.util.ValidationUtils;
import com.welvetec.yueqiu.view.tagview.TagItem;
import com.welvetec.yueqiu.view.tagview.TagListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamProfileFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private TeamDetail teamDetail;
	private TagListView tagListView;
	/**
	 * Reused across binds. setTags clears it before refilling it, and its size is shown as the
	 * court count.
	 */
	private final List<TagItem> tagList = new ArrayList<TagItem>();
	private GridView photoGrid;
	private TeamPhotoAdapter photoAdapter;
	private LinearLayout infoLayout;
	private TextView competitionSystem11View;
	private TextView competitionSystem79View;
	private TextView competitionSystem5View;

	/**
	 * Adds one label/value row to infoLayout, followed by an optional divider and an optional 10dp
	 * gap. A hidden label is INVISIBLE rather than GONE, so the value stays in the same column as
	 * the rows above.
	 */
	private View addInfoItem(String name, String value, boolean nameInvisible, boolean showDivider, boolean addSpace, int paddingLeft) {
		View v = View.inflate(getActivity(), R.layout.teaminfo_info_item_layout, null);
		ActivityNavigator.setTextById(v, R.id.label, name);

		if (nameInvisible) {
			v.findViewById(R.id.label).setVisibility(View.INVISIBLE);
		}
		ActivityNavigator.setTextById(v, R.id.value, value);
		infoLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (showDivider) {
			// paddingLeft is handed to addDivider, and bindTeamInfo passes a different indent for
			// the uniform rows.
			ActivityNavigator.addDivider(infoLayout, paddingLeft);
		}
		if (addSpace) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ActivityNavigator.dpToPx(getActivity(), 10.0F));
			View view = new View(getActivity());
			view.setBackgroundColor(getResources().getColor(
					R.color.fragment_background_color));
			view.setLayoutParams(params);
			infoLayout.addView(view);
		}
		return v;
	}
	
	/**
	 * Looks up a card inside the fragment view, so it needs getView() to be non-null. The times
	 * and score are formatted through string templates.
	 */
	private void bindCard(int layoutId, int bgResId, String title, String times, String score) {
        View card = getView().findViewById(layoutId);
		card.setBackgroundResource(bgResId);
		ActivityNavigator.setTextById(card, R.id.card_title, title);
		ActivityNavigator.setTextById(card, R.id.matches_times, getResources().getString(R.string.template_matches_times, times));
		ActivityNavigator.setTextById(card, R.id.matches_score, getResources().getString(R.string.template_score, score));
	}

	/**
	 * Fills a section header with a count or value and its title.
	 */
	private void bindValueItem(int layoutId, String value, int titleResId) {
        View cell = getView().findViewById(layoutId);
		ActivityNavigator.setTextById(cell, R.id.value, value);
		ActivityNavigator.setTextById(cell, R.id.title, getString(titleResId));
	}

	/**
	 * Rows are appended in display order, after the rows of an earlier call are cleared.
	 */
	private void bindTeamInfo(TeamInfo teamInfo) {
		View v;
		infoLayout.removeAllViews();

		int paddingLeft = getResources().getDimensionPixelSize(R.dimen.item_team_padding);
        int paddingLeft2 = getResources().getDimensionPixelSize(R.dimen.team_info_item_team_padding2);
		// The area, average age, frequency and team type rows each end with a divider and no gap.
		addInfoItem(getString(R.string.label_area), teamInfo.areaName, false, true, false, paddingLeft);

		addInfoItem(getString(R.string.label_age), teamInfo.getAvgAge(), false, true, false, paddingLeft);

		addInfoItem(getString(R.string.label_frequency), teamInfo.getFrequency(), false, true, false, paddingLeft);
		
		addInfoItem(getString(R.string.label_nature), teamInfo.getTeamType(), false, true, false, paddingLeft);

		// The breach row closes the first block with a 10dp gap instead of a divider, and its text
		// turns red when isWarning() is true.
		v = addInfoItem(getString(R.string.label_break_appointment), getString(R.string.breach_count, teamInfo.breachCount), false, false, true, paddingLeft);
		if (teamInfo.isWarning()) {
			ActivityNavigator.setTextColorById(v, R.id.value, getResources().getColor(R.color.red));
		}

		// Each uniform color gets its own row, and only the first shows the label. When the color
		// string splits into two values, a labelled row is followed by an unlabelled one aligned
		// under it.
		String[] colorList = ValidationUtils.splitTrimmed(teamInfo.color, ",");
		if (colorList != null && colorList.length > 0) {
		    for (int i = 0; i < colorList.length; i ++) {
	            addInfoItem(getString(R.string.label_uniforms), colorList[i], i != 0, true, false, paddingLeft2);
		    }
		}
		
		addInfoItem(getString(R.string.label_coach), teamInfo.getHasCoach(), false, true, false, paddingLeft);
		
		// The creation date row is skipped when buildDate is empty. The intro row closes the list
		// with no divider.
		if (!TextUtils.isEmpty(teamInfo.buildDate)) {
			addInfoItem(getString(R.string.label_created), teamInfo.buildDate, false, true, false, paddingLeft);
		}
		
		addInfoItem(getString(R.string.label_intro), teamInfo.introduces, false, false, false, paddingLeft);
	}
	
	private void setTags(String court) {
		tagList.clear();
		if (!TextUtils.isEmpty(court)) {
			// String.split drops trailing empty strings, so "A,B," gives two tags. Parts are not
			// trimmed, and each tag's id is its index.
			String[] courts = court.split(",");
			for (int i = 0; i < courts.length; i++) {
				TagItem tagItem = new TagItem();
				tagItem.setId(i);
				tagItem.setChecked(false);
				tagItem.setTitle(courts[i]);
				tagList.add(tagItem);
			}
		}
	}
	
	private void setCompetitionSystem(String[] competitionSystem) {
		// competitionSystem11View, competitionSystem79View and competitionSystem5View are filled
		// in that order, and a shorter array hides the unused views. A length of 0 or above 3
		// changes nothing.
		if (competitionSystem.length == 3) {
			competitionSystem11View.setText(competitionSystem[0]);
			competitionSystem79View.setText(competitionSystem[1]);
			competitionSystem5View.setText(competitionSystem[2]);
		} else if (competitionSystem.length == 2) {
			competitionSystem11View.setText(competitionSystem[0]);
			competitionSystem79View.setText(competitionSystem[1]);
			competitionSystem5View.setVisibility(View.GONE);
		} else if (competitionSystem.length == 1) {
			competitionSystem11View.setText(competitionSystem[0]);
			competitionSystem11View.setVisibility(View.VISIBLE);
			competitionSystem79View.setVisibility(View.GONE);
			competitionSystem5View.setVisibility(View.GONE);
		}
	}
	
	private void bindTeamDetail(TeamDetail teamDetail) {
		// Without teamInfo nothing is bound, not even the score cards.
		if (teamDetail == null || teamDetail.teamInfo == null) {
		    return;
		}
		
		// The score header and both cards are set only when pointVO is present. Otherwise they
		// keep their layout defaults.
		if (teamDetail.pointVO != null) {
			bindValueItem(R.id.score_top, teamDetail.teamInfo.point, R.string.title_score);
			bindCard(R.id.match, R.drawable.bg_matches_card, getString(R.string.card_title_matches), teamDetail.pointVO.matchNum, teamDetail.pointVO.matchPoint);
			bindCard(R.id.arena, R.drawable.bg_arena_contest_card, getString(R.string.card_title_arena_contest), teamDetail.pointVO.arenaNum, teamDetail.pointVO.arenaPoint);
		}
		
		int photoCount = teamDetail.medias != null ? teamDetail.medias.size() : 0;
		if (photoCount > 0) {
			photoAdapter.setMedias(teamDetail.medias);
			bindValueItem(R.id.photo_top, String.valueOf(photoCount), R.string.title_photo);
			
			// The adapter is capped at 8 in onViewCreated, and only with more photos does the more
			// button stay active to open the full list. For example, 12 photos give a header count
			// of 12 and a working button.
			if (photoCount > 8) {
                getView().findViewById(R.id.btn_more).setOnClickListener(this);
			} else {
                getView().findViewById(R.id.btn_more).setVisibility(View.GONE);
			}
		} else {
            // With no photos the whole photo card is hidden.
            getView().findViewById(R.id.photo_card).setVisibility(View.GONE);
		}
		
		setTags(teamDetail.teamInfo.court);
		tagListView.setTags(tagList, false);
		bindValueItem(R.id.football_field_top, String.valueOf(tagList.size()), R.string.card_title_football_field);

		// goodFormat stays null for an empty field, which hides the skilled-in layout and shows a
		// count of 0. Otherwise its comma-separated parts give the count and fill the format
		// views.
		String[] goodFormat = null; 
		if (!TextUtils.isEmpty(teamDetail.teamInfo.goodFormat)) {
			goodFormat = teamDetail.teamInfo.getGoodFormat().split(",");
		}
		if (goodFormat != null) {
			bindValueItem(R.id.skilled_in_top, String.valueOf(goodFormat.length), R.string.card_title_skilled_in);
			setCompetitionSystem(goodFormat);
		} else {
            getView().findViewById(R.id.layout_skilled_in).setVisibility(View.GONE);
			bindValueItem(R.id.skilled_in_top, "0", R.string.card_title_skilled_in);
		}
		
		bindTeamInfo(teamDetail.teamInfo);
	}
	
	public void setTeamDetail(TeamDetail teamDetail) {
		this.teamDetail = teamDetail;
		if (getView() != null) {
			bindTeamDetail(teamDetail);
		}
	}

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.btn_more:
			// The whole media list is passed, not just the grid tiles, under the "medias" key.
			b.putSerializable("medias", (Serializable) teamDetail.medias);
			ActivityNavigator.startActivityWithBundle(getActivity(), ImageThumbnailActivity.class, b);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
		    teamDetail = (TeamDetail) args.getSerializable("team_detail");
		}
		// A saved copy, when present, overrides the arguments.
		if (savedInstanceState != null) {
		    teamDetail = (TeamDetail) savedInstanceState.getSerializable("team_detail");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.team_profile, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Videos open their src in BrowserActivity under "url". For images, the grid position is
		// used as the index into teamDetail.medias for the preview.
		Media media = (Media) photoAdapter.getItem(position);
		if (media.isVideo()) {
			Bundle bundle = new Bundle();
			bundle.putString("url", media.src);
			ActivityNavigator.startActivityWithBundle(getActivity(), BrowserActivity.class, bundle);
		} else {
			ImagePreviewLauncher.launch(getActivity(), teamDetail.medias, position);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    // Saved under the key that onCreate reads back.
	    outState.putSerializable("team_detail", teamDetail);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		tagListView = (TagListView) view.findViewById(R.id.tagview);
		tagListView.setTagViewTextColorRes(R.color.black_70_percent);

		photoGrid = (GridView) view.findViewById(R.id.photo_grid);
		photoAdapter = new TeamPhotoAdapter();
		photoAdapter.setMaxCount(8);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(this);

		infoLayout = (LinearLayout) view.findViewById(R.id.layout_info);
		competitionSystem11View = (TextView) view.findViewById(R.id.competition_system_11);
		competitionSystem79View = (TextView) view.findViewById(R.id.competition_system_7_9);
		competitionSystem5View = (TextView) view.findViewById(R.id.competition_system_5);
		
		// All view fields must be assigned before this call, since binding touches each of them.
		bindTeamDetail(teamDetail);
	}

}
