package callback;

import app.account.AccountInfo;

/**
 * The outcome of an account refresh: the refreshed account, a failure, or a 401 reply.
 */
public interface AccountCallback {

    void onSuccess(AccountInfo info);

    void onFailure();

    void onUnauthorized();
}
