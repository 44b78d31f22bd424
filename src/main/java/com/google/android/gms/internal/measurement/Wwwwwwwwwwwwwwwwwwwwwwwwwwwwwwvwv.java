/*
 * An Iterable whose every iterator() call returns the same iterator, held in a static field of
 * another class.
 */
package com.google.android.gms.internal.measurement;

import java.util.Iterator;

final class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwvwv
  implements Iterable<Object>
{
  @Override
  public final Iterator<Object> iterator()
  {
    return Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwvwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
  }
}
