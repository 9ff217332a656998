/*
 * Wraps one java.util.Random shared by all instances to produce floats and ints within given
 * bounds.
 */
package com.belmevik.library.views;

public class Random {
    private static final java.util.Random RANDOM = new java.util.Random();

    /**
     * The bounds may come in either order. For example, (5, 2) gives 2 plus a value in [0, 3), so
     * results lie in [2, 5).
     */
    public float getRandom(float min, float max) {
        float minVal = Math.min(min, max);
        float maxVal = Math.max(min, max);
        return (getRandom(maxVal - minVal) + minVal);
    }

    public float getRandom(float max) {
        return RANDOM.nextFloat() * max;
    }

    /**
     * Returns a value in [0, max). nextInt throws IllegalArgumentException when max is zero or
     * negative.
     */
    public int getRandom(int max) {
        return RANDOM.nextInt(max);
    }
}
