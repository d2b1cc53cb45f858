package Series3700;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

 /**
  * <p>Description: JFrame for the DMM Config.</p>
  */

public final class DMMConfigObj extends JFrame {
    private Unit box;
    private boolean  initDMMConfigDone = false;
    private boolean  forceRefresh      = false;
    private boolean  settingOnly       = false;
    private boolean  recall_false      = true;
    private StringBuffer bufCmd            = new StringBuffer();
    private DMMConfigMember setterDMM;

    private JPanel factorPanel;
    private JCheckBox chkLimit1;
    private JCheckBox chkLimit1AutoClear;
    private JCheckBox chkLimit2;
    private JCheckBox chkLimit2AutoClear;
    private JTextField txtLimit1High;
    private JTextField txtLimit1Low;
    private JTextField txtLimit2High;
    private JTextField txtLimit2Low;
    private JTextField txtPercent;
    private JButton btnRecall;
    private JRadioButton btnPercent;
    private JRadioButton btnReciprocal;
    private JRadioButton btnmxb;
    private JRadioButton btnnone;
    private JTextField txtbFactor;
    private JTextField txtmFactor;
    private JCheckBox chkAverageOn;
    private JTextField txtAvgCount;
    private JComboBox cmbAvgFilter;
    private JTextField txtAvgWindow;
    private JCheckBox chkMath;

    /**
     * Sets the measurement function first and only then sends dmm.rel.acquire(), so the relative
     * reference is taken in the function the form has selected. When settingOnly is true, only the
     * function is sent. Otherwise setFunctions() sends the form's settings. Nothing is sent while
     * setterDMM is null.
     */
    private void runRelAcquire() {
        if ( setterDMM != null ) {
            if ( settingOnly ) {
                // The '#' placeholder sits between escaped quotes. Replacing it with the selected
                // name gives a command of the form dmm.func="<name>".
                bufCmd = new StringBuffer( "dmm.func=\"#\"" );
                // indexOf finds the first '#'. The template holds only one, so the replace covers
                // exactly that character.
                int indexOf = bufCmd.indexOf( "#" );
                // setterDMM.function must be a valid index into INST.DMMFuncNames, or this line
                // throws.
                bufCmd.replace( indexOf, indexOf + 1, INST.DMMFuncNames[setterDMM.function] + "" );
                box.sendCommand( bufCmd.toString() );
            }
            else {
                this.setFunctions();
            }
            bufCmd = new StringBuffer( "dmm.rel.acquire()" );
            box.sendCommand( bufCmd.toString() );
        }
    }

    private void chkAverageOnActionPerformed( ActionEvent e ) {
        if ( setterDMM != null ) {
            // Compare before assigning below. Once the model holds the new value, a real change
            // could no longer be detected and the recall button would stay as it was. Before
            // initDMMConfigDone is set, the button is never touched.
            if ( initDMMConfigDone && ( setterDMM.filter_enable != chkAverageOn.isSelected() ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.filter_enable = chkAverageOn.isSelected();
            // Sent to the instrument at once only in setting-only mode, after initialisation, and
            // when no forced refresh is running. In every other case only the model is updated.
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMFilterEnable( setterDMM.filter_enable );
            }
        }
    }

    private void cmbAvgFilterActionPerformed( ActionEvent e ) {
        // The combo index is used straight away as an index into INST.DMMFilterVals. The combo
        // entries must stay in the same order as that array.
        int selectedIndex = cmbAvgFilter.getSelectedIndex();
        if ( setterDMM != null ) {
            if ( initDMMConfigDone && ( setterDMM.filter_type != INST.DMMFilterVals[selectedIndex] ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.filter_type = INST.DMMFilterVals[selectedIndex];
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMFilterType( setterDMM.filter_type );
            }
        }
    }

    /**
     * Losing focus and pressing Enter both run the same setter. Pressing Enter and then leaving
     * the field runs it twice. The second run finds no change, so the recall button is not
     * touched, but in setting-only mode the command is sent again.
     */
    private void txtAvgWindowFocusLost( FocusEvent e ) {
        this.setTxtAvgWindow();
    }

     private void txtAvgWindowKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtAvgWindow();
        }
    }

