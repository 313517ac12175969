package com.telink.b;

import java.util.List;

/**
 * Free-id allocator. Each method returns the lowest id of its range that is not in the given
 * list (a null list counts as empty), or -1 when the whole range is taken.
 */
public class b_2 {

    /**
     * Socket time-slot index, 1..255. Index 0 is never handed out because the socket schedule
     * replies skip id 0.
     */
    public static int a(List<Integer> used) {
        return lowestFree(used, 1, 255);
    }

    /**
     * Mesh address of a device, 1..254.
     */
    public static int b(List<Integer> used) {
        return lowestFree(used, 1, 254);
    }

    /**
     * Group address, 0x8001..0x80FE. The low byte is what the group frames carry, and 0xFF there
     * means no group.
     */
    public static int c(List<Integer> used) {
        return lowestFree(used, 0x8001, 0x80FE);
    }

    /**
     * Schedule id, 1..16 (a device stores at most 16 schedules).
     */
    public static int d(List<Integer> used) {
        return lowestFree(used, 1, 16);
    }

    private static int lowestFree(List<Integer> used, int from, int to) {
        for (int id = from; id <= to; id++) {
            if (used == null || !used.contains(id)) {
                return id;
            }
        }
        return -1;
    }
}
