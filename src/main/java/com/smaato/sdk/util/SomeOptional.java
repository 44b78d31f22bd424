/*
 * Optional subclass that holds a value, possibly null, and compares equal to any Optional whose
 * value() matches it.
 */
package com.smaato.sdk.util;

final class SomeOptional<T> extends Optional<T> {

    private final T value;

    SomeOptional(T value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof Optional) {
            // Reads the other side through value(), so any Optional subclass can compare equal to
            // this one.
            Object otherValue = ((Optional) other).value();
            if (value == null) {
                return otherValue == null;
            }
            return value.equals(otherValue);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // A null value hashes to 1000003, which is 0 XORed with the mixing constant.
        return (value == null ? 0 : value.hashCode()) ^ 1000003;
    }

    @Override
    public final String toString() {
        return "Optional{value=" + value + "}";
    }

    @Override
    final T value() {
        return value;
    }
}
