/*
 * Holds an immutable pair of x and y coordinates as longs.
 */
package ch.search.android.search.util;

public class CH1903Coord {
    public final long x;
    public final long y;

    public CH1903Coord(Long x, Long y) {
        this.x = x;
        this.y = y;
    }

}
