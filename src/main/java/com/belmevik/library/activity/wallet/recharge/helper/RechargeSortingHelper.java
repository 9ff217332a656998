/*
 * Sorts the constructor's int array ascending in place. Call quickSort before getSorted, which
 * returns that same array, so the caller's array changes too.
 */
package com.belmevik.library.activity.wallet.recharge.helper;

public class RechargeSortingHelper {

    private int[] array;

    public RechargeSortingHelper(int[] array) {
        this.array = array;
    }

    // Sorts the array in place in ascending order (bubble sort).
    public void quickSort() {
        int length = array.length;
        for (int i = 0; i < length - 1; i++) {
            // Each pass carries the largest remaining value to the end, so the inner bound shrinks
            // by one.
            for (int j = 0; j < length - i - 1; j++) {
                if (array[j] > array[j + 1]) {
                    int tmp = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = tmp;
                }
            }
        }
    }

    public int[] getSorted() {
        return array;
    }

}
