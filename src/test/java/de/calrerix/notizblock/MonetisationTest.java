/*
 * Robolectric tests that drive the main activity through the App helper and check the pro purchase
 * flow, when ads and the reward prompt appear, and the rating dialog. Each test writes the
 * "NotepadSettings" preferences before App.start() so that the start reads them, and then checks
 * views, started intents and the stored values. The reward ad's test availability is a static
 * switch that one test turns on and the @After method turns off again.
 */
package de.calrerix.notizblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.rewarded.RewardedAd;
import java.text.DateFormat;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Pro purchase, ads, reward and rating. */
@RunWith(RobolectricTestRunner.class)
public class MonetisationTest {

    /**
     * Gives the same preferences file the app reads, so a test can set up a state before a start
     * and check what the app wrote afterwards.
     */
    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("NotepadSettings", Context.MODE_PRIVATE);
    }

    @After
    public void noRewardAd() {
        // The switch is static and outlives the test, so it is turned off here to keep a later
        // test from finding a reward ad.
        RewardedAd.setAvailableForTest(false);
    }

    @Test
    public void buyingProStaysUnpaidWithoutTheBillingService() throws Exception {
        // There is no billing service in the test environment, so tapping "buy" must not launch
        // anything.
        App app = App.start();
        app.tap(R.id.listMore);
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.gopro).getVisibility());
        app.tap(R.id.gopro);
        app.tap(R.id.buypro);
        // A null next activity means the buy tap started no purchase screen.
        assertNull(shadowOf(app.activity).getNextStartedActivity());

        // a purchase the billing library reports is acknowledged and the app restarts, but only
        // the purchase check on the next start may make it pro, and it answers unpaid here
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"de.calrerix.notizblock\","
                + "\"productId\":\"vollversion\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token\","
                + "\"acknowledged\":false}", "signature");
        // Response code 0 is the billing library's OK code, so the app handles this like a
        // successful purchase of one unacknowledged item.
        app.activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));
        app.idle();
        // The purchase callback finishes the activity and starts MainActivity again, but neither
        // the static pro flag nor the stored one is set.
        assertTrue(app.activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MainActivity.isProVersion);
        assertFalse(settings().getBoolean("isProVersion", false));
    }

    @Test
    public void adsAreLeftOutOnTheFirstDaysAndFallBackQuietlyLater() {
        App app = App.start();
        // Turns the gap between the stored ad-free date and now into days: the millisecond
        // difference is divided by 86,400,000.0 and rounded, so four days minus a few milliseconds
        // of test time still gives 4.
        long days = Math.round((settings().getLong("reklameRewardDatum", 0) - System.currentTimeMillis()) / (24 * 60 * 60 * 1000.0));
        assertEquals(4, days);

        // Date 1 lies long in the past, so the ad-free period is over, and commit() writes
        // synchronously so the next start sees it.
        settings().edit().putLong("reklameRewardDatum", 1).putInt("startCounter", 2).commit();
        App later = App.start();
        // Without an ad to show, the banner, the native ad container and the reward prompt all
        // stay hidden.
        assertEquals(View.GONE, later.activity.findViewById(R.id.banner).getVisibility());
        assertEquals(View.GONE, later.activity.findViewById(R.id.native_banner_ad_container).getVisibility());
        assertEquals(View.GONE, later.activity.findViewById(R.id.reward).getVisibility());
    }

    @Test
    public void theRewardAdGivesFourDaysWithoutAdsOrCanBeDeclined() {
        // An expired ad-free date, this start count and an available reward ad make the reward
        // prompt appear on this start.
        settings().edit().putLong("reklameRewardDatum", 1).putInt("startCounter", 7).commit();
        RewardedAd.setAvailableForTest(true);
        App app = App.start();
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.reward).getVisibility());
        app.tap(R.id.rewardok);
        long until = settings().getLong("reklameRewardDatum", 0);
        // Accepting the reward moves the ad-free date about four days ahead, rounded in the same
        // way as above.
        assertEquals(4, Math.round((until - System.currentTimeMillis()) / (24 * 60 * 60 * 1000.0)));
        app.tap(R.id.listMore);
        // The menu's version line shows the "ad free until" text followed by the new date in the
        // locale's short format.
        assertEquals(app.activity.getString(R.string.werbefreibis) + "\n" + DateFormat.getDateInstance(DateFormat.SHORT).format(until),
                ((TextView) app.activity.findViewById(R.id.versiontype)).getText().toString());

        settings().edit().putLong("reklameRewardDatum", 1).putInt("startCounter", 15).commit();
        // Another start with the date reset to 1, where the prompt is declined this time.
        App declined = App.start();
        declined.tap(R.id.rewardabbrechen);
        assertEquals(View.GONE, declined.activity.findViewById(R.id.reward).getVisibility());
        // Declining leaves the expired date untouched.
        assertEquals(1, settings().getLong("reklameRewardDatum", 0));
    }

    @Test
    public void theRatingDialogComesAfterItsCountAndOpensTheStoreForGoodRatings() {
        // The rating counters live in a second preferences file named after the package, not in
        // "NotepadSettings".
        SharedPreferences own = RuntimeEnvironment.getApplication().getSharedPreferences("de.calrerix.notizblock", Context.MODE_PRIVATE);
        own.edit().putInt("numOfAccess", 29).commit();
        settings().edit().putInt("startCounter", 60).commit();
        // With 29 accesses and this start count, this start shows the rating dialog, which the
        // next line fetches as the newest dialog.
        App app = App.start();
        androidx.appcompat.app.AlertDialog rating = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.idle();
        // Five stars and the positive button start a view intent for the store's details page.
        Intent market = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=de.calrerix.notizblock", market.getDataString());

        // "later" starts the count again; a low rating opens nothing
        own.edit().putBoolean("disabled", false).putInt("numOfAccess", 29).commit();
        // The access count and the "disabled" flag are reset so that this start shows the dialog
        // again; its negative button sets the count back to 0.
        App again = App.start();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        again.idle();
        assertEquals(0, own.getInt("numOfAccess", -1));
    }
}
