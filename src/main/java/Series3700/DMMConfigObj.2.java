package Series3700;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Window for editing the DMM settings, either as a saved configuration or, when settingOnly is
 * set, as the active settings. Most per-function controls are built from the table
 * INST.DMMFuncGUIComps, one row per control kind and one column per function.
 */
public final class DMMConfigObj extends JFrame 
{
	private Unit box; 		// Reference to the parent object
    /**
     * When true, the title, header card, borders and window height switch to the active-settings
     * form, and the configuration bar is left out.
     */
    private boolean settingOnly = false;
	
	private int totolDMMFuncs;
	private int totalDMMComps;

	/**
	 * Maps [control kind][function] to a 1-based slot in that kind's arrays, with 0 meaning none.
	 */
	private int[][] DMMFuncGUICompIndex;
	/**
	 * Number of functions using each control kind; this is the length of that kind's arrays.
	 */
	private int[] DMMFuncGUICompCount;
	private ButtonGroup[] radioFRTDTypeGroup;
	private ButtonGroup[] GroupDMMUnitRadios;
	private JLabel[] lblDMMUnitRadios;
	private JRadioButton[][] btnDMMUnitRadios;
	private JLabel    [] lblDMMdBRefs;
    private JTextField[] txtDMMdBRefs;
    private JLabel    [] lblDMMdBRefUnits;
	private JCheckBox [] chkDMMInputDivider;
	private JLabel    [] lblDMMIntegrations;
	private JComboBox [] cmbDMMIntegrations;
	private JTextField[] txtDMMIntegrations;
	private JLabel    [] lblDMMIntegrationUnits;
    private JLabel    [] lblDMMApertures;
    private JTextField[] txtDMMApertures;
    private JLabel    [] lblDMMApertureUnits;	
	private JCheckBox [] chkDMMLineSyncs;
	private JLabel    [] lblDMMRanges;
	private JComboBox [] cmbDMMRanges;
	private JLabel    [] lblDMMDigits;
	private JComboBox [] cmbDMMDigits;
	private JLabel    [] lblDMMAutoZeros;
	private JComboBox [] cmbDMMAutoZeros;
	private JLabel    [] lblDMMAutoDelays;
	private JComboBox [] cmbDMMAutoDelays;
	private JLabel    [] lblDMMBandwidths;
	private JComboBox [] cmbDMMBandwidths;	
	private JCheckBox [] chkDMMDryCircuits;	
	private JLabel    [] lblDMMThresholds;
	private JTextField[] txtDMMThresholds;
	private JLabel    [] lblDMMThresholdUnits;
	private JCheckBox [] chkDMMOffsetComps;
	private JCheckBox [] chkDMMOpenDetectors;
	/**
	 * Three simulated reference values; only the first is used as the starting text.
	 */
	private final String[] txtThermoSimuValueStr = new String[] {"23","73.4","296"};	
	/**
	 * Collects every editable control in creation order, including the unit radios, so they can be
	 * handled as a group.
	 */
	private final Vector  DMMConfigParts = new Vector();   // stores all GUI components for setting

	
	/**
	 * Builds the whole window in four passes: count the controls, allocate the arrays, construct
	 * the controls, then lay them out per function. The passes must run in this order because each
	 * one reads the arrays filled by the one before.
	 */
	private void initComponents()
	{
		// Set title of form window.
		if( settingOnly ){
			setTitle("DMM Active Settings");
		}
		else{
			setTitle("DMM Configuration");
		}
		// Allocate GUI components to save all GUI DMM Funcs
		this.totolDMMFuncs = INST.DMMFuncs.length;
		JPanel[] panels = new JPanel[this.totolDMMFuncs] ;
		// The last four rows of INST.DMMFuncGUIComps are left out here; only the first length-4
		// control kinds get arrays and controls.
		this.totalDMMComps = INST.DMMFuncGUIComps.length-4;
		this.DMMFuncGUICompCount = new int[this.totalDMMComps];
		this.DMMFuncGUICompIndex = new int[this.totalDMMComps][this.totolDMMFuncs];

		for( int i=0; i< this.totolDMMFuncs; i++){
			panels[i] =  new JPanel();
			// Panel 7 keeps its default layout because a BorderLayout is set on it later; every
			// other function panel uses absolute bounds.
			if(i!=7) panels[i].setLayout(null);
		}

		int nTrans = INST.DMMTransTypes.length;
		JPanel[] TransPanels = new JPanel[nTrans];
		for( int i=0; i<nTrans; i++){
			TransPanels[i] =  new JPanel();
			TransPanels[i].setLayout(null);
		}

		// Numbers the functions that use each control kind, 1-based, in column order; 0 means the
		// function has no such control. Example: if row i is {1,0,2,1}, the count is 3 and the
		// index row is {1,0,2,3}.
		for( int i=0; i< this.totalDMMComps; i++){// calculate parts of each GUI
			for( int j=0; j< this.totolDMMFuncs; j++){
				if( INST.DMMFuncGUIComps[i][j] > 0){
				  this.DMMFuncGUICompCount[i]++;
				  // The stored value is 1-based so that 0 can mean "absent"; every reader
				  // subtracts 1 before indexing the control arrays.
				  this.DMMFuncGUICompIndex[i][j] = DMMFuncGUICompCount[i];
				}
			}
		}

		for( int i=0; i< this.totalDMMComps; i++){// allocate components of each GUI		
			switch(i){
			  case 0:
				 this.GroupDMMUnitRadios = new ButtonGroup[this.DMMFuncGUICompCount[i]];
				 this.lblDMMUnitRadios   = new JLabel[this.DMMFuncGUICompCount[i]];
				 // use max component number of panel(0)
				 int nUnitGUIComp = Math.max(INST.DMMUnitRadioVolts.length, INST.DMMUnitRadioTemps.length );
				 // The second dimension fits the longer of the volt and temperature unit lists.
				 // Unused slots stay null, which is why the layout loops test for null.
				 this.btnDMMUnitRadios   = new JRadioButton[ this.DMMFuncGUICompCount[i] ][nUnitGUIComp];  				  
			  break;
			  case 1:
				this.lblDMMdBRefs = new JLabel[this.DMMFuncGUICompCount[i]]; 
				this.txtDMMdBRefs = new JTextField[this.DMMFuncGUICompCount[i]]; 
				this.lblDMMdBRefUnits = new JLabel[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 2:
				this.chkDMMInputDivider = new JCheckBox[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 3:
				// the labels are created together with the text fields (case 4), so they take that count
				this.lblDMMIntegrations = new JLabel[this.DMMFuncGUICompCount[i+1]]; 
                this.cmbDMMIntegrations = new JComboBox[this.DMMFuncGUICompCount[i]];
			  break;
			  case 4:
				this.txtDMMIntegrations = new JTextField[this.DMMFuncGUICompCount[i]]; 
				this.lblDMMIntegrationUnits = new JLabel[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 5:
				this.lblDMMApertures = new JLabel[this.DMMFuncGUICompCount[i]]; 
				this.txtDMMApertures = new JTextField[this.DMMFuncGUICompCount[i]]; 
				this.lblDMMApertureUnits = new JLabel[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 6:
				this.chkDMMLineSyncs = new JCheckBox[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 7:
				this.lblDMMRanges = new JLabel[this.DMMFuncGUICompCount[i]]; 		  
				this.cmbDMMRanges = new JComboBox[this.DMMFuncGUICompCount[i]];
			  break;
			  case 8:
				this.lblDMMDigits = new JLabel[this.DMMFuncGUICompCount[i]]; 		  
				this.cmbDMMDigits = new JComboBox[this.DMMFuncGUICompCount[i]];
			  break;
			  case 9:
				this.lblDMMAutoZeros = new JLabel[this.DMMFuncGUICompCount[i]];
				this.cmbDMMAutoZeros = new JComboBox[this.DMMFuncGUICompCount[i]];
			  break;
			  case 10:
				this.lblDMMAutoDelays = new JLabel[this.DMMFuncGUICompCount[i]];
				this.cmbDMMAutoDelays = new JComboBox[this.DMMFuncGUICompCount[i]];
			  break;
			  case 11:
				this.lblDMMBandwidths = new JLabel[this.DMMFuncGUICompCount[i]];
				this.cmbDMMBandwidths = new JComboBox[this.DMMFuncGUICompCount[i]];		  
			  break;			  
			  // There is no case 12, so control kind 12 gets no arrays and no controls.
			  case 13:
			    this.chkDMMDryCircuits = new JCheckBox[this.DMMFuncGUICompCount[i]];
			  break;
			  case 14:
				this.lblDMMThresholds = new JLabel[this.DMMFuncGUICompCount[i]]; 
				this.txtDMMThresholds = new JTextField[this.DMMFuncGUICompCount[i]]; 
				this.lblDMMThresholdUnits = new JLabel[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 15:
				this.chkDMMOffsetComps = new JCheckBox[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 16:
			    this.chkDMMOpenDetectors = new JCheckBox[this.DMMFuncGUICompCount[i]];
			}
		}

		for( int i=0; i< this.totalDMMComps; i++){ // construct components of each GUI
			switch(i){
			  case 0:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.GroupDMMUnitRadios[nUnitIndex]=  new ButtonGroup();
						   this.lblDMMUnitRadios[nUnitIndex] = new JLabel("Unit");
						   switch( iFuncType ){
						       case 1: // voltage units
					             for( int k=0; k<INST.DMMUnitRadioVolts.length; k++){
								     this.btnDMMUnitRadios[nUnitIndex][k]= new JRadioButton(INST.DMMUnitRadioVolts[k]);
									 DMMConfigParts.add( this.btnDMMUnitRadios[nUnitIndex][k] );
									 this.GroupDMMUnitRadios[nUnitIndex].add( this.btnDMMUnitRadios[nUnitIndex][k] );								 								 
									 this.btnDMMUnitRadios[nUnitIndex][k].addActionListener(new ActionListener() {
	                                       public void actionPerformed(ActionEvent e) {
		                                   radioUnitVoltsdBActionPerformed(e);
	                                         }
	                                 } );
								 }
						       break;
						       case 2: // temperature units
					             for( int k=0; k<INST.DMMUnitRadioTemps.length; k++){
								     this.btnDMMUnitRadios[nUnitIndex][k]= new JRadioButton(INST.DMMUnitRadioTemps[k]);
									 DMMConfigParts.add( this.btnDMMUnitRadios[nUnitIndex][k] );
									 this.GroupDMMUnitRadios[nUnitIndex].add( this.btnDMMUnitRadios[nUnitIndex][k] );										
									 this.btnDMMUnitRadios[nUnitIndex][k].addActionListener(new ActionListener() {
	                                       public void actionPerformed(ActionEvent e) {
		                                   radioUnitTempActionPerformed(e);
	                                        }
	                                 } );
								 }
						       break;  						   
							}
						   // This only works for type 1 or 2; any other type leaves slot 0 null.
						   this.btnDMMUnitRadios[nUnitIndex][0].setSelected(true);						    
					  }
				  }
			  break;	
			  case 1:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.lblDMMdBRefs[nUnitIndex] = new JLabel("dB Reference");
						   this.txtDMMdBRefs[nUnitIndex] = new JTextField("1");
						   DMMConfigParts.add(this.txtDMMdBRefs[nUnitIndex]);
						   this.txtDMMdBRefs[nUnitIndex].addFocusListener(new FocusAdapter() {
		                              public void focusLost(FocusEvent e) {
			                          txtDMMdBRefFocusLost(e);
				                      }
		                       });
		                   this.txtDMMdBRefs[nUnitIndex].addKeyListener(new KeyAdapter() {
		                              public void keyPressed(KeyEvent e) {
			                          txtDMMdBRefKeyPressed(e);
				                      }
		                       });
						   // Reads the unit radio at the same index, so dB-reference slot n must
						   // belong to a function whose unit-radio slot n was already built in
						   // case 0.
						   this.lblDMMdBRefUnits[nUnitIndex] = new JLabel( this.btnDMMUnitRadios[nUnitIndex][0].getText() );
					  }
				  }
			  break;
			  case 2:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.chkDMMInputDivider[nUnitIndex] = new JCheckBox("Input Divider");
						   DMMConfigParts.add(this.chkDMMInputDivider[nUnitIndex]);
						   this.chkDMMInputDivider[nUnitIndex].setSelected(false);
						   this.chkDMMInputDivider[nUnitIndex].addActionListener(new ActionListener() {
	                              public void actionPerformed(ActionEvent e) {
		                          chkDMMInputDividerActionPerformed(e);
	                              }
                           });
					  }
				  }
			  break;
			  case 3:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.cmbDMMIntegrations[nUnitIndex] = new JComboBox();
						   DMMConfigParts.add(this.cmbDMMIntegrations[nUnitIndex]);
						   for( int k=0; k<INST.DMMIntegrations.length; k++){
							     this.cmbDMMIntegrations[nUnitIndex].addItem(INST.DMMIntegrations[k]);
						   } 
						   this.cmbDMMIntegrations[nUnitIndex].setSelectedIndex(0);
						   this.cmbDMMIntegrations[nUnitIndex].addActionListener(new ActionListener() {
	                          public void actionPerformed(ActionEvent e) {
		                      cmbIntegrationActionPerformed(e);
	                          }
                           });				  
					  }
				  }
			  break;
			  case 4:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.lblDMMIntegrations[nUnitIndex] = new JLabel("Integration");
						   this.txtDMMIntegrations[nUnitIndex] = new JTextField("1");
						   DMMConfigParts.add(this.txtDMMIntegrations[nUnitIndex]);
						   this.txtDMMIntegrations[nUnitIndex].addFocusListener(new FocusAdapter() {
		                              public void focusLost(FocusEvent e) {
			                          txtDMMIntegrationFocusLost(e);
				                      }
		                       } );
		                   this.txtDMMIntegrations[nUnitIndex].addKeyListener(new KeyAdapter() {
		                              public void keyPressed(KeyEvent e) {
			                          txtDMMIntegrationKeyPressed(e);
				                      }
		                       } );
						   this.lblDMMIntegrationUnits[nUnitIndex] = new JLabel(INST.DMMIntegrations[0]);
						   // Type 2 integration fields are shown read-only with fixed text, unlike
						   // type 1 fields, which stay editable.
						   if( iFuncType == 2){
							  this.txtDMMIntegrations[nUnitIndex].setEditable(false);
							  this.txtDMMIntegrations[nUnitIndex].setText("What");
						   }					   
					  }
				  }
			  break;
			  case 5:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.lblDMMApertures[nUnitIndex] = new JLabel("Aperture");
						   this.txtDMMApertures[nUnitIndex] = new JTextField("1");
						   DMMConfigParts.add(this.txtDMMApertures[nUnitIndex]);
						   this.txtDMMApertures[nUnitIndex].addFocusListener(new FocusAdapter() {
		                              public void focusLost(FocusEvent e) {
			                          txtDMMApertureFocusLost(e);
				                      }
		                       } );
		                   this.txtDMMApertures[nUnitIndex].addKeyListener(new KeyAdapter() {
		                              public void keyPressed(KeyEvent e) {
			                          txtDMMApertureKeyPressed(e);
				                      }
		                       } );		                   
						   this.lblDMMApertureUnits[nUnitIndex] = new JLabel(INST.DMMIntegrationUnits[1]);					  
					  }
				  }			  
			  break;
			  case 6:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.chkDMMLineSyncs[nUnitIndex] = new JCheckBox("Line Sync");						   
						   DMMConfigParts.add(this.chkDMMLineSyncs[nUnitIndex]);
						   this.chkDMMLineSyncs[nUnitIndex].setSelected(true);
						   this.chkDMMLineSyncs[nUnitIndex].addActionListener(new ActionListener() {
	                              public void actionPerformed(ActionEvent e) {
		                          chkDMMLineSyncActionPerformed(e);
	                              }
                           });
					  }
				  }
			  break;
			  case 7:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.lblDMMRanges[nUnitIndex] = new JLabel("Range");
						   this.cmbDMMRanges[nUnitIndex] = new JComboBox();
						   this.cmbDMMRanges[nUnitIndex].addItem("Auto Range");
						   switch(iFuncType){
						       case 1: // voltage
					              for( int k=0; k<INST.DMMVRangesStr.length; k++){
							             this.cmbDMMRanges[nUnitIndex].addItem(INST.DMMVRangesStr[k]);
								  }
						       break;
						       case 2: // RESIS 2W
					              for( int k=0; k<INST.DMM2RRangesStr.length; k++){
							             this.cmbDMMRanges[nUnitIndex].addItem(INST.DMM2RRangesStr[k]);
								  }
						       break;
						       case 3: // RESIS 4W
					              for( int k=0; k<INST.DMM4RRangesStr.length; k++){
							             this.cmbDMMRanges[nUnitIndex].addItem(INST.DMM4RRangesStr[k]);
								  }
						       break;
						       case 4: // DCI
					              for( int k=0; k<INST.DMMDCIRangesStr.length; k++){
							             this.cmbDMMRanges[nUnitIndex].addItem(INST.DMMDCIRangesStr[k]);
								  }
						       break;
						       case 5: // ACI
					              for( int k=0; k<INST.DMMACIRangesStr.length; k++){
							             this.cmbDMMRanges[nUnitIndex].addItem(INST.DMMACIRangesStr[k]);
								  }
						       break;
						   }
						   DMMConfigParts.add(this.cmbDMMRanges[nUnitIndex]);
						   this.cmbDMMRanges[nUnitIndex].setSelectedIndex(0);
						   this.cmbDMMRanges[nUnitIndex].addActionListener(new ActionListener() {
	                               public void actionPerformed(ActionEvent e) {
		                           cmbDMMRangeActionPerformed(e);
	                               }
                           });
					  }
				}        
			  break;
			  case 8:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.lblDMMDigits[nUnitIndex] = new JLabel("Resolution");
                           this.cmbDMMDigits[nUnitIndex] = new JComboBox(); 
						   if(iFuncType == 1){
						      for( int k=0; k<INST.DMMDigits.length; k++){
							         this.cmbDMMDigits[nUnitIndex].addItem(INST.DMMDigits[k]+"");
							  }
							  this.cmbDMMDigits[nUnitIndex].setSelectedIndex(0);
						      this.cmbDMMDigits[nUnitIndex].addActionListener(new ActionListener() {
	                               public void actionPerformed(ActionEvent e) {
		                           cmbDMMDigitActionPerformed(e);
	                               }
                            });
						   }
						   DMMConfigParts.add(this.cmbDMMDigits[nUnitIndex]);
					  }
				}		  
			  break;
			  case 9:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.lblDMMAutoZeros[nUnitIndex] = new JLabel("Auto Zero");
                           this.cmbDMMAutoZeros[nUnitIndex] = new JComboBox();
						   for( int k=0; k<INST.DMMAutoZerosStr.length; k++){
							     this.cmbDMMAutoZeros[nUnitIndex].addItem(INST.DMMAutoZerosStr[k]);
						   }
						   this.cmbDMMAutoZeros[nUnitIndex].setSelectedIndex(0);
						   this.cmbDMMAutoZeros[nUnitIndex].addActionListener(new ActionListener() {
	                               public void actionPerformed(ActionEvent e) {
		                           cmbDMMAutoZeroActionPerformed(e);
	                               }
                           });
						   DMMConfigParts.add(this.cmbDMMAutoZeros[nUnitIndex]);
					  }
				  }	        
			  break;
			  case 10:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.lblDMMAutoDelays[nUnitIndex] = new JLabel("Auto Delay");
                           this.cmbDMMAutoDelays[nUnitIndex] = new JComboBox(); 
						   for( int k=0; k<INST.DMMAutoDelaysStr.length; k++){
							     this.cmbDMMAutoDelays[nUnitIndex].addItem(INST.DMMAutoDelaysStr[k]);
						   }
						   this.cmbDMMAutoDelays[nUnitIndex].setSelectedIndex(0);
						   this.cmbDMMAutoDelays[nUnitIndex].addActionListener(new ActionListener() {
	                               public void actionPerformed(ActionEvent e) {
		                           cmbDMMAutoDelayActionPerformed(e);
	                               }
                           });
						   DMMConfigParts.add(this.cmbDMMAutoDelays[nUnitIndex]);
					  }
				  }	
			  break;
			  case 11:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.lblDMMBandwidths[nUnitIndex] = new JLabel("Detector Bandwidth");
                           this.cmbDMMBandwidths[nUnitIndex] = new JComboBox(); 
						   for( int k=0; k<INST.DMMBandwidthRangesStr.length; k++){
							      this.cmbDMMBandwidths[nUnitIndex].addItem(INST.DMMBandwidthRangesStr[k]);
						   }
						   this.cmbDMMBandwidths[nUnitIndex].setSelectedIndex(0);
						   this.cmbDMMBandwidths[nUnitIndex].addActionListener(new ActionListener() {
	                              public void actionPerformed(ActionEvent e) {
		                          cmbDMMBandwidthActionPerformed(e);
	                              }
                           });
                           DMMConfigParts.add(this.cmbDMMBandwidths[nUnitIndex]); 
			          }
				  }	        
			  break;			  
			  case 13:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.chkDMMDryCircuits[nUnitIndex] = new JCheckBox("Dry Circuit");						   
                           this.chkDMMDryCircuits[nUnitIndex].setSelected(false);
						   this.chkDMMDryCircuits[nUnitIndex].addActionListener(new ActionListener() {
	                               public void actionPerformed(ActionEvent e) {
		                           chkDMMDryCircuitActionPerformed(e);
	                               }
                           });
						   DMMConfigParts.add(this.chkDMMDryCircuits[nUnitIndex]);					  
					  }
				}        
			  break;
			  case 14:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.lblDMMThresholds[nUnitIndex] = new JLabel("Threshold");
						   this.txtDMMThresholds[nUnitIndex] = new JTextField("10");
						   DMMConfigParts.add(this.txtDMMThresholds[nUnitIndex]);
						   this.txtDMMThresholds[nUnitIndex].addFocusListener(new FocusAdapter() {
		                              public void focusLost(FocusEvent e) {
			                          txtDMMThresholdFocusLost(e);
				                      }
		                       } );
		                   this.txtDMMThresholds[nUnitIndex].addKeyListener(new KeyAdapter() {
		                              public void keyPressed(KeyEvent e) {
			                          txtDMMThresholdKeyPressed(e);
				                      }
		                       } );		                   
						   // Unit labels are taken from INST.DMMThresholdUnits by slot index, so
						   // that array needs at least as many entries as there are threshold
						   // slots.
						   this.lblDMMThresholdUnits[nUnitIndex] = new JLabel(INST.DMMThresholdUnits[nUnitIndex]);					  
					  }
				  }	
			  break;
			  case 15:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.chkDMMOffsetComps[nUnitIndex] = new JCheckBox("Offset Compensation");						   
						   DMMConfigParts.add(this.chkDMMOffsetComps[nUnitIndex]);
						   this.chkDMMOffsetComps[nUnitIndex].setSelected(false);
						   this.chkDMMOffsetComps[nUnitIndex].addActionListener(new ActionListener() {
	                              public void actionPerformed(ActionEvent e) {
		                          chkDMMOffsetCompActionPerformed(e);
	                              }
                           });
					  }
				  }
			  break;
			  case 16:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.chkDMMOpenDetectors[nUnitIndex] = new JCheckBox("Open Detector");
						   DMMConfigParts.add(this.chkDMMOpenDetectors[nUnitIndex]);
						   this.chkDMMOpenDetectors[nUnitIndex].setSelected(false);
						   this.chkDMMOpenDetectors[nUnitIndex].addActionListener(new ActionListener() {
	                              public void actionPerformed(ActionEvent e) {
		                          chkDMMOpenDetectorActionPerformed(e);
	                              }
                           });
					  }
				  }
			  break;
			} // switch		
				    
		}// for allocate each GUI components
		this.radioFRTDTypeGroup = new ButtonGroup[2];
	    for(int i=0; i<2; i++){
		  this.radioFRTDTypeGroup[i] = new ButtonGroup();
		}
		ButtonGroup GroupRadioTC = new ButtonGroup();
		ButtonGroup groupMathFunc = new ButtonGroup();
		ButtonGroup grpThermistor = new ButtonGroup();        
		
        JPanel pnlConfig = new JPanel();
        btnDelete = new JButton();
        cmbDMMConfigList = new JComboBox();
        btnSave = new JButton();
        btnSaveAs = new JButton();
        JLabel lblConfig = new JLabel();
        btnRecall = new JButton();        
        JPanel pnlContent = new JPanel();
        btnDMMResetActive = new JButton();
        btnDMMResetAll = new JButton();
        JPanel pnlAttributes = new JPanel();
        JPanel pnlCard = new JPanel();
        JPanel pnlConfigDef = new JPanel();
        JLabel lblConfigFunc = new JLabel();
        txtFunction = new JTextField();
        JPanel pnlSetDef = new JPanel();
        JLabel lblSetFunction = new JLabel();
        cmbFunction = new JComboBox();
        lblSettingStatus = new JLabel();
        JLabel lblNotice = new JLabel();
        JPanel pnlFuncArea = new JPanel();
        funcSelectPanel = new JPanel();
        JPanel pnlFunction7 = new JPanel();
        JPanel pnlTransDucerType = new JPanel();
        cmbTransducerType = new JComboBox();
        ThermoConfigPanel = new JPanel();
        radioThermos = new JRadioButton[INST.DMMThermoTypes.length];
        radioThermis = new JRadioButton[INST.DMMThermistorTypes.length];
        cmbThermoJuncType = new JComboBox();
        txtThermoSimuValue = new JTextField();
        lblFRTDRzero = new JLabel[2];
        txtFRTDRzero = new JTextField[2];
        lblFRTDAlpha = new JLabel[2];
        txtFRTDAlpha = new JTextField[2];
        lblFRTDBeta = new JLabel[2];
        txtFRTDBeta = new JTextField[2];
        lblFRTDDelta = new JLabel[2];
        txtFRTDDelta = new JTextField[2];                
        radioFRTDs = new JRadioButton[2][INST.DMMRTDTypes.length];
		JCheckBox[] chkRTDOffsetComps = new JCheckBox[2];
        JPanel pnlMeasure = new JPanel();
        JPanel pnlRelAvg = new JPanel();
        relPanel = new JPanel();
        JButton btnRelAcquire = new JButton();
        txtRelValue = new JTextField();
        chkRelOn = new JCheckBox();
        avgPanel = new JPanel();
        chkAverageOn = new JCheckBox();
        JLabel lblFilter = new JLabel();
        JLabel lblCount = new JLabel();
        JLabel lblWindow = new JLabel();
        JLabel lblPercent = new JLabel();
        txtAvgCount = new JTextField();
        txtAvgWindow = new JTextField();
        cmbAvgFilter = new JComboBox();
        JPanel pnlLimitmath = new JPanel();
        limitPanel = new JPanel();
        chkLimit1 = new JCheckBox();
        chkLimit1AutoClear = new JCheckBox();
        JLabel lblLow = new JLabel();
        JLabel lblHigh = new JLabel();
        txtLimit1Low = new JTextField();
        txtLimit1High = new JTextField();
        chkLimit2 = new JCheckBox();
        chkLimit2AutoClear = new JCheckBox();
        txtLimit2Low = new JTextField();
        txtLimit2High = new JTextField();
        mathPanel = new JPanel();
        chkMath = new JCheckBox();
        JPanel pnlMath = new JPanel();
        btnmxb = new JRadioButton();
        btnnone = new JRadioButton();
        btnPercent = new JRadioButton();
        btnReciprocal = new JRadioButton();
        factorPanel = new JPanel();
        JPanel pnlmxb = new JPanel();
        JPanel pnlNone = new JPanel();
        JLabel lblmFactor = new JLabel();
        txtmFactor = new JTextField();
        JLabel lblbFactor = new JLabel();
        txtbFactor = new JTextField();
        JLabel lblmxbUnit = new JLabel();
        txtmxbUnit = new JTextField();
        JPanel pnlPercent = new JPanel();
        JLabel lblPercentFactor = new JLabel();
        txtPercent = new JTextField();
        JPanel pnlReciprocal = new JPanel();
        JPanel JVlimitPanel = new JPanel();
        JButton btnClose = new JButton();
        
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		DMMConfigParts.add( this.cmbFunction );
		DMMConfigParts.add( this.cmbTransducerType );
		DMMConfigParts.add( this.cmbThermoJuncType );
		DMMConfigParts.add( this.txtThermoSimuValue );
		DMMConfigParts.add( btnRelAcquire );
		DMMConfigParts.add( this.txtRelValue );
		DMMConfigParts.add( this.chkRelOn );
		DMMConfigParts.add( this.chkAverageOn );
		DMMConfigParts.add( this.txtAvgCount );
		DMMConfigParts.add( this.txtAvgWindow );
		DMMConfigParts.add( this.cmbAvgFilter );
		DMMConfigParts.add( this.chkLimit1 );
		DMMConfigParts.add( this.chkLimit1AutoClear );
        DMMConfigParts.add( this.txtLimit1Low );
		DMMConfigParts.add( this.txtLimit1High );
		DMMConfigParts.add( this.chkLimit2 );
		DMMConfigParts.add( this.chkLimit2AutoClear );
        DMMConfigParts.add( this.txtLimit2Low );
		DMMConfigParts.add( this.txtLimit2High );
		DMMConfigParts.add( this.chkMath );
		DMMConfigParts.add( this.btnmxb );
		DMMConfigParts.add( this.btnnone );
		DMMConfigParts.add( this.btnPercent );
		DMMConfigParts.add( this.btnReciprocal );
		DMMConfigParts.add( this.txtmFactor );
		DMMConfigParts.add( this.txtbFactor );
		DMMConfigParts.add( this.txtmxbUnit );
		DMMConfigParts.add( this.txtPercent );
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.setFont(Utility.Arial_10);
        this.setIconImage(Utility.KIcon.getImage());
        this.setSize(new Dimension(700, 500));
        Insets NewBtnMargin = new Insets(2, 5, 2, 5);
        
		// The save, recall and delete bar exists only in configuration mode. Save and Delete start
		// disabled.
		if( !this.settingOnly ){ // pnlConfig
		  pnlConfig.setLayout(null);
		  pnlConfig.setPreferredSize(new Dimension(480, 75));
		  btnDelete.setText("Delete");
		  btnDelete.setMargin(NewBtnMargin);
		  Dimension size = new Dimension(55, 22);
		  btnDelete.setPreferredSize(size);
		  btnDelete.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  btnDeleteDMMConfigActionPerformed(e);
			  }
		  });
		  btnDelete.setEnabled(false);
		  pnlConfig.add(btnDelete);
		  btnDelete.setBounds(210, 50, 60, 22);
		  String[] strConfigs = new String[ box.DMMConfigVector.size() ];
		  int iindex = 0;
		  Enumeration enums = box.DMMConfigVector.elements();
		  while( enums.hasMoreElements() ){
            strConfigs[iindex++] = (String) enums.nextElement() ;
		  }
          cmbDMMConfigList.setModel( box.DMMConfigModel );
          
          Dimension size1 = new Dimension(240, 21);
		  cmbDMMConfigList.setPreferredSize(size1);
		  cmbDMMConfigList.setMaximumRowCount(INST.DMMFuncs.length);
		  cmbDMMConfigList.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  cmbDMMConfigListActionPerformed(e);
			  }
		  });
		  pnlConfig.add(cmbDMMConfigList);
		  cmbDMMConfigList.setBounds(10, 20, 270, 21);
		  btnSave.setText("Save");
		  btnSave.setMargin(NewBtnMargin);
		  size = new Dimension(60, 22);
		  btnSave.setPreferredSize(size);
		  btnSave.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  btnSaveActionPerformed(e);
			  }
		  });
		  btnSave.setEnabled(false);
		  pnlConfig.add(btnSave);
		  btnSave.setBounds(110, 50, 60, 22);
		  //lblConfig
		  lblConfig.setHorizontalAlignment(SwingConstants.LEFT);
		  lblConfig.setText("DMM Configuration: ");
		  lblConfig.setHorizontalTextPosition(SwingConstants.RIGHT);
		  size = new Dimension(130, 15);
		  lblConfig.setPreferredSize(size);
		  pnlConfig.add(lblConfig);
		  lblConfig.setBounds(10, 0, 130, 20);
		  btnRecall.setText("Recall");
		  btnRecall.setMargin(NewBtnMargin);
		  size = new Dimension(55, 22);
		  btnRecall.setPreferredSize(size);
		  btnRecall.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  btnRecallConfigActionPerformed(e);
			  }
		  });
		  pnlConfig.add(btnRecall);
		  btnRecall.setBounds(10, 50, 60, 22);
          btnSaveAs.setText("Save as...");
		  btnSaveAs.setMargin(NewBtnMargin);
		  size = new Dimension(60, 22);
		  btnSaveAs.setPreferredSize(size);
		  btnSaveAs.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  btnSaveAsActionPerformed(e);
			  }
		  });
		  pnlConfig.add(btnSaveAs);
		  btnSaveAs.setBounds(330, 20, 100, 22);
		  this.getContentPane().add(pnlConfig, BorderLayout.NORTH); // end pnlConfig
		}		  
        
        // pnlContent
        pnlContent.setLayout(new BorderLayout());
        pnlContent.setMaximumSize(new Dimension(400, 800));
        // pnlAttributes
        pnlAttributes.setLayout(new BorderLayout());
		if( !this.settingOnly )
           pnlAttributes.setBorder(BorderFactory.createTitledBorder("Attributes"));
		pnlAttributes.setPreferredSize(new Dimension(300, 440));
        // pnlCard
        pnlCard.setLayout(new CardLayout());
        // pnlConfigDef
        pnlConfigDef.setLayout(null);
		pnlCard.setPreferredSize(new Dimension(0, 45));
		lblConfigFunc.setText("Function");
		Dimension size = new Dimension(80, 15);
		lblConfigFunc.setPreferredSize(size);
        pnlConfigDef.add(lblConfigFunc);
		lblConfigFunc.setBounds(10, 0, 100, 15);
		pnlConfigDef.add(txtFunction);
		txtFunction.setBounds(10, 15, 100, 20);
		txtFunction.setEditable(false);
		txtFunction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtFunctionActionPerformed(e);
			}
	    });
        pnlCard.add(pnlConfigDef, "config");
        // pnlSetDef
        pnlSetDef.setLayout(null);
        lblSetFunction.setText("Function:");
        lblSetFunction.setPreferredSize(size);
        pnlSetDef.add(lblSetFunction);
		lblSetFunction.setBounds(10, 20, 70, 15);
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		int nDMMFuncs= INST.DMMFuncs.length;
		for( int i=0; i< nDMMFuncs; i++){
			model.addElement(INST.DMMFuncs[i]);
		}
        cmbFunction.setModel( model);
		Dimension size2 = new Dimension(15, 19);
        cmbFunction.setPreferredSize(size2);
		cmbFunction.setMaximumRowCount(INST.DMMFuncs.length);
		cmbFunction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmbFunctionActionPerformed(e);
			}
		});
		pnlSetDef.add(cmbFunction);
		cmbFunction.setBounds(70, 20, 190, 19);
		lblSettingStatus.setFont(new Font("Arial", Font.ITALIC, 11));
		lblSettingStatus.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSettingStatus.setForeground(Color.blue);
		lblSettingStatus.setText("");
		lblSettingStatus.setHorizontalTextPosition(SwingConstants.RIGHT);
		Dimension size3 = new Dimension(160, 15);
		lblSettingStatus.setPreferredSize(size3);
        pnlSetDef.add(lblSettingStatus);
		lblSettingStatus.setBounds(220, 0, 240, 20);
        lblNotice.setFont(new Font("Arial Narrow", Font.PLAIN, 11));
		lblNotice.setForeground(Utility.NOTIFY_RED);
		lblNotice.setText("New setting will be applied immediately.");
		pnlSetDef.add(lblNotice);
		lblNotice.setBounds(10, 0, 210, 14);
		btnDMMResetActive.setText("Reset Active");
		Insets marginNewBtn = new Insets(2, 5, 2, 5);
		btnDMMResetActive.setMargin(marginNewBtn);
		Dimension size4 = new Dimension(100, 23);
		btnDMMResetActive.setPreferredSize(size4);
		btnDMMResetActive.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDMMResetActiveActionPerformed(e);
			}
	    });
		pnlSetDef.add(btnDMMResetActive);
		btnDMMResetActive.setBounds(300, 15, 80, 23);
		btnDMMResetAll.setText("Reset All");
		btnDMMResetAll.setMargin(marginNewBtn);
		btnDMMResetAll.setPreferredSize(size4);
		btnDMMResetAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDMMResetAllActionPerformed(e);
			}
	    });
		pnlSetDef.add(btnDMMResetAll);
		btnDMMResetAll.setBounds(390, 15, 80, 23);		
		pnlCard.add(pnlSetDef, "setting");		
		// The card chosen here decides whether the header shows a read-only function name
		// (configuration) or the function combo with reset buttons (active settings).
		CardLayout layout = (CardLayout) pnlCard.getLayout();
		if( this.settingOnly )
           layout.show(pnlCard, "setting");
		else layout.show(pnlCard, "config");
        pnlAttributes.add(pnlCard, BorderLayout.NORTH);
        // pnlFuncArea
        pnlFuncArea.setLayout(new BorderLayout());
		if( this.settingOnly )
            pnlFuncArea.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Attributes"));
	    // funcSelectPanel
        funcSelectPanel.setLayout(new CardLayout());
        Dimension size5 = new Dimension(300, 400);
        funcSelectPanel.setMaximumSize(size5);
		funcSelectPanel.setOpaque(false);
        // funcSelectPanel - function 0
		int nFuncIdx = 0;
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if(j>0){
			 j = j-1;   // base zero
			 switch(i){
			      case 0:
				     int nx1 = 10;
				     panels[0].add( this.lblDMMUnitRadios[j] );
					 // Widths are estimated at 10 px per character. "Unit" gives 40 px.
					 this.lblDMMUnitRadios[j].setBounds(nx1,0, 10*this.lblDMMUnitRadios[j].getText().length(), 22);
				     for( int k=0; k<this.btnDMMUnitRadios[j].length; k++){
						 if( this.btnDMMUnitRadios[j][k] != null){
						   // A radio is its text at 10 px per character plus 20 px for the button.
						   // A 3-character label is 50 px wide, and the next radio starts 55 px
						   // further right because of the 1.1 factor.
						   int nGUIWidth2 = 10 * this.btnDMMUnitRadios[j][k].getText().length() + 20;
						   panels[0].add( this.btnDMMUnitRadios[j][k] );
						   this.btnDMMUnitRadios[j][k].setBounds(nx1,22, nGUIWidth2, 22);
						   nx1 += 1.1 * nGUIWidth2;
					     }								
				     }	
			      break;
		          case 1:
				     int nx2 = 150;
				     panels[0].add( this.lblDMMdBRefs[j] );
					 this.lblDMMdBRefs[j].setBounds(nx2,0, 110, 22);
				     
				     panels[0].add( this.txtDMMdBRefs[j] );
					 this.txtDMMdBRefs[j].setBounds(nx2,22,110,20);					 					 
					 panels[0].add( this.lblDMMdBRefUnits[j] );					 
					 nx2 += 110;
                     int nW = 10 * this.lblDMMdBRefUnits[j].getText().length();
					 this.lblDMMdBRefUnits[j].setBounds(nx2, 20, nW, 22);
			      break;
				  case 2:
                     int nx3 = 300;
					 int nGUIWidth3 = 10 * this.chkDMMInputDivider[j].getText().length() + 20;
					 panels[0].add( this.chkDMMInputDivider[j] );
					 this.chkDMMInputDivider[j].setBounds(nx3, 20, nGUIWidth3, 22);
				  break; // End input divider
				  case 3:
				     int nx = 10;
                     int ny = 50;
                     panels[0].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 panels[0].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 nx2 = 150;
					 ny = 50;				  					 					 
					 panels[0].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny+22, 110, 20);					 					 
					 panels[0].add( this.lblDMMIntegrationUnits[j] );                     
					 int nW4 = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny+20, nW4, 22);
				  break;
				  case 6:
                     nx3 = 300;
                     ny = 50;
					 panels[0].add( this.chkDMMLineSyncs[j] );
					 int nGUIWidth6 = 10 * this.chkDMMLineSyncs[j].getText().length() + 20;
					 this.chkDMMLineSyncs[j].setBounds(nx3, ny+22, nGUIWidth6, 20);                     
			      break;
                  case 7:
                    nx = 10;
					ny = 100;
				    panels[0].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[0].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120,22);
				  break;
				  case 8:
				     nx = 150;
				     ny = 100;
					 panels[0].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx, ny, 120, 22);
					 panels[0].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx, ny+22,120,22);
				  break;
				  case 9:
				     nx3 = 300;
                     ny = 100;
					 panels[0].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny, 60, 22);
					 panels[0].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny+22, 60,22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 100;
					 panels[0].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[0].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22,60,22);
				  break;
				 } // switch		     
		    }			
		}
        // Function cards are named by the INST.DMMFuncs strings, the same strings shown in
        // cmbFunction, so a selected function maps directly to its card.
        funcSelectPanel.add( panels[0], INST.DMMFuncs[nFuncIdx]);
        // funcSelectPanel - function 1
		nFuncIdx++; // 1
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){
			j = j-1;   // base zero
			switch(i){
			     case 0:
				     int nx1 = 10;
				     panels[1].add( this.lblDMMUnitRadios[j] );
					 this.lblDMMUnitRadios[j].setBounds(nx1,0, 10*this.lblDMMUnitRadios[j].getText().length(), 22);
				     for( int k=0; k<this.btnDMMUnitRadios[j].length; k++){
						 if( this.btnDMMUnitRadios[j][k] != null){
							int nGUIWidth2 = 10 * this.btnDMMUnitRadios[j][k].getText().length() + 20;
							panels[1].add( this.btnDMMUnitRadios[j][k] );
							this.btnDMMUnitRadios[j][k].setBounds(nx1,22, nGUIWidth2, 22);
							nx1 += 1.1 * nGUIWidth2;
						 }				 
				     }	
			     break;
                 case 1:
				     int nx2 = 150;
				     panels[1].add( this.lblDMMdBRefs[j] );
					 this.lblDMMdBRefs[j].setBounds(nx2,0, 110, 22);
				     
				     panels[1].add( this.txtDMMdBRefs[j] );
					 this.txtDMMdBRefs[j].setBounds(nx2,22,110,20);					 					 
					 panels[1].add( this.lblDMMdBRefUnits[j] );					 
					 nx2 += 110;
                     int nW = 10 * this.lblDMMdBRefUnits[j].getText().length();
					 this.lblDMMdBRefUnits[j].setBounds(nx2, 20, nW, 22);
			      break;
				  case 3:
				     int nx = 10;
                     int ny = 50;
                     panels[1].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 panels[1].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 nx2 = 150;
					 ny = 50;				  					 					 
					 panels[1].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny+22, 110, 20);					 					 
					 panels[1].add( this.lblDMMIntegrationUnits[j] );                     
					 nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny+20, nW, 22);                     
				  break;
                  case 7:
                    nx = 10;
					ny = 100;
				    panels[1].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[1].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120,22);
				  break;
				  case 8:
				     nx = 150;
				     ny = 100;
					 panels[1].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx, ny, 120, 22);
					 panels[1].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx, ny+22, 120, 22);
				  break;
				  case 9:
				     int nx3 = 300;
                     ny = 50;
					 panels[1].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny, 60, 22);
					 panels[1].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 50;
					 panels[1].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[1].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
				  break;
				  case 11:
					 nx = 300;
                     ny = 100;
					 panels[1].add( this.lblDMMBandwidths[j] );
					 this.lblDMMBandwidths[j].setBounds(nx, ny, 120, 22);
					 panels[1].add( this.cmbDMMBandwidths[j] );
					 this.cmbDMMBandwidths[j].setBounds(nx, ny+22, 120, 22);
					 // The bandwidth choice sets whether integration can be edited. Indexes 0 and
					 // 1 disable both integration controls, so this function must also have an
					 // integration slot in row 3.
					 int nj = this.DMMFuncGUICompIndex[3][nFuncIdx]-1;  // for Integration
					 if( this.cmbDMMBandwidths[j].getSelectedIndex() < 2){
                        this.cmbDMMIntegrations[nj].setEnabled(false);
						this.txtDMMIntegrations[nj].setEnabled(false);
					 }
					 break;
			   	 } // switch		     
		    }
		}
		funcSelectPanel.add( panels[1], INST.DMMFuncs[nFuncIdx]);		
        // funcSelectPanel - function 2
		nFuncIdx++; // 2
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){ 
			j = j-1;   // base zero
			switch(i){
			     case 3:
				     int nx = 10;
                     int ny = 0;
                     panels[2].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 panels[2].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 int nx2 = 150;
					 int ny2 = 0;
					 panels[2].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny2+22, 110, 20);					 					 
					 panels[2].add( this.lblDMMIntegrationUnits[j] );                     
					 int nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny2+20, nW, 22);                     
				  break;
				  case 6:
                     int nx3 = 300;
                     int ny3 = 0;
					 panels[2].add( this.chkDMMLineSyncs[j] );
					 int nGUIWidth3 = 10 * this.chkDMMLineSyncs[j].getText().length() + 20;
					 this.chkDMMLineSyncs[j].setBounds(nx3, ny3+22, nGUIWidth3, 20);                     
				  break;
                  case 7:
                    nx = 10;
					ny = 50;
				    panels[2].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[2].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120, 22);
				  break;
				  case 8:
				     nx2 = 150;
				     ny2 = 50;
					 panels[2].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx2, ny2, 120, 22);
					 panels[2].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx2, ny2+22,120,22);
				  break;
				  case 9:
                     nx3 = 300;
                     ny3 = 50;
					 panels[2].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny3, 60, 22);
					 panels[2].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny3+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 50;
					 panels[2].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[2].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22,60,22);
				  break;
			   	  } // switch
			}			
		}		
		funcSelectPanel.add( panels[2], INST.DMMFuncs[nFuncIdx]);		
		// funcSelectPanel - function 3
		nFuncIdx++; // 3
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){ 
			j = j-1;   // base zero
			switch(i){
			     case 3:
				     int nx = 10;
                     int ny = 0;
                     panels[3].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 panels[3].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 int nx2 = 150;
					 int ny2 = 0;
					 panels[3].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny2+22, 110, 20);					 					 
					 panels[3].add( this.lblDMMIntegrationUnits[j] );                     
					 int nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny2+20, nW, 22);                     
				  break;
				  case 6:
                     int nx3 = 300;
                     int ny3 = 0;
					 panels[3].add( this.chkDMMLineSyncs[j] );
					 int nGUIWidth3 = 10 * this.chkDMMLineSyncs[j].getText().length() + 20;
					 this.chkDMMLineSyncs[j].setBounds(nx3, ny3+22, nGUIWidth3, 20);                     
				  break;
                  case 7:
                    nx = 10;
					ny = 50;
				    panels[3].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[3].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120, 22);
				  break;
				  case 8:
				     nx2 = 150;
				     ny2 = 50;
					 panels[3].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx2, ny2, 120, 22);
					 panels[3].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx2, ny2+22,120,22);
				  break;
				  case 9:
                     nx3 = 300;
                     ny3 = 50;
					 panels[3].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny3, 60, 22);
					 panels[3].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny3+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 50;
					 panels[3].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[3].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22,60,22);
				  break;
				  case 13:
					 int nxx = 150;
                     int nyy = 100;
					 panels[3].add( this.chkDMMDryCircuits[j] );
					 int nWW = 10 * this.chkDMMDryCircuits[j].getText().length() + 20;
					 this.chkDMMDryCircuits[j].setBounds(nxx, nyy, nWW, 22);                     
				  break;
				  case 15:
					 int nxx15 = 300;
                     int nyy15 = 100;
					 panels[3].add( this.chkDMMOffsetComps[j] );
					 int nWW15 = 10 * this.chkDMMOffsetComps[j].getText().length() + 20;
					 this.chkDMMOffsetComps[j].setBounds(nxx15, nyy15, nWW15, 22);
			      break;
				  case 16:
					 int nxx16 = 10;
                     int nyy16 = 100;
					 panels[3].add( this.chkDMMOpenDetectors[j] );
					 int nWW16 = 10 * this.chkDMMOpenDetectors[j].getText().length() + 10;
					 this.chkDMMOpenDetectors[j].setBounds(nxx16, nyy16, nWW16, 22);
			   	  }
			}
		}
		funcSelectPanel.add( panels[3], INST.DMMFuncs[nFuncIdx]);		
		// funcSelectPanel - function 4
        nFuncIdx++; // 4
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){ 
			j = j-1;   // base zero
			switch(i){
			     case 3:
				     int nx = 10;
                     int ny = 0;
                     panels[4].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 panels[4].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 int nx2 = 150;
					 int ny2 = 0;
					 panels[4].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny2+22, 110, 20);					 					 
					 panels[4].add( this.lblDMMIntegrationUnits[j] );                     
					 int nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny2+20, nW, 22);                     
				  break;
				  case 6:
                     int nx3 = 300;
                     int ny3 = 0;
					 panels[4].add( this.chkDMMLineSyncs[j] );
					 int nGUIWidth3 = 10 * this.chkDMMLineSyncs[j].getText().length() + 20;
					 this.chkDMMLineSyncs[j].setBounds(nx3, ny3+22, nGUIWidth3, 20);
				  break;
                  case 7:
                    nx = 10;
					ny = 50;
				    panels[4].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[4].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120, 22);
				  break;
				  case 8:
				     nx2 = 150;
				     ny2 = 50;
					 panels[4].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx2, ny2, 120, 22);
					 panels[4].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx2, ny2+22, 120, 22);
				  break;
				  case 9:
                     nx3 = 300;
                     ny3 = 50;
					 panels[4].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny3, 60, 22);
					 panels[4].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny3+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 50;
					 panels[4].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[4].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
			      break;
				  }
			   	  } 
		}		
		funcSelectPanel.add( panels[4], INST.DMMFuncs[nFuncIdx]);		
		// funcSelectPanel - function 5
		nFuncIdx++; // 5
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){ 
			j = j-1;   // base zero
			switch(i){
			     case 3:
				     int nx = 10;
                     int ny = 0;
                     panels[5].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 panels[5].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 int nx2 = 150;
					 int ny2 = 0;
					 panels[5].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny2+22, 110, 20);					 					 
					 panels[5].add( this.lblDMMIntegrationUnits[j] );                     
					 int nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny2+20, nW, 22);                     
				  break;
                  case 7:
                    nx = 10;
					ny = 50;
				    panels[5].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[5].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120, 22);
				  break;
				  case 8:
				     nx2 = 150;
				     ny2 = 50;
					 panels[5].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx2, ny2, 120, 22);
					 panels[5].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx2, ny2+22, 120, 22);
				  break;
				  case 9:
                     int nx3 = 300;
                     int ny3 = 0;
					 panels[5].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny3, 60, 22);
					 panels[5].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny3+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 0;
					 panels[5].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[5].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
				  break;
				  case 11:
					 int nx11 = 300;
                     int ny11 = 50;
					 panels[5].add( this.lblDMMBandwidths[j] );
					 this.lblDMMBandwidths[j].setBounds(nx11, ny11, 120, 22);
					 panels[5].add( this.cmbDMMBandwidths[j] );
					 this.cmbDMMBandwidths[j].setBounds(nx11, ny11+22, 120, 22);
					 // Same rule as for function 1: bandwidth indexes below 2 disable the
					 // integration combo and field of this function.
					 int nj = this.DMMFuncGUICompIndex[3][nFuncIdx]-1;  // for Integration
					 if( this.cmbDMMBandwidths[j].getSelectedIndex() < 2){
                        this.cmbDMMIntegrations[nj].setEnabled(false);
						this.txtDMMIntegrations[nj].setEnabled(false);
					 }
					 
			      break;
			     }
			   } 
		   }		   
		funcSelectPanel.add( panels[5], INST.DMMFuncs[nFuncIdx]);		
		// funcSelectPanel - function 6
        nFuncIdx++; // 6
		for(int i=0; i<this.totalDMMComps;i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){ 
		      j = j-1;   // base zero
			  switch(i){
			     case 5:
				     int nx = 10;
                     int ny = 0;
                     panels[6].add( this.lblDMMApertures[j] );
					 this.lblDMMApertures[j].setBounds(nx, ny, 110, 22);
					 panels[6].add( this.txtDMMApertures[j] );
					 this.txtDMMApertures[j].setBounds(nx, ny+22, 110, 22);
                     panels[6].add( this.lblDMMApertureUnits[j] );
					 this.lblDMMApertureUnits[j].setBounds(nx+110, ny+22,120,22);
			    break;
				case 8:
				     int nx8 = 150;
                     int ny8 = 0;
					 panels[6].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx8, ny8, 120, 22);
					 panels[6].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx8, ny8+22,120,22);
				  break;
				  case 9:
                     int nx9 = 300;
                     int ny9 = 0;
					 panels[6].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx9, ny9, 60, 22);
					 panels[6].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx9, ny9+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 0;
					 panels[6].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[6].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
				  break;
				  case 14:
					 int nx14 = 10;
                     int ny14 = 50;
					 panels[6].add( this.lblDMMThresholds[j] );
					 this.lblDMMThresholds[j].setBounds(nx14, ny14, 110, 22);
					 // A new combo is created and the field reassigned each time this case is
					 // reached. Its items are the raw values of INST.DMMVRanges, not the range
					 // strings.
					 this. cmbFreqThresRange = new JComboBox();
					 for(int k=0; k<INST.DMMVRanges.length; k++){
						cmbFreqThresRange.addItem(INST.DMMVRanges[k]); 
					 }
					 panels[6].add( this.cmbFreqThresRange);
					 this.cmbFreqThresRange.setBounds(nx14, ny14+22,107,22);
					 this.cmbFreqThresRange.addActionListener(new ActionListener() {
	                     public void actionPerformed(ActionEvent e) {
		                 cmbFreqThreshRangeActionPerformed(e);
	                     }
                     });
					 
					 panels[6].add( this.lblDMMThresholdUnits[j] );
					 this.lblDMMThresholdUnits[j].setBounds(nx14+110, ny14+22, 120,22);					 
			      break;		
			  } // switch     
			}			
        }      
		funcSelectPanel.add( panels[6], INST.DMMFuncs[nFuncIdx]);		

		// funcSelectPanel - function 7
        nFuncIdx++; // 7
		panels[7].setLayout(new BorderLayout());
		pnlFunction7.setLayout(null);
		// This preferred height is replaced by 130 below, before the panel is added.
		Dimension size7b = new Dimension(0,400);
		pnlFunction7.setPreferredSize(size7b);
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];  // TEMP
			if(j>0){
			j = j-1;   // base zero
			switch(i){
			      case 0:
				     int nx1 = 10;
				     pnlFunction7.add( this.lblDMMUnitRadios[j] );
					 this.lblDMMUnitRadios[j].setBounds(nx1,0, 10*this.lblDMMUnitRadios[j].getText().length(), 22);
				     for( int k=0; k<this.btnDMMUnitRadios[j].length; k++){
						 if( this.btnDMMUnitRadios[j][k] != null){
							// Here the x position is advanced before the radio is placed, so the
							// first radio already starts to the right of the label instead of
							// under it.
							int nGUIWidth2 = 10 * this.btnDMMUnitRadios[j][k].getText().length() + 40;
							nx1 += 1.1 * nGUIWidth2;
							pnlFunction7.add( this.btnDMMUnitRadios[j][k] );
							this.btnDMMUnitRadios[j][k].setBounds(nx1,0, nGUIWidth2, 22);
						 }				 
				     }	
			      break;
				 case 3:
				     int nx = 10;
                     int ny = 22;
                     pnlFunction7.add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 pnlFunction7.add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 int nx2 = 150;
					 int ny2 = 22;
					 pnlFunction7.add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny2+22, 110, 20);					 					 
					 pnlFunction7.add( this.lblDMMIntegrationUnits[j] );                     
					 int nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny2+20, nW, 22);                     
				  break;
				  case 6:
                     int nx3 = 300;
                     int ny3 = 22;
					 pnlFunction7.add( this.chkDMMLineSyncs[j] );
					 int nGUIWidth3 = 10 * this.chkDMMLineSyncs[j].getText().length() + 20;
					 this.chkDMMLineSyncs[j].setBounds(nx3, ny3+22, nGUIWidth3, 20);                     
				  break;
				  case 8:
				     int nx8 = 10;
                     int ny8 = 70;
					 pnlFunction7.add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx8, ny8, 120, 22);
					 pnlFunction7.add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx8, ny8+22,120,22);
				  break;
				  case 9:
                     int nx9 = 150;
                     int ny9 = 70;
					 pnlFunction7.add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx9, ny9, 60, 22);
					 pnlFunction7.add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx9, ny9+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 240;
                     int ny10 = 70;
					 pnlFunction7.add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 pnlFunction7.add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
			      break;
				 }
			 }  // if>0			
	    } 
        // This is the height that takes effect for the top part of panel 7.
        Dimension size7a = new Dimension(0, 130);
		pnlFunction7.setPreferredSize(size7a);
		panels[7].add(pnlFunction7, BorderLayout.NORTH);
		pnlTransDucerType.setLayout(null);
        pnlTransDucerType.setBorder(BorderFactory.createTitledBorder("Transducer"));
		pnlTransDucerType.setPreferredSize(new Dimension(440, 160));
		cmbTransducerType.setModel(new DefaultComboBoxModel(INST.DMMTransTypes));
		cmbTransducerType.setSelectedIndex(0);
		cmbTransducerType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmbTransducerTypeActionPerformed(e);
			}
		});
		pnlTransDucerType.add(cmbTransducerType);
		cmbTransducerType.setBounds(10, 20, 210, 22);
		int nchkX = 300;
		int nchkY = 22;
		// Assumes function 7 has an open-detector entry in row 16; if it did not, the index would
		// be -1.
		int nchkIndex = DMMFuncGUICompIndex[16][nFuncIdx]-1;
		pnlTransDucerType.add( this.chkDMMOpenDetectors[nchkIndex] );
		int nGUIWidth = 10 * this.chkDMMOpenDetectors[nchkIndex].getText().length() + 20;
		this.chkDMMOpenDetectors[nchkIndex].setBounds(nchkX, nchkY, nGUIWidth, 22);

		// TransPanels[0] thermocouple types
		int nTransType = INST.DMMThermoTypes.length;
		int nXX = 0;
		for( int i=0; i<nTransType; i++){
           this.radioThermos[i] = new JRadioButton( INST.DMMThermoTypes[i]+"" );
           GroupRadioTC.add( this.radioThermos[i] );
		   DMMConfigParts.add(this.radioThermos[i]);
		   if( i==0)
		      this.radioThermos[i].setSelected(true);
		   TransPanels[0].add( this.radioThermos[i] );
		   nGUIWidth = 10 * this.radioThermos[i].getText().length() +35;
           this.radioThermos[i].setBounds(nXX, 0, nGUIWidth, 22);
		   nXX += nGUIWidth;
           this.radioThermos[i].addActionListener(new ActionListener() {
	           public void actionPerformed(ActionEvent e) {
		          radioThermoActionPerformed(e);
	       }
         });
		}
        // TransPanels[2] & TransPanels[3] RTD types
        for(int k=0; k<2;k++){
          nXX = 0;
          for( int i=0; i<INST.DMMRTDTypes.length; i++){
             this.radioFRTDs[k][i] = new JRadioButton( INST.DMMRTDTypes[i] );
			 this.radioFRTDTypeGroup[k].add(this.radioFRTDs[k][i]);
			 DMMConfigParts.add(this.radioFRTDs[k][i]);
			 if( i==0)
		      this.radioFRTDs[k][i].setSelected(true);
			 TransPanels[k+2].add( this.radioFRTDs[k][i] );
			 nGUIWidth = 10 * this.radioFRTDs[k][i].getText().length() +20;
			 this.radioFRTDs[k][i].setBounds(nXX, 0, nGUIWidth, 22);
			 nXX += nGUIWidth;
             this.radioFRTDs[k][i].addActionListener(new ActionListener() {
	           public void actionPerformed(ActionEvent e) {
		          radioFRTDActionPerformed(e);
	          }
            });
	      }
	    }
		// TransPanels[1] thermistor types
		  nXX = 0;
		  for(int i=0; i<INST.DMMThermistorTypes.length; i++){
		    this.radioThermis[i] =  new JRadioButton( INST.DMMThermistorTypes[i]);
		    grpThermistor.add(this.radioThermis[i]);
			// Thermistor types default to the second entry, while the other transducer groups
			// default to the first.
			if( i==1 )this.radioThermis[i].setSelected(true);
			TransPanels[1].add(this.radioThermis[i]);
			nGUIWidth = 10 * this.radioThermis[i].getText().length()+35;
            this.radioThermis[i].setBounds(nXX, 0, nGUIWidth, 22);
			nXX += nGUIWidth;
			this.radioThermis[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
			          radioThermiActionPerformed(e);
	            }
            });
		 }//for

		//TransPanels[0]
		nXX = 0;
        int nRefY = 25;
		JLabel lblRefJunc = new JLabel("Reference Junction");
		TransPanels[0].add(lblRefJunc);
		lblRefJunc.setBounds(nXX, nRefY, 180, 22);
		this.cmbThermoJuncType.setModel(new DefaultComboBoxModel(INST.DMMRefJuncs));
		this.cmbThermoJuncType.setSelectedIndex(0);
		cmbThermoJuncType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmbThermoJuncTypeActionPerformed(e);
			}
		});
		TransPanels[0].add(cmbThermoJuncType);
		cmbThermoJuncType.setBounds(nXX, nRefY + 22, 180, 22);
		int nSimuX = 240;
		JLabel lblRefSimuValue = new JLabel("Simulated Reference Value");
		TransPanels[0].add(lblRefSimuValue);
		lblRefSimuValue.setBounds(nSimuX, nRefY, 160, 22);
		// A new field replaces the one created earlier, and it takes its first value from the
		// first of the three simulated reference strings.
		this.txtThermoSimuValue = new JTextField( this.txtThermoSimuValueStr[0]);
        TransPanels[0].add(this.txtThermoSimuValue);
        this.txtThermoSimuValue.addFocusListener(new FocusAdapter(){
             public void focusLost(FocusEvent e) {
		      txtThermoSimuValueFocusLost(e);
	         }
        }); 
		this.txtThermoSimuValue.addKeyListener(new KeyAdapter(){
             public void keyPressed(KeyEvent e) {
		      txtThermoSimuValueKeyPressed(e);
	         }
        }); 		
        txtThermoSimuValue.setBounds(nSimuX, nRefY + 22, 110, 20);		
        // TransPanels[2] & TransPanels[3] FRTD param
		for( int i=0; i< this.lblFRTDAlpha.length; i++){
           this.lblFRTDRzero[i] = new JLabel("RZERO constant");
           this.txtFRTDRzero[i] = new JTextField("100.0");
           this.lblFRTDAlpha[i] = new JLabel("ALPHA constant");
           this.txtFRTDAlpha[i] = new JTextField("0.00385");
           this.lblFRTDBeta[i] = new JLabel("BETA constant");
           this.txtFRTDBeta[i] = new JTextField("0.10863");
           this.lblFRTDDelta[i] = new JLabel("DELTA constant");
           this.txtFRTDDelta[i] = new JTextField("1.4999");
		   DMMConfigParts.add( this.txtFRTDRzero[i]);
           DMMConfigParts.add( this.txtFRTDAlpha[i]);		   
           DMMConfigParts.add( this.txtFRTDBeta[i]);
           DMMConfigParts.add( this.txtFRTDDelta[i]);
		   
		   // RZERO, ALPHA, BETA and DELTA start hidden on both RTD panels.
		   this.txtFRTDRzero[i].setVisible(false);
           this.lblFRTDRzero[i].setVisible(false);	
           this.txtFRTDAlpha[i].setVisible(false);
           this.lblFRTDAlpha[i].setVisible(false);
           this.txtFRTDBeta[i].setVisible(false);
           this.lblFRTDBeta[i].setVisible(false);
           this.txtFRTDDelta[i].setVisible(false);
           this.lblFRTDDelta[i].setVisible(false);

		   chkRTDOffsetComps[i] = new JCheckBox("Offset Compensation");
		   DMMConfigParts.add( chkRTDOffsetComps[i] );
		   chkRTDOffsetComps[i].setSelected(false);
		   // RTD offset compensation uses the same handler as the per-function offset-compensation
		   // boxes.
		   chkRTDOffsetComps[i].addActionListener(new ActionListener() {
	                 public void actionPerformed(ActionEvent e) {
		              chkDMMOffsetCompActionPerformed(e);
	                 }
              } );

		}
        // Transducer panels 2 and 3 hold the RTD variants and map to array index 0 and 1, so
        // INST.DMMTransTypes needs at least four entries.
        for( int k=2; k<4; k++){
			int nX = 0;
			int nY = 15;
			int nSteps = 17;
           int nIndex = k-2;
		   TransPanels[k].add(this.lblFRTDAlpha[nIndex]);
		   this.lblFRTDAlpha[nIndex].setBounds(nX, nY, 100, 22);
		   TransPanels[k].add(this.txtFRTDAlpha[nIndex]);
           this.txtFRTDAlpha[nIndex].setBounds(nX, nY+nSteps, 90, 20);
		   this.txtFRTDAlpha[nIndex].addFocusListener(new FocusAdapter(){
              public void focusLost(FocusEvent e) {
		          txtFRTDAlphaFocusLost(e);
	          }
          }); 
		   this.txtFRTDAlpha[nIndex].addKeyListener(new KeyAdapter(){
              public void keyPressed(KeyEvent e) {
		         txtFRTDAlphaKeyPressed(e);
	          }
          }); 
	
		  nX += 115;
		  TransPanels[k].add(this.lblFRTDBeta[nIndex]);
          this.lblFRTDBeta[nIndex].setBounds(nX, nY, 100, 22);
		  TransPanels[k].add(this.txtFRTDBeta[nIndex]);
          this.txtFRTDBeta[nIndex].setBounds(nX, nY+nSteps, 90, 20);
		  this.txtFRTDBeta[nIndex].addFocusListener(new FocusAdapter(){
             public void focusLost(FocusEvent e) {
		         txtFRTDBetaFocusLost(e);
	         }
         })	;
		    this.txtFRTDBeta[nIndex].addKeyListener(new KeyAdapter(){
               public void keyPressed(KeyEvent e) {
		           txtFRTDBetaKeyPressed(e);
	           }
         }); 
		  nX += 115;
		  TransPanels[k].add(this.lblFRTDDelta[nIndex]);
          this.lblFRTDDelta[nIndex].setBounds(nX, nY, 100, 22);
		  TransPanels[k].add(this.txtFRTDDelta[nIndex]);
          this.txtFRTDDelta[nIndex].setBounds(nX, nY+nSteps, 90, 20);
		  this.txtFRTDDelta[nIndex].addFocusListener(new FocusAdapter(){
                public void focusLost(FocusEvent e) {
		            txtFRTDDeltaFocusLost(e);
	          }
         }); 
		 this.txtFRTDDelta[nIndex].addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		            txtFRTDDeltaKeyPressed(e);
	          }
         }); 
		  nX += 115;
		  TransPanels[k].add(this.lblFRTDRzero[nIndex]);
          this.lblFRTDRzero[nIndex].setBounds(nX, nY, 100, 22);
		  TransPanels[k].add(this.txtFRTDRzero[nIndex]);
          this.txtFRTDRzero[nIndex].setBounds(nX, nY+nSteps, 90, 20);
		  this.txtFRTDRzero[nIndex].addFocusListener(new FocusAdapter(){
                public void focusLost(FocusEvent e) {
		            txtFRTDRzeroFocusLost(e);
	           }
         });
		 this.txtFRTDRzero[nIndex].addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		            txtFRTDRzeroKeyPressed(e);
	           }
         }); 
		 nXX=0;
		 int nYY = 50;
		 TransPanels[k].add( chkRTDOffsetComps[nIndex] );
         int nWW = 10 * chkRTDOffsetComps[nIndex].getText().length() + 20;
		 chkRTDOffsetComps[nIndex].setBounds(nXX, nYY, nWW, 22);		 
		}
		ThermoConfigPanel.setLayout( new CardLayout() );
		// The card names are the transducer type strings, so a card can be shown by the combo's
		// selected text.
		for(int i=0;i<INST.DMMTransTypes.length;i++){
              ThermoConfigPanel.add( TransPanels[i] , INST.DMMTransTypes[i] );
		}       
		
		pnlTransDucerType.add(ThermoConfigPanel);
		// The transducer cards share one 450x70 area below the type combo.
		ThermoConfigPanel.setBounds(10, 50, 450, 70);
        Dimension size6 = new Dimension(100, 200);
			
		panels[7].add(pnlTransDucerType, BorderLayout.CENTER);
		funcSelectPanel.add( panels[7], INST.DMMFuncs[nFuncIdx]);		
        // funcSelectPanel - function 8
        nFuncIdx++; // 8
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){
				j = j-1;
			    switch(i){
			       case 5:
                        int nX5 = 10;
					    int nY5 = 0;
	                    panels[8].add( this.lblDMMApertures[j] );
					    this.lblDMMApertures[j].setBounds(nX5, nY5, 110, 22);
					    panels[8].add( this.txtDMMApertures[j] );
					    this.txtDMMApertures[j].setBounds(nX5, nY5+22, 110, 22);
                        panels[8].add( this.lblDMMApertureUnits[j] );
					    this.lblDMMApertureUnits[j].setBounds(nX5+110, nY5+22,120,22);
			        break;
					case 8:
				      int nx8 = 150;
                      int ny8 = 0;
					  panels[8].add( this.lblDMMDigits[j] );
					  this.lblDMMDigits[j].setBounds(nx8, ny8, 120, 22);
					  panels[8].add( this.cmbDMMDigits[j] );
					  this.cmbDMMDigits[j].setBounds(nx8, ny8+22,120,22);
				    break;
				    case 9:
                      int nx9 = 300;
                      int ny9 = 0;
					  panels[8].add( this.lblDMMAutoZeros[j] );
					  this.lblDMMAutoZeros[j].setBounds(nx9, ny9, 60, 22);
					  panels[8].add( this.cmbDMMAutoZeros[j] );
					  this.cmbDMMAutoZeros[j].setBounds(nx9, ny9+22, 60, 22);
				    break;
				    case 10:
					  int nx10 = 390;
                      int ny10 = 0;
					  panels[8].add( this.lblDMMAutoDelays[j] );
					  this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					  panels[8].add( this.cmbDMMAutoDelays[j] );
					  this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
				    break;					  
                    case 14:
					 int nx14 = 10;
                     int ny14 = 50;
					 panels[8].add( this.lblDMMThresholds[j] );
					 this.lblDMMThresholds[j].setBounds(nx14, ny14, 110, 22);
					 this. cmbThresRange = new JComboBox();
					 for(int k=0; k<INST.DMMVRanges.length; k++){
						cmbThresRange.addItem(INST.DMMVRanges[k]); 
					 }
					 panels[8].add( this.cmbThresRange);
					 this.cmbThresRange.setBounds(nx14, ny14+22,107,22);
					 this.cmbThresRange.addActionListener(new ActionListener() {
	                     public void actionPerformed(ActionEvent e) {
		                 cmbThreshRangeActionPerformed(e);
	                  }
                     });
					 
					 panels[8].add( this.lblDMMThresholdUnits[j] );
					 this.lblDMMThresholdUnits[j].setBounds(nx14+110, ny14+22, 120,22);					 
			        break;					  
					}
				}			
            }		
            funcSelectPanel.add( panels[8], INST.DMMFuncs[nFuncIdx]);
        // funcSelectPanel - function 9
		nFuncIdx++; // 9
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){
				j = j-1;
			    switch(i){
			      case 4:
				     int nx = 10;
                     int ny = 0;
                     panels[9].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 110, 22);
					 panels[9].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx, ny+22, 110, 22);
                     panels[9].add( this.lblDMMIntegrationUnits[j] );
					 int nW4 = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx+110, ny+22, nW4, 22);
			        break;
				   case 6:
                      int nx6 = 170;
                      int ny6 = 0;
					 panels[9].add( this.chkDMMLineSyncs[j] );
					 int nw6 = 10 * this.chkDMMLineSyncs[j].getText().length()+20;
					 this.chkDMMLineSyncs[j].setBounds(nx6, ny6+22, nw6, 20);
			        break;
			      case 10:
					 int nx10 = 390;
                     int ny10 = 0;
					 panels[9].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[9].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
				  break;
				  case 14:
					 int nx14 = 10;
                     int ny14 = 50;
					 panels[9].add( this.lblDMMThresholds[j] );
					 this.lblDMMThresholds[j].setBounds(nx14, ny14, 110, 22);
					 panels[9].add( this.txtDMMThresholds[j] );
					 this.txtDMMThresholds[j].setBounds(nx14, ny14+22, 110, 22);
					 panels[9].add( this.lblDMMThresholdUnits[j] );
					 this.lblDMMThresholdUnits[j].setBounds(nx14+110, ny14+22, 120,22);
			      break;			          
		        }
		    }
        }		
        funcSelectPanel.add( panels[9], INST.DMMFuncs[nFuncIdx]);
        // funcSelectPanel - function 10
		nFuncIdx++; // 10
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){
				j = j-1;
			    switch(i){
			      case 3:
				     int nx = 10;
                     int ny = 0;
                     // This function's integration label is taken from the slot after the combo's
                     // own index.
                     panels[10].add( this.lblDMMIntegrations[j+1] );
					 this.lblDMMIntegrations[j+1].setBounds(nx, ny, 120, 22);
					 panels[10].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 int nx2 = 150;
					 int ny2 = 0;
					 panels[10].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny2+22, 110, 20);					 					 
					 panels[10].add( this.lblDMMIntegrationUnits[j] );                     
					 int nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny2+20, nW, 22);                     
				  break;
				  case 6:
                     int nx3 = 300;
                     int ny3 = 0;
					 panels[10].add( this.chkDMMLineSyncs[j] );
					 int nGUIWidth3 = 10 * this.chkDMMLineSyncs[j].getText().length() + 20;
					 this.chkDMMLineSyncs[j].setBounds(nx3, ny3+22, nGUIWidth3, 20);                     
				  break;
                  case 7:
                    nx = 10;
					ny = 50;
				    panels[10].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[10].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120, 22);
				  break;
				  case 8:
				     nx2 = 150;
				     ny2 = 50;
					 panels[10].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx2, ny2, 120, 22);
					 panels[10].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx2, ny2+22,120,22);
				  break;
				  case 9:
                     nx3 = 300;
                     ny3 = 50;
					 panels[10].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny3, 60, 22);
					 panels[10].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny3+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 50;
					 panels[10].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[10].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22,60,22);
				  break;
				  case 13:
					 int nxx = 150;
                     int nyy = 100;
					 panels[10].add( this.chkDMMDryCircuits[j] );
					 int nWW = 10 * this.chkDMMDryCircuits[j].getText().length() + 20;
					 this.chkDMMDryCircuits[j].setBounds(nxx, nyy, nWW, 22);                     
				  break;
				  case 15:
					 int nxx15 = 300;
                     int nyy15 = 100;
					 panels[10].add( this.chkDMMOffsetComps[j] );
					 int nWW15 = 10 * this.chkDMMOffsetComps[j].getText().length() + 20;
					 this.chkDMMOffsetComps[j].setBounds(nxx15, nyy15, nWW15, 22);
				  break;
				  case 16:
					 int nxx16 = 10;
                     int nyy16 = 100;
					 panels[10].add( this.chkDMMOpenDetectors[j] );
					 int nWW16 = 10 * this.chkDMMOpenDetectors[j].getText().length() + 10;
					 this.chkDMMOpenDetectors[j].setBounds(nxx16, nyy16, nWW16, 22); 
			      break;			          
		        }
		    }
        }		
        funcSelectPanel.add( panels[10], INST.DMMFuncs[nFuncIdx]);
        // funcSelectPanel - function 11
		nFuncIdx++; // 11
		// Function 11 has no settings; it only shows a "None." label.
		JLabel lblFEnd = new JLabel("None.");
		
        panels[11].add( lblFEnd );
		lblFEnd.setBounds(10, 10, 10*lblFEnd.getText().length(), 22);
		// Each function panel must be added under its own DMMFuncs name, or its card can't be
		// shown.
		funcSelectPanel.add( panels[11], INST.DMMFuncs[nFuncIdx]);

		pnlFuncArea.add(funcSelectPanel, BorderLayout.CENTER);
        // pnlFuncArea - pnlMeasure
        pnlMeasure.setLayout(new BorderLayout());
		pnlMeasure.setPreferredSize(new Dimension(440, 210));
		// pnlRelAvg
        pnlRelAvg.setLayout(new BorderLayout());
		// relPanel
		relPanel.setLayout(null);
		relPanel.setBorder(BorderFactory.createTitledBorder("Relative (REL) Level"));
		Dimension size8 = new Dimension(0, 45);
		relPanel.setPreferredSize(size8);
		btnRelAcquire.setText("Acquire");
		btnRelAcquire.setMargin(new Insets(2, 5, 2, 5));
		btnRelAcquire.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRelAcquireActionPerformed(e);
			}
		});
		relPanel.add(btnRelAcquire);
		btnRelAcquire.setBounds(255, 15, 90, 23);
		txtRelValue.setText("");
		relPanel.add(txtRelValue);
		txtRelValue.setBounds(120, 20, 90, 20);
		txtRelValue.addFocusListener(new FocusAdapter(){
              public void focusLost(FocusEvent e) {
		          txtRelValueFocusLost(e);
	          }
         }); 
		this.txtRelValue.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		            txtRelValueKeyPressed(e);
	           }
         }); 
		chkRelOn.setText("Enable");
		chkRelOn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkRelOnActionPerformed(e);
			}
		});
		relPanel.add(chkRelOn);
		chkRelOn.setBounds(10, 20, 100, 20);
		pnlRelAvg.add(relPanel, BorderLayout.NORTH);
        // avgPanel
        avgPanel.setLayout(null);
        avgPanel.setBorder(BorderFactory.createTitledBorder("Filter"));
		Dimension size9 = new Dimension(440, 55);
        avgPanel.setPreferredSize(size9);
		chkAverageOn.setText("Enable");
		Dimension size10 = new Dimension(90, 23);
		chkAverageOn.setMaximumSize(new Dimension(90, 23));
		chkAverageOn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkAverageOnActionPerformed(e);
			}
		});
		avgPanel.add(chkAverageOn);
		chkAverageOn.setBounds(10, 20, 95, 23);
		lblFilter.setText("Filter");
		Dimension size11 = new Dimension(80, 15);
		lblFilter.setPreferredSize(size11);
		avgPanel.add(lblFilter);
		lblFilter.setBounds(120, 10, 80, 15);
		lblCount.setText("Count");
		lblCount.setPreferredSize(size11);
		avgPanel.add(lblCount);
		lblCount.setBounds(360, 10, 60, 15);
		lblWindow.setText("Window");
		lblWindow.setPreferredSize(size11);
		avgPanel.add(lblWindow);
		lblWindow.setBounds(255, 10, 60, 15);
		lblPercent.setText("%");
		lblPercent.setPreferredSize(size11);
		avgPanel.add(lblPercent);
		lblPercent.setBounds(320, 25, 20, 15);
		txtAvgCount.setText("1");
		avgPanel.add(txtAvgCount);
		this.txtAvgCount.addFocusListener(new FocusAdapter(){
               public void focusLost(FocusEvent e) {
		           txtAvgCountFocusLost(e);
	           }
         }); 
		this.txtAvgCount.addKeyListener(new KeyAdapter(){
               public void keyPressed(KeyEvent e) {
		          txtAvgCountKeyPressed(e);
	           }
         }); 
		txtAvgCount.setBounds(360, 25, 60, 20);
		txtAvgWindow.setText("0.1");
		avgPanel.add(txtAvgWindow);
		txtAvgWindow.addFocusListener(new FocusAdapter(){
               public void focusLost(FocusEvent e) {
		          txtAvgWindowFocusLost(e);
	          }
         }); 
		this.txtAvgWindow.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		           txtAvgWindowKeyPressed(e);
	          }
         }); 
		txtAvgWindow.setBounds(255, 25, 60, 20);
		cmbAvgFilter.setModel(new DefaultComboBoxModel(INST.DMMFilterTypes));
		avgPanel.add(cmbAvgFilter);
		cmbAvgFilter.setBounds(120, 25, 120, 22);
		cmbAvgFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmbAvgFilterActionPerformed(e);
			}
		});
		pnlRelAvg.add(avgPanel, BorderLayout.CENTER);
		pnlMeasure.add(pnlRelAvg, BorderLayout.NORTH);
		// pnlLimitmath
		pnlLimitmath.setLayout(new BorderLayout());
		pnlLimitmath.setPreferredSize(new Dimension(0, 110));
        // limitPanel
        limitPanel.setLayout(null);
        limitPanel.setBorder(BorderFactory.createTitledBorder("Limits"));
		limitPanel.setPreferredSize(new Dimension(220, 0));
		chkLimit1.setText("Enable 1");
		Insets NewInsetMargin = new Insets(0, 2, 0, 2);
		chkLimit1.setMargin(NewInsetMargin);
		chkLimit1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkLimit1ActionPerformed(e);
			}
		});
		limitPanel.add(chkLimit1);
		chkLimit1.setBounds(10, 30, 80, 19);
		chkLimit1AutoClear.setText("Auto Clear 1");
		chkLimit1AutoClear.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		chkLimit1AutoClear.setMargin( new Insets(0, 0, 0, 0));
		chkLimit1AutoClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkLimit1AutoClearActionPerformed(e);
			}
		});
		limitPanel.add(chkLimit1AutoClear);
		chkLimit1AutoClear.setBounds(25, 50, 80, 15);
		lblLow.setText("Low");
		lblLow.setPreferredSize(size11);
		limitPanel.add(lblLow);
		lblLow.setBounds(100, 15, 60, 15);
		lblHigh.setText("High");
		lblHigh.setPreferredSize(size11);
		limitPanel.add(lblHigh);
		lblHigh.setBounds(160, 15, 60, 15);
		this.txtLimit1Low.setText("-1");
		limitPanel.add(txtLimit1Low);
		txtLimit1Low.addFocusListener(new FocusAdapter(){
                public void focusLost(FocusEvent e) {
		            txtLimit1LowFocusLost(e);
	           }
        }); 
		txtLimit1Low.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		            txtLimit1LowKeyPressed(e);
	           }
        }); 
		txtLimit1Low.setBounds(100, 30, 50, 20);
		txtLimit1High.setText("1");
		limitPanel.add(txtLimit1High);
		txtLimit1High.addFocusListener(new FocusAdapter(){
               public void focusLost(FocusEvent e) {
		           txtLimit1HighFocusLost(e);
	           }
         }); 
		txtLimit1High.addKeyListener(new KeyAdapter(){
               public void keyPressed(KeyEvent e) {
		           txtLimit1HighKeyPressed(e);
	           }
         }); 
		txtLimit1High.setBounds(160, 30, 50, 20);
		chkLimit2.setText("Enable 2");
		Insets newInsetScaleZ2 = new Insets(0, 2, 0, 2);
		chkLimit2.setMargin(newInsetScaleZ2);
		chkLimit2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkLimit2ActionPerformed(e);
			}
		});
		limitPanel.add(chkLimit2);
		chkLimit2.setBounds(10, 70, 80, 19);
		chkLimit2AutoClear.setText("Auto Clear 2");
		chkLimit2AutoClear.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		Insets newInsetScaleZ3 = new Insets(0, 0, 0, 0);
		chkLimit2AutoClear.setMargin(newInsetScaleZ3);
		chkLimit2AutoClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkLimit2AutoClearActionPerformed(e);
			}
		});
		limitPanel.add(chkLimit2AutoClear);
		chkLimit2AutoClear.setBounds(25, 90, 77, 15);
		
		txtLimit2Low.setText("-2");
		limitPanel.add(txtLimit2Low);
		txtLimit2Low.addFocusListener(new FocusAdapter(){
                public void focusLost(FocusEvent e) {
		            txtLimit2LowFocusLost(e);
	           }
        }); 
		txtLimit2Low.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		            txtLimit2LowKeyPressed(e);
	           }
        });
		txtLimit2Low.setBounds(100, 70, 50, 20);
		txtLimit2High.setText("2");
		limitPanel.add(txtLimit2High);
	    txtLimit2High.addFocusListener(new FocusAdapter(){
                public void focusLost(FocusEvent e) {
		            txtLimit2HighFocusLost(e);
	           }
        }); 
		txtLimit2High.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		            txtLimit2HighKeyPressed(e);
	           }
        });
		txtLimit2High.setBounds(160, 70, 50, 20);
		pnlLimitmath.add(limitPanel, BorderLayout.WEST);
        //mathPanel
        mathPanel.setLayout(null);
        mathPanel.setBorder(BorderFactory.createTitledBorder("Math"));
		chkMath.setText("Enable");
		Insets newInsetScaleZ5 = new Insets(0, 2, 0, 2);
		chkMath.setMargin(newInsetScaleZ5);
		chkMath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkMathActionPerformed(e);
			}
		});
		mathPanel.add(chkMath);
		chkMath.setBounds(10, 15, 90, 19);
        // none, mxb, percent and reciprocal form one exclusive group. Percent starts selected and
        // "none" starts disabled.
        groupMathFunc.add(btnnone);
		btnnone.setFont(Utility.Arial_11);
		btnnone.setText("none");
		btnnone.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		btnnone.setEnabled(false);
		Insets newInsetScaleZ6 = new Insets(0, 0, 0, 0);
		btnnone.setMargin(newInsetScaleZ6);
		btnnone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnnoneActionPerformed(e);
			}
		});
		mathPanel.add(btnnone);
		btnnone.setBounds(160, 20, 50, 15);
		pnlMath.setLayout(null);
		// pnlMath starts disabled with the percent card.
		pnlMath.setEnabled(false);
        groupMathFunc.add(btnmxb);
		btnmxb.setFont(Utility.Arial_11);
		btnmxb.setText("mxb");
		btnmxb.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		btnmxb.setMargin(newInsetScaleZ6);
		btnmxb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnmxbActionPerformed(e);
			}
		});
		pnlMath.add(btnmxb);
		btnmxb.setBounds(80, 5, 50, 15);		
        groupMathFunc.add(btnPercent);
		btnPercent.setFont(Utility.Arial_11);
		btnPercent.setSelected(true);
		btnPercent.setText("percent");
		btnPercent.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		btnPercent.setMargin(newInsetScaleZ6);
		btnPercent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPercentActionPerformed(e);
			}
		});
		pnlMath.add(btnPercent);
		btnPercent.setBounds(5, 5, 70, 15);		
        groupMathFunc.add(btnReciprocal);
		btnReciprocal.setFont(Utility.Arial_11);
		btnReciprocal.setText("reciprocal");
		btnReciprocal.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		btnReciprocal.setMargin(newInsetScaleZ6);
		btnReciprocal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnReciprocalActionPerformed(e);
			}
		});
		pnlMath.add(btnReciprocal);
		btnReciprocal.setBounds(150, 5, 80, 15);		
		factorPanel.setLayout(new CardLayout());
		Dimension size2a = new Dimension(260, 40);
		factorPanel.setPreferredSize(size2a);
		pnlmxb.setLayout(null);
		pnlmxb.setEnabled(false);
		lblmFactor.setText("m factor");
		pnlmxb.add(lblmFactor);
		lblmFactor.setBounds(0, 0, 60, 14);
		Insets newInsetScaleZ7 = new Insets(0, 1, 0, 1);
		txtmFactor.setMargin(newInsetScaleZ7);
		pnlmxb.add(txtmFactor);
		txtmFactor.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e) {
		        txtmFactorFocusLost(e);
	        }
        }); 
		txtmFactor.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e) {
		        txtmFactorKeyPressed(e);
	        }
         }); 
		txtmFactor.setBounds(0, 20, 70, 18);
		lblbFactor.setText("b factor");
		pnlmxb.add(lblbFactor);
		lblbFactor.setBounds(90, 0, 60, 14);
		txtbFactor.setMargin(newInsetScaleZ7);
		pnlmxb.add(txtbFactor);
		txtbFactor.addFocusListener(new FocusAdapter(){
               public void focusLost(FocusEvent e) {
		          txtbFactorFocusLost(e);
	          }
        });
		txtbFactor.addKeyListener(new KeyAdapter(){
               public void keyPressed(KeyEvent e) {
		           txtbFactorKeyPressed(e);
	          }
        }); 
		txtbFactor.setBounds(90, 20, 60, 18);
		pnlPercent.setLayout(null);
		lblPercentFactor.setText("Percent");
		pnlPercent.add(lblPercentFactor);
		lblPercentFactor.setBounds(0, 0, 60, 14);
		txtPercent.setMargin(newInsetScaleZ7);
		pnlPercent.add(txtPercent);
		txtPercent.addFocusListener(new FocusAdapter(){
               public void focusLost(FocusEvent e) {
		           txtPercentFocusLost(e);
	           }
        });
		txtPercent.addKeyListener(new KeyAdapter(){
               public void keyPressed(KeyEvent e) {
		          txtPercentKeyPressed(e);
	           }
        }); 
		txtPercent.setBounds(0, 20, 120, 18);
		// The factor cards are named to match the math radio texts, so each radio can show its own
		// card.
		factorPanel.add(pnlPercent, "percent");
		lblmxbUnit.setText("Unit");
		pnlmxb.add(lblmxbUnit);
		lblmxbUnit.setBounds(175, 0, 40, 14);
		txtmxbUnit.setMargin(newInsetScaleZ7);
		pnlmxb.add(txtmxbUnit);
		txtmxbUnit.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e) {
		        txtmxbUnitFocusLost(e);
	        }
         });
		txtmxbUnit.addKeyListener(new KeyAdapter(){
               public void keyPressed(KeyEvent e) {
		          txtmxbUnitKeyPressed(e);
	           }
		});
		txtmxbUnit.setBounds(175, 20, 40, 18);
		factorPanel.add(pnlmxb, "mxb");
		pnlReciprocal.setLayout(null);
		factorPanel.add(pnlReciprocal, "reciprocal");
		pnlNone.setLayout(null);
		factorPanel.add(pnlNone, "none");
		pnlMath.add(factorPanel);
		factorPanel.setBounds(5, 25, 230, 40);
		mathPanel.add(pnlMath);
		pnlMath.setBounds(10, 35, 230, 70);
        pnlLimitmath.add(mathPanel, BorderLayout.CENTER);
        pnlMeasure.add(pnlLimitmath, BorderLayout.SOUTH);
        pnlMeasure.getAccessibleContext().setAccessibleName("limits");
        pnlFuncArea.add(pnlMeasure, BorderLayout.SOUTH);
        pnlAttributes.add(pnlFuncArea, BorderLayout.CENTER);
        //end pnlFuncArea
        pnlContent.add(pnlAttributes, BorderLayout.CENTER);
        this.getContentPane().add(pnlContent, BorderLayout.CENTER);
        //JVlimitPanel
        JVlimitPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 100, 5));
		JVlimitPanel.setPreferredSize(new Dimension(10, 30));
		btnClose.setText("Close");
		Insets newInsetScaleZ8 = new Insets(2, 5, 2, 5);
		btnClose.setMargin(newInsetScaleZ8);
		btnClose.setPreferredSize(new Dimension(55, 22));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelActionPerformed(e);
			}
		});
		JVlimitPanel.add(btnClose);
		this.getContentPane().add(JVlimitPanel, BorderLayout.SOUTH);
        // Enables or disables the inputs according to the parent's ViewOnly flag after everything
        // is built.
        this.toggleDMMConfigObj( !box.ViewOnly );
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int myheight;
		if( this.settingOnly){
			myheight = 620;
		}
		else myheight = 695;
        // Centres a 490-px-wide window. On a 1920x1080 screen in settingOnly mode, x =
        // (1920-490)/2 = 715 and y = (1080-620)/2 = 230.
        setBounds(
                     (screenSize.width - 490)/2, (screenSize.height - myheight)/2, 
                     490, myheight
                 );
    }

	// Define variables
	JComboBox cmbFreqThresRange;
	JComboBox cmbThresRange;  
	private JCheckBox chkMath;
	private JTextField txtbFactor;
	private JTextField txtmFactor;
	private JTextField txtmxbUnit;
	private JTextField txtPercent;
	private JRadioButton btnReciprocal;
	private JRadioButton btnPercent;
	private JRadioButton btnmxb;
	private JRadioButton btnnone;
	private JPanel factorPanel;
	private JButton btnDelete;
	private JComboBox cmbDMMConfigList;
	private JButton btnSave;
	private JButton btnSaveAs;	
	private JButton btnRecall;
	private JPanel avgPanel;
	private JTextField txtAvgWindow;
	private JTextField txtAvgCount;
	private JCheckBox chkAverageOn;
	private JPanel limitPanel;
	private JCheckBox chkLimit1;
	private JCheckBox chkLimit1AutoClear;
	private JCheckBox chkLimit2;
	private JCheckBox chkLimit2AutoClear;
	private JTextField txtLimit1Low;
	private JTextField txtLimit1High;
	private JTextField txtLimit2Low;
	private JTextField txtLimit2High;
	private JPanel mathPanel;
	private JTextField txtRelValue;
	private JButton btnDMMResetActive;
	private JButton btnDMMResetAll;
	private JCheckBox chkRelOn;
	private JPanel relPanel;
	private JComboBox cmbAvgFilter;
	private JComboBox cmbFunction;
    private JLabel lblSettingStatus;
	private JComboBox cmbTransducerType;
	private JPanel funcSelectPanel;
	private JPanel ThermoConfigPanel;
	private JRadioButton[] radioThermos;
	private JRadioButton[][] radioFRTDs;
	private JRadioButton[] radioThermis;
	private JComboBox cmbThermoJuncType;
	private JTextField[] txtFRTDAlpha;
	private JTextField[] txtFRTDBeta;     
	private JTextField[] txtFRTDDelta;    
	private JTextField[] txtFRTDRzero;    
	private JLabel[] lblFRTDAlpha;
	private JLabel[] lblFRTDBeta;
	private JLabel[] lblFRTDDelta;
    private JLabel[] lblFRTDRzero;
	private JTextField txtThermoSimuValue;
	private JTextField txtFunction;
    
}
