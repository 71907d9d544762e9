/*
 * Keeps spare byte arrays for reuse up to a total byte budget. Each pooled array sits in two
 * lists: one in insertion order, used for eviction, and one ordered by the length comparator, used
 * to find the first array at least as large as a request. getBuffer removes a match from both
 * lists or allocates a new array. putBuffer inserts into both lists and then evicts the oldest
 * entries until the total fits, with both public methods synchronized on the pool.
 */
package buffer.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 基于LRU的byte数组缓存池
 *
 */
public final class BytePool {

    /**
     * 按byte数组长度排序的比较器.
     */
    private static Comparator<byte[]> sizeComparator = new ByteLengthComparator();

    /**
     * 用于跟踪最近缓存的byte数组
     */
    private List<byte[]> lruQueue;

    /**
     * 通过byte数组的长度进行排序的byte数组集合
     */
    private List<byte[]> sortedBuffers;

    /**
     * 当前在池中所有byte数组的所占的内存大小
     */
    private int currentSize;

    /**
     * 可缓存的byte数组所占内存最大值
     */
    private final int maxSize;

    /**
     * 创建一个新的BytePool.
     *
     * @param maxSize 可缓存的byte数组所占内存最大值
     */
    public BytePool(int maxSize) {
        lruQueue = new LinkedList<byte[]>();
        sortedBuffers = new ArrayList<byte[]>(64);
        currentSize = 0;
        this.maxSize = maxSize;
    }

    /**
     * 从byte池中获取一个byte数组来使用。
     * 如果byte数组池中没有所需大小的byte数组可以使用,则一个新的byte数组会被创建。
     *
     * @param size 需要的byte数组长度
     * @return 长度不小于size的byte数组.
     */
    public synchronized byte[] getBuffer(int size) {
        for (int i = 0; i < sortedBuffers.size(); i++) {
            byte[] buf = sortedBuffers.get(i);
            if (buf.length >= size) {
                currentSize -= buf.length;
                // Removing by index from the sorted list and by identity from the queue keeps both
                // lists holding the same arrays.
                sortedBuffers.remove(i);
                lruQueue.remove(buf);
                return buf;
            }
        }

        // A newly allocated array is not counted in currentSize until it comes back through
        // putBuffer.
        return new byte[size];
    }

    /**
     * 保存一个byte数组进池.若数组池已满,则丢掉最早的byte数组
     *
     * @param buffer 要被缓存byte数组池的byte数组
     */
    public synchronized void putBuffer(byte[] buffer) {
        // An array larger than the whole budget is dropped instead of evicting everything else.
        if (buffer == null || buffer.length > maxSize) {
            return;
        }

        lruQueue.add(buffer);
        int pos = Collections.binarySearch(sortedBuffers, buffer, sizeComparator);
        if (pos < 0) {
            // binarySearch returns minus the insertion point minus one when no equal length
            // exists, so -3 becomes index 2. On a match, the array is inserted at the found index.
            pos = -pos - 1;
        }
        sortedBuffers.add(pos, buffer);
        currentSize += buffer.length;
        trim();
    }

    /**
     * 当byte数组池缓存超过最大值时就丢掉一些被缓存的byte数组
     */
    private synchronized void trim() {
        while (currentSize > maxSize) {
            // Eviction takes the oldest arrays first, whatever their size: with a maximum of 100,
            // holding 60 and then adding 50 evicts the 60.
            byte[] buffer = lruQueue.remove(0);
            sortedBuffers.remove(buffer);
            currentSize -= buffer.length;
        }
    }
}
