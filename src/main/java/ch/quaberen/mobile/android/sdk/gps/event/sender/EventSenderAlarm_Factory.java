/*
 * Creates EventSenderAlarm objects for Dagger from a Context provider and asks the provider again
 * on each get(), so each call returns a new alarm helper. The static create method wraps the
 * provider, and newInstance builds a helper from a given Context.
 */
package ch.quaberen.mobile.android.sdk.gps.event.sender;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventSenderAlarm_Factory implements Factory<EventSenderAlarm> {
  private final Provider<Context> contextProvider;

  public EventSenderAlarm_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EventSenderAlarm get() {
    return new EventSenderAlarm(contextProvider.get());
  }

  public static EventSenderAlarm_Factory create(Provider<Context> contextProvider) {
    return new EventSenderAlarm_Factory(contextProvider);
  }

  public static EventSenderAlarm newInstance(Context context) {
    return new EventSenderAlarm(context);
  }
}
