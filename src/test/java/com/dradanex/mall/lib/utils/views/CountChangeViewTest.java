/*
 * Drives CountChangeView inside a bare Activity as a goods list row (mode 2) and as a cart row
 * (mode 1). In the list test, the view's tag names its goods, so onChange calls for other tags
 * leave it unchanged. The listener records each plus or minus click with the count passed to it,
 * and the test compares the order at the end.
 */
package com.dradanex.mall.lib.utils.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dradanex.mall.lib.utils.R;
import com.dradanex.mall.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

public class CountChangeViewTest extends AppTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void buttonsReportTheCountAndFollowTheCart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountChangeView view = new CountChangeView(activity);
        // Mode 2 with tag g7: the onChange for g8 below leaves this view unchanged.
        view.setMode(2);
        view.setTag("g7");
        view.setOnChangeListener(new CountChangeView.OnChangeListener() {
            @Override
            public void plus(CountChangeView v, int count) {
                calls.add("plus " + count);
            }

            @Override
            public void minus(CountChangeView v, int count) {
                calls.add("minus " + count);
            }
        });
        View minus = view.findViewById(R.id.cart_goods_item_minus);
        TextView count = (TextView) view.findViewById(R.id.cart_item_count);

        // Count 0 hides minus, and the plus click reports the current count 0.
        view.setCount(0, true);
        assertEquals("a list row not in the cart shows only plus", View.GONE, minus.getVisibility());
        view.getPlusImageButton().performClick();

        // The g8 change leaves the count hidden.
        view.onChange("g8", 5, true);
        assertEquals("another goods' change is ignored", View.GONE, count.getVisibility());
        // The g7 change shows 2 and shows and enables minus. With false as the last argument, plus
        // ends up disabled.
        view.onChange("g7", 2, false);
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, minus.getVisibility());
        assertFalse("no more may be added", view.getPlusImageButton().isEnabled());
        assertTrue(minus.isEnabled());
        // Minus reports 2, the count shown when it is clicked.
        minus.performClick();
        assertEquals(List.of("plus 0", "minus 2"), calls);
    }

    @Test
    public void cartModeKeepsMinusAtTheLastUnit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountChangeView view = new CountChangeView(activity);
        // In mode 1 at count 1, minus stays shown and enabled, and plus stays enabled.
        view.setMode(1);
        view.setCount(1, true);
        View minus = view.findViewById(R.id.cart_goods_item_minus);
        assertEquals(View.VISIBLE, minus.getVisibility());
        assertTrue("minus at 1 asks to delete the row", minus.isEnabled());
        assertTrue(view.getPlusImageButton().isEnabled());
    }
}
