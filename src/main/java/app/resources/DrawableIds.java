/*
 * Exposes the notification and search icon drawable ids from R.
 */
package app.resources;

import com.seltavik.ld.dict.R;

/** Drawable resource ids. */
public abstract class DrawableIds {
	public static int notificationIcon = R.drawable.notification_icon;
	public static int searchIcon = R.drawable.search_icon;
}
