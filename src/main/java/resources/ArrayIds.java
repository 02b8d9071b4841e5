package resources;

import com.seltavik.ld.dict.R;

/** Array resource ids. */
public abstract class ArrayIds {
	public static int MENU_ITEMS = R.array.MENU_ITEMS;
}
