/*
 * Plain data for one province, with public fields and no logic; each City holds a name and a list
 * of area names.
 */
package com.vallanex.cssd.net.model.other;

import java.util.List;

/**
 * A province of the region list in assets/address.json, with its cities and their areas.
 */
public final class Address {
    public String name;
    public List<City> city;

    public static final class City {
        public String name;
        public List<String> area;
    }
}
