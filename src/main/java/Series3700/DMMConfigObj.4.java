package Series3700;
import java.awt.event.KeyEvent;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public final class DMMConfigObj extends JFrame {

   private Unit box;

   /**
    * Column count of DMMFuncGUICompIndex. Every loop over the functions and every function index
    * has to stay below it.
    */
   private int totolDMMFuncs;  // number of DMM functions
   /**
    * Rows used here: 3 = integration combo/label, 4 = integration text field, 5 = frequency/period
    * aperture field.
    */
   private int [][] DMMFuncGUICompIndex; // 1-based GUI component indices per DMM function (first index selects the component kind, 0 means not applicable)
   
   private DMMConfigMember setterDMM;
   
   /**
    * Until this is true, handlers only store values. They neither enable Recall nor send most
    * commands.
    */
   private boolean initDMMConfigDone = false;

   private boolean forceRefresh = false;  
   
   /* when set, each changed setting is sent to the instrument right away */
   private boolean settingOnly = false;
   /**
    * Every handler enables the Recall button through this flag when a value differs from the
    * stored one after initDMMConfigDone.
    */
   private boolean recall_false = true;   /* value passed to btnRecall.setEnabled when a setting changes */
   private int defTempUnitIndex = 2;  /* unit of the simulated reference temperature currently shown, default degC (Units = 2) */

   /* DMMConfig Panel UI Snaps  */ 

   private JComboBox[] cmbDMMIntegrations;
   private JTextField[] txtDMMIntegrations;
   private JLabel[] lblDMMIntegrationUnits;

   private JTextField[] txtDMMApertures;      /* aperture fields of frequency/period */
   private JTextField txtThermoSimuValue;
   
   private JButton btnRecall;    

   JComboBox cmbThresRange;      
   JComboBox cmbFreqThresRange;  

    private void radioUnitVoltsdBActionPerformed(java.awt.event.ActionEvent evt) {

        // The radio label text is matched against the list of names, so the labels have to equal
        // the DMMUnitRadioVolts entries exactly.
        String units = ((javax.swing.JRadioButton) evt.getSource()).getText();
        for (int i = 0; i < INST.DMMUnitRadioVolts.length; i++) {
            if (units.equals(INST.DMMUnitRadioVolts[i])) {
                if (setterDMM != null) {
                    if (initDMMConfigDone) {
                        if (setterDMM.units != INST.DMMUnitVals[i]) {
                            btnRecall.setEnabled(recall_false);
                        }
                    }
                    setterDMM.units = INST.DMMUnitVals[i];  /* DMM Units Set Activation */
                }
            }
        }
        // The units are sent even when nothing matched or nothing changed. This happens whenever
        // settingOnly is set.
        if (settingOnly && setterDMM != null) {				// the new units value is sent to the slot
            cmdDMMUnit(setterDMM.units);
        }
    }/* END OF SUB */


    private void radioUnitTempActionPerformed(java.awt.event.ActionEvent evt) {

        String units = ((javax.swing.JRadioButton) evt.getSource()).getText();
        for (int i = 0; i < INST.DMMUnitRadioTemps.length; i++) {
            if (units.equals(INST.DMMUnitRadioTemps[i])) {
                if (setterDMM != null) {
                    if (initDMMConfigDone) {
                        // The temperature radios map to DMMUnitVals from index 2 onward. Indexes 0
                        // and 1 belong to the volts/dB radios.
                        if (setterDMM.units != INST.DMMUnitVals[i + 2]) {
                            btnRecall.setEnabled(recall_false);
                        }
                    }
                    setterDMM.units = INST.DMMUnitVals[i + 2];	/* DMM Units Set Activation */

                    /* convert the simulated reference temperature from the previous unit to the new unit */
                    try {
                        double srcTemp = Double.parseDouble(txtThermoSimuValue.getText());
                        // The simulated reference temperature is converted from the unit it is
                        // shown in now (defTempUnitIndex) to the newly picked one, where i is 0=C,
                        // 1=F, 2=K among the temperature radios. For example 25 shown in C with F
                        // picked becomes 77.0. Picking the current unit again matches no branch,
                        // so the value is left as it is.
                        if (defTempUnitIndex == INST.DMMUnitVals[2] && i == 1) {
                            srcTemp = INST.tempCtoF(srcTemp);
                            setterDMM.sim_ref_temp = srcTemp;
                            txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
                        } else if (defTempUnitIndex == INST.DMMUnitVals[2] && i == 2) {
                            srcTemp = INST.tempCtoK(srcTemp);
                            setterDMM.sim_ref_temp = srcTemp;
                            txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
                        } else if (defTempUnitIndex == INST.DMMUnitVals[3] && i == 0) {
                            srcTemp = INST.tempFtoC(srcTemp);
                            setterDMM.sim_ref_temp = srcTemp;
                            txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
                        } else if (defTempUnitIndex == INST.DMMUnitVals[3] && i == 2) {
                            srcTemp = INST.tempFtoK(srcTemp);
                            setterDMM.sim_ref_temp = srcTemp;
                            txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
                        } else if (defTempUnitIndex == INST.DMMUnitVals[4] && i == 0) {
                            srcTemp = INST.tempKtoC(srcTemp);
                            setterDMM.sim_ref_temp = srcTemp;
                            txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
                        } else if (defTempUnitIndex == INST.DMMUnitVals[4] && i == 1) {
                            srcTemp = INST.tempKtoF(srcTemp);
                            setterDMM.sim_ref_temp = srcTemp;
                            txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
                        }
                        // The shown unit is tracked only when the text parses. If it doesn't, the
                        // exception skips this line and the next change converts from the old
                        // unit.
                        defTempUnitIndex = INST.DMMUnitVals[i + 2];
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (settingOnly && setterDMM != null) {				// the new units value is sent to the slot
            cmdDMMUnit(setterDMM.units);
        }
    }/* END OF SUB */

    
   /* DMM Config panel UI handlers */
    private void txtDMMdBRefFocusLost(java.awt.event.FocusEvent evt) {
        setDMMdBRef((JTextField) evt.getSource());
    }

    private void txtDMMdBRefKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setDMMdBRef((JTextField) evt.getSource());
        }
    }

    private void setDMMdBRef(JTextField txt) {

        String str = txt.getText().trim();
        boolean errObtained = false;
        try {
            double refVal = Double.parseDouble(str);
            // Both bounds are inclusive. NaN fails the test and is reported as out of range.
            if (!(refVal >= ICL.rangedB[0] && refVal <= ICL.rangedB[1])) {
                JOptionPane.showMessageDialog(this, "DMM dB reference value (" + str + ") is out of range.", "Error Message", JOptionPane.ERROR_MESSAGE);
                errObtained = true;
            } else { 
                if (initDMMConfigDone) {
                    if (setterDMM.db_reference != refVal) {
                        btnRecall.setEnabled(recall_false);
                    }
                }
                setterDMM.db_reference = refVal;
                if (settingOnly) {
                    cmdDMMdBRef(setterDMM.db_reference);
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Invalid DMM dB reference value (" + str + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
            errObtained = true;
        }

        // On error the field is reset to the stored reference when the units are dB
        // (DMMUnitVals[1]). Otherwise it is reset to 1.
        if (errObtained) {
            if (setterDMM.units == INST.DMMUnitVals[1]) {
                txt.setText(setterDMM.db_reference + "");
            } else {
                txt.setText("1");
            }
        }
    } /* END OF SUB */

    private void chkDMMInputDividerActionPerformed(java.awt.event.ActionEvent evt) {

        boolean on = ((javax.swing.JCheckBox) evt.getSource()).isSelected();
        // The divider is stored and sent only after init and only when it really changes. Events
        // fired during setup leave setterDMM.input_divider unchanged.
        if (initDMMConfigDone) {
            if (on != setterDMM.input_divider) {
                btnRecall.setEnabled(recall_false);
                setterDMM.input_divider = on;
                if (settingOnly) {
                    cmdDMMInputDivider(setterDMM.input_divider);
                }
            }
        }
    } /* END OF SUB */

    /* switches the integration value between NPLC and seconds */
    private void cmbIntegrationActionPerformed(java.awt.event.ActionEvent evt) {

        double delay;

        JComboBox source = (JComboBox) evt.getSource();
        int selIdx = source.getSelectedIndex();
 

        for (int i = 0; i < totolDMMFuncs; i++) {
            int intgIdx = DMMFuncGUICompIndex[3][i];
            if (intgIdx > 0 && source.equals(cmbDMMIntegrations[intgIdx - 1])) {
                // Rows 3 and 4 of DMMFuncGUICompIndex hold the 1-based indices of the integration
                // combo and its text field for each function, and 0 means the function has none.
                lblDMMIntegrationUnits[intgIdx - 1].setText(INST.DMMIntegrationUnits[selIdx]);
                int apertIdx = DMMFuncGUICompIndex[4][i];
                
                if (selIdx == 0) { /* NPLC */
                    txtDMMIntegrations[apertIdx - 1].setText(INST.aperFormatter.format(setterDMM.nplc));
                } else { 
                    delay = setterDMM.aperture;
                    if (!settingOnly) {
                        // Outside settingOnly the seconds shown are worked out from NPLC at 60 Hz:
                        // 1/60 s per cycle, so NPLC 1 shows 0.0166…, and NPLC 6 shows 0.1. In
                        // settingOnly mode the stored aperture is shown as it is.
                        delay = (0.016666666666666666) * setterDMM.nplc; // one power line cycle at 60 Hz
                    }
                    txtDMMIntegrations[apertIdx - 1].setText(INST.aperFormatter.format(delay));
                }               
            }
        }

    } /* END OF SUB */

    private void txtDMMIntegrationFocusLost(java.awt.event.FocusEvent evt) {

        JTextField txt = (JTextField) evt.getSource();
        if (!intg_handled) {
            setDMMIntegration(txt);
        }
        intg_handled = false;

    } /* END OF SUB */

    private void txtDMMIntegrationKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            JTextField bookmarkTxtDMMIntegration = (JTextField) evt.getSource();
            intg_handled = true;
            setDMMIntegration(bookmarkTxtDMMIntegration);
        } else {
            intg_handled = false;
        }
    } /* END OF SUB */

    /**
     * KeyPressed with Enter sets these flags, and the focus loss that follows clears them without
     * applying the value a second time. Any other key clears them so that a later focus loss
     * applies the edit.
     */
    boolean intg_handled = false, app_handled = false;  /* set on Enter so that the following focus loss does not apply the value again */
    private void setDMMIntegration(javax.swing.JTextField txt) {

        String str = txt.getText().trim();
        boolean isNPLC = true;
        boolean errObtained = false;
        
        for (int i = 0; i < totolDMMFuncs; i++) {
            int apertIdx = DMMFuncGUICompIndex[4][i];
            if (apertIdx > 0 && txt.equals(txtDMMIntegrations[apertIdx - 1])) {  
                // Function 9 has no integration combo that applies, so it is always treated as
                // NPLC. Its NPLC is also stored only and never sent by cmdDMMNPLC.
                if (i != 9) {
                    // The NPLC/seconds combo is looked up through row 3, while the text field was
                    // found through row 4.
                    int intgIdx = DMMFuncGUICompIndex[3][i] - 1;
                    if (cmbDMMIntegrations[intgIdx].getSelectedIndex() != 0) {
                        isNPLC = false;
                    }
                }
                try {
                    double tempValue = Double.parseDouble(str);
                    if (isNPLC == true) { /* NPLC */
                        if (!(tempValue >= ICL.rangeNPLC[0] && tempValue <= ICL.rangeNPLC[1])) {
                            JOptionPane.showMessageDialog(this, "DMM NPLC value (" + str + ") out of range.", "Error Message", JOptionPane.ERROR_MESSAGE);
                            errObtained = true;
                        } else { 
                            if (initDMMConfigDone) {
                                if (setterDMM.nplc != tempValue) {
                                    btnRecall.setEnabled(recall_false);
                                }
                            }
                            setterDMM.nplc = tempValue;	/* DMM NPLC Set Activation */
                            if ((settingOnly == true) && i != 9) {
                                cmdDMMNPLC(setterDMM.nplc);
                            }
                        }
                    } else { /* Aperture */
                        if (!(tempValue >= ICL.rangeAperture[0] && tempValue <= ICL.rangeAperture[1])) {
                            JOptionPane.showMessageDialog(this, "DMM aperture (" + str + ") out of range .", "Error Message", JOptionPane.ERROR_MESSAGE);
                            errObtained = true;
                        } else { 
                            if (initDMMConfigDone) {
                                if (setterDMM.aperture != tempValue) {
                                    btnRecall.setEnabled(recall_false);
                                }
                            }
                            setterDMM.aperture = tempValue;
                            if (settingOnly) {
                                cmdDMMAperture(setterDMM.aperture);
                            }
                        }
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Invalid DMM aperture (" + str + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
                    errObtained = true;
                }

                if (errObtained) {
                    if (isNPLC == true) {
                        txt.setText(setterDMM.nplc + "");
                    } else {
                        txt.setText(INST.aperFormatter.format(setterDMM.aperture));
                    }
                }
            }
        }

    } /* END OF SUB */

    /* aperture of frequency and period */
    private void txtDMMApertureFocusLost(java.awt.event.FocusEvent evt) {

        JTextField txt = (JTextField) evt.getSource();
        if (!app_handled) {
            setDMMAperture(txt);
        }
        app_handled = false;

    } /* END OF SUB */

    private void txtDMMApertureKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            JTextField txt = (JTextField) evt.getSource();
            app_handled = true;
            setDMMAperture(txt);
        } else {
            app_handled = false;
        }
    } /* END OF SUB */

    private void setDMMAperture(javax.swing.JTextField txt) {

        String str = txt.getText().trim();
        boolean errObtained = false;

        for (int i = 0; i < totolDMMFuncs; i++) {
            // Only functions with a row-5 entry (frequency/period) have these fields. The value is
            // written to the same aperture field that the integration path uses.
            int apertIdx = DMMFuncGUICompIndex[5][i];
            if (apertIdx > 0 && txt.equals(txtDMMApertures[apertIdx - 1])) { 
                try {
                    double tempValue = Double.parseDouble(str);
                    if (!(tempValue >= ICL.rangeApertureFreqPer[0] && tempValue <= ICL.rangeApertureFreqPer[1])) {
                        JOptionPane.showMessageDialog(this, "DMM aperture (" + str + ") is out of range.", "Error Message", JOptionPane.ERROR_MESSAGE);
                        errObtained = true;
                    } else { 
                        if (initDMMConfigDone) {
                            if (setterDMM.aperture != tempValue) {
                                btnRecall.setEnabled(recall_false);
                            }
                        }
                        setterDMM.aperture = tempValue;
                        if ((settingOnly == true)) {
                            cmdDMMAperture(setterDMM.aperture);
                        }
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Invalid DMM aperture (" + str + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
                    errObtained = true;
                }
                if (errObtained) {
                    // An invalid entry puts back the last accepted aperture.
                    txt.setText(setterDMM.aperture + "");
                }
            }
        }
    } /* END OF SUB */

    private void chkDMMLineSyncActionPerformed(java.awt.event.ActionEvent evt) {

        JCheckBox source = (JCheckBox) evt.getSource();
        if(setterDMM == null){
            return;
        }
        if (initDMMConfigDone) {
            if (setterDMM.line_sync != source.isSelected()) {
                btnRecall.setEnabled(recall_false);
            }
        }
        setterDMM.line_sync = source.isSelected();
        if (settingOnly) {
            cmdDMMLineSync(setterDMM.line_sync);
        }
    }/* END OF SUB */

    private void cmbDMMRangeActionPerformed(java.awt.event.ActionEvent evt) {
        JComboBox source = (JComboBox) evt.getSource();
        boolean restoreAutoRange = false;

        if (source.getSelectedIndex() == 0) { /* Auto */
            if (initDMMConfigDone && setterDMM.auto_range == false) {
                btnRecall.setEnabled(recall_false);
            }
            setterDMM.auto_range = true;
            // Commands go to the slot only in settingOnly mode once init is done, and not during a
            // forced refresh, so that setting up the combos sends nothing.
            if (settingOnly && initDMMConfigDone && forceRefresh == false) {
                cmdDMMAutoRange(setterDMM.auto_range);	/* DMM Auto Range Activation */
            }
        } else if ( source.getSelectedIndex() != 0 ) {
            if(initDMMConfigDone && setterDMM.auto_range == true){
                btnRecall.setEnabled(recall_false);
            }
            // In settingOnly mode auto_range is left as it is here, so that the block below can
            // still see the switch away from Auto and send the MN:D- / MN:D+ pair around it.
            if(settingOnly == false){
            	setterDMM.auto_range = false;
            }	

 			// When a fixed range is picked while auto range is still on in the stored settings,
 			// the slot is first sent MN:D- and auto range is turned off here, and restoreAutoRange
 			// is set so that MN:D+ follows after the range command.
 			if (settingOnly && initDMMConfigDone && forceRefresh == false) {
				if (setterDMM.auto_range == true)  // enter here only if from Auto to any range selection
				{
					setterDMM.auto_range = false; // MN:D- is sent to the slot to enter manual range
					box.sendCommand("MN:D-");
					restoreAutoRange	= true; 
					cmdDMMAutoRange(setterDMM.auto_range);
				}
			}

            String szDMMRange = (String) source.getSelectedItem();
            try {
                // The kind of range is found from the unit letter in the item text. indexOf(...) >
                // 0 needs a character before the unit, so an item that starts with "V", "A" or the
                // ohm sign matches none of the branches.
                if (szDMMRange.indexOf("V") > 0) {
                    for (int i = 0; i < INST.DMMVRangesStr.length; i++) {
                        if (szDMMRange.equals(INST.DMMVRangesStr[i])) {
                            if (setterDMM != null && initDMMConfigDone) {
                                // The stored range changes only after initDMMConfigDone. During
                                // setup a selection changes nothing here, and the loop breaks only
                                // after a real change.
                                if (setterDMM.range != INST.DMMVRanges[i]) {
                                    btnRecall.setEnabled(recall_false);
                                    setterDMM.range = INST.DMMVRanges[i];
                                    break;
                                }
                            }
                        }
                    }
                } else if (szDMMRange.indexOf("\u2126") > 0) { // Ohm sign
                    // The ohm lists are told apart by the combo size. The 4-wire list plus the
                    // "Auto" entry at index 0 gives length+1 items, and any other count is taken
                    // as 2-wire.
                    if ( source.getItemCount() == INST.DMM4RRangesStr.length+1) { /* 4-wire ohm */
                        for (int i = 0; i < INST.DMM4RRangesStr.length; i++) {
                            if (szDMMRange.equals(INST.DMM4RRangesStr[i])) {
                                if (setterDMM != null && initDMMConfigDone) {
                                    if (setterDMM.range != INST.DMM4RRanges[i]) {
                                        btnRecall.setEnabled(recall_false);
                                        setterDMM.range = INST.DMM4RRanges[i];
                                        break;
                                    }
                                }
                            }
                        }
                    } else {  /* 2-wire ohm */
                        for (int i = 0; i < INST.DMM2RRangesStr.length; i++) {
                            if (szDMMRange.equals(INST.DMM2RRangesStr[i])) {
                                if (setterDMM != null && initDMMConfigDone) {
                                    if (setterDMM.range != INST.DMM2RRanges[i]) {
                                        btnRecall.setEnabled(recall_false);
                                        setterDMM.range = INST.DMM2RRanges[i];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else if (szDMMRange.indexOf("A") > 0) {
                    // For current, a combo holding DMMACIRanges.length+1 items (with "Auto")
                    // counts as AC, and any other count falls to DC.
                    if ( source.getItemCount() == INST.DMMACIRanges.length+1) { /* AC */
                        for (int i = 0; i < INST.DMMACIRangesStr.length; i++) {
                            if (szDMMRange.equals(INST.DMMACIRangesStr[i])) {
                                if (setterDMM != null && initDMMConfigDone) {
                                    if (setterDMM.range != INST.DMMACIRanges[i]) {
                                        btnRecall.setEnabled(recall_false);
                                        setterDMM.range = INST.DMMACIRanges[i];
                                        break;
                                    }
                                }
                            }
                        }

                    } else { /* DC */
                        for (int i = 0; i < INST.DMMDCIRangesStr.length; i++) {
                            if (szDMMRange.equals(INST.DMMDCIRangesStr[i])) {
                                if (setterDMM != null && initDMMConfigDone) {
                                    if (setterDMM.range != INST.DMMDCIRanges[i]) {
                                        btnRecall.setEnabled(recall_false);
                                        setterDMM.range = INST.DMMDCIRanges[i];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
 				// The range is sent, then a 500 ms pause comes before MN:D+ so the slot can apply
 				// the new range first. With settingOnly the stored auto_range stays true until
 				// this block clears it.
 				if (settingOnly && initDMMConfigDone && forceRefresh == false) {
                	cmdDMMRange(setterDMM.range);
					try{ 
						Thread.sleep(500);
					}
					catch(Exception e){}
                    if(restoreAutoRange) box.sendCommand("MN:D+");
                }
 
         } catch (Exception e) {
            }
        } 
    } /* END OF SUB */

    private void cmbDMMDigitActionPerformed(java.awt.event.ActionEvent evt) {

        JComboBox source = (JComboBox) evt.getSource();
        String szDMMDigits = (String) source.getSelectedItem();
        try {
            if (setterDMM != null ) {
                /* the string may contain '.', such as "6.5" */
                double tempValue = Double.parseDouble(szDMMDigits);
                if (initDMMConfigDone) {
                    if (setterDMM.digits != tempValue) {
                        btnRecall.setEnabled(recall_false);
                    }
                }
                setterDMM.digits = tempValue;  /* DMM Digits Set Activation */

                if ((settingOnly && initDMMConfigDone && forceRefresh == false)) {
                	cmdDMMDigits(setterDMM.digits);
                }
            }
        } catch (Exception e) {
        }
    } /* END OF SUB */

    private void cmbDMMAutoZeroActionPerformed(java.awt.event.ActionEvent evt) {

        JComboBox source = (JComboBox) evt.getSource();
        int idx = source.getSelectedIndex();
        try {
            if (setterDMM != null ) {
                if (initDMMConfigDone) {
                    // The selected index is used straight into DMMAutoZeros. Index -1 or an index
                    // past the end throws, and the catch swallows it.
                    if (setterDMM.auto_zero != INST.DMMAutoZeros[idx]) {
                        btnRecall.setEnabled(recall_false);
                    }
                }
                setterDMM.auto_zero = INST.DMMAutoZeros[idx];   /* DMM Auto Zero Activation */

                if (settingOnly && initDMMConfigDone && forceRefresh == false) {
                    cmdDMMAutoZero(setterDMM.auto_zero);
                }
            }
        } catch (Exception e) {
        }
    } /* END OF SUB */

    private void cmbDMMAutoDelayActionPerformed(java.awt.event.ActionEvent evt) {

        JComboBox source = (JComboBox) evt.getSource();
        int idx = source.getSelectedIndex();
        try {
            if (setterDMM != null ) {
                if (initDMMConfigDone) {
                    if (setterDMM.auto_delay != INST.DMMAutoDelays[idx]) {
                        btnRecall.setEnabled(recall_false);
                    }
                }
                setterDMM.auto_delay = INST.DMMAutoDelays[idx];        /* DMM Auto Delay Activation */

                if (settingOnly && initDMMConfigDone && forceRefresh == false) {
                    cmdDMMAutoDelay(setterDMM.auto_delay);
                }
            }
        } /* try.... */ catch (Exception e) {
        }
    } /* END OF SUB */

    private void cmbDMMBandwidthActionPerformed(java.awt.event.ActionEvent evt) {

        if (setterDMM == null ) {
            return;
        }
        JComboBox source = (JComboBox) evt.getSource();
        String szDMMBandwidth = (String) source.getSelectedItem();
        for (int i = 0; i < INST.DMMBandwidthRangesStr.length; i++) {
            if (szDMMBandwidth.equals(INST.DMMBandwidthRangesStr[i])) {
                if (initDMMConfigDone) {
                    if (setterDMM.bandwidth != INST.DMMBandwidthRanges[i]) {
                        btnRecall.setEnabled(recall_false);
                    }
                }
                setterDMM.bandwidth = INST.DMMBandwidthRanges[i];/* DMM Bandwidth Set Activation */

                if (settingOnly && initDMMConfigDone && forceRefresh == false) {
                    cmdDMMBandwidth(setterDMM.bandwidth);
                }
            }
            /* enable or disable the Integration controls of the current function by bandwidth */
            int funcIdx = setterDMM.function;
            int intgIdx = DMMFuncGUICompIndex[3][funcIdx];
            if (intgIdx > 0) {
                // Indexes 0 and 1 of the bandwidth combo disable the integration controls, and
                // higher ones enable them again. The same 1-based index is used for both the combo
                // and the text array.
                if (source.getSelectedIndex() < 2) { /* the two lowest bandwidth settings */
                    cmbDMMIntegrations[intgIdx - 1].setEnabled(false);
                    txtDMMIntegrations[intgIdx - 1].setEnabled(false);
                } else {
                    cmbDMMIntegrations[intgIdx - 1].setEnabled(true);
                    txtDMMIntegrations[intgIdx - 1].setEnabled(true);
                }
            }
        }
    } /* END OF SUB */

    private void chkDMMDryCircuitActionPerformed(java.awt.event.ActionEvent evt) {

        JCheckBox source = (JCheckBox) evt.getSource();
        if(setterDMM == null){
            return;
        }
        if (initDMMConfigDone) {
            if (setterDMM.dry_circuit != source.isSelected()) {
                btnRecall.setEnabled(recall_false);
            }
        }
        setterDMM.dry_circuit = source.isSelected();

        if (settingOnly && initDMMConfigDone && forceRefresh == false) {
            cmdDMMDryCircuit(setterDMM.dry_circuit);
        }
    } /* END OF SUB */

    private void txtDMMThresholdFocusLost(java.awt.event.FocusEvent evt) {
        setDMMThreshold((JTextField) evt.getSource());
    }

    private void txtDMMThresholdKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setDMMThreshold((JTextField) evt.getSource());
        }
    }

    /* DMM Threshold handlers */
    private void cmbFreqThreshRangeActionPerformed(java.awt.event.ActionEvent evt) {
        // The range combos hold Double items, and a null selection would throw on unboxing here.
        double str = (Double) cmbFreqThresRange.getSelectedItem();
        do_threshold_adjust(str);
    }

    private void cmbThreshRangeActionPerformed(java.awt.event.ActionEvent evt) {

        double str = (Double) cmbThresRange.getSelectedItem();
        do_threshold_adjust(str);

    } /* END OF SUB */

    /* the frequency function (9) has its own threshold limits; returns true on error */
    boolean do_threshold_adjust(double str) {

        boolean errObtained = false;
        double minval = 0.0, maxval = 303.0;

        // Function 9 takes a threshold of 1 to 1000. Every other function takes 0 to 303. Both
        // limits are inclusive.
        if (setterDMM.function == 9) {
            minval = 1.0;
            maxval = 1000.0;
        }
        if (!(str >= minval && str <= maxval)) {
            JOptionPane.showMessageDialog(this, "DMM threshold (" + str + ") out of range. (Min=" + minval + ", Max=" + maxval + ")", "Error Message", JOptionPane.ERROR_MESSAGE);
            errObtained = true;
        } else {
            if (initDMMConfigDone) {
                if (setterDMM.threshold != str) {
                    btnRecall.setEnabled(recall_false);
                }
            }
            setterDMM.threshold = str;

            if (settingOnly && initDMMConfigDone && forceRefresh == false) {
                cmdDMMThreshold(setterDMM.threshold);
            }
        }

        return errObtained;
    }

}
