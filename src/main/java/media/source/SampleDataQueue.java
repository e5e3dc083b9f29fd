/*
 * Stores sample bytes in a linked list of fixed-size memory chunks borrowed from a PooledAllocator
 * and reads them back into decoder input buffers. Each AllocationNode covers an absolute byte
 * range of the stream: readHead is the oldest retained node, readPosition the node reads continue
 * from, and writeHead the node being filled. prepareWrite attaches a chunk to writeHead and
 * reports the room left in it. The static readers copy ranges that may span nodes,
 * readEncryptedSample consumes per-sample encryption and supplemental-data headers, and discardTo
 * and releaseNodes return chunks to the pool under its lock.
 */
package media.source;

import android.media.MediaCodec;
import android.os.Build;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import media.alloc.BufferAllocator;
import media.alloc.MemoryChunk;
import media.alloc.PooledAllocator;
import media.decoder.CryptoData;
import media.decoder.InputBuffer;
import media.extractor.SampleOutput;
import media.util.ByteReader;
import media.util.Checks;
import media.util.PlatformInfo;

public final class SampleDataQueue {
    public final BufferAllocator allocator;
    /**
     * Every node spans this many bytes, taken from the pool's chunk size so that one chunk fills
     * exactly one node.
     */
    public final int allocationSize;
    public AllocationNode readHead;
    public AllocationNode readPosition;
    /**
     * Reused for the small header fields parsed in readEncryptedSample.
     */
    public final ByteReader scratchSpace;
    /**
     * Absolute count of bytes written. prepareWrite compares it with writeHead's end to size the
     * next write.
     */
    public long totalBytesWritten;
    public AllocationNode writeHead;

    /**
     * One link covering [startPosition, endPosition) in absolute stream bytes. allocation stays
     * null until prepareWrite attaches a chunk, and next is set at the same time.
     */
    public static final class AllocationNode {
        public MemoryChunk allocation;
        public long endPosition;
        public AllocationNode next;
        public long startPosition;

        /**
         * A node of i bytes starting at j, ending at j + i; for example (64, 128) covers 128 up to
         * 192.
         */
        public AllocationNode(int i, long j) {
            boolean z = true;
            if (this.allocation != null) {
                z = false;
            }
            Checks.checkState(z);
            this.startPosition = j;
            this.endPosition = j + ((long) i);
        }
    }

    /**
     * The allocator must be a PooledAllocator or the cast throws. All three pointers start on one
     * empty node at position 0, so the first prepareWrite allocates the first chunk.
     */
    public SampleDataQueue(BufferAllocator bufferAllocator) {
        this.allocator = bufferAllocator;
        this.allocationSize = ((PooledAllocator) bufferAllocator).chunkSize;
        this.scratchSpace = new ByteReader(32);
        AllocationNode allocationNode = new AllocationNode(this.allocationSize, 0);
        this.readHead = allocationNode;
        this.readPosition = allocationNode;
        this.writeHead = allocationNode;
    }

    /**
     * Skips forward to the node containing j, then copies i bytes chunk by chunk, each step capped
     * by what is left in the current node. With 64-byte nodes, j = 100 and i = 50, it copies 28
     * bytes from [64,128) at chunk offset 36, then 22 from [128,192). Returns the node holding the
     * next unread position so calls can be chained. The nodes must already cover the whole range.
     */
    public static AllocationNode readToBuffer(AllocationNode allocationNode, long j, ByteBuffer byteBuffer, int i) {
        while (j >= allocationNode.endPosition) {
            allocationNode = allocationNode.next;
        }
        while (i > 0) {
            int min = Math.min(i, (int) (allocationNode.endPosition - j));
            MemoryChunk chunk = allocationNode.allocation;
            byteBuffer.put(chunk.data, (int) (j - allocationNode.startPosition) + chunk.offset, min);
            i -= min;
            j += (long) min;
            if (j == allocationNode.endPosition) {
                allocationNode = allocationNode.next;
            }
        }
        return allocationNode;
    }

