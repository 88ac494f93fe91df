// Stand-in for the RangeSeekBar library (com.jaygoo.widget), which is not served.
package com.jaygoo.widget;

/**
 * Stand-in for the RangeSeekBar library's listener (com.jaygoo.widget, not served): told when a
 * RangeSeekBar's range changes and when a drag of one of its thumbs starts and stops.
 */
public interface OnRangeChangedListener {
    /** Called on every change, from a drag or from setProgress/setRange. */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue);

    void onStartTrackingTouch(RangeSeekBar view);

    void onStopTrackingTouch(RangeSeekBar view);
}
