/*
 * Stores messages in one SQLite table and converts rows to Message objects and back. There is one
 * instance: init creates it, and getInstance throws until init has run, so init must be called
 * first with a Context. The read and show-label flags are stored as 1 or 0 and read back as true
 * only for 1. addMessage, deleteAllMessage and updateStatusRead run in transactions whose
 * exceptions are printed and swallowed, so callers see -1 from addMessage, or simply no change,
 * instead of an error.
 */
package valvinex.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

class MessageDatabase extends SQLiteOpenHelper {

    /**
     * Database Version
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Database Name
     */
    private static final String DATABASE_NAME = "message_center";

    /**
     * Table name
     */
    private static final String TABLE_MESSAGES = "messages";

    /**
     * Columns name
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_BODY = "body";
    private static final String COLUMN_BUTTON = "button";
    private static final String COLUMN_LINK = "link";
    private static final String COLUMN_ICON = "icon";
    private static final String COLUMN_BANNER = "banner";
    /**
     * Holds 1 for read and 0 for unread; countMessageByStatus compares against these values.
     */
    private static final String COLUMN_READ = "is_read";
    private static final String COLUMN_TIME = "time";
    /**
     * The upgrade from version 1 adds this column with default 0; tables made by onCreate have no
     * default, but addMessage always writes a value.
     */
    private static final String COLUMN_LABEL = "label";
    
    /**
     * Set once by init and never cleared.
     */
    private static MessageDatabase instance;

    private MessageDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Never creates the instance; any call before init throws a NullPointerException with the
     * message "DB is null".
     */
    static MessageDatabase getInstance() {
        if (instance == null) {
            throw new NullPointerException("DB is null");
        }
        return instance;
    }

    /**
     * Locks on the class so two threads calling init together still create only one instance;
     * later calls keep the existing instance and ignore their Context.
     */
    static void init(Context context) {
        synchronized (MessageDatabase.class) {
            if (instance == null) {
                instance = new MessageDatabase(context);
            }
        }
    }

    // Creating Tables
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The booleans and time are INTEGER columns; _id is AUTOINCREMENT, so SQLite does not
        // reuse the ids of deleted rows.
        String CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_MESSAGES + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + COLUMN_TITLE + " TEXT,"
                + COLUMN_BODY + " TEXT,"
                + COLUMN_BUTTON + " TEXT,"
                + COLUMN_LINK + " TEXT,"
                + COLUMN_ICON + " TEXT,"
                + COLUMN_BANNER + " TEXT,"
                + COLUMN_READ + " INTEGER,"
                + COLUMN_TIME + " INTEGER,"
                + COLUMN_LABEL + " INTEGER"
                + ")";
        // Create table
        db.execSQL(CREATE_MESSAGE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps add up: upgrading from 1 runs both blocks and upgrading from 2 runs only the
        // second. Each ALTER adds a column that the older schema lacks.
        if (oldVersion < 2) {
            db.execSQL(String.format("ALTER TABLE %1$s ADD COLUMN %2$s INTEGER DEFAULT 0;", TABLE_MESSAGES, COLUMN_LABEL));
        }
        if (oldVersion < 3) {
            db.execSQL(String.format("ALTER TABLE %1$s ADD COLUMN %2$s TEXT;", TABLE_MESSAGES, COLUMN_BUTTON));
            db.execSQL(String.format("ALTER TABLE %1$s ADD COLUMN %2$s TEXT;", TABLE_MESSAGES, COLUMN_LINK));
            db.execSQL(String.format("ALTER TABLE %1$s ADD COLUMN %2$s TEXT;", TABLE_MESSAGES, COLUMN_BANNER));
        }
        // When the table already exists, CREATE TABLE IF NOT EXISTS does nothing, so this only
        // builds the table if it is missing.
        onCreate(db);
    }

