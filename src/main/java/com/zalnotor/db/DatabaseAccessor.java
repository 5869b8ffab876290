package com.zalnotor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnotor.utils.Constants;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * The dictionary on SQLite: English words with their Myanmar meanings (the "Other" methods hold
 * Myanmar words with their English meanings), each language's lookup history and study plan.
 * A word's key is its row id, as text.
 */
public class DatabaseAccessor {

    public static final String DATABASE_NAME = "dictionary.db";

    private static final String WORDS = "words";
    private static final String WORDS_OTHER = "words_other";
    private static final String HISTORY = "history";
    private static final String HISTORY_OTHER = "history_other";
    private static final String STUDY_PLAN = "study_plan";
    private static final String STUDY_PLAN_OTHER = "study_plan_other";

    private final OpenHelper openHelper;
    private final SQLiteDatabase db;

    public DatabaseAccessor(Context context) {
        this.openHelper = new OpenHelper(context);
        this.db = openHelper.getWritableDatabase();
    }

    public void closeDB() {
        openHelper.close();
    }

    /**
     * Index 0 is the English word's key and each later element one meaning; a word not found
     * gives an empty array. A word found goes into the English history.
     */
    public JSONArray getDataFromWordForPopup(String text, int maxNumberOfHistoryEntry) {
        return getDataForPopup(WORDS, HISTORY, text, maxNumberOfHistoryEntry);
    }

    public JSONArray getDataFromOtherWordForPopup(String text, int maxNumberOfHistoryEntry) {
        return getDataForPopup(WORDS_OTHER, HISTORY_OTHER, text, maxNumberOfHistoryEntry);
    }

    /**
     * Returns {key, word, meanings, phonetic symbol, definition, example, antonym}, the meanings
     * joined by ", " and each detail field null while its flag is off; null when the word is not
     * found.
     */
    public String[] getDataFromWord(String word, boolean isPhoneticsSymbolOn, boolean isDefinitionOn, boolean isExampleOn, boolean isAntonymOn) {
        return getData(WORDS, word, new String[]{"phonetic", "definition", "example", "antonym"},
                new boolean[]{isPhoneticsSymbolOn, isDefinitionOn, isExampleOn, isAntonymOn});
    }

    /**
     * Returns {key, word, meanings, definition, example}, as getDataFromWord does.
     */
    public String[] getDataFromOtherWord(String word, boolean isDefinitionOn, boolean isExampleOn) {
        return getData(WORDS_OTHER, word, new String[]{"definition", "example"}, new boolean[]{isDefinitionOn, isExampleOn});
    }

    public boolean isInStudyPlan(String word) {
        return isInStudyPlan(STUDY_PLAN, word);
    }

    public void addToStudyPlan(String key, String word, long time) {
        addToStudyPlan(STUDY_PLAN, key, word, time);
    }

    public void removeFromStudyPlan(String key) {
        db.delete(STUDY_PLAN, "key = ?", new String[]{key});
    }

    public boolean isInStudyPlanOther(String word) {
        return isInStudyPlan(STUDY_PLAN_OTHER, word);
    }

    public void addToStudyPlanOther(String key, String word, long time) {
        addToStudyPlan(STUDY_PLAN_OTHER, key, word, time);
    }

    public void removeFromStudyPlanOther(String key) {
        db.delete(STUDY_PLAN_OTHER, "key = ?", new String[]{key});
    }

