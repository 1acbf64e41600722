/*
 * Shows a star-rating dialog once the app has been launched a set number of times, and sends the
 * user to the store page for a high rating. showAfter counts launches in the app's private
 * SharedPreferences and then calls show, which does nothing once the "disabled" flag is set.
 * Pressing OK or Never sets that flag, and Later resets the launch counter to zero so counting
 * starts over. In force mode the store opens as soon as the picked rating reaches upperBound;
 * otherwise it opens only when OK is pressed with such a rating. The setters return this so they
 * can be chained before showAfter.
 */
package de.calrerix.notizblock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

@SuppressWarnings("FieldCanBeLocal")
public class FiveStarsDialog implements DialogInterface.OnClickListener {
    private final static String TAG = "FiveStarsDialog";
    private final static String SP_NUM_OF_ACCESS = "numOfAccess";
    private final static String SP_DISABLED = "disabled";

    private final Context context;
    private final SharedPreferences sharedPrefs;
    private ReviewListener reviewListener;
    private AlertDialog alertDialog;
    private View dialogView;
    private RatingBar ratingBar;
    private boolean isForceMode = false;

    /**
     * Inclusive minimum rating that counts as high: with the default 4, ratings of 4 and 5 open
     * the store.
     */
    private int upperBound = 4;
    private final String supportEmail;

    public FiveStarsDialog(Context context, String supportEmail){
        this.context = context;
        // The preferences file is named after the package, and disable opens the same file again
        // to write its flag.
        this.sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.supportEmail = supportEmail;
    }

    private void build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.stars, null);
        ratingBar = dialogView.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.d(TAG, "Rating changed : " + rating);

                if (isForceMode){
                    // This runs on every rating change because fromUser is not checked; the
                    // listener receives the rating truncated to an int.
                    if (rating>=upperBound) {
                        openMarket();
                        if (reviewListener!=null)
                            reviewListener.onReview((int) ratingBar.getRating());
                    }
                }
            }
        });

        builder.setTitle(context.getResources().getString(R.string.rate)).setView(dialogView);

        builder.setNegativeButton(context.getResources().getString(R.string.later), this);
        builder.setPositiveButton(context.getResources().getString(R.string.ok), this);
        builder.setNeutralButton(context.getResources().getString(R.string.never), this);

        alertDialog = builder.create();
    }

    private void disable() {
        SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // show checks this flag, so once it is set no dialog is built or shown again; apply writes
        // it asynchronously.
        editor.putBoolean(SP_DISABLED, true);
        editor.apply();
    }

    private void openMarket() {
        final String appPackageName = context.getPackageName();

        try {
            // The market: scheme is opened by an installed store app; if no activity handles it,
            // the web address for the same package is opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @SuppressWarnings("unused")
    private void sendEmail(){
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/email");
        i.putExtra(Intent.EXTRA_EMAIL , new String[]{supportEmail});
        i.putExtra(Intent.EXTRA_SUBJECT, "App Report" + " (" + context.getPackageName() + ")");
        i.putExtra(Intent.EXTRA_TEXT   , "");
        context.startActivity(Intent.createChooser(i, "Send mail..."));
    }

    private void show() {
        if (!sharedPrefs.getBoolean(SP_DISABLED, false)) {
            // Each call builds a fresh dialog, so the rating bar starts empty.
            build();

            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    // The buttons are resized here because getButton returns them only once the
                    // dialog has been shown.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
            });

            alertDialog.show();
        }
    }

    /**
     * For example, with launches = 3 the first two calls store 1 and 2 and show nothing, and the
     * third stores 3 and shows the dialog. The counter keeps growing after that, so every later
     * call shows it until OK or Never disables it or Later resets it.
     */
    public void showAfter(int launches) {
        build();
        SharedPreferences.Editor editor = sharedPrefs.edit();

        int n = sharedPrefs.getInt(SP_NUM_OF_ACCESS, 0);

        n++;

        editor.putInt(SP_NUM_OF_ACCESS, n);
        editor.apply();

        if (n >= launches)
            show();
    }



    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // In force mode the store was already opened when the rating was picked, so it is not
            // opened a second time here.
            if (ratingBar.getRating() >= upperBound && !isForceMode)
                openMarket();

            // OK disables the dialog whatever the rating, including zero stars.
            disable();

            // In force mode a high rating was already reported when it was picked.
            if (reviewListener!=null && !(isForceMode && ratingBar.getRating() >= upperBound))
                reviewListener.onReview((int) ratingBar.getRating());

        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            disable();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            SharedPreferences.Editor editor = sharedPrefs.edit();

            // Resetting to 0 makes showAfter wait another full launches count before showing
            // again.
            editor.putInt(SP_NUM_OF_ACCESS, 0);
            editor.apply();
        }

        alertDialog.hide();
    }

    /**
     * The flag is read on each rating change, so it takes effect for any change made after it is
     * set.
     */
    public FiveStarsDialog setForceMode(boolean forceMode) {
        isForceMode = forceMode;
        return this;
    }

    /**
     * Compared with >= against the float rating, so n = 5 makes only a full five stars count as
     * high.
     */
    public FiveStarsDialog setUpperBound(int n) {
        upperBound = n;
        return this;
    }

    // Listener for review. Will only be called if the dialog was displayed - will not be notified on "Never" or earlier dimissal
    public FiveStarsDialog setReviewListener(ReviewListener reviewListener) {
        this.reviewListener = reviewListener;
        return this;
    }
}