    /**
     * Array counterpart of readToBuffer: the same node walk, filling bArr from index 0, where i -
     * i2 is the number of bytes already copied.
     */
    public static AllocationNode readToArray(AllocationNode allocationNode, long j, byte[] bArr, int i) {
        while (j >= allocationNode.endPosition) {
            allocationNode = allocationNode.next;
        }
        int i2 = i;
        while (i2 > 0) {
            int min = Math.min(i2, (int) (allocationNode.endPosition - j));
            MemoryChunk chunk = allocationNode.allocation;
            System.arraycopy(chunk.data, (int) (j - allocationNode.startPosition) + chunk.offset, bArr, i - i2, min);
            i2 -= min;
            j += (long) min;
            if (j == allocationNode.endPosition) {
                allocationNode = allocationNode.next;
            }
        }
        return allocationNode;
    }

    /**
     * Fills inputBuffer from the sample described by sampleInfo, consuming headers first. With the
     * first flag it parses an encryption header into the buffer's crypto data; with the second it
     * splits a size-prefixed payload from trailing supplemental data. sampleInfo.offset and size
     * are advanced in place past everything consumed, and the node after the last byte read is
     * returned.
     */
    public static AllocationNode readEncryptedSample(AllocationNode allocationNode, InputBuffer inputBuffer, SampleReadQueue.SampleInfo sampleInfo, ByteReader scratch) {
        if (inputBuffer.hasFlag(1073741824)) {
            int[] iArr;
            int[] iArr2;
            // j walks through the header while sampleInfo.offset stays at the sample start until
            // the header length is applied below.
            long j = sampleInfo.offset;
            scratch.reset(1);
            allocationNode = readToArray(allocationNode, j, scratch.data, 1);
            j++;
            // High bit flags subsample data, the low seven bits hold the IV size
            byte b = scratch.data[0];
            boolean z = (b & 0x80) != 0;
            int i = b & Byte.MAX_VALUE;
            CryptoData cryptoData = inputBuffer.cryptoInfo;
            // The 16-byte IV array is reused and zeroed so that a shorter IV is padded with
            // trailing zeros: an 8-byte IV fills the first eight bytes and leaves the rest 0.
            if (cryptoData.iv == null) {
                cryptoData.iv = new byte[16];
            } else {
                Arrays.fill(cryptoData.iv, (byte) 0);
            }
            allocationNode = readToArray(allocationNode, j, cryptoData.iv, i);
            long j2 = j + ((long) i);
            int i2;
            // With subsamples, the count follows as an unsigned 16-bit value; without them, the
            // whole sample is treated as one subsample.
            if (z) {
                scratch.reset(2);
                allocationNode = readToArray(allocationNode, j2, scratch.data, 2);
                j2 += 2;
                i2 = scratch.readUnsignedShort();
            } else {
                i2 = 1;
            }
            int[] iArr3 = cryptoData.clearDataSizes;
            // Existing size arrays are kept when they are large enough, so they may be longer than
            // i2; subSampleCount is what marks the valid length.
            if (iArr3 == null || iArr3.length < i2) {
                iArr3 = new int[i2];
            }
            iArr = iArr3;
            iArr3 = cryptoData.encryptedDataSizes;
            if (iArr3 == null || iArr3.length < i2) {
                iArr3 = new int[i2];
            }
            iArr2 = iArr3;
            int i3;
            if (z) {
                // Each subsample entry is 6 bytes, a 16-bit clear count followed by a 32-bit
                // encrypted count, so three subsamples read 18 bytes.
                i3 = i2 * 6;
                scratch.reset(i3);
                allocationNode = readToArray(allocationNode, j2, scratch.data, i3);
                j2 += (long) i3;
                scratch.setPosition(0);
                for (i3 = 0; i3 < i2; i3++) {
                    iArr[i3] = scratch.readUnsignedShort();
                    iArr2[i3] = scratch.readInt();
                }
            } else {
                // Single subsample: no clear bytes, and everything after the header is encrypted.
                // A 1000-byte sample with an 8-byte IV has a 9-byte header, so 991 bytes are
                // encrypted.
                iArr[0] = 0;
                iArr2[0] = sampleInfo.size - ((int) (j2 - sampleInfo.offset));
            }
            String platformDescription = PlatformInfo.description;
            SampleOutput.EncryptionData encryptionData = sampleInfo.cryptoData;
            i3 = encryptionData.mode;
            byte[] bArr = encryptionData.key;
            byte[] bArr2 = cryptoData.iv;
            cryptoData.subSampleCount = i2;
            cryptoData.clearDataSizes = iArr;
            cryptoData.encryptedDataSizes = iArr2;
            cryptoData.key = bArr;
            cryptoData.iv = bArr2;
            cryptoData.mode = encryptionData.mode;
            cryptoData.encryptedBlocks = encryptionData.encryptedBlocks;
            cryptoData.clearBlocks = encryptionData.clearBlocks;
            // The same values are mirrored into the MediaCodec.CryptoInfo held by cryptoData, with
            // mode taken from the sample's encryption data.
            MediaCodec.CryptoInfo cryptoInfo = cryptoData.frameworkInfo;
            cryptoInfo.numSubSamples = i2;
            cryptoInfo.numBytesOfClearData = iArr;
            cryptoInfo.numBytesOfEncryptedData = iArr2;
            cryptoInfo.key = bArr;
            cryptoInfo.iv = bArr2;
            cryptoInfo.mode = i3;
            // MediaCodec.CryptoInfo.setPattern exists only from API 24, so the block pattern is
            // skipped on older releases.
            if (Build.VERSION.SDK_INT >= 24) {
                CryptoData.PatternHolder patternHolder = cryptoData.patternHolder;
                patternHolder.getClass();
                patternHolder.pattern.set(encryptionData.encryptedBlocks, encryptionData.clearBlocks);
                patternHolder.cryptoInfo.setPattern(patternHolder.pattern);
            }
            // Removes the header from the sample so the payload read below starts after it; in the
            // example above, offset moves by 9 and size drops to 991.
            int i4 = (int) (j2 - sampleInfo.offset);
            sampleInfo.offset += (long) i4;
            sampleInfo.size -= i4;
        }
        AllocationNode allocationNode2;
        if (inputBuffer.hasFlag(268435456)) {
            // A size-prefixed sample followed by supplemental data
            scratch.reset(4);
            // After the 4-byte prefix, the main payload of the given size goes to data and the
            // remainder becomes supplemental data. A 500-byte sample with prefix 400 leaves 496,
            // giving 400 payload bytes and 96 supplemental bytes.
            allocationNode = readToArray(allocationNode, sampleInfo.offset, scratch.data, 4);
            int size = scratch.readInt();
            sampleInfo.offset += 4;
            sampleInfo.size -= 4;
            inputBuffer.ensureSpaceForWrite(size);
            allocationNode = readToBuffer(allocationNode, sampleInfo.offset, inputBuffer.data, size);
            sampleInfo.offset += (long) size;
            sampleInfo.size -= size;
            ByteBuffer byteBuffer = inputBuffer.supplementalData;
            // Reallocated only when missing or too small; otherwise it is cleared and reused, so
            // its capacity may exceed the bytes written.
            if (byteBuffer == null || byteBuffer.capacity() < sampleInfo.size) {
                inputBuffer.supplementalData = ByteBuffer.allocate(sampleInfo.size);
            } else {
                ((Buffer) inputBuffer.supplementalData).clear();
            }
            allocationNode2 = readToBuffer(allocationNode, sampleInfo.offset, inputBuffer.supplementalData, sampleInfo.size);
        } else {
            inputBuffer.ensureSpaceForWrite(sampleInfo.size);
            allocationNode2 = readToBuffer(allocationNode, sampleInfo.offset, inputBuffer.data, sampleInfo.size);
        }
        return allocationNode2;
    }

