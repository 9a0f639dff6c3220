/*
 * Builds MyDialog through its Builder inside a bare Activity and clicks the buttons of the shown
 * dialog, found with ShadowDialog.getLatestDialog. The Builder chain ends in show() and yields the
 * builder, which the first test then uses for isShowing, dismiss and a second show. The second
 * test sets only a positive button with no listener.
 */
package com.dradanex.mall.lib.utils.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dradanex.mall.lib.utils.R;
import com.dradanex.mall.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MyDialogTest extends AppTest {
    private final List<String> clicks = new ArrayList<>();

    /**
     * Appends the name to clicks, so the test can check which listeners ran and in what order.
     */
    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(name);
            }
        };
    }

    @Test
    public void eachButtonCallsItsListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyDialog.Builder builder = new MyDialog.Builder(activity).setMessage("确定删除吗？")
                .setNegativeButton("返回", record("negative"))
                .setPositiveButton("删除", record("positive"))
                .create().show();
        assertTrue(builder.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Positive runs its listener and closes the dialog.
        dialog.findViewById(R.id.my_dialog_positive).performClick();
        assertFalse(builder.isShowing());
        builder.dismiss();

        builder.show();
        // After the second show, the latest dialog is looked up again before negative is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_negative).performClick();
        assertFalse(builder.isShowing());
        assertEquals(List.of("positive", "negative"), clicks);
    }

    @Test
    public void onlyTheButtonsSetAreShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The unset negative button is GONE, and clicking positive with a null listener still
        // closes the dialog.
        new MyDialog.Builder(activity).setMessage("提示").setPositiveButton("知道了", null).create().show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.my_dialog_negative).getVisibility());
        dialog.findViewById(R.id.my_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
    }
}
