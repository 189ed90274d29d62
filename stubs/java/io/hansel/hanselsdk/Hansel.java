// Stand-in for the Hansel SDK (hansel-android-sdk, not served): test-device pairing and view indexing are no-ops.
package io.hansel.hanselsdk;

import android.view.View;

public class Hansel {

    public static void pairTestDevice(String deepLink) {
    }

    public static void setCustomHanselIndex(View view, String index) {
    }
}
