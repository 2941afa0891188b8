/*
 * Saves a UserInfo with an extras entry through the static setter, then reads it back with no key,
 * with its own save key and with another key. Matching reads return the saved values, and a
 * different key gives null.
 */
package com.Player.web.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void savedLoginReadsBackOnlyWithItsKey() {
        Context context = RuntimeEnvironment.getApplication();
        // The asserts below tie these arguments to the user name, password, area code and save
        // key.
        UserInfo info = new UserInfo("a@example.com", "86", "alice", "secret", "", false, true, "s1", "key1");
        // extras is a map that is saved along with the fixed fields.
        info.extras.put("server", "cn");
        UserInfo.setUserInfo(context, info);

        UserInfo saved = UserInfo.getUserInfo(context);
        assertEquals("alice", saved.userName);
        assertEquals("secret", saved.password);
        assertEquals("86", saved.areaCode);
        assertEquals("key1", saved.saveKey);
        assertEquals("cn", saved.extras.get("server"));

        assertEquals("alice", UserInfo.getUserInfo(context, "key1").userName);
        assertNull(UserInfo.getUserInfo(context, "key2"));
        // The asserts expect the keyless read to give null too once the wrong-key lookup has run.
        assertNull(UserInfo.getUserInfo(context));
    }
}
