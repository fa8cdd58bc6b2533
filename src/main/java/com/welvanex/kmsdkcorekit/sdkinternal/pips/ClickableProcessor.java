package com.welvanex.kmsdkcorekit.sdkinternal.pips;

import androidx.annotation.Nullable;

import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the packet and creates the prelim details for the clickables.
 */
public class ClickableProcessor {

    private static final String TAG = "ClickableProcessor";

    private static final int VERSION_3 = 3;
    private static final int VERSION_4 = 4;

    //packet specific indexes
    private static final int GAME_CLOCK_FLAG_INDEX = 18;
    private static final int DEF_DATA_INDEX = 19;

    //V3 Original Sizes
    private static final int CLICKABLE_V3_SIZE = 100;
    private static final int CLICKABLE_V3_ADJUST_HEIGHT = 18;
    private static final int CLICKABLE_V3_ADJUST_WIDTH = 40;

    //V3 Original Offsets
    private static final int CLICKABLE_V3_ADJUST_X = -13;
    private static final int CLICKABLE_V3_ADJUST_Y = 38;

    private final RawClickableInfoPool mPool;

    /**
     * Count from the previous packet. It lets one empty list through when clickables disappear, so
     * they can be cleared. Later empty packets return null.
     */
    private int mPrevNumSet;

    public ClickableProcessor(RawClickableInfoPool pool) {
        mPool = pool;
    }

    /**
     * Processes a clickable packet.
     *
     * @param packet the packet to process
     * @return the clickable information, null if data not set and not previously set
     */
    @Nullable
    public List<RawClickableInfo> process(byte[] packet) {

        ByteBuffer byteBuffer = ByteBuffer.wrap(packet);

        // The count is read as a signed byte. Values from 0x80 up come out negative, and the loop
        // below reads nothing.
        int numberSet = prepareBuffer(byteBuffer, packet);

        //return null as there are no clickables now and there were none in the prior packet
        if (numberSet == 0 && mPrevNumSet == 0) {
            return null;
        }

        // Saved before parsing, so a packet that announces items but is cut short still counts as
        // having clickables.
        mPrevNumSet = numberSet;

        // An empty packet can reach this line if the prior packet had items. It gets version 0,
        // and the loop reads nothing.
        int version = packet.length > 0 ? packet[0] : 0;
        int itemSize = getItemSize(version);

        List<RawClickableInfo> infos = new ArrayList<>();

        //the max number set is given by the packet, however the packet might be cut short,
        //so stop once the buffer has no room left for another clickable.
        for (int i = 0; i < numberSet && byteBuffer.remaining() >= itemSize; i++) {
            RawClickableInfo info = processItem(byteBuffer, version);
            infos.add(info);
        }
        return infos;
    }

    /**
     * Bytes per item: id, x and y at 2 bytes each. V3 adds a 2-byte frame offset, and V4 adds
     * 2-byte width and height.
     */
    private static int getItemSize(int version) {
        switch (version) {
            case VERSION_3:
                return 8;
            case VERSION_4:
                return 10;
            default:
                return 6;
        }
    }

    private RawClickableInfo processItem(ByteBuffer byteBuffer, int version) {

        // A pooled instance, but every field is assigned below, so nothing carries over from an
        // earlier use.
        RawClickableInfo clickableInfo = mPool.get();

        // Version is taken from the first byte of the packet:
        clickableInfo.version = version;

        int unsigned;

        // Clickable ID - read as two unsigned bytes, combine into single int:
        unsigned = (byteBuffer.get() & 0xFF) << 8;
        clickableInfo.id = (unsigned | (byteBuffer.get() & 0xFF));

        // Clickable X - read as two unsigned bytes, combine into single int:
        unsigned = (byteBuffer.get() & 0xFF) << 8;
        clickableInfo.x = (unsigned | (byteBuffer.get() & 0xFF));

        // Clickable Y - read as two unsigned bytes, combine into single int:
        unsigned = (byteBuffer.get() & 0xFF) << 8;
        clickableInfo.y = (unsigned | (byteBuffer.get() & 0xFF));


        switch (version) {
            case VERSION_3:
                clickableInfo.frameOffset = ((byteBuffer.get() & 0xFF) << 8) |
                    (byteBuffer.get() & 0xFF);
                // V3 items carry no size, so they get a fixed 100 by 100 box.
                clickableInfo.width = CLICKABLE_V3_SIZE;
                clickableInfo.height = CLICKABLE_V3_SIZE;

                break;
            case VERSION_4:
                clickableInfo.frameOffset = 0;

                clickableInfo.width = ((byteBuffer.get() & 0xFF) << 8) |
                    (byteBuffer.get() & 0xFF);

                clickableInfo.height = ((byteBuffer.get() & 0xFF) << 8) |
                    (byteBuffer.get() & 0xFF);
                break;
            default:
                WelvanexLog.e(TAG, "(processItem) Unexpected version!");
                clickableInfo.frameOffset = 0;
                clickableInfo.width = 0;
                clickableInfo.height = 0;
                break;
        }

        return clickableInfo;
    }


    /**
     * Sets the offset so it's at the clickables and sets the number of clickables packet count.
     * The clickables packet might not exist, but 0 is still returned.
     *
     * @param byteBuffer byteBuffer to mutate
     * @param packet     the packet to parse
     * @return the number of clickables
     */
    private int prepareBuffer(ByteBuffer byteBuffer, byte[] packet) {
        //The byte at GAME_CLOCK_FLAG_INDEX is either the number of clickables, or 0xFF when a
        //DEF block follows. In that case the DEF length is read at DEF_DATA_INDEX and the number
        //of clickables sits right after the DEF.

        int index;
        int numberSet;

        if (packet.length <= GAME_CLOCK_FLAG_INDEX) {
            return 0;
        }

        if (packet[GAME_CLOCK_FLAG_INDEX] == (byte) 0xFF) {
            //clickable DEF exists, shift past it
            if (packet.length <= DEF_DATA_INDEX) {
                return 0;
            }
            // Example: a DEF length of 4 means DEF bytes 20 to 23, the count at 24, and items from
            // 25. The length is read as an unsigned byte, and an index past the packet returns 0.
            int intsMediaDiffs = packet[DEF_DATA_INDEX] & 0xFF;
            index = GAME_CLOCK_FLAG_INDEX + intsMediaDiffs + 2;
            if (index < 0 || index >= packet.length) {
                return 0;
            }
            numberSet = packet[index];

            //account for byte information
            index++;
        }
        else {
            //no DEF, the flag byte holds the number of clickables
            numberSet = packet[GAME_CLOCK_FLAG_INDEX];
            // Without a DEF, items start right after the count byte.
            index = DEF_DATA_INDEX;
        }

        ((Buffer) byteBuffer).position(index);

        return numberSet;
    }
}
