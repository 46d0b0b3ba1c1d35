/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): one named set of a module's settings,
 * which becomes one initialization function in the generated code.
 * Options are kept per setting name; a setting's alias is its own name here.
 */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Initializer {

    private String name;
    private String comment = "";
    private final Map<String, String> options = new LinkedHashMap<>();
    private final Map<String, String> additionalSettings = new HashMap<>();
    private final Map<String, String> additionalComments = new HashMap<>();

    /** A new initializer with every setting at its default. */
    public Initializer(ModuleData moduleData, String name) {
        this.name = name;
        options.putAll(moduleData.getDefaultOptions());
    }

    /** A copy of saved, over the module's defaults when moduleData is given. */
    public Initializer(ModuleData moduleData, Initializer saved) {
        this.name = saved.name;
        this.comment = saved.comment;
        if (moduleData != null) {
            options.putAll(moduleData.getDefaultOptions());
        }
        options.putAll(saved.options);
        additionalSettings.putAll(saved.additionalSettings);
        additionalComments.putAll(saved.additionalComments);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getOption(String setting) {
        return options.get(setting);
    }

    public void setOption(String setting, String option) {
        options.put(setting, option);
    }

    public String getOptionByAlias(String alias) {
        return getOption(alias);
    }

    public void setOptionByAlias(String alias, String option) {
        setOption(alias, option);
    }

    public String getAdditionalSettingOption(String setting) {
        return additionalSettings.get(setting);
    }

    public void setAdditionalSetting(String setting, String value) {
        additionalSettings.put(setting, value);
    }

    public String getAdditionalCommentForSetting(String setting) {
        return additionalComments.get(setting);
    }

    public void setAdditionalCommentForSetting(String setting, String comment) {
        additionalComments.put(setting, comment);
    }

    /** base, or base with the first number that no initializer of the list is named with. */
    public static String getInitializerUniqueName(String base, List<Initializer> initializers) {
        String name = base;
        for (int i = 1; isNameUsed(name, initializers); i++) {
            name = base + i;
        }
        return name;
    }

    private static boolean isNameUsed(String name, List<Initializer> initializers) {
        for (Initializer initializer : initializers) {
            if (initializer.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
