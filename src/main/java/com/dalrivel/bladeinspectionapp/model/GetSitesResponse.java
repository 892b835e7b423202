package com.dalrivel.bladeinspectionapp.model;

import java.util.List;

/**
 * The server's site templates with the version of that list. The version is sent back on the next
 * request.
 */
public class GetSitesResponse {

    private String versionId;

    private List<SiteFromServer> sites;

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public List<SiteFromServer> getSites() {
        return sites;
    }

    public void setSites(List<SiteFromServer> sites) {
        this.sites = sites;
    }
}
