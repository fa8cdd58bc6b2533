/*
 * A plain mutable record of one parsed clickable, filled field by field and recycled through a
 * pool.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.pips;

public class RawClickableInfo {

    public int version;
    public int id;
    public int x;
    public int y;
    public int width;
    public int height;
    public int frameOffset;

    /**
     * Hashes on id alone, which agrees with equals, since records equal in every field share an
     * id.
     */
    @Override
    public int hashCode() {
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof RawClickableInfo)) {
            return false;
        }

        RawClickableInfo that = (RawClickableInfo) obj;
        return (this.version == that.version)
            && (this.id == that.id)
            && (this.x == that.x)
            && (this.y == that.y)
            && (this.width == that.width)
            && (this.height == that.height)
            && (this.frameOffset == that.frameOffset);
    }
}
