package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvatra.anzenbokusu.db.entity.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of the privacy database (greenDAO schema of DaoMaster). An upgrade keeps the user's
 * data: only tables that do not exist yet are created.
 */
public class PrivacyDbHelper extends DaoMaster.OpenHelper {

    public PrivacyDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
