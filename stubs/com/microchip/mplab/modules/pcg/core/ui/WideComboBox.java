/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): MCC's combo box, a plain (raw) JComboBox here.
 */
package com.microchip.mplab.modules.pcg.core.ui;

import javax.swing.JComboBox;

@SuppressWarnings("rawtypes")
public class WideComboBox extends JComboBox {
}
