/*
 * Checks the message store under Robolectric. One test builds a version-1 database file by hand,
 * with the old messages table and one row. It then pushes a new message through the message center
 * and expects both rows, with the new one first and its label flag kept. The other test opens the
 * shared writable connection and expects counting messages to leave it open.
 */
package valvinex.message;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageDatabaseTest {

    @Before
    public void setUp() throws Exception {
        // Drops the cached message center and database, so each test opens the store afresh from
        // its file.
        Singletons.reset();
    }

    @Test
    public void upgradeFromVersionOneKeepsRowsAndStoresNewOnes() {
        Application app = RuntimeEnvironment.getApplication();
        // The databases folder may not exist yet in a fresh test app, so it is made before the
        // file is opened directly.
        app.getDatabasePath("message_center").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("message_center"), null);
        old.execSQL("CREATE TABLE messages(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT, body TEXT,"
                + " icon TEXT, is_read INTEGER, time INTEGER)");
        old.execSQL("INSERT INTO messages(title, body, is_read, time) VALUES ('kept', 'b', 0, 1)");
        // Version 1 marks the file as old, so the next open of the store goes through its upgrade,
        // which must keep the 'kept' row.
        old.setVersion(1);
        old.close();

        MessageCenter.get(app).handleMessage(app, "{\"title\":\"new\",\"body\":\"b\",\"label\":true,\"time\":2}");

        assertEquals(2, MessageDatabase.getInstance().getAllMessage().size());
        // Index 0 is expected to be the newest row: the pushed message has time 2, against time 1
        // for the kept row.
        Message newest = MessageDatabase.getInstance().getAllMessage().get(0);
        assertEquals("new", newest.getTitle());
        assertTrue(newest.isShowLabel());
    }

    @Test
    public void countingLeavesTheSharedConnectionOpen() {
        MessageDatabase.init(RuntimeEnvironment.getApplication());
        SQLiteDatabase inUse = MessageDatabase.getInstance().getWritableDatabase();

        assertEquals(0, MessageDatabase.getInstance().countMessage());

        assertTrue(inUse.isOpen());
    }
}
