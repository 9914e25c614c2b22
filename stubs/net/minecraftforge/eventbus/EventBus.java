package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Stand-in for the game's event bus: posting an event calls each registered handler whose parameter takes it. */
public class EventBus {

    private final List<Method> handlers = new ArrayList<>();

    /** Registers the class's static {@code @SubscribeEvent} methods. */
    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1) {
                handlers.add(method);
            }
        }
    }

    /** Posts the event to every handler whose parameter type takes it, and gives it back. */
    public <T> T post(T event) {
        for (Method handler : handlers) {
            if (handler.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.invoke(null, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("event handler failed: " + handler, e);
                }
            }
        }
        return event;
    }
}
