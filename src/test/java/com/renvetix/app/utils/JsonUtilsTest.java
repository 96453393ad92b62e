/*
 * Checks that JsonUtils.parseList returns lists the callers can change: a two-element result is
 * sorted in place with DeviceComparator, and the empty result of "[]" accepts add().
 */
package com.renvetix.app.utils;

import static org.junit.Assert.assertEquals;

import com.renvetix.y.bean.DeviceListBean;
import com.renvetix.y.view.DeviceComparator;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class JsonUtilsTest {

    @Test
    public void parseListGivesAListTheCallersCanSortAndAddTo() {
        List<DeviceListBean> locks = JsonUtils.parseList(
                "[{\"id\":2,\"name\":\"b\",\"isAdmin\":1},{\"id\":1,\"name\":\"a\",\"isAdmin\":0}]", DeviceListBean.class);
        // The comparator puts id 1 ("a") before id 2 ("b"), the reverse of their order in the
        // JSON.
        Collections.sort(locks, new DeviceComparator());
        assertEquals(1, locks.get(0).getId());
        assertEquals("b", locks.get(1).getName());

        List<DeviceListBean> none = JsonUtils.parseList("[]", DeviceListBean.class);
        assertEquals(0, none.size());
        // add() throws on an immutable empty list, so reaching size 1 shows that the empty case is
        // mutable too.
        none.add(locks.get(0));
        assertEquals(1, none.size());
    }
}
