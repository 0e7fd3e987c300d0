/*
 * Graph node that wraps one Component for the cycle check and keeps two sets of neighbouring
 * nodes. ComponentNode does not override equals, so the sets compare nodes by identity and each
 * set holds a node at most once.
 */
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

class ComponentNode {
  private final Component component;

  private final Set dependents = new HashSet();

  ComponentNode(Component component) {
    this.component = component;
  }

  Component getComponent() {
    return component;
  }

  void addDependent(ComponentNode dependent) {
    dependents.add(dependent);
  }

  Set getDependents() {
    return dependents;
  }

  private final Set dependencies = new HashSet();

  void addDependency(ComponentNode dependency) {
    dependencies.add(dependency);
  }

  /**
   * This is called as nodes are taken off the graph. Once it empties the set, hasNoDependencies
   * turns true and the node can become ready.
   */
  void removeDependency(ComponentNode dependency) {
    dependencies.remove(dependency);
  }
  boolean hasNoDependents() {
    return dependents.isEmpty();
  }

  boolean hasNoDependencies() {
    return dependencies.isEmpty();
  }
}
