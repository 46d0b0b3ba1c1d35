/*
 * Swing panel that edits one UART configuration: enable, baud rate, data bits with parity, stop
 * bits, flow control, interrupt enables and software buffer sizes. The host pushes stored values
 * in through displayCurrentInitializerSettings, the interrupt setters and the buffer-size setters.
 * Accepted user edits go back out as fireViewerEvent("setting", key, value) calls, one key per
 * control. Typed buffer sizes and baud rates are range-checked before they are sent, and a
 * rejected entry is put back to the value held in the matching old* field. The baud-rate limits
 * minRange and maxRange are set only by displayCurrentInitializerSettings, so baud-rate checks
 * depend on that call having run first.
 */
package welsafen;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * relayout, setInitializers, setSelectedInitializer, fireViewerEvent, getIt, cleanUp and the
 * stopFire flag are used here but come from ModeContainer; none of them is declared in this class.
 */
public class Uart_irdav2DefaultModeViewer extends ModeContainer {

    /**
     * Creates new form viewer
     */
    public  Uart_irdav2DefaultModeViewer(List<Initializer> initializers) {
        super();
        // initComponents must run before anything below it, because it creates settings, txBufSize
        // and rxBufSize; touching those fields earlier would throw NullPointerException.
        initComponents();

         relayout();
         setInitializers(initializers);
         // The color is read from the look-and-feel defaults under PCG.backgroundColor and applied
         // to both this panel and the inner settings panel so the two match; getColor returns null
         // if that key holds no Color.
         Color backColor = UIManager.getDefaults().getColor("PCG.backgroundColor");
         this.setBackground(backColor);
         settings.setBackground(backColor);
        // The verifier parses the text as a long, sends valid sizes and remembers them as the new
        // fallback, and restores the fallback for anything else.
        txBufSize.setInputVerifier(
                new InputVerifier() {

                    @Override
                    public boolean verify(JComponent jc) {
                        JTextField tf = (JTextField) jc;
                        String newBufSize = tf.getText();
                        try {
                            long bufSize = Long.parseLong(newBufSize);
                            // Accepts 1 through 64 inclusive, which matches the tooltip set in
                            // initComponents; for example, 64 fires the Long 64 under key
                            // txBufSize and makes "64" the fallback, while 0, 65 or -3 restore the
                            // last accepted text.
                            if (bufSize > 0 & bufSize < 65) {
                                fireViewerEvent("setting", "txBufSize", bufSize);
                                oldTxBufSize = newBufSize;
                            } else{
                                tf.setText(oldTxBufSize);
                            }
                        } catch (NumberFormatException ex){
                            // Empty or non-numeric text makes parseLong throw, which also restores
                            // the previous value, so the field never keeps text that was not
                            // accepted.
                            tf.setText(oldTxBufSize);
                        }                        
                        // Always returns true so focus can leave the field; rejection works by
                        // rewriting the text instead of holding focus.
                        return true;
                    }
                });
        // Same check as the transmit verifier, but it uses oldRxBufSize as the fallback and
        // rxBufSize as the event key.
        rxBufSize.setInputVerifier(
                new InputVerifier() {

                    @Override
                    public boolean verify(JComponent jc) {
                        JTextField tf = (JTextField) jc;
                        String newBufSize = tf.getText();
                        try{
                            long bufSize = Long.parseLong(newBufSize);
                            if (bufSize > 0 & bufSize < 65) {
                            fireViewerEvent("setting", "rxBufSize", bufSize);
                            oldRxBufSize = newBufSize;
                                } else{
                                tf.setText(oldRxBufSize);
                            }
                        } catch (NumberFormatException ex){
                            tf.setText(oldRxBufSize);
                        }
                        
                        return true;
                    }
                });
    }
    
