/*
 * Stand-in for MCC's manager (MPLAB Code Configurator): the device's pins (by function, some of them PPS functions)
 * and which module holds each, the peripheral clock, MCC's interrupt list, and the generate list
 * whose modules' code templates it renders.
 */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Interrupt;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PCGManager {

    private static final PCGManager manager = new PCGManager();

    private final Map<String, Pin> pins = new HashMap<>();
    private final Set<String> ppsFunctions = new HashSet<>();
    private final Map<Pin, Module> pinHolders = new HashMap<>();
    private final List<ModuleMode> listeners = new ArrayList<>();
    private final List<ModuleMode> generateList = new ArrayList<>();
    private final List<Interrupt> interrupts = new ArrayList<>();
    private float peripheralClockFrequency;

    public static PCGManager getManager() {
        return manager;
    }

    /** Puts a pin on the device for its function, a PPS function or not. */
    public void addPin(Pin pin, boolean pps) {
        pins.put(pin.getFunctionName(), pin);
        if (pps) {
            ppsFunctions.add(pin.getFunctionName());
        } else {
            ppsFunctions.remove(pin.getFunctionName());
        }
    }

    /** Whether the device has a pin for the function that no other module holds. */
    public boolean isPinAvailable(String functionName, Module module) {
        Pin pin = pins.get(functionName);
        return pin != null && (!pinHolders.containsKey(pin) || pinHolders.get(pin) == module);
    }

    public boolean isPPSFunction(String functionName, Module module) {
        return ppsFunctions.contains(functionName);
    }

    public Pin requestPin(String functionName, Module module) {
        Pin pin = pins.get(functionName);
        pinHolders.put(pin, module);
        return pin;
    }

    public void releasePin(Pin pin) {
        pinHolders.remove(pin);
    }

    public void addPCGListener(ModuleMode listener) {
        listeners.add(listener);
    }

    public void removePCGListener(ModuleMode listener) {
        listeners.remove(listener);
    }

    public float getPeripheralClockFrequency() {
        return peripheralClockFrequency;
    }

    /** Sets the peripheral clock in Hz and tells the listeners: "clockChanged". */
    public void setPeripheralClockFrequency(float frequency) {
        peripheralClockFrequency = frequency;
        PCGEvent event = new PCGEvent(this, "clockChanged");
        for (ModuleMode listener : new ArrayList<>(listeners)) {
            listener.pcgSettingChanged(event);
        }
    }

    public List<Interrupt> getInterrupts() {
        return interrupts;
    }

    void addInterrupt(Interrupt interrupt) {
        if (interrupt != null && !interrupts.contains(interrupt)) {
            interrupts.add(interrupt);
        }
    }

    void removeInterrupt(Interrupt interrupt) {
        interrupts.remove(interrupt);
    }

    public List<ModuleMode> getGenerateList() {
        return generateList;
    }

    void addToGenerateList(ModuleMode mode) {
        if (!generateList.contains(mode)) {
            generateList.add(mode);
        }
    }

    void removeFromGenerateList(ModuleMode mode) {
        generateList.remove(mode);
    }

    /**
     * Renders the header and C templates of each module on the generate list, with the module's name and its
     * data model, into <module name in lower case>.h and .c in the folder, and tells the module how it went.
     */
    public void generate(File folder) {
        for (ModuleMode mode : new ArrayList<>(generateList)) {
            Map<String, Object> data = new HashMap<>();
            data.put("moduleName", mode.getModuleName());
            data.put("model", mode.getDataModel());
            String file = mode.getModuleName().toLowerCase();
            try {
                Files.createDirectories(folder.toPath());
                render(mode, mode.getHTemplate(), data, new File(folder, file + ".h"));
                render(mode, mode.getCTemplate(), data, new File(folder, file + ".c"));
                mode.codeGenerationSuccessful();
            } catch (IOException | TemplateException | RuntimeException ex) {
                mode.codeGenerationFailed();
            }
        }
    }

    private static void render(ModuleMode mode, String path, Map<String, Object> data, File file)
            throws IOException, TemplateException {
        InputStream in = mode.getClass().getResourceAsStream(path);
        if (in == null) {
            throw new IOException("No template " + path);
        }
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
             Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Template(path, reader, configuration).process(data, out);
        }
    }
}
