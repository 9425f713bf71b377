package callback;

/**
 * The answer of an account check: onResult with the server's yes or no, onFailure when there is
 * none.
 */
public interface BooleanCallback {

    void onResult(boolean result);

    void onFailure();
}
