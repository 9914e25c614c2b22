package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** Stand-in for the loader's context of the mod being loaded: the extension points it registers. */
public class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public <T> void registerExtensionPoint(Class<T> type, Supplier<T> supplier) {
        extensionPoints.put(type, supplier);
    }

    /** Host side: the extension point registered for that type, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getExtensionPoint(Class<T> type) {
        Supplier<?> supplier = extensionPoints.get(type);
        return supplier == null ? null : (T) supplier.get();
    }
}
