/*
 * Parses one group of big-endian records from a byte array into a list of FramePart objects, using
 * the static readers for 2-byte, 4-byte, float and single-byte fields.
 */
package com.belrinix.frames;

import java.util.ArrayList;

public class FrameGroup {

    public ArrayList<FramePart> parts = new ArrayList();

    /**
     * Layout from offset: a 2-byte count, then count records of 22 bytes each. Each record holds
     * bank and frame (2 bytes each), offsetX and offsetY (4 each), flipX and flipY (1 each, true
     * only when the byte is exactly 1), a rotation float and a depth int.
     */
    public FrameGroup(byte[] bytes, int offset) {
        short count = readShort(bytes, offset);
        offset += 2;
        for (int i = 0; i < count; i++) {
            short bank = readShort(bytes, offset);
            offset += 2;
            short frame = readShort(bytes, offset);
            int offsetX = readInt(bytes, offset + 2);
            int offsetY = readInt(bytes, offset + 6);
            boolean flipX = readByte(bytes, offset + 10) == 1;
            boolean flipY = readByte(bytes, offset + 11) == 1;
            float rotation = readFloat(bytes, offset + 11 + 1);
            int depth = readInt(bytes, offset + 11 + 1 + 4);
            FramePart part = new FramePart(bank, frame, offsetX, offsetY, flipX, flipY, rotation, depth);
            parts.add(part);
            offset += (11 + 1 + 4 + 4);
        }
    }

    public static short readShort(byte[] bytes, int offset) {
        return (short) (bytes[offset] << 8 | bytes[offset + 1] & 0xFF);
    }

    public static int readInt(byte[] bytes, int offset) {
        return (bytes[offset + 0] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16 | (bytes[offset + 2] & 0xFF) << 8 | (bytes[offset + 3] & 0xFF);
    }

    public static float readFloat(byte[] bytes, int offset) {
        return Float.intBitsToFloat(readInt(bytes, offset));
    }

    public static int readByte(byte[] bytes, int offset) {
        return bytes[offset];
    }
}
