// Stand-in for Fabric's kit start (io.fabric.sdk.android.Fabric): no crash-reporting service can be
// reached here, so starting the kits does nothing else.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    /**
     * Context and kits are ignored; Fabric itself starts each kit.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