    // Delete
    ///////////////////////////////////////////////////////////////////////////
    boolean deleteMessage(Message message) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by the message's id and returns true if at least one row was removed; an id with
        // no row gives false.
        return db.delete(TABLE_MESSAGES, COLUMN_ID + "=" + message.getId(), null) > 0;
    }

    /**
     * Delete all message
     */
    void deleteAllMessage() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // A null where clause removes every row, and the delete is committed only if
            // setTransactionSuccessful is reached.
            db.delete(TABLE_MESSAGES, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    // Count
    ///////////////////////////////////////////////////////////////////////////
    int countMessage() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_MESSAGES);
    }

    /**
     * Pass 1 to count read messages and 0 to count unread ones, matching how addMessage and
     * updateStatusRead store the flag.
     */
    long countMessageByStatus(int isRead) {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_MESSAGES,
                "" + COLUMN_READ + "=?", new String[]{String.valueOf(isRead)});
    }

    // Add
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Add new message to DB
     */
    int addMessage(Message message) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Stays -1 when insertOrThrow throws, because the exception is caught and the transaction
        // is rolled back.
        int newMessageId = -1;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TITLE, message.getTitle());
            values.put(COLUMN_BODY, message.getBody());
            values.put(COLUMN_BUTTON, message.getButton());
            values.put(COLUMN_LINK, message.getDeepLink());
            values.put(COLUMN_ICON, message.getIcon());
            values.put(COLUMN_BANNER, message.getBanner());
            values.put(COLUMN_READ, message.isRead() ? 1 : 0);
            values.put(COLUMN_TIME, message.getTime());
            values.put(COLUMN_LABEL, message.isShowLabel() ? 1 : 0);
            // _id is never supplied, so SQLite assigns it, and the returned row id is narrowed
            // from long to int.
            newMessageId = (int) db.insertOrThrow(TABLE_MESSAGES, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return newMessageId;
    }

    // Get all
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Get all message
     */
    List<Message> getAllMessage() {
        List<Message> messages = new ArrayList<>();
        // Newest time first, with ties broken by ascending _id: times 5, 9, 9 with ids 1, 2, 3
        // come back in the order 2, 3, 1.
        String selectQuery = "SELECT * FROM " + TABLE_MESSAGES + " ORDER BY " + COLUMN_TIME + " DESC, _id";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            // An empty table gives an empty list, not null; if reading throws part way, the rows
            // read so far are still returned.
            if (cursor.moveToFirst()) {
                do {
                    Message message = new Message();
                    message.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                    message.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
                    message.setBody(cursor.getString(cursor.getColumnIndex(COLUMN_BODY)));
                    message.setButton(cursor.getString(cursor.getColumnIndex(COLUMN_BUTTON)));
                    message.setDeepLink(cursor.getString(cursor.getColumnIndex(COLUMN_LINK)));
                    message.setIcon(cursor.getString(cursor.getColumnIndex(COLUMN_ICON)));
                    message.setBanner(cursor.getString(cursor.getColumnIndex(COLUMN_BANNER)));
                    message.setRead(cursor.getInt(cursor.getColumnIndex(COLUMN_READ)) == 1);
                    message.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
                    message.setShowLabel(cursor.getInt(cursor.getColumnIndex(COLUMN_LABEL)) == 1);
                    messages.add(message);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both success and failure.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return messages;
    }

    Message getMessageById(int id) {
        Message message = new Message();
        // When no row matches, the fresh Message is returned without any setter being called, not
        // null, so callers have to check its fields.
        String selectQuery = "SELECT * FROM " + TABLE_MESSAGES + " WHERE " + COLUMN_ID + " = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                message.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                message.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
                message.setBody(cursor.getString(cursor.getColumnIndex(COLUMN_BODY)));
                message.setButton(cursor.getString(cursor.getColumnIndex(COLUMN_BUTTON)));
                message.setDeepLink(cursor.getString(cursor.getColumnIndex(COLUMN_LINK)));
                message.setIcon(cursor.getString(cursor.getColumnIndex(COLUMN_ICON)));
                message.setBanner(cursor.getString(cursor.getColumnIndex(COLUMN_BANNER)));
                message.setRead(cursor.getInt(cursor.getColumnIndex(COLUMN_READ)) == 1);
                message.setShowLabel(cursor.getInt(cursor.getColumnIndex(COLUMN_LABEL)) == 1);
                message.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return message;
    }

    // Update
    ///////////////////////////////////////////////////////////////////////////
    void updateStatusRead(Message message) {
        // Writes only is_read for the row with the message's id; an id with no row updates
        // nothing, and no error is raised.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_READ, message.isRead()? 1: 0);
            db.update(TABLE_MESSAGES, values, COLUMN_ID + "=" + message.getId(), null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
