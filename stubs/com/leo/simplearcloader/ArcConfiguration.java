// Stand-in for SimpleArcLoader's ArcConfiguration: holds the spinner colour SimpleArcDialog uses.
package com.leo.simplearcloader;

import android.content.Context;

public class ArcConfiguration {

    private final int color = 0xFFFF765C;

    public ArcConfiguration(Context context) {
    }

    public int getColor() {
        return color;
    }
}
