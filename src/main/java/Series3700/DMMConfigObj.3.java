package Series3700;
import java.awt.Cursor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

// DMM config
public final class DMMConfigObj extends JFrame
{
    private Unit box;  // DMMConfigobj instance's pointer back to the Unit object

    // Counters and checks for threaded stuff
    private boolean initDMMConfigDone = false;
    private boolean forceRefresh = false;
    public boolean pendingReset = false;
    private boolean waitActiveConfig = false;
    private boolean pendingNew = false;
    private boolean waitRelEnable = false;
    private boolean waitFilterEnable = false;
    private boolean waitLimit1Enable  = false;
    private boolean waitLimit2Enable = false;
    private boolean waitMathEnable = false;
  
    // Stringbuffer to string out instrument commands to pass to box
    private StringBuffer bufCmd = new StringBuffer();
    
    // DMMConfigMember Object to hold all the DMM settings
    private  DMMConfigMember setterDMM;

    // DMM Configure variables
    private javax.swing.JComboBox[] cmbDMMIntegrations;
    private javax.swing.JComboBox[] cmbDMMRanges;
    private javax.swing.JComboBox[] cmbDMMDigits;
    private javax.swing.JComboBox[] cmbDMMAutoZeros;
    private javax.swing.JComboBox[] cmbDMMAutoDelays;    
    private javax.swing.JComboBox cmbThermoJuncType;
    private javax.swing.JComboBox cmbTransducerType;
    private javax.swing.JTextField txtRelValue;
    private javax.swing.JButton btnRecall;
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnSave;
    private javax.swing.JComboBox cmbDMMConfigList;   
    private javax.swing.JComboBox cmbFunction;
    private javax.swing.JComboBox cmbAvgFilter;
    JComboBox cmbThresRange;
    JComboBox cmbFreqThresRange;
 
    // function to pass commands to the box for recall
    private void DMMConfigureRecall(String s)
    {
        // The "#" placeholder is swapped for the name, so recalling "mycfg" sends
        // dmm.configure.recall("mycfg"). The name is inserted as given, with no quoting or
        // escaping.
        bufCmd = new StringBuffer("dmm.configure.recall(\"" +
        		"#" + "\")");
        int index = bufCmd.indexOf ("#");
		bufCmd.replace (index, index+"#".length(), s);

        box.sendCommand(bufCmd.toString());
    }

    // function to pass commands to the box for delete
    private void DMMConfigureDelete(String s)
    {
        bufCmd = new StringBuffer("dmm.configure.delete(\"" +
        		"#" + "\")");
        int index = bufCmd.indexOf ("#");
		bufCmd.replace (index, index+"#".length(), s);
        box.sendCommand(bufCmd.toString());

        // After a delete the list falls back to its first entry, which also fires the list's
        // selection handler.
        cmbDMMConfigList.setSelectedIndex(0);
    }

    // function to pass commands to the box for set
    private void DMMConfigureSet(String s)
    {
        // This stores the instrument's current settings under name s. finsishNewDMMConfig and
        // overwriteConfigure call it only after the individual settings have been sent.
        bufCmd = new StringBuffer("dmm.configure.set(\"" +
        		"#" + "\")");
        int index = bufCmd.indexOf ("#");
		bufCmd.replace (index, index+"#".length(), s);
        box.sendCommand(bufCmd.toString());
    }

