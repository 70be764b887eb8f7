// Small working replacement for xUtils' HttpRequest: only its HttpMethod enum is used (stubs/).
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * xUtils also lists PUT, DELETE, HEAD and others.
         */
        GET, POST
    }
}
