/*
 * Passes each JSONObject given to a straight on to the wrapped delegate's a, unchanged.
 */
package com.meiqia.core.utils;

import org.json.JSONObject;

class JsonCallbackDelegate extends ae {
    final g owner;
    final ae delegate;

    JsonCallbackDelegate(g owner, ae delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void a(JSONObject data) {
        this.delegate.a(data);
    }

}
