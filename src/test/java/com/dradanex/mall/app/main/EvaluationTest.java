/*
 * Tests the rating dialog that the home screen offers for the last finished home delivery. The
 * before-step marks one server order as finished, so for a signed-in user MainActivity asks
 * order/GetLastDeliveryHomeOrder and shows a CustomDialog; openHome waits for that dialog. Tests
 * rate with both bars and a comment, then check the server's valuation and the lottery Intent.
 * Others cancel against a valuation set on the server after the dialog opened, or leave the home
 * screen before the answer arrives. Server request counts show what was or was not asked.
 */
package com.dradanex.mall.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradanex.mall.lib.utils.response.ApiParams;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rating of the last home delivery: the home page of a signed-in user offers it (CustomDialog)
 * for the newest finished delivery order not yet rated or closed.
 */
public class EvaluationTest extends MainPartTest {
    /**
     * The server's live order row; changes made to it are seen by the server's next answer.
     */
    private JsonObject order;

    @Before
    public void deliverAnOrder() {
        order = server.find("orders", "serial_number", "SN17640000012");
        // A finished status makes the order a candidate for rating.
        order.addProperty("status_class", "finish");
    }

    private Dialog openHome() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Other dialogs may show first, so it waits until the newest dialog is a CustomDialog that
        // is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void signedOutNothingIsAsked() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the home layout request gives the app time to ask for the order, if it were
        // going to.
        waitFor(() -> requests("/app/layout/getIndex") == 1);
        assertEquals(0, requests("/app/order/GetLastDeliveryHomeOrder"));
    }

    @Test
    public void ratingNeedsAStarEachThenShowsTheDrawsEarnedAndOpensTheLottery() {
        signIn();
        Dialog dialog = openHome();
        // Committing with no stars set shows a different dialog and sends nothing to the server.
        dialog.findViewById(R.id.commit_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
        assertEquals(0, requests("/app/order/addDeliveryValuation"));

        ((RatingBar) dialog.findViewById(R.id.time_ratingbar)).setRating(4);
        ((RatingBar) dialog.findViewById(R.id.service_attitude_ratingbar)).setRating(5);
        ((EditText) dialog.findViewById(R.id.attitude_evalaute)).setText("很准时");
        // With both ratings set the commit is sent, and the answer switches the dialog to its
        // success view and hides the rating part.
        dialog.findViewById(R.id.commit_btn).performClick();
        TextView draws = (TextView) dialog.findViewById(R.id.dialog_last_time_tv);
        waitFor(() -> draws.getText().length() > 0);
        // The draw count comes from the answer, here one draw left.
        assertEquals("您还有1次抽奖机会", draws.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.evaluate_ll).getVisibility());
        JsonObject valuation = order.getAsJsonObject("valuation");
        assertEquals("rated", valuation.get("state").getAsString());
        assertEquals(4, valuation.get("delivery_speed_score").getAsInt());
        assertEquals("很准时", valuation.get("comment").getAsString());

        dialog.findViewById(R.id.commit_success_btn).performClick();
        // The success button opens a screen with the lottery URL and the title, and closes the
        // dialog.
        Intent lottery = nextStarted();
        assertEquals(ApiParams.choujiang, lottery.getStringExtra("url"));
        assertEquals("摇一摇", lottery.getStringExtra("title"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aHomeLeftBeforeTheAnswerAsksNothing() {
        signIn();
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        // The answer is held on the latch until the home screen is destroyed, so it arrives after
        // the screen is gone.
        server.route("/app/order/GetLastDeliveryHomeOrder", request -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return "SN17640000012";
        });
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause().stop().destroy();
        left.countDown();
        waitFor(() -> requests("/app/order/GetLastDeliveryHomeOrder") == 1);
        // The request was made once. Pumping another 500 ms lets a late answer be handled, and
        // that answer must not show the dialog.
        pumpFor(500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
    }

    @Test
    public void closingIsAskedOfTheServerAndARefusalIsShown() {
        signIn();
        Dialog dialog = openHome();
        // A valuation set on the server after the dialog opened makes the close refused with the
        // server's already-rated message, and the dialog stays.
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("state", "rated");
        order.add("valuation", elsewhere);
        dialog.findViewById(R.id.cancel_dialog_evaluate).performClick();
        waitFor(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        // With the valuation removed, closing succeeds and the server records the order as closed.
        order.remove("valuation");
        dialog.findViewById(R.id.cancel_dialog_evaluate).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("closed", order.getAsJsonObject("valuation").get("state").getAsString());
    }
}
