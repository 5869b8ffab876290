/*
 * Tests DatabaseAccessor against the dictionary data it opens under Robolectric. Each test gets a
 * new accessor in setUp and closes it in tearDown. Lookups are checked through what they return:
 * JSON arrays for the popup lookups, and string arrays or null for the detail lookups. The history
 * helper reads the database file directly, apart from the accessor, to see which words the lookups
 * recorded.
 */
package com.zalnotor.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAccessorTest {

    /**
     * A new accessor for every test, made in setUp and closed in tearDown.
     */
    private DatabaseAccessor databaseAccessor;

    @Before
    public void setUp() {
        databaseAccessor = new DatabaseAccessor(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Releases the accessor's database after each test; the next test opens its own accessor.
        databaseAccessor.closeDB();
    }

    /**
     * Lists one table's recorded words, oldest first, with rowid breaking ties between equal times
     * so that insertion order decides them; the table name is pasted into the SQL, so only the
     * fixed names "history" and "history_other" are passed.
     */
    private List<String> history(String table) {
        List<String> words = new ArrayList<>();
        // The database is opened read-only, and try-with-resources closes both the cursor and the
        // database even when an assertion fails.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(DatabaseAccessor.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT word FROM " + table + " ORDER BY time, rowid", null)) {
            while (cursor.moveToNext()) {
                words.add(cursor.getString(0));
            }
        }
        return words;
    }

    @Test
    public void popupLookupsFindWordsInAnyCaseWithTheKeyFirst() throws Exception {
        // The padded, upper-case " WATER " still matches, so the lookup trims and ignores case;
        // the three entries are the key at index 0 and then the two meanings.
        JSONArray english = databaseAccessor.getDataFromWordForPopup(" WATER ", 10);
        assertEquals(3, english.length());
        assertEquals("ရေ", english.getString(1));
        assertEquals("ရေလောင်းသည်", english.getString(2));
        // Index 0 is the same for "Water" as for " WATER ", which is why it serves as the entry's
        // key.
        assertEquals(english.getString(0), databaseAccessor.getDataFromWordForPopup("Water", 10).getString(0));

        JSONArray myanmar = databaseAccessor.getDataFromOtherWordForPopup("လ", 10);
        assertEquals("moon", myanmar.getString(1));
        assertEquals("month", myanmar.getString(2));

        // A word that is not found, an empty word and an English word sent to the other lookup all
        // give an empty array rather than null.
        assertEquals(0, databaseAccessor.getDataFromWordForPopup("zebra", 10).length());
        assertEquals(0, databaseAccessor.getDataFromOtherWordForPopup("", 10).length());
        assertEquals(0, databaseAccessor.getDataFromOtherWordForPopup("water", 10).length());
    }

    @Test
    public void theHistoryKeepsTheNewestEntriesUpToItsLimit() {
        // Worked trace with a limit of 3: water, fire, house; "zebra" is not found and is not
        // recorded; "Water" moves the existing "water" entry to the newest place, leaving fire,
        // house, water; then "book" pushes out fire.
        for (String word : new String[]{"water", "fire", "zebra", "house", "Water", "book"}) {
            databaseAccessor.getDataFromWordForPopup(word, 3);
        }
        assertEquals(List.of("house", "water", "book"), history("history"));

        // The other language records into its own table, history_other.
        databaseAccessor.getDataFromOtherWordForPopup("ရေ", 3);
        assertEquals(List.of("ရေ"), history("history_other"));
    }

    @Test
    public void detailsCarryTheFieldsWhoseFlagsAreOn() {
        // Indexes 3 to 6 follow the four flags in order, so true, false, true, false fills 3 and 5
        // and leaves 4 and 6 null; index 2 joins the meanings with ", ".
        String[] water = databaseAccessor.getDataFromWord("Water", true, false, true, false);
        assertEquals("water", water[1]);
        assertEquals("ရေ, ရေလောင်းသည်", water[2]);
        assertArrayEquals(new String[]{"/ˈwɔːtə/", null, "Drink a glass of water.", null}, new String[]{water[3], water[4], water[5], water[6]});
        assertEquals("moon", databaseAccessor.getDataFromWord("sun", false, false, false, true)[6]);

        // The other-language lookup has two flags, which fill indexes 3 and 4.
        String[] moon = databaseAccessor.getDataFromOtherWord("လ", true, false);
        assertArrayEquals(new String[]{"လ", "moon, month", "the body that shines in the sky at night", null},
                new String[]{moon[1], moon[2], moon[3], moon[4]});

        // An unknown word gives null here, unlike the popup lookups, which give an empty array.
        assertNull(databaseAccessor.getDataFromWord("zebra", true, true, true, true));
        assertNull(databaseAccessor.getDataFromOtherWord("zebra", true, true));
    }

    @Test
    public void eachLanguageHasItsOwnStudyPlan() {
        // Index 0 is the key that the study-plan calls take, and it is filled even with every flag
        // off.
        String key = databaseAccessor.getDataFromWord("book", false, false, false, false)[0];
        databaseAccessor.addToStudyPlan(key, "Book", 1L);
        // The entry was added as "Book" but is found from "book " with a trailing space.
        assertTrue(databaseAccessor.isInStudyPlan("book "));
        // Each language keeps its own plan, so an entry in one plan is not seen by the other.
        assertFalse(databaseAccessor.isInStudyPlanOther("book"));
        databaseAccessor.removeFromStudyPlan(key);
        assertFalse(databaseAccessor.isInStudyPlan("book"));

        String otherKey = databaseAccessor.getDataFromOtherWord("စာအုပ်", false, false)[0];
        databaseAccessor.addToStudyPlanOther(otherKey, "စာအုပ်", 2L);
        assertTrue(databaseAccessor.isInStudyPlanOther("စာအုပ်"));
        assertFalse(databaseAccessor.isInStudyPlan("စာအုပ်"));
        databaseAccessor.removeFromStudyPlanOther(otherKey);
        assertFalse(databaseAccessor.isInStudyPlanOther("စာအုပ်"));
    }

    @Test
    public void theWordOfTheDayStaysAllDayAndChangesTheNextDay() {
        TimeZone timeZone = TimeZone.getDefault();
        try {
            // GMT+14:00 and GMT-10:00 are 24 hours apart, so the same instant falls on different
            // dates in the two zones. For example, 12:00 UTC is 02:00 the next day in the first
            // zone and 02:00 the same day in the second, so the word of the day must change.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
            String word = databaseAccessor.getWordOfTheDay();
            assertTrue(databaseAccessor.getDataFromWord(word, false, false, false, false) != null);
            assertEquals(word, databaseAccessor.getWordOfTheDay());

            TimeZone.setDefault(TimeZone.getTimeZone("GMT-10:00"));
            assertNotEquals(word, databaseAccessor.getWordOfTheDay());
        } finally {
            // Restores the JVM-wide default zone so that the tests that follow are not affected.
            TimeZone.setDefault(timeZone);
        }
    }
}
