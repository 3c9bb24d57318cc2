// Stand-in for Minecraft's Holder: a reference to a registry entry.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    /** Same entry: equal keys when both have one, else the same value. */
    default boolean is(Holder<T> other) {
        return unwrapKey().isPresent() && other.unwrapKey().isPresent()
                ? unwrapKey().equals(other.unwrapKey()) : value() == other.value();
    }

    static <T> Holder<T> direct(T value) {
        return new Reference<>(null, value);
    }

    /** A bound entry of a registry. */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() { return value; }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }

        @Override
        public String toString() { return "Reference{" + key + "}"; }
    }
}
