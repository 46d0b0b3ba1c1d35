/*
 * Configures one UART peripheral instance for a code generator. It keeps a model of named
 * initializers, shows them in a viewer, reserves the TX and RX pins and tracks which UART
 * interrupts are in use. enableMode creates the viewer and reads the clock frequency that the
 * later event handlers depend on. User edits arrive through viewerChanged and clock changes
 * through pcgSettingChanged. Both paths feed computeBaudRateError, which picks a divisor and a
 * speed mode and records the achievable baud range in min and max for displayCurrentInitializer.
 * getSaveConfiguration and reloadConfiguration persist the settings, and cleanUp releases the
 * viewer, listeners, pins and interrupts.
 */
package welsafen;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;
import com.microchip.mplab.modules.pcg.modules.models.USARTDefaultModel;

import java.util.Iterator;
import java.util.List;

public class Uart_irdav2DefaultMode extends ModuleMode implements 
		ViewerEventListener, ModuleEventListener {

	/**
	 * Aliases and property names shared by the initializer options, the viewer events and the
	 * saved configuration, so a rename here has to match all of those places.
	 */
	public static final String modeName                 			= "UART";
	public static final String UART_ENABLE                       	= "UARTEN";
	public static final String FLOW_CONTROL                       	= "RTSMD";
	public static final String STOP_BITS                       		= "STSEL";
	public static final String STOP_BITS_OPTION_1                  	= "1";
	public static final String STOP_BITS_OPTION_2                  	= "2";
	public static final String PARITY_DATA							= "PDSEL";
	public static final String PARITY_DATA_OPTION_9N               	= "9N";
	public static final String PARITY_DATA_OPTION_8N               	= "8N";
	public static final String PARITY_DATA_OPTION_8O               	= "8O";
	public static final String PARITY_DATA_OPTION_8E               	= "8E";
	/**
	 * BAUD_RATE is the register alias that receives the computed divisor, while BAUD_RATE_SETTING
	 * holds the requested rate as a decimal string such as "9600".
	 */
	public static final String BAUD_RATE               				= "BRG";
	public static final String BAUD_RATE_SETTING               		= "baudRateInput";
	public static final String TX_BUFFER_SIZE						= "txBufSize";
	public static final String RX_BUFFER_SIZE						= "rxBufSize";
	public static final String DEFAULT_BAUDRATE						= "9600";
	public static final String DEFAULT_BUFFER_SIZE					= "8";

	/**
	 * Peripheral clock frequency as reported by PCGManager, read in enableMode and again on every
	 * clock change. Until enableMode runs it is 0, and with 0 both divisor candidates round to -1,
	 * so the baud error reported is 100.
	 */
	private float Baud_Rate_Operation_Frequency;
	public static final String UART_BRGH_SETTING                     = "BRGH";
	
	/**
	 * UART_INTERRUPT is the viewer property for the master interrupt switch; the three ids below
	 * are the individual sources, each passed to addToIntSrcList with its display text and
	 * function name.
	 */
	public static final String UART_INTERRUPT						= "interrupt";
	public static final String INTERRUPT_TRANSMIT					= "UTXI";
	public static final String INTERRUPT_RECEIVE					= "URXI";
	public static final String INTERRUPT_ERROR						= "UERI";
	public static final String INTERRUPT_TRANSMIT_FUNCTION			= "Transmit";
	public static final String INTERRUPT_TRANSMIT_DISPLAY			= "Byte Transmitted";
	public static final String INTERRUPT_RECEIVE_FUNCTION			= "Receive";
	public static final String INTERRUPT_RECEIVE_DISPLAY			= "Byte Received";
	public static final String INTERRUPT_ERROR_FUNCTION				= "Error";
	public static final String INTERRUPT_ERROR_DISPLAY				= "Recieve Error";
	
	private Pin rxPin;
	/**
	 * Alert ids are per module, so reporting an id again replaces its alert and removeAlert clears
	 * it once the pin is held.
	 */
	private static final int ALERT_ID_NO_RX_PIN = 0;
	private static final String ALERT_MESSAGE_NO_RX_PIN = "The RX pin is not allocated to this module";
	
	private Pin txPin;
	private Pin ctsPin;
	private Pin rtsPin;
	private static final int ALERT_ID_NO_TX_PIN = 1;
	private static final String ALERT_MESSAGE_NO_TX_PIN = "The TX pin is not allocated to this module";
	
	private Uart_irdav2DefaultModeViewer viewer;
	private USARTDefaultModel model;
	/**
	 * Set after a successful generation; any later change that affects output clears it and puts
	 * the module back on the generate list.
	 */
	private boolean codeGenerated;

    String instanceNumber;
	
	/**
	 * Lowest and highest baud rates reachable in the chosen speed mode, written as a side effect
	 * of computeBaudRateError and read by displayCurrentInitializer.
	 */
	private long min;
	private long max;
	
    public Uart_irdav2DefaultMode(Module moduleBase) {
        super(moduleBase, modeName);
        // Derives the instance suffix from the module name, e.g. "UART2" becomes "2", which later
        // forms pin names like "U2TX".
        instanceNumber = moduleBase.getModuleName().replaceAll("UART", "");
        model = new USARTDefaultModel("UART", instanceNumber);
    }
 
    /**
     * Creates an initializer with default options, selects it, and tries to claim the default TX
     * and RX pins if this mode does not hold them yet.
     */
    private Initializer addNewInitializer(String name) {
        ModuleData moduleData = super.getModuleData();

        Initializer initializer = model.addNewInitializer(moduleData, name);
        // The new initializer is last in the list, so size minus one selects it; for example, with
        // two existing initializers, index 2 is selected.
        model.setSelectedInitializer(model.getInitializers().size()-1);

        // set defaults
        initializer.setOptionByAlias(UART_ENABLE, "enabled");
        initializer.setAdditionalSetting(BAUD_RATE_SETTING, DEFAULT_BAUDRATE);
        // allocate pins by default
        if (this.txPin == null) {
            // A TX pin is only requested when the manager reports it available and not PPS-mapped.
            // A PPS-mapped function raises the missing-pin alert instead, and an unavailable pin
            // leaves the alert state unchanged.
            String txPinName = "U" + model.getInstanceNumber() + "TX";
            if (PCGManager.getManager().isPinAvailable(txPinName,moduleBase)) {
                if (!PCGManager.getManager().isPPSFunction(txPinName,moduleBase)) {
                    Pin pin = PCGManager.getManager().requestPin(txPinName,moduleBase);
                    setTxPin(pin,txPinName);
                    removeAlert(ALERT_ID_NO_TX_PIN);
                } else {
                    reportAlert(ALERT_ID_NO_TX_PIN, ALERT_MESSAGE_NO_TX_PIN);
                }
            } 
        }
        if (this.rxPin == null) {
            String rxPinName = "U" + model.getInstanceNumber() + "RX";
            if (PCGManager.getManager().isPinAvailable(rxPinName,moduleBase)) {
                if (!PCGManager.getManager().isPPSFunction(rxPinName,moduleBase)) {
                    Pin pin = PCGManager.getManager().requestPin(rxPinName,moduleBase);
                    setRxPin(pin,rxPinName);
                    removeAlert(ALERT_ID_NO_RX_PIN);
                } else {
                    reportAlert(ALERT_ID_NO_RX_PIN, ALERT_MESSAGE_NO_RX_PIN);
                }
            } 
        }

        return initializer;
    }
 
    /**
     * Called by pin module manager to indicate that a pin has been allocated 
     * by this module on use pin configuration page.  
     * 
     * @param pin   A reference to the pin object
     * @return      null
     */
    public String pinAllocated(Pin pin) {
    	// Matching is by substring of the function name. A TX match returns at once, so the CTS
    	// and RTS checks run only for RX or other functions, e.g. "U1CTS" contains neither TX nor
    	// RX and reaches the CTS branch.
    	if (pin.getFunctionName().contains("TX"))
		{
    		String txPinName = "U" + model.getInstanceNumber() + "TX";
			setTxPin(pin,txPinName);
			removeAlert(ALERT_ID_NO_TX_PIN);
			return null;
		}
		else if (pin.getFunctionName().contains("RX"))
		{
		    String rxPinName = "U" + model.getInstanceNumber() + "RX";
			setRxPin(pin,rxPinName);
			removeAlert(ALERT_ID_NO_RX_PIN);
		}
		if(pin.getFunctionName().contains("CTS"))
		{
			String ctsPinName = "U" + model.getInstanceNumber() + "CTS";
			setCTSPin(pin, ctsPinName);
		}
		if(pin.getFunctionName().contains("RTS"))
		{
			String rtsPinName = "U" + model.getInstanceNumber() + "RTS";
			setRTSPin(pin, rtsPinName);
		}
		return null;
    }

    /**
     * Called by pin module manager to indicate that a pin has been deallocated
     * on the use pins configuration page.
     * 
     * @param pin   A reference to the pin object
     */
    public void pinDeallocated(Pin pin) {
    	// Only raises the alert for the released pin; the pin is compared with the stored TX pin
    	// first, then the RX pin.
    	if (pin.equals(txPin)) {
            reportAlert(ALERT_ID_NO_TX_PIN,ALERT_MESSAGE_NO_TX_PIN);
        } else if (pin.equals(rxPin)) {
    	    reportAlert(ALERT_ID_NO_RX_PIN,ALERT_MESSAGE_NO_RX_PIN);
        }
    }
    
	@Override
	public ModeContainer getViewer() {
		return viewer;
	}
	
	@Override
	public void enableMode() {
		super.getModuleData();

        // Recreates the model if none exists, then either seeds a default initializer or selects
        // the first saved one, so the viewer always opens on a valid selection.
        if (model == null) {
            model = new USARTDefaultModel("UART", instanceNumber);
        }
        if (model.getInitializers().isEmpty()) {
            addNewInitializer("Initialize");
        } else
        {
        	model.setSelectedInitializer(0);
        }
		// The viewer is built from the model's current initializers and buffer sizes, and must
		// exist before displayCurrentInitializer is called below.
		viewer = new Uart_irdav2DefaultModeViewer(model.getInitializers());
		viewer.setReceiveBufferSize(model.getReceiveBufferSize());
		viewer.setTransmitBufferSize(model.getTransmitBufferSize());
		viewer.setName(getModuleName());
        viewer.addViewerListener(this);
        // The frequency is read before displayCurrentInitializer, because that call computes the
        // divisor and baud error from it.
        Baud_Rate_Operation_Frequency = PCGManager.getManager().getPeripheralClockFrequency();

        displayCurrentInitializer();
        PCGManager.getManager().addPCGListener(this);
        
        // Enables the per-source checkboxes to match the master interrupt state and clears them
        // all, then ticks and registers only the sources the model records as used.
        boolean state = model.getUseInterrupt();
        this.viewer.setUsartInterrupt(state);
        this.viewer.enableTXIE(state);
        this.viewer.enableRXIE(state);
        this.viewer.enableERIE(state);
        this.viewer.setRXIE(false);
        this.viewer.setTXIE(false);
        this.viewer.setERIE(false);
		if(state == true)
		{
			if(model.usesInterrupt(INTERRUPT_RECEIVE)){
				this.addToIntSrcList(INTERRUPT_RECEIVE, INTERRUPT_RECEIVE_DISPLAY, INTERRUPT_RECEIVE_FUNCTION);
				this.viewer.setRXIE(true);
			}if(model.usesInterrupt(INTERRUPT_TRANSMIT)){
				this.addToIntSrcList(INTERRUPT_TRANSMIT, INTERRUPT_TRANSMIT_DISPLAY, INTERRUPT_TRANSMIT_FUNCTION);
				this.viewer.setTXIE(true);
			}if(model.usesInterrupt(INTERRUPT_ERROR)){
				this.addToIntSrcList(INTERRUPT_ERROR, INTERRUPT_ERROR_DISPLAY, INTERRUPT_ERROR_FUNCTION);
				this.viewer.setERIE(true);
			}
		}
	}

    @Override
    public void additionalActions() {
    	// Requests focus and queues this module for code generation.
    	needsFocus();
    	addToGenerateList();
    }

	@Override
	public void cleanUp() {
		// Detaches the viewer before dropping it, so no further events reach this mode; the pins
		// are released back to the manager and the fields are nulled.
		if (viewer != null) {
	        viewer.removeViewerListener(this);
	        viewer.cleanUp();
	        viewer = null;
	    }
	    if (model != null) {
	        model.cleanUp();
	    }
	    PCGManager manager = PCGManager.getManager();
	    if (txPin != null) {
	        manager.releasePin(txPin);
	        txPin = null;
	    }
	    if (rxPin != null) {
	        manager.releasePin(rxPin);
	        rxPin = null;
	    }
	    manager.removePCGListener(this);
	    this.removeFromGenerateList();
	    this.removeAllInterrupts();
	}

	@Override
	public SaveConfigurationData getSaveConfiguration() {
		// Interrupt flags are saved as "true" or "false" strings and buffer sizes as given by the
		// model; reloadConfiguration reads these same keys back.
		SaveConfigurationData retVal = new SaveConfigurationData(model.getInitializers());
	    retVal.addSetting(INTERRUPT_RECEIVE, Boolean.toString(model.usesInterrupt(INTERRUPT_RECEIVE)));
	    retVal.addSetting(INTERRUPT_TRANSMIT, Boolean.toString(model.usesInterrupt(INTERRUPT_TRANSMIT)));
	    retVal.addSetting(INTERRUPT_ERROR, Boolean.toString(model.usesInterrupt(INTERRUPT_ERROR)));
	    retVal.addSetting(RX_BUFFER_SIZE, model.getReceiveBufferSize());
	    retVal.addSetting(TX_BUFFER_SIZE, model.getTransmitBufferSize());
	    retVal.setSaveProperty("mcc.save.pin", "auto");
	    return retVal;
	}

	@Override
	public String getConfigurationDescription() {
		return getModeName();
	}

	@Override
	public void codeGenerationSuccessful() {
		// Leaves the generate list until a later change clears codeGenerated and queues the module
		// again.
		this.removeFromGenerateList();
		codeGenerated = true;
	}

	@Override
	public void codeGenerationFailed() {
	}

    @Override
    public ModuleConfigurationModel getDataModel() {
        return model;
    }

    /**
     * Recomputes the error for the selected initializer first, because that call also sets min and
     * max, which are then shown for this initializer rather than an earlier one.
     */
    private void displayCurrentInitializer() {
        int selectedInitializerIndex = model.getSelectedInitializerIndex();
        Initializer initializer = model.getSelectedInitializer();
        float error = this.computeBaudRateError(initializer);
 
        viewer.displayCurrentInitializerSettings(selectedInitializerIndex,
                initializer.getOptionByAlias(UART_ENABLE),
                initializer.getOptionByAlias(FLOW_CONTROL),
                initializer.getOptionByAlias(PARITY_DATA),
                initializer.getOptionByAlias(STOP_BITS),
                initializer.getAdditionalSettingOption(BAUD_RATE_SETTING),
                String.format("%.3f",error), error < 2,
                Long.toString(this.min),
                Long.toString(this.max)
                );
    }

	@Override
	public void viewerChanged(ViewerEvent ve) {
		Object source = ve.getSource();           
        // Events from any other viewer are ignored; "action" events manage initializers, and
        // "setting" events change options.
        if (source.equals(viewer)) {
            String property = ve.getProperty();
            String type = ve.getType();            
            if(type.equals("action")) {
                if (property.equals("addInitializer")) {
                    // Adds an initializer with a unique name based on "InitializeNew", queues
                    // generation if output was never produced, then shows the new selection.
                    addNewInitializer(Initializer.getInitializerUniqueName("InitializeNew", model.getInitializers()));          
                    if (!codeGenerated) {
                        addToGenerateList();
                    }     
                    displayCurrentInitializer();
                } else if (property.equals("removeInit")) {
                    model.removeSelectedInitializer();    
                	displayCurrentInitializer();
                } else if (property.equals("initializerChanged")) {
                    // The event value must be an Integer index for this cast to succeed.
                    int selected = (Integer)ve.getValue();
                    model.setSelectedInitializer(selected);
                    displayCurrentInitializer();
                } else if (property.equals("initializerNameChanged")) {
                    model.setSelectedInitializerName(ve.getValue().toString());
                } else if (property.equals("initializerComment")) {
                    model.setSelectedInitializerComment(ve.getValue().toString());
                }
            }
            else if(type.equals("setting")) {
				if(property.equals(UART_INTERRUPT))		//Interrupt Listener
				{
					boolean use = false;
					// Enabling the master switch registers all three sources, and disabling it
					// removes every interrupt. The checkboxes are then ticked and enabled, or
					// cleared and disabled, to match.
					if(ve.getValue().equals("enabled")){	//Interrupt Enabled	
						this.addToIntSrcList(INTERRUPT_RECEIVE, INTERRUPT_RECEIVE_DISPLAY, INTERRUPT_RECEIVE_FUNCTION);
						this.addToIntSrcList(INTERRUPT_TRANSMIT, INTERRUPT_TRANSMIT_DISPLAY, INTERRUPT_TRANSMIT_FUNCTION);
						this.addToIntSrcList(INTERRUPT_ERROR, INTERRUPT_ERROR_DISPLAY, INTERRUPT_ERROR_FUNCTION);
						use = true;
					}else{	//Interrupt Disabled
						this.removeAllInterrupts();
					}
					this.viewer.setRXIE(use);
					this.viewer.setTXIE(use);
					this.viewer.setERIE(use);
					this.viewer.enableRXIE(use);
		            this.viewer.enableTXIE(use);
		            this.viewer.enableERIE(use);
				}else if(property.equals(INTERRUPT_RECEIVE)){	//Interrupt Receive
					// The value must be a Boolean for this cast. If the model reports no
					// interrupts in use after the change, the master switch is unchecked and all
					// three source checkboxes are disabled.
					if((boolean)ve.getValue()){
						this.addToIntSrcList(INTERRUPT_RECEIVE, INTERRUPT_RECEIVE_DISPLAY, INTERRUPT_RECEIVE_FUNCTION);
					}else{
						this.removeFromIntSrcList(INTERRUPT_RECEIVE);
					}
					if(!model.getUseInterrupt())
					{
						this.viewer.setUsartInterrupt(false);
			            this.viewer.enableRXIE(false);
			            this.viewer.enableTXIE(false);
			            this.viewer.enableERIE(false);
					}
				}else if(property.equals(INTERRUPT_TRANSMIT)){	//Interrupt Transmit
					// Same handling as the receive source: register or remove the transmit
					// interrupt, then reset the master switch if nothing is left in use.
					if((boolean)ve.getValue()){
						this.addToIntSrcList(INTERRUPT_TRANSMIT, INTERRUPT_TRANSMIT_DISPLAY, INTERRUPT_TRANSMIT_FUNCTION);
					}else{
						this.removeFromIntSrcList(INTERRUPT_TRANSMIT);
					}
					if(!model.getUseInterrupt())
					{
						this.viewer.setUsartInterrupt(false);
			            this.viewer.enableRXIE(false);
			            this.viewer.enableTXIE(false);
			            this.viewer.enableERIE(false);
					}
				}else if(property.equals(INTERRUPT_ERROR)){		//Interrupt Error
					// Same handling for the error source.
					if((boolean)ve.getValue()){
						this.addToIntSrcList(INTERRUPT_ERROR, INTERRUPT_ERROR_DISPLAY, INTERRUPT_ERROR_FUNCTION);
					}else{
						this.removeFromIntSrcList(INTERRUPT_ERROR);
					}
					if(!model.getUseInterrupt())
					{
						this.viewer.setUsartInterrupt(false);
			            this.viewer.enableRXIE(false);
			            this.viewer.enableTXIE(false);
			            this.viewer.enableERIE(false);
					}
				}else if(property.equals(BAUD_RATE_SETTING)) {
                    Initializer selectedInitializer = model.getSelectedInitializer();
                    // Long.parseLong throws NumberFormatException for non-numeric text; a valid
                    // value is stored in canonical form, e.g. "09600" becomes "9600".
                    long baudRate = Long.parseLong(ve.getValue().toString());
                    selectedInitializer.setAdditionalSetting(BAUD_RATE_SETTING, Long.toString(baudRate));
                    computeBaudRateError(selectedInitializer);
                    displayCurrentInitializer();
                    
                }
                else if(property.equals(TX_BUFFER_SIZE)){
                	// Buffer sizes are parsed as int, and a non-numeric value throws
                	// NumberFormatException before the model is changed.
                	int size = Integer.parseInt(ve.getValue().toString());
                	this.model.setTransmitBufferSize(size);
                }
                else if(property.equals(RX_BUFFER_SIZE)){
                	int size = Integer.parseInt(ve.getValue().toString());
                	this.model.setReceiveBufferSize(size);
                }
                else if (super.getModuleData().containsSetting(property)) {
                    model.updateSelectedInitializer(property, ve.getValue().toString());
                } else {
                    model.updateSelectedInitializerByAlias(property, ve.getValue().toString());
                }
            }
    
            // Switching the selected initializer does not change the generated output, so only the
            // other changes mark code as stale and re-queue generation.
            if (codeGenerated && !property.equals("initializerChanged")) {
                codeGenerated = false;
                addToGenerateList();
            }
        }
	}

	/**
	 * On a clock change, re-reads the frequency and recomputes every initializer, so each one
	 * stores a divisor for the new clock. The display is then refreshed so that min and max belong
	 * to the selected initializer again.
	 */
	private void pcgManagerActionPerformed(PCGEvent ae) {		
        if (ae.getEventType().equals("clockChanged")) {
            List<Initializer> initializers = model.getInitializers();  
            Baud_Rate_Operation_Frequency = PCGManager.getManager().getPeripheralClockFrequency();
            for (int i = 0; i < initializers.size(); i++) {
                computeBaudRateError(initializers.get(i));
            }
            displayCurrentInitializer();
            if (codeGenerated) {
                codeGenerated = false;
                addToGenerateList();
                needsFocus();
            }
        }
    }

	@Override
	public String reloadConfiguration(ReloadModuleData data) {
		// Each reloaded initializer is appended to the model; interrupt flags only count when
		// present and "true", and buffer sizes only when present.
		ModuleData moduleData = super.getModuleData();
		Iterator<ReloadModuleData.ReloadedInitializer> reloadedInitializers = data.getInitializersIterator();
		while(reloadedInitializers.hasNext()){
			ReloadModuleData.ReloadedInitializer reloadedInitializer = reloadedInitializers.next();
			model.addReloadedInitializer(moduleData, reloadedInitializer);	
		}
		String temp = data.getOtherSettingOption(INTERRUPT_RECEIVE);
		if((temp != null) && (Boolean.parseBoolean(temp))){
			model.addUsedInterrupt(getModuleData().getInterrupt(INTERRUPT_RECEIVE));
		}
		temp = data.getOtherSettingOption(INTERRUPT_TRANSMIT);
		if((temp != null) && (Boolean.parseBoolean(temp))){
			model.addUsedInterrupt(getModuleData().getInterrupt(INTERRUPT_TRANSMIT));
		}
		temp = data.getOtherSettingOption(INTERRUPT_ERROR);
		if((temp != null) && (Boolean.parseBoolean(temp))){
			model.addUsedInterrupt(getModuleData().getInterrupt(INTERRUPT_ERROR));
		}
		temp = data.getOtherSettingOption(UART_INTERRUPT);
		if((temp != null) && (Boolean.parseBoolean(temp))){
			model.addUsedInterrupt(getModuleData().getInterrupt(UART_INTERRUPT));
		}
		temp = data.getOtherSettingOption(RX_BUFFER_SIZE);
		if(temp != null)
		{
			// Integer.parseInt throws NumberFormatException if the saved size is not a number.
			int size = Integer.parseInt(temp);
			this.model.setReceiveBufferSize(size);
		}
		temp = data.getOtherSettingOption(TX_BUFFER_SIZE);
		if(temp != null)
		{
			int size = Integer.parseInt(temp);
			this.model.setTransmitBufferSize(size);
		}
		return null;
	}

	@Override
	public void pcgSettingChanged(PCGEvent evt) {
		Object source = evt.getSource();
		// Only events sent by the manager itself are handled; other sources are ignored.
		if (source instanceof PCGManager) {
			pcgManagerActionPerformed(evt);
		} 		
	}
    
    /**
     * Tries 16x (low speed) and 4x (high speed) divisors and keeps the one with the smaller
     * absolute error, writing BRGH, the divisor and a comment into the initializer. Example at
     * 16000000 Hz and 9600 baud: low gives 103 with +0.160% error, high gives 416 with -0.080%
     * error, so high speed with divisor 416 is chosen.
     */
    private float computeBaudRateError(Initializer initializer) {
        String baud = initializer.getAdditionalSettingOption(BAUD_RATE_SETTING);
        // A missing baud setting falls back to 9600.
        if (baud == null) {
            baud = DEFAULT_BAUDRATE;
        }
        long baudRate = Long.parseLong(baud);
        
        long brgLow;
        float errorLow;
        float minLow;
        float maxLow;
        long brgHigh;
        float errorHigh;
        float minHigh;
        float maxHigh;
        
        float error;

        float frequency = Baud_Rate_Operation_Frequency;
        
        // low speed
        float brg = (frequency / (baudRate * 16)) - 1;
        brgLow = Math.round(brg);
        minLow = frequency/(65536*16);
        maxLow = frequency / 16;
        // A divisor of zero or below, or above the 16-bit maximum 65535, marks this mode unusable
        // with an error of 100.
        if(brgLow > 0 && brgLow <= 65535) {
            float actualBaudRate = frequency / (16 * (brgLow+1));
            errorLow = (((actualBaudRate - baudRate) * 100) / baudRate);
        } else {
            errorLow = 100;
        }
        
        // high speed
        brg = (frequency / (baudRate * 4)) - 1;
        brgHigh = Math.round(brg);
        // With a 4x clock the reachable range at 16000000 Hz runs from 16000000 / 262144 = 61.03,
        // rounded to 61, up to 4000000.
        minHigh = frequency/(65536*4);
        maxHigh = frequency / 4;
        if(brgHigh > 0 && brgHigh <= 65535) {
            float actualBaudRate = frequency / (4 * (brgHigh+1));
            errorHigh = (((actualBaudRate - baudRate) * 100) / baudRate);
        } else {
            errorHigh = 100;
        }
        
        // work out which one is better
        if (errorLow == 100 && errorHigh == 100) {
            baudRate = -1;
            error = 100;
            min = Math.round(minLow);
            max = Math.round(maxHigh);
        } else if (Math.abs(errorHigh) <= Math.abs(errorLow)) {
            //high speed
            initializer.setOption(UART_BRGH_SETTING, "enabled");
            error = errorHigh;
            min = Math.round(minHigh);
            max = Math.round(maxHigh);
            initializer.setOptionByAlias(BAUD_RATE, Long.toString(brgHigh));
            initializer.setAdditionalCommentForSetting(BAUD_RATE, "Baud Rate = "+baud);
        } else {
            // low speed
            initializer.setOption(UART_BRGH_SETTING, "disabled");
            error = errorLow;
            min = Math.round(minLow);
            max = Math.round(maxLow);
            initializer.setOptionByAlias(BAUD_RATE, Long.toString(brgLow));
            initializer.setAdditionalCommentForSetting(BAUD_RATE, "Baud Rate = "+baud);
        }

        return error;
    }
    
    
    @Override
    public String getCTemplate() {
        // Classpath resource paths for the C source and header templates used to generate code for
        // this mode.
        return "/welsafen/templates/template_c.c";
    }
    
	@Override
    public String getHTemplate() {
        return "/welsafen/templates/template_h.h";
    }

		@Override
	public void moduleChanged(ModuleEvent me) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
        
  private void setRxPin(Pin pin, String rxPinName) 
  {
    // RX is set as a digital input with the weak pull-up off and named after the function, e.g.
    // "U2RX".
    this.rxPin = pin;
    this.rxPin.setDirection(Pin.INPUT);
    this.rxPin.setDigital(true);
    this.rxPin.setStartingValue(false);
    this.rxPin.enableWpu(false);
    this.rxPin.setCustomName(rxPinName);
  }
        
  private void setTxPin(Pin pin, String txPinName) 
  {
    // TX is set as a digital output starting low.
    this.txPin = pin;
    this.txPin.setDirection(Pin.OUTPUT);
    this.txPin.setDigital(true);
    this.txPin.setStartingValue(false);
    this.txPin.setCustomName(txPinName);
  }
  
  private void setCTSPin(Pin pin, String ctsPinName)
  {
	  // CTS is configured like RX: a digital input with the weak pull-up off.
	  this.ctsPin = pin;
	  this.ctsPin.setDirection(Pin.INPUT);
	  this.ctsPin.setDigital(true);
	  this.ctsPin.setStartingValue(false);
	  this.ctsPin.enableWpu(false);
	  this.ctsPin.setCustomName(ctsPinName);
  }
  
  private void setRTSPin(Pin pin, String rtsPinName)
  {
	  // RTS is configured like TX: a digital output starting low.
	  this.rtsPin = pin;
	  this.rtsPin.setDirection(Pin.OUTPUT);
	  this.rtsPin.setDigital(true);
	  this.rtsPin.setStartingValue(false);
	  this.rtsPin.setCustomName(rtsPinName);
  }
	
}
