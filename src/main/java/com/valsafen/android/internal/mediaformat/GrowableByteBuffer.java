package com.valsafen.android.internal.mediaformat;

import java.nio.ByteBuffer;

/**
 * ByteBuffer that will grow as more data is appended to it.
 */
public class GrowableByteBuffer {
    /**
     * Bytes 0 to size-1 of data are valid. After construction and after every growth, capacity
     * equals data.length.
     */
    public byte[] data;
    public int capacity;
    public int size;

    public static final int GROWTH_FACTOR = 2;

    public GrowableByteBuffer(int capacity) {
        this.capacity = capacity;
        data = new byte[capacity];
        size = 0;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Wraps the backing array without copying. After a growth swaps in a new array, the returned
     * buffer no longer follows this object.
     */
    public ByteBuffer toByteBuffer() {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.limit(size);
        return buffer;
    }

    public int getSize() {
        return size;
    }

    public void clear() {
        size = 0;
    }

    /**
     * Append the data from the ByteBuffer to this buffer.
     * Will grow the internal buffer if necessary.
     * @param buffer The buffer to append.
     * @return 0
     */
    public int append(ByteBuffer buffer) {
        return appendShifted(buffer, 0);
    }

    /**
     * Appends the remaining bytes of an array-backed buffer without advancing its position. Bytes
     * before offset count as processed and are dropped only when space runs out. The method
     * returns the offset of the unprocessed data, which is 0 after compaction. Example: with size
     * 10, offset 4, 8 bytes remaining and capacity 16, residual is 6 and 14 bytes fit, so the data
     * is compacted into a fresh 16-byte array. If 20 bytes were needed instead, capacity would
     * become 40.
     */
    public int appendShifted(ByteBuffer buffer, int offset) {
        int remaining = buffer.remaining();
        if (size + remaining > capacity) {
            // first rotate buffer to remove already processed data
            int residualSize = size - offset;
            int desiredCapacity = residualSize + remaining;

            if (desiredCapacity > capacity) {
                // increase the capacity
                capacity = desiredCapacity * GROWTH_FACTOR;
            }
            byte[] newData = new byte[capacity];
            System.arraycopy(data, offset, newData, 0, residualSize);
            size = residualSize;
            data = newData;
            offset = 0;
        }
        byte[] bufArray = buffer.array();
        int offsetBytes = buffer.arrayOffset();
        System.arraycopy(bufArray, offsetBytes + buffer.position(), data, size, buffer.remaining());
        size += buffer.remaining();
        return offset;
    }
}
