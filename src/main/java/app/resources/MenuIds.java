/*
 * Exposes the drawer and home menu resource ids from R.
 */
package app.resources;

import com.seltavik.ld.dict.R;

/** Menu resource ids. */
public abstract class MenuIds {
	public static int menu_drawer = R.menu.menu_drawer;
	public static int menu_home = R.menu.menu_home;
}
