/*
 * Checks that the user-data service keeps a login in persistent storage rather than only in one
 * object. Each test first registers the default services so that `IService.getService` can resolve
 * `IUserData`. A second `UserDataImpl`, built on the same application, reads back what the first
 * one wrote. Logging out or logging in again then replaces the stored fields for every instance.
 */
package com.evterio.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.service.userdata.UserDataImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    @Before
    public void setUp() {
        // Runs before every test, because both tests get the user object through
        // `IService.getService` and not by constructing it.
        IService.registerDefaults(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginIsKeptUntilLoginOut() {
        IUserData user = IService.getService(IUserData.class);
        // Starting logged out with an empty id relies on Robolectric giving each test fresh
        // application storage.
        assertFalse(user.isLogined());
        assertEquals("", user.getUserId());

        user.login("u42", "小李", "http://img.example/head/42.png");
        user.setPhoneNum("13800000000");
        // a new instance reads the same stored login (as after a restart)
        IUserData again = new UserDataImpl(RuntimeEnvironment.getApplication());
        assertTrue(again.isLogined());
        assertEquals("u42", again.getUserId());
        assertEquals("小李", again.getNickName());
        assertEquals("http://img.example/head/42.png", again.getUserHead());
        assertEquals("13800000000", again.getPhoneNum());

        user.loginOut();
        assertFalse(user.isLogined());
        assertEquals("", user.getNickName());
        assertEquals("", user.getPhoneNum());
        // `again` was created before `loginOut`, yet it now reports logged out, so `isLogined`
        // must read the shared stored state on each call rather than a value captured when the
        // instance was made.
        assertFalse(again.isLogined());
    }

    @Test
    public void loginReplacesThePreviousUsersFields() {
        IUserData user = IService.getService(IUserData.class);
        user.login("a", "A", "");
        user.setEmail("a@example.com");
        user.login("b", "B", "");
        assertEquals("b", user.getUserId());
        // The email set for user "a" is gone after "b" logs in, so `login` clears every field it
        // is not given instead of merging them.
        assertEquals("", user.getEmail());
    }
}