    /**
     * Parses, range-checks and stores the filter window. On any failure the field is reset and the
     * model keeps its old value. This method reads setterDMM without a null check.
     */
    private void setTxtAvgWindow() {
        String s = txtAvgWindow.getText().trim();
        boolean error = false;
        // An empty or non-numeric entry makes parseDouble throw NumberFormatException. That is
        // reported by the "Invalid" dialog in the catch block, not by the range dialog.
        try {
            //error trapping avg filter
            double dTemp = Double.parseDouble( s );
            // The range test is written as a negated "inside" test. This also rejects "NaN", which
            // parseDouble accepts: every comparison with NaN is false. The bounds are inclusive.
            if ( !( dTemp >= ICL.rangeFilterWindow[0] && dTemp <= ICL.rangeFilterWindow[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM filter window ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.filter_window != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.filter_window = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMFilterWindow( setterDMM.filter_window );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM filter window ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        // The text shown after an error depends on the filter state. When the filter is disabled,
        // the field shows a fixed "0.1". When it is enabled, the field shows the last accepted
        // window, formatted.
        if ( error ) {
            //update the visual text box with old values
            if ( !setterDMM.filter_enable ) {
                txtAvgWindow.setText( "0.1" );
            } else
                txtAvgWindow.setText( INST.filWinFormatter.format( setterDMM.filter_window ) );
        }
    }

    private void txtAvgCountFocusLost( FocusEvent e ) {
        this.setTxtAvgCount();
    }

     private void txtAvgCountKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtAvgCount();
        }
    }

    /**
     * Same flow as the window setter, but the count must be a whole number. parseLong rejects
     * "2.5" or "1e3", which fall into the "Invalid" branch rather than the range check.
     */
    private void setTxtAvgCount() {
        String s = txtAvgCount.getText().trim();
        boolean error = false;
        try {
            //error trapping avg filter
            long dTemp = Long.parseLong( s );
            // Both ends of the count range are inclusive, so values equal to either bound are
            // accepted.
            if ( dTemp < ICL.rangeFilterCount[0] || dTemp > ICL.rangeFilterCount[1] ) {
                JOptionPane.showMessageDialog( this, "DMM filter count ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.filter_count != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.filter_count = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMFilterCount( setterDMM.filter_count );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM filter count ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        // With the filter disabled, a bad entry resets the field to "1" rather than to the stored
        // count.
        if ( error ) {
            //update the visual text box with old values
            if ( !setterDMM.filter_enable ) {
                txtAvgCount.setText( "1" );
            } else
                txtAvgCount.setText( setterDMM.filter_count + "" );
        }
    }

    /**
     * Limit 1 and limit 2 share the same enable and auto-clear commands. The trailing 1 or 2
     * selects the limit.
     */
    private void chkLimit1ActionPerformed( ActionEvent e ) {
        if ( setterDMM != null ) {
            if ( initDMMConfigDone && ( setterDMM.limit1_enable != chkLimit1.isSelected() ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.limit1_enable = chkLimit1.isSelected();
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMLimitsEnable( setterDMM.limit1_enable, 1 );
            }
        }
    }

    private void chkLimit1AutoClearActionPerformed( ActionEvent e ) {
        if ( setterDMM != null ) {
            if ( initDMMConfigDone && ( setterDMM.limit1_auto_clear != chkLimit1AutoClear.isSelected() ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.limit1_auto_clear = chkLimit1AutoClear.isSelected();
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMlimitsAutoClear( setterDMM.limit1_auto_clear, 1 );
            }
        }
    }

    private void chkLimit2ActionPerformed( ActionEvent e ) {
        if ( setterDMM != null ) {
            if ( initDMMConfigDone && ( setterDMM.limit2_enable != chkLimit2.isSelected() ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.limit2_enable = chkLimit2.isSelected();
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMLimitsEnable( setterDMM.limit2_enable, 2 );
            }
        }
    }

    private void chkLimit2AutoClearActionPerformed( ActionEvent e ) {
        if ( setterDMM != null ) {
            if ( initDMMConfigDone && ( setterDMM.limit2_auto_clear != chkLimit2AutoClear.isSelected() ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.limit2_auto_clear = chkLimit2AutoClear.isSelected();
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMlimitsAutoClear( setterDMM.limit2_auto_clear, 2 );
            }
        }
    }

    private void txtLimit1LowFocusLost( FocusEvent e ) {
        this.setTxtLimit1Low();
    }

     private void txtLimit1LowKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtLimit1Low();
        }
    }

    /**
     * The low limit is checked only against its own range, not against the high limit. A low value
     * above the high value is accepted here.
     */
    private void setTxtLimit1Low() {
        String s = txtLimit1Low.getText().trim();
        boolean error = false;
        try {
            //error trapping limit 1 low
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangeLimitLow[0] && dTemp <= ICL.rangeLimitLow[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM limit 1 low ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.limit1_low_value != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.limit1_low_value = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMlimitsLow( setterDMM.limit1_low_value, 1 );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM limit 1 low ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        // When limit 1 is disabled, a bad entry resets the field to the fixed "-1". When it is
        // enabled, the field shows the stored low value as Java's default double text, for example
        // "-1.0".
        if ( error ) {
            //update the visual text box with old values
            if ( !setterDMM.limit1_enable ) {
                txtLimit1Low.setText( "-1" );
            } else
                txtLimit1Low.setText( setterDMM.limit1_low_value + "" );
        }
    }

    private void txtLimit1HighFocusLost( FocusEvent e ) {
        this.setTxtLimit1High();
    }

     private void txtLimit1HighKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtLimit1High();
        }
    }

    private void setTxtLimit1High() {
        String s = txtLimit1High.getText().trim();
        boolean error = false;
        try {
            //error trapping limit 1 high
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangeLimitHigh[0] && dTemp <= ICL.rangeLimitHigh[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM limit 1 high ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.limit1_high_value != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.limit1_high_value = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMlimitsHigh( setterDMM.limit1_high_value, 1 );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM limit 1 high ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        // When limit 1 is disabled, the fixed text is "1". When it is enabled, the field shows the
        // stored high value.
        if ( error ) {
            //update the visual text box with old values
            if ( !setterDMM.limit1_enable ) {
                txtLimit1High.setText( "1" );
            } else
                txtLimit1High.setText( setterDMM.limit1_high_value + "" );
        }
    }

    private void txtLimit2LowFocusLost( FocusEvent e ) {
        this.setTxtLimit2Low();
    }

     private void txtLimit2LowKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtLimit2Low();
        }
    }

    /**
     * Limit 2 uses the same ranges as limit 1. Only the stored field, the limit number and the
     * fixed reset text differ.
     */
    private void setTxtLimit2Low() {
        String s = txtLimit2Low.getText().trim();
        boolean error = false;
        try {
            //error trapping limit 2 low
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangeLimitLow[0] && dTemp <= ICL.rangeLimitLow[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM limit 2 low ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.limit2_low_value != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.limit2_low_value = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMlimitsLow( setterDMM.limit2_low_value, 2 );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM limit 2 low ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with old values
            if ( !setterDMM.limit2_enable ) {
                // When limit 2 is disabled, a bad entry resets the field to "-2".
                txtLimit2Low.setText( "-2" );
            } else
                txtLimit2Low.setText( setterDMM.limit2_low_value + "" );
        }
    }

    private void txtLimit2HighFocusLost( FocusEvent e ) {
        this.setTxtLimit2High();
    }

     private void txtLimit2HighKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtLimit2High();
        }
    }

    private void setTxtLimit2High() {
        String s = txtLimit2High.getText().trim();
        boolean error = false;
        try {
            //error trapping limit 2 high
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangeLimitHigh[0] && dTemp <= ICL.rangeLimitHigh[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM limit 2 high ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.limit2_high_value != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.limit2_high_value = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMlimitsHigh( setterDMM.limit2_high_value, 2 );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM limit 2 high ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with old values
            if ( !setterDMM.limit2_enable ) {
                // When limit 2 is disabled, a bad entry resets the field to "2".
                txtLimit2High.setText( "2" );
            } else
                txtLimit2High.setText( setterDMM.limit2_high_value + "" );
        }
    }

    /**
     * After math is toggled, the handler of whichever format button is selected is re-run. This
     * keeps the factor card in step and, in setting-only mode, can send the format again. The
     * format handlers run even when setterDMM is null, and they check for it themselves.
     */
    private void chkMathActionPerformed( ActionEvent e ) {
        if ( setterDMM != null ) {
            if ( initDMMConfigDone && ( setterDMM.math_enable != chkMath.isSelected() ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.math_enable = chkMath.isSelected();
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMMathEnable( setterDMM.math_enable );
            }
        }
        if ( btnPercent.isSelected() )
            this.btnPercentActionPerformed( e );
        if ( btnmxb.isSelected() )
            this.btnmxbActionPerformed( e );
        if ( btnReciprocal.isSelected() )
            this.btnReciprocalActionPerformed( e );
        if ( btnnone.isSelected() )
            this.btnnoneActionPerformed( e );
    }

    /**
     * Format codes stored in math_format are: none 0, mxb 1, percent 2, reciprocal 3. The card
     * names passed to show() must match the names used when factorPanel's cards were added, or
     * show() switches nothing.
     */
    private void btnnoneActionPerformed( ActionEvent e ) {
        // factorPanel must use a CardLayout, or this cast throws ClassCastException.
        CardLayout layout = ( CardLayout ) ( CardLayout ) factorPanel.getLayout();
        // Action events also reach a radio button that is being deselected, so work is done only
        // for the selected one.
        if ( btnnone.isSelected() ) {
            layout.show( factorPanel, "none" );
            if ( setterDMM != null ) {
                if ( initDMMConfigDone && ( setterDMM.math_format != 0 ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_format = 0;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathFormat( setterDMM.math_format );
            }
        }
    }

    private void btnPercentActionPerformed( ActionEvent event ) {
        CardLayout layout = ( CardLayout ) ( CardLayout ) factorPanel.getLayout();
        if ( btnPercent.isSelected() ) {
            layout.show( factorPanel, "percent" );
            if ( setterDMM != null ) {
                if ( initDMMConfigDone && ( setterDMM.math_format != 2 ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_format = 2;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathFormat( setterDMM.math_format );
            }
        }
    }

    private void btnmxbActionPerformed( ActionEvent e ) {
        CardLayout layout = ( CardLayout ) ( CardLayout ) factorPanel.getLayout();
        if ( btnmxb.isSelected() ) {
            layout.show( factorPanel, "mxb" );
            if ( setterDMM != null ) {
                if ( initDMMConfigDone && ( setterDMM.math_format != 1 ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_format = 1;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathFormat( setterDMM.math_format );
            }
        }
    }

    private void btnReciprocalActionPerformed( ActionEvent e ) {
        CardLayout layout = ( CardLayout ) ( CardLayout ) factorPanel.getLayout();
        if ( btnReciprocal.isSelected() ) {
            layout.show( factorPanel, "reciprocal" );
            if ( setterDMM != null ) {
                if ( initDMMConfigDone && ( setterDMM.math_format != 3 ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_format = 3;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathFormat( setterDMM.math_format );
            }
        }
    }

    private void txtPercentFocusLost( FocusEvent e ) {
        this.setTxtPercent();
    }

     private void txtPercentKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtPercent();
        }
    }

    /**
     * After any error, the field always shows the stored percent. No enable flag decides what is
     * shown, unlike the filter and limit fields.
     */
    private void setTxtPercent() {
        String s = txtPercent.getText().trim();
        boolean error = false;
        try {
            //error trapping math percent
            double dTemp = Double.parseDouble( s );
            // The bounds are inclusive. A NaN entry fails this test and is reported as out of
            // range.
            if ( !( dTemp >= ICL.rangePercent[0] && dTemp <= ICL.rangePercent[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM math percent ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.math_percent != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_percent = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathpercent( setterDMM.math_percent );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM math percent ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with the old value
            txtPercent.setText( setterDMM.math_percent + "" );
        }
    }

        private void txtmFactorFocusLost( FocusEvent e ) {
        this.setTxtmFactor();
    }

     private void txtmFactorKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtmFactor();
        }
    }

    /**
     * The M factor is the m in m*x+b for the mxb format. It is stored and sent even when another
     * math format is active.
     */
    private void setTxtmFactor() {
        String s = txtmFactor.getText().trim();
        boolean error = false;
        try {
            //error trapping math M factor
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangemFactor[0] && dTemp <= ICL.rangemFactor[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM math M factor ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.math_m_factor != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_m_factor = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathmxbmfactor( setterDMM.math_m_factor );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM math M factor ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with the old value
            txtmFactor.setText( setterDMM.math_m_factor + "" );
        }
    }

    private void txtbFactorFocusLost( FocusEvent e ) {
        this.setTxtbFactor();
    }

     private void txtbFactorKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtbFactor();
        }
    }

    /**
     * The B factor follows the same rules as the M factor, but uses its own range in
     * ICL.rangebFactor.
     */
    private void setTxtbFactor() {
        String s = txtbFactor.getText().trim();
        boolean error = false;
        try {
            //error trapping math B factor
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangebFactor[0] && dTemp <= ICL.rangebFactor[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM math B factor ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.math_b_factor != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_b_factor = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathmxbbfactor( setterDMM.math_b_factor );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM math B factor ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with the old value
            txtbFactor.setText( setterDMM.math_b_factor + "" );
        }
    }

    /**
     * Focus loss and Enter both route to setTxtmxbUnit, like every other text field on this form.
     */
    private void txtmxbUnitFocusLost( FocusEvent e ) {
        this.setTxtmxbUnit();
    }

     private void txtmxbUnitKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtmxbUnit();
        }
    }
}
