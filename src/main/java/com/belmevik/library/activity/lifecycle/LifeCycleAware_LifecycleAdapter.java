/*
 * Passes lifecycle events to a LifeCycleAware: callMethods sends ON_START to onStart and ON_STOP
 * to onStop, and ignores every other event.
 */
package com.belmevik.library.activity.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LifeCycleAware_LifecycleAdapter implements GeneratedAdapter {
  final LifeCycleAware mReceiver;

  LifeCycleAware_LifecycleAdapter(LifeCycleAware receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    final boolean hasLogger = logger != null;
    // The observer declares no ON_ANY handler, so the on-any pass returns at once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // A non-null MethodCallsLogger decides through approveCall whether the call runs; with a
      // null logger it always runs.
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        mReceiver.onStart();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onStop", 1)) {
        mReceiver.onStop();
      }
      return;
    }
  }
}
