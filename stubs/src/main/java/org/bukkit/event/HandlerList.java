// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The registered handlers of all listeners, as in the game one list for the whole server. */
public final class HandlerList {
    private static final Map<Listener, List<Method>> HANDLERS = new LinkedHashMap<>();

    /** Registers each {@link EventHandler} method of the listener, for the event type it takes. */
    public static void register(Listener listener) {
        List<Method> methods = new ArrayList<>();
        for (Method m : listener.getClass().getMethods())
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) methods.add(m);
        HANDLERS.put(listener, methods);
    }

    public static void unregisterAll(Listener listener) { HANDLERS.remove(listener); }

    public static void unregisterAll() { HANDLERS.clear(); }

    /** Hands the event to each registered method that takes its type. */
    public static void call(Event event) {
        for (Map.Entry<Listener, List<Method>> handler : new ArrayList<>(HANDLERS.entrySet()))
            for (Method m : handler.getValue()) {
                if (!m.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    m.invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
    }
}
