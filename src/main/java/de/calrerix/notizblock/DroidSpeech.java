/*
 * Wraps one SpeechRecognizer and turns its callbacks into OnDSListener calls. The recognizer is
 * created lazily on the first start and reused until destroy. Each start builds a fresh free-form
 * recognition intent from the current settings, so a setter takes effect on the next start. The
 * first start also asks, once, for the device's speech languages through an ordered broadcast. A
 * final result goes straight to the listener or, with one-step verify, waits in a confirm/retry
 * dialog; in continuous mode a delivered result, a no-match or a speech timeout starts listening
 * again. At most one dialog is open at a time, held in the dialog field and replaced by
 * showDialog.
 */
package de.calrerix.notizblock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import java.util.ArrayList;
import java.util.List;

/**
 * Speech input through android.speech.SpeechRecognizer, reporting to an OnDSListener: live and
 * final results, errors, the loudness, the device's speech languages, and closing by the user.
 * It can listen continuously (restarting after each result), prefer offline recognition, let the
 * user confirm or retry each result in one step, and show a progress dialog while it listens.
 */
public class DroidSpeech {

    /**
     * Used for the recognizer, the dialogs and the language broadcast; when it is an Activity, its
     * finishing state stops new dialogs from being shown.
     */
    private final Context context;
    private OnDSListener listener;
    /**
     * Null until the first start and again after destroy, so a start that follows destroy creates
     * a new recognizer.
     */
    private SpeechRecognizer recognizer;
    /**
     * The progress or verify dialog that is open, if any; it is cleared when dismissed so later
     * closing calls do not dismiss it a second time.
     */
    private AlertDialog dialog;
    private String listeningMsg;
    private String confirmText;
    private String retryText;
    private String preferredLanguage;
    private boolean offline;
    private boolean showProgressView;
    private boolean continuous;
    private boolean oneStepVerify;
    /**
     * Set before the query is sent, so the languages are asked for at most once per instance, even
     * when no answer ever comes.
     */
    private boolean languagesAsked;

    public DroidSpeech(Context context, FragmentManager fragmentManager) {
        this.context = context;
    }

    public void setOnDroidSpeechListener(OnDSListener listener) {
        this.listener = listener;
    }

    public void setListeningMsg(String listeningMsg) {
        this.listeningMsg = listeningMsg;
    }

    public void setOfflineSpeechRecognition(boolean offline) {
        this.offline = offline;
    }

    public void setShowRecognitionProgressView(boolean show) {
        this.showProgressView = show;
    }

    public void setContinuousSpeechRecognition(boolean continuous) {
        this.continuous = continuous;
    }

    public void setOneStepResultVerify(boolean verify) {
        this.oneStepVerify = verify;
    }

    public void setOneStepVerifyConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setOneStepVerifyRetryText(String retryText) {
        this.retryText = retryText;
    }

    public void setPreferredLanguage(String language) {
        this.preferredLanguage = language;
    }

