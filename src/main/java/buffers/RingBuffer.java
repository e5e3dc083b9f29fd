package buffers;

/**
 * Fixed ring of items shared by a writer thread and a reader, both locking on the ring itself.
 * writeIndex is the slot of the newest item and readIndex the slot of the oldest unread one; a
 * reader takes the slot at readIndex, clears it and moves on unless it has caught up with
 * writeIndex. When the ring is full the newest item replaces the oldest.
 */
public final class RingBuffer {
    public Class<?> itemType = Object.class;
    public Object[] items;
    public int readIndex;
    public int writeIndex;

    public RingBuffer(int capacity) {
        this.items = new Object[capacity];
    }

    public synchronized void put(Object item) {
        if (items[writeIndex] != null) {
            writeIndex = (writeIndex + 1) % items.length;
            // The slot about to be overwritten is the oldest unread one: reading resumes after it.
            if (writeIndex == readIndex && items[readIndex] != null) {
                readIndex = (readIndex + 1) % items.length;
            }
        }
        items[writeIndex] = item;
    }
}
