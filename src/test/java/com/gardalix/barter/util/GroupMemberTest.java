/*
 * Tests BarterUtils' handling of a two-member group under a plain Application. The group's id,
 * name and icon fields are parallel comma-separated lists. getOtherMember returns the entry that
 * is not the logged-in user. updateGroupInfo makes the members' names and icons findable through
 * RongCloudEvent's getUserInfo, while the current user stays as it was. The last test gives
 * parseGroups an answer with no list.
 */
package com.gardalix.barter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gardalix.barter.bean.CxGroup;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.bean.message.RongCloudEvent;
import com.gardalix.barter.database.UserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupMemberTest {
    private Application app;
    private UserDao userDao;
    private CxGroup group;

    @Before
    public void groupAboutAnItem() {
        app = RuntimeEnvironment.getApplication();
        userDao = new UserDao(app);
        // Clears saved users so no earlier test's rows affect the lookups.
        userDao.clearUsers();
        // owner first, then the user who asked about the item
        group = new CxGroup();
        group.setGroupId("42_123456");
        // Position i in each list belongs to the same member: 7 goes with 卖家 and a.png, 12 with 买家
        // and b.png.
        group.setUser_id("7,12");
        group.setUser_name("卖家,买家");
        group.setUser_icon("http://127.0.0.1:18661/a.png,http://127.0.0.1:18661/b.png");
    }

    private void loginAs(int userId) {
        User user = new User();
        user.setUser_id(userId);
        // Only the id is set, which is all getOtherMember needs to tell members apart.
        userDao.saveCurrentUser(user);
    }

    @Test
    public void theOtherMemberIsWhoeverTheCurrentUserIsNot() {
        loginAs(7);
        User other = BarterUtils.getOtherMember(app, group);
        // Logged in as 7, the member at position 1 is returned, with its name and icon taken from
        // the same position.
        assertEquals(12, other.getUser_id());
        assertEquals("买家", other.getUser_name());
        assertEquals("http://127.0.0.1:18661/b.png", other.getIcon());

        loginAs(12);
        assertEquals("卖家", BarterUtils.getOtherMember(app, group).getUser_name());
    }

    @Test
    public void groupMembersBecomeKnownToTheChatWithoutTouchingTheCurrentUser() {
        loginAs(12);
        ArrayList<CxGroup> groups = new ArrayList<CxGroup>();
        groups.add(group);

        // This runs before RongCloudEvent is set up, so getUserInfo must later find the members
        // from what this call stored.
        new BarterUtils(app).updateGroupInfo(groups);

        RongCloudEvent.init(app);
        UserInfo seller = RongCloudEvent.getInstance().getUserInfo("7");
        assertEquals("卖家", seller.getName());
        assertEquals("http://127.0.0.1:18661/a.png", seller.getPortraitUri().toString());
        assertEquals(12, userDao.getCurrentUser().getUser_id());
        // The saved row keeps type 0, so the update did not overwrite the logged-in user.
        assertEquals(0, userDao.findByUserId(12).getType());
    }

    @Test
    public void aGroupAnswerWithoutAListGivesNoGroups() {
        // "{}" has no group list, and the result is an empty list rather than null or an
        // exception.
        assertTrue(com.renrelor.util.CommonUtils.parseGroups("{}").isEmpty());
    }
}
