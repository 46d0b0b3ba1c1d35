/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): what the device holds of one module,
 * its settings (each with its default option) and its interrupt sources.
 */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModuleData {

    private final Map<String, String> defaultOptions = new LinkedHashMap<>();
    private final Map<String, Interrupt> interrupts = new LinkedHashMap<>();

    public void addSetting(String setting, String defaultOption) {
        defaultOptions.put(setting, defaultOption);
    }

    public void addInterrupt(String name) {
        interrupts.put(name, new Interrupt(name));
    }

    public boolean containsSetting(String setting) {
        return defaultOptions.containsKey(setting);
    }

    public Map<String, String> getDefaultOptions() {
        return defaultOptions;
    }

    /** The interrupt of that name, or null when the module has none. */
    public Interrupt getInterrupt(String name) {
        return interrupts.get(name);
    }

    public Collection<Interrupt> getInterrupts() {
        return interrupts.values();
    }
}
