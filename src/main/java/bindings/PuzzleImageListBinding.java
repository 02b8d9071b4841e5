/*
 * Looks up the image grid, download button and ad container of the puzzle image list layout once
 * from the root view; an id missing from the layout leaves its field null.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.resources.ResourceIds;

/** The views of activity_puzzle_image_list. */
public class PuzzleImageListBinding {
    public final GridView imageGrid;
    public final Button downloadButton;
    public final LinearLayout adContainer;

    public PuzzleImageListBinding(View root) {
        imageGrid = root.findViewById(ResourceIds.image_grid);
        downloadButton = root.findViewById(ResourceIds.download_button);
        adContainer = root.findViewById(ResourceIds.ad_container);
    }
}
