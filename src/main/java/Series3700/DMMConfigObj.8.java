package Series3700;
import java.awt.CardLayout;
import java.awt.EventQueue;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class DMMConfigObj extends JFrame {

	private Unit box;
	private boolean initDMMConfigDone = false;
	private boolean forceRefresh = false;
	private boolean waitActiveSetting = false;
	private boolean settingOnly = false;
	private StringBuffer bufCmd = new StringBuffer();
	
	// This section declares all the indexes for those DMM functions
		// and GUI components that need special processing.
		// The rest are done in a standard way according to INST.DMMFuncGUIComps.
		// All the indexes start with 0.
		private int totalDMMComps;
		private final static int compIndex_UnitRadio = 0;
		private final static int compIndex_dBRef = 1;
		private final static int compIndex_InputDivide = 2;
		private final static int compIndex_Integration = 4;
		private final static int compIndex_Aperture = 5;
		private final static int compIndex_LineSync = 6;
		private final static int compIndex_Range = 7;
		private final static int compIndex_Digits = 8;
		private final static int compIndex_AutoZero = 9;
		private final static int compIndex_AutoDelay = 10;
		private final static int compIndex_Bandwidth = 11;
		private final static int compIndex_Thermo = 12;
		private final static int compIndex_DryCircuit = 13;
		private final static int compIndex_Threshold = 14;
		private final static int compIndex_OffsetComp = 15;
		private final static int compIndex_OpenDetector = 16;
		private final static int compIndex_RelativeOn = 17;
		private final static int compIndex_AverageOn = 18;
		private final static int compIndex_LimitOn = 19;
		private final static int compIndex_MathFormat = 20;
		
		
		private int [][] DMMFuncGUICompIndex;
		private DMMConfigMember setterDMM;
		
		private JRadioButton[][] btnDMMUnitRadios;
		private JTextField[] txtDMMdBRefs;
		private JCheckBox[] chkDMMInputDivider;
		private JComboBox[] cmbDMMIntegrations;
		private JTextField[] txtDMMIntegrations;
		private JTextField[] txtDMMApertures;
		private JCheckBox[] chkDMMLineSyncs;
		private JComboBox[] cmbDMMRanges;
		private JComboBox[] cmbDMMDigits;
		private JComboBox[] cmbDMMAutoZeros;
		private JComboBox[] cmbDMMAutoDelays;
		private JComboBox[] cmbDMMBandwidths;
		private JCheckBox[] chkDMMDryCircuits;
		private JTextField[] txtDMMThresholds;
		private JCheckBox[] chkDMMOffsetComps;
		private JCheckBox[] chkDMMOpenDetectors;
		private JLabel lblSettingStatus;
		private JPanel factorPanel;
		private JPanel funcSelectPanel;
		private JPanel ThermoConfigPanel;
		
		private JComboBox cmbThermoJuncType;
		
		private JRadioButton[] radioThermos;
		private JRadioButton[][] radioFRTDs;
		private JRadioButton[] radioThermis;
		
		private JComboBox cmbTransducerType;
		
		
		private JTextField[] txtFRTDAlpha;
		private JTextField[] txtFRTDBeta;
		private JTextField[] txtFRTDDelta;
		private JTextField[] txtFRTDRzero;
		
		private JLabel[] lblFRTDAlpha;
		private JLabel[] lblFRTDBeta;
		private JLabel[] lblFRTDDelta;
		private JLabel[] lblFRTDRzero;
		
		//Thermo
		private JTextField txtThermoSimuValue;
		
		private JPanel relPanel;
		private JTextField txtRelValue;
		
		private JPanel avgPanel;
		private JPanel limitPanel;
		
		private JCheckBox chkLimit1;
		private JCheckBox chkLimit1AutoClear;
		private JCheckBox chkLimit2;
		private JCheckBox chkLimit2AutoClear;
		private JTextField txtLimit1High;
		private JTextField txtLimit1Low;
		private JTextField txtLimit2High;
		private JTextField txtLimit2Low;
		
		private JPanel mathPanel;
		private JTextField txtPercent;
		private JComboBox cmbFunction;
		private JTextField txtFunction;
		private JRadioButton btnPercent;
		private JRadioButton btnReciprocal;
		private JRadioButton btnmxb;
		private JRadioButton btnnone;
		private JTextField txtbFactor;
		private JTextField txtmFactor;
		private JTextField txtmxbUnit;
		private JCheckBox chkRelOn;
		private JCheckBox chkAverageOn;
		
		private JTextField txtAvgCount;
		private JComboBox cmbAvgFilter;
		private JTextField txtAvgWindow;
		
		private JCheckBox chkMath;
		JComboBox cmbThresRange;
		JComboBox cmbFreqThresRange;
	
	/**
	 * Sends the math enable command to the unit, using 1 for enabled and 0 for disabled.
	 */
	private void cmdDMMMathEnable(boolean enable)
	{
		bufCmd = new StringBuffer("dmm.math.enable=" + (enable ? 1:0) );
		box.sendCommand(bufCmd.toString());
	}
	
	
	// Update the inner panel
	private void showFunctions(int funcIndex)
	{
		
		// First activate the appropriate sub panel
		String funcName = INST.DMMFuncs[funcIndex];
		((CardLayout)funcSelectPanel.getLayout()).show(funcSelectPanel, funcName);
		
		// funcCopy keeps the incoming function index for the integration case inside the loop.
		int funcCopy = funcIndex;
		
		// In setting-only mode, after init and without a forced refresh, the function combo is
		// kept in step with the function being shown rather than the text field.
		if (settingOnly == true && initDMMConfigDone == true && forceRefresh == false)
		{
			
			// This is the first refresh after an apply. It reports success only if the combo
			// selection matches the function now held in setterDMM.
			if (waitActiveSetting == true)
			{
				waitActiveSetting = false;
				int funcIndex2 = cmbFunction.getSelectedIndex();
				if (funcIndex2 == setterDMM.function) {
					lblSettingStatus.setText(INST.DMMFuncNames[setterDMM.function] + " applied.");				
				} else{
					lblSettingStatus.setText("Apply " + INST.DMMFuncNames[funcIndex2] + " failed.");
				}
				
			}
			else
			{
				// The index is only set when it differs, so the combo is not driven again to the
				// value it already holds.
				if (cmbFunction.getSelectedIndex() != funcIndex) {
					cmbFunction.setSelectedIndex(funcIndex);
				}
			}
	
		}
		else // for normal INST 
		{
			txtFunction.setText(INST.DMMFuncs[funcIndex]);
		}
		// Refresh the comps according to their index
		// in the selected function
		// check the validity of the index
		
		for (int i=0; i < totalDMMComps; i++)
		{
			// A table entry of 0 or less means this component is not used by the function, so it
			// is skipped; positive entries are one-based, which is why 1 is subtracted below.
			int gCompIndex = DMMFuncGUICompIndex[i][funcIndex];
			int gCompType = INST.DMMFuncGUIComps[i][funcIndex];
			if (gCompIndex <= 0)
				continue;
			
			gCompIndex = gCompIndex - 1; // index starts with 0
			int j;
			switch (i)
			{
			
				case compIndex_UnitRadio: switch(gCompType)
					{
						// Type 1 groups are indexed directly by units, and missing slots are null,
						// so only an existing button is selected.
						case 1: if ( btnDMMUnitRadios[gCompIndex][setterDMM.units] != null ) 
						{
							btnDMMUnitRadios[gCompIndex][setterDMM.units].setSelected(true);
						}
						break;
						// Type 2 radio groups are stored two slots lower than the units value, so
						// units 2 maps to column 0.
						case 2: btnDMMUnitRadios[gCompIndex][setterDMM.units-2].setSelected(true);
					}
					
					for (j=0; j < btnDMMUnitRadios[gCompIndex].length; j++)
					{
						if (btnDMMUnitRadios[gCompIndex][j] != null)
							btnDMMUnitRadios[gCompIndex][j].setEnabled(!box.ViewOnly);
					}
				break;
				
				case compIndex_dBRef: txtDMMdBRefs[gCompIndex].setText(setterDMM.db_reference + "");
					txtDMMdBRefs[gCompIndex].setEditable(!box.ViewOnly);
				break;
				
				case compIndex_InputDivide: chkDMMInputDivider[gCompIndex].setSelected(setterDMM.input_divider);
					chkDMMInputDivider[gCompIndex].setEnabled(!box.ViewOnly);
				break;
				
				case compIndex_Integration: 
				{
					int tempval;
					// For function indexes 9 and up the integration combo sits one slot lower than
					// its text field, so the combo is read at gCompIndex - 1 while the text field
					// still uses gCompIndex.
					if (funcCopy >= 9) {
						tempval = cmbDMMIntegrations[gCompIndex - 1].getSelectedIndex();
						cmbDMMIntegrations[gCompIndex - 1].setEnabled(!box.ViewOnly);
					}
					else{
						tempval = cmbDMMIntegrations[gCompIndex].getSelectedIndex();
						cmbDMMIntegrations[gCompIndex].setEnabled(!box.ViewOnly);
					}
					// Combo index 0 shows the value as NPLC; any other selection shows the
					// aperture instead.
					if (tempval == 0) {
						txtDMMIntegrations[gCompIndex].setText(INST.aperFormatter.format(setterDMM.nplc) + "");	
					}else {
						txtDMMIntegrations[gCompIndex].setText(INST.aperFormatter.format(setterDMM.aperture) + "");
					}
					
				txtDMMIntegrations[gCompIndex].setEditable(!box.ViewOnly);	
				// A type 2 integration field is always read-only, even when the unit is not
				// view-only.
				if (gCompType == 2)
					txtDMMIntegrations[gCompIndex].setEditable(false);
				}
				break;
				
				case compIndex_Aperture: txtDMMApertures[gCompIndex].setText(INST.aperFormatter.format(setterDMM.aperture) + "");
					txtDMMApertures[gCompIndex].setEditable(!box.ViewOnly);
				break;
				
				case compIndex_LineSync: chkDMMLineSyncs[gCompIndex].setSelected(setterDMM.line_sync);
					chkDMMLineSyncs[gCompIndex].setEnabled(!box.ViewOnly);
				break;
				
				case compIndex_Range: 
				{
					// Combo index 0 is the auto-range entry, so fixed ranges start at index 1.
					if (setterDMM.auto_range == true)
					{
						cmbDMMRanges[gCompIndex].setSelectedIndex(0);
					}
					else
					{
						j = 0;
						int ilength;
						switch (gCompType)
						{
							case 1: ilength = INST.DMMVRanges.length;
								// j ends as the count of table ranges that are less than or equal
								// to the current range. With a table of 1, 10, 100 and a range of
								// 10, j is 2.
								while ( j < ilength && setterDMM.range >= INST.DMMVRanges[j] )
									j++;
							break;
							case 2: ilength = INST.DMM2RRanges.length;
								while ( j < ilength && setterDMM.range >= INST.DMM2RRanges[j] )
									j++;
							break;
							case 3: ilength = INST.DMM4RRanges.length;
								while ( j < ilength && setterDMM.range >= INST.DMM4RRanges[j] )
									j++;
							break;
							case 4: ilength = INST.DMMDCIRanges.length;
								while ( j < ilength && setterDMM.range >= INST.DMMDCIRanges[j] )
									j++;
							break;
							case 5: ilength = INST.DMMACIRanges.length;
								while ( j < ilength && setterDMM.range >= INST.DMMACIRanges[j] )
									j++;
							break;
				
						}
						// When the range is below every table entry, j stays 0 and the first fixed
						// range, index 1, is selected instead of auto.
						if (j > 0)
							cmbDMMRanges[gCompIndex].setSelectedIndex(j);
						else
							cmbDMMRanges[gCompIndex].setSelectedIndex(1);
					}
					cmbDMMRanges[gCompIndex].setEnabled(!box.ViewOnly);
				}
				break;
				
				case compIndex_Digits: {
					int ilength;
					switch (gCompType)
					{
						case 1:
						{
							ilength = INST.DMMDigits.length;
							j = 0;						
							// The digits table is walked while the setting is no greater than each
							// entry, and the last entry that matched is selected. A setting above
							// the first entry selects index 0.
							while ( j < ilength && setterDMM.digits <= INST.DMMDigits[j] )
								j++;
							
							if (j > 0)
								cmbDMMDigits[gCompIndex].setSelectedIndex(j-1);
							else
								cmbDMMDigits[gCompIndex].setSelectedIndex(0);
						}
						
						break;
					}
					
					cmbDMMDigits[gCompIndex].setEnabled(!box.ViewOnly);
				}
				break;
				case compIndex_AutoZero: {
					int ilength = INST.DMMAutoZeros.length;
					for (j=0; j < ilength; j++)
					{
						// Only an exact match changes the selection; when nothing matches, the
						// combo keeps whatever it showed before.
						if ((int)setterDMM.auto_zero == INST.DMMAutoZeros[j])
						{
							cmbDMMAutoZeros[gCompIndex].setSelectedIndex(j);
						}
					}
					
					cmbDMMAutoZeros[gCompIndex].setEnabled(!box.ViewOnly);
				}
				break;
				
				case compIndex_AutoDelay: {
					int ilength = INST.DMMAutoDelays.length;
					for (j=0; j < ilength; j++)
					{
						if ((int)setterDMM.auto_delay == INST.DMMAutoDelays[j])
						{
							cmbDMMAutoDelays[gCompIndex].setSelectedIndex(j);
						}
					}
					
					cmbDMMAutoDelays[gCompIndex].setEnabled(!box.ViewOnly);
				}
				break;
				
				case compIndex_Bandwidth: {
					int ilength = INST.DMMBandwidthRanges.length;
					j = 0;
					// The last bandwidth entry not above the setting is selected, so a bandwidth
					// of 300 with a table of 3, 30, 300 selects index 2. A value below the first
					// entry selects index 0.
					while ( j < ilength && setterDMM.bandwidth >= INST.DMMBandwidthRanges[j] )
						j++;
					if (j > 0)
					{
						cmbDMMBandwidths[gCompIndex].setSelectedIndex(j-1);
					}
					else
					{
						cmbDMMBandwidths[gCompIndex].setSelectedIndex(0);
					}
					
					cmbDMMBandwidths[gCompIndex].setEnabled(!box.ViewOnly);
							
				}
				break;
				
				case compIndex_Thermo: {
					 int gln;
					 int glnth;
					 int ilength = INST.DMMTransVals.length;
					 CardLayout cl = (CardLayout)ThermoConfigPanel.getLayout();
					 // Transducer values are one-based and must not exceed the last entry of
					 // DMMTransVals; anything else leaves the thermo panel untouched.
					 if (setterDMM.transducer > 0 && setterDMM.transducer <= INST.DMMTransVals[ilength-1]) {
						cl.show(ThermoConfigPanel, INST.DMMTransTypes[setterDMM.transducer-1]);
						cmbTransducerType.setEnabled(!box.ViewOnly);
						cmbTransducerType.setSelectedIndex(setterDMM.transducer-1);
					 
					 switch (setterDMM.transducer) {
						 case 1:
							gln = INST.DMMThermoTypeVals.length;
							for (glnth = 0; glnth < gln;  glnth++) {
								// In view-only mode these radios are disabled, but they are never
								// re-enabled here.
								if (box.ViewOnly) radioThermos[glnth].setEnabled(false);
								if (setterDMM.thermocouple == INST.DMMThermoTypeVals[glnth]) {
									radioThermos[glnth].setSelected(true);
								}
							}
							 
							gln = INST.DMMRefJuncVals.length;
							// Ref junction is used directly as a combo index, so it must lie
							// within the first and last DMMRefJuncVals entries, otherwise index 0
							// is shown.
							if (setterDMM.ref_junct >= INST.DMMRefJuncVals[0] && setterDMM.ref_junct <= INST.DMMRefJuncVals[gln-1]) {
								cmbThermoJuncType.setSelectedIndex(setterDMM.ref_junct);
							} else {
								cmbThermoJuncType.setSelectedIndex(0);
							}
							
							cmbThermoJuncType.setEnabled(!box.ViewOnly);
							txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
							txtThermoSimuValue.setEditable(!box.ViewOnly);
							
						 break;
						 
						 case 2:
							gln = INST.DMMThermistorTypeVals.length;
							for (glnth = 0; glnth < gln;  glnth++) {
								if (box.ViewOnly) radioThermis[glnth].setEnabled(false);
								if (setterDMM.thermistor == INST.DMMThermistorTypeVals[glnth]) {
									radioThermis[glnth].setSelected(true);
								}
							}	
						break;
						
						case 3:
						case 4: 
						{
							// Transducer 3 maps to row 0 and transducer 4 maps to row 1 of the RTD
							// arrays.
							int iRTD = setterDMM.transducer-3;
							int rtdVal;
							if (iRTD == 0){
								rtdVal = setterDMM.three_rtd;
							} else {
								rtdVal = setterDMM.four_rtd;
							}
							gln = INST.DMMRTDTypeVals.length;
							for (glnth = 0; glnth < gln; glnth++) {
								
								{
									radioFRTDs[iRTD][glnth].setEnabled(!box.ViewOnly);
									if (rtdVal == INST.DMMRTDTypeVals[glnth]) {
										radioFRTDs[iRTD][glnth].setSelected(true);
									}	
								}
							}
							// The last RTD type is the user-defined one. Only that type shows and
							// fills the alpha, beta, delta and R-zero fields, and the other types
							// hide and clear them.
							if (rtdVal == INST.DMMRTDTypeVals[gln-1]) {
								
								txtFRTDAlpha[iRTD].setText(setterDMM.user_alpha + "");
								txtFRTDAlpha[iRTD].setEnabled(!box.ViewOnly);
								txtFRTDAlpha[iRTD].setEditable(!box.ViewOnly);
								txtFRTDAlpha[iRTD].setVisible(true);
								lblFRTDAlpha[iRTD].setVisible(true);
								
								txtFRTDBeta[iRTD].setText(setterDMM.user_beta + "");
								txtFRTDBeta[iRTD].setEnabled(!box.ViewOnly);
								txtFRTDBeta[iRTD].setEditable(!box.ViewOnly);
								txtFRTDBeta[iRTD].setVisible(true);
								lblFRTDBeta[iRTD].setVisible(true);
								
								txtFRTDDelta[iRTD].setText(setterDMM.user_delta + "");
								txtFRTDDelta[iRTD].setEnabled(!box.ViewOnly);
								txtFRTDDelta[iRTD].setEditable(!box.ViewOnly);	
								txtFRTDDelta[iRTD].setVisible(true);
								lblFRTDDelta[iRTD].setVisible(true);
								
								txtFRTDRzero[iRTD].setText(setterDMM.user_zero + "");
								txtFRTDRzero[iRTD].setEnabled(!box.ViewOnly);
								txtFRTDRzero[iRTD].setEditable(!box.ViewOnly);	
								txtFRTDRzero[iRTD].setVisible(true);
								lblFRTDRzero[iRTD].setVisible(true);
								
							} else {	//not user-defined							
								
								txtFRTDAlpha[iRTD].setEnabled(false);
								txtFRTDAlpha[iRTD].setVisible(false);
								txtFRTDAlpha[iRTD].setText("");
								lblFRTDAlpha[iRTD].setVisible(false);
								
								txtFRTDBeta[iRTD].setEnabled(false);
								txtFRTDBeta[iRTD].setVisible(false);
								txtFRTDBeta[iRTD].setText("");
								lblFRTDBeta[iRTD].setVisible(false);
								
								txtFRTDDelta[iRTD].setEnabled(false);
								txtFRTDDelta[iRTD].setVisible(false);
								txtFRTDDelta[iRTD].setText("");
								lblFRTDDelta[iRTD].setVisible(false);
								
								txtFRTDRzero[iRTD].setEnabled(false);
								txtFRTDRzero[iRTD].setVisible(false);
								txtFRTDRzero[iRTD].setText("");
								lblFRTDRzero[iRTD].setVisible(false);
							}
							
						}
						break;
						
						}
					
					}
				}
				break;
				
				case compIndex_DryCircuit:  chkDMMDryCircuits[gCompIndex].setSelected(setterDMM.dry_circuit);
					chkDMMDryCircuits[gCompIndex].setEnabled(!box.ViewOnly);
				break;
				
				case compIndex_Threshold: {
					 txtDMMThresholds[gCompIndex].setText(setterDMM.threshold + "");
					 txtDMMThresholds[gCompIndex].setEditable(!box.ViewOnly);
					 // Slot 1 mirrors the threshold into cmbThresRange and slot 0 mirrors it into
					 // cmbFreqThresRange.
					 if (gCompIndex == 1) {
						 cmbThresRange.setSelectedItem(setterDMM.threshold);
					 }
					 if (gCompIndex == 0) {
						 cmbFreqThresRange.setSelectedItem(setterDMM.threshold);
					 }
				}
				break;
				
				case compIndex_OffsetComp: chkDMMOffsetComps[gCompIndex].setSelected(setterDMM.offset_compensation);
					chkDMMOffsetComps[gCompIndex].setEnabled(!box.ViewOnly);
				break;
				
				case compIndex_OpenDetector: chkDMMOpenDetectors[gCompIndex].setSelected(setterDMM.open_detector);
					chkDMMOpenDetectors[gCompIndex].setEnabled(!box.ViewOnly);
				break;
			}
		}
		//rel, average, limit, math
		if (INST.DMMFuncGUIComps[compIndex_RelativeOn][funcIndex] > 0) {
			relPanel.setVisible(true);
			chkRelOn.setEnabled(!box.ViewOnly);
			chkRelOn.setSelected(setterDMM.rel_enable);
			txtRelValue.setText(INST.configFormatter.format(setterDMM.rel_level) + "");
			
		} else {
			relPanel.setVisible(false);
		}
		
		if (INST.DMMFuncGUIComps[compIndex_AverageOn][funcIndex] > 0) {
			avgPanel.setVisible(true);
			chkAverageOn.setEnabled(!box.ViewOnly);
			chkAverageOn.setSelected(setterDMM.filter_enable);
			// Filter type values are shown in reverse order, so type 0 selects combo entry 1 and
			// type 1 selects entry 0.
			cmbAvgFilter.setSelectedIndex(1 - setterDMM.filter_type);
			txtAvgWindow.setText(setterDMM.filter_window + "");
			txtAvgCount.setText(setterDMM.filter_count + "");
		} else {
			avgPanel.setVisible(false);
		}
		
		if (INST.DMMFuncGUIComps[compIndex_LimitOn][funcIndex] > 0) {
			limitPanel.setVisible(true);
			chkLimit1.setEnabled(!box.ViewOnly);
			chkLimit2.setEnabled(!box.ViewOnly);
			chkLimit1.setSelected(setterDMM.limit1_enable);
			chkLimit1AutoClear.setSelected(setterDMM.limit1_auto_clear);
			txtLimit1Low.setText(setterDMM.limit1_low_value + "");
			txtLimit1High.setText(setterDMM.limit1_high_value + "");
			chkLimit2.setSelected(setterDMM.limit2_enable);
			chkLimit2AutoClear.setSelected(setterDMM.limit2_auto_clear);
			txtLimit2Low.setText(setterDMM.limit2_low_value + "");
			txtLimit2High.setText(setterDMM.limit2_high_value + "");
			
		} else {
			limitPanel.setVisible(false);
		}
		
		if (INST.DMMFuncGUIComps[compIndex_MathFormat][funcIndex] > 0) {
			mathPanel.setVisible(true);
			chkMath.setEnabled(!box.ViewOnly);
			chkMath.setSelected(setterDMM.math_enable);
			
			
			int math_format = setterDMM.math_format;
			((CardLayout)factorPanel.getLayout()).show(factorPanel, INST.DMMMathFormats[math_format]);
			switch (math_format) {
				case 0: btnnone.setSelected(true); break;
				case 1: btnmxb.setSelected(true); break;
				case 2: btnPercent.setSelected(true); break;
				case 3: btnReciprocal.setSelected(true); break;
				default: btnPercent.setSelected(true);
			}
			
			txtmFactor.setText(setterDMM.math_m_factor + "");
			txtbFactor.setText(setterDMM.math_b_factor + "");
			txtmxbUnit.setText(INST.convertMXBUnit(setterDMM.math_mxb_units));
			
			txtPercent.setText(setterDMM.math_percent + "");
			
		} else {
			mathPanel.setVisible(false);
		}
		
	}
	
	public static void main(String[] args)
	{
		// The frame is built on the Swing event thread.
		EventQueue.invokeLater(new Runnable()
		{
			public void run() 
			{
				DMMConfigObj obj= new DMMConfigObj();
				obj.setSize(490, 695);
				obj.setVisible(true);
				
			}
		});
	}
	
	
	public Unit getUnit()
	{
		return box;
		
	}
	
	public void setUnit(Unit box)
	{
		this.box = box;
	}
	

}