    // Executed when the Reset Active button is pushed
    // send the proper dmm.reset(#) command to the box
    private void btnDMMResetActiveActionPerformed(java.awt.event.ActionEvent evt)
    {
        // A new reset is ignored while pendingReset is true. Nothing in this class clears the
        // flag, so the reset-done handling has to clear it before either reset button works again.
        if (!pendingReset)
        {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Based on what function is active, reset the matching GUI controls before the reset.
            int type = cmbFunction.getSelectedIndex();
            int type2;
    
            // Each row of INST.DMMFuncGUIComps is checked at column type, the selected function
            // index, to decide which controls belong to that function. Only those controls are set
            // back before the reset.
            if (INST.DMMFuncGUIComps[3][type] == 1)
            {
                // Indexes 6 and up do not line up with the integration combo array. Type 7 uses
                // slot 6, type 10 uses slot 7, and any other type above 5 keeps its own index.
                if (type > 5)
                {
                    if (type == 7)
                        type2 = 6;
                    else if (type == 10)
                        type2 = 7;
                    else
                        type2 = type;
                }
                else
                    type2 = type;
                cmbDMMIntegrations[type2].setSelectedIndex(0);
            }
            
            if (INST.DMMFuncGUIComps[10][type] == 1)
            {
                // Only types below 10 have an auto delay combo. Index 2 is the value this class
                // treats as the default, the same one Reset All uses.
                if (type < 10)
                    cmbDMMAutoDelays[type].setSelectedIndex(2);
            }
                    
            if (INST.DMMFuncGUIComps[8][type] == 1)
            {
                // The digits combos cover types 0 to 8, plus type 10 stored in slot 9. Type 1
                // defaults to index 2, and every other type defaults to index 1.
                if (type < 9 || type == 10)
                {
                    int temp = type;
                    if (temp == 10)
                        temp = 9;
                    int selectedIndex = 1;
                    if (type == 1)
                        selectedIndex = 2;
                    cmbDMMDigits[temp].setSelectedIndex(selectedIndex);
                }
            }
    
            if (INST.DMMFuncGUIComps[9][type] == 1)
            {
                // The auto zero combos use the same slot layout as digits, with type 10 stored in
                // slot 9.
                if (type < 9 || type == 10)
                {
                    int temp = type;
                    if (temp == 10)
                        temp = 9;
                    cmbDMMAutoZeros[temp].setSelectedIndex(0);
                }
            }
    
            if (INST.DMMFuncGUIComps[7][type] > 0)
            {
                // Range combos exist for types 0 to 5, plus type 10 stored in slot 6. auto_range
                // is set on setterDMM directly, not only through the combo.
                if (type < 6 || type == 10)
                {
                    setterDMM.auto_range = true;
                    int temp = type;
                    if (temp == 10)
                        temp = 6;
                    cmbDMMRanges[temp].setSelectedIndex(0);
                }
            }
            
            if (INST.DMMFuncGUIComps[18][type] > 0)
            {
                cmbAvgFilter.setSelectedIndex(0);
            }
            
            if (type == 7)
            {
                cmbTransducerType.setSelectedIndex(0);
                cmbThermoJuncType.setSelectedIndex(1); 
            }

            // Only threshold levels 1 and 2 reset the two threshold range combos. A larger value
            // in row 14 leaves them unchanged.
            int thresGUI = INST.DMMFuncGUIComps[14][type];
            if (thresGUI > 0)
            {
                if (thresGUI < 3)
                {
                    cmbFreqThresRange.setSelectedIndex(2);
                    cmbThresRange.setSelectedIndex(2);
                }
            }
        
            // The pause gives the combo changes time to go out before the reset. An interrupt is
            // swallowed, and the assert only fires when assertions are enabled.
            try
            {
                Thread.sleep(500);
            }
            catch (Exception ex)
            {
                assert (false);
            }
    
            // Make the actual dmm.reset() call
            bufCmd = new StringBuffer("dmm.reset(\"" +
            		"#" + "\")");
            int index = bufCmd.indexOf ("#");
    		bufCmd.replace (index, index+"#".length(), "active");
            // disable any actions until a callback is received
            pendingReset = true;
            box.sendCommand(bufCmd.toString());
            
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    // Executed when the Reset All button is pushed
    // send dmm.reset("all") to the box
    private void btnDMMResetAllActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (!pendingReset)
        {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            // make sure that all of the timing related parameters are boosted
            // up to their defaults
            for (int i = 0; i < cmbDMMIntegrations.length; i++)
                cmbDMMIntegrations[i].setSelectedIndex(0);
            // These loops reset every function's timing combos, not just the active one, to the
            // same defaults that Reset Active uses.
            for (int i = 0; i < cmbDMMAutoDelays.length; i++)
                cmbDMMAutoDelays[i].setSelectedIndex(2);
            for (int i = 0; i < cmbDMMAutoZeros.length; i++)
                cmbDMMAutoZeros[i].setSelectedIndex(0);

            // Let things settle for a bit
            try
            {
                Thread.sleep(250);
            }
            catch (Exception ex)
            {
                assert (false);
            }

            bufCmd = new StringBuffer("dmm.reset(\"" +
            		"#" + "\")");
            int index = bufCmd.indexOf ("#");
            bufCmd.replace (index, index+"#".length(), "all");

            // disable any actions until a callback is received
            pendingReset = true;
            // The result is dmm.reset("all"). The wait cursor is restored as soon as the command
            // is sent, not when the reset finishes.
            box.sendCommand(bufCmd.toString());
            
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    // Recall saved configs
    private void btnRecallConfigActionPerformed(java.awt.event.ActionEvent evt)
    {
        // convertFuncs maps the displayed name to its internal config name. It returns null for
        // names it does not map, and then the displayed text is used as the key.
        String config = INST.convertFuncs((String) cmbDMMConfigList.getSelectedItem());
        if ( null == config) config = (String) cmbDMMConfigList.getSelectedItem(); 
        // A recall is sent only for names already known in DMMConfigGroup. Unknown names get a
        // dialog and no command is sent.
        if (box.DMMConfigGroup.get(config) != null)
        {
            DMMConfigureRecall(config);
            // back to current config name
            cmbDMMConfigList.setSelectedItem(config);
        }
        else
        { 
            String errString = "The DMM configuration (" + config + ") does not exist."; 
            JOptionPane.showMessageDialog(this,errString);
        }
    }

    // Write current configure with config name that user enter
    // Error and warning messages
    private void btnSaveAsActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The dialog starts with the current setter name filled in. A null result means the user
        // cancelled, and then nothing happens.
        String str = (String) JOptionPane.showInputDialog(
                this,
                "Save DMM Configuration as:",
                "New DMM Configuration Name",JOptionPane.WARNING_MESSAGE,null,null,
                setterDMM.configName);

        // If user enter valid config name, then do configure.set().
        if (str != null)
        {
            // Names over 30 characters are rejected before any other check.
            if (str.length() > 30)
                {
                String errString = "DMM configuration name (" + str + ") is too long.  Max length is 30 characters.";
                JOptionPane.showMessageDialog(this,
                       errString,
                       "Error Message",
                       JOptionPane.ERROR_MESSAGE);

                return;
            }

            // Make sure that the 'str' can be a valid TSP variable and not a keyword.
            if (str.length() != 0 && str.matches("[a-zA-Z]+[a-zA-Z0-9_]*")) // Make sure string is not empty and starts with letters followed by letters, digits or underscores
            {
                // Set the temp config to the new name
                setterDMM.configName = str;
                // Reusing the active config's name, or a name refused by validateTSPVarName, does
                // nothing and shows no message. setterDMM.configName has already been changed by
                // then.
                if(!str.equals(box.activeDMMConfig.configName) && INST.validateTSPVarName(str) == true)
                {
                    //Check not default function name
                    for (int i = 0; i < INST.DMMFactoryConfigs.length; i++)
                    {
                        if (str.equals(INST.DMMFactoryConfigs[i]))
                        {
                            String errString = "Can not change default factory " +
                                               "DMM configuration (" + str + ").";
                            JOptionPane.showMessageDialog(this,
                                                         errString,
                                                         "Error Message",
                                                         JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    // Existence is checked under the friendly name when one is defined. The new
                    // entry is still stored under str, through setterDMM.configName.
                    String new_name = INST.get_dmm_func_nice_name(str);
                    if (null == new_name) new_name = str;
                    if (box.DMMConfigGroup.get(new_name) == null)
                    {
                        // pendingNew makes the last settings callback call finsishNewDMMConfig.
                        // Without it, setFunctions only applies the settings and saves nothing.
                        pendingNew = true;
                        setFunctions();
                    }
                    else
                    {
                        // Verify overwriting existing configuration.
                        String errString = "The existing DMM configuration (" + str + ") will be overwritten.";
                        Object[] options = {"OK", "Cancel"};
                        int n = JOptionPane.showOptionDialog(
                                this,
                                errString,
                                "Overwrite DMM Configuration Confirmation",
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,     //no custom icon
                                options,  //the titles of buttons
                                options[0]); //default button title

                        // Option 0 is "OK". Cancel, or closing the dialog (which returns -1),
                        // leaves the stored config unchanged.
                        if (n == 0)
                           overwriteConfigure();
                    }

                }
            }
            else
            {
                String errString = "Invalid DMM configuration name";
                if ( str.length() == 0)
                    errString = "Empty DMM configuration name.";
                else
                    errString += " (" + str + ").";
                JOptionPane.showMessageDialog(this,
                                              errString,
                                              "Error Message",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    // Write(Overwrite) current configure with the same name
    // Error and warning messages
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Make sure i don't overwrite Factory Configurations
        String config = (String) cmbDMMConfigList.getSelectedItem();

        //Check dmm.configure.set() to a valid TSP variable and not a keyword.
        if(INST.validateTSPVarName(config))
        {
            //Check not default function name
            for (int i = 0; i < INST.DMMFactoryConfigs.length; i++)
            {
                // validateTSPVarName is called before this check, so config is assumed to be
                // non-null here.
                if (config.equals(INST.DMMFactoryConfigs[i]))
                {
                    String errString = "Can not change default factory " +
                                       "DMM configuration (" + config + ").";
                    JOptionPane.showMessageDialog(this,
                                                 errString,
                                                 "Error Message",
                                                 JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            // The recall right after setFunctions may run before the asynchronous save completes.
            // If the name is not in DMMConfigGroup yet, the user sees the "does not exist" dialog.
            if (box.DMMConfigGroup.get(config) == null)
            {
                pendingNew = true;

                setFunctions();
                // recall the configuration that we just created
                btnRecallConfigActionPerformed(null);
            }
            else
            {                
                // Verify overwriting existing configuration.
                String errString = "The existing DMM configuration (" + config + ") will be overwritten.";
                Object[] options = {"OK", "Cancel"};
                int n = JOptionPane.showOptionDialog(
                        this,
                        errString,
                        "Overwrite DMM Configuration Confirmation",
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,     //no custom icon
                        options,  //the titles of buttons
                        options[0]); //default button title

                if (n == 0)
                {
                    overwriteConfigure();
                    btnRecall.setEnabled(true);
                    btnRecallConfigActionPerformed(null);
                }
            }
        }
    }

    // Write current configure into DMM Temp
    // Uses setterDMM's config name once all the exclusive settings have
    // been sent, to create the new copy
    private void finsishNewDMMConfig()
    {
        // Runs only once pendingNew is set and every wait flag is clear, so all changed settings
        // have been sent before the instrument saves them under this name.
        String tempConfig = setterDMM.configName;

        DMMConfigureSet(tempConfig);

        // The stored entry is a copy, so later edits to setterDMM do not change the saved config.
        DMMConfigMember t = new DMMConfigMember(tempConfig);
        DMMConfigMember.copyDMMConfigMember(setterDMM,t,true);

        // We should really check to see if the dmm has copied the config over
        // properly before adding to our internal one, but ignore it for now
        box.DMMConfigVector.add(tempConfig);
        box.DMMConfigGroup.put(tempConfig,t);
        box.DMMConfigModel.addElement(tempConfig);
        
        box.DMMConfigModel.setSelectedItem(tempConfig);
        // pendingNew is cleared here, which stops further settings callbacks from saving the
        // config a second time.
        pendingNew = false;
        
        // The scan window is refreshed only if it exists, so its DMM list shows the new name.
        if (null != box.ScanConfigObj) box.ScanConfigObj.updateScanDMM(box.DMMConfigModel);
    }

    // Delete selected config when Delete button be pressed
    private void btnDeleteDMMConfigActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Delete dmm config that has been confirmed by user
        // Make sure to delete the vector as well as the group
        // Make sure to delete from the display as well :

        String config = INST.convertFuncs((String) cmbDMMConfigList.getSelectedItem());
        if ( null == config) config = (String) cmbDMMConfigList.getSelectedItem();

        // Make sure I don't delete factory configs.
        if (INST.DMMFactoryConfig.get(config) == null)
        { 
                if (box.DMMConfigGroup.get(config) != null)
                {
                    DMMConfigureDelete(config);

                    // The instrument delete is sent before the local lists are updated. The local
                    // lists are not rolled back if the instrument rejects the delete.
                    box.DMMConfigVector.remove(config);
                    box.DMMConfigGroup.remove(config);
                    box.DMMConfigModel.removeElement(config);
                    
                    if (null != box.ScanConfigObj) box.ScanConfigObj.updateScanDMM(box.DMMConfigModel);
                }
                else
                {
                    String errString = "The DMM configuration (" + config + ") does not exist.";
                    JOptionPane.showMessageDialog(this,
                                                  errString,
                                                  "Error Message",
                                                  JOptionPane.ERROR_MESSAGE);
                }
        }
        else
        { 
            String errString = "Can not delete default factory DMM configuration.";
            JOptionPane.showMessageDialog(this,
                                          errString,
                                          "Error Message",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }


    // Overwrite current configure with the same name
    private void overwriteConfigure()
    {
        String config = (String) cmbDMMConfigList.getSelectedItem();

        setFunctions();

        // The existing map entry is updated in place, so anything holding this DMMConfigMember
        // sees the new values. The lookup uses the raw combo text, with no convertFuncs mapping.
        DMMConfigMember t =  (DMMConfigMember)box.DMMConfigGroup.get(config);
        DMMConfigMember.copyDMMConfigMember(setterDMM,t,true);

        DMMConfigureSet(config);
    }


    /**************************************************************************
     * Call back functions
     **************************************************************************/

    // Receive active configure and display the configure on GUI
    public void activeConfigCallback(DmmConfigInfoPacket dataObj)
    {
        // The instrument's reply updates activeDMMConfig first. After that, only the function
        // field is copied into the setter.
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);
        // Copy active dmm function to setter
        setterDMM.function = box.activeDMMConfig.function;
        // The flag is cleared before setFunctions, so work started from there does not see an
        // active-config request as still pending.
        waitActiveConfig = false;
        setFunctions();
    }


    /**************************************************************************
     * DMM Config - Relative
     **************************************************************************/


    // TODO: this should only show the relative level for the current function
    // Receive active config relative settings
    public void activeRelEnableCallback(DmmConfigInfoPacket dataObj)
    {
        // Answer to show on GUI
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);
        // Only the displayed level is updated here. This callback does not call finishSetRel and
        // does not clear waitRelEnable.
        txtRelValue.setText(INST.configFormatter.format(dataObj.rel_level));
    }

    private void finishSetRel()
    {
        // Comare with current settings, if not equal, send command
        if (setterDMM.rel_enable)
        {
            // Settings are sent only when they differ from the instrument's reported value.
            // Doubles are compared exactly, so any tiny difference causes a resend.
            if (setterDMM.rel_level != box.activeDMMConfig.rel_level)
                cmdDMMMRelLevel(setterDMM.rel_level);
        }

        // Each finish method clears only its own wait flag and then checks all of them. Whichever
        // callback arrives last triggers the save.
        waitRelEnable = false;
        // Test if this is the last enabling_ready. If it is, do configure.set()
        if (pendingNew && !waitRelEnable &&
            !waitFilterEnable && !waitLimit1Enable
            && !waitLimit2Enable && !waitMathEnable)
        {
            finsishNewDMMConfig();
        }
    }

    // Ask command relative level
    private void cmdDMMMRelLevel(double level)
    {
        bufCmd = new StringBuffer("dmm.rel.level=" +
        		level);
        box.sendCommand(bufCmd.toString());
    }


    /**************************************************************************
     * DMM Config - Filter
     **************************************************************************/

    // Receive active config filter
    public void activeFilterEnableCallback(DmmConfigInfoPacket dataObj)
    {
        // Answer to show on GUI
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);

        finishSetFilter();
    }

    private void finishSetFilter()
    {
        // Compare with current settings, if not equal,  send command
        if (setterDMM.filter_enable)
        {
            // Filter settings are sent only while the filter is enabled in the setter. Otherwise
            // nothing is sent, but the wait flag is still cleared.
            if (setterDMM.filter_type != box.activeDMMConfig.filter_type)
                cmdDMMFilterType(setterDMM.filter_type);
            if (setterDMM.filter_window != box.activeDMMConfig.filter_window)
                cmdDMMFilterWindow(setterDMM.filter_window);
            if (setterDMM.filter_count != box.activeDMMConfig.filter_count)
                cmdDMMFilterCount(setterDMM.filter_count);
        }

        waitFilterEnable = false;
        // Test if this is the last enabling_ready. If it is, do configure.set()
        if (pendingNew && !waitRelEnable &&
            !waitFilterEnable && !waitLimit1Enable
            && !waitLimit2Enable && !waitMathEnable)
        {
            finsishNewDMMConfig();
        }
    }

    // Ask command filter type
    private void cmdDMMFilterType(int type)
    {
        bufCmd = new StringBuffer("dmm.filter.type=" +
        		type);
        box.sendCommand(bufCmd.toString());
    }

    // Ask command filter back window
    private void cmdDMMFilterWindow(double window)
    {
        bufCmd = new StringBuffer("dmm.filter.window=" +
        		window);
        box.sendCommand(bufCmd.toString());
    }

    // Ask command filter count
    private void cmdDMMFilterCount(long count)
    {
        bufCmd = new StringBuffer("dmm.filter.count=" +
        		count);
        box.sendCommand(bufCmd.toString());
    }


    /**************************************************************************
     * DMM Config - Limit
     **************************************************************************/

    // TODO: This should be based on the active dmm limit index and func

    // Set active limit number at a time for this function. But send answer for both limit#1 and #2
    // Receive active config limit#1
    public void activeLimit1EnableCallback(DmmConfigInfoPacket dataObj)
    {
        // Answer to show on GUI
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);

        finishSetLimits(1);
    }

    // Receive active config limit#2
    public void activeLimit2EnableCallback(DmmConfigInfoPacket dataObj)
    {
        // Answer to show on GUI
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);

        finishSetLimits(2);
    }

    /**
     * Only limit 1 or 2 clears a wait flag. Any other value skips straight to the completion
     * check.
     */
    private void finishSetLimits(int limit)
    {
        switch (limit)
        {
            case 1:    // Compare limit one with current settings, if not equal,  send command
                if (setterDMM.limit1_enable)
                {
                    // The limit settings are sent only while that limit is enabled in the setter.
                    // Otherwise only its wait flag is cleared.
                    if (setterDMM.limit1_auto_clear != box.activeDMMConfig.limit1_auto_clear)
                        cmdDMMlimitsAutoClear(setterDMM.limit1_auto_clear,1);
                    if (setterDMM.limit1_low_value != box.activeDMMConfig.limit1_low_value)
                        cmdDMMlimitsLow(setterDMM.limit1_low_value, 1);
                    if (setterDMM.limit1_high_value != box.activeDMMConfig.limit1_high_value)
                        cmdDMMlimitsHigh(setterDMM.limit1_high_value, 1);
                }
                waitLimit1Enable = false;
                break;

            case 2:    // Compare limit two with current settings, if not equal, send command

                if (setterDMM.limit2_enable)
                {
                    if (setterDMM.limit2_auto_clear != box.activeDMMConfig.limit2_auto_clear)
                        cmdDMMlimitsAutoClear(setterDMM.limit2_auto_clear,2);
                    if (setterDMM.limit2_low_value != box.activeDMMConfig.limit2_low_value)
                        cmdDMMlimitsLow(setterDMM.limit2_low_value, 2);
                    if (setterDMM.limit2_high_value != box.activeDMMConfig.limit2_high_value)
                        cmdDMMlimitsHigh(setterDMM.limit2_high_value, 2);
                }
                waitLimit2Enable = false;
                break;

            default:
                break;
        };

        // Test if this is the last enabling_ready. If it is, do configure.set()
        if (pendingNew && !waitRelEnable &&
            !waitFilterEnable && !waitLimit1Enable
            && !waitLimit2Enable && !waitMathEnable)
        {
            finsishNewDMMConfig();
        }
    }

    // Ask command auto clear
    private void cmdDMMlimitsAutoClear(boolean autoclear, int limit)
    {
        // For example, limit 2 with autoclear true sends dmm.limit[2].autoclear=1, and false sends
        // 0.
        bufCmd = new StringBuffer("dmm.limit[" +
        		"#" + "].autoclear=");
        		int index = bufCmd.indexOf ("#");
        		bufCmd.replace (index, index+"#".length(), limit+"");
        bufCmd.append(autoclear ? 1 : 0);

        box.sendCommand(bufCmd.toString());
    }

    // Ask command low value
    private void cmdDMMlimitsLow(double low_value, int limit)
    {
        // For example, limit 1 with 0.5 sends dmm.limit[1].low.value=0.5. The double is written in
        // Java's default decimal form.
        bufCmd = new StringBuffer("dmm.limit[" +
        		"#" + "].low.value=");
        		int index = bufCmd.indexOf ("#");
        		bufCmd.replace (index, index+"#".length(), limit+"");
        bufCmd.append(low_value);

        box.sendCommand(bufCmd.toString());

    }

    // Ask command high value
    private void cmdDMMlimitsHigh(double high_value,int limit)
    {
        bufCmd = new StringBuffer("dmm.limit[" +
        		"#" + "].high.value=");
        		int index = bufCmd.indexOf ("#");
        		bufCmd.replace (index, index+"#".length(), limit+"");
        bufCmd.append(high_value);

        box.sendCommand(bufCmd.toString());
    }

    /**************************************************************************
     * DMM Config - Mx+B
     **************************************************************************/

    // Receive active config math
    public void activeMathEnableCallback(DmmConfigInfoPacket dataObj)
    {
        // Answer to show on GUI
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);
        
        // Copy active dmm function to setter
        setterDMM.function = box.activeDMMConfig.function;

        finishSetMath();
    }

    private void finishSetMath()
    {
        // Compare with current settings, if not equal, send command
        if (setterDMM.math_enable)
        {
            int fmt = setterDMM.math_format;
            // The format is sent before its factors. Even when the format is unchanged, the
            // factors below are still compared with the active values.
            if (fmt != box.activeDMMConfig.math_format)
                cmdDMMMathFormat(fmt);

            // Format 1 sends m, b and units, and format 2 sends percent. Any other format sends
            // nothing beyond the format itself.
            switch (fmt)
            {
                case 1:    // mx+b
                    if (setterDMM.math_m_factor != box.activeDMMConfig.math_m_factor)
                        cmdDMMMathmxbmfactor(setterDMM.math_m_factor);
                    if (setterDMM.math_b_factor != box.activeDMMConfig.math_b_factor)
                        cmdDMMMathmxbbfactor(setterDMM.math_b_factor);
                    if (setterDMM.math_mxb_units != box.activeDMMConfig.math_mxb_units)
                        cmdDMMMathmxbunits(setterDMM.math_mxb_units);
                    break;

                case 2:    // percent
                    if (setterDMM.math_percent != box.activeDMMConfig.math_percent)
                        cmdDMMMathpercent(setterDMM.math_percent);
                    break;

                default:
                    break;
            };
        }

        waitMathEnable = false;
        // Test if this is the last enabling_ready. If it is, do configure.set()
        if (pendingNew && !waitRelEnable &&
            !waitFilterEnable && !waitLimit1Enable
            && !waitLimit2Enable && !waitMathEnable)
        {
            finsishNewDMMConfig();
        }
    }

    // Ask command math format
    private void cmdDMMMathFormat(int format)
    {
        bufCmd = new StringBuffer("dmm.math.format=" +
        		format);
        box.sendCommand(bufCmd.toString());
    }

    // Ask command mx+b m factor
    private void cmdDMMMathmxbmfactor(double mfactor)
    {
        bufCmd = new StringBuffer("dmm.math.mxb.mfactor=" +
        		mfactor);
        box.sendCommand(bufCmd.toString());
    }

    // Ask command mx+b b factor
    private void cmdDMMMathmxbbfactor(double bfactor)
    {
        bufCmd = new StringBuffer("dmm.math.mxb.bfactor=" +
        		bfactor);
        box.sendCommand(bufCmd.toString());
    }

    // Ask command mx+b units
    private void cmdDMMMathmxbunits(int units)
    {
    	// The units are sent quoted, for example dmm.math.mxb.units='X' when convertMXBUnit
    	// returns X.
    	String str = INST.convertMXBUnit(units);
        bufCmd = new StringBuffer("dmm.math.mxb.units='" +
        		str + "'");
        box.sendCommand(bufCmd.toString());
    }

    // Ask command percent
    private void cmdDMMMathpercent(double percent)
    {
        bufCmd = new StringBuffer("dmm.math.percent=" +
        		percent);
        box.sendCommand(bufCmd.toString());
    }

    /**************************************************************************
     * Support Callbacks
     **************************************************************************/

    // Show active settings on GUI first time showing DMM Config panel
    public void activeSettingCallback(DmmConfigInfoPacket dataObj)
    {
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);
        
        showFunctions(setterDMM.function);
    }

    // Show active settings on GUI
    public void activeSettingForceRefresh(DmmConfigInfoPacket dataObj)
    {
        // forceRefresh is true only while showFunctions runs from this callback, and it is reset
        // right after.
        forceRefresh = true;

        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);
       
        showFunctions(setterDMM.function);
                
        forceRefresh = false;
    }    
  
    public void updateActiveSetting(DmmConfigInfoPacket dataObj)
    {
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);
        
        showFunctions(setterDMM.function);
    }    
  
    // Load the selected dmm config into the GUI
    private void cmbDMMConfigListActionPerformed(java.awt.event.ActionEvent evt)
    {
        String name2 = (String) cmbDMMConfigList.getSelectedItem();
        /* which factory config */
        String name = name2;
        // The original display text is used when convertFuncs returns null, so name2 is never null
        // here unless the selection itself is null.
        name2 = INST.convertFuncs(name);
        if ( null == name2) name2 = name;
        // Make sure I don't initialize too early
        if (initDMMConfigDone)
        {
            Object obj = box.DMMConfigGroup.get(name2);
            if (obj != null)
            {
                // The stored config is copied into the setter, so later GUI edits do not change
                // the stored entry.
                DMMConfigMember.copyDMMConfigMember((DMMConfigMember)obj, setterDMM, false);
                // display it on the GUI
                showFunctions(setterDMM.function);
            }

            // Disable save and delete if it's a factory config
            for (int i = 0; i < INST.DMMFactoryConfigs.length ; i++)
            {
                // For factory configs, Save and Delete are disabled and the method returns early.
                // Recall stays enabled in both branches.
                if (name2.equals(INST.DMMFactoryConfigs[i]))
                {
                    btnSave.setEnabled(false);
                    btnDelete.setEnabled(false);
                    btnRecall.setEnabled(true);
                    return;
                }
            }
            btnSave.setEnabled(true);
            btnDelete.setEnabled(true);
            btnRecall.setEnabled(true);
        }
   }
}
