/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): the base of a module's plug-in class, what MCC calls.
 * It keeps the module's alerts and puts the module on MCC's generate and interrupt lists.
 */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Interrupt;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Map;
import java.util.TreeMap;

public abstract class ModuleMode {

    protected final Module moduleBase;
    private final String modeName;
    private final Map<Integer, String> alerts = new TreeMap<>();

    public ModuleMode(Module moduleBase, String modeName) {
        this.moduleBase = moduleBase;
        this.modeName = modeName;
    }

    public String getModeName() {
        return modeName;
    }

    public String getModuleName() {
        return moduleBase.getModuleName();
    }

    public ModuleData getModuleData() {
        return moduleBase.getModuleData();
    }

    /** The module's open alerts, by id, as MCC's notifications show them. */
    public Map<Integer, String> getAlerts() {
        return alerts;
    }

    protected void reportAlert(int id, String message) {
        alerts.put(id, message);
    }

    protected void removeAlert(int id) {
        alerts.remove(id);
    }

    /** Asks MCC to show this module's panel; the example shows only this one. */
    protected void needsFocus() {
    }

    protected void addToGenerateList() {
        PCGManager.getManager().addToGenerateList(this);
    }

    protected void removeFromGenerateList() {
        PCGManager.getManager().removeFromGenerateList(this);
    }

    /** Puts the module's interrupt on MCC's interrupt list and on the data model's used interrupts. */
    protected void addToIntSrcList(String name, String displayName, String functionName) {
        Interrupt interrupt = getModuleData().getInterrupt(name);
        PCGManager.getManager().addInterrupt(interrupt);
        getDataModel().addUsedInterrupt(interrupt);
    }

    protected void removeFromIntSrcList(String name) {
        Interrupt interrupt = getModuleData().getInterrupt(name);
        PCGManager.getManager().removeInterrupt(interrupt);
        getDataModel().removeUsedInterrupt(interrupt);
    }

    protected void removeAllInterrupts() {
        for (Interrupt interrupt : getModuleData().getInterrupts()) {
            removeFromIntSrcList(interrupt.getName());
        }
    }

    public abstract ModeContainer getViewer();

    public abstract void enableMode();

    public abstract void additionalActions();

    public abstract void cleanUp();

    public abstract SaveConfigurationData getSaveConfiguration();

    public abstract String reloadConfiguration(ReloadModuleData data);

    public abstract String getConfigurationDescription();

    public abstract ModuleConfigurationModel getDataModel();

    public abstract String getCTemplate();

    public abstract String getHTemplate();

    public abstract void codeGenerationSuccessful();

    public abstract void codeGenerationFailed();

    public abstract void pcgSettingChanged(PCGEvent evt);
}
