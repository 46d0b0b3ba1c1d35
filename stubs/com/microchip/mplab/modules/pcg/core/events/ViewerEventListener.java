/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): what listens to a module's panel.
 */
package com.microchip.mplab.modules.pcg.core.events;

public interface ViewerEventListener {

    void viewerChanged(ViewerEvent ve);
}
