package com.gartetor.widget;

/**
 * A view that hands its touch events to a BaseTouchDetector.
 */
public interface TouchDetectorHost {
}
