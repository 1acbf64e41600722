package de.calrerix.notizblock;

/**
 * This Interface is implemented for listening to a status which defines whether to call an update method
 * for visualizer.
 */
interface OnBarParamsAnimListener {
    /**
     * Begins the visualizer update cycle.
     */
    void start();
    void stop();
    void animate();
}
