/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): the data model of a module's configuration,
 * here the interrupts it uses; MCC renders the module's code templates from it.
 */
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Interrupt;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class ModuleConfigurationModel {

    private final Set<Interrupt> usedInterrupts = new LinkedHashSet<>();

    /** Adds the interrupt to the used ones; null does nothing. */
    public void addUsedInterrupt(Interrupt interrupt) {
        if (interrupt != null) {
            usedInterrupts.add(interrupt);
        }
    }

    public void removeUsedInterrupt(Interrupt interrupt) {
        usedInterrupts.remove(interrupt);
    }

    public boolean usesInterrupt(String name) {
        for (Interrupt interrupt : usedInterrupts) {
            if (interrupt.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Whether any interrupt is used. */
    public boolean getUseInterrupt() {
        return !usedInterrupts.isEmpty();
    }

    public void cleanUp() {
        usedInterrupts.clear();
    }
}
