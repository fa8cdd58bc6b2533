/*
 * Contract for objects that draw themselves onto a given Canvas.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.pips;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

public interface Renderable {

    void draw(@NonNull Canvas canvas);

}
