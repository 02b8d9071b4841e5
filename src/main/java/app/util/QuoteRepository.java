/*
 * Wraps one lazily opened SQLite database and answers the app's read queries about categories,
 * terms and quiz questions. The first openDatabase call builds the database through
 * SQLiteOpenHelper, whose onCreate runs the asset script one statement at a time; every query
 * method goes through openDatabase, so callers never open it themselves. Term lists come from
 * readTerms, which appends a caller's WHERE clause to a shared SELECT and maps each row to a
 * QuoteItem; the category, id, subcategory and word-of-the-day lookups all funnel into it. One
 * instance is kept per application context, and SessionManager uses its database for its own
 * tables.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltavik.ld.dict.archit.GlobalApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.QuoteItem;
import model.PeopleItem;

/**
 * The app's one SQLite database, created on first open from the script in assets/dict.sql, and the
 * lookups of categories, terms and quiz questions.
 */
public class QuoteRepository {
    /**
     * The columns come out in the order readTerms reads them by index: id, name, description,
     * image name, category name; the inner join leaves out any term whose category_id matches no
     * category.
     */
    private static final String TERM_COLUMNS =
            "SELECT t.id, t.name, t.description, t.image_name, c.name FROM terms t JOIN categories c ON c.id = t.category_id";
    /**
     * Tied to one application context; getInstance replaces it when that context changes.
     */
    private static QuoteRepository instance;

    private final Context context;
    /**
     * Null until the first openDatabase call, and opened again there if it has been closed.
     */
    private SQLiteDatabase database;

    private QuoteRepository(Context context) {
        this.context = context;
    }

    /** The repository of the running application. */
    public static synchronized QuoteRepository getInstance() {
        Context app = GlobalApplication.getInstance();
        // The identity check rebuilds the repository, and so its database handle, whenever the
        // current application context is a different object from the one it holds.
        if (instance == null || instance.context != app) {
            instance = new QuoteRepository(app);
        }
        return instance;
    }

