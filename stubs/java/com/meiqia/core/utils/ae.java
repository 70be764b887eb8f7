// Stand-in for the Meiqia chat SDK's internal JSON callback type "ae" (stubs/).
package com.meiqia.core.utils;

import org.json.JSONObject;

public abstract class ae {

    public abstract void a(JSONObject data);
}
