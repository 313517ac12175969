// Stand-in for the AWS SDK's com.amazonaws.regions.Region.
package com.amazonaws.regions;

/** A region object for a {@link Regions} name. */
public final class Region {

    private final Regions regions;

    private Region(Regions regions) {
        this.regions = regions;
    }

    public static Region getRegion(Regions regions) {
        return new Region(regions);
    }

    @Override
    public String toString() {
        return regions.getName();
    }
}
