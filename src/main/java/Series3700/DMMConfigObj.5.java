package Series3700;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Configuration window for DMM settings. Every handler writes the chosen value into setterDMM, and
 * sends a command to the unit only when settingOnly and initDMMConfigDone are set and forceRefresh
 * is clear.
 */
public final class DMMConfigObj extends JFrame {

    private Unit box;

    private boolean initDMMConfigDone = false;
    private boolean forceRefresh = false;	// doing command only but onscreen refresh
    private boolean settingOnly = false;	// doing command only no onscreen refresh
    private boolean rel_error_message = false;
    private boolean recall_false = true;

    private StringBuffer bufCmd = new StringBuffer();

    private int totolDMMFuncs;
    private int[][] DMMFuncGUICompIndex;

    private DMMConfigMember setterDMM;

    /** GUI Members **/
    private ButtonGroup[] radioFRTDTypeGroup;
    private JRadioButton[][] btnDMMUnitRadios;
    private JTextField[] txtDMMThresholds;

    private final String[] txtThermoSimuValueStr = {"23", "73.4", "296"};

    private JPanel ThermoConfigPanel;
    private JComboBox cmbThermoJuncType;
    private JRadioButton[][] radioFRTDs;
    private JComboBox cmbTransducerType;
    private JTextField[] txtFRTDAlpha, txtFRTDBeta, txtFRTDDelta, txtFRTDRzero;
    private JLabel[] lblFRTDAlpha, lblFRTDBeta, lblFRTDDelta, lblFRTDRzero;
    private JTextField txtThermoSimuValue;
    private JTextField txtRelValue;
    private JButton btnRecall;
    private JComboBox cmbFunction;
    private JCheckBox chkRelOn;

