package com.welvetec.yueqiu.activity.team;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvetec.yueqiu.Backend;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.CityChooseActivity;
import com.welvetec.yueqiu.activity.IntroduceInputActivity;
import com.welvetec.yueqiu.activity.MainActivity;
import com.welvetec.yueqiu.activity.MultiTextInputActivity;
import com.welvetec.yueqiu.activity.OptionsActivity;
import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.server.StubServer;
import com.welvetec.yueqiu.view.ItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
    }

    @Test
    public void createTeamEndToEndShowsInMyTeams() {
        Backend.signIn("13720000001", "Creator");
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        main.findViewById(R.id.tab_team).performClick();
        Backend.idleUntil(() -> true);
        main.getActionBar().getCustomView().findViewById(R.id.btn_build_team).performClick();
        CreateTeamActivity create = next(main, CreateTeamActivity.class);

        EditText name = (EditText) create.findViewById(R.id.input_team_name);
        name.setText("雷霆足球队");
        action(create).performClick();
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该队名已被使用", ShadowToast.getTextOfLatestToast());

        name.setText("建队测试队");
        action(create).performClick();
        Backend.idleUntil(() -> create.getFragmentManager().findFragmentByTag("FragmentBuildTeam") != null);
        TeamEditFragment form = (TeamEditFragment) create.getFragmentManager().findFragmentByTag("FragmentBuildTeam");

        // badge: the picker dialog, the gallery, the crop, then the upload
        form.itemViews.get(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallary).performClick();
        Intent gallery = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
        Backend.idleUntil(() -> form.itemViews.get(1).getValue() != null);

        // city: a province, then its city
        form.itemViews.get(2).performClick();
        CityChooseActivity province = child(create, CityChooseActivity.class);
        ListView provinces = (ListView) province.findViewById(R.id.city_list);
        Backend.idleUntil(() -> provinces.getChildCount() > 0);
        provinces.performItemClick(provinces.getChildAt(0), 0, 0);
        CityChooseActivity city = child(province, CityChooseActivity.class);
        ListView cities = (ListView) city.findViewById(R.id.city_list);
        Backend.idleUntil(() -> cities.getChildCount() > 0);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        action(city).performClick();
        back(province, city);
        back(create, province);

        pickOptions(form, create, 4096, 0, 2);
        pickOptions(form, create, 4112, 1);
        pickOptions(form, create, 4128, 0);
        pickOptions(form, create, 4144, 1);
        pickOptions(form, create, 4160, 1);
        inputText(form, create, 3, "天河体育场");
        inputText(form, create, 8, "红");
        inputIntro(form, create, "每周六下午踢球，欢迎各路球队约战。");

        action(create).performClick();
        Backend.idleUntil(create::isFinishing);
        assertEquals("球队创建成功", ShadowToast.getTextOfLatestToast());

        mainCtl.pause().resume();
        row(main, R.id.team_list, R.id.team_name, "建队测试队").findViewById(R.id.content_group).performClick();
        TeamDetailActivity detail = next(main, TeamDetailActivity.class);
        Backend.idleUntil(() -> "建队测试队".contentEquals(((TextView) detail.findViewById(R.id.team_name)).getText()));
        List<String> profile = texts(detail.findViewById(R.id.layout_info));
        assertTrue(profile.contains("北京市"));
        assertTrue(profile.contains("红"));
        assertTrue(profile.contains("每周六下午踢球，欢迎各路球队约战。"));
        tab(detail, 3);
        assertEquals("创建者", roleOf(detail, "Creator"));
    }

    // ------------------------------------------------------------------ helpers

    private static View action(Activity a) {
        return a.getActionBar().getCustomView().findViewById(R.id.btn_action);
    }

    /** The activity the other one has just started, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Backend.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity the other one has just started for a result, built and shown. */
    private static <T extends Activity> T child(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the finished child's result to the activity that started it. */
    private static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        int requestCode = shadowOf(parent).getNextStartedActivityForResult().requestCode;
        shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void pickOptions(TeamEditFragment form, Activity host, int row, int... picks) {
        form.itemViews.get(row).performClick();
        OptionsActivity options = child(host, OptionsActivity.class);
        ViewGroup items = (ViewGroup) options.findViewById(R.id.container);
        for (int pick : picks) {
            int seen = -1;
            for (int i = 0; i < items.getChildCount(); i++)
                if (items.getChildAt(i) instanceof ItemView && ++seen == pick) items.getChildAt(i).performClick();
        }
        if (picks.length > 1) action(options).performClick();
        back(host, options);
    }

    private static void inputText(TeamEditFragment form, Activity host, int row, String text) {
        form.itemViews.get(row).performClick();
        MultiTextInputActivity input = child(host, MultiTextInputActivity.class);
        input.findViewById(R.id.btn_add).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.text)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        action(input).performClick();
        back(host, input);
    }

    private static void inputIntro(TeamEditFragment form, Activity host, String text) {
        form.itemViews.get(11).performClick();
        IntroduceInputActivity intro = child(host, IntroduceInputActivity.class);
        ((EditText) intro.findViewById(R.id.input_team_construction)).setText(text);
        action(intro).performClick();
        back(host, intro);
    }

    private static void tab(TeamDetailActivity detail, int index) {
        ViewGroup tabs = (ViewGroup) detail.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (Integer.valueOf(index).equals(tabs.getChildAt(i).getTag())) tabs.getChildAt(i).performClick();
        Backend.idleUntil(() -> true);
    }

    private static String roleOf(TeamDetailActivity detail, String nickName) {
        return ((TextView) row(detail, R.id.listview, R.id.name, nickName).findViewById(R.id.role)).getText().toString();
    }

    /** Every text shown under the view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The row of a list (a FlexibleListView) whose text view shows the text, once the list shows it. */
    private static View row(Activity activity, int listId, int textId, String text) {
        View[] found = new View[1];
        Backend.idleUntil(() -> {
            ListView list = (ListView) ((ViewGroup) activity.findViewById(listId)).getChildAt(0);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(textId);
                if (name != null && text.contentEquals(name.getText())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