    public void startDroidSpeechRecognition() {
        if (!languagesAsked) {
            languagesAsked = true;
            askSupportedLanguages();
        }
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(new Listener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Partial results arrive in onPartialResults and reach the listener as live results while
        // the user is still speaking.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, offline);
        // Without a preferred language the extra is left out, and the recognizer uses its own
        // default.
        if (preferredLanguage != null) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, preferredLanguage);
        }
        // Listening starts before the dialog appears; the dialog only shows progress, and
        // cancelling it (for example with the back key) cancels recognition and reports closing by
        // the user.
        recognizer.startListening(intent);
        if (showProgressView) {
            // showDialog dismisses any earlier dialog first, so each continuous restart replaces
            // the last progress dialog instead of stacking another on top.
            showDialog(new AlertDialog.Builder(context).setMessage(listeningMsg)
                    .setOnCancelListener(d -> {
                        closeDroidSpeechOperations();
                        if (listener != null) {
                            listener.onDroidSpeechClosedByUser();
                        }
                    }));
        }
    }

    /** Stops listening and closes the dialogs. */
    public void closeDroidSpeechOperations() {
        if (recognizer != null) {
            // cancel only stops the current session; the recognizer stays for reuse until destroy
            // releases it.
            recognizer.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void destroy() {
        // Settings and listener are kept, so a later start works again with a new recognizer.
        closeDroidSpeechOperations();
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    private void showDialog(AlertDialog.Builder builder) {
        // The old dialog is dismissed even when the new one is then skipped.
        if (dialog != null) {
            dialog.dismiss();
        }
        // No new dialog is shown for an Activity that is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = builder.create();
        dialog.show();
    }

    private void askSupportedLanguages() {
        Intent details = RecognizerIntent.getVoiceDetailsIntent(context);
        // Null when no recognizer offers language details; then the languages callback never
        // fires.
        if (details == null) {
            return;
        }
        // This receiver runs last in the ordered broadcast, after the recognizer's receiver has
        // filled in the result extras; it starts with RESULT_OK and no data or extras.
        context.sendOrderedBroadcast(details, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // With true, an empty bundle replaces a missing one, so a missing language
                // preference becomes "" and a missing list becomes an empty list.
                Bundle extras = getResultExtras(true);
                List<String> languages = extras.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
                if (listener != null) {
                    listener.onDroidSpeechSupportedLanguages(extras.getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, ""),
                            languages != null ? languages : new ArrayList<>());
                }
            }
        }, null, Activity.RESULT_OK, null, null);
    }

    private void finalResult(String result) {
        if (listener != null) {
            listener.onDroidSpeechFinalResult(result);
        }
        // The listener gets the text before the next session starts; with a progress view set,
        // that restart also opens a new progress dialog.
        if (continuous) {
            startDroidSpeechRecognition();
        }
    }

    /**
     * Inner class, so the callbacks read the outer instance's current settings, dialog and
     * listener.
     */
    private class Listener implements RecognitionListener {

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Only the top candidate is used; when there are no candidates the empty string is
            // still delivered as a final result.
            String text = texts == null || texts.isEmpty() ? "" : texts.get(0);
            if (oneStepVerify) {
                // Not cancelable, so the user must pick confirm or retry; showDialog closes the
                // progress dialog before this one opens.
                showDialog(new AlertDialog.Builder(context).setMessage(text).setCancelable(false)
                        .setPositiveButton(confirmText, (d, w) -> {
                            // Cleared before finalResult, so a continuous restart's showDialog
                            // does not dismiss this already closing dialog again.
                            dialog = null;
                            finalResult(text);
                        })
                        .setNegativeButton(retryText, (d, w) -> {
                            dialog = null;
                            // Retry drops the text unreported and listens again.
                            startDroidSpeechRecognition();
                        }));
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                finalResult(text);
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            ArrayList<String> texts = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Partial results with no text are dropped without a callback.
            if (listener != null && texts != null && !texts.isEmpty()) {
                listener.onDroidSpeechLiveResult(texts.get(0));
            }
        }

        @Override
        public void onError(int error) {
            // Silence in continuous mode gives ERROR_SPEECH_TIMEOUT, and listening just begins
            // again with nothing reported; every other error, and every error when not continuous,
            // stops everything and is reported.
            if (continuous && (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT)) {
                startDroidSpeechRecognition();
                return;
            }
            closeDroidSpeechOperations();
            if (listener != null) {
                // The message carries only the numeric code of the SpeechRecognizer ERROR_
                // constant.
                listener.onDroidSpeechError("Speech recognition error " + error);
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            if (listener != null) {
                // The loudness in dB is forwarded unchanged on each callback, for example to drive
                // a level meter.
                listener.onDroidSpeechRmsChanged(rmsdB);
            }
        }

        /**
         * The remaining callbacks have no effect.
         */
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
