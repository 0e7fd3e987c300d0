/*
 * Provider over a set of B wrappers. Each get calls every wrapper's get, collects the results in a
 * new HashSet, so equal values collapse into one, and returns an unmodifiable view of it.
 */
package com.google.firebase.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class SetValueProvider implements c.a.d.f.a_2 {
  private final Set sets;

  private SetValueProvider(Set sets) {
    this.sets = sets;
  }

  public static c.a.d.f.a_2 create(Set sets) {
    return new SetValueProvider(sets);
  }

  @Override
  public Object get() {
    Set providers = new HashSet();
    for (B provider : (Set<B>) sets) {
      providers.add(provider.get());
    }
    return Collections.unmodifiableSet(providers);
  }
}
