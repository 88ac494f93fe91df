package callback;

import java.io.Serializable;

/**
 * Listener for a picker or dialog that hands back a result: onResult gets a request code and the
 * chosen value, onDismiss is called when it closes without one.
 */
public interface ResultListener {
    void onResult(int i, Serializable serializable);

    void onDismiss();
}
