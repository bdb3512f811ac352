/*
 * Shows a grid of a team's media items, passed in as a serialized "medias" list. Tapping a video
 * opens its src URL in BrowserActivity. Tapping any other item hands the whole list and the tapped
 * index to ImagePreviewLauncher.
 */
package com.welvetec.yueqiu.activity.gallery;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.adapter.TeamPhotoAdapter;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.activity.event.BrowserActivity;
import com.welvetec.yueqiu.model.TeamHome;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.ImagePreviewLauncher;
import com.welvetec.yueqiu.view.ActionBarView;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageThumbnailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TeamPhotoAdapter adapter;
    private GridView gridView;
    private ArrayList<TeamHome.Media> medias;

    private void initViews() {
        this.setContentView(R.layout.image_grid_view);
        this.gridView = (GridView) this.findViewById(R.id.photo_grid);
        Serializable extra = getIntent().getSerializableExtra("medias");
        // The cast is unchecked at run time because generic types are erased.
        medias = (ArrayList<TeamHome.Media>) extra;
        // A missing or empty list ends the activity. The null test comes first, so isEmpty is
        // never called on null.
        if (extra == null || medias.isEmpty()) {
            finish();
        }
        adapter = new TeamPhotoAdapter();
        this.gridView.setAdapter(adapter);
        adapter.setMedias(medias);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initBackButton(ActionBarView actionBarView) {
        super.initBackButton(actionBarView);
        this.setTitle(R.string.title_team_photo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        TeamHome.Media item = (TeamHome.Media) adapter.getItem(pos);
        if (item.isVideo()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", item.src);
            ActivityNavigator.startActivityWithBundle(this, BrowserActivity.class, bundle);
        } else {
            // The preview gets the full list, video items included, with pos as the start index.
            ImagePreviewLauncher.launch(this, medias, pos);
        }
    }
}
