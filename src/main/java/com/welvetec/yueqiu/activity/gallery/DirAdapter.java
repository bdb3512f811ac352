/*
 * Builds one list row per image folder for the folder picker: a thumbnail, the folder path, and
 * the folder name followed by its photo count in grey. Rows are recycled through a DirViewHolder
 * kept in the view's tag, so the three view lookups run only when a row is first inflated. Every
 * thumbnail goes through the shared ImageLoaderHelper loader and its display options.
 */
package com.welvetec.yueqiu.activity.gallery;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.gallery.bean.Dir;

import java.util.List;

public class DirAdapter extends ItemAdapter<Dir> {
    public DirAdapter(Context context, List<Dir> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirViewHolder dirViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_imagedir, parent, false);
            dirViewHolder = new DirViewHolder(this);
            dirViewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.iv);
            dirViewHolder.pathText = (TextView) convertView.findViewById(R.id.path);
            dirViewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(dirViewHolder);
        } else {
            dirViewHolder = (DirViewHolder) convertView.getTag();
        }
        Dir dir = items.get(position);
        dirViewHolder.pathText.setText(dir.description);
        // Html.fromHtml renders the font tag, so a folder "Camera" holding 12 photos reads "Camera
        // (12)" with the count in grey.
        dirViewHolder.nameText.setText(Html.fromHtml(dir.folderName + " <font color=\"#999999\">(" + dir.photoCount + ")</font>"));
        ImageLoaderHelper.getInstance(context).getImageLoader().displayImage("file:///" + dir.path, dirViewHolder.thumbnail, ImageLoaderHelper.getInstance(context).getDisplayOptions());
        return convertView;
    }
}
