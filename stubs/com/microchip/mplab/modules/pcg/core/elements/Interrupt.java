/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): one interrupt source of a module, such as URXI.
 */
package com.microchip.mplab.modules.pcg.core.elements;

public class Interrupt {

    private final String name;

    public Interrupt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
