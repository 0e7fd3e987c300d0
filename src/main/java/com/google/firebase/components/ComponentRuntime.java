/*
 * Builds a component container from an event publisher, the components of each registrar and the
 * non-null extra components. It rejects dependency cycles and duplicate providers through
 * ComponentSorter, then wraps each component's ComponentProvider in a B. Components whose h() is
 * true are indexed under each class in their c() set, and the rest are grouped per class into
 * SetValueProvider sets. Callers fetch a single provider with b, which gives null for an unknown
 * class, or a set provider with c. All registration happens in the constructor.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.ha;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class ComponentRuntime extends a_2 {

  /**
   * Shared fallback returned by c when no component feeds a class; its get returns an empty set.
   */
  private static final c.a.d.f.a_2 EMPTY_PROVIDER = EmptySetProvider.getInstance();
  private final Map componentProviders = new HashMap();
  /**
   * Maps each class to the provider of a component whose h() is true. validateDependencies checks
   * required dependencies only against this map.
   */
  private final Map interfaceProviders = new HashMap();
  private final Map setProviders = new HashMap();
  private final A eventPublisher;

  /**
   * Creates a new runtime for the given components and values from other component registrars, and
   * an executor for firing the events.
   */
  public ComponentRuntime(
      Executor eventExecutor, Iterable componentRegistrars, Component... additionalComponents) {
    eventPublisher = new A(eventExecutor);
    List componentsToRegister = new ArrayList();
    componentsToRegister.add(
        Component.a(
            eventPublisher, A.class, c.a.d.b.d.class, c.a.d.b.c_2.class));

    for (ComponentRegistrar registrar : (Iterable<ComponentRegistrar>) componentRegistrars) {
      componentsToRegister.addAll(registrar.getComponents());
    }

    for (Component component : additionalComponents) {
      if (component != null) {
        componentsToRegister.add(component);
      }
    }

    // This runs before any provider exists. It throws DependencyCycleException on a cycle, or
    // IllegalArgumentException when two components clash under one key. It only reads the list, so
    // the order stays as collected.
    ComponentSorter.sortComponents(componentsToRegister);

    for (Component component : (List<Component>) componentsToRegister) {
      componentProviders.put(component, new B(ComponentProvider.create(this, component)));
    }

    // registerEagerComponents ends with validateDependencies, so a missing required dependency
    // throws from the constructor before any set provider is built.
    registerEagerComponents();
    registerSetComponents();
  }

  private void registerEagerComponents() {
    for (Map.Entry entry : (Set<Map.Entry>) componentProviders.entrySet()) {
      Component component = (Component) entry.getKey();

      if (!component.h()) {
        continue;
      }

      B provider = (B) entry.getValue();
      for (Class anInterface : (Set<Class>) component.c()) {
        interfaceProviders.put(anInterface, provider);
      }
    }
    validateDependencies();
  }

  /**
   * Registers all set components.
   *
   * <p>This constructs the sets of values for each provided interface.
   */
  private void registerSetComponents() {
    Map runtimeSetsByInterface = new HashMap();

    // Organize by interface
    for (Map.Entry entry : (Set<Map.Entry>) componentProviders.entrySet()) {
      Component component = (Component) entry.getKey();
      // Only set components are registered here.
      if (component.h()) {
        continue;
      }

      B provider = (B) entry.getValue();
      for (Class anInterface : (Set<Class>) component.c()) {
        // Example: two components with h() false that both list class X end up as two B wrappers
        // in X's set, and X's SetValueProvider then reads both.
        if (!runtimeSetsByInterface.containsKey(anInterface)) {
          runtimeSetsByInterface.put(anInterface, new HashSet());
        }
        Set runtimeSetByInterface =
            (Set) runtimeSetsByInterface.get(anInterface);
        runtimeSetByInterface.add(provider);
      }
    }

    // Create the sets
    for (Map.Entry entry : (Set<Map.Entry>) runtimeSetsByInterface.entrySet()) {
      Set providers = (Set) entry.getValue();
      setProviders.put((Class) entry.getKey(), new B(SetValueProvider.create(providers)));
    }
  }

  private void validateDependencies() {
    for (Component component : (Set<Component>) componentProviders.keySet()) {
      for (Dependency dependency : (Set<Dependency>) component.a()) {
        // Only required (type 1) dependencies are checked here, deferred ones included, since
        // directness is not tested. Optional and set dependencies may stay unmet.
        if (dependency.isRequired() && !interfaceProviders.containsKey(dependency.getInterface())) {
          throw new C(
              String.format(
                  "Unsatisfied dependency for component %s: %s",
                  component, dependency.getInterface()));
        }
      }
    }
  }

  /** Starts all components that are eagerly instantiated. */
  public void initializeEagerComponents(boolean runsInTestHarness) {
    for (Map.Entry entry : (Set<Map.Entry>) componentProviders.entrySet()) {
      Component component = (Component) entry.getKey();
      B provider = (B) entry.getValue();
      // Calls get on components with e() true, and on those with f() true only when
      // runsInTestHarness is set. The values are discarded here.
      if (component.e() || (component.f() && runsInTestHarness))  {
        provider.get();
      }
    }
    eventPublisher.a();
  }

  @Override
  @SuppressWarnings("unchecked")
  public c.a.d.f.a_2 b(Class anInterface) {
    // The class goes through ha.a with the message below first. A class with no single provider
    // then yields null from the map rather than an exception.
    ha.a(anInterface, "Null interface requested.");
    return (c.a.d.f.a_2) interfaceProviders.get(anInterface);
  }

  @Override
  @SuppressWarnings("unchecked")
  public c.a.d.f.a_2 c(Class anInterface) {
    B result = (B) setProviders.get(anInterface);
    if (result != null) {
      return result;
    }
    return EMPTY_PROVIDER;
  }
}
