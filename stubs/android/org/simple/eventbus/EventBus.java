// Stand-in for AndroidEventBus's EventBus (org.simple.eventbus): post(event, tag) calls every
// registered object's @Subscriber(tag) methods (private ones included) whose parameter accepts
// the event.
package org.simple.eventbus;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	/** Every caller posts on the main thread, so delivery is immediate. */
	public void post(Object event, String tag) {
		for (Object subscriber : subscribers) {
			for (Method method : subscriber.getClass().getDeclaredMethods()) {
				Subscriber annotation = method.getAnnotation(Subscriber.class);
				Class<?>[] params = method.getParameterTypes();
				if (annotation != null && annotation.tag().equals(tag) && params.length == 1 && params[0].isInstance(event)) {
					method.setAccessible(true);
					try {
						method.invoke(subscriber, event);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
}
