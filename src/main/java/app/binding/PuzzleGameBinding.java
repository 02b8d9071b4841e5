/*
 * Looks up the fixed views of the puzzle game screen once from its root and holds them in final
 * public fields, so the screen reads them without repeated findViewById calls.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ResourceIds;

/** The views of activity_puzzle_game (its nine tiles are looked up by the screen). */
public class PuzzleGameBinding {
    public final ImageView backgroundImage;
    public final ImageView previewImage;
    public final LinearLayout puzzleContainer;
    public final TextView movesText;
    public final TextView dracoinsText;
    public final Button hintButton;
    public final Button shareButton;
    public final Button getQuilleButton;
    public final Button shuffleButton;
    public final View hintAnimView;
    /**
     * The LinearLayout with id ad_container, not an ad view itself.
     */
    public final LinearLayout adView;

    /**
     * root must contain every id below; findViewById searches root and its descendants and leaves
     * a field null when an id is missing.
     */
    public PuzzleGameBinding(View root) {
        backgroundImage = root.findViewById(ResourceIds.background_image);
        previewImage = root.findViewById(ResourceIds.preview_image);
        puzzleContainer = root.findViewById(ResourceIds.puzzle_container);
        movesText = root.findViewById(ResourceIds.moves_text);
        dracoinsText = root.findViewById(ResourceIds.dracoins_text);
        hintButton = root.findViewById(ResourceIds.hint_button);
        shareButton = root.findViewById(ResourceIds.share_button);
        getQuilleButton = root.findViewById(ResourceIds.get_quille_button);
        shuffleButton = root.findViewById(ResourceIds.shuffle_button);
        hintAnimView = root.findViewById(ResourceIds.hint_anim_view);
        adView = root.findViewById(ResourceIds.ad_container);
    }
}
