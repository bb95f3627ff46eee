package tw.com.quarotor.notifyapp.myview.joystick;

/**
 * Receives the moves of a {@link JoystickView}. Pan grows to the right and tilt grows downwards,
 * so pushing the handle up gives a negative tilt.
 */
public interface JoystickMovedListener {
    void OnMoved(int pan, int tilt);

    void OnReleased();

    void OnReturnedToCenter();
}
