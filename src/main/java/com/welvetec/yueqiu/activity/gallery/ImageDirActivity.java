/*
 * First step of a photo picker: it lists the device's image folders from the MediaStore and
 * returns the chosen photos to its caller. onCreate keeps any earlier selection from the
 * PHOTO_LIST extra and starts a loader. The loader's query yields one row per bucket, and showDirs
 * turns those rows into Dir items for the list. Tapping a folder opens ImagesActivity with the
 * selection. When that screen returns RESULT_OK, onActivityResult replaces the selection with the
 * returned list and finishes with it.
 */
package com.welvetec.yueqiu.activity.gallery;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.activity.gallery.bean.Dir;
import com.welvetec.yueqiu.activity.gallery.bean.Photo;

import java.util.ArrayList;

public class ImageDirActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {
    private ListView dirListView;
    /**
     * Package-visible so DirItemClickListener can send it on. The constructor creates it empty, so
     * onCreate and onActivityResult can add to it directly.
     */
    ArrayList<Photo> selectedPhotos;

    public ImageDirActivity() {
        super();
        this.selectedPhotos = new ArrayList<>();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("PHOTO_LIST", this.selectedPhotos);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * count(1) is aliased "length", and showDirs reads that as the folder's photo count. _data and
     * the bucket name come from a single image row of each group.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection closes the WHERE clause early to group rows by bucket, one row per folder with its photo count
        return new CursorLoader(this.getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"count(1) length", "bucket_id", "bucket_display_name", "_data"}, "1=1) GROUP BY bucket_id -- (", null, "bucket_display_name ASC,date_modified DESC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        this.showDirs(loader, ((Cursor) data));
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Builds one Dir per cursor row and installs a new adapter. An empty cursor leaves the list as
     * it was.
     */
    public void showDirs(Loader<Cursor> loader, Cursor cursor) {
        if(cursor.getCount() > 0) {
            ArrayList<Dir> dirs = new ArrayList<Dir>();
            // Moving to -1 first makes the loop begin at the first row, whatever position the
            // cursor was left at.
            cursor.moveToPosition(-1);
            while(true) {
                if(!cursor.moveToNext()) {
                    break;
                }
                int bucket_id = cursor.getInt(cursor.getColumnIndex("bucket_id"));
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                // Cutting at the last slash gives the folder, e.g. "/sdcard/DCIM/a.jpg"
                // gives "/sdcard/DCIM". A path with no slash, or only a leading one, is kept
                // whole.
                int index = path.lastIndexOf('/');
                String dirPath = (index > 0 ? path.substring(0, index) : path);
                Dir dir = new Dir();
                dir.title = String.valueOf(bucket_id);
                dir.folderName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                dir.description = dirPath;
                dir.path = path;
                // "length" is the per-folder count from the grouped query, e.g. 12 for a folder
                // holding 12 images.
                dir.photoCount = cursor.getInt(cursor.getColumnIndex("length"));
                dirs.add(dir);
            }
            this.dirListView.setAdapter(new DirAdapter(this.getApplicationContext(), dirs));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as the user backing out of the grid, leaves the selection
        // unchanged and keeps this list open.
        if(resultCode == RESULT_OK) {
            if(data != null) {
                ArrayList photos = data.getParcelableArrayListExtra("PHOTO_LIST");
                // Clearing first makes the returned list replace the selection rather than add
                // duplicates. A null list empties the selection.
                this.selectedPhotos.clear();
                if(photos != null) {
                    this.selectedPhotos.addAll(photos);
                }
            }

            // Finishes even when data is null, returning the selection as it stood.
            this.finishWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_imagedir);
        this.setTitle(R.string.select_route);
        this.dirListView = ((ListView) this.findViewById(R.id.listview));
        this.dirListView.setOnItemClickListener(new DirItemClickListener(this));
        // The caller's selection is kept so it can be passed on to the grid and shown there as
        // already marked.
        ArrayList photos = this.getIntent().getParcelableArrayListExtra("PHOTO_LIST");
        if(photos != null) {
            this.selectedPhotos.addAll(photos);
        }

        // The shared pause-on-scroll listener stops thumbnail loading while the list scrolls.
        this.dirListView.setOnScrollListener(ImageLoaderHelper.getInstance(this).getScrollListener());
        // Loader id 0 uses this activity as callbacks, and results arrive in onLoadFinished.
        this.getLoaderManager().initLoader(0, null, this);
    }
}
