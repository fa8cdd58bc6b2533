/*
 * Pool of ClickableInfo objects. getNewInstance builds fresh ones, and reset returns a recycled
 * one to id 0, frame offset 0, origin 0,0 and a 1x1 size.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.pips;

import com.welvanex.kmsdkcorekit.sdkinternal.util.Pool;

public class ClickableInfoPool extends Pool<ClickableInfo> {
    public ClickableInfoPool() {
    }

    public ClickableInfoPool(int capacity) {
        super(capacity);
    }

    @Override
    protected ClickableInfo getNewInstance() {
        return new ClickableInfo();
    }

    @Override
    protected ClickableInfo reset(ClickableInfo info) {
        info.id = 0;
        info.frameOffset = 0;
        info.x = 0;
        info.y = 0;
        info.width = 1;
        info.height = 1;
        return info;
    }
}
