/*
 * Tests the city list built from the server's city/getOpenCity answer: two open cities, with the
 * current one highlighted. A pick sets Constants.UserChoosingCity, posts message 1050 and opens
 * the store list. The test class subscribes on EventBus to collect the 1050 messages. A second
 * test makes the request throw so the error state shows. The list fills asynchronously, so counts
 * are polled with waitFor.
 */
package com.dradanex.mall.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.mall.lib.utils.base.common.Constants;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The city list (route main/city) over city/getOpenCity. */
public class CityListActivityTest extends MainPartTest {
    /**
     * Messages with what 1050, posted when a city is picked and collected by on.
     */
    private final List<Message> chosen = new ArrayList<>();

    @Subscribe
    public void on(Message message) {
        if (message.what == 1050) {
            chosen.add(message);
        }
    }

    @Test
    public void openCitiesShowTheCurrentOneAndAPickGoesOnToTheStoreChoice() {
        // Clears the static choice that other tests may have left, so only the pick below can set
        // it.
        Constants.UserChoosingCity = null;
        // Registers before the activity is built, so the pick's message is caught.
        EventBus.getDefault().register(this);
        CityListActivity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.main_city_list_list);
        // The adapter fills when the answer arrives, with two cities here.
        waitFor(() -> list.getAdapter().getCount() == 2);
        TextView label = (TextView) activity.findViewById(R.id.city_name_label);
        assertEquals("杭州", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
        // Stat 0 follows a good answer; the failing test expects 1.
        assertEquals(0, ((NetworkStatLayout) activity.findViewById(R.id.net_stat_layout)).getStat());
        View hangzhou = list.getAdapter().getView(0, null, list);
        View ningbo = list.getAdapter().getView(1, null, list);
        int theme = activity.getResources().getColor(R.color.mx_main_theme_color);
        // The current city, Hangzhou, is drawn in the theme colour.
        assertEquals(theme, ((TextView) hangzhou.findViewById(R.id.main_city_list_city)).getCurrentTextColor());
        assertEquals("宁波", ((TextView) ningbo.findViewById(R.id.main_city_list_city)).getText().toString());

        // Clicking the row's city text, rather than the row itself, is what picks the city.
        ningbo.findViewById(R.id.main_city_list_city).performClick();
        assertEquals("2", Constants.UserChoosingCity.getCity_id());
        assertEquals("宁波", ((com.dradanex.mall.lib.utils.base.model.CityListBean) chosen.get(0).obj).getCity_name());
        assertEquals("com.dradanex.mall.app.order.PickupStoreListActivity", startedClass());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedRequestShowsTheNetworkStateAndTheLabelClosesTheList() {
        server.route("/app/city/getOpenCity", request -> {
            // The thrown exception makes the server fail this request.
            throw new RuntimeException("down");
        });
        CityListActivity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        NetworkStatLayout stat = (NetworkStatLayout) activity.findViewById(R.id.net_stat_layout);
        waitFor(() -> stat.getStat() == 1);
        // With no list shown, the label still closes the screen.
        activity.findViewById(R.id.city_name_label).performClick();
        assertTrue(activity.isFinishing());
    }
}