    /**
     * Loads one stored configuration into the controls; all String arguments must be non-null
     * because equals is called on them. par is a combined code such as 8N, 8E, 8O or 9N, and min
     * and max are the baud-rate limits as decimal strings.
     */
    public void displayCurrentInitializerSettings(int selectedInitializerIndex, 
                                                  String uarten,
                                                  String simplexflow,
                                                  String par,
                                                  String stopbits,
                                                  String baudrate,
                                                  String error,
                                                  boolean errorState,
                                                  String min,
                                                  String max) {
        
        // The initializer is selected before any control changes, so events raised by the
        // selections below apply to that initializer.
        setSelectedInitializer(selectedInitializerIndex);
        
        // Only the exact string "enabled" ticks the box; any other value clears it.
        if(uarten.equals("enabled")){
            UartEnabled.setSelected(true);
        }
        else{
            UartEnabled.setSelected(false);
        }
        
        // The mapping is the inverse of flowControlActionPerformed: "enabled" shows index 1 (None)
        // and anything else shows index 0 (Hardware), which round-trips with the RTSMD values
        // fired there.
        if(simplexflow.equals("enabled")){
            flowControl.setSelectedIndex(1);
        }
        else{
            flowControl.setSelectedIndex(0);
        }
        // The fallback and the limits are stored before setSelectedItem below, because a changed
        // selection runs baudRateInputItemStateChanged, which reads all three. If min or max does
        // not parse as a long, every later baud selection reverts.
        oldbaudRate = baudrate;
        minRange = min;
        maxRange = max;
        baudRateInput.setToolTipText("Valid range is between " + min + " and " + max);
        // A pushed rate outside the open range (min, max) is reverted by the item handler to
        // oldbaudRate, which was just set to this same value.
        baudRateInput.setSelectedItem( baudrate );
         if (errorState) {
            // The error figure is shown in an HTML label followed by a percent sign; for example,
            // an error of "0.16" displays as Error: 0.16 %.
            errorField.setText("<html>Error: " +error +"</font> % </html>");
        } else {
            errorField.setText("<html>Error: " +error +"</font> % </html>");
        }
            
        // Code 9N selects the "9" data-bit entry, forces parity to None and stop bits to "1", and
        // disables both, mirroring what dataActionPerformed does when 9 bits is chosen.
        if(par.equals("9N")){
            data.setSelectedIndex(1);
            parity.setSelectedIndex(0);
            stopBits.setSelectedIndex(0);
            parity.setEnabled(false);
            stopBits.setEnabled(false);
        }
        else{
            data.setSelectedIndex(0);
            // stopbits is matched by value against the "1" and "2" entries of the stop-bit combo.
            stopBits.setSelectedItem(stopbits);
            // Codes 8N, 8E and 8O pick parity None, Even and Odd by index; any other code leaves
            // the parity selection as it was.
            if(par.equals("8N")){
            parity.setSelectedIndex(0);
            }
            else if (par.equals("8E")){
                parity.setSelectedIndex(1);
            }
            else if (par.equals("8O")){
                parity.setSelectedIndex(2);
            }
        }
    }
    
    @Override
    protected void cleanUp() {
        // The inherited cleanup runs first; removeAll then detaches every child component from
        // this container.
        super.cleanUp();
        removeAll();
    }

    //********************************* Interrupts ////////////////////////////

    void setUsartInterrupt(boolean state) {   
        // Each setter below raises the inherited stopFire flag only around its single component
        // change and clears it right after, so the flag is false again when the setter returns.
        stopFire = true;        
        UseUARTInterrupts.setSelected(state);
        stopFire = false;
    }
    
    void setRXIE(boolean state) {           
        // Sets only the receive-interrupt tick, leaving its enabled state alone.
        stopFire = true;
        UseRxInterrupt.setSelected(state);
        stopFire = false;
    }
    
    void setTXIE(boolean state) {           
        stopFire = true;
        UseTxInterrupt.setSelected(state);
        stopFire = false;
    }
    
    void setERIE(boolean state) {           
        stopFire = true;
        UseErrorInterrupt.setSelected(state);
        stopFire = false;
    }
    
    void enableRXIE(boolean state) {           
        // The enable* setters grey a checkbox out or back in without changing whether it is
        // ticked.
        stopFire = true;
        UseRxInterrupt.setEnabled(state);
        stopFire = false;
    }
    
    void enableTXIE(boolean state) {           
        stopFire = true;
        UseTxInterrupt.setEnabled(state);
        stopFire = false;
    }
    
        void enableERIE(boolean state) {           
        stopFire = true;
        UseErrorInterrupt.setEnabled(state);
        stopFire = false;
    }
    
    /**
     * Updates the shown text and the verifier fallback together, so an invalid entry typed later
     * restores this pushed size; the pushed size itself is not range-checked and no viewer event
     * is fired.
     */
    void setReceiveBufferSize(String size){
        
        receiveSize = oldRxBufSize = size;
        rxBufSize.setText(receiveSize);
    }
    
