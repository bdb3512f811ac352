/*
 * Shows one fight taken from the "fight_info" extra. It requests getFreeFightDetail, stores the
 * data and asks FightDetailPullLayout to redraw; the layout reads the data back through
 * getDetailData. The action bar's more button opens a bottom popup with cancel and contact items
 * once the detail has arrived. The small listener classes in this package close that popup or call
 * callPublisher.
 */
package com.welvetec.yueqiu.activity.fight;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.model.FightDetail;
import com.welvetec.yueqiu.model.FightList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.PhoneDialer;
import com.welvetec.yueqiu.util.UserSession;

public class FightDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * List entry passed in by FightListActivity; its id is what requestDetail sends.
     */
    private FightList.Fight fightInfo;
    private FightDetailPullLayout contentLayout;

    /**
     * Null until the first response; showPopup and callPublisher depend on it being set.
     */
    private FightDetail.FightDetailData detailData;

    /**
     * Package-visible so DetailKeyListener and PopupCancelListener can dismiss it; it is null
     * until the first showPopup.
     */
    PopupWindow popupWindow;

    private void onDetailReady() {

    }

    final void callPublisher() {
        // Without a session the user is sent to log in instead of dialing.
        if (!UserSession.isLoggedIn()) {
            ActivityNavigator.requestLogin(this);
        } else {
            // If dialPhone returns false, a toast reports that the call could not be made.
            if (!PhoneDialer.dialPhone(detailData.getPhoneNumber())) {
                Toast.makeText(this, R.string.call_fail_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showPopup() {
        // The popup is built once, so whether the contact item shows is fixed by the detail loaded
        // at that moment; later refreshes don't change it.
        if (popupWindow == null) {
            View popContentView = View.inflate(this, R.layout.popup_fight_detail, null);
            // Focusable so the popup receives key events, which lets the back key reach
            // DetailKeyListener.
            popupWindow = new PopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            popContentView.findViewById(R.id.content_group).setOnKeyListener(new DetailKeyListener(this));
            popContentView.findViewById(R.id.menu_cancel).setOnClickListener(new PopupCancelListener(this));

            View contactView = popContentView.findViewById(R.id.menu_contact);

            if (detailData.aaFightApply.isValidate()) {
                contactView.setOnClickListener(new ContactClickListener(this));
            } else {
                contactView.setVisibility(View.GONE);
            }
        }
        View parentView = getWindow().getDecorView();
        // The popup is only shown when the decor view is on screen; otherwise the tap does
        // nothing.
        if (parentView != null && parentView.isShown()) {
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public FightDetail.FightDetailData getDetailData() {
        return detailData;
    }

    @Override
    public <T> void onResultReceived(T result, String action) {
        super.onResultReceived(result, action);

        // Results are picked out by type; anything that is not a FightDetail is ignored.
        if (result instanceof FightDetail) {
            detailData = ((FightDetail) result).data;
            // Runs on every response, so a repeated request redraws the header and refreshes the
            // fragments.
            contentLayout.updateContent();
            onDetailReady();
        }
    }

    public void requestDetail() {
        ApiRequest request = new ApiRequest("getFreeFightDetail");
        request.addParam("fightApplyId", fightInfo.id);
        // userId is sent only for a logged-in user; anonymous requests carry only the fight id.
        if (UserSession.isLoggedIn()) {
            request.addParam("userId", UserSession.getUserId());
        }
        requestJson(request, FightDetail.class);
    }

    // =============================================================
    //                   Event
    // =============================================================

    @Override
    public void onBackPressed() {
        // Back closes the screen as it is shown; the tab switches on the back stack are not
        // popped first.
        finish();
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The popup is built from the detail, so it waits for the first response.
        if (v.getId() == R.id.btn_action && detailData != null) {
            showPopup();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fight_detail);
        setTitle(R.string.fight_detail_title);
        // This activity handles the button's clicks in onClick.
        setActionBarButton(0, R.drawable.btn_more, this);
        applyStatusBarColor(R.color.topbar_bg_blue);

        try {
            // A cast failure is only printed, which leaves fightInfo null.
            fightInfo = (FightList.Fight) getIntent().getSerializableExtra("fight_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentLayout = (FightDetailPullLayout) findViewById(R.id.main_content);
        // The layout must have the activity before requestDetail, because updateContent reads the
        // data back through it.
        contentLayout.setActivity(this);
        requestDetail();
    }

}
