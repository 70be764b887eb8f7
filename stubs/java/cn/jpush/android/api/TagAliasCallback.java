// Stand-in for JPush's TagAliasCallback: told the result of setting the push alias and tags (stubs/).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** code 0 means success. */
    void gotResult(int code, String alias, Set<String> tags);
}
