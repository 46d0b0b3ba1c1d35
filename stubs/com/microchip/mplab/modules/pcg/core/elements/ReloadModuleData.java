/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): what MCC reads back of a module's saved configuration.
 */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReloadModuleData {

    /** One saved initializer, as read back. */
    public static class ReloadedInitializer extends Initializer {

        ReloadedInitializer(Initializer saved) {
            super(null, saved);
        }
    }

    private final List<ReloadedInitializer> initializers = new ArrayList<>();
    private final SaveConfigurationData saved;

    public ReloadModuleData(SaveConfigurationData saved) {
        this.saved = saved;
        for (Initializer initializer : saved.getInitializers()) {
            initializers.add(new ReloadedInitializer(initializer));
        }
    }

    public Iterator<ReloadedInitializer> getInitializersIterator() {
        return initializers.iterator();
    }

    /** The value saved under that name, or null. */
    public String getOtherSettingOption(String name) {
        return saved.getSettings().get(name);
    }
}
