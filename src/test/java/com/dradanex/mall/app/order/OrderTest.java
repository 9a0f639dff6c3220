package com.dradanex.mall.app.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.lib.network.beans.NetworkResponse;
import com.dradanex.lib.network.internal.Request;
import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.user.UserOption;
import com.dradanex.mall.lib.utils.base.common.Constants;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.testing.AppTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the order part's tests: the delegates on this test's app, no city being chosen, and
 * helpers to sign user "1" in, open the screen the app started last and read a list's rows.
 */
public abstract class OrderTest extends AppTest {

    @Before
    public void resetChoices() {
        Constants.UserChoosingCity = null;
        CityDelegate.getInstance(RuntimeEnvironment.getApplication());
        StoreDelegate.getInstance(RuntimeEnvironment.getApplication());
        UserDelegate.getInstance().setUserOption(null);
    }

    /** Signs user "1" in: the token the server issued goes with every request, as the user part does. */
    protected void signIn() {
        final String token = server.issueToken("1");
        UserDelegate.getInstance().putToken(token);
        UserDelegate.getInstance().setUserOption(new UserOption() {
            @Override
            public Request request(Request request) {
                request.getParams().put("token", token);
                return request;
            }

            @Override
            public NetworkResponse response(NetworkResponse response) {
                return response;
            }

            @Override
            public String getUserId() {
                return "1";
            }

            @Override
            public UserBean getUserBean() {
                return null;
            }

            @Override
            public void updateUser(UserBean userBean) {
            }

            @Override
            public void insert(UserBean userBean) {
            }

            @Override
            public void update(UserBean userBean) {
            }
        });
    }

    /** The Intent of the Activity the app started last (null when none). */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the Activity the app asked for, as the system would. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of a TextView in a row of the list. */
    protected static String rowText(ListView list, int position, int textViewId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textViewId)).getText().toString();
    }

    protected static String text(Activity activity, int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getText().toString();
    }
}
