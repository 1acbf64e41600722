package de.calrerix.notizblock;

/**
 * Hears the number of stars the user gave in FiveStarsDialog.
 */
public interface ReviewListener {
    /**
     * Receives the star count as FiveStarsDialog reports it.
     */
    void onReview(int stars);
}
