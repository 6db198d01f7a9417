/*
 * An id and name pair with no other logic.
 */
package com.vallanex.cssd.net.model.response;

/**
 * Base type of a package type; lists show its name.
 */
public final class BaseType {
    public int id;
    public String name;

    public BaseType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Views that render items through toString show the name; a null name gives null.
     */
    @Override
    public String toString() {
        return name;
    }
}