    /**
     * An English word of the dictionary chosen by the local date: the same all day, the next one
     * the next day. Null when the dictionary holds none.
     */
    public String getWordOfTheDay() {
        Calendar calendar = Calendar.getInstance();
        long localTime = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        long day = localTime / (24L * 60 * 60 * 1000);
        try (Cursor cursor = db.rawQuery("SELECT word FROM " + WORDS + " ORDER BY _id", null)) {
            if (cursor.getCount() > 0 && cursor.moveToPosition((int) (day % cursor.getCount()))) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    private JSONArray getDataForPopup(String wordsTable, String historyTable, String text, int maxNumberOfHistoryEntry) {
        JSONArray jsonArray = new JSONArray();
        try (Cursor cursor = findWord(wordsTable, text, "meanings")) {
            if (cursor.moveToFirst()) {
                String key = cursor.getString(0);
                jsonArray.put(key);
                for (String meaning : cursor.getString(2).split("\\|")) {
                    jsonArray.put(meaning);
                }
                addToHistory(historyTable, key, cursor.getString(1), maxNumberOfHistoryEntry);
            }
        }
        return jsonArray;
    }

    /**
     * Each detail column is read while its flag is on.
     */
    private String[] getData(String wordsTable, String word, String[] detailColumns, boolean[] flags) {
        String[] columns = new String[detailColumns.length + 1];
        columns[0] = "meanings";
        System.arraycopy(detailColumns, 0, columns, 1, detailColumns.length);
        try (Cursor cursor = findWord(wordsTable, word, columns)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String[] data = new String[columns.length + 2];
            data[0] = cursor.getString(0);
            data[1] = cursor.getString(1);
            data[2] = cursor.getString(2).replace("|", ", ");
            for (int index = 0; index < flags.length; index++) {
                if (flags[index]) {
                    data[index + 3] = cursor.getString(index + 3);
                }
            }
            return data;
        }
    }

    /**
     * The word's key and word, then the given columns; the match ignores case and surrounding
     * spaces.
     */
    private Cursor findWord(String wordsTable, String word, String... columns) {
        String selection = "_id, word, " + String.join(", ", columns);
        return db.rawQuery("SELECT " + selection + " FROM " + wordsTable + " WHERE word = ? LIMIT 1", new String[]{word == null ? "" : word.trim()});
    }

    /**
     * A word looked up again moves to the newest place; beyond maxNumberOfHistoryEntry the oldest
     * entries are dropped.
     */
    private void addToHistory(String historyTable, String key, String word, int maxNumberOfHistoryEntry) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("word", word);
        values.put("time", System.currentTimeMillis());
        db.insertWithOnConflict(historyTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.execSQL("DELETE FROM " + historyTable + " WHERE rowid NOT IN (SELECT rowid FROM " + historyTable + " ORDER BY time DESC, rowid DESC LIMIT ?)",
                new Object[]{maxNumberOfHistoryEntry});
    }

    private boolean isInStudyPlan(String studyPlanTable, String word) {
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM " + studyPlanTable + " WHERE word = ?", new String[]{word == null ? "" : word.trim()})) {
            return cursor.moveToFirst();
        }
    }

    private void addToStudyPlan(String studyPlanTable, String key, String word, long time) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("word", word.trim());
        values.put("time", time);
        db.insertWithOnConflict(studyPlanTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Creates the tables and loads the dictionary from the assets en_my.tsv and my_en.tsv (one word
     * a line, its columns as in the table, the meanings separated by "|").
     */
    private static final class OpenHelper extends SQLiteOpenHelper {

        private final Context context;

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, Constants.DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + WORDS + " (_id INTEGER PRIMARY KEY, word TEXT NOT NULL COLLATE NOCASE, phonetic TEXT, definition TEXT, example TEXT, antonym TEXT, meanings TEXT NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + WORDS_OTHER + " (_id INTEGER PRIMARY KEY, word TEXT NOT NULL COLLATE NOCASE, definition TEXT, example TEXT, meanings TEXT NOT NULL)");
            for (String table : new String[]{HISTORY, HISTORY_OTHER, STUDY_PLAN, STUDY_PLAN_OTHER}) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (key TEXT PRIMARY KEY, word TEXT NOT NULL COLLATE NOCASE, time INTEGER NOT NULL)");
            }
            load(db, "en_my.tsv", WORDS, "word", "phonetic", "definition", "example", "antonym", "meanings");
            load(db, "my_en.tsv", WORDS_OTHER, "word", "definition", "example", "meanings");
        }

        /**
         * The dictionary tables are loaded again; history and study plans stay.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + WORDS);
            db.execSQL("DROP TABLE IF EXISTS " + WORDS_OTHER);
            onCreate(db);
        }

        private void load(SQLiteDatabase db, String asset, String table, String... columns) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] fields = line.split("\t", -1);
                    ContentValues values = new ContentValues();
                    for (int index = 0; index < columns.length; index++) {
                        values.put(columns[index], fields[index]);
                    }
                    db.insertOrThrow(table, null, values);
                }
            } catch (IOException e) {
                throw new IllegalStateException("The dictionary data " + asset + " can't be read", e);
            }
        }
    }
}
