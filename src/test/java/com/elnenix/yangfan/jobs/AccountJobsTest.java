package com.elnenix.yangfan.jobs;

import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.data.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        AppHarness.startToMain();
        AppHarness.login("13800000001", "abc123");
        assertEquals("13800000001", UserData.getInstance().getValueByKey("KEY_USER_MOBILE", ""));
    }
}
