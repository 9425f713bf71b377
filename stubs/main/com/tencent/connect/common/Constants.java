// Stand-in for the Tencent QQ SDK's Constants, which no registry serves: the request code QQ sign-in
// results come back under.
package com.tencent.connect.common;

public class Constants {

    public static final int REQUEST_LOGIN = 11101;

    private Constants() {
    }
}
