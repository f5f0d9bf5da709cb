/*
 * Checks that getGovAirGrdLevel steps up by one just past each boundary, with each pair being
 * {aqi, expected level} from 0→1 up to 501→7.
 */
package com.ralrazo.CommData;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PMIndexTest {
    @Test
    public void levelChangesAtEachBoundary() {
        int[][] cases = {{0, 1}, {50, 1}, {51, 2}, {100, 2}, {101, 3}, {150, 3}, {151, 4}, {200, 4},
                {201, 5}, {300, 5}, {301, 6}, {500, 6}, {501, 7}};
        for (int[] c : cases) {
            assertEquals("aqi " + c[0], c[1], PMIndex.getGovAirGrdLevel(c[0]));
        }
    }
}
