/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): MCC's data model of a UART module,
 * its initializers (one of them selected, at least one kept), the interrupts it uses
 * and its software transmit and receive buffer sizes.
 */
package com.microchip.mplab.modules.pcg.modules.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.ArrayList;
import java.util.List;

public class USARTDefaultModel extends ModuleConfigurationModel {

    private static final int DEFAULT_BUFFER_SIZE = 8;

    private final String instanceNumber;
    private final List<Initializer> initializers = new ArrayList<>();
    private int selectedInitializer;
    private int transmitBufferSize = DEFAULT_BUFFER_SIZE;
    private int receiveBufferSize = DEFAULT_BUFFER_SIZE;

    /** moduleType is the kind of module ("UART"), instanceNumber its number ("1" for UART1). */
    public USARTDefaultModel(String moduleType, String instanceNumber) {
        this.instanceNumber = instanceNumber;
    }

    public String getInstanceNumber() {
        return instanceNumber;
    }

    public List<Initializer> getInitializers() {
        return initializers;
    }

    public Initializer addNewInitializer(ModuleData moduleData, String name) {
        Initializer initializer = new Initializer(moduleData, name);
        initializers.add(initializer);
        return initializer;
    }

    public Initializer addReloadedInitializer(ModuleData moduleData, ReloadModuleData.ReloadedInitializer reloaded) {
        Initializer initializer = new Initializer(moduleData, reloaded);
        initializers.add(initializer);
        return initializer;
    }

    public int getSelectedInitializerIndex() {
        return selectedInitializer;
    }

    public void setSelectedInitializer(int index) {
        selectedInitializer = index;
    }

    public Initializer getSelectedInitializer() {
        return initializers.get(selectedInitializer);
    }

    /** Removes the selected initializer unless it is the last one left. */
    public void removeSelectedInitializer() {
        if (initializers.size() > 1) {
            initializers.remove(selectedInitializer);
            selectedInitializer = Math.min(selectedInitializer, initializers.size() - 1);
        }
    }

    public void setSelectedInitializerName(String name) {
        getSelectedInitializer().setName(name);
    }

    public void setSelectedInitializerComment(String comment) {
        getSelectedInitializer().setComment(comment);
    }

    public void updateSelectedInitializer(String setting, String option) {
        getSelectedInitializer().setOption(setting, option);
    }

    public void updateSelectedInitializerByAlias(String alias, String option) {
        getSelectedInitializer().setOptionByAlias(alias, option);
    }

    public String getTransmitBufferSize() {
        return Integer.toString(transmitBufferSize);
    }

    public void setTransmitBufferSize(int size) {
        transmitBufferSize = size;
    }

    public String getReceiveBufferSize() {
        return Integer.toString(receiveBufferSize);
    }

    public void setReceiveBufferSize(int size) {
        receiveBufferSize = size;
    }
}
