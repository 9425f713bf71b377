package callback;

import app.account.AccountInfo;

/**
 * Told when an account is to be synced with the server.
 */
public interface ViewController {

    void onAccountSynced(AccountInfo account);
}
