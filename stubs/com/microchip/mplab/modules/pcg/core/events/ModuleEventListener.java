/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): what listens to module events.
 */
package com.microchip.mplab.modules.pcg.core.events;

public interface ModuleEventListener {

    void moduleChanged(ModuleEvent me);
}