    /**
     * Transmit counterpart of setReceiveBufferSize, with the same rules applied to txBufSize and
     * oldTxBufSize.
     */
    void setTransmitBufferSize(String size){
        
        transmitSize = oldTxBufSize = size;
        txBufSize.setText(transmitSize);
    }
    
    /**
     * Fallback for the baud-rate combo, set only in displayCurrentInitializerSettings; accepting a
     * new rate in the item handler does not update it.
     */
    String oldbaudRate;
    /**
     * Last accepted transmit size; it starts at "8" so an invalid first entry has something to
     * restore.
     */
    String oldTxBufSize = "8";
    String oldRxBufSize = "8";
    /**
     * Hold the sizes most recently pushed by setReceiveBufferSize and setTransmitBufferSize.
     */
    String receiveSize;
    String transmitSize;
    /**
     * Baud-rate limits kept as strings and parsed on every selection; while they are still null,
     * parseLong throws NumberFormatException and any selection reverts.
     */
    private String minRange;
    private String maxRange;

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every component, connects each one to its handler further down, then arranges the
        // settings panel and the interrupt and buffer rows with GroupLayout.
        jCheckBox1 = new javax.swing.JCheckBox();
        UartEnablebuttonGroup = new javax.swing.ButtonGroup();
        AutoBaudbuttonGroup = new javax.swing.ButtonGroup();
        LoopbackbuttonGroup = new javax.swing.ButtonGroup();
        IrDAbuttonGroup = new javax.swing.ButtonGroup();
        SimplexFlowbuttonGroup = new javax.swing.ButtonGroup();
        WakeUpbuttonGroup = new javax.swing.ButtonGroup();
        AddressDetectbuttonGroup = new javax.swing.ButtonGroup();
        TransmitBreakbuttonGroup = new javax.swing.ButtonGroup();
        TxClockPolaritybuttonGroup = new javax.swing.ButtonGroup();
        RxClockPolaritybuttonGroup = new javax.swing.ButtonGroup();
        settings = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        errorField = new javax.swing.JLabel();
        UartEnabled = new javax.swing.JCheckBox();
        jLabel2 = new javax.swing.JLabel();
        data = new javax.swing.JComboBox<String>();
        parity = new javax.swing.JComboBox<String>();
        jLabel5 = new javax.swing.JLabel();
        flowControl = new javax.swing.JComboBox<String>();
        parityLabel = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        stopBits = new javax.swing.JComboBox<String>();
        baudRateInput = new com.microchip.mplab.modules.pcg.core.ui.WideComboBox();
        UseUARTInterrupts = new javax.swing.JCheckBox();
        UseTxInterrupt = new javax.swing.JCheckBox();
        UseRxInterrupt = new javax.swing.JCheckBox();
        UseErrorInterrupt = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        txBufSize = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        rxBufSize = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();

        jCheckBox1.setText("jCheckBox1");

