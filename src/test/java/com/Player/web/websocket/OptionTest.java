/*
 * Checks that Option's static setters reach the shared instance and that saving it makes
 * getOptionInfo return those values. It also checks that clearLastOptionInfo drops the saved copy
 * and makes getInstance give a fresh instance whose decodeCpuNums is 2 again.
 */
package com.Player.web.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {

    @Test
    public void savedOptionsReadBackAndClear() {
        Option.setContext(RuntimeEnvironment.getApplication());
        Option.setIpAddress("192.0.2.7");
        Option.setaPort(9000);
        Option.setUseHttps(true);
        Option.setDecodeCpuNums(4);
        Option.setOptionInfo(Option.getInstance());

        Option saved = Option.getOptionInfo();
        assertEquals("192.0.2.7", saved.ipAddress);
        assertEquals(9000, saved.aPort);
        assertEquals(true, saved.useHttps);
        assertEquals(4, saved.decodeCpuNums);

        // The old instance is kept so assertNotSame can show that clearing replaced the shared
        // instance rather than resetting it in place.
        Option old = Option.getInstance();
        Option.clearLastOptionInfo();
        assertNull(Option.getOptionInfo());
        assertNotSame(old, Option.getInstance());
        assertEquals(2, Option.getInstance().decodeCpuNums);
    }
}
