package Series3700;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class DMMConfigObj extends JFrame {

    private Unit box;
    private boolean initDMMConfigDone = false;
    private boolean forceRefresh = false;
    private boolean waitActiveSetting = false;
    private boolean waitActiveConfig = false;
    private boolean pendingNew = false;
    private boolean settingOnly = false;
    private boolean waitRelEnable = false;
    private boolean waitFilterEnable = false;
    private boolean waitLimit1Enable = false;
    private boolean waitLimit2Enable = false;
    private boolean waitMathEnable = false;
    private boolean rel_error_message = false;
    private boolean recall_false = true;
    /**
     * Each command method replaces this buffer, so it holds only the last command sent.
     */
    private StringBuffer bufCmd = new StringBuffer();
    private int totalDMMComps;
    /**
     * Indexed [component][function]; see setFunctions for the 1-based encoding.
     */
    private int[][] DMMFuncGUICompIndex;
    private DMMConfigMember setterDMM;
    private JComboBox[] cmbDMMIntegrations;
    private JTextField[] txtDMMIntegrations;
    private JCheckBox[] chkDMMOffsetComps;
    private JPanel funcSelectPanel;
    private JPanel relPanel;
    private JPanel avgPanel;
    private JPanel limitPanel;
    private JPanel mathPanel;
    private JButton btnRecall;
    private JComboBox cmbFunction;
    private JTextField txtmxbUnit;
       
    /**
     * Validates the math mxb unit text, which must be one character or an escaped backslash
     * written as two backslashes. An empty field is silently ignored and keeps the old unit. Any
     * error restores the field from setterDMM.math_mxb_units.
     */
    private void setTxtmxbUnit()
    {
       char c;
       int errFound;
       String str;    
        
       errFound = 0;
       str = txtmxbUnit.getText().trim();
        if (str.length() != 1)
        {
            // Two backslashes pass this check so that the range test below can accept a backslash
            // unit.
            if (str.length() == 2 && str.charAt(0) == '\\' && str.charAt(1) == '\\')
            {
            }
            else
            {
                if (str.length() != 0)
                {
                    JOptionPane.showMessageDialog(this, "Invalid DMM math unit (" + str + ").",
                        "Error Message", JOptionPane.ERROR_MESSAGE);
                    errFound = 1;
                }
            }
        }
        // a single character, or an escaped backslash
        if (str.length() == 1 || (str.length() == 2 && str.charAt(0) == '\\' && str.charAt(1) == '\\'))
        {
            // For the two-character escape, charAt(0) is the backslash itself.
            c = str.charAt(0);
            // Accepted units are two inclusive character ranges plus three single characters, all
            // taken from ICL.rangeunitFactor.
            if ((c >= ICL.rangeunitFactor[0] && c <= ICL.rangeunitFactor[1]) || 
                (c >= ICL.rangeunitFactor[2] && c <= ICL.rangeunitFactor[3]) ||
                c == ICL.rangeunitFactor[4] || c == ICL.rangeunitFactor[5] ||
                c == ICL.rangeunitFactor[6])
            {
                // A real change after initialisation sets the recall button's state from
                // recall_false.
                if (initDMMConfigDone == true && setterDMM.math_mxb_units != c)
                {
                    btnRecall.setEnabled(recall_false);
                }
                setterDMM.math_mxb_units = c;
                // The unit is sent immediately only in setting-only mode, after initialisation,
                // and when the change does not come from a forced refresh. Otherwise it is only
                // stored in setterDMM.
                if (settingOnly && initDMMConfigDone && forceRefresh == false)
                {
                    cmdDMMMathmxbunits(c);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(this, "DMM math unit (" + str + ") out of range.",
                    "Error Message", JOptionPane.ERROR_MESSAGE);
                errFound = 1;
            }
        }
        if (errFound != 0)
        {
            txtmxbUnit.setText(INST.convertMXBUnit(setterDMM.math_mxb_units));
        }
    } 
    
/**
 * Clearing the reference on box lets a later request open a fresh window instead of reusing this
 * disposed one.
 */
private void btnCancelActionPerformed(ActionEvent e)
   {
    // close this window.
    box.DMMConfigObjGUI = null;    
    this.dispose();
   }
   
    /**
     * Refreshes the visible card and option panels for the function already stored in setterDMM.
     * Nothing is sent to the instrument.
     */
    private void txtFunctionActionPerformed(ActionEvent evt) {
        int n = setterDMM.function;
        System.out.println("Function index:" + n);
        CardLayout c2 = (CardLayout)funcSelectPanel.getLayout();

        c2.show(funcSelectPanel, INST.DMMFuncs[n]);
        // Rows 17 to 20 of DMMFuncGUIComps flag whether function n has the rel, filter, limit and
        // math groups.
        if (INST.DMMFuncGUIComps[18][n] > 0) {
            avgPanel.setVisible(true);
        } else {
            avgPanel.setVisible(false);
        }
        if (INST.DMMFuncGUIComps[17][n] > 0) {
            relPanel.setVisible(true);
        } else {
            relPanel.setVisible(false);
        }
        if (INST.DMMFuncGUIComps[19][n] > 0) {
            limitPanel.setVisible(true);
        } else {
            limitPanel.setVisible(false);
        }
        if (INST.DMMFuncGUIComps[20][n] > 0) {
            mathPanel.setVisible(true);
        } else {
            mathPanel.setVisible(false);
        }
        setterDMM.function = n;
    }
   
    /**
     * The combo index is used directly as the function index into INST.DMMFuncNames and
     * INST.DMMFuncs. Both arrays must follow the combo's order.
     */
    private void cmbFunctionActionPerformed(ActionEvent evt) {
        int n = cmbFunction.getSelectedIndex();
        // The function command goes out before the panels change. Outside setting-only mode it
        // also sets waitActiveSetting, so the refreshed configuration is awaited.
        cmdDMMFunction(INST.DMMFuncNames[n]);
        // The rel error message is re-armed for the new function.
        rel_error_message = false;

        CardLayout c2 = (CardLayout)funcSelectPanel.getLayout();
        c2.show(funcSelectPanel, INST.DMMFuncs[n]);
        if (INST.DMMFuncGUIComps[18][n] > 0) {
            avgPanel.setVisible(true);
        } else {
            avgPanel.setVisible(false);
        }
        if (INST.DMMFuncGUIComps[17][n] > 0) {
            relPanel.setVisible(true);
        } else {
            relPanel.setVisible(false);
        }
        if (INST.DMMFuncGUIComps[19][n] > 0) {
            limitPanel.setVisible(true);
        } else {
            limitPanel.setVisible(false);
        }
        if (INST.DMMFuncGUIComps[20][n] > 0) {
            mathPanel.setVisible(true);
        } else {
            mathPanel.setVisible(false);
        }
        setterDMM.function = n;
    }

    /**
     * Replaces the placeholder with the name inside quotes, e.g. dmm.func="name". The name is
     * inserted as is, so it must not contain a quote.
     */
    private void cmdDMMFunction(String s) {
        bufCmd = new StringBuffer("dmm.func=\"#\"");
        int pos = bufCmd.indexOf("#");
        bufCmd.replace(pos, pos + 1, s);
        box.sendCommand(bufCmd.toString());
        if (settingOnly == false) {
            waitActiveSetting = true;
        }
    }

    private void cmdDMMUnit(int i) {
        bufCmd = new StringBuffer("dmm.units=" + i);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMdBRef(double d) {
        bufCmd = new StringBuffer("dmm.dbreference=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMInputDivider(boolean b) {
        bufCmd = new StringBuffer("dmm.inputdivider=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMNPLC(double d) {
        bufCmd = new StringBuffer("dmm.nplc=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMAperture(double d) {
        bufCmd = new StringBuffer("dmm.aperture=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMLineSync(boolean b) {
        bufCmd = new StringBuffer("dmm.linesync=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMAutoRange(boolean b) {
        bufCmd = new StringBuffer("dmm.autorange=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMRange(double d) {
        bufCmd = new StringBuffer("dmm.range=" + d);
        box.sendCommand(bufCmd.toString());
    }

    /**
     * The digits value is truncated to an int before sending, e.g. 5.9 becomes 5.
     */
    private void cmdDMMDigits(double digits) {
        bufCmd = new StringBuffer("dmm.displaydigits=" + (int)digits);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMAutoZero(double d) {
        bufCmd = new StringBuffer("dmm.autozero=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMAutoDelay(double d) {
        bufCmd = new StringBuffer("dmm.autodelay=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMBandwidth(double d) {
        bufCmd = new StringBuffer("dmm.detectorbandwidth=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMDryCircuit(boolean b) {
        bufCmd = new StringBuffer("dmm.drycircuit=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMThreshold(double d) {
        bufCmd = new StringBuffer("dmm.threshold=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMOffsetComp(boolean b) {
        bufCmd = new StringBuffer("dmm.offsetcompensation=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMOpenDetector(boolean b) {
        bufCmd = new StringBuffer("dmm.opendetector=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMTransducer(double d) {
        bufCmd = new StringBuffer("dmm.transducer=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMThermocouple(int i) {
        bufCmd = new StringBuffer("dmm.thermocouple=" + i);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMRefJunct(int i) {
        bufCmd = new StringBuffer("dmm.refjunction=" + i);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMSimRefTemp(double d) {
        bufCmd = new StringBuffer("dmm.simreftemperature=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMM3RTD(int i) {
        bufCmd = new StringBuffer("dmm.threertd=" + i);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMM4RTD(int i) {
        bufCmd = new StringBuffer("dmm.fourrtd=" + i);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMThermistor(int i) {
        bufCmd = new StringBuffer("dmm.thermistor=" + i);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMAlpha(double d) {
        bufCmd = new StringBuffer("dmm.rtdalpha=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMBeta(double d) {
        bufCmd = new StringBuffer("dmm.rtdbeta=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMDelta(double d) {
        bufCmd = new StringBuffer("dmm.rtddelta=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMRzero(double d) {
        bufCmd = new StringBuffer("dmm.rtdzero=" + d);
        box.sendCommand(bufCmd.toString());
    }

    /**
     * Pushes the edited setterDMM to the instrument, sending only the fields that differ from
     * box.activeDMMConfig. It touches only the components that the current function uses.
     */
    private void setFunctions() {
        int n = setterDMM.function;
        String func = INST.DMMFuncNames[n];
        // Changing the function resets the instrument's other settings, so only the function
        // command is sent now. waitActiveConfig stays set and everything below is skipped until
        // the new active configuration is read back and this method runs again.
        if (n != box.activeDMMConfig.function) {
            waitActiveConfig = true;

            cmdDMMFunction(func);

            // The pending enable flags belong to the old function; they are cleared so a stale
            // wait cannot hold back finsishNewDMMConfig.
            waitRelEnable = false;
            waitFilterEnable = false;
            waitLimit1Enable = false;
            waitLimit2Enable = false;
            waitMathEnable = false;
        }
        if (waitActiveConfig == false) {
            for (int i = 0; i < totalDMMComps; i++) {
                // Column n holds 1-based component indices for function n. A value of 0 or less
                // means the function lacks that component. For example, 3 maps to GUI array slot
                // 2.
                int j = DMMFuncGUICompIndex[i][n];
                if (j <= 0) {
                    continue;
                }
                j--;
                switch (i) {
                    case 0: {
                        if (setterDMM.units != box.activeDMMConfig.units) {
                            cmdDMMUnit(setterDMM.units);
                        }
                        break;
                    }
                    case 1: {
                        // A dB reference is sent only when units is 1.
                        if (setterDMM.units == 1 && setterDMM.db_reference != box.activeDMMConfig.db_reference) {
                            cmdDMMdBRef(setterDMM.db_reference);
                        }
                        break;
                    }
                    case 2: {
                        if (setterDMM.input_divider != box.activeDMMConfig.input_divider) {
                            cmdDMMInputDivider(setterDMM.input_divider);
                        }
                        break;
                    }
                    case 4: {
                        int selected;
                        // For functions at index 9 and above, the integration combo is read from
                        // one slot below the mapped index.
                        if (n >= 9) {
                            selected = cmbDMMIntegrations[j-1].getSelectedIndex();
                        } else {
                            selected = cmbDMMIntegrations[j].getSelectedIndex();
                        }
                        int k = DMMFuncGUICompIndex[i][n];
                        if (k > 0) {
                            k--;
                            if (n == 1 || n == 5) {
                                if (setterDMM.bandwidth != box.activeDMMConfig.bandwidth) {
                                    cmdDMMBandwidth(setterDMM.bandwidth);
                                }
                                // The GUI copy is set back to the active value right after the
                                // send. A later pass then compares equal until the instrument
                                // reports the new bandwidth.
                                setterDMM.bandwidth = box.activeDMMConfig.bandwidth;
                            }
                            // The NPLC/aperture field is disabled when the function does not use
                            // it. In that case neither value is sent.
                            if (txtDMMIntegrations[k].isEnabled()) {
                                // Combo index 0 selects NPLC; any other index selects aperture.
                                if (selected == 0) {
                                    if (setterDMM.nplc != box.activeDMMConfig.nplc) {
                                        cmdDMMNPLC(setterDMM.nplc);
                                    }
                                } else {
                                    if (setterDMM.aperture != box.activeDMMConfig.aperture) {
                                        cmdDMMAperture(setterDMM.aperture);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 5: {
                        if (setterDMM.aperture != box.activeDMMConfig.aperture) {
                            cmdDMMAperture(setterDMM.aperture);
                        }
                        break;
                    }
                    case 6: {
                        if (setterDMM.line_sync != box.activeDMMConfig.line_sync) {
                            cmdDMMLineSync(setterDMM.line_sync);
                        }
                        break;
                    }
                    case 7: {
                        if (setterDMM.auto_range != box.activeDMMConfig.auto_range) {
                            cmdDMMAutoRange(setterDMM.auto_range);
                        }
                        // A range is sent only with autorange off, because a fixed range applies
                        // only then.
                        if (setterDMM.auto_range == false) {
                            if (setterDMM.range != box.activeDMMConfig.range) {
                                cmdDMMRange(setterDMM.range);
                            }
                        }
                        break;
                    }
                    case 8: {
                        // Function index 7 skips the digits and offset-compensation components.
                        if (n != 7) {
                            if (setterDMM.digits != box.activeDMMConfig.digits) {
                                cmdDMMDigits(setterDMM.digits);
                            }
                        }
                        break;
                    }
                    case 9: {
                        if (setterDMM.auto_zero != box.activeDMMConfig.auto_zero) {
                            cmdDMMAutoZero(setterDMM.auto_zero);
                        }
                        break;
                    }
                    case 10: {
                        if (setterDMM.auto_delay != box.activeDMMConfig.auto_delay) {
                            cmdDMMAutoDelay(setterDMM.auto_delay);
                        }
                        break;
                    }
                    case 11: {
                        if (setterDMM.bandwidth != box.activeDMMConfig.bandwidth) {
                            cmdDMMBandwidth(setterDMM.bandwidth);
                        }
                        break;
                    }
                    case 12: {
                        if (setterDMM.transducer != box.activeDMMConfig.transducer) {
                            cmdDMMTransducer(setterDMM.transducer);
                        }
                        switch (setterDMM.transducer) {
                            case 1: {
                                if (setterDMM.thermocouple != box.activeDMMConfig.thermocouple) {
                                    cmdDMMThermocouple(setterDMM.thermocouple);
                                }
                                if (setterDMM.ref_junct != box.activeDMMConfig.ref_junct) {
                                    cmdDMMRefJunct(setterDMM.ref_junct);
                                }
                                // The simulated reference temperature is sent only when ref_junct
                                // is 0. The instrument reports it in its own active units, so it
                                // is converted into the GUI's units before comparing. Units 2, 3
                                // and 4 go through the C, F and K helpers. Equal units skip
                                // conversion.
                                if (setterDMM.ref_junct == 0) {
                                    double tempGUI = box.activeDMMConfig.sim_ref_temp;
                                    if (setterDMM.units == 2 && box.activeDMMConfig.units == 3) {
                                        tempGUI = INST.tempCtoF(tempGUI);
                                    } else if (setterDMM.units == 2 
                                        && box.activeDMMConfig.units == 4) 
                                    {
                                        tempGUI = INST.tempCtoK(tempGUI);
                                    } else if (setterDMM.units == 3
                                        && box.activeDMMConfig.units == 2) 
                                    {
                                        tempGUI = INST.tempFtoC(tempGUI);
                                    } else if (setterDMM.units == 3
                                        && box.activeDMMConfig.units == 4) 
                                    {
                                        tempGUI = INST.tempFtoK(tempGUI);
                                    } else if (setterDMM.units == 4 
                                        && box.activeDMMConfig.units == 2) 
                                    {
                                        tempGUI = INST.tempKtoC(tempGUI);
                                    } else if (setterDMM.units == 4
                                        && box.activeDMMConfig.units == 3) 
                                    {
                                        tempGUI = INST.tempKtoF(tempGUI);
                                    }
                                    // The GUI value is sent unconverted, on the assumption that
                                    // units were already sent in case 0 earlier in this loop.
                                    if (setterDMM.sim_ref_temp != tempGUI) {
                                        cmdDMMSimRefTemp(setterDMM.sim_ref_temp);
                                    }
                                }
                                break;
                            }
                            case 2: {
                                if (setterDMM.thermistor != box.activeDMMConfig.thermistor) {
                                    cmdDMMThermistor(setterDMM.thermistor);
                                }
                                break;
                            }
                            case 3: 
                            case 4: {
                                int type;
                                if ((setterDMM.transducer - 2) == 0) {
                                    type = setterDMM.three_rtd;
                                    if (setterDMM.three_rtd != box.activeDMMConfig.three_rtd) {
                                        cmdDMM3RTD(setterDMM.three_rtd);
                                    }
                                } else {
                                    type = setterDMM.four_rtd;
                                    if (setterDMM.four_rtd != box.activeDMMConfig.four_rtd) {
                                        cmdDMM4RTD(setterDMM.four_rtd);
                                    }
                                }
                                // The last entry of DMMRTDTypeVals is the user-defined RTD type.
                                // Only that type sends alpha, beta, delta and zero.
                                int typeVal = (INST.DMMRTDTypeVals[INST.DMMRTDTypeVals
                                    .length - 1]);

                                if (type == typeVal) {
                                    if (setterDMM.user_alpha != box.activeDMMConfig.user_alpha) {
                                        cmdDMMAlpha(setterDMM.user_alpha);
                                    }
                                    if (setterDMM.user_beta != box.activeDMMConfig.user_beta) {
                                        cmdDMMBeta(setterDMM.user_beta);
                                    }
                                    if (setterDMM.user_delta != box.activeDMMConfig.user_delta) {
                                        cmdDMMDelta(setterDMM.user_delta);
                                    }
                                    if (setterDMM.user_zero != box.activeDMMConfig.user_zero) {
                                        cmdDMMRzero(setterDMM.user_zero);
                                    }
                                }
                                if (setterDMM.offset_compensation
                                    != box.activeDMMConfig.offset_compensation) 
                                {
                                    cmdDMMOffsetComp(setterDMM.offset_compensation);
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 13: {
                        if (setterDMM.dry_circuit != box.activeDMMConfig.dry_circuit) {
                            cmdDMMDryCircuit(setterDMM.dry_circuit);
                        }
                        break;
                    }
                    case 14: {
                        if (setterDMM.threshold != box.activeDMMConfig.threshold) {
                            cmdDMMThreshold(setterDMM.threshold);
                        }
                        break;
                    }
                    case 15: {
                        if (n != 7) {
                            if (setterDMM.offset_compensation
                                != box.activeDMMConfig.offset_compensation) 
                            {
                                cmdDMMOffsetComp(setterDMM.offset_compensation);
                            }
                            // The checkbox is updated to match setterDMM even when nothing was
                            // sent.
                            chkDMMOffsetComps[j].setSelected(setterDMM.offset_compensation);
                        }
                        break;
                    }
                    case 16: {
                        if (setterDMM.open_detector != box.activeDMMConfig.open_detector) {
                            cmdDMMOpenDetector(setterDMM.open_detector);
                        }
                        break;
                    }
                }
            }
            // Each option group is handled only when its panel is shown for this function. If the
            // enable state differs, the enable is sent and the matching wait flag is set. The
            // remaining settings for that group are then applied once the instrument confirms. If
            // the state already matches and is on, the remaining settings are pushed at once.
            if (relPanel.isVisible()) {
                if (setterDMM.rel_enable != box.activeDMMConfig.rel_enable) {
                    waitRelEnable = true;
                    cmdDMMRelEnable(setterDMM.rel_enable);
                } else {
                    if (setterDMM.rel_enable) {
                        finishSetRel();
                    }
                }
            }
            if (avgPanel.isVisible()) {
                if (setterDMM.filter_enable != box.activeDMMConfig.filter_enable) {
                    waitFilterEnable = true;
                    cmdDMMFilterEnable(setterDMM.filter_enable);
                } else {
                    if (setterDMM.filter_enable) {
                        finishSetFilter();
                    }
                }
            }
            if (limitPanel.isVisible()) {
                if (setterDMM.limit1_enable != box.activeDMMConfig.limit1_enable) {
                    waitLimit1Enable = true;
                    cmdDMMLimitsEnable(setterDMM.limit1_enable, 1);
                } else {
                    if (setterDMM.limit1_enable) {
                        finishSetLimits(1);
                    }
                }
                if (setterDMM.limit2_enable != box.activeDMMConfig.limit2_enable) {
                    waitLimit2Enable = true;
                    cmdDMMLimitsEnable(setterDMM.limit2_enable, 2);
                } else {
                    if (setterDMM.limit2_enable) {
                        finishSetLimits(2);
                    }
                }
            }
            if (mathPanel.isVisible()) {
                if (setterDMM.math_enable != box.activeDMMConfig.math_enable) {
                    waitMathEnable = true;
                    cmdDMMMathEnable(setterDMM.math_enable);
                } else {
                    if (setterDMM.math_enable) {
                        finishSetMath();
                    }
                }
            }
            // A pending new configuration is finished only once no enable is still awaiting
            // confirmation. Otherwise the handler that clears the last wait flag must finish it.
            if (pendingNew && !waitRelEnable && !waitFilterEnable
                && !waitLimit1Enable && !waitLimit2Enable && !waitMathEnable) 
            {
                finsishNewDMMConfig();
            }
        }
    }
 
    private void cmdDMMRelEnable(boolean b) {
        bufCmd = new StringBuffer("dmm.rel.enable=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMFilterEnable(boolean b) {
        bufCmd = new StringBuffer("dmm.filter.enable=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    /**
     * Builds an indexed command. For example, n=2 with a=true gives dmm.limit[2].enable=1.
     */
    private void cmdDMMLimitsEnable(boolean a, int n) {
 
        bufCmd = new StringBuffer("dmm.limit[#].enable=");
        
        int length = bufCmd.indexOf( "#" );
        bufCmd.replace( length, length+1, n+"" );
        bufCmd.append((a ? 1 : 0));
        
        box.sendCommand( bufCmd.toString() );      
    }     
}