    /**
     * Synchronized so two threads cannot both find the handle missing and open two helpers;
     * returns the writable database that every query here uses.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (database == null || !database.isOpen()) {
            database = new SQLiteOpenHelper(context, "dict.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Splits on a semicolon followed by optional whitespace and a newline, so each
                    // statement must end its line with ";"; a semicolon in the middle of a line
                    // does not split. For example, "CREATE TABLE a(x);\nINSERT INTO a
                    // VALUES(1);\n" gives two statements, since split drops the trailing empty
                    // piece.
                    for (String statement : readScript().split(";\\s*\\n")) {
                        // Blank pieces, such as gaps left by stripped comment lines, are skipped
                        // rather than passed to execSQL.
                        if (!statement.trim().isEmpty()) {
                            db.execSQL(statement);
                        }
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        return database;
    }

    private String readScript() {
        // Try-with-resources closes the asset stream even when reading fails.
        try (InputStream in = context.getAssets().open("dict.sql")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // Multiline mode makes ^ and $ match at each line, so only whole lines beginning with
            // "--" are removed before the split; a comment after code on the same line stays in
            // the statement.
            return out.toString(StandardCharsets.UTF_8.name()).replaceAll("(?m)^--.*$", "");
        } catch (IOException e) {
            // Thrown from onCreate, this propagates out of getWritableDatabase to whichever query
            // first opened the database.
            throw new IllegalStateException("Cannot read assets/dict.sql", e);
        }
    }

    /** The terms that meet the SQL condition, by name, each without its sections. */
    public ArrayList<QuoteItem> readTerms(String condition, String... args) {
        ArrayList<QuoteItem> items = new ArrayList<>();
        // The condition goes into the SQL text as is, and args bind its ? placeholders in order;
        // for example, condition "c.name = ?" with args {"Walls"} gives "... WHERE c.name = ?
        // ORDER BY t.name".
        try (Cursor cursor = openDatabase().rawQuery(TERM_COLUMNS + " WHERE " + condition + " ORDER BY t.name", args)) {
            while (cursor.moveToNext()) {
                // Indexes 0 to 4 follow TERM_COLUMNS: id, name, description, image name, category
                // name.
                items.add(new QuoteItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        }
        return items;
    }

    public ArrayList<String> getCategoryNames() {
        ArrayList<String> names = new ArrayList<>();
        try (Cursor cursor = openDatabase().rawQuery("SELECT name FROM categories ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    public int getCategoryId(String name) {
        // longForQuery throws SQLiteDoneException when no category has this name.
        return (int) DatabaseUtils.longForQuery(openDatabase(), "SELECT id FROM categories WHERE name = ?", new String[]{name});
    }

    public boolean hasCategories() {
        // True once at least one row is in categories, which the creation script fills.
        return DatabaseUtils.queryNumEntries(openDatabase(), "categories") > 0;
    }

    /** Quiz questions in the named categories. */
    public int getQuestionCount(ArrayList<String> categories) {
        // An empty list returns 0 without touching the database.
        if (categories.isEmpty()) {
            return 0;
        }
        // One placeholder per category, joined by commas: three categories give "?,?,?", bound in
        // order by the names.
        String marks = String.join(",", Collections.nCopies(categories.size(), "?"));
        return (int) DatabaseUtils.longForQuery(openDatabase(),
                "SELECT COUNT(*) FROM quiz_questions q JOIN categories c ON c.id = q.category_id WHERE c.name IN (" + marks + ")",
                categories.toArray(new String[0]));
    }

    /** The terms of a category by name; a query keeps those with a word of the name starting with it. */
    public ArrayList<PeopleItem> getPeople(String dataSet, String query) {
        ArrayList<PeopleItem> people = new ArrayList<>();
        String sql = "SELECT t.id, t.name, t.image_name FROM terms t JOIN categories c ON c.id = t.category_id WHERE c.name = ?";
        String[] args = {dataSet};
        // A null query lists the whole category; an empty string matches every name through the
        // "%" pattern.
        if (query != null) {
            sql += " AND (t.name LIKE ? OR t.name LIKE ?)";
            // The first pattern matches names that start with the query, the second a word after a
            // space that starts with it. SQLite's LIKE ignores ASCII case, so "wall" matches "Wall
            // tie" and "Party wall" but not "Drywall"; any % or _ in the query acts as a wildcard.
            args = new String[]{dataSet, query + "%", "% " + query + "%"};
        }
        try (Cursor cursor = openDatabase().rawQuery(sql + " ORDER BY t.name", args)) {
            while (cursor.moveToNext()) {
                people.add(new PeopleItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return people;
    }

    /** Terms of a category, and of one of its subcategories when named; a null category means every term. */
    public ArrayList<QuoteItem> getQuotesByCategory(String catName, String subcatName) {
        List<String> args = new ArrayList<>();
        // "1 = 1" is always true, so each filter can be appended with " AND", and with neither
        // filter every term is returned.
        String condition = "1 = 1";
        if (catName != null) {
            condition += " AND c.name = ?";
            args.add(catName);
        }
        if (subcatName != null) {
            condition += " AND t.subcategory = ?";
            args.add(subcatName);
        }
        // Each argument is added right after its placeholder, so the args stay in the order
        // readTerms binds them.
        return readTerms(condition, args.toArray(new String[0]));
    }

    public ArrayList<QuoteItem> getQuotesBySubcategory(String subcatName) {
        // A null category leaves the subcategory as the only filter, across all categories.
        return getQuotesByCategory(null, subcatName);
    }

    /** The terms with these ids, in the order of the ids. */
    public ArrayList<QuoteItem> getQuotesByIds(ArrayList<Integer> ids) {
        Map<Integer, QuoteItem> byId = new HashMap<>();
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        // All ids are fetched in one query; they bind as text and compare as numbers, because
        // SQLite applies the id column's integer affinity to them.
        for (QuoteItem item : readTerms("t.id IN (" + String.join(",", Collections.nCopies(args.length, "?")) + ")", args)) {
            byId.put(item.getId(), item);
        }
        ArrayList<QuoteItem> items = new ArrayList<>();
        // Walking the caller's list sets the output order. Ids with no row are left out, and a
        // repeated id repeats its term: ids [7, 3, 7] with no term 3 give [term 7, term 7].
        for (Integer id : ids) {
            if (byId.containsKey(id)) {
                items.add(byId.get(id));
            }
        }
        return items;
    }

    public String getDescription(int id) {
        // stringForQuery throws SQLiteDoneException when no term has this id.
        return DatabaseUtils.stringForQuery(openDatabase(), "SELECT description FROM terms WHERE id = ?",
                new String[]{String.valueOf(id)});
    }

    public boolean hasNutrientValues(int id) {
        return DatabaseUtils.queryNumEntries(openDatabase(), "nutrient_values", "term_id = ?",
                new String[]{String.valueOf(id)}) > 0;
    }

    /** Today's term: the terms of the named category ("all": every term) taken in turn, one a day. */
    public QuoteItem getWordOfTheDay(String source) {
        // "all" is reserved; any other value is taken as a category name, and an unknown name
        // gives an empty list and so null.
        ArrayList<QuoteItem> terms = "all".equals(source) ? getQuotesByCategory(null, null) : getQuotesByCategory(source, null);
        if (terms.isEmpty()) {
            return null;
        }
        // Whole days since the Unix epoch in UTC, so the term changes at UTC midnight; day 20000
        // with 7 terms picks index 20000 % 7 = 1.
        long day = System.currentTimeMillis() / (24 * 60 * 60 * 1000L);
        // The index cycles through the name-sorted list, so adding or removing terms changes which
        // term a given day shows.
        return terms.get((int) (day % terms.size()));
    }
}
