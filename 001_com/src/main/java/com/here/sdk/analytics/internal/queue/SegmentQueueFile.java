package com.here.sdk.analytics.internal.queue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The queue file of the previous analytics client. It starts with a 16-byte header of big-endian
 * ints: the file length, the element count, and the positions of the first and last elements.
 * Each element is a 4-byte length followed by its bytes. The elements form a ring buffer: what
 * runs past the end of the file goes on right after the header.
 */
public class SegmentQueueFile extends RecordQueue {
    private static final int HEADER_LENGTH = 16;
    /** The length of an emptied file. */
    private static final int INITIAL_LENGTH = 4096;

    private final RandomAccessFile file;
    private int fileLength;
    private int elementCount;
    private int firstPosition;
    private int lastPosition;

    public SegmentQueueFile(File queueFile) throws IOException {
        file = new RandomAccessFile(queueFile, "rwd");
        byte[] header = new byte[HEADER_LENGTH];
        file.seek(0);
        file.readFully(header);
        fileLength = readInt(header, 0);
        if (fileLength > file.length()) {
            file.close();
            throw new IOException("Queue file is truncated: header says " + fileLength + " bytes, file has "
                    + file.length());
        }
        elementCount = readInt(header, 4);
        firstPosition = readInt(header, 8);
        lastPosition = readInt(header, 12);
    }

    @Override
    public synchronized void readRecords(RecordCallback callback) throws IOException {
        int position = firstPosition;
        for (int i = 0; i < elementCount; i++) {
            int dataPosition = wrap(position + 4);
            byte[] data = new byte[elementLength(position)];
            ringRead(dataPosition, data);
            if (!callback.onRecord(new ByteArrayInputStream(data), data.length)) {
                return;
            }
            position = wrap(dataPosition + data.length);
        }
    }

    @Override
    public synchronized int recordCount() {
        return elementCount;
    }

    @Override
    public synchronized void removeOldest(int count) throws IOException {
        if (count <= 0) {
            return;
        }
        if (count >= elementCount) {
            clear();
            return;
        }
        int position = firstPosition;
        for (int i = 0; i < count; i++) {
            position = wrap(position + 4 + elementLength(position));
        }
        writeHeader(fileLength, elementCount - count, position, lastPosition);
    }

    @Override
    public synchronized void clear() throws IOException {
        writeHeader(INITIAL_LENGTH, 0, 0, 0);
        file.setLength(INITIAL_LENGTH);
    }

    @Override
    public synchronized void close() throws IOException {
        file.close();
    }

    private int elementLength(int position) throws IOException {
        byte[] length = new byte[4];
        ringRead(position, length);
        return readInt(length, 0);
    }

    /** Where a position past the end of the file lies in the ring. */
    private int wrap(int position) {
        return position < fileLength ? position : HEADER_LENGTH + position - fileLength;
    }

    /** Reads buffer.length bytes from the ring, going on after the header at the end of the file. */
    private void ringRead(int position, byte[] buffer) throws IOException {
        position = wrap(position);
        int beforeEnd = Math.min(buffer.length, fileLength - position);
        file.seek(position);
        file.readFully(buffer, 0, beforeEnd);
        if (beforeEnd < buffer.length) {
            file.seek(HEADER_LENGTH);
            file.readFully(buffer, beforeEnd, buffer.length - beforeEnd);
        }
    }

    private void writeHeader(int length, int count, int first, int last) throws IOException {
        byte[] header = new byte[HEADER_LENGTH];
        int[] values = {length, count, first, last};
        for (int i = 0; i < values.length; i++) {
            for (int b = 0; b < 4; b++) {
                header[i * 4 + b] = (byte) (values[i] >> (24 - 8 * b));
            }
        }
        file.seek(0);
        file.write(header);
        fileLength = length;
        elementCount = count;
        firstPosition = first;
        lastPosition = last;
    }

    private static int readInt(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16)
                | ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
    }
}
