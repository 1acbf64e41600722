package de.calrerix.notizblock;

/**
 * <h1>Droid Speech RECORD_AUDIO Permissions Listener</h1>
 * Interface to be implemented in class where <b>DroidSpeech</b> is initialized to receive
 * whether the <b>RECORD_AUDIO</b> permission has been granted.
 * <p>
 * For more information about android <b>RECORD_AUDIO</b> permission visit Android Developer page
 * "<a href="https://developer.android.com/reference/android/Manifest.permission.html#RECORD_AUDIO">
 * here</a>".
 * </p>
 */

public interface OnDSPermissionsListener {

    /**
     * The method to be triggered with the status of the <b>RECORD_AUDIO</b> permission.
     *
     * @param blnRecordPermissionGranted boolean variable indicating
     *                                   user's response to the request to grant <b>RECORD_AUDIO</b>
     *                                   permission in runtime.
     * @param permissionReason           String message used to explain the reason for
     *                                   retrieving <b>RECORD_AUDIO</b> permission from users.
     */
    void onDroidSpeechAudioPermissionStatus(boolean blnRecordPermissionGranted, String permissionReason);
}
