package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.robolectric.RuntimeEnvironment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRule;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void createsTheSearchAndUserTables() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("searchText", "phone");
        db.insert("searchBean", null, row);
        db.execSQL("insert into userInfo (tokenId) values ('t')");
        try (Cursor c = db.rawQuery("select isOn, neverUse from userInfo", null)) {
            c.moveToFirst();
            assertEquals("false", c.getString(0));
            assertEquals("true", c.getString(1));
        }
        try (Cursor c = db.rawQuery("select searchText from searchBean", null)) {
            assertEquals(1, c.getCount());
        }
    }
}
