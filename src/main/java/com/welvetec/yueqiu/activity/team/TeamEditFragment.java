/*
 * Builds an editable team form of twelve rows, each keyed by an int code that is also the row's
 * view tag and the request code of the screen it opens. Taps go through onClick to pickers or
 * activities, and their answers come back through onActivityResult or the listener classes, which
 * write a shown text and a stored value into the row. The badge path runs from ImagePickerDialog
 * through BadgeCallback to uploadBadge, and the server's reply stores the image address in the
 * badge row. submitNewTeam sends the stored values as a new team, while updateTeam sends them as
 * edits to the team loaded by showTeamInfo, and both replies return through handleResult by
 * request name. onCreateView builds itemViews and requiredIds, so the other methods need it to
 * have run first.
 */
package com.welvetec.yueqiu.activity.team;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.activity.CityChooseActivity;
import com.welvetec.yueqiu.activity.IntroduceInputActivity;
import com.welvetec.yueqiu.model.TeamInfoList.TeamInfo;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.network.ResultMap;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.ImagePreviewLauncher;
import com.welvetec.yueqiu.util.OptionsLauncher;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.BitmapCallback;
import com.welvetec.yueqiu.view.CircleImageView;
import com.welvetec.yueqiu.view.ImagePickerDialog;
import com.welvetec.yueqiu.view.ItemView;
import com.welvetec.yueqiu.view.wheel.WheelPickerDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class TeamEditFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Made once in the constructor and handed to both places that build an ImagePickerDialog, so a
     * picked image from either dialog reaches uploadBadge.
     */
    private BitmapCallback imageCallback;
    private ViewGroup container;
    private ImagePickerDialog photoDialog;
    private ImageView badgeView;
    private String teamName;
    private TeamInfo teamInfo;
    /**
     * Rows by key. It is package-visible because YearPickerListener writes the build year row, key
     * 10, directly.
     */
    HashMap<Integer, ItemView> itemViews;
    /**
     * Keys of rows flagged required in addItem, in creation order. Both submit paths check each of
     * them.
     */
    private List<Integer> requiredIds;

    public TeamEditFragment() {
        imageCallback = new BadgeCallback(this);
    }

    /**
     * Adds one row and its divider to container and registers it under requestCode, which becomes
     * the tag that onClick reads and the key that onActivityResult looks up. hint is the shown
     * text and id the stored value, so a row made with requiredString shows that text while its
     * value stays null. A second row with the same code would replace the first in itemViews.
     */
    private ItemView addItem(int keyId, String hint, String id, boolean required, int requestCode, int paddingHorizontal) {
        // the team name row gets no "next" arrow
        int indicatorId = -1;
        if (requestCode != 0) {
            indicatorId = R.drawable.ic_next_white_selector;
        }
        ItemView itemView = ActivityNavigator.addItemView(container, this, indicatorId);
        itemView.setTitleAndSubTitle(getString(keyId), "");
        itemView.setValueWithDefaultColor(hint, id);
        ActivityNavigator.addDivider(container, paddingHorizontal);
        itemView.setTag(requestCode);
        itemViews.put(requestCode, itemView);
        if (required) {
            requiredIds.add(requestCode);
        }
        return itemView;
    }

    /**
     * Runs on the picked bitmap. The full image is JPEG-encoded at quality 80 for upload, while
     * only a thumbnail is shown in badgeView.
     */
    void uploadBadge(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        Bitmap smallBitmap = ImagePreviewLauncher.createThumbnail(bitmap);
        ItemView badge = itemViews.get(1);
        // Clears the row's text and value so only the image shows, and removes any left padding.
        // The value stays empty until onBadgeUploaded stores the server's answer.
        badge.setValueWithDefaultColor(null, null);
        badge.findViewById(R.id.value).setPadding(0, 0, 0, 0);
        badgeView.setImageBitmap(smallBitmap);
        // handleResult routes the reply to onBadgeUploaded by this request name.
        ApiRequest request = new ApiRequest("imageUpload");
        // Base64.DEFAULT wraps output lines at 76 characters.
        request.addParam("imageData", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        request.addParam("imgType", "2");
        request.addParam("businessId", "12");
        sendRequest(request, ResultMap.class);
    }

    /**
     * On success the returned data string becomes the row's stored value, which submitNewTeam and
     * updateTeam send as badgeUrl. On failure the row stays empty and only a toast shows.
     */
    private void onBadgeUploaded(ResultMap result) {
        ItemView badge = itemViews.get(1);
        if (result.isSuccess()) {
            badge.setValueWithDefaultColor(null, result.getString("data"));
            Toast.makeText(getActivity(), "图片上传成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the hosting activity after the toast whether or not the team was created.
     */
    private void onTeamCreated(ResultMap result) {
        if (result.isSuccess()) {
            Toast.makeText(getActivity(), "球队创建成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "球队创建失败", Toast.LENGTH_SHORT).show();
        }
        getActivity().finish();
    }

    private void showYearPicker(String value) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The wheel spans 1960 to the current year, and starts at the saved year or the current
        // year if none is saved.
        int todayYear = calendar.get(Calendar.YEAR);
        int year = todayYear;
        if (!TextUtils.isEmpty(value)) {
            // The stored value must be a plain year number, as YearPickerListener stores it. For
            // example, a saved 2012 opens the wheel at 2012.
            year = Integer.parseInt(value);
        }
        WheelPickerDialog dialog = new WheelPickerDialog(getActivity());
        dialog.setRange(year, 1960, todayYear, 1, getString(R.string.year));
        dialog.setOnValueSelectedListener(new YearPickerListener(this));
        dialog.show();
    }

    /**
     * Builds the dialog on first use and then reuses it, so onActivityResult can hand picker
     * results to the same instance.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new ImagePickerDialog(getActivity(), 240, 240);
            photoDialog.setResultListener(imageCallback);
        }
        photoDialog.show();
    }

    private void showCourtPicker(String value) {
        int maxCount = 5;
        String tips = getString(R.string.add_court_limit_tips, maxCount);
        // Request code 3 equals the court row key, so the chosen entries come back through
        // onActivityResult into that row. The current value seeds the input, and at most five
        // entries are allowed, a limit the tips text also states.
        ActivityNavigator.openMultiTextInput(3, getActivity(), maxCount, tips, value, null, getString(R.string.team_court_input_dialog_message));
    }

    private void showColorPicker(String value) {
        int maxCount = 2;
        String tips = getString(R.string.add_color_limit_tips, maxCount);
        // Same flow as the court picker, with code 8 for the colour row and a limit of two.
        ActivityNavigator.openMultiTextInput(8, getActivity(), maxCount, tips, value, null, getString(R.string.team_color_input_dialog_message));
    }

    /**
     * Checks every required row and marks each empty one in red before deciding, so all missing
     * fields show at once. Nothing is sent if any row is empty.
     */
    public void submitNewTeam() {
        boolean validSuccess = true;
        for (Integer id : requiredIds) {
            ItemView item = itemViews.get(id);
            if (TextUtils.isEmpty(item.getValue())) {
                if (id == 1) {
                    int padding = getResources().getDimensionPixelSize(R.dimen.item_draw_padding);
                    item.findViewById(R.id.value).setPadding(padding, 0, 0, 0);
                }
                // Replaces the shown text with the required marker and clears the stored value, so
                // the row still counts as empty on the next check.
                item.setValue(getString(R.string.item_required_text), null, R.color.red);
                validSuccess = false;
            }
        }
        if (validSuccess) {
            ApiRequest request = new ApiRequest("doBuildTeam");
            // Stored values are sent, not shown text. The area row, for example, sends the area id
            // that showTeamInfo or the city chooser stored, not the shown area name.
            request.addParam("teamName", itemViews.get(0).getValue());
            request.addParam("badgeUrl", itemViews.get(1).getValue());
            request.addParam("areaId", itemViews.get(2).getValue());
            request.addParam("court", itemViews.get(3).getValue());
            request.addParam("goodFormat", itemViews.get(4096).getValue());
            request.addParam("frequency", itemViews.get(4112).getValue());
            request.addParam("teamType", itemViews.get(4128).getValue());
            request.addParam("avgAge", itemViews.get(4144).getValue());
            request.addParam("color", itemViews.get(8).getValue());
            request.addParam("hasCoach", itemViews.get(4160).getValue());
            request.addParam("buildDate", itemViews.get(10).getValue());
            // The introduction row's value is sent under both keys.
            request.addParam("eamIntroduction", itemViews.get(11).getValue());
            request.addParam("introduces", itemViews.get(11).getValue());
            request.addParam("createBy", UserSession.getUserId());
            sendRequest(request, ResultMap.class);
        }
    }

    /**
     * Loads an existing team into the form. Call it after onCreateView and before updateTeam,
     * which reads teamInfo.
     */
    public void showTeamInfo(TeamInfo data) {
        this.teamInfo = data;
        ItemView nameItem = itemViews.get(0);
        nameItem.setValueWithDefaultColor(this.teamInfo.teamName, this.teamInfo.teamName);
        // The badge image loads asynchronously into badgeView, with the default head as both
        // placeholder and error image. The badge row's value is left empty, which updateTeam takes
        // to mean keep the old badgeUrl.
        ImageLoader.ImageListener imageListener = CachedImageLoader.getImageListener(badgeView, R.drawable.icon_leitai_head_normal, R.drawable.icon_leitai_head_normal);
        CachedImageLoader.getInstance(getActivity()).get(this.teamInfo.badgeUrl, imageListener);
        ItemView itemView = itemViews.get(2);
        itemView.setValueWithDefaultColor(this.teamInfo.areaName, this.teamInfo.areaId);
        // Option rows show the label from a TeamInfo getter but store the raw field, which is what
        // updateTeam sends back.
        itemView = itemViews.get(4096);
        itemView.setValueWithDefaultColor(this.teamInfo.getGoodFormat(), this.teamInfo.goodFormat);
        itemView = itemViews.get(4112);
        itemView.setValueWithDefaultColor(this.teamInfo.getFrequency(), this.teamInfo.frequency);
        itemView = itemViews.get(4128);
        itemView.setValueWithDefaultColor(this.teamInfo.getTeamType(), this.teamInfo.teamType);
        itemView = itemViews.get(4144);
        itemView.setValueWithDefaultColor(this.teamInfo.getAvgAge(), this.teamInfo.avgAge);
        itemView = itemViews.get(4160);
        itemView.setValueWithDefaultColor(this.teamInfo.getHasCoach(), this.teamInfo.hasCoach);
        itemView = itemViews.get(3);
        itemView.setValueWithDefaultColor(this.teamInfo.court, this.teamInfo.court);
        itemView = itemViews.get(8);
        itemView.setValueWithDefaultColor(this.teamInfo.color, this.teamInfo.color);
        itemView = itemViews.get(10);
        itemView.setValueWithDefaultColor(this.teamInfo.buildDate, this.teamInfo.buildDate);
        itemView = itemViews.get(11);
        itemView.setValueWithDefaultColor(this.teamInfo.introduces, this.teamInfo.introduces);
    }

    /**
     * Routes network replies by the name their ApiRequest was built with, after the base class has
     * seen each reply.
     */
    public <T> void handleResult(T result, String requestTag) {
        super.handleResult(result, requestTag);
        if ("imageUpload".equals(requestTag)) {
            onBadgeUploaded((ResultMap) result);
            return;
        }
        if ("doBuildTeam".equals(requestTag)) {
            onTeamCreated((ResultMap) result);
            return;
        }
        // A successful edit closes the screen. A failure shows the server's message and keeps the
        // form open for another try.
        if ("teamModifyTeamInfo".equals(requestTag)) {
            ResultMap data = (ResultMap) result;
            if (data.isSuccess()) {
                Toast.makeText(getActivity(), R.string.action_finish, Toast.LENGTH_SHORT).show();
                getActivity().finish();
                return;
            }
            Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows and stores the same name in row 0, so itemViews must already exist.
     */
    public void setTeamName(String name) {
        teamName = name;
        ItemView item = itemViews.get(0);
        item.setValueWithDefaultColor(teamName, teamName);
    }

    /**
     * Same validation as submitNewTeam, except the badge row is never flagged, because an empty
     * badge row means keep the team's current badge.
     */
    public void updateTeam() {
        boolean validSuccess = true;
        for (Integer id : requiredIds) {
            ItemView item = itemViews.get(id);
            if (TextUtils.isEmpty(item.getValue()) && id != 1) {
                validSuccess = false;
                item.setValue(getString(R.string.item_required_text), null, R.color.red);
            }
        }
        if (validSuccess) {
            ApiRequest request = new ApiRequest("teamModifyTeamInfo");
            // Needs teamInfo from showTeamInfo. The team name comes from that object, not from row
            // 0.
            request.addParam("id", teamInfo.id);
            request.addParam("operUserId", UserSession.getUserId());
            request.addParam("teamName", teamInfo.teamName);
            // An empty badge row keeps teamInfo.badgeUrl, while a new upload replaces it.
            if (TextUtils.isEmpty(itemViews.get(1).getValue())) {
                request.addParam("badgeUrl", teamInfo.badgeUrl);
            } else {
                request.addParam("badgeUrl", itemViews.get(1).getValue());
            }
            request.addParam("areaId", itemViews.get(2).getValue());
            request.addParam("court", itemViews.get(3).getValue());
            request.addParam("goodFormat", itemViews.get(4096).getValue());
            request.addParam("frequency", itemViews.get(4112).getValue());
            request.addParam("teamType", itemViews.get(4128).getValue());
            request.addParam("avgAge", itemViews.get(4144).getValue());
            request.addParam("color", itemViews.get(8).getValue());
            request.addParam("hasCoach", itemViews.get(4160).getValue());
            request.addParam("buildDate", itemViews.get(10).getValue());
            request.addParam("eamIntroduction", itemViews.get(11).getValue());
            sendRequest(request, ResultMap.class);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case label is a row key that opens a screen. The name row, key 0, opens nothing and
        // has no case.
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
            case 8:
            case 10:
            case 11:
            case 4096:
            case 4112:
            case 4128:
            case 4144:
            case 4160:
                // Cancelled results, or results without data, leave the row unchanged. The "text"
                // extra is shown and "value" is stored.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String text = data.getStringExtra("text");
                    String value = data.getStringExtra("value");
                    ItemView item = itemViews.get(requestCode);
                    item.setValueWithDefaultColor(text, value);
                    return;
                }
                return;
            default:
                // Request codes that do not belong to a form row are passed to the photo dialog,
                // which a recreated fragment builds again first.
                if (photoDialog == null) {
                    photoDialog = new ImagePickerDialog(getActivity(), 240, 240);
                    photoDialog.setResultListener(imageCallback);
                }
                photoDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads back the key that addItem stored as the tag, and passes the row's current value to the
     * chosen picker so it opens on the present selection.
     */
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        String value = itemViews.get(index).getValue();
        // The bundle is used only by the introduction row.
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        switch (index) {
            case 1:
                showPhotoDialog();
                return;
            case 2:
                // The row key is reused as the request code so the result finds its row.
                ActivityNavigator.startActivityForResult(index, getActivity(), CityChooseActivity.class);
                return;
            case 3:
                showCourtPicker(value);
                return;
            case 8:
                showColorPicker(value);
                return;
            case 10:
                showYearPicker(value);
                return;
            case 11:
                bundle.putString("title", getResources().getString(R.string.title_team_construction));
                bundle.putString("content_hint", getResources().getString(R.string.input_team_construction_hint));
                ActivityNavigator.startActivityForResultWithBundle(index, getActivity(), IntroduceInputActivity.class, bundle);
                return;
            case 4096:
            case 4112:
            case 4128:
            case 4144:
            case 4160:
                // The five option rows share one launcher, which gets the key as its request code.
                OptionsLauncher.launchOptions(getActivity(), index, value);
                return;
            default:
                return;
        }
    }

    /**
     * The name argument is read before onCreateView, which shows it in row 0. Without arguments
     * the row starts empty.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            teamName = getArguments().getString("name");
        }
    }

    /**
     * Rebuilds itemViews and requiredIds on each call, so rows and validation match the views just
     * inflated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_container, null);
        container = (ViewGroup) view.findViewById(R.id.container);
        // Twelve rows are added below.
        itemViews = new HashMap<>(12);
        requiredIds = new ArrayList<>();
        String requiredString = getString(R.string.item_required_text);
        int padding = getResources().getDimensionPixelSize(R.dimen.item_team_padding);
        // Rows are grouped by spacers, and the last row of each group gets a divider with no
        // horizontal padding.
        addItem(R.string.team_logo, null, null, false, 1, padding);
        addItem(R.string.team_name, teamName, teamName, true, 0, padding);
        addItem(R.string.team_area, requiredString, null, true, 2, padding);
        addItem(R.string.team_court, requiredString, null, true, 3, padding);
        addItem(R.string.team_good_format, requiredString, null, true, 4096, 0);
        ActivityNavigator.addSpacer(container);
        ActivityNavigator.addDivider(container, 0);
        addItem(R.string.team_frequency, requiredString, null, true, 4112, padding);
        addItem(R.string.team_type, requiredString, null, true, 4128, padding);
        addItem(R.string.team_avg_age, requiredString, null, true, 4144, 0);
        ActivityNavigator.addSpacer(container);
        ActivityNavigator.addDivider(container, 0);
        addItem(R.string.team_color, requiredString, null, true, 8, padding);
        addItem(R.string.team_has_coach, requiredString, null, true, 4160, padding);
        addItem(R.string.team_build_date, null, null, false, 10, padding);
        addItem(R.string.team_eamIntroduction, null, null, false, 11, 0);
        ActivityNavigator.addSpacer(container);
        int drawPadding = getResources().getDimensionPixelSize(R.dimen.item_draw_padding);
        TextView nameValue = (TextView) itemViews.get(0).findViewById(R.id.value);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_next_white_normal);
        // Row 0 has no arrow, so its value gets right padding of the arrow's width plus the usual
        // gap. This lines its text up with rows that do have the arrow.
        nameValue.setPadding(0, 0, drawable.getIntrinsicWidth() + drawPadding, 0);
        ItemView item = itemViews.get(1);
        item.findViewById(R.id.value).setPadding(0, 0, 0, 0);
        int badgeHeight = getResources().getDimensionPixelSize(R.dimen.team_badge_height);
        int badgeMargin = getResources().getDimensionPixelSize(R.dimen.team_badge_margin_top_bottom);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(badgeHeight, badgeHeight);
        params.bottomMargin = badgeMargin;
        params.topMargin = badgeMargin;
        // The badge is centred vertically, just left of the value text.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.LEFT_OF, R.id.value);
        badgeView = new CircleImageView(getActivity());
        badgeView.setLayoutParams(params);
        badgeView.setImageResource(R.drawable.icon_leitai_head_normal);
        item.addView(badgeView);
        // Keeps the row tall enough for the badge and both margins. For example, a 40 px badge
        // with 8 px margins gives 56 px.
        item.findViewById(R.id.value).setMinimumHeight(badgeHeight + (badgeMargin * 2));
        return view;
    }
}
