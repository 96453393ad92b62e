/*
 * Feeds JSON response bodies straight into a BaseObserver's onNext and checks which status values
 * reach onSuccess. It uses the Robolectric application's App and database so the stored-user side
 * effect can be seen.
 */
package com.renvetix.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.renvetix.y.app.App;
import com.renvetix.y.bean.UserBean;
import com.renvetix.y.dao.UserBeanDao;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /**
     * Collects what onSuccess receives; an empty builder means onSuccess was not called.
     */
    private final StringBuilder results = new StringBuilder();

    private BaseObserver observer() {
        return new BaseObserver(App.getInstance(), false) {
            @Override
            protected void onSuccess(String response) {
                results.append(response);
            }
        };
    }

    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }

    @Test
    public void status2000HandsResultToOnSuccess() {
        BaseObserver observer = observer();
        observer.onNext(body("{\"status\":\"2000\",\"result\":[{\"id\":3}]}"));
        // Status 4002 does not reach onSuccess, so only the first body's result text is collected.
        observer.onNext(body("{\"status\":\"4002\",\"result\":\"\"}"));
        assertEquals("[{\"id\":3}]", results.toString());
    }

    @Test
    public void status3001DeletesTheStoredUser() {
        UserBeanDao dao = App.getInstance().getDaoSession().getUserBeanDao();
        // Storing a user makes App.getUserBean() return it, which the test confirms before sending
        // the response.
        dao.insert(new UserBean(7, "a@b.example", "nick", null, null, 0, null));
        assertNotNull(App.getInstance().getUserBean());

        // The status here is a JSON number rather than a string, and it is still acted on: the
        // user table is emptied and onSuccess is not called.
        observer().onNext(body("{\"status\":3001,\"result\":\"\"}"));
        assertEquals(0, dao.loadAll().size());
        assertNull(App.getInstance().getUserBean());
        assertEquals("", results.toString());
    }
}
