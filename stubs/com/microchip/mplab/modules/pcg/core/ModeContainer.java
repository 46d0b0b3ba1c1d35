/*
 * Stand-in for MCC's module API (MPLAB Code Configurator): the frame MCC puts around a module's own panel (getIt()).
 * Above it sits MCC's initializer bar: the initializers, Add and Remove, and the selected one's name and comment.
 * Both fire ViewerEvents, with this container as source, to the module's listeners; none while stopFire is true.
 */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModeContainer extends JPanel {

    protected boolean stopFire;

    private final JPanel it = new JPanel();
    private final JComboBox<String> initializerBox = new JComboBox<>();
    private final JButton addButton = new JButton("Add");
    private final JButton removeButton = new JButton("Remove");
    private final JTextField nameField = new JTextField(12);
    private final JTextField commentField = new JTextField(16);
    private final List<ViewerEventListener> listeners = new ArrayList<>();
    private List<Initializer> initializers = new ArrayList<>();

    public ModeContainer() {
        initializerBox.addActionListener(e -> fireViewerEvent("action", "initializerChanged", initializerBox.getSelectedIndex()));
        addButton.addActionListener(e -> fireViewerEvent("action", "addInitializer", null));
        removeButton.addActionListener(e -> fireViewerEvent("action", "removeInit", null));
        nameField.addActionListener(e -> {
            fireViewerEvent("action", "initializerNameChanged", nameField.getText());
            setSelectedInitializer(initializerBox.getSelectedIndex());
        });
        commentField.addActionListener(e -> fireViewerEvent("action", "initializerComment", commentField.getText()));
        FocusAdapter commitOnLeave = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                ((JTextField) e.getSource()).postActionEvent();
            }
        };
        nameField.addFocusListener(commitOnLeave);
        commentField.addFocusListener(commitOnLeave);
    }

    /** The module's own panel. */
    public JPanel getIt() {
        return it;
    }

    /** Puts the initializer bar above the module's panel. */
    protected void relayout() {
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bar.add(initializerBox);
        bar.add(addButton);
        bar.add(removeButton);
        bar.add(new JLabel("Name"));
        bar.add(nameField);
        bar.add(new JLabel("Comment"));
        bar.add(commentField);
        setLayout(new BorderLayout());
        add(bar, BorderLayout.NORTH);
        add(it, BorderLayout.CENTER);
    }

    /** The module's live list of initializers, which the bar shows. */
    public void setInitializers(List<Initializer> initializers) {
        this.initializers = initializers;
    }

    /** Refreshes the bar from the list and selects that initializer, firing nothing. */
    public void setSelectedInitializer(int index) {
        stopFire = true;
        initializerBox.removeAllItems();
        for (Initializer initializer : initializers) {
            initializerBox.addItem(initializer.getName());
        }
        initializerBox.setSelectedIndex(index);
        nameField.setText(initializers.get(index).getName());
        commentField.setText(initializers.get(index).getComment());
        stopFire = false;
    }

    public void addViewerListener(ViewerEventListener listener) {
        listeners.add(listener);
    }

    public void removeViewerListener(ViewerEventListener listener) {
        listeners.remove(listener);
    }

    protected void fireViewerEvent(String type, String property, Object value) {
        if (stopFire) {
            return;
        }
        ViewerEvent event = new ViewerEvent(this, type, property, value);
        for (ViewerEventListener listener : new ArrayList<>(listeners)) {
            listener.viewerChanged(event);
        }
    }

    protected void cleanUp() {
        listeners.clear();
    }
}