        settings.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 1, 1, new java.awt.Color(0, 0, 0)));
        settings.setMaximumSize(new java.awt.Dimension(370, 376));

        jLabel1.setText("Baud Rate:");

        errorField.setText("Error: ");

        // UART starts ticked until displayCurrentInitializerSettings applies the stored state.
        UartEnabled.setSelected(true);
        UartEnabled.setText("Enable UART");
        UartEnabled.setBorder(null);
        UartEnabled.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UartEnabledActionPerformed(evt);
            }
        });

        jLabel2.setText("Data Bits");

        // Index 0 is 8 data bits and index 1 is 9; the handlers switch on the index, so reordering
        // these entries changes the codes sent.
        data.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "8", "9" }));
        data.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dataActionPerformed(evt);
            }
        });

        // The order None, Even, Odd maps by index to 8N, 8E and 8O, both in the handlers and in
        // displayCurrentInitializerSettings.
        parity.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "None", "Even", "Odd" }));
        parity.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                parityActionPerformed(evt);
            }
        });

        jLabel5.setText("Flow Control");

        // flowControlActionPerformed compares the selected item with the literal "Hardware", so
        // this entry's text must stay exactly the same.
        flowControl.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Hardware", "None" }));
        flowControl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                flowControlActionPerformed(evt);
            }
        });

        parityLabel.setText("Parity");

        jLabel4.setText("Stop Bits");

        // The selected string, "1" or "2", is sent as is under STSEL by stopBitsActionPerformed.
        stopBits.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "1", "2" }));
        stopBits.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopBitsActionPerformed(evt);
            }
        });

        // Editable so any rate can be typed; the listed rates are only choices, and every
        // selection, typed or picked, is checked in baudRateInputItemStateChanged.
        baudRateInput.setEditable(true);
        baudRateInput.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "110", "300", "600", "1200", "2400", "4800", "9600", "14400", "19200", "38400", "57600", "115200", "230400", "460800", "921600" }));
        // The box is sized as if it showed 115200.
        baudRateInput.setPrototypeDisplayValue(115200);
        // An item listener is used here, not an action listener, so the handler can tell new
        // selections (SELECTED) apart from old ones.
        baudRateInput.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                baudRateInputItemStateChanged(evt);
            }
        });

        javax.swing.GroupLayout settingsLayout = new javax.swing.GroupLayout(settings);
        settings.setLayout(settingsLayout);
        settingsLayout.setHorizontalGroup(
            settingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(settingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(settingsLayout.createSequentialGroup()
                        .addGroup(settingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(parityLabel)
                            .addComponent(jLabel5)
                            .addComponent(jLabel4))
                        .addGap(12, 12, 12)
                        .addGroup(settingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(baudRateInput, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(data, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(parity, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(stopBits, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(flowControl, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(10, 10, 10)
                        .addComponent(errorField, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(UartEnabled, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Gives the enable checkbox and the four combos equal width; the vertical linkSize further
        // down gives them equal height.
        settingsLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {UartEnabled, data, flowControl, parity, stopBits});

        settingsLayout.setVerticalGroup(
            settingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(UartEnabled)
                .addGap(5, 5, 5)
                .addGroup(settingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(errorField)
                    .addComponent(baudRateInput, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(data, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(parity, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(parityLabel))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(stopBits, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(flowControl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        settingsLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {UartEnabled, data, flowControl, parity, stopBits});

        UseUARTInterrupts.setText("Enable All UART Interrupts");
        UseUARTInterrupts.setBorder(null);
        UseUARTInterrupts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UseUARTInterruptsActionPerformed(evt);
            }
        });

        UseTxInterrupt.setText("Enable Transmit Interrupt");
        UseTxInterrupt.setBorder(null);
        UseTxInterrupt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UseTxInterruptActionPerformed(evt);
            }
        });

        UseRxInterrupt.setText("Enable Receive Interrupt");
        UseRxInterrupt.setBorder(null);
        UseRxInterrupt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UseRxInterruptActionPerformed(evt);
            }
        });

        UseErrorInterrupt.setText("Enable Error Interrupt");
        UseErrorInterrupt.setBorder(null);
        UseErrorInterrupt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UseErrorInterruptActionPerformed(evt);
            }
        });

        jLabel3.setText("Software Transmit Buffer Size:");

        // The stated range 1 to 64 is the same one the verifier installed in the constructor
        // enforces.
        txBufSize.setToolTipText("Valid range is between 1 and 64");
        // Pressing Enter in the field runs the verifier at once, without waiting for focus to
        // move.
        txBufSize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txBufSizeActionPerformed(evt);
            }
        });

        jLabel6.setText("Software Receive Buffer Size:");

        rxBufSize.setToolTipText("Valid range is between 1 and 64");
        rxBufSize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rxBufSizeActionPerformed(evt);
            }
        });

        jLabel9.setText("Bytes");

        jLabel10.setText("Bytes");

        // The outer layout goes on the container returned by getIt(), with the settings panel on
        // top and the interrupt checkboxes and buffer fields below it.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getIt());
        getIt().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(settings, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(UseUARTInterrupts)
                            .addComponent(UseTxInterrupt)
                            .addComponent(jLabel3)
                            .addComponent(jLabel6))
                        .addGap(14, 14, 14)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(rxBufSize, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel10))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(txBufSize, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel9))))
                    .addComponent(UseRxInterrupt)
                    .addComponent(UseErrorInterrupt))
                .addGap(99, 246, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(settings, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30))
                    .addComponent(UseUARTInterrupts, javax.swing.GroupLayout.Alignment.TRAILING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(UseTxInterrupt)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(UseRxInterrupt)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(UseErrorInterrupt)
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txBufSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel9))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(rxBufSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(jLabel10))
                .addGap(6, 6, 6))
        );

        // Both buffer-size labels share one height so their rows line up.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel3, jLabel6});

        // The four interrupt checkboxes and both size fields share one height, giving the lower
        // rows an even spacing.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {UseErrorInterrupt, UseRxInterrupt, UseTxInterrupt, UseUARTInterrupts, rxBufSize, txBufSize});

    }// </editor-fold>//GEN-END:initComponents

    /**
     * The master switch sends the string "enabled" or "disabled" under key interrupt, while the
     * three single-interrupt boxes below send a Boolean, so receivers must expect both value
     * types.
     */
    private void UseUARTInterruptsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_UseUARTInterruptsActionPerformed
        fireViewerEvent("setting", "interrupt", UseUARTInterrupts.isSelected() ? "enabled" : "disabled");
    }//GEN-LAST:event_UseUARTInterruptsActionPerformed

    /**
     * The tick state is sent as a Boolean under UTXI; the receive and error boxes do the same
     * under URXI and UERI.
     */
    private void UseTxInterruptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_UseTxInterruptActionPerformed
        fireViewerEvent("setting", "UTXI", UseTxInterrupt.isSelected());
    }//GEN-LAST:event_UseTxInterruptActionPerformed

    private void UseRxInterruptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_UseRxInterruptActionPerformed
        fireViewerEvent("setting", "URXI", UseRxInterrupt.isSelected());
    }//GEN-LAST:event_UseRxInterruptActionPerformed

    private void UseErrorInterruptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_UseErrorInterruptActionPerformed
        fireViewerEvent("setting", "UERI", UseErrorInterrupt.isSelected());
    }//GEN-LAST:event_UseErrorInterruptActionPerformed

    private void UartEnabledActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_UartEnabledActionPerformed
        
        // A ticked box sends UARTEN "enabled" and a cleared one sends "disabled", the same strings
        // displayCurrentInitializerSettings reads back.
        if(UartEnabled.isSelected()){
            fireViewerEvent("setting", "UARTEN", "enabled" );
        }
        else{
            fireViewerEvent("setting", "UARTEN", "disabled");
        }
    }//GEN-LAST:event_UartEnabledActionPerformed

    private void stopBitsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stopBitsActionPerformed
        // The selected item is passed as the Object returned by the raw combo, which here is the
        // String "1" or "2".
        fireViewerEvent("setting", "STSEL", stopBits.getSelectedItem());
    }//GEN-LAST:event_stopBitsActionPerformed

    private void flowControlActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_flowControlActionPerformed
        
        // Hardware sends RTSMD "disabled" and None sends "enabled".
        if(flowControl.getSelectedItem() == "Hardware"){
            fireViewerEvent("setting", "RTSMD", "disabled");
        }
        else{
            fireViewerEvent("setting", "RTSMD", "enabled");
        }
    }//GEN-LAST:event_flowControlActionPerformed

    private void dataActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dataActionPerformed
        // Index 0 (8 bits) re-enables parity and stop bits and sends the 8-bit code for the
        // current parity; index 1 (9 bits) takes the fixed path below.
        switch (data.getSelectedIndex()) {
            case 0:
                parity.setEnabled(true);
                stopBits.setEnabled(true);
                switch (parity.getSelectedIndex()) {
                    case 0:
                        fireViewerEvent("setting", "PDSEL", "8N" );
                        break;
                    case 1:
                        fireViewerEvent("setting", "PDSEL", "8E");
                        break;
                    case 2:
                        fireViewerEvent("setting", "PDSEL", "8O");
                        break;
                }   
                break;   
            case 1:
                // Nine data bits allow only no parity and one stop bit here, so both combos are
                // reset to their first entries and locked. Both PDSEL 9N and STSEL 1 are sent, so
                // the stored stop-bit setting follows as well.
                parity.setSelectedIndex(0);
                stopBits.setSelectedIndex(0);
                parity.setEnabled(false);
                stopBits.setEnabled(false);
                fireViewerEvent("setting", "PDSEL", "9N");
                fireViewerEvent("setting", "STSEL", "1");
                break;
        }

    }//GEN-LAST:event_dataActionPerformed

    /**
     * Uses the same logic as dataActionPerformed. With 8 data bits, choosing Even sends PDSEL 8E;
     * with 9 bits, parity is forced back to None and 9N is sent again.
     */
    private void parityActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_parityActionPerformed
        
        switch (data.getSelectedIndex()) {
            case 0:
                parity.setEnabled(true);
                stopBits.setEnabled(true);
                switch (parity.getSelectedIndex()) {
                    case 0:
                        fireViewerEvent("setting", "PDSEL", "8N" );
                        break;
                    case 1:
                        fireViewerEvent("setting", "PDSEL", "8E");
                        break;
                    case 2:
                        fireViewerEvent("setting", "PDSEL", "8O");
                        break;
                }   
                break;   
            case 1:
                parity.setSelectedIndex(0);
                stopBits.setSelectedIndex(0);
                parity.setEnabled(false);
                stopBits.setEnabled(false);
                fireViewerEvent("setting", "PDSEL", "9N");
                fireViewerEvent("setting", "STSEL", "1");
                break;
        } 
    }//GEN-LAST:event_parityActionPerformed

    private void txBufSizeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txBufSizeActionPerformed
        // Runs the verifier directly on Enter; its return value is ignored because the verifier
        // does its own restore and always returns true.
        txBufSize.getInputVerifier().verify(txBufSize);
    }//GEN-LAST:event_txBufSizeActionPerformed

    private void rxBufSizeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rxBufSizeActionPerformed
        // Same Enter handling for the receive-size field.
        rxBufSize.getInputVerifier().verify(rxBufSize);
    }//GEN-LAST:event_rxBufSizeActionPerformed

    private void baudRateInputItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_baudRateInputItemStateChanged
        // A selection change fires DESELECTED for the old item and SELECTED for the new one; only
        // SELECTED is handled, so each change is checked once.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            String newBaudRate = (String) baudRateInput.getSelectedItem();
            
            try {
                long baudRate = Long.parseLong(newBaudRate);
                long min = Long.parseLong(minRange);
                long max = Long.parseLong(maxRange);
                // The bounds are exclusive: with min 300 and max 115200, 9600 is sent as the
                // String "9600", while 300, 115200 or 200000 revert to oldbaudRate.
                if (min < baudRate && baudRate < max) {
                fireViewerEvent("setting", "baudRateInput", newBaudRate);
            } else {
                // Reverting selects oldbaudRate, which raises another SELECTED event and sends
                // that value through this same check.
                baudRateInput.setSelectedItem( oldbaudRate );
            }

            } catch (NumberFormatException ex) {

            // Typed text that is not a whole number, or limits that are not yet set, end up here
            // and also revert.
            baudRateInput.setSelectedItem( oldbaudRate );
            }
        }
    }//GEN-LAST:event_baudRateInputItemStateChanged


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup AddressDetectbuttonGroup;
    private javax.swing.ButtonGroup AutoBaudbuttonGroup;
    /**
     * The editable baud-rate box; its entries and any typed value are read back as Strings.
     */
    private com.microchip.mplab.modules.pcg.core.ui.WideComboBox baudRateInput;
    private javax.swing.ButtonGroup IrDAbuttonGroup;
    private javax.swing.ButtonGroup LoopbackbuttonGroup;
    private javax.swing.ButtonGroup RxClockPolaritybuttonGroup;
    private javax.swing.ButtonGroup SimplexFlowbuttonGroup;
    private javax.swing.ButtonGroup TransmitBreakbuttonGroup;
    private javax.swing.ButtonGroup TxClockPolaritybuttonGroup;
    private javax.swing.ButtonGroup UartEnablebuttonGroup;
    private javax.swing.JCheckBox UartEnabled;
    private javax.swing.JCheckBox UseErrorInterrupt;
    private javax.swing.JCheckBox UseRxInterrupt;
    private javax.swing.JCheckBox UseTxInterrupt;
    private javax.swing.JCheckBox UseUARTInterrupts;
    private javax.swing.ButtonGroup WakeUpbuttonGroup;
    /**
     * The data, parity, flowControl and stopBits combos are declared raw here even though they are
     * built with String models, so getSelectedItem returns Object.
     */
    private javax.swing.JComboBox data;
    private javax.swing.JLabel errorField;
    private javax.swing.JComboBox flowControl;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JComboBox parity;
    private javax.swing.JLabel parityLabel;
    /**
     * These text fields hold the buffer sizes; the verifiers installed in the constructor check
     * and apply their contents.
     */
    private javax.swing.JTextField rxBufSize;
    private javax.swing.JPanel settings;
    private javax.swing.JComboBox stopBits;
    private javax.swing.JTextField txBufSize;
    // End of variables declaration//GEN-END:variables
}
