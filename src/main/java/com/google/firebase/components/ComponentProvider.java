/*
 * Adapter that lets the runtime treat a component as a c.a.d.f.a_2. Each get builds a fresh E from
 * the component and runtime, then returns what component.b().a gives for it.
 */
package com.google.firebase.components;

final class ComponentProvider implements c.a.d.f.a_2 {
  private final ComponentRuntime runtime;
  private final Component component;

  private ComponentProvider(ComponentRuntime runtime, Component component) {
    this.runtime = runtime;
    this.component = component;
  }

  public static c.a.d.f.a_2 create(ComponentRuntime runtime, Component component) {
    return new ComponentProvider(runtime, component);
  }

  @Override
  public Object get() {
    return component.b().a(new E(component, runtime));
  }
}
