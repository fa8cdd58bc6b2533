/*
 * Supplies reusable RawClickableInfo objects through the Pool base class, which builds them with
 * getNewInstance and clears them with reset.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.pips;

import com.welvanex.kmsdkcorekit.sdkinternal.util.Pool;

public class RawClickableInfoPool extends Pool<RawClickableInfo> {

    public RawClickableInfoPool() {
        super();
    }

    public RawClickableInfoPool(int max) {
        super(max);
    }

    @Override
    protected RawClickableInfo getNewInstance() {
        return new RawClickableInfo();
    }

    /**
     * Zeroes every field, so a reused record carries no values over from its previous use.
     */
    @Override
    protected RawClickableInfo reset(RawClickableInfo obj) {
        obj.version = 0;
        obj.id = 0;
        obj.x = 0;
        obj.y = 0;
        obj.width = 0;
        obj.height = 0;
        obj.frameOffset = 0;
        return obj;
    }
}
