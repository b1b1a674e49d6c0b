package com.quasanix.sdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasanix.sdk.event.FailedEvent;
import com.quasanix.sdk.services.Logger;

import java.util.ArrayList;
import java.util.List;

public class FailedEventsDbHelper extends SQLiteOpenHelper {

    public FailedEventsDbHelper(
        Context context,
        String name,
        SQLiteDatabase.CursorFactory factory,
        int version) {
        // The name and version arguments are ignored; the fixed file name and version below are
        // always used.
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    /**
     * Raising this triggers onUpgrade, which drops the table and so discards every stored failed
     * event.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "failedEventsDB.db";

    public static final String TABLE_FAILED_EVENTS       = "failedEvents";

    public static final String COLUMN_ID             = "_id";
    public static final String COLUMN_URL            = "url";

    @Override
    public void onCreate(SQLiteDatabase db) {

        //Database statement
        String CREATE_FAILED_EVENTS_TABLE = "CREATE TABLE " + TABLE_FAILED_EVENTS + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_URL + " TEXT" +
            ")";
        db.execSQL(CREATE_FAILED_EVENTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAILED_EVENTS);
        onCreate(db);
    }

    public void insertFailedEvent(FailedEvent failedEvent)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URL, failedEvent.getUrl());

        SQLiteDatabase db = getWritableDatabase();

        db.insert(TABLE_FAILED_EVENTS,
            null,
            values);

        db.close();
    }

    public boolean removeFailedEvent(String url)
    {
        // Matches on the full URL. When several rows hold the same URL, only the first row
        // returned is deleted.
        String query = "Select * FROM " + TABLE_FAILED_EVENTS + " WHERE " + COLUMN_URL + " = ?";

        //Get a reference from the database
        SQLiteDatabase db = getWritableDatabase();

        //One cursor returned to us.
        Cursor c = db.rawQuery(query, new String[] { String.valueOf(url) });

        FailedEvent failedEvent = new FailedEvent();

        boolean result;

        //Move to first row in results
        if(c.moveToFirst())
        {
            // Column 0 is _id, because the table is created with _id as its first column.
            failedEvent.setId(Integer.parseInt(c.getString(0)));
            db.delete(TABLE_FAILED_EVENTS, COLUMN_ID + " = ?",
                new String[] { String.valueOf(failedEvent.getId()) });

            result = true;
        }
        else
        {
            result = false;
        }

        c.close();

        db.close();

        return result;
    }

    /**
     * Returns the stored failed events; the list is empty when the table has no rows.
     */
    public List<FailedEvent> getFailedEvents()
    {
        //Get a list of events who failed to be sent to Quasanix.
        List<FailedEvent> failedEvents = new ArrayList<>();

        String query = "SELECT * FROM " + TABLE_FAILED_EVENTS;

        //Get a reference from the database
        SQLiteDatabase db = getWritableDatabase();

        // A NullPointerException while reading is logged, and the events read up to that point are
        // returned.
        try {
            //One cursor returned to us.
            Cursor c = db.rawQuery(query, null);

            Logger.log("cursor size " + c.getCount(), 2);

            //Move to first row in results
            if(c.moveToFirst())
            {
                c.moveToFirst();

                do
                {

                    FailedEvent failedEvent = new FailedEvent();
                    // Columns 0 and 1 are _id and url, in table creation order.
                    failedEvent.setId(Integer.parseInt(c.getString(0)));
                    failedEvent.setUrl(c.getString(1));

                    failedEvents.add(failedEvent);

                }while(c.moveToNext());

            }

            c.close();

        }catch (NullPointerException e){
            Logger.logException(e);
        }

        db.close();
        return failedEvents;
    }
}
