/*
 * Holds the preview image, time label and video icon of one team photo cell.
 */
package com.welvetec.yueqiu.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PhotoViewHolder {
	ImageView preview;
	TextView time;
	View videoIcon;
}
