/*
 * Pools input and output buffers for a decoder whose subclasses do the actual decoding. A caller
 * fills the current inputBuffer and passes it to queueInputBuffer, which queues it in arrival
 * order or returns it to the free pool. dequeueOutputBuffer then runs queued buffers through
 * decodeInputBuffer and hands out an output buffer when isOutputAvailable says so. Output buffers
 * come back through OutputBuffer.release.
 */
package decoder;

import callbacks.OwnerReference;

import data.RequestHolder;

import java.util.ArrayDeque;

import media.BufferDecoder;
import media.MediaInputBuffer;
import media.MediaOutputBuffer;

import util.Checks;
import util.SystemInfo;

public abstract class SimpleDecoder implements BufferDecoder {
   public final ArrayDeque<InputBuffer> availableInputBuffers = new ArrayDeque<>();
   public final ArrayDeque<MediaOutputBuffer> availableOutputBuffers;
   public long inputSequence;
   public InputBuffer inputBuffer;
   public long outputTimeLimit;
   public final ArrayDeque<InputBuffer> queuedInputBuffers;
   public long startTimeUs;

   /**
    * Ten input buffers and two output buffers are created up front, so dequeueOutputBuffer returns
    * null while both outputs are held by callers.
    */
   public SimpleDecoder() {
      for(int i = 0; i < 10; ++i) {
         this.availableInputBuffers.add(new InputBuffer());
      }

      this.availableOutputBuffers = new ArrayDeque();

      for(int i = 0; i < 2; ++i) {
         // Each output buffer keeps a reference to this decoder so that its release call can put
         // it back in availableOutputBuffers.
         OwnerReference owner = new OwnerReference(this);
         OutputBuffer outputBuffer = new OutputBuffer();
         outputBuffer.owner = owner;
         this.availableOutputBuffers.add(outputBuffer);
      }

      this.queuedInputBuffers = new ArrayDeque();
      // While startTimeUs keeps this initial value, queueInputBuffer drops no buffer by its time.
      this.startTimeUs = -9223372036854775807L;
   }

   public abstract RequestHolder createDecoderMetadata();

   public abstract void decodeInputBuffer(InputBuffer buffer);

   @Override
   public abstract MediaInputBuffer dequeueInputBuffer();

   public abstract boolean isOutputAvailable();

   @Override
   public final void setStartTimeUs(long startTimeUs) {
      this.startTimeUs = startTimeUs;
   }

   @Override
   public void flush() {
      this.inputSequence = 0L;
      this.outputTimeLimit = 0L;

      while(!this.queuedInputBuffers.isEmpty()) {
         InputBuffer queued = (InputBuffer)this.queuedInputBuffers.poll();
         String info = SystemInfo.deviceInfo;
         queued.clear();
         this.availableInputBuffers.add(queued);
      }

      InputBuffer pending = this.inputBuffer;
      if (pending != null) {
         pending.clear();
         this.availableInputBuffers.add(pending);
         this.inputBuffer = null;
      }

   }

   @Override
   public MediaOutputBuffer dequeueOutputBuffer() {
      // Without a free output buffer nothing is decoded, so queued inputs wait until an output
      // buffer is released.
      if (this.availableOutputBuffers.isEmpty()) {
         return null;
      } else {
         while(!this.queuedInputBuffers.isEmpty()) {
            InputBuffer buffer = (InputBuffer)this.queuedInputBuffers.peek();
            String info = SystemInfo.deviceInfo;
            // Buffers are taken in queue order, and processing stops at the first one whose time
            // exceeds outputTimeLimit: with the limit at 0 after a flush, a buffer at 5 stays
            // queued and null is returned.
            if (buffer.timeUs > this.outputTimeLimit) {
               break;
            }

            buffer = (InputBuffer)this.queuedInputBuffers.poll();
            // A buffer with flag 4 is not decoded; it yields an output buffer that carries only
            // flag 4.
            if (buffer.hasFlag(4)) {
               MediaOutputBuffer flagged = (MediaOutputBuffer)this.availableOutputBuffers.pollFirst();
               flagged.flags |= 4;
               buffer.clear();
               this.availableInputBuffers.add(buffer);
               return flagged;
            }

            this.decodeInputBuffer(buffer);
            if (this.isOutputAvailable()) {
               RequestHolder metadata = this.createDecoderMetadata();
               MediaOutputBuffer output = (MediaOutputBuffer)this.availableOutputBuffers.pollFirst();
               long timeUs = buffer.timeUs;
               output.timeUs = timeUs;
               output.result = metadata;
               output.offsetUs = timeUs;
               buffer.clear();
               this.availableInputBuffers.add(buffer);
               return output;
            }

            // Decoding produced no output, so the input is recycled and the loop moves on to the
            // next queued buffer.
            buffer.clear();
            this.availableInputBuffers.add(buffer);
         }

         return null;
      }
   }

   @Override
   public void queueInputBuffer(MediaInputBuffer input) {
      // Only the buffer currently held in inputBuffer may be queued.
      Checks.checkArgument(input == this.inputBuffer);
      InputBuffer buffer = (InputBuffer)input;
      long limit;
      // Buffers that start before the start time are dropped, unless flagged
      if (!buffer.hasFlag(4) && (limit = buffer.timeUs) != Long.MIN_VALUE && (limit = this.startTimeUs) != -9223372036854775807L && buffer.timeUs < limit) {
         buffer.clear();
         this.availableInputBuffers.add(buffer);
      } else {
         // The sequence number records arrival order; the first two buffers queued after a flush
         // get 0 and 1.
         buffer.sequenceNumber = this.inputSequence++;
         this.queuedInputBuffers.add(buffer);
      }

      this.inputBuffer = null;
   }

   public static final class InputBuffer extends MediaInputBuffer implements Comparable {
      public long sequenceNumber;

      @Override
      public final int compareTo(Object other) {
         InputBuffer otherBuffer = (InputBuffer)other;
         boolean flagged = this.hasFlag(4);
         boolean otherFlagged = otherBuffer.hasFlag(4);
         int result = -1;
         // Buffers with flag 4 sort after those without; otherwise order is by timeUs, then by
         // sequenceNumber, so times 10 and 10 with sequences 3 and 5 compare as -1.
         if (flagged != otherFlagged) {
            if (!this.hasFlag(4)) {
               return result;
            }
         } else {
            long delta = this.timeUs - otherBuffer.timeUs;
            if (delta == 0L) {
               delta = this.sequenceNumber - otherBuffer.sequenceNumber;
               if (delta == 0L) {
                  return 0;
               }
            }

            if (delta <= 0L) {
               return result;
            }
         }

         return 1;
      }
   }

   public static final class OutputBuffer extends MediaOutputBuffer {
      public OwnerReference owner;

      @Override
      public final void release() {
         SimpleDecoder decoder = (SimpleDecoder)this.owner.target;
         this.clear();
         decoder.availableOutputBuffers.add(this);
      }
   }
}
