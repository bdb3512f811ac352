/*
 * Configures the Universal Image Loader once per process. It hands out the loader, the display
 * options and a pause-on-scroll listener, which the gallery adapters and lists share. getInstance
 * creates the single instance on its first call. The constructor initializes the global
 * ImageLoader before any getter can return it.
 */
package com.welvetec.yueqiu.activity.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.welvetec.yueqiu.R;

public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private AbsListView.OnScrollListener scrollListener;

    static {
        ImageLoaderHelper.instance = null;
    }

    private ImageLoaderHelper(Context context) {
        initImageLoader(context);
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance
     * whatever context they pass.
     */
    public static ImageLoaderHelper getInstance(Context context) {
        if(ImageLoaderHelper.instance == null) {
            ImageLoaderHelper.instance = new ImageLoaderHelper(context);
        }

        return ImageLoaderHelper.instance;
    }

    private void initImageLoader(Context context) {
        // Three loader threads, one decoded size per image kept in memory, and disk cache files
        // named by an MD5 hash. LIFO order loads the most recently requested images first.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(52428800)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // The global loader must be initialized before displayImage is used, so this runs before
        // imageLoader is stored.
        ImageLoader.getInstance().init(imageLoaderConfiguration);
        this.imageLoader = ImageLoader.getInstance();
        // One placeholder serves for loading, failure and an empty URI. RGB_565 stores two bytes
        // per pixel instead of four.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_photo)
                .showImageOnFail(R.drawable.default_photo)
                .showImageOnLoading(R.drawable.default_photo)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The two true flags pause loading both while the user drags and during a fling.
        this.scrollListener = new PauseOnScrollListener(this.imageLoader, true, true);
    }

    public ImageLoader getImageLoader() {
        return this.imageLoader;
    }

    public DisplayImageOptions getDisplayOptions() {
        return this.displayOptions;
    }

    public AbsListView.OnScrollListener getScrollListener() {
        return this.scrollListener;
    }
}
