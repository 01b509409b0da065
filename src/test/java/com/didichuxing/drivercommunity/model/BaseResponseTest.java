/*
 * Checks BaseResponse.formJson, which parses a reply into the given model type, and how the
 * reply's errno is read. The zero code makes a reply available, and the ticket error code marks
 * the user invalid.
 */
package com.didichuxing.drivercommunity.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseResponseTest {

    @Test
    public void fillsModelThroughSerializedNamesAndAlternates() {
        // The model's fields have names unlike the JSON keys, such as userId from user_id and
        // userImg from head_img, so the filled values show the serialized names and alternates
        // being applied; errno arrives as a string.
        BaseResponse<User> response = BaseResponse.formJson("{\"errno\":\"0\",\"errmsg\":\"ok\",\"data\":{"
                + "\"common\":{\"user_id\":\"7\",\"head_img\":\"h.png\",\"user_name\":\"张三\"},"
                + "\"driver\":{\"unread_bulletin\":3,\"is_vip\":1}}}", User.class);
        assertTrue(response.isAvailable());
        assertEquals("ok", response.getErrorMsg());
        assertEquals("7", response.mData.common.userId);
        assertEquals("h.png", response.mData.common.userImg);
        assertEquals(3, response.mData.driver.unreadBulletin);
        assertEquals(1, response.mData.driver.isVip);
    }

    @Test
    public void invalidTicketIsSeenAsInvalidUser() {
        // No model class is given, and the message comes under error instead of errmsg, yet
        // getErrorMsg still returns it.
        BaseResponse response = BaseResponse.formJson("{\"errno\":\"010002\",\"error\":\"ticket\"}", null);
        assertFalse(response.isAvailable());
        assertTrue(response.isUidInvalid());
        assertEquals("ticket", response.getErrorMsg());
    }
}
