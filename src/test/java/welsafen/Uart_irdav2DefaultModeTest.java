/*
 * Drives a UART module through its Swing controls and checks what reaches its selected
 * initializer, its data model and the shared PCG manager. Each test first puts the TX and RX pins
 * on the device, sets a 16 MHz peripheral clock and opens the module. It then clicks, types or
 * selects by the controls' field names, which control() reads by reflection. The manager is one
 * shared instance, so its pins, clock, interrupt list and generate list carry over between tests
 * unless a step resets them.
 */
package welsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Interrupt;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.modules.models.USARTDefaultModel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import mcc.Example;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What the UART module does, run as MCC (its stand-in and the example) runs it, through the panel's controls. */
public class Uart_irdav2DefaultModeTest {

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards; only the generation test
     * writes into it.
     */
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    /**
     * The manager is process-wide, so setUp rebuilds the state the assertions depend on instead of
     * starting from a fresh object.
     */
    private final PCGManager manager = PCGManager.getManager();
    /**
     * JUnit builds a new test instance per test, so these Pin objects are fresh each time; addPin
     * then replaces the device's pin for the function.
     */
    private final Pin tx = new Pin("U1TX");
    private final Pin rx = new Pin("U1RX");
    private Uart_irdav2DefaultMode mode;

    @Before
    public void openModule() {
        // Passing false also clears any PPS mark an earlier test left on the function, because
        // addPin removes it from the PPS set.
        manager.addPin(tx, false);
        manager.addPin(rx, false);
        // The clock is set before opening so the first baud computation uses 16 MHz; the event
        // only reaches modes registered as listeners at that moment.
        manager.setPeripheralClockFrequency(16000000);
        mode = Example.open(Example.uart1());
    }

    @After
    public void closeModule() {
        mode.cleanUp();
    }

