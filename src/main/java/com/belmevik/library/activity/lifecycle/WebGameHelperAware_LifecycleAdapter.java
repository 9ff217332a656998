/*
 * Forwards ON_START and ON_STOP to WebGameHelperAware.onStart and onStop, and ignores every other
 * event, including the on-any pass.
 */
package com.belmevik.library.activity.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class WebGameHelperAware_LifecycleAdapter implements GeneratedAdapter {
  final WebGameHelperAware mReceiver;

  WebGameHelperAware_LifecycleAdapter(WebGameHelperAware receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    final boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // approveCall on a non-null logger can skip this call; a null logger lets it run. The same
      // check guards onStop below.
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
