/*
 * Exposes the dialog title background colour id from the generated R class.
 */
package app.resources;

import com.seltavik.ld.dict.R;

/** Colour resource ids. */
public abstract class ColorIds {
	public static int dialog_title_background = R.color.dialog_title_background;
}
