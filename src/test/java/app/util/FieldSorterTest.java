/*
 * Checks FieldSorter.sortByFields on a small Item list. The fields are compared in the given
 * order, with one ascending flag for each, and numeric fields compare by value. Field and flag
 * arrays of different lengths must throw.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** FieldSorter orders the lights and rooms lists by their fields (MainActivity, GroupAddActivity). */
public class FieldSorterTest {

    static class Item {
        String name;
        int meshAddress;

        Item(String name, int meshAddress) {
            this.name = name;
            this.meshAddress = meshAddress;
        }

        @Override
        public String toString() {
            // Name and address are joined, so a whole list's order reads as one string, such as a9
            // for name a and address 9.
            return name + meshAddress;
        }
    }

    @Test
    public void numbersSortNumericallyAndLaterFieldsBreakTies() {
        List<Item> items = new ArrayList<>(Arrays.asList(
                new Item("b", 10), new Item("a", 9), new Item("a", 100), new Item("b", 2)));

        FieldSorter.sortByFields(items, new String[]{"name", "meshAddress"}, new boolean[]{true, true});
        // Sorted by name and then by address: the two a items tie on name, and 9 comes before 100
        // by value, not as text.
        assertEquals("[a9, a100, b2, b10]", items.toString());

        FieldSorter.sortByFields(items, new String[]{"meshAddress"}, new boolean[]{false});
        // A false flag sorts by address alone in descending order: 100, 10, 9, 2.
        assertEquals("[a100, b10, a9, b2]", items.toString());
    }

    @Test(expected = RuntimeException.class)
    public void fieldAndOrderArraysMustMatch() {
        // One field with zero flags must throw, even on an empty list.
        FieldSorter.sortByFields(new ArrayList<Item>(), new String[]{"name"}, new boolean[0]);
    }
}
