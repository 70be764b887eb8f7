// Small working replacement for xUtils' BitmapLoadFrom: where a loaded bitmap came from (stubs/).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, URI
}
