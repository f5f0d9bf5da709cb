// Small replacement for a vendored wheel picker (outside code, not served): told when a wheel starts
// and stops scrolling.
package thirdParty.WheelView;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