    /**
     * Returns to the pool the chunk of the given node and of each following node, stopping at the
     * first node without a chunk or at the end of the list, all in one synchronized block. Only
     * the starting node is then detached. Nothing happens when the starting node has no chunk.
     */
    public final void releaseNodes(AllocationNode allocationNode) {
        if (allocationNode.allocation != null) {
            PooledAllocator pooledAllocator = (PooledAllocator) this.allocator;
            synchronized (pooledAllocator) {
                AllocationNode node = allocationNode;
                while (node != null) {
                    MemoryChunk[] chunks = pooledAllocator.availableChunks;
                    // Chunks are pushed onto the pool's free stack at availableCount, and
                    // allocatedCount drops by one for each.
                    int i2 = pooledAllocator.availableCount;
                    pooledAllocator.availableCount = i2 + 1;
                    MemoryChunk chunk = node.allocation;
                    chunk.getClass();
                    chunks[i2] = chunk;
                    pooledAllocator.allocatedCount--;
                    node = node.next;
                    if (node == null || node.allocation == null) {
                        node = null;
                    }
                }
                // notifyAll wakes any thread waiting on the pool's monitor once the chunks are
                // back.
                pooledAllocator.notifyAll();
            }
            allocationNode.allocation = null;
            allocationNode.next = null;
        }
    }

