package com.game.sdk.cmsnet;

import static org.junit.Assert.*;

import com.game.sdk.domain.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The saved accounts the login screen offers: newest first, password kept as given, deleted ones gone. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginStoreTest {

    @Test
    public void savedAccounts() {
        UserLoginStore store = new UserLoginStore(RuntimeEnvironment.getApplication());
        assertNull(store.getLastUser().username);
        assertTrue(store.loadAllUsers().isEmpty());
        assertEquals("", store.getPassword("nobody"));

        store.saveUser("alice", "pw1");
        store.saveUser("bob", "@pw2");
        store.saveUser("13800138000", "");
        List<UserInfo> users = store.loadAllUsers();
        assertEquals(3, users.size());
        assertEquals("13800138000", users.get(0).username);
        assertEquals("", users.get(0).password);
        assertEquals("bob", users.get(1).username);
        assertEquals("@pw2", users.get(1).password);
        assertEquals("alice", users.get(2).username);
        assertEquals("pw1", store.getPassword("alice"));
        assertTrue(store.hasUser("bob"));

        store.deleteUser("13800138000");
        store.deleteUser("bob");
        assertFalse(store.hasUser("bob"));
        assertEquals("alice", store.getLastUser().username);
        assertEquals("pw1", store.getLastUser().password);
        assertEquals(1, store.loadAllUsers().size());
    }
}
