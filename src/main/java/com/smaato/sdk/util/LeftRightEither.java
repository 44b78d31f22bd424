/*
 * Either that stores both a left and a right value, either of which may be null, and compares
 * equal to any Either with matching left() and right().
 */
package com.smaato.sdk.util;

final class LeftRightEither<Left, Right> extends Either<Left, Right> {

    private final Left left;
    private final Right right;

    LeftRightEither(Left left, Right right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof Either) {
            Either either = (Either) other;
            // A null field matches only null on the other side; otherwise this side's equals
            // decides.
            if (left == null ? either.left() == null : left.equals(either.left())) {
                if (right == null ? either.right() == null : right.equals(either.right())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes left's hash (0 for null) with a constant and multiplies, then XORs in right's
        // hash; for example, both null gives (0 ^ 1000003) * 1000003, wrapped to int.
        int hash = ((left == null ? 0 : left.hashCode()) ^ 1000003) * 1000003;
        return hash ^ (right != null ? right.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Either{left=" + left + ", right=" + right + "}";
    }

    @Override
    public final Left left() {
        return left;
    }

    @Override
    public final Right right() {
        return right;
    }
}
