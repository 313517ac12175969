// Stand-in for the AWS SDK's com.amazonaws.regions.Regions (only the region the app names).
package com.amazonaws.regions;

/** AWS region names. */
public enum Regions {
    AP_SOUTHEAST_1("ap-southeast-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    /** The region's name, e.g. "ap-southeast-1". */
    public String getName() {
        return name;
    }

    /** The region with that name; IllegalArgumentException for an unknown one. */
    public static Regions fromName(String regionName) {
        for (Regions region : values()) {
            if (region.name.equals(regionName)) {
                return region;
            }
        }
        throw new IllegalArgumentException("Cannot create enum from " + regionName + " value!");
    }
}
