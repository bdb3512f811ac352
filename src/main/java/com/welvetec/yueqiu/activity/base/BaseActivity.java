/*
 * Base activity that installs a custom action bar with a back button, tints the status bar red on
 * Lollipop and later, and sends JSON requests. requestJsonWithCallback passes an ApiRequest to
 * ApiClient; a response goes to JsonResponseListener, which parses it and calls deliverResult, and
 * a failure goes to ErrorListener, which calls handleError. Both route to the ResultCallback when
 * one was given, otherwise to the overridable onResultReceived or a network-error toast. The title
 * and action-button setters do nothing when no custom bar was created.
 */
package com.welvetec.yueqiu.activity.base;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.ApiClient;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.NetworkManager;
import com.welvetec.yueqiu.view.ActionBarView;

public class BaseActivity extends BaseLoadingActivity {

    private ActionBarView actionBarView;

    /**
     * Does nothing by default; subclasses override it to receive results of requests sent without
     * a callback, using key to tell requests apart.
     */
    protected <T> void onResultReceived(T result, String key) {
    }

    <T> void deliverResult(T result, String key, ResultCallback callback) {
        if (callback != null) {
            callback.onSuccess(result, key);
        } else {
            onResultReceived(result, key);
        }
    }

    /**
     * 发送请求，响应结果序列化为对象
     * 
     * @param apiReq 请求构造器
     * @param clazz 响应数据类型
     */
    protected <T> Request<T> requestJson(ApiRequest apiReq, Class<T> clazz) {
        return requestJsonWithCallback(apiReq, clazz, null);
    }

    public <T> Request<T> requestJsonWithCallback(ApiRequest apiReq, Class<T> clazz, ResultCallback callback) {
        // With no network no request is sent and null is returned; neither the callback nor the
        // error handler is invoked, so callers must check for null.
        if (!NetworkManager.isNetworkConnected(this)) {
            return null;
        }
        // The request URL is apiReq.toString(); apiReq.getKey() travels with the response listener
        // so the result can be matched to its request.
        return ApiClient.getInstance().sendRequest(apiReq.toString(), new JsonResponseListener(this, clazz, apiReq.getKey(), callback), new ErrorListener(this, callback));
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        View focus = this.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the closing animation with a slide to the right for every finish, including the
        // one from onBackPressed.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    /**
     * Same routing as deliverResult: the callback's onError takes precedence over the default
     * toast.
     */
    protected <T> void handleError(VolleyError error, ResultCallback callback) {
        if (callback != null) {
            callback.onError(error);
        } else {
            showNetworkError(error);
        }
    }

    /**
     * barColor is a color resource id, not a color value; below Lollipop nothing changes.
     */
    protected void applyStatusBarColor(int barColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(barColor));
        }
    }

    @Override
    public void onFirstAction() {
    }

    @Override
    public void onSecondAction() {
    }

	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Shows only the custom view, so the default title and home icon are hidden.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        // If a custom view is already set, actionBarView stays null and the title, button and
        // enable setters have no effect.
        if (actionBar != null && actionBar.getCustomView() == null) {
            actionBarView = (ActionBarView) View.inflate(this, R.layout.action_bar, null);
            actionBar.setCustomView(actionBarView);
            initBackButton(actionBarView);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.red));
        }
    }

    protected void initBackButton(ActionBarView barView) {
        View returnBtn = actionBarView.findViewById(R.id.btn_return);
        // The listener is attached only if the return button exists and is visible when the
        // activity is created.
        if (returnBtn != null && returnBtn.getVisibility() == View.VISIBLE) {
            returnBtn.setOnClickListener(new BackClickListener(this));
        }
    }

    public void setActionBarEnabled(boolean enabled) {
        if (actionBarView != null) {
            actionBarView.setActionEnabled(enabled);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (actionBarView != null) {
            actionBarView.setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (actionBarView != null) {
            actionBarView.setTitle(title);
        }
    }

    public void setActionBarButton(int textId, int drawableId, OnClickListener listener) {
        if (actionBarView != null) {
            actionBarView.setActionButton(textId, drawableId, listener);
        }
    }

    protected <T> void showNetworkError(VolleyError error) {
        Toast.makeText(this, R.string.net_work_error_tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * Null restores the bar created in onCreate; any other view replaces it as the custom view.
     */
    public void switchActionBar(View customView) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (customView == null) {
                actionBar.setCustomView(actionBarView);
            } else {
                actionBar.setCustomView(customView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
