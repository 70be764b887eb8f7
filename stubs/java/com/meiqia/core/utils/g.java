// Stand-in for the Meiqia chat SDK's internal class "g"; only held as a reference (stubs/).
package com.meiqia.core.utils;

public class g {
}
