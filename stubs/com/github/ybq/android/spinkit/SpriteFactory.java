// Stand-in for SpinKit's sprite factory (com.github.ybq.android.spinkit).
package com.github.ybq.android.spinkit;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpriteFactory {
    /**
     * Ignores the style and always returns the same sprite, unlike SpinKit, which returns a
     * matching sprite.
     */
    public static Sprite create(Style style) {
        return new Sprite();
    }
}
