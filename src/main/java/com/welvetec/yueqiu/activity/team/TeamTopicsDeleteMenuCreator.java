/*
 * Builds a row's swipe menu with one item: a 70dp-wide delete button with an icon on a solid color
 * background. As the only item it has index 0, the index CommentMenuItemClickListener treats as
 * delete.
 */
package com.welvetec.yueqiu.activity.team;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.view.swipemenulistview.MenuCreator;
import com.welvetec.yueqiu.view.swipemenulistview.RowMenu;
import com.welvetec.yueqiu.view.swipemenulistview.RowMenuItem;

class TeamTopicsDeleteMenuCreator implements MenuCreator {
	final TeamTopicsDetailActivity activity;

	TeamTopicsDeleteMenuCreator(TeamTopicsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void createMenu(RowMenu menu) {
		RowMenuItem deleteItem = new RowMenuItem(activity.getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		deleteItem.setWidth(ActivityNavigator.dpToPx(activity, 70.0F));
		deleteItem.setIcon(R.drawable.icon_delete);
		menu.addItem(deleteItem);
	}
}
