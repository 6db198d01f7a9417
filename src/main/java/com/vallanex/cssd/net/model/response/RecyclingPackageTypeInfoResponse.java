/*
 * Plain fields with no logic; definitionId is a long while id is an int.
 */
package com.vallanex.cssd.net.model.response;

/**
 * A package type line of a recycling detail.
 */
public final class RecyclingPackageTypeInfoResponse {
    /** The package type definition id. */
    public int id;
    public String name;
    public long definitionId;
    public String typeName;
    public int quantity;
    public String note;
}
