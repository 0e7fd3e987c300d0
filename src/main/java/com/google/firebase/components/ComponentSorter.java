/*
 * Builds a graph of ComponentNode objects from a component list and rejects dependency cycles,
 * only reading the list and never reordering it. buildDependencyGraph groups nodes under keys made
 * from each class in c() and the negation of h(). It throws on a second node under a key whose b
 * field is false, and links nodes through direct dependencies only. sortComponents repeatedly
 * removes nodes whose dependency set is empty. If fewer nodes are removed than there are
 * components, the nodes still holding both kinds of link are reported.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Checks {@link Component}s for dependency cycles using Kahn's algorithm. */
class ComponentSorter {
  /** Returns a set of nodes without any dependencies. */
  private static Set findReadyNodes(Set nodes) {
    Set result = new HashSet();
    for (ComponentNode node : (Set<ComponentNode>) nodes) {
      if (node.hasNoDependencies()) {
        result.add(node);
      }
    }
    return result;
  }

  private static Set buildDependencyGraph(List components) {
    Map graph = new HashMap(components.size());
    for (Component component : (List<Component>) components) {
      ComponentNode node = new ComponentNode(component);
      for (Class anInterface : (Set<Class>) component.c()) {
        u key = new u(anInterface, !component.h());
        if (!graph.containsKey(key)) {
          graph.put(key, new HashSet());
        }
        Set nodes = (Set) graph.get(key);
        if (!nodes.isEmpty() && !key.b) {
          throw new IllegalArgumentException(
              String.format("Multiple components provide %s.", anInterface));
        }
        nodes.add(node);
      }
    }

    for (Set candidates : (Collection<Set>) graph.values()) {
      for (ComponentNode node : (Set<ComponentNode>)candidates) {
        for (Dependency dep : (Set<Dependency>) node.getComponent().a()) {
          // Deferred dependencies add no edge, so a cycle that passes through one is not reported.
          if (!dep.isDirect()) {
            continue;
          }

          Set dependencies =
              (Set) graph.get(new u(dep.getInterface(), dep.isSet()));
          // A dependency that no component provides adds no edge. ComponentRuntime checks later
          // whether a required one is met.
          if (dependencies == null) {
            continue;
          }
          for (ComponentNode dependency : (Set<ComponentNode>) dependencies) {
            // Edges go both ways. The consumer lists each provider among its dependents, and each
            // provider lists the consumer among its dependencies, the set that sortComponents
            // empties.
            node.addDependent(dependency);
            dependency.addDependency(node);
          }
        }
      }
    }

    // A component listed under several keys has a single node, so this identity-based set keeps
    // one copy of it.
    Set result = new HashSet();
    for (Set n : (Collection<Set>) graph.values()) {
      result.addAll(n);
    }

    return result;
  }

  /**
   * Checks the given {@code components} for dependency cycles.
   *
   * @throws DependencyCycleException if a cycle is detected.
   */
  static void sortComponents(List components) {
    Set graph = buildDependencyGraph(components);
    Set ready = findReadyNodes(graph);
    int count = 0;

    while (!ready.isEmpty()) {
      ComponentNode node = (ComponentNode) ready.iterator().next();
      ready.remove(node);
      count++;

      for (ComponentNode dependent : (Set<ComponentNode>) node.getDependents()) {
        dependent.removeDependency(node);
        if (dependent.hasNoDependencies()) {
          ready.add(dependent);
        }
      }
    }

    // Example: X and Y depend directly on each other and Z stands alone. Z is removed, X and Y
    // never reach an empty dependency set, count ends at 1 against 3, and X and Y are reported.
    if (count != components.size()) {
      List cycle = new ArrayList();
      // If there is at least one edge left in the graph, there must be at least one cycle.
      for (ComponentNode node : (Set<ComponentNode>) graph) {
        if (!node.hasNoDependencies() && !node.hasNoDependents()) {
          cycle.add(node.getComponent());
        }
      }

      throw new DependencyCycleException(cycle);
    }
  }
}
