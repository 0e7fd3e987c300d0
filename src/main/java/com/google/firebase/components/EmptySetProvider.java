/*
 * Single shared provider whose get returns Collections.emptySet(), an immutable set, so
 * ComponentRuntime.c gives an empty set, not null, for unknown classes.
 */
package com.google.firebase.components;

import java.util.Collections;

final class EmptySetProvider implements c.a.d.f.a_2 {

  private static final EmptySetProvider INSTANCE = new EmptySetProvider();

  private EmptySetProvider() {}

  /** Returns a {@link EmptySetProvider} instance. */
  public static c.a.d.f.a_2 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object get() {
    return Collections.emptySet();
  }
}