    /** A control of the panel or of MCC's initializer bar around it. */
    @SuppressWarnings("unchecked")
    private <T> T control(String name) throws Exception {
        // Climbs from the viewer's class toward Object, so a private field declared in a
        // superclass, such as the initializer bar's controls in ModeContainer, is still found.
        for (Class<?> type = mode.getViewer().getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(mode.getViewer());
            } catch (NoSuchFieldException ex) {
                // Object has no superclass, so an unknown name ends the climb there and rethrows
                // the last NoSuchFieldException instead of looping.
                if (type.getSuperclass() == null) {
                    throw ex;
                }
            }
        }
    }

    private void click(String name) throws Exception {
        this.<AbstractButton>control(name).doClick();
    }

    /**
     * Typing alone commits nothing; postActionEvent fires the field's action listeners as Enter
     * would.
     */
    private void type(String field, String text) throws Exception {
        JTextField textField = control(field);
        textField.setText(text);
        textField.postActionEvent();
    }

    /**
     * Throws ClassCastException if the mode's data model is some other class.
     */
    private USARTDefaultModel model() {
        return (USARTDefaultModel) mode.getDataModel();
    }

    private Initializer selected() {
        return model().getSelectedInitializer();
    }

    /**
     * Insertion order is kept and addInterrupt skips duplicates, so the list order is the order
     * each interrupt was first added.
     */
    private List<String> mccInterrupts() {
        List<String> names = new ArrayList<>();
        for (Interrupt interrupt : manager.getInterrupts()) {
            names.add(interrupt.getName());
        }
        return names;
    }

    @Test
    public void openingGivesOneEnabledInitializerAt9600AndTakesThePins() throws Exception {
        assertEquals(1, model().getInitializers().size());
        assertEquals("Initialize", selected().getName());
        assertEquals("enabled", selected().getOption("UARTEN"));
        // These numbers agree with 16,000,000 / (4 × (416 + 1)) ≈ 9592.3 baud, which is 0.080%
        // under 9600.
        assertEquals("416", selected().getOption("BRG"));
        assertEquals("enabled", selected().getOption("BRGH"));
        assertEquals("9600", this.<JComboBox<?>>control("baudRateInput").getSelectedItem());
        assertTrue(this.<JLabel>control("errorField").getText().contains("-0.080"));
        assertEquals("Valid range is between 61 and 4000000", this.<JComboBox<?>>control("baudRateInput").getToolTipText());
        // isPinAvailable counts a held pin as free when it is held by the same Module object that
        // is passed in, so false here means the pin is held by a different Module object.
        assertFalse(manager.isPinAvailable("U1TX", Example.uart1()));
        assertEquals(Pin.OUTPUT, tx.getDirection());
        assertEquals("U1TX", tx.getCustomName());
        assertEquals(Pin.INPUT, rx.getDirection());
        assertEquals("U1RX", rx.getCustomName());
        assertTrue(mode.getAlerts().isEmpty());
        assertTrue(manager.getGenerateList().contains(mode));
        assertEquals("UART", mode.getConfigurationDescription());
    }

    @Test
    public void aPpsPinIsNotTakenButRaisesTheAlert() {
        // The default module is closed and reopened so the module sees TX as a PPS function when
        // it opens.
        mode.cleanUp();
        manager.addPin(tx, true);
        mode = Example.open(Example.uart1());
        // Alert id 1 is the TX alert and id 0 the RX alert; the alerts map is keyed by these ids.
        assertEquals("The TX pin is not allocated to this module", mode.getAlerts().get(1));
        assertFalse(mode.getAlerts().containsKey(0));
        // The PPS pin stays free, so the module did not request it.
        assertTrue(manager.isPinAvailable("U1TX", Example.uart1()));
    }

    @Test
    public void uartSettingsGoToTheSelectedInitializer() throws Exception {
        click("UartEnabled");
        assertEquals("disabled", selected().getOption("UARTEN"));
        JComboBox<?> data = control("data");
        JComboBox<?> parity = control("parity");
        JComboBox<?> stopBits = control("stopBits");
        parity.setSelectedItem("Even");
        stopBits.setSelectedItem("2");
        this.<JComboBox<?>>control("flowControl").setSelectedItem("None");
        // Parity and data width are combined into one PDSEL value: 8 data bits with Even parity
        // give "8E".
        assertEquals("8E", selected().getOption("PDSEL"));
        assertEquals("2", selected().getOption("STSEL"));
        // Flow control None leaves RTSMD enabled; Hardware, chosen below, turns it disabled.
        assertEquals("enabled", selected().getOption("RTSMD"));
        // Nine data bits leave no room for parity, so parity falls back to None and stop bits to
        // 1, and both boxes are disabled.
        data.setSelectedItem("9");
        assertEquals("9N", selected().getOption("PDSEL"));
        assertEquals("1", selected().getOption("STSEL"));
        assertEquals("None", parity.getSelectedItem());
        assertFalse(parity.isEnabled() || stopBits.isEnabled());
        data.setSelectedItem("8");
        parity.setSelectedItem("Odd");
        this.<JComboBox<?>>control("flowControl").setSelectedItem("Hardware");
        assertEquals("8O", selected().getOption("PDSEL"));
        assertEquals("disabled", selected().getOption("RTSMD"));
    }

    @Test
    public void aBaudRateSetsBrgAndAnInvalidOneIsRefused() throws Exception {
        JComboBox<?> baudRate = control("baudRateInput");
        baudRate.setSelectedItem("19200");
        // At 16 MHz, 16,000,000 / (4 × (207 + 1)) ≈ 19230.8 baud, 0.160% over 19200.
        assertEquals("207", selected().getOption("BRG"));
        assertEquals("enabled", selected().getOption("BRGH"));
        assertEquals("Baud Rate = 19200", selected().getAdditionalCommentForSetting("BRG"));
        assertTrue(this.<JLabel>control("errorField").getText().contains("0.160"));
        // "50" is below the range's lower end of 61 and "fast" is not a number; each is rejected,
        // and the box, the saved input and BRG all keep the 19200 values.
        for (String refused : Arrays.asList("50", "fast")) {
            baudRate.setSelectedItem(refused);
            assertEquals("19200", baudRate.getSelectedItem());
            assertEquals("19200", selected().getAdditionalSettingOption("baudRateInput"));
            assertEquals("207", selected().getOption("BRG"));
        }
        // in the range, but no BRG reaches it at 16 MHz
        baudRate.setSelectedItem("3000000");
        assertTrue(this.<JLabel>control("errorField").getText().contains("Error: 100.000"));
        // The lower end now reads 15, which agrees with 16,000,000 / (16 × 65536) ≈ 15.3.
        assertEquals("Valid range is between 15 and 4000000", baudRate.getToolTipText());
    }

    @Test
    public void interruptBoxesKeepMccsInterruptList() throws Exception {
        // The individual interrupt boxes stay disabled until the master box is checked.
        assertFalse(this.<AbstractButton>control("UseRxInterrupt").isEnabled());
        click("UseUARTInterrupts");
        // Checking the master box adds the receive, transmit and error interrupts in that order.
        assertEquals(Arrays.asList("URXI", "UTXI", "UERI"), mccInterrupts());
        assertTrue(this.<AbstractButton>control("UseTxInterrupt").isSelected());
        click("UseRxInterrupt");
        click("UseTxInterrupt");
        // Unchecking two sub-boxes removes only their interrupts, and the master box stays on
        // while any remain.
        assertEquals(Arrays.asList("UERI"), mccInterrupts());
        assertTrue(this.<AbstractButton>control("UseUARTInterrupts").isSelected());
        // Unchecking the last sub-box also turns the master box off and disables the sub-boxes
        // again.
        click("UseErrorInterrupt");
        assertTrue(mccInterrupts().isEmpty());
        assertFalse(this.<AbstractButton>control("UseUARTInterrupts").isSelected());
        assertFalse(this.<AbstractButton>control("UseErrorInterrupt").isEnabled());
        // Turning the master box on and then off again must leave no interrupt behind and clear
        // the model's flag.
        click("UseUARTInterrupts");
        click("UseUARTInterrupts");
        assertTrue(mccInterrupts().isEmpty());
        assertFalse(model().getUseInterrupt());
    }

    @Test
    public void bufferSizesFrom1To64AreKeptAndOthersRefused() throws Exception {
        type("txBufSize", "64");
        type("rxBufSize", "1");
        assertEquals("64", model().getTransmitBufferSize());
        assertEquals("1", model().getReceiveBufferSize());
        // 65 is over the 64 limit and "one" is not a number, so each field reverts to its last
        // accepted text and the model keeps the earlier value.
        type("txBufSize", "65");
        type("rxBufSize", "one");
        assertEquals("64", this.<JTextField>control("txBufSize").getText());
        assertEquals("1", this.<JTextField>control("rxBufSize").getText());
        assertEquals("64", model().getTransmitBufferSize());
        assertEquals("1", model().getReceiveBufferSize());
    }

    @Test
    public void initializersAreAddedRenamedCommentedAndRemovedButOneStays() throws Exception {
        // The bar's Add button fires "addInitializer"; the new initializer becomes the selected
        // one.
        click("addButton");
        assertEquals(2, model().getInitializers().size());
        assertEquals("InitializeNew", selected().getName());
        // A committed name fires the rename, and the bar then rebuilds its list, so the box's
        // second entry shows the new name.
        type("nameField", "Modem");
        type("commentField", "for the modem");
        assertEquals("Modem", selected().getName());
        assertEquals("for the modem", selected().getComment());
        assertEquals("Modem", this.<JComboBox<?>>control("initializerBox").getItemAt(1));
        // The first Remove drops the selected second initializer; the second Remove is refused
        // because it would leave the list empty.
        click("removeButton");
        click("removeButton");
        assertEquals(1, model().getInitializers().size());
        assertEquals("Initialize", selected().getName());
    }

    @Test
    public void switchingInitializersShowsEachAndChangesNone() throws Exception {
        click("addButton");
        this.<JComboBox<?>>control("baudRateInput").setSelectedItem("110");
        this.<JComboBox<?>>control("parity").setSelectedItem("Even");
        // at 40 MHz, 110 baud is low speed, with a range that 9600's high speed range leaves out
        manager.setPeripheralClockFrequency(40000000);
        JComboBox<?> initializers = control("initializerBox");
        initializers.setSelectedIndex(0);
        assertEquals("9600", this.<JComboBox<?>>control("baudRateInput").getSelectedItem());
        assertEquals("None", this.<JComboBox<?>>control("parity").getSelectedItem());
        initializers.setSelectedIndex(1);
        assertEquals("110", this.<JComboBox<?>>control("baudRateInput").getSelectedItem());
        assertEquals("Even", this.<JComboBox<?>>control("parity").getSelectedItem());
        // Showing an initializer must write nothing back: the first keeps 9600 and 8N, and the
        // second keeps 110 and 8E.
        Initializer first = model().getInitializers().get(0);
        assertEquals("9600", first.getAdditionalSettingOption("baudRateInput"));
        assertEquals("8N", first.getOption("PDSEL"));
        assertEquals("110", selected().getAdditionalSettingOption("baudRateInput"));
        assertEquals("8E", selected().getOption("PDSEL"));
    }

    @Test
    public void allocatedPinsAreSetUpAndADeallocatedOneRaisesTheAlert() {
        Pin cts = new Pin("U1CTS");
        Pin rts = new Pin("U1RTS");
        // Allocating a pin sets its direction and custom name from its function: CTS becomes an
        // input and RTS an output.
        mode.pinAllocated(cts);
        mode.pinAllocated(rts);
        assertEquals(Pin.INPUT, cts.getDirection());
        assertEquals("U1CTS", cts.getCustomName());
        assertEquals(Pin.OUTPUT, rts.getDirection());
        assertEquals("U1RTS", rts.getCustomName());
        // Releasing RX raises alert 0; allocating a new U1RX pin clears it and sets that pin up as
        // a digital input.
        mode.pinDeallocated(rx);
        assertEquals("The RX pin is not allocated to this module", mode.getAlerts().get(0));
        Pin other = new Pin("U1RX");
        mode.pinAllocated(other);
        assertTrue(mode.getAlerts().isEmpty());
        assertEquals(Pin.INPUT, other.getDirection());
        assertTrue(other.isDigital());
        assertEquals("U1RX", other.getCustomName());
    }

    @Test
    public void aClockChangeRecomputesEveryInitializerAndAsksForGeneration() throws Exception {
        click("addButton");
        this.<JComboBox<?>>control("baudRateInput").setSelectedItem("110");
        // A successful generation takes the mode off the generate list, so the later assertion
        // shows that the clock change put it back.
        mode.codeGenerationSuccessful();
        assertFalse(manager.getGenerateList().contains(mode));
        manager.setPeripheralClockFrequency(40000000);
        Initializer first = model().getInitializers().get(0);
        // At 40 MHz, 40,000,000 / (4 × (1041 + 1)) ≈ 9596.9 baud for the first initializer.
        assertEquals("1041", first.getOption("BRG"));
        assertEquals("enabled", first.getOption("BRGH"));
        // high speed would need a BRG past 16 bits: low speed
        assertEquals("22726", selected().getOption("BRG"));
        assertEquals("disabled", selected().getOption("BRGH"));
        assertTrue(this.<JLabel>control("errorField").getText().contains("Error: 0.001"));
        assertTrue(manager.getGenerateList().contains(mode));
    }

    @Test
    public void aSavedConfigurationComesBackInANewMode() throws Exception {
        click("UseUARTInterrupts");
        click("UseTxInterrupt");
        type("txBufSize", "16");
        click("addButton");
        this.<JComboBox<?>>control("baudRateInput").setSelectedItem("19200");
        this.<JComboBox<?>>control("parity").setSelectedItem("Even");
        // The configuration is saved before cleanUp, then loaded into a new mode: first reload,
        // then enableMode, which shows the panel.
        SaveConfigurationData saved = mode.getSaveConfiguration();
        mode.cleanUp();
        mode = new Uart_irdav2DefaultMode(Example.uart1());
        mode.reloadConfiguration(new ReloadModuleData(saved));
        mode.enableMode();

        Initializer second = model().getInitializers().get(1);
        assertEquals("InitializeNew", second.getName());
        assertEquals("19200", second.getAdditionalSettingOption("baudRateInput"));
        assertEquals("207", second.getOption("BRG"));
        assertEquals("8E", second.getOption("PDSEL"));
        // Only the transmit interrupt was unchecked, so receive and error come back; the receive
        // buffer was never typed and keeps 8.
        assertEquals(Arrays.asList("URXI", "UERI"), mccInterrupts());
        assertFalse(model().usesInterrupt("UTXI"));
        assertEquals("16", model().getTransmitBufferSize());
        assertEquals("8", model().getReceiveBufferSize());
        // After loading, the panel shows the first initializer, not the one that was selected when
        // the configuration was saved.
        assertEquals("9600", this.<JComboBox<?>>control("baudRateInput").getSelectedItem());
        assertTrue(this.<AbstractButton>control("UseUARTInterrupts").isSelected());
        assertTrue(this.<AbstractButton>control("UseRxInterrupt").isSelected());
        assertFalse(this.<AbstractButton>control("UseTxInterrupt").isSelected());
        // 0 is below the lower limit of 1, so the reloaded value 16 stays.
        type("txBufSize", "0");
        assertEquals("16", this.<JTextField>control("txBufSize").getText());
        assertEquals("16", model().getTransmitBufferSize());
    }

    @Test
    public void generatesTheDriverWithAFunctionPerInitializer() throws Exception {
        click("UseUARTInterrupts");
        click("UseTxInterrupt");
        click("UseErrorInterrupt");
        click("addButton");
        this.<JComboBox<?>>control("baudRateInput").setSelectedItem("19200");
        this.<JComboBox<?>>control("parity").setSelectedItem("Even");
        File folder = temporary.newFolder();
        // The manager writes the module's lower-cased name as uart1.h and uart1.c, then reports
        // success to the mode.
        manager.generate(folder);
        String header = new String(Files.readAllBytes(new File(folder, "uart1.h").toPath()), StandardCharsets.UTF_8);
        String code = new String(Files.readAllBytes(new File(folder, "uart1.c").toPath()), StandardCharsets.UTF_8);

        assertTrue(header.contains("void UART1_Initialize(void);"));
        assertTrue(header.contains("void UART1_InitializeNew(void);"));
        assertTrue(header.contains("#define UART1_CONFIG_RX_BYTEQ_LENGTH 8"));
        // Cutting the code between the two function heads keeps the first initializer's assertions
        // from matching text in the second function.
        String first = code.substring(code.indexOf("void UART1_Initialize(void)"), code.indexOf("void UART1_InitializeNew(void)"));
        String second = code.substring(code.indexOf("void UART1_InitializeNew(void)"));
        assertTrue(first.contains("U1MODEbits.BRGH = 1;"));
        assertTrue(first.contains("U1BRG = 416;    // Baud Rate = 9600"));
        // PDSEL is written as 0 for 8N here and as 1 for 8E in the second function.
        assertTrue(first.contains("U1MODEbits.PDSEL = 0;"));
        assertTrue(first.contains("U1MODEbits.UARTEN = 1;"));
        assertTrue(first.contains("_U1RXIE = 1;"));
        assertFalse(first.contains("_U1TXIE"));
        assertTrue(second.contains("U1BRG = 207;    // Baud Rate = 19200"));
        assertTrue(second.contains("U1MODEbits.PDSEL = 1;"));
        assertTrue(code.contains("static uint8_t rxQueue[UART1_CONFIG_RX_BYTEQ_LENGTH];"));
        assertTrue(code.contains("_U1RXInterrupt(void)"));
        assertFalse(code.contains("_U1TXInterrupt"));

        assertFalse(manager.getGenerateList().contains(mode));
        // Any setting change after a successful generation must put the mode back on the generate
        // list.
        this.<JComboBox<?>>control("stopBits").setSelectedItem("2");
        assertTrue(manager.getGenerateList().contains(mode));
    }

    @Test
    public void closingReleasesThePinsAndStopsListening() throws Exception {
        click("UseUARTInterrupts");
        // The button is fetched before cleanUp so the later click goes to the same control the
        // closed panel owned.
        AbstractButton enable = control("UartEnabled");
        mode.cleanUp();
        assertTrue(manager.isPinAvailable("U1TX", Example.uart1()));
        assertTrue(manager.isPinAvailable("U1RX", Example.uart1()));
        assertFalse(manager.getGenerateList().contains(mode));
        assertTrue(mccInterrupts().isEmpty());
        // Neither the clock change nor the click may reach the closed module: BRG and UARTEN keep
        // their 16 MHz values.
        manager.setPeripheralClockFrequency(40000000);
        enable.doClick();
        assertEquals("416", selected().getOption("BRG"));
        assertEquals("enabled", selected().getOption("UARTEN"));
    }
}
