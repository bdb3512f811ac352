/*
 * Second step of the photo picker: a grid of the images in one MediaStore bucket, newest first,
 * where the user marks photos. onCreate copies the incoming selection into selectedPhotos, reads
 * the bucket id and name, and then starts the loader. showPhotos builds a PhotoGridAdapter over
 * the rows that shares that same selection list. PhotoItemClickListener toggles marks through the
 * adapter and caps new marks at nine. FinishClickListener returns the list to ImageDirActivity.
 */
package com.welvetec.yueqiu.activity.gallery;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.activity.gallery.bean.Photo;

import java.util.ArrayList;

public class ImagesActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {
    /**
     * Package-visible so PhotoItemClickListener can call toggleSelection. It stays null until a
     * load finishes with at least one row.
     */
    PhotoGridAdapter adapter;
    private Button finishButton;
    private GridView gridView;
    private String dirId;
    /**
     * Shared by reference with the adapter and both listeners, so a single list holds the
     * selection throughout.
     */
    ArrayList<Photo> selectedPhotos;

    public ImagesActivity() {
        super();
        this.selectedPhotos = new ArrayList<>();
        this.finishButton = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Without a bucket id every external image is listed. Otherwise the id is bound to the ?
        // placeholder.
        return new CursorLoader(this.getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, this.dirId == null ? null : "bucket_id=?", this.dirId == null ? null : new String[]{this.dirId}, "date_modified DESC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        this.showPhotos(loader, ((Cursor) data));
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    public void showPhotos(Loader<Cursor> loader, Cursor cursor) {
        // An empty bucket leaves the grid and adapter as they were.
        if(cursor.getCount() > 0) {
            ArrayList<Photo> list = new ArrayList<Photo>();
            cursor.moveToPosition(-1);
            while(true) {
                if(!cursor.moveToNext()) {
                    break;
                }
                Photo photo = new Photo();
                photo.path = cursor.getString(cursor.getColumnIndex("_data"));
                list.add(photo);
            }
            // A new adapter is built on each load. It reads selectedPhotos to show which cells are
            // already marked.
            this.adapter = new PhotoGridAdapter(this.getApplicationContext(), list, this.selectedPhotos);
            this.gridView.setAdapter(this.adapter);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_images);
        ArrayList photos = this.getIntent().getParcelableArrayListExtra("PHOTO_LIST");
        if(photos != null) {
            this.selectedPhotos.addAll(photos);
        }

        // This default title is replaced by the folder name a few lines below.
        this.setTitle(R.string.select_image);
        this.finishButton = (Button) this.findViewById(R.id.finish_btn);
        this.finishButton.setOnClickListener(new FinishClickListener(this));
        this.gridView = (GridView) this.findViewById(R.id.gridview);
        this.gridView.setOnItemClickListener(new PhotoItemClickListener(this));
        this.gridView.setOnScrollListener(ImageLoaderHelper.getInstance(this).getScrollListener());
        Intent intent = this.getIntent();
        this.dirId = intent.getStringExtra("my.android.app.chooseimages.DIR_ID");
        this.setTitle(intent.getStringExtra("my.android.app.chooseimages.DIR_NAME"));
        // initLoader comes last because onCreateLoader reads dirId, which is set just above.
        this.getLoaderManager().initLoader(0, null, this);
    }
}
