/*
 * Fills RecyclerView rows with each QuoteItem's name and meaning and passes row taps to the
 * listener with the row view and position. When built for a search with non-empty text, highlight
 * bolds every case-insensitive occurrence of that text in both fields; otherwise the text is shown
 * unstyled.
 */
package adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.QuoteItem;
import app.resources.LayoutIds;
import app.resources.ResourceIds;

/** The terms list's rows: name and meaning, with the searched text in bold. */
public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.Holder> {
    private final Activity activity;
    private final ArrayList quotes;
    private final boolean isSearch;
    /**
     * Read only when isSearch is true, and then it must not be null, since highlight calls isEmpty
     * on it.
     */
    private final String searchText;
    private final OnItemClickListener listener;

    public QuotesAdapter(Activity activity, ArrayList quotes, boolean isSearch, String searchText, int categoryId,
                         OnItemClickListener listener) {
        this.activity = activity;
        this.quotes = quotes;
        this.isSearch = isSearch;
        this.searchText = searchText;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(LayoutIds.quotes_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        QuoteItem quote = (QuoteItem) quotes.get(position);
        holder.name.setText(highlight(quote.getName()));
        holder.meaning.setText(highlight(quote.getMeaning()));
        // The captured position goes stale if rows move without a rebind.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, position));
    }

    private CharSequence highlight(String text) {
        SpannableString spannable = new SpannableString(text);
        if (isSearch && !searchText.isEmpty()) {
            // Both sides are lowercased, so "Ohm" in the text also matches a search for "ohm".
            String lower = text.toLowerCase();
            // Each next search starts one character past the last match, so overlapping matches
            // count: "aa" in "aaa" is found at 0 and 1, bolding 0–2 and 1–3.
            for (int at = lower.indexOf(searchText.toLowerCase()); at >= 0; at = lower.indexOf(searchText.toLowerCase(), at + 1)) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), at, at + searchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView meaning;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(ResourceIds.quote_name);
            meaning = itemView.findViewById(ResourceIds.quote_text);
        }
    }
}