    /**
     * Finds which function owns the edited threshold field and validates it. A parse failure or a
     * true result from do_threshold_adjust both count as an error and restore a value.
     */
    private void setDMMThreshold(JTextField field) {
        String msg = field.getText().trim();
        boolean syntax = false;
        for (int function = 0; function < totolDMMFuncs; function++) {
            // Row 14 holds one-based field indexes per function. Zero means the function has no
            // threshold field, so index - 1 selects the text field only when index > 0.
            int index = DMMFuncGUICompIndex[14][function];
            int dmmIndex = INST.DMMFuncGUIComps[14][function];
            if (index > 0) {
                if (field.equals(txtDMMThresholds[index - 1])) {
                    try {
                        syntax = do_threshold_adjust(Double.parseDouble(msg));
                    } catch (Exception except) {
                        JOptionPane.showMessageDialog(this,
                                "Invalid DMM threshold (" + msg + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
                        syntax = true;
                    }

                    if (syntax) {
                        // Functions 6, 8 and 9 restore the stored threshold. Any other function
                        // falls back to the text 10.
                        if (setterDMM.function == 6 || setterDMM.function == 8 || setterDMM.function == 9) {
                            field.setText(setterDMM.threshold + "");
                        } else {
                            field.setText(10 + "");
                        }
                    }
                    // The first matching field ends the search, so no further functions are
                    // checked.
                    return;

                }
            }
        }
    }

    private void chkDMMOffsetCompActionPerformed(ActionEvent evt) {
        JCheckBox chkDMMOffsetComp = (JCheckBox) evt.getSource();
        if (setterDMM != null) {
            // The recall button is only touched once setup is done and the value really changes,
            // so the programmatic filling of the controls during initialisation does not switch
            // it.
            if (initDMMConfigDone & (setterDMM.offset_compensation != chkDMMOffsetComp.isSelected())) {
                btnRecall.setEnabled(recall_false);
            }
            setterDMM.offset_compensation = chkDMMOffsetComp.isSelected();
            // All three flags must agree. During init or a forced refresh the model is updated but
            // no command is sent.
            if (settingOnly & initDMMConfigDone & !forceRefresh) {
                cmdDMMOffsetComp(setterDMM.offset_compensation);
            }
        }
    }

    private void chkDMMOpenDetectorActionPerformed(ActionEvent evt) {
        JCheckBox chkDMMOpenDetector = (JCheckBox) evt.getSource();
        if (setterDMM != null) {
            if (initDMMConfigDone & (setterDMM.open_detector != chkDMMOpenDetector.isSelected())) {
                btnRecall.setEnabled(recall_false);
            }
            setterDMM.open_detector = chkDMMOpenDetector.isSelected();
            if (settingOnly & initDMMConfigDone & !forceRefresh) {
                cmdDMMOpenDetector(setterDMM.open_detector);
            }
        }
    }

    private void cmbTransducerTypeActionPerformed(ActionEvent evt) {
        int index = cmbTransducerType.getSelectedIndex();
        CardLayout cl = (CardLayout) (ThermoConfigPanel.getLayout());
        // The card name comes from DMMTransTypes at the same index, so the combo box order must
        // match DMMTransTypes and DMMTransVals.
        cl.show(ThermoConfigPanel, INST.DMMTransTypes[index]);

        if (setterDMM != null) {
            if (initDMMConfigDone & (setterDMM.transducer != INST.DMMTransVals[index])) {
                btnRecall.setEnabled(recall_false);
            }
            setterDMM.transducer = INST.DMMTransVals[index];
            if (settingOnly & initDMMConfigDone & !forceRefresh) {
                cmdDMMTransducer(setterDMM.transducer);
            }
        }
    }

    private void radioThermoActionPerformed(ActionEvent evt) {
        JRadioButton radioThermo = (JRadioButton) evt.getSource();
        String msg = radioThermo.getText();
        for (int i = 0; i < INST.DMMThermoTypes.length; i++) {
            // A null setterDMM skips the update entirely, while the loop still runs.
            if ((msg.equals(INST.DMMThermoTypes[i] + "")) & (setterDMM != null)) {
                if (initDMMConfigDone & (setterDMM.thermocouple != INST.DMMThermoTypeVals[i])) {
                    btnRecall.setEnabled(recall_false);
                }
                setterDMM.thermocouple = INST.DMMThermoTypeVals[i];
                if (settingOnly & initDMMConfigDone & !forceRefresh) {
                    cmdDMMThermocouple(setterDMM.thermocouple);
                }
            }
        }
    }

    private void cmbThermoJuncTypeActionPerformed(ActionEvent evt) {
        if (setterDMM != null) {
            // The reference junction is stored as the combo box position itself, not mapped
            // through a value table. It also never changes the recall button.
            setterDMM.ref_junct = cmbThermoJuncType.getSelectedIndex();
            if (settingOnly & initDMMConfigDone & !forceRefresh) {
                cmdDMMRefJunct(setterDMM.ref_junct);
            }
        }
    }

    private void txtThermoSimuValueFocusLost(FocusEvent evt) {
        setThermoSimuValue();
    }

    private void txtThermoSimuValueKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setThermoSimuValue();
        }
    }

    /**
     * Checks the reference junction temperature against the range for the current unit. On any
     * error the field text is replaced rather than left as typed.
     */
    private void setThermoSimuValue() {
        int i, unitIndex;
        String msg = txtThermoSimuValue.getText().trim();
        double tempReading;
        boolean someError = false;
        try {
            tempReading = Double.parseDouble(msg);
            // Temperature units sit at offset 2 in DMMUnitVals, so loop step i pairs DMMUnitVals[i
            // + 2] with rangeSimRefTemp[i]. If no unit matches, the value is silently ignored and
            // no error is shown.
            for (i = 0, unitIndex = INST.DMMUnitRadioTemps.length; i < unitIndex; i++) {
                if (setterDMM.units == INST.DMMUnitVals[i + 2]) {
                    // Both bounds are inclusive. A non-numeric entry throws in parseDouble and is
                    // handled by the catch below instead.
                    if (!((tempReading >= ICL.rangeSimRefTemp[i][0]) && (tempReading <= ICL.rangeSimRefTemp[i][1]))) {
                        JOptionPane.showMessageDialog(this,
                                "DMM reference junction temperature (" + msg + ") out of range.",
                                "Error Message", JOptionPane.ERROR_MESSAGE);
                        someError = true;
                        break;
                    } // if range error.
                    else {
                        setterDMM.sim_ref_temp = tempReading;
                        if (settingOnly & initDMMConfigDone & !forceRefresh) {
                            cmdDMMSimRefTemp(setterDMM.sim_ref_temp);
                        }
                        break;
                    }
                } // if temperature unit.
            } // for DMMUnitRadioTemps.
        } // end of try.
        catch (Exception except) {
            JOptionPane.showMessageDialog(this,
                    "Invalid DMM reference junction temperature (" + msg + ").", "Error Message",
                    JOptionPane.ERROR_MESSAGE);
            someError = true;
        }

        if (someError) {
            // Maps the selected unit radio to a default string. With [2][1] selected, unitIndex is
            // 4, giving txtThermoSimuValueStr[2] = "296". With [2][2] selected it is 3, giving
            // "73.4". Otherwise it is 2, giving "23".
            unitIndex = 2;
            if (btnDMMUnitRadios[2][1].isSelected()) {
                unitIndex = 4;
            } else if (btnDMMUnitRadios[2][2].isSelected()) {
                unitIndex = 3;
            }
            // Only with transducer 0 and ref_junct 0 is the last accepted model value restored.
            // Otherwise the unit's default string is used.
            if (setterDMM.transducer == 0 && setterDMM.ref_junct == 0) {
                txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
            } else {
                txtThermoSimuValue.setText(txtThermoSimuValueStr[unitIndex - 2]);
            }
        }
    }

    private void radioFRTDActionPerformed(ActionEvent evt) {
        JRadioButton radioFRTD = (JRadioButton) evt.getSource();
        int i, index = 0, unitIndex = INST.DMMRTDTypes.length;
        String msg = radioFRTD.getText();

        // Locates which row, 0 or 1, the clicked radio belongs to. Row 0 drives three_rtd and row
        // 1 drives four_rtd. If no radio matches, index stays 0.
        for (i = 0; i < radioFRTDTypeGroup.length; i++) {
            for (int j = 0; j < unitIndex; j++) {
                if (radioFRTD.equals(radioFRTDs[i][j])) {
                    index = i;
                    break;
                }
            } // for j.
        } // for i.

        for (int j = 0; j < unitIndex; j++) {
            // The radio's label text is matched against DMMRTDTypes to pick the numeric type
            // value, so the labels must match those strings exactly.
            if ((msg.equals(INST.DMMRTDTypes[j])) & (setterDMM != null)) {
                if (index == 0) {
                    if (initDMMConfigDone & (setterDMM.three_rtd != INST.DMMRTDTypeVals[j])) {
                        btnRecall.setEnabled(recall_false);
                    }
                    setterDMM.three_rtd = INST.DMMRTDTypeVals[j];
                    if (settingOnly & initDMMConfigDone & !forceRefresh) {
                        cmdDMM3RTD(setterDMM.three_rtd);
                    }
                } else if (index == 1) {
                    if (initDMMConfigDone & (setterDMM.four_rtd != INST.DMMRTDTypeVals[j])) {
                        btnRecall.setEnabled(recall_false);
                    }
                    setterDMM.four_rtd = INST.DMMRTDTypeVals[j];
                    if (settingOnly & initDMMConfigDone & !forceRefresh) {
                        cmdDMM4RTD(setterDMM.four_rtd);
                    }
                }
            }
        }

        // the last RTD type shows the editable constant fields
        if (radioFRTD.getText().equals(INST.DMMRTDTypes[unitIndex - 1]) & radioFRTD.isSelected()) {
            txtFRTDAlpha[index].setEnabled(true);
            txtFRTDAlpha[index].setVisible(true);
            lblFRTDAlpha[index].setVisible(true);
            txtFRTDBeta[index].setEnabled(true);
            txtFRTDBeta[index].setVisible(true);
            lblFRTDBeta[index].setVisible(true);
            txtFRTDDelta[index].setEnabled(true);
            txtFRTDDelta[index].setVisible(true);
            lblFRTDDelta[index].setVisible(true);
            txtFRTDRzero[index].setEnabled(true);
            txtFRTDRzero[index].setVisible(true);
            lblFRTDRzero[index].setVisible(true);
        }
        else {
            txtFRTDAlpha[index].setEnabled(false);
            txtFRTDAlpha[index].setVisible(false);
            lblFRTDAlpha[index].setVisible(false);
            txtFRTDBeta[index].setEnabled(false);
            txtFRTDBeta[index].setVisible(false);
            lblFRTDBeta[index].setVisible(false);
            txtFRTDDelta[index].setEnabled(false);
            txtFRTDDelta[index].setVisible(false);
            lblFRTDDelta[index].setVisible(false);
            txtFRTDRzero[index].setEnabled(false);
            txtFRTDRzero[index].setVisible(false);
            lblFRTDRzero[index].setVisible(false);
        }
    }

    private void txtFRTDAlphaFocusLost(FocusEvent evt) {
        setFRTDAlpha((JTextField) evt.getSource());
    }

    private void txtFRTDAlphaKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setFRTDAlpha((JTextField) evt.getSource());
        }
    }

    private void setFRTDAlpha(JTextField field) {
        String msg;
        boolean someError = false;
        double tempReading;

        // The four RTD constant setters share one pattern. Find the edited field, parse it,
        // range-check it inclusively, store it, then send it if sending is allowed.
        for (int i = 0; i < txtFRTDAlpha.length; i++) {
            if (field.equals(txtFRTDAlpha[i])) {
                msg = txtFRTDAlpha[i].getText().trim();
                try {
                    tempReading = Double.parseDouble(msg);
                    if (!((tempReading >= ICL.rangeRTDalpha[0]) && (tempReading <= ICL.rangeRTDalpha[1]))) {
                        JOptionPane.showMessageDialog(this,
                                "DMM ALPHA constant (" + msg + ") out of range.", "Error Message",
                                JOptionPane.ERROR_MESSAGE);
                        someError = true;
                    } else {
                        // This is an exact double comparison, so retyping the same number does not
                        // enable recall.
                        if (initDMMConfigDone & (setterDMM.user_alpha != tempReading)) {
                            btnRecall.setEnabled(recall_false);
                        }
                        setterDMM.user_alpha = tempReading;
                        if (settingOnly & initDMMConfigDone & !forceRefresh) {
                            cmdDMMAlpha(setterDMM.user_alpha);
                        }
                    }
                } // end of try.
                catch (Exception except) {
                    JOptionPane.showMessageDialog(this,
                            "Invalid DMM ALPHA constant (" + msg + ").", "Error Message",
                            JOptionPane.ERROR_MESSAGE);
                    someError = true;
                }

                if (someError) {
                    // Transducers 2 and 3 restore the last stored constant. Other transducers
                    // restore a fixed default string.
                    if ((setterDMM.transducer == 2) | (setterDMM.transducer == 3)) {
                        txtFRTDAlpha[i].setText(setterDMM.user_alpha + "");
                    } else {
                        txtFRTDAlpha[i].setText("0.00385");
                    }
                }
            } // if it equals this object.
        }
    }

    private void txtFRTDBetaFocusLost(FocusEvent evt) {
        setFRTDBeta((JTextField) evt.getSource());
    }

    private void txtFRTDBetaKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setFRTDBeta((JTextField) evt.getSource());
        }
    }

    private void setFRTDBeta(JTextField field) {
        String msg;
        boolean someError = false;
        double tempReading;

        for (int i = 0; i < txtFRTDBeta.length; i++) {
            if (field.equals(txtFRTDBeta[i])) {
                msg = txtFRTDBeta[i].getText().trim();
                try {
                    tempReading = Double.parseDouble(msg);
                    if (!((tempReading >= ICL.rangeRTDbeta[0]) && (tempReading <= ICL.rangeRTDbeta[1]))) {
                        JOptionPane.showMessageDialog(this,
                                "DMM BETA constant (" + msg + ") out of range.", "Error Message",
                                JOptionPane.ERROR_MESSAGE);
                        someError = true;
                    } else {
                        if (initDMMConfigDone & (setterDMM.user_beta != tempReading)) {
                            btnRecall.setEnabled(recall_false);
                        }
                        setterDMM.user_beta = tempReading;
                        if (settingOnly & initDMMConfigDone & !forceRefresh) {
                            cmdDMMBeta(setterDMM.user_beta);
                        }
                    }
                } // end of try.
                catch (Exception except) {
                    JOptionPane.showMessageDialog(this,
                            "Invalid DMM BETA constant (" + msg + ").", "Error Message",
                            JOptionPane.ERROR_MESSAGE);
                    someError = true;
                }

                if (someError) {
                    if ((setterDMM.transducer == 2) | (setterDMM.transducer == 3)) {
                        txtFRTDBeta[i].setText(setterDMM.user_beta + "");
                    } else {
                        txtFRTDBeta[i].setText("0.10863");
                    }
                }
            } // if it equals this object.
        }
    }

    private void txtFRTDDeltaFocusLost(FocusEvent evt) {
        setFRTDDelta((JTextField) evt.getSource());
    }

    private void txtFRTDDeltaKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setFRTDDelta((JTextField) evt.getSource());
        }
    }

    private void setFRTDDelta(JTextField field) {
        String msg;
        boolean someError = false;
        double tempReading;

        for (int i = 0; i < txtFRTDDelta.length; i++) {
            if (field.equals(txtFRTDDelta[i])) {
                msg = txtFRTDDelta[i].getText().trim();
                try {
                    tempReading = Double.parseDouble(msg);
                    if (!((tempReading >= ICL.rangeRTDdelta[0]) && (tempReading <= ICL.rangeRTDdelta[1]))) {
                        JOptionPane.showMessageDialog(this,
                                "DMM DELTA constant (" + msg + ") out of range.", "Error Message",
                                JOptionPane.ERROR_MESSAGE);
                        someError = true;
                    } else {
                        if (initDMMConfigDone & (setterDMM.user_delta != tempReading)) {
                            btnRecall.setEnabled(recall_false);
                        }
                        setterDMM.user_delta = tempReading;
                        if (settingOnly & initDMMConfigDone & !forceRefresh) {
                            cmdDMMDelta(setterDMM.user_delta);
                        }
                    }
                } // end of try.
                catch (Exception except) {
                    JOptionPane.showMessageDialog(this,
                            "Invalid DMM DELTA constant (" + msg + ").", "Error Message",
                            JOptionPane.ERROR_MESSAGE);
                    someError = true;
                }

                if (someError) {
                    if ((setterDMM.transducer == 2) | (setterDMM.transducer == 3)) {
                        txtFRTDDelta[i].setText(setterDMM.user_delta + "");
                    } else {
                        txtFRTDDelta[i].setText("1.4999");
                    }
                }
            } // if it equals this object.
        }
    }

    private void txtFRTDRzeroFocusLost(FocusEvent evt) {
        setFRTDRzero((JTextField) evt.getSource());
    }

    private void txtFRTDRzeroKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setFRTDRzero((JTextField) evt.getSource());
        }
    }

    private void setFRTDRzero(JTextField field) {
        String msg;
        boolean someError = false;
        double tempReading;

        for (int i = 0; i < txtFRTDRzero.length; i++) {
            if (field.equals(txtFRTDRzero[i])) {
                msg = txtFRTDRzero[i].getText().trim();
                try {
                    tempReading = Double.parseDouble(msg);
                    if (!((tempReading >= ICL.rangeRTDzero[0]) && (tempReading <= ICL.rangeRTDzero[1]))) {
                        JOptionPane.showMessageDialog(this,
                                "DMM ZERO constant (" + msg + ") out of range.", "Error Message",
                                JOptionPane.ERROR_MESSAGE);
                        someError = true;
                    } else {
                        if (initDMMConfigDone & (setterDMM.user_zero != tempReading)) {
                            btnRecall.setEnabled(recall_false);
                        }
                        setterDMM.user_zero = tempReading;
                        if (settingOnly & initDMMConfigDone & !forceRefresh) {
                            cmdDMMRzero(setterDMM.user_zero);
                        }
                    }
                } // end of try.
                catch (Exception except) {
                    JOptionPane.showMessageDialog(this,
                            "Invalid DMM ZERO constant (" + msg + ").", "Error Message",
                            JOptionPane.ERROR_MESSAGE);
                    someError = true;
                }

                if (someError) {
                    if ((setterDMM.transducer == 2) | (setterDMM.transducer == 3)) {
                        txtFRTDRzero[i].setText(setterDMM.user_zero + "");
                    } else {
                        txtFRTDRzero[i].setText("100.0");
                    }
                }
            } // if it equals this object.
        }
    }

    private void radioThermiActionPerformed(ActionEvent evt) {
        JRadioButton radioThermi = (JRadioButton) evt.getSource();
        String msg = radioThermi.getText();
        for (int i = 0; i < INST.DMMThermistorTypes.length; i++) {
            if ((msg.equals(INST.DMMThermistorTypes[i] + "")) & (setterDMM != null)) {
                if (initDMMConfigDone & (setterDMM.thermistor != INST.DMMThermistorTypeVals[i])) {
                    btnRecall.setEnabled(recall_false);
                }
                setterDMM.thermistor = INST.DMMThermistorTypeVals[i];
                if (settingOnly & initDMMConfigDone & !forceRefresh) {
                    cmdDMMThermistor(setterDMM.thermistor);
                }
            }
        }
    }

    private void txtRelValueFocusLost(FocusEvent evt) {
        setTxtRelValue();
    }

    private void txtRelValueKeyPressed(KeyEvent evt) {
        // This is cleared on every key so a fresh edit can report its own error.
        rel_error_message = false;
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setTxtRelValue();
        }
    }

    /**
     * Blank input is treated as invalid. The text is trimmed and written back before parsing, so a
     * field of only spaces ends up empty and then reverts to the stored level.
     */
    private void setTxtRelValue() {
        String msg = txtRelValue.getText();
        boolean syntax = true;
        int index = cmbFunction.getSelectedIndex();

        if (msg.length() > 0) {
            msg = msg.trim();
            txtRelValue.setText(msg);
            if (msg.length() > 0) {
                try {
                    double value = Double.parseDouble(msg);

                    // Each function has its own relative level range, indexed by the combo box
                    // position. The bounds are inclusive.
                    if (!(value >= ICL.rel_ranges[index][0] && value <= ICL.rel_ranges[index][1])) {
                        syntax = false;
                    } else {
                        setterDMM.rel_level = value;
                        syntax = true;
                        // Unlike the other handlers, this one checks only settingOnly before
                        // sending, not initDMMConfigDone or forceRefresh.
                        if (settingOnly) {
                            cmdRelApply();
                        }
                        rel_error_message = false;
                    }
                } catch (Exception except) {
                    syntax = false;
                }
            } //  if at least it has one char.
        } // if at least it has one char.

        if (!syntax) {
            // rel_error_message stops the dialog from showing twice when both Enter and the
            // following focus loss validate the same bad text. A new key press clears it.
            if (rel_error_message == false) {

                rel_error_message = true;

                JOptionPane.showMessageDialog(this,
                        "Invalid DMM relative level (" + msg + ").  Must be between " + ICL.rel_ranges[index][0] + " and " + ICL.rel_ranges[index][1] + ".",
                        "Error Message", JOptionPane.ERROR_MESSAGE);
            }
            // On error the field is reset to the stored level, formatted with configFormatter.
            txtRelValue.setText(INST.configFormatter.format(setterDMM.rel_level));
        } // if something is wrong.
        else {
            if (initDMMConfigDone) {
                btnRecall.setEnabled(recall_false);
            }
        }
    }

    private void chkRelOnActionPerformed(ActionEvent evt) {
        if (setterDMM != null) {
            if (initDMMConfigDone & (setterDMM.rel_enable != chkRelOn.isSelected())) {
                btnRecall.setEnabled(recall_false);
            }
            setterDMM.rel_enable = chkRelOn.isSelected();
            if (settingOnly & initDMMConfigDone & !forceRefresh) {
                cmdDMMRelEnable(setterDMM.rel_enable);
            }
            // The displayed level is reformatted from the model whenever rel is toggled,
            // discarding any unconfirmed text.
            txtRelValue.setText(INST.configFormatter.format(setterDMM.rel_level));
        }
    }

    private void btnRelAcquireActionPerformed(ActionEvent evt) {
        Object[] options = {"OK", "Cancel"};
        int i = JOptionPane.showOptionDialog(this,
                "This will apply all current DMM settings and take a reading for REL.",
                "Rel Acquire Confirmation",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                options, options[0]);

        // Only an explicit OK runs the acquire. Cancel or closing the dialog does nothing.
        if (i == JOptionPane.OK_OPTION) {
            btnRecall.setEnabled(recall_false);
            runRelAcquire();
        }
    }

    /**
     * Builds the command from the stored rel_level, so that value must be set before this is
     * called. bufCmd is replaced on every call.
     */
    private void cmdRelApply() {
        bufCmd = new StringBuffer("dmm." + "rel.level=");
        bufCmd.append(setterDMM.rel_level);
        btnRecall.setEnabled(recall_false);

        box.sendCommand(bufCmd.toString());
    }
}
