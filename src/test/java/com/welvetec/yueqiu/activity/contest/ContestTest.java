package com.welvetec.yueqiu.activity.contest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetec.yueqiu.Backend;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.MainActivity;
import com.welvetec.yueqiu.model.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContestTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    @Test
    public void listShowsContestsWithStatusAndAnAdminEnrolsATeam() {
        LoginInfo.UserInfo user = Backend.signIn("13740000001", "擂主");
        Backend.server().handle("doBuildTeam", user.token, Backend.params("teamName", "擂台测试队1", "createBy", user.id));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.contest_fight).performClick();
        ContestListActivity list = follow(main, ContestListActivity.class);
        ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.main_list)).getChildAt(0);
        Backend.idleUntil(() -> list.adapter.getCount() == 3);
        // Newest first: 203 open, 202 not open yet, 201 over.
        assertEquals("报名中", statusOf(rows, 0));
        assertEquals("即将开始", statusOf(rows, 1));
        assertEquals("已结束", statusOf(rows, 2));

        rows.performItemClick(rows.getChildAt(rows.getHeaderViewsCount()), rows.getHeaderViewsCount(), 0);
        ContestDetailActivity detail = follow(list, ContestDetailActivity.class);
        TextView enroll = (TextView) detail.findViewById(R.id.btn_enroll);
        Backend.idleUntil(() -> detail.findViewById(R.id.btn_enroll) != null
                && detail.findViewById(R.id.btn_enroll).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_enroll).performClick();
        TextView status = (TextView) detail.findViewById(R.id.bottom_status);
        Backend.idleUntil(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("报名成功", status.getText().toString());
        assertEquals("1", Backend.server().handle("arenaDetails", user.token,
                Backend.params("arenaId", "203", "userId", user.id)).getJSONObject("data").getString("hadEntry"));
    }

    private static <A extends Activity> A follow(Activity from, Class<A> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String statusOf(ListView rows, int position) {
        View row = rows.getChildAt(rows.getHeaderViewsCount() + position);
        return ((TextView) row.findViewById(R.id.status_text)).getText().toString();
    }
}
