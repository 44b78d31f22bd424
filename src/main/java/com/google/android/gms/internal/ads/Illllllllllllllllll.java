/*
 * Gives each thread its own 32-byte ByteBuffer, so threads never share a buffer.
 */
package com.google.android.gms.internal.ads;

import java.nio.ByteBuffer;

final class Illllllllllllllllll extends ThreadLocal<ByteBuffer> {
   /**
    * The owner argument is not stored.
    */
   Illllllllllllllllll(Kkkkkkkkkkkkkkkkkk owner) {
   }

   @Override
   protected final ByteBuffer initialValue() {
      return ByteBuffer.allocate(32);
   }
}
