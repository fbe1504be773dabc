/*
 * Opens the local SQLite database, creating the user info and search text tables on first use and
 * stepping older schemas up to version 2.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Raising this version number makes SQLite call onUpgrade on databases created under an
        // older one.
        super(context, "gwzs.db", null, 2);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
       try{
           // neverUse has no declared type, which SQLite allows; fresh databases get it here, so
           // only version 1 databases need the upgrade step.
           String sql1 = "create table if not exists userInfo (" +
                   "id integer default 1," +
                   "tokenId varchar(100)," +
                   "sessionId varchar(100)," +
                   "isOn varchar(10) default ('false')," +
                   "neverUse default ('true'))";
           db.execSQL(sql1);

           String sql2 = "create table if not exists searchBean (" +
                   "searchText varchar(100))";
           db.execSQL(sql2);
       }catch (Exception e){

       }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //versions 版本逐步升级
        int version = oldVersion;
        // Applies each step from oldVersion up to newVersion minus one, in order; going from 1 to
        // 2 runs only case 1, which adds neverUse once.
        while (version < newVersion) {
            switch (version) {
                case 1:
                    addNeverUseColumn(db);
                    break;
            }
            version++;
        }
    }

    private void addNeverUseColumn(SQLiteDatabase db) {
        String sql = "alter table userInfo ADD COLUMN neverUse DEFAULT ('true')";
        db.execSQL(sql);
    }
}
