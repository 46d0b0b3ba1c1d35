/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): what a module hands MCC to save with the project,
 * a copy of its initializers and its other settings.
 */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveConfigurationData {

    private final List<Initializer> initializers = new ArrayList<>();
    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, String> saveProperties = new HashMap<>();

    public SaveConfigurationData(List<Initializer> initializers) {
        for (Initializer initializer : initializers) {
            this.initializers.add(new Initializer(null, initializer));
        }
    }

    public void addSetting(String name, String value) {
        settings.put(name, value);
    }

    public void setSaveProperty(String name, String value) {
        saveProperties.put(name, value);
    }

    public List<Initializer> getInitializers() {
        return initializers;
    }

    public Map<String, String> getSettings() {
        return settings;
    }
}
