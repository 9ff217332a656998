/*
 * Routes lifecycle events to the matching LifeCycleQuizHelper method. Create, start, resume, stop
 * and destroy each call one handler, and ON_PAUSE or any other event falls through with no call.
 * The handlers are package-private, so this dispatcher must stay in the same package to reach
 * them.
 */
package com.belmevik.library.activity.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LifeCycleQuizHelper_LifecycleAdapter implements GeneratedAdapter {
  final LifeCycleQuizHelper mReceiver;

  LifeCycleQuizHelper_LifecycleAdapter(LifeCycleQuizHelper receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    final boolean hasLogger = logger != null;
    // The helper declares no ON_ANY handler, so the on-any pass returns before any event is
    // checked.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      // When a MethodCallsLogger is given, approveCall can veto the call. With a null logger, each
      // matching handler always runs. Each branch returns after its one event, so no event reaches
      // more than one handler.
      if (!hasLogger || logger.approveCall("onDashbooardCreated", 1)) {
        mReceiver.onDashbooardCreated();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onDashbooardStarted", 1)) {
        mReceiver.onDashbooardStarted();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onDashbooardResuemed", 1)) {
        mReceiver.onDashbooardResuemed();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onDashbooardStop", 1)) {
        mReceiver.onDashbooardStop();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDashbooardDestroy", 1)) {
        mReceiver.onDashbooardDestroy();
      }
      return;
    }
  }
}
