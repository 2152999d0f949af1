/*
 * Abstract "equal or better" test plus combinators: natural order, consensus of two preferences,
 * reversal, mapping through a function, and lifting to sets. Each combinator returns an anonymous
 * subclass that delegates to the preferences it wraps. Its toString spells out the chain that
 * built it.
 */
package edu.fensarel.matchmaker.prefs;

import com.google.common.base.Function;

import java.util.Set;

/**
 * A preorder: "equal or better". Two values may be incomparable, when neither is equal or better
 * than the other.
 */
public abstract class Preference<T> {

    public abstract boolean equalOrBetter(T a, T b);

    /** a is equal or better than b when a &le; b. */
    public static <T extends Comparable<? super T>> Preference<T> natural() {
        return new Preference<T>() {
            @Override public boolean equalOrBetter(T a, T b) {
                // The lower value counts as better, so a score where higher is better needs
                // reverse().
                return a.compareTo(b) <= 0;
            }
            @Override public String toString() { return "natural()"; }
        };
    }

    /** Equal or better when both p and q say so. */
    public static <T> Preference<T> consensus(final Preference<T> p, final Preference<T> q) {
        return new Preference<T>() {
            @Override public boolean equalOrBetter(T a, T b) {
                // Consensus can leave pairs incomparable: with one preference per list element,
                // (1,2) and (2,1) each win on one part only, so neither is equal or better.
                return p.equalOrBetter(a, b) && q.equalOrBetter(a, b);
            }
            @Override public String toString() { return "consensus(" + p + ", " + q + ")"; }
        };
    }

    public Preference<T> reverse() {
        final Preference<T> forward = this;
        return new Preference<T>() {
            @Override public boolean equalOrBetter(T a, T b) {
                // Only the arguments are swapped; incomparable pairs stay incomparable.
                return forward.equalOrBetter(b, a);
            }
            @Override public String toString() { return forward + ".reverse()"; }
        };
    }

    /** Compares the results of f. */
    public <F> Preference<F> onResultOf(final Function<F, ? extends T> f) {
        final Preference<T> onResults = this;
        return new Preference<F>() {
            @Override public boolean equalOrBetter(F a, F b) {
                // f is applied to both sides on every comparison; nothing is cached.
                return onResults.equalOrBetter(f.apply(a), f.apply(b));
            }
            @Override public String toString() { return onResults + ".onResultOf(" + f + ")"; }
        };
    }

    /**
     * Set A is equal or better than set B when every element of A is equal or better than some
     * element of B, and every element of B has an element of A that is equal or better than it.
     */
    public Preference<Set<T>> lift() {
        final Preference<T> elements = this;
        return new Preference<Set<T>>() {
            // Both directions must hold. {1} against {1,2} passes: 1 is at most 1, and both 1 and
            // 2 have 1 at or below them. Two empty sets pass, but an empty set against a non-empty
            // one fails, either way round.
            @Override public boolean equalOrBetter(Set<T> a, Set<T> b) {
                for (T x : a) {
                    if (!elements.betterThanSome(x, b)) return false;
                }
                for (T y : b) {
                    if (!elements.someBetterThan(a, y)) return false;
                }
                return true;
            }
            @Override public String toString() { return elements + ".lift()"; }
        };
    }

    /**
     * Used by lift on the element preference: true when x is equal or better than at least one
     * element of ys.
     */
    private boolean betterThanSome(T x, Set<T> ys) {
        for (T y : ys) {
            if (equalOrBetter(x, y)) return true;
        }
        return false;
    }

    /**
     * The mirror test: true when some element of xs is equal or better than y.
     */
    private boolean someBetterThan(Set<T> xs, T y) {
        for (T x : xs) {
            if (equalOrBetter(x, y)) return true;
        }
        return false;
    }

}
