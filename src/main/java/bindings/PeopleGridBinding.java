/*
 * Looks up the search box, grid and background image of the people grid layout once from the given
 * root, so a screen can use them as fields; an id missing from the layout leaves its field null.
 */
package bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

/** The views of activity_people_grid. */
public class PeopleGridBinding {
    public final EditText searchBox;
    public final RecyclerView peopleGrid;
    public final ImageView backgroundImage;

    public PeopleGridBinding(View root) {
        searchBox = root.findViewById(ResourceIds.search_box);
        peopleGrid = root.findViewById(ResourceIds.people_grid);
        backgroundImage = root.findViewById(ResourceIds.background_image);
    }
}
