/*
 * Plain hospital data that SessionStore keeps as JSON.
 */
package com.vallanex.cssd.net.model.response;

import java.util.List;
import java.util.Objects;

/**
 * A hospital the user serves, with its departments. Equal by value, since a stored copy is
 * compared with a fresh one.
 */
public final class Hospital {
    public int id;
    public int siteId;
    /**
     * Keys the receipt mode in SessionStore and the recycling queries in LocalRecyclingRepository.
     */
    public int definitionId;
    public String name;
    public List<Department> departments;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Hospital that = (Hospital) o;
        // The department lists compare in order, element by element, so the same departments in a
        // different order make two hospitals unequal.
        return id == that.id && siteId == that.siteId && definitionId == that.definitionId
                && Objects.equals(name, that.name) && Objects.equals(departments, that.departments);
    }

    /**
     * Hashes the same fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, siteId, definitionId, name, departments);
    }
}