    /**
     * Frees every node that ends at or before position j and moves readHead to the node containing
     * j; a partly read node stays. With 64-byte nodes and j = 150, [0,64) and [64,128) are freed
     * and readHead becomes [128,192). A value of -1 discards nothing.
     */
    public final void discardTo(long j) {
        if (j != -1) {
            AllocationNode allocationNode;
            while (true) {
                allocationNode = this.readHead;
                if (j < allocationNode.endPosition) {
                    break;
                }
                MemoryChunk chunk = allocationNode.allocation;
                PooledAllocator pooledAllocator = (PooledAllocator) this.allocator;
                synchronized (pooledAllocator) {
                    MemoryChunk[] chunks = pooledAllocator.availableChunks;
                    int i = pooledAllocator.availableCount;
                    pooledAllocator.availableCount = i + 1;
                    chunks[i] = chunk;
                    pooledAllocator.allocatedCount--;
                    pooledAllocator.notifyAll();
                }
                // The freed node is emptied and unlinked so it no longer refers to the returned
                // chunk.
                AllocationNode allocationNode2 = this.readHead;
                allocationNode2.allocation = null;
                AllocationNode allocationNode3 = allocationNode2.next;
                allocationNode2.next = null;
                this.readHead = allocationNode3;
            }
            // Pulls readPosition forward if it pointed at a freed node, keeping it at or after
            // readHead.
            if (this.readPosition.startPosition < allocationNode.startPosition) {
                this.readPosition = allocationNode;
            }
        }
    }

    /**
     * Makes sure writeHead owns a chunk and returns how many of the i requested bytes fit in it.
     * With writeHead [64,128), 100 bytes written and i = 50, the answer is 28. writeHead itself is
     * not moved here.
     */
    public final int prepareWrite(int i) {
        AllocationNode allocationNode = this.writeHead;
        if (allocationNode.allocation == null) {
            int i2;
            MemoryChunk chunk;
            PooledAllocator pooledAllocator = (PooledAllocator) this.allocator;
            synchronized (pooledAllocator) {
                pooledAllocator.allocatedCount++;
                i2 = pooledAllocator.availableCount;
                // Reuses the top chunk of the pool's free stack and clears its slot, or creates a
                // new chunkSize array when none is free.
                if (i2 > 0) {
                    MemoryChunk[] chunks = pooledAllocator.availableChunks;
                    i2--;
                    pooledAllocator.availableCount = i2;
                    chunk = chunks[i2];
                    chunk.getClass();
                    pooledAllocator.availableChunks[pooledAllocator.availableCount] = null;
                } else {
                    chunk = new MemoryChunk(0, new byte[pooledAllocator.chunkSize]);
                    MemoryChunk[] chunks2 = pooledAllocator.availableChunks;
                    i2 = chunks2.length;
                    int i3 = pooledAllocator.allocatedCount;
                    // A new chunk is created only when the free stack is empty, and the array
                    // doubles once allocatedCount exceeds its length. It therefore always has room
                    // for every outstanding chunk when chunks are pushed back.
                    if (i3 > i2) {
                        pooledAllocator.availableChunks = (MemoryChunk[]) Arrays.copyOf(chunks2, i2 * 2);
                    }
                }
            }
            // A new empty node is linked after writeHead, starting at its end position, ready for
            // writes that pass into it.
            AllocationNode allocationNode2 = new AllocationNode(this.allocationSize, this.writeHead.endPosition);
            allocationNode.allocation = chunk;
            allocationNode.next = allocationNode2;
        }
        return Math.min(i, (int) (this.writeHead.endPosition - this.totalBytesWritten));
    }
}
