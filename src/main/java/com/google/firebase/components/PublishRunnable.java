/*
 * Runnable that keeps one map entry and one observer. When run, it passes both to a static method
 * of A and does nothing else.
 */
package com.google.firebase.components;

import java.util.Map;

final class PublishRunnable implements Runnable {
  private final Map.Entry entry;
  private final c.a.d.b.a_2 observer;

  private PublishRunnable(Map.Entry entry, c.a.d.b.a_2 observer) {
    this.entry = entry;
    this.observer = observer;
  }

  public static Runnable create(Map.Entry entry, c.a.d.b.a_2 observer) {
    return new PublishRunnable(entry, observer);
  }

  @Override
  public void run() {
    A.access$8900(entry, observer);
  }
}
