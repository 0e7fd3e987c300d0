/*
 * Exception carrying the components left in a dependency cycle. Its message lists them through
 * their toString, and getCycle returns the same list that was passed in, not a copy.
 */
package com.google.firebase.components;

import com.google.android.gms.common.annotation.a_2;

import java.util.Arrays;
import java.util.List;

/** Signals that the {@link Component}s contain a dependency cycle. */
@a_2
public class DependencyCycleException extends y {
  @a_2
  public DependencyCycleException(List cycle) {
    super("Dependency cycle detected: " + Arrays.toString(cycle.toArray()));
    this.cycle = cycle;
  }

  @a_2
  public List getCycle() {
    return cycle;
  }

  private final List cycle;
}
