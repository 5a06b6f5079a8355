/*
 * Checks, under Robolectric, how HandleDate.parseNewsDetail turns a news reply into News rows, and
 * how Tool's shared-preferences helpers store and read plain values and string arrays.
 */
package com.ws.wsapp.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ws.wsapp.bean.News;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandleDateTest {

    @Test
    public void newsPageGivesItemsWithTotalTypesAndTheBannerOnTheFirst() throws Exception {
        // The reply mixes shapes: totalrow as a string, one item with an empty litpic and a
        // changyan_id, one with arttype 1 and a nested picture array, and a one-item banner.
        JSONObject reply = new JSONObject("{\"code\":\"1\","
                + "\"banner\":{\"html\":[{\"id\":\"9\",\"title\":\"B\",\"litpic\":\"http://x/b.jpg\"}]},"
                + "\"channel\":{\"totalrow\":\"25\",\"html\":["
                + "{\"id\":\"1\",\"title\":\"A\",\"changyan_id\":\"news_1\",\"arttype\":0,\"litpic\":[]},"
                + "{\"id\":\"2\",\"title\":\"C\",\"arttype\":1,\"litpic\":[[\"http://x/c.jpg\"]]}]}}");
        List<News> list = new ArrayList<News>();

        HandleDate.parseNewsDetail(reply, list);

        assertEquals(2, list.size());
        // The string "25" becomes the int 25 on the parsed item.
        assertEquals(25, list.get(0).getTotal());
        // the start-up stores the normal picture mode: no picture stays "0", a picture is shown left
        assertEquals("0", list.get(0).getType());
        assertEquals("3", list.get(1).getType());
        assertEquals("http://x/c.jpg", list.get(1).getPhoto().get(0));
        assertEquals("news_1", list.get(0).getCyId());
        // An item without changyan_id gets the placeholder "nothing" rather than null.
        assertEquals("nothing", list.get(1).getCyId());
        assertEquals("B", list.get(0).getListBanner().get(0).getTitle());
        // The banner is attached only to the first item; later items carry an empty banner list.
        assertTrue(list.get(1).getListBanner().isEmpty());
    }

    @Test
    public void preferencesReadZeroWhenUnsetAndArraysUnderTheirOwnKey() {
        assertEquals("0", Tool.getSharedPreferencesData("never"));

        Tool.setSharedPreferencesDataArray("drag", new String[]{"最新~1~0", "视频~2~1"});
        // The array is stored comma-joined under its own key, so the plain getter reads the same
        // joined text.
        assertEquals("最新~1~0,视频~2~1", Tool.getSharedPreferencesData("drag"));
        assertEquals("视频~2~1", Tool.getSharedPreferencesDataArray("drag").split(",")[1]);

        Tool.setSharedPreferencesDataArray("add", new String[0]);
        // An empty array reads back with an empty first part, not the "0" of an unset key.
        assertTrue(Tool.getSharedPreferencesDataArray("add").split(",")[0].isEmpty());
    }
}
