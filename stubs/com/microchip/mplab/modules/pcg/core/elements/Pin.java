/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): the device pin that carries one function (such as U1TX),
 * with the set-up a module gives it in MCC's pin manager.
 */
package com.microchip.mplab.modules.pcg.core.elements;

public class Pin {

    public static final int OUTPUT = 0;
    public static final int INPUT = 1;

    private final String functionName;
    private int direction = INPUT;
    private boolean digital;
    private boolean startingValue;
    private boolean wpu;
    private String customName;

    public Pin(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isDigital() {
        return digital;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    public boolean getStartingValue() {
        return startingValue;
    }

    public void setStartingValue(boolean startingValue) {
        this.startingValue = startingValue;
    }

    public boolean isWpuEnabled() {
        return wpu;
    }

    public void enableWpu(boolean wpu) {
        this.wpu = wpu;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }
}
