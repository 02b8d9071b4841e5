/*
 * Looks up the term list, search box and no-results text of the quotes list layout once from the
 * root view; an id missing from the layout leaves its field null.
 */
package bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

/** The views of activity_quotes_list. */
public class QuotesListBinding {
    public final RecyclerView quotesList;
    public final EditText searchBox;
    public final TextView noResultsText;

    public QuotesListBinding(View root) {
        quotesList = root.findViewById(ResourceIds.quotes_list);
        searchBox = root.findViewById(ResourceIds.search_box);
        noResultsText = root.findViewById(ResourceIds.no_results_text);
    }
}
