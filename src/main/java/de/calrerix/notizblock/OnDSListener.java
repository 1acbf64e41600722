package de.calrerix.notizblock;

import java.util.List;

/**
 * <h1>Droid Speech Listener</h1>
 * Interface to be implemented in class where the {@link DroidSpeech}
 * is initialized to extract the relevant
 * speech parameters.
 */

public interface OnDSListener {

    /**
     * This method is called when the speech detection is finished, with the final result.
     */
    void onDroidSpeechFinalResult(String finalSpeechResult);

    /**
     * This method is called when error in speech detection occurs.
     *
     * @param errorMsg String containing the cause of error.
     */
    void onDroidSpeechError(String errorMsg);

    /**
     * This method is to be triggered when the speech detection is closed by user.
     */
    void onDroidSpeechClosedByUser();

    /**
     * This method is triggered when there is change in Root Mean Square (RMS) value.
     * This method can be used for UI improvements, like voice level visualisation.
     *
     * @param rmsdB actual rmsdB values.
     */
    void onDroidSpeechRmsChanged(float rmsdB);

    /**
     * This method is triggered when there is "live" result generated.
     */

    void onDroidSpeechLiveResult(String liveSpeechResult);

    /**
     * This method is triggered with the default and all supported speech languages of the device.
     *
     * @param defaultLanguage      user's device current default speech language.
     * @param supportedSpeechLanguages list of all supported speech languages from user's device.
     */
    void onDroidSpeechSupportedLanguages(String defaultLanguage, List<String> supportedSpeechLanguages);
}
