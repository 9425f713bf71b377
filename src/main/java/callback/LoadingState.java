package callback;

import app.account.AccountInfo;

/**
 * Told when an account has been loaded.
 */
public interface LoadingState {

    void onAccountLoaded(AccountInfo info);
}
