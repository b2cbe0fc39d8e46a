/*
 * Opens the app's database through the DaoMaster open helper and adds one migration step to its
 * upgrade.
 */
package com.solrovex.excluslive.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrovex.excluslive.model.DaoMaster;

public class ExclusivOpenHelper extends DaoMaster.OpenHelper {

    public ExclusivOpenHelper(Context context, String name) {
        super(context, name);
    }

    public ExclusivOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        // Runs after the parent upgrade and only for the exact 1 to 2 step, giving existing USER
        // rows IS_VERIFIED 0.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL("ALTER TABLE USER ADD COLUMN IS_VERIFIED INTEGER DEFAULT 0");
        }
    }
}
