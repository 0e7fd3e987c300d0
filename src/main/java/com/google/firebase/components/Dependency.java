package com.google.firebase.components;

import com.google.android.gms.common.annotation.a_2;
import com.google.android.gms.common.internal.ha;

/** Represents a Component's dependency on other components. */
@a_2
public final class Dependency {

  private final Class interfaceType;
  /**
   * type: 0 optional, 1 required, 2 set. directness: 0 direct, 1 deferred.
   */
  private final int type;
  private final int directness;

  private Dependency(Class anInterface, int type, int directness) {
    ha.a(anInterface, "Null dependency anInterface.");
    interfaceType = anInterface;
    this.type = type;
    this.directness = directness;
  }

  /** Required dependencies cause the container to fail if they are absent. */
  @a_2
  public static Dependency required(Class anInterface) {
    return new Dependency(anInterface, 1, 0);
  }

  /** Optional dependencies don't cause the container to fail if they're absent. */
  @a_2
  public static Dependency optional(Class anInterface) {
    return new Dependency(anInterface, 0, 0);
  }

  /** Set dependencies resolve all components that implement the anInterface. */
  @a_2
  public static Dependency set(Class anInterface) {
    return new Dependency(anInterface, 2, 0);
  }

  /** Required dependency that is not direct. */
  @a_2
  public static Dependency requiredDeferred(Class anInterface) {
    return new Dependency(anInterface, 1, 1);
  }

  /** Optional dependency that is not direct. */
  @a_2
  public static Dependency optionalDeferred(Class anInterface) {
    return new Dependency(anInterface, 0, 1);
  }

  /** Set dependency that is not direct. */
  @a_2
  public static Dependency setDeferred(Class anInterface) {
    return new Dependency(anInterface, 2, 1);
  }

  public Class getInterface() {
    return interfaceType;
  }

  /**
   * Direct dependencies become sort edges; ComponentSorter ignores deferred ones.
   */
  public boolean isDirect() {
    return directness == 0;
  }

  public boolean isRequired() {
    return type == 1;
  }

  public boolean isSet() {
    // Set dependencies are never required, so a missing set provider passes validation.
    return type == 2;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Dependency) {
      Dependency other = (Dependency) o;
      // Class objects compare by reference; all three fields must match.
      return interfaceType == other.interfaceType
          && type == other.type
          && directness == other.directness;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the same three fields that equals compares, so equal dependencies hash alike.
    return ((interfaceType.hashCode() ^ 1000003) * 1000003 ^ type) * 1000003 ^ directness;
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder("Dependency{");
    s.append("anInterface=");
    s.append(interfaceType);
    s.append(", type=");
    if (type == 1) {
      s.append("required");
    } else if (type == 0) {
      s.append("optional");
    } else {
      s.append("set");
    }
    s.append(", direct=");
    // Prints true for direct dependencies and false for deferred ones.
    s.append(directness == 0);
    s.append("}");
    return s.toString();
  }
}
