package callback;

/**
 * The outcome of an account request that returns no data: login, register, binding, SMS codes,
 * field changes.
 */
public interface LoginCallback {

    void onSuccess();

    void onFailure();
}
