package com.dalrivel.bladeinspectionapp.model;

import java.util.List;

/**
 * A finding type with the layers it can affect: the name shown in the app, the name saved for the
 * server, and the layer names offered for it.
 */
public class Layer {

    private String displayName;
    private String serverName;
    private List<String> layersList;

    public Layer(String displayName, String serverName, List<String> layersList) {
        this.displayName = displayName;
        this.serverName = serverName;
        this.layersList = layersList;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getServerName() {
        return serverName;
    }

    public List<String> getLayersList() {
        return layersList;
    }
}
