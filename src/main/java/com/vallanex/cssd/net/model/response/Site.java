/*
 * Plain holder of a site's numeric id, display name and service origin, set and read by field.
 */
package com.vallanex.cssd.net.model.response;

/**
 * A site of the cloud service: its own service address serves the site API.
 */
public final class Site {
    public int id;
    public String siteName;
    /** Origin of the site service, without a trailing slash. */
    public String siteServiceUrl;
}
