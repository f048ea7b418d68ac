// Stand-in for xUtils 2 (not served by any registry): parameters sent in the query string.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
    private final StringBuilder query = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        query.append(query.length() == 0 ? "" : "&")
                .append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    /** The URL-encoded query string, "" when there are no parameters. */
    public String getQueryString() {
        return query.toString();
    }
}
