/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): an event that MCC sends about a module.
 */
package com.microchip.mplab.modules.pcg.core.events;

public class ModuleEvent {
}
