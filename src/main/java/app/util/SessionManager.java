/*
 * Keeps the user's session state across three stores: favourites and pending contributions as rows
 * in the database shared with QuoteRepository, the quiz's selected categories as a JSON array
 * string in the "myPref" preferences, and the browsed category id and purchase details in memory
 * on the instance. Like QuoteRepository it is one instance per application context, so the
 * in-memory values start over whenever getInstance builds a new instance. Every database method
 * reaches the tables through db(), which opens the database, and creates it from the script if
 * needed, on first use.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.seltavik.ld.dict.archit.GlobalApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;

import app.sync.InAppDetail;

/**
 * The user's session: favourites and pending contributions (kept in the database), the quiz's
 * selected categories (kept in preferences), the category being browsed and the purchases seen.
 */
public class SessionManager {
    /**
     * Replaced when the application context changes, which drops categoryId and inAppDetails.
     */
    private static SessionManager instance;

    private final Context context;
    /**
     * Held in memory only, so it is lost with the instance.
     */
    private final ArrayList<InAppDetail> inAppDetails = new ArrayList<>();
    /**
     * 0 until setCategoryId is called, and kept in memory only.
     */
    private int categoryId;

    private SessionManager(Context context) {
        this.context = context;
    }

    /** The session of the running application. */
    public static synchronized SessionManager getInstance() {
        Context app = GlobalApplication.getInstance();
        if (instance == null || instance.context != app) {
            instance = new SessionManager(app);
        }
        return instance;
    }

    /**
     * Each call goes through the repository, so these tables share its one handle and come from
     * its creation script.
     */
    private SQLiteDatabase db() {
        return QuoteRepository.getInstance().openDatabase();
    }

    // ─── FAVOURITES ──────────────────────────────────────────

    public boolean isFavorite(int wordId) {
        return DatabaseUtils.queryNumEntries(db(), "favourites", "term_id = ?", new String[]{String.valueOf(wordId)}) > 0;
    }

    public void addFavorite(int categoryId, int wordId) {
        ContentValues values = new ContentValues();
        values.put("term_id", wordId);
        values.put("category_id", categoryId);
        values.put("added_at", System.currentTimeMillis());
        // CONFLICT_IGNORE makes a row that would break a constraint of the favourites table be
        // skipped without error; insertWithOnConflict then returns -1.
        db().insertWithOnConflict("favourites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeFavorite(int wordId) {
        // Deletes every favourite row for the term, whatever category it was added under.
        db().delete("favourites", "term_id = ?", new String[]{String.valueOf(wordId)});
    }

    /** Favourite term ids, oldest first. */
    public ArrayList<Integer> getFavoriteIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        // Rows with the same added_at millisecond fall back to rowid, so they keep their insertion
        // order.
        try (Cursor cursor = db().rawQuery("SELECT term_id FROM favourites ORDER BY added_at, rowid", null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        }
        return ids;
    }

    // ─── BROWSING AND QUIZ ───────────────────────────────────

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
    }

    public void saveSelectedCategories(ArrayList<String> categories) {
        // The list is stored as one JSON array string, which keeps its order; ["Walls","Roofs"] is
        // saved as the text [“Walls”,“Roofs”] with plain quotes.
        prefs().edit().putString("selected_categories", new JSONArray(categories).toString()).apply();
    }

    public ArrayList<String> getSelectedCategories() {
        ArrayList<String> categories = new ArrayList<>();
        try {
            // The "[]" default yields an empty list when nothing has been saved.
            JSONArray saved = new JSONArray(prefs().getString("selected_categories", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                categories.add(saved.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }

    // ─── CONTRIBUTIONS ───────────────────────────────────────

    public void addPendingContribution(int wordId, String wordName, String description, String fromPage) {
        ContentValues values = new ContentValues();
        values.put("word_id", wordId);
        values.put("word_name", wordName);
        values.put("description", description);
        values.put("from_page", fromPage);
        values.put("created_at", System.currentTimeMillis());
        // insert signals failure by returning -1 instead of throwing.
        db().insert("pending_contributions", null, values);
    }

    /** Each pending contribution as its stored fields, oldest first. */
    public ArrayList<HashMap<String, Object>> getPendingContributions() {
        ArrayList<HashMap<String, Object>> pending = new ArrayList<>();
        try (Cursor cursor = db().rawQuery(
                "SELECT id, word_id, word_name, description, from_page, created_at FROM pending_contributions ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                HashMap<String, Object> contribution = new HashMap<>();
                // Ids and timestamps are boxed as Long, so readers must cast word_id, id and
                // created_at to Long, not Integer.
                contribution.put("id", cursor.getLong(0));
                contribution.put("word_id", cursor.getLong(1));
                contribution.put("word_name", cursor.getString(2));
                contribution.put("description", cursor.getString(3));
                contribution.put("from_page", cursor.getString(4));
                contribution.put("created_at", cursor.getLong(5));
                pending.add(contribution);
            }
        }
        return pending;
    }

    public void removePendingContribution(long id) {
        // Takes the "id" value from a getPendingContributions entry.
        db().delete("pending_contributions", "id = ?", new String[]{String.valueOf(id)});
    }

    // ─── PURCHASES ───────────────────────────────────────────

    public void addInAppDetail(InAppDetail detail) {
        // No duplicate check: adding the same detail twice stores it twice.
        inAppDetails.add(detail);
    }
}
