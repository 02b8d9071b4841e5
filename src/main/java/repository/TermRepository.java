package repository;

import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import app.model.QuoteItem;
import app.util.QuoteRepository;

/** Whole terms, with their sections, from the app's database. */
public class TermRepository {
    private static final TermRepository INSTANCE = new TermRepository();

    public static TermRepository getInstance() {
        return INSTANCE;
    }

    /** The term at pos of the id list, with its section headings and texts in order. */
    public MutableLiveData<QuoteItem> getTermDetail(ArrayList wordIds, int pos) {
        String id = String.valueOf(wordIds.get(pos));
        QuoteItem term = QuoteRepository.getInstance().readTerms("t.id = ?", id).stream().findFirst().orElse(null);
        try (Cursor cursor = QuoteRepository.getInstance().openDatabase().rawQuery(
                "SELECT heading, body FROM term_sections WHERE term_id = ? ORDER BY position", new String[]{id})) {
            while (term != null && cursor.moveToNext()) {
                term.getGroups().add(cursor.getString(0));
                term.getChildren().add(cursor.getString(1));
            }
        }
        return new MutableLiveData<>(term);
    }

    /** Terms with the text anywhere in their name, by name. */
    public ArrayList<QuoteItem> searchTerms(String text) {
        return QuoteRepository.getInstance().readTerms("t.name LIKE ?", "%" + text + "%");
    }
}
