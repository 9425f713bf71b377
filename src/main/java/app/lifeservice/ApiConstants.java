/*
 * Endpoint URLs for life services, built at class initialization by appending fixed paths to the
 * shared account base URL.
 */
package app.lifeservice;

import app.account.ApiUrls;

public class ApiConstants {

    public static final String baseUrl = ApiUrls.baseUrl;

    public static final String lifeAppEventUrl = baseUrl + "/auth/api/sendLifeAppEvent";

    public static final String explainDreamUrl = baseUrl + "/auth/api/explainDream";

    static {
        String lifeAppsUrl = baseUrl + "/auth/api/getLifeApps";
    }

}
