package com.dalrivel.bladeinspectionapp.smartdrawing.dto;

/**
 * A document of an equipment on a drawing, e.g. a photo: a name, its uri and an optional
 * description.
 */
public class DocumentData {

    private String name;
    private String uri;
    private String description;

    public DocumentData(String name, String uri, String description) {
        this.name = name;
        this.uri = uri;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public String getDescription() {
        return description;
    }
}
