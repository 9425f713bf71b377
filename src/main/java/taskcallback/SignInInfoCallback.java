package taskcallback;

import taskdata.SignInInfo;

public interface SignInInfoCallback {
    void onSuccess(SignInInfo info);

    void onFailure();
}
