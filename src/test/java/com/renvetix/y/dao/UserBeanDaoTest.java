/*
 * Stores one UserBean through the app's DAO and reads it back in a fresh session, checking that
 * the fields round-trip. deleteAll must then leave the table empty.
 */
package com.renvetix.y.dao;

import static org.junit.Assert.assertEquals;

import com.renvetix.y.app.App;
import com.renvetix.y.bean.UserBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserBeanDaoTest {

    @Test
    public void insertLoadAllDeleteAll() {
        UserBeanDao dao = App.getInstance().getDaoSession().getUserBeanDao();
        // Only the id, userId, nick name, uStatus and picture url are checked below; the name and
        // "110" are not.
        dao.insert(new UserBean(42, "a@b.example", "nick", "name", "110", 1, "http://pic.example/a.png"));

        // A second session reads the row from the database, not from the first one's cache.
        List<UserBean> stored = new DaoMaster(dao.getDatabase()).newSession().getUserBeanDao().loadAll();
        assertEquals(1, stored.size());
        UserBean user = stored.get(0);
        assertEquals(42, user.getId());
        assertEquals("a@b.example", user.getUserId());
        assertEquals("nick", user.getNickName());
        assertEquals(1, user.getUStatus());
        assertEquals("http://pic.example/a.png", user.getPicUrl());

        dao.deleteAll();
        // This read goes through the first DAO again, and it sees the delete.
        assertEquals(0, dao.loadAll().size());
    }
}
