package com.veltato.shopping.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.bean.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppRule;
import unnamed.AccountStore;
import unnamed.FloatingBallManager;

/**
 * The account row the shopping helper reads (A14-J03): AccountContentProvider at
 * com.veltato.shopping.accoutProvider/userInfo, written by the app's sign-in and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountContentProviderTest {
    @Rule
    public AppRule app = new AppRule();

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private static final Uri USER_INFO = Uri.parse("content://com.veltato.shopping.accoutProvider/userInfo");

    // A14-J02 A14-J03
    @Test
    public void theRowFollowsSignInAndSignOut() {
        User user = AppRule.signIn("13600001410");
        try (Cursor row = query()) {
            assertTrue(row.moveToFirst());
            assertEquals(user.getSessionInfo().getSessionId(), row.getString(row.getColumnIndex("sessionId")));
            assertEquals(user.getSessionInfo().getAutoToken(), row.getString(row.getColumnIndex("tokenId")));
        }
        assertTrue(AccountStore.INSTANCE.isLoggedIn(RuntimeEnvironment.getApplication()));
        AccountStore.INSTANCE.loadUserInfo(RuntimeEnvironment.getApplication());
        assertEquals(user.getSessionInfo().getSessionId(), FloatingBallManager.Companion.getSessionKey());

        // signing out (SettingActivity) drops the session: the row goes, and the helper forgets it
        MyApplication.getInstance().setSessionBean(null);
        MyApplication.getInstance().setUserInfo(null);
        try (Cursor row = query()) {
            assertEquals(0, row.getCount());
        }
        AccountStore.INSTANCE.loadUserInfo(RuntimeEnvironment.getApplication());
        assertNull(FloatingBallManager.Companion.getSessionKey());
        assertFalse("a missing row reads as signed out", AccountStore.INSTANCE.isLoggedIn(RuntimeEnvironment.getApplication()));
    }

    // A14-J03
    @Test
    public void aGuestSessionWritesNoRowAndTheProviderKeepsToRowOne() {
        User.SessionBean guest = new User.SessionBean();
        guest.setSessionId("guest-session");
        MyApplication.getInstance().setSessionBean(guest);
        try (Cursor row = query()) {
            assertEquals(0, row.getCount());
        }

        ContentValues other = new ContentValues();
        other.put("id", 2);
        other.put("sessionId", "s2");
        resolver.insert(USER_INFO, other);
        ContentValues one = new ContentValues();
        one.put("id", 1);
        one.put("sessionId", "s1");
        resolver.insert(USER_INFO, one);
        try (Cursor row = query()) {
            assertEquals("only row 1 is served", 1, row.getCount());
        }
        ContentValues change = new ContentValues();
        change.put("sessionId", "s1b");
        assertEquals(1, resolver.update(USER_INFO, change, null, null));
        try (Cursor row = query()) {
            row.moveToFirst();
            assertEquals("s1b", row.getString(row.getColumnIndex("sessionId")));
        }
        assertNull("another path answers nothing", resolver.query(Uri.parse("content://com.veltato.shopping.accoutProvider/other"), null, "id=?", null, null));
    }

    private Cursor query() {
        return resolver.query(USER_INFO, new String[]{"id", "tokenId", "sessionId", "isOn"}, "id=?", null, null);
    }
}
