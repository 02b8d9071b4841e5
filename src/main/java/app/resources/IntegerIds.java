/*
 * Exposes the grid column count's integer resource id from R.
 */
package app.resources;

import com.seltavik.ld.dict.R;

/** Integer resource ids. */
public abstract class IntegerIds {
	public static int gridColumns = R.integer.gridColumns;
}
