/*
 * Stand-in for MPLAB Code Configurator (MCC), the host program that loads the UART module: it plays MCC's part
 * and no more. It sets up the device (pins U1TX and U1RX, the peripheral clock), opens module UART1 as MCC does,
 * shows the module's panel, and its Generate button writes uart1.h and uart1.c.
 * Arguments: [peripheral clock in Hz, 16000000 if none] [folder for the generated code, "generated" if none].
 */
package mcc;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import welsafen.Uart_irdav2DefaultMode;

public class Example {

    /** The device's pins for UART1 and its peripheral clock. */
    public static void setUpDevice(float peripheralClock) {
        PCGManager manager = PCGManager.getManager();
        manager.addPin(new Pin("U1TX"), false);
        manager.addPin(new Pin("U1RX"), false);
        manager.setPeripheralClockFrequency(peripheralClock);
    }

    /** The device's UART1: its settings at their reset values and its interrupts. */
    public static Module uart1() {
        ModuleData data = new ModuleData();
        data.addSetting("UARTEN", "disabled");
        data.addSetting("RTSMD", "disabled");
        data.addSetting("PDSEL", "8N");
        data.addSetting("STSEL", "1");
        data.addSetting("BRGH", "disabled");
        data.addSetting("BRG", "0");
        data.addInterrupt("URXI");
        data.addInterrupt("UTXI");
        data.addInterrupt("UERI");
        return new Module("UART1", data);
    }

    /** Opens the module as MCC does. */
    public static Uart_irdav2DefaultMode open(Module module) {
        Uart_irdav2DefaultMode mode = new Uart_irdav2DefaultMode(module);
        mode.enableMode();
        mode.additionalActions();
        return mode;
    }

    public static void main(String[] args) {
        float clock = args.length > 0 ? Float.parseFloat(args[0]) : 16000000;
        File folder = new File(args.length > 1 ? args[1] : "generated");
        SwingUtilities.invokeLater(() -> {
            setUpDevice(clock);
            Uart_irdav2DefaultMode mode = open(uart1());
            JFrame frame = new JFrame("MCC: " + mode.getConfigurationDescription() + " (UART1)");
            JButton generate = new JButton("Generate");
            generate.addActionListener(e -> {
                boolean listed = PCGManager.getManager().getGenerateList().contains(mode);
                PCGManager.getManager().generate(folder);
                JOptionPane.showMessageDialog(frame, !listed ? "Nothing has changed since the last generation"
                        : PCGManager.getManager().getGenerateList().contains(mode) ? "Code generation failed"
                        : "Generated uart1.h and uart1.c in " + folder.getAbsolutePath());
            });
            frame.add(mode.getViewer(), BorderLayout.CENTER);
            frame.add(generate, BorderLayout.SOUTH);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.pack();
            frame.setVisible(true);
        });
    }
}
