/*
 * Runs a dialog for editing the named channel patterns held by a Unit. A combo box picks a pattern
 * from box.chanPatternGroup, and the dialog shows that pattern's channel ids in a Selected list
 * beside the Unit's list of available channels. Edits stay in a local list model until Create or
 * Save sends a channel.pattern.setimage command; Snapshot and Delete send their own commands, all
 * through box.sendCommand. Each combo selection change runs cmbChanPatternActionPerformed, which
 * reloads the name field, the Selected list and the DMM configuration choice. The box field must
 * be set before initComponents runs, because building the widgets reads its models and flags.
 */
package Series3700;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public final class ChanPatternConfig extends javax.swing.JDialog {
  /**
   * Raised by a snapshot, which sends its command and registers a placeholder pattern; cleared
   * only by selectUpdate, and read from outside through isPendingNew.
   */
  private boolean pendingNew= false;

  /**
   * True while an existing pattern is in view (a combo selection, or a typed name already in the
   * combo); the next channel add or delete spends it by enabling Save and then clears it, so Save
   * lights up only after a real edit.
   */
  private boolean prime_save_pump = false;
  
  /**
   * Pattern last loaded from box.chanPatternGroup; btnCreateActionPerformed builds its new pattern
   * in a local of the same name, so that path leaves this field unchanged.
   */
  private ChanPatternMember chanPattern;
  /**
   * Only patternName is ever written on this object, by the name field's focus and Enter handlers
   * and by Create.
   */
  private final ChanPatternMember newChanPattern = new ChanPatternMember();

  /**
   * Backing model of the Selected list; showPattern and the delete path replace it with a new
   * model rather than clearing it, so each replacement must be passed again to
   * selChanList.setModel.
   */
  private DefaultListModel selChanListModel;

  private static final int displayWidth = 325;
  /**
   * Full dialog height with the DMM panel shown; initComponents subtracts that panel's 65-pixel
   * preferred height when DMM_ON is false.
   */
  private static int displayHeight = 530;
  private String selectedPattern;
  private javax.swing.JButton btnAddChan;
  private javax.swing.JButton btnCreate;
  private javax.swing.JButton btnDelete;
  private javax.swing.JButton btnSave;
  
  private javax.swing.JButton btnDeleteChan;
  private javax.swing.JButton btnEditDMMConfig;
  private javax.swing.JButton btnOpClose;
  private javax.swing.JButton btnOpOpen;
  private javax.swing.JButton btnSnapshot;
  private javax.swing.JList chanList;
  private javax.swing.JComboBox cmbChanPattern;
  private javax.swing.JComboBox cmbDMMConfig;
  public javax.swing.JRadioButton radioChanClose;
  public javax.swing.JRadioButton radioDMMClose;
  public javax.swing.JRadioButton radioExClose;
  public javax.swing.JRadioButton radioExSlotClose;
  private javax.swing.JList selChanList;
  private javax.swing.JTextField txtChanPatternName;

  /**
   * Shared Unit whose models, pattern map, flags and sendCommand drive the whole dialog;
   * initComponents dereferences it, so every constructor assigns it first.
   */
  private Unit box;

  /* This will populate the channel pattern box automatically
    with whatever channel pattern already exists.
  */
  public ChanPatternConfig() {
    // A new Unit is made here, so this dialog does not share pattern state with any other Unit.
    box= new Unit();
    initComponents();

    setTitle("Channel Pattern Configuration");

    // chanPattern is still null while initComponents runs on this path, so the Selected list
    // starts empty and is filled by showPattern here. setSelectedIndex also fires the combo's
    // action listener, which loads the same pattern again.
    if (cmbChanPattern.getItemCount()> 0) {
        cmbChanPattern.setSelectedIndex(0);
        selectedPattern= (String) cmbChanPattern.getItemAt(0);
        chanPattern= (ChanPatternMember) box.chanPatternGroup.get(selectedPattern);
        showPattern(chanPattern);
    }
  }

  public void reset() {
    if (cmbChanPattern.getItemCount()> 0) {
      // setSelectedIndex fires the combo's action event even when index 0 is already selected, so
      // this reloads the first pattern's name, channels and DMM choice.
      cmbChanPattern.setSelectedIndex(0);
    }
  }
  
  public ChanPatternConfig(String selected_pattern) {
    selectedPattern= selected_pattern;
    box= new Unit();
    // chanPattern is resolved before initComponents so that the Selected list is filled while the
    // widgets are built; a name missing from the map falls back to a new ChanPatternMember.
    Object o= box.chanPatternGroup.get(selected_pattern);
    if (null != o) {
      chanPattern= (ChanPatternMember) o;
    } else {
      chanPattern= new ChanPatternMember();
    }
    initComponents();

    setTitle("Channel Pattern Configuration");

    // Selecting the item fires cmbChanPatternActionPerformed; showPattern then rebuilds the
    // Selected list from chanPattern regardless of whether the combo held any items.
    if (cmbChanPattern.getItemCount() > 0)
      cmbChanPattern.setSelectedItem(selectedPattern);
    showPattern(chanPattern);
  }

  public ChanPatternConfig(Unit box) {
    // Uses the caller's Unit, so this dialog reads and changes the same pattern map, combo model
    // and close mode as the rest of the program.
    this.box= box;
    initComponents();

    setTitle("Channel Pattern Configuration");

    if (cmbChanPattern.getItemCount()> 0) {
      cmbChanPattern.setSelectedIndex(0);
      selectedPattern= (String) cmbChanPattern.getItemAt(0);
      chanPattern= (ChanPatternMember) this.box.chanPatternGroup.get(selectedPattern);
      showPattern(chanPattern);
    }
  }


  public ChanPatternConfig(String selected_pattern, Unit box) {
    this.box= box;
    selectedPattern= selected_pattern;
    // Same lookup as the single-argument constructor, but against the caller's Unit; an unknown
    // name leaves an empty new ChanPatternMember on display.
    Object o= this.box.chanPatternGroup.get(selected_pattern);
    if (null != o) {
      chanPattern= (ChanPatternMember) o;
    } else {
      chanPattern= new ChanPatternMember();
    }
    initComponents();

    setTitle("Channel Pattern Configuration");

    if (cmbChanPattern.getItemCount() > 0)
      cmbChanPattern.setSelectedItem(selectedPattern);
    showPattern(chanPattern);
  }

  public void setSelectedPattern(String selected_pattern) {
    // Goes through the combo so that the action listener does the loading, rather than calling
    // showPattern directly.
    cmbChanPattern.setSelectedItem(selected_pattern);
  }

  public void setSelectedPattern(ChanPatternMember pattern) {
    // Only rebuilds the Selected list and disables Save; the combo, name field and DMM choice are
    // left as they are.
    showPattern(pattern);
  }

  private void setDeleteBtn(boolean stat) {
    // View-only mode overrides any request, so these three buttons stay disabled whatever the name
    // field holds.
    stat = stat && !box.ViewOnly;
    btnCreate.setEnabled(stat);
    btnSnapshot.setEnabled(stat);
    btnDelete.setEnabled(stat);
  }

  /**
   * Enables or disables every editing control at once. On enable, Add, Delete-channel and Save are
   * left alone, because their state follows list selections and prime_save_pump; on disable, they
   * are forced off with the rest.
   */
  public void toggleChanPatternConfig(boolean stat) {
    btnCreate.setEnabled(stat);
    btnSnapshot.setEnabled(stat);
    btnDelete.setEnabled(stat);

    this.txtChanPatternName.setEditable(stat);

    this.radioChanClose.setEnabled(stat);
    this.radioDMMClose.setEnabled(stat);
    this.radioExClose.setEnabled(stat);
    this.radioExSlotClose.setEnabled(stat);
    this.btnOpClose.setEnabled(stat);
    this.btnOpOpen.setEnabled(stat);

    this.btnEditDMMConfig.setEnabled(stat);
    this.cmbDMMConfig.setEnabled(stat);

    this.chanList.setEnabled(stat);
    this.selChanList.setEnabled(stat);
    if (!stat) {
      this.btnAddChan.setEnabled(false);
      this.btnDeleteChan.setEnabled(false);
      this.btnSave.setEnabled(false);
    }
  }

  
  private void initComponents() {
    // Only the close-mode radio buttons join this group, which makes them mutually exclusive
    // within this dialog.
    ButtonGroup buttongroup1 = new ButtonGroup();
    
    
    javax.swing.JPanel mainPanel = new javax.swing.JPanel();
    javax.swing.JPanel patternPanel = new javax.swing.JPanel();
    javax.swing.JLabel cmbChanPatternLabel = new javax.swing.JLabel();
    cmbChanPattern = new javax.swing.JComboBox();
    btnDelete = new javax.swing.JButton();
    btnCreate = new javax.swing.JButton();
    btnSnapshot = new javax.swing.JButton();
    btnSave = new javax.swing.JButton();
    txtChanPatternName = new javax.swing.JTextField();
    
    
    javax.swing.JPanel attributePanel = new javax.swing.JPanel();
    javax.swing.JPanel channelPanel = new javax.swing.JPanel();
    javax.swing.JScrollPane jScrollPaneAvailable = new javax.swing.JScrollPane();
    chanList = new javax.swing.JList();
    javax.swing.JScrollPane jScrollPaneSelected = new javax.swing.JScrollPane();
    selChanList = new javax.swing.JList();
    javax.swing.JLabel selectedLabel = new javax.swing.JLabel();
    javax.swing.JLabel availableLabel = new javax.swing.JLabel();
    javax.swing.JLabel jLabel7 = new javax.swing.JLabel();
    
    btnDeleteChan = new javax.swing.JButton();
    btnAddChan = new javax.swing.JButton();
 
    
    javax.swing.JPanel dmmConfigPanel = new javax.swing.JPanel();
    cmbDMMConfig = new javax.swing.JComboBox();
    javax.swing.JLabel dmmConfigLabel = new javax.swing.JLabel();
    btnEditDMMConfig = new javax.swing.JButton();

    javax.swing.JPanel channelActionPanel0 = new javax.swing.JPanel();
    javax.swing.JPanel channelActionPanel = new javax.swing.JPanel();
    javax.swing.JPanel channelActionPanel2 = new javax.swing.JPanel();
    javax.swing.JPanel oPJpanel2 = new javax.swing.JPanel();
    btnOpClose = new javax.swing.JButton();
    javax.swing.JPanel oPJpanel = new javax.swing.JPanel();
    radioChanClose = new javax.swing.JRadioButton();
    radioExClose = new javax.swing.JRadioButton();
    radioDMMClose = new javax.swing.JRadioButton();
    radioExSlotClose = new javax.swing.JRadioButton();
   
    javax.swing.JPanel oPJpanel3 = new javax.swing.JPanel();
    btnOpOpen = new javax.swing.JButton();

    javax.swing.JPanel oPjpanel4 = new javax.swing.JPanel();
    javax.swing.JButton btnClose = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    setIconImage(Utility.KIcon.getImage());
    
    // A placeholder size; the setBounds call at the end of this method replaces it with the
    // computed width and height.
    setSize(new java.awt.Dimension(700, 500));
    
    setResizable(false);
    
    mainPanel.setLayout(new java.awt.BorderLayout());

    mainPanel.setPreferredSize(new java.awt.Dimension(100, 335));
    
    // Null layout: every child of this panel is placed by the explicit setBounds call that follows
    // its add.
    patternPanel.setLayout(null);
    patternPanel.setMaximumSize(new java.awt.Dimension(0, 100));
    patternPanel.setMinimumSize(new java.awt.Dimension(0, 100));
    patternPanel.setPreferredSize(new java.awt.Dimension(0, 100));
    
    
    cmbChanPatternLabel.setLabelFor(cmbChanPattern);
    cmbChanPatternLabel.setText("Channel Pattern:");
    cmbChanPatternLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
    cmbChanPatternLabel.setMaximumSize(new java.awt.Dimension(180, 15));
    cmbChanPatternLabel.setMinimumSize(new java.awt.Dimension(180, 15));
    cmbChanPatternLabel.setPreferredSize(new java.awt.Dimension(180, 15));
    patternPanel.add(cmbChanPatternLabel);
    cmbChanPatternLabel.setBounds(20, 5, 180, 15);

    // Sharing the Unit's combo model means patterns added or removed elsewhere appear here without
    // extra code; with no model, the combo stays empty.
    if (box.ChanPatternModel != null)
      cmbChanPattern.setModel(box.ChanPatternModel);
    cmbChanPattern.setMinimumSize(new java.awt.Dimension(240, 21));
    cmbChanPattern.setPreferredSize(new java.awt.Dimension(240, 21));
    // The listener is added after setModel, so installing the model does not trigger a load; later
    // selection calls such as setSelectedIndex and setSelectedItem do.
    cmbChanPattern.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbChanPatternActionPerformed(evt);
      }
    });

    patternPanel.add(cmbChanPattern);
    cmbChanPattern.setBounds(20, 40, 280, 21);

    btnDelete.setText("Delete");
    btnDelete.setMargin(new java.awt.Insets(2, 5, 2, 5));
    btnDelete.setMaximumSize(new java.awt.Dimension(70, 22));
    btnDelete.setMinimumSize(new java.awt.Dimension(70, 22));
    btnDelete.setPreferredSize(new java.awt.Dimension(70, 22));
    btnDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnDeleteActionPerformed(evt);
      }
    });

    patternPanel.add(btnDelete);
    btnDelete.setBounds(245, 70, 55, 22);

    
    btnCreate.setText("Create");
    btnCreate.setMargin(new java.awt.Insets(2, 5, 2, 5));
    btnCreate.setMaximumSize(new java.awt.Dimension(70, 22));
    btnCreate.setMinimumSize(new java.awt.Dimension(70, 22));
    btnCreate.setPreferredSize(new java.awt.Dimension(70, 22));
    btnCreate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCreateActionPerformed(evt);
      }
    });

    patternPanel.add(btnCreate);
    btnCreate.setBounds(20, 70, 55, 22);

    btnSnapshot.setText("Snapshot");
    btnSnapshot.setMargin(new java.awt.Insets(2, 5, 2, 5));
    btnSnapshot.setMaximumSize(new java.awt.Dimension(70, 22));
    btnSnapshot.setMinimumSize(new java.awt.Dimension(70, 22));
    btnSnapshot.setPreferredSize(new java.awt.Dimension(70, 22));
    btnSnapshot.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnSnapshotActionPerformed(evt);
      }
    });

    patternPanel.add(btnSnapshot);
    btnSnapshot.setBounds(95, 70, 55, 22);

    btnSave.setText("Save");
    btnSave.setMargin(new java.awt.Insets(2, 5, 2, 5));
    btnSave.setMaximumSize(new java.awt.Dimension(70, 22));
    btnSave.setMinimumSize(new java.awt.Dimension(70, 22));
    btnSave.setPreferredSize(new java.awt.Dimension(70, 22));
    btnSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnSaveActionPerformed(evt);
      }
    });

    patternPanel.add(btnSave);
    btnSave.setBounds(170, 70, 55, 22);

    // Save starts disabled; it is enabled only when prime_save_pump is spent by a channel add or
    // delete.
    btnSave.setEnabled(false);

    
    txtChanPatternName.setColumns(20);
    // The document limit caps the pattern name at 19 characters while typing.
    txtChanPatternName.setDocument(new JTextFieldLimit(19));
    // Starts the name field with the combo's current selection, or empty when nothing is selected.
    txtChanPatternName.setText((String)cmbChanPattern.getSelectedItem());
    txtChanPatternName.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtChanPatternNameFocusLost(evt);
      }
    });
    txtChanPatternName.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtChanPatternNameKeyPressed(evt);
      }
    });

    patternPanel.add(txtChanPatternName);
    txtChanPatternName.setBounds(20, 20, 280, 20);

    mainPanel.add(patternPanel, java.awt.BorderLayout.NORTH);

    
    attributePanel.setLayout(new java.awt.BorderLayout());
	attributePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Attributes"));
    attributePanel.setMinimumSize(new java.awt.Dimension(250, 10));
    attributePanel.setPreferredSize(new java.awt.Dimension(550, 10));
    
    
    channelPanel.setLayout(null);

    jScrollPaneAvailable.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    // Available channels come straight from the Unit's shared list model.
    chanList.setModel(box.ChanObjListModel);
    
    chanList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
        chanListValueChanged(evt);
      }
    });

    jScrollPaneAvailable.setViewportView(chanList);

    channelPanel.add(jScrollPaneAvailable);
    jScrollPaneAvailable.setBounds(10, 30, 110, 100);
    

    jScrollPaneSelected.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    selChanListModel = new DefaultListModel();
    // Filled here only on constructor paths that set chanPattern before initComponents; the first
    // chanTotal entries of chanIds are shown as strings.
    if (chanPattern != null) {
      for (int i= 0; i < chanPattern.chanTotal; i++) {
        String id= chanPattern.chanIds[i] + "";
        selChanListModel.addElement(id
        );
      }
    }

    selChanList.setModel(selChanListModel);
    selChanList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
        selChanListValueChanged(evt);
      }
    });

    jScrollPaneSelected.setViewportView(selChanList);

    channelPanel.add(jScrollPaneSelected);
    jScrollPaneSelected.setBounds(190, 30, 110, 100);

    selectedLabel.setFont(Utility.Arial_11);
    selectedLabel.setText("Selected:");
    channelPanel.add(selectedLabel);
    selectedLabel.setBounds(180, 10, 45, 20);

    availableLabel.setFont(Utility.Arial_11);
    availableLabel.setText("Available:");
    channelPanel.add(availableLabel);
    availableLabel.setBounds(10, 10, 47, 20);

    jLabel7.setFont(Utility.Arial_11);
    jLabel7.setText("Channels");
    channelPanel.add(jLabel7);
    jLabel7.setBounds(10, -5, 48, 21);

    btnDeleteChan.setFont(Utility.Arial_11);
    btnDeleteChan.setText("<< Delete");
    btnDeleteChan.setMargin(new java.awt.Insets(2, 5, 2, 5));
    btnDeleteChan.setMaximumSize(new java.awt.Dimension(55, 22));
    btnDeleteChan.setMinimumSize(new java.awt.Dimension(55, 22));
    btnDeleteChan.setPreferredSize(new java.awt.Dimension(55, 22));
    btnDeleteChan.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnDeleteChanActionPerformed(evt);
      }
    });

    btnDeleteChan.setEnabled(false);

    channelPanel.add(btnDeleteChan);
    btnDeleteChan.setBounds(125, 90, 60, 22);

    btnAddChan.setFont(Utility.Arial_11);
    btnAddChan.setText("Add >>");
    btnAddChan.setMargin(new java.awt.Insets(2, 5, 2, 5));
    btnAddChan.setMaximumSize(new java.awt.Dimension(55, 22));
    btnAddChan.setMinimumSize(new java.awt.Dimension(55, 22));
    btnAddChan.setPreferredSize(new java.awt.Dimension(55, 22));
    btnAddChan.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnAddActionPerformed(evt);
      }
    });

    btnAddChan.setEnabled(false);

    channelPanel.add(btnAddChan);
    btnAddChan.setBounds(125, 40, 60, 22);
    

	attributePanel.add(channelPanel, java.awt.BorderLayout.CENTER);
    //channelPanel finished
    

    //dmmConfigPanel start
    dmmConfigPanel.setLayout(null);

	
    dmmConfigPanel.setPreferredSize(new java.awt.Dimension(0, 65));

    // Without DMM support the combo, label and Edit button are never placed, and an empty label
    // takes the south slot instead.
    if (box.DMM_ON) {
      cmbDMMConfig.setModel(box.DMMConfigModel);
      // Defaults to the last configuration in the model until a pattern selection sets it.
      cmbDMMConfig.setSelectedIndex(cmbDMMConfig.getItemCount()- 1);
      dmmConfigPanel.add(cmbDMMConfig);
      cmbDMMConfig.setBounds(10, 35, 292, 22);

      dmmConfigLabel.setFont(Utility.Arial_11);
      dmmConfigLabel.setText("DMM Configuration");
      dmmConfigPanel.add(dmmConfigLabel);
      dmmConfigLabel.setBounds(10, 5, 150, 14);

      btnEditDMMConfig.setText("Edit...");
      btnEditDMMConfig.setMargin(new java.awt.Insets(2, 5, 2, 5));
      btnEditDMMConfig.setMaximumSize(new java.awt.Dimension(55, 25));
      btnEditDMMConfig.setMinimumSize(new java.awt.Dimension(55, 25));
      btnEditDMMConfig.setPreferredSize(new java.awt.Dimension(55, 25));
      btnEditDMMConfig.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          btnEditDMMConfigActionPerformed(evt);
        }
      });

      dmmConfigPanel.add(btnEditDMMConfig);
      btnEditDMMConfig.setBounds(240, 5, 60, 20);

	  //Only if dmm_on would we need to add a southern panel
      attributePanel.add(dmmConfigPanel, java.awt.BorderLayout.SOUTH);
    } else {
      attributePanel.add(new javax.swing.JLabel(""), java.awt.BorderLayout.SOUTH);
    }
    
    
    mainPanel.add(attributePanel, java.awt.BorderLayout.CENTER);

    getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

		/*
    CHANNEL ACTION PANEL
    */
    channelActionPanel0.setLayout(new java.awt.BorderLayout());
    channelActionPanel0.setPreferredSize(new java.awt.Dimension(0, 170));

    channelActionPanel.setLayout(new java.awt.BorderLayout());
    channelActionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Actions"));
    channelActionPanel.setPreferredSize(new java.awt.Dimension(0, 80));

		/*
      CHANNEL ACTION PANEL..Close.
    */
    channelActionPanel2.setLayout(new java.awt.BorderLayout());
    channelActionPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    
    oPJpanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
    btnOpClose.setFont(Utility.Arial_11);
    btnOpClose.setText("Close");
    btnOpClose.setMaximumSize(new java.awt.Dimension(120, 23));
    btnOpClose.setMinimumSize(new java.awt.Dimension(120, 23));
    btnOpClose.setPreferredSize(new java.awt.Dimension(100, 23));
    btnOpClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnOpCloseActionPerformed(evt);
      }
    });
    oPJpanel2.add(btnOpClose);
    channelActionPanel2.add(oPJpanel2, "North");
    
    oPJpanel.setLayout(new GridLayout(2, 2, 10, 0));
    oPJpanel.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));
    oPJpanel.setPreferredSize(new Dimension(140, 0));
    
    buttongroup1.add(radioChanClose);
    // Each close-mode radio starts in the same state as the matching radio on box.cardApplet, so
    // this dialog opens showing the current mode.
    radioChanClose.setSelected(box.cardApplet.radioChanClose.isSelected());
    radioChanClose.setFont(Utility.Arial_11);
    radioChanClose.setText("Channel Close");
    radioChanClose.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    radioChanClose.setMargin(new java.awt.Insets(0, 0, 0, 0));
    radioChanClose.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent arg0) {
        radioChanCloseActionPerformed(arg0);
      }
    });
    oPJpanel.add(radioChanClose);

    buttongroup1.add(radioExClose);
    radioExClose.setSelected(box.cardApplet.radioExClose.isSelected());
    radioExClose.setFont(Utility.Arial_11);
    radioExClose.setText("Exclusive Close");
    radioExClose.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    radioExClose.setMargin(new java.awt.Insets(0, 0, 0, 0));
    radioExClose.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent arg0) {
        radioExCloseActionPerformed(arg0);
      }
    });
    oPJpanel.add(radioExClose);

    
    buttongroup1.add(radioExSlotClose);
    radioExSlotClose.setFont(Utility.Arial_11);
    radioExSlotClose.setSelected(
    		
    		box.cardApplet.radioExSlotClose.isSelected());
    
    radioExSlotClose.setText("Exclusive Slot Close");

    radioExSlotClose.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    radioExSlotClose.setMargin(new java.awt.Insets(0, 0, 0, 0));
    
    radioExSlotClose.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
    	  radioExSlotCloseActionPerformed(e);
      }

    });
    
    oPJpanel.add(radioExSlotClose);
    
    

    if (box.DMM_ON) {
	  // The DMM Close radio is added to the group and the panel only when DMM_ON is true, although
	  // the button itself is always created.
	  buttongroup1.add(radioDMMClose);
	  radioDMMClose.setSelected(box.cardApplet.radioDMMClose.isSelected());
	
	  radioDMMClose.setFont(Utility.Arial_11);
	  radioDMMClose.setText("DMM Close");
	  radioDMMClose.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	  radioDMMClose.setMargin(new java.awt.Insets(0, 0, 0, 0));
	  radioDMMClose.addActionListener(new ActionListener() {
	
	    public void actionPerformed(ActionEvent arg0) {
	      radioDMMCloseActionPerformed(arg0);
	    }
	  });
	  oPJpanel.add(radioDMMClose);
    }

    channelActionPanel2.add(oPJpanel, BorderLayout.CENTER);
    
    channelActionPanel.add(channelActionPanel2, "Center");
    //............Close done

    oPJpanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
    oPJpanel3.setPreferredSize(new java.awt.Dimension(115, 33));
    btnOpOpen.setFont(new java.awt.Font("Arial Unicode MS", 0, 11));
    btnOpOpen.setText("Open");
    btnOpOpen.setMaximumSize(new java.awt.Dimension(120, 23));
    btnOpOpen.setMinimumSize(new java.awt.Dimension(120, 23));
    btnOpOpen.setPreferredSize(new java.awt.Dimension(100, 23));
    btnOpOpen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnOpOpenActionPerformed(evt);
      }
    });

    oPJpanel3.add(btnOpOpen);

    channelActionPanel.add(oPJpanel3, java.awt.BorderLayout.SOUTH);

		/*
      CHANNEL ACTION PANEL..Open Done
    */
    channelActionPanel0.add(channelActionPanel, BorderLayout.CENTER);

    oPjpanel4.setMinimumSize(new java.awt.Dimension(10, 50));
    oPjpanel4.setPreferredSize(new java.awt.Dimension(10, 35));
    btnClose.setText("Close");
    btnClose.setMargin(new java.awt.Insets(2, 5, 2, 5));
    btnClose.setMaximumSize(new java.awt.Dimension(55, 22));
    btnClose.setMinimumSize(new java.awt.Dimension(55, 22));
    btnClose.setPreferredSize(new java.awt.Dimension(55, 22));
    btnClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCloseActionPerformed(evt);
      }
    });

    oPjpanel4.add(btnClose);

    channelActionPanel0.add(oPjpanel4, java.awt.BorderLayout.SOUTH);
    
    getContentPane().add(channelActionPanel0, java.awt.BorderLayout.SOUTH);

    // Applies view-only mode to every editing control once all of them exist.
    toggleChanPatternConfig(!box.ViewOnly);

    java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    
    // Example: with DMM_ON false, the height is 530 minus 65, which gives 465. On a 1920 by 1080
    // screen with DMM on, the position is (1920-325)*3/4 = 1196 and (1080-530)*3/4 = 412, placing
    // the dialog toward the lower right rather than centered.
    int displayH= displayHeight;

    if (!box.DMM_ON) {
      displayH-= (int) dmmConfigPanel.getPreferredSize().getHeight();
    }
    setBounds((screenSize.width - displayWidth)*3/4, (screenSize.height - displayH)*3/4, 
    		displayWidth, displayH);    
    setMinimumSize(new Dimension(displayWidth,displayH));
  }
  
  
  
  private void btnOpOpenActionPerformed(java.awt.event.ActionEvent evt) {
    // Opens the selected pattern by passing 0 to chanOp; the close button below passes 1. Both do
    // nothing when the combo is empty.
    if (cmbChanPattern.getItemCount() > 0) {
      String name= (String) cmbChanPattern.getSelectedItem();
      box.chanOp(name, 0);
    }
  }

  private void btnOpCloseActionPerformed(java.awt.event.ActionEvent evt) {
    if (cmbChanPattern.getItemCount() > 0) {
      String name= (String) cmbChanPattern.getSelectedItem();
      box.chanOp(name, 1);
    }
  }

  private void radioChanCloseActionPerformed(ActionEvent e) {
    // Each radio writes its own code to box.closeMode (Channel Close 0, Exclusive Close 1, DMM
    // Close 2, Exclusive Slot Close 3) and mirrors the choice onto cardApplet's radio when
    // cardApplet exists.
    box.closeMode=0;
    if (null != box.cardApplet)
      box.cardApplet.radioChanClose.setSelected(true);
  }

  private void radioExCloseActionPerformed(ActionEvent e) {
    box.closeMode=1;
    if (null != box.cardApplet)
      box.cardApplet.radioExClose.setSelected(true);
  }
  
  private void radioExSlotCloseActionPerformed(ActionEvent e) {
	    box.closeMode=3;
	    if (null != box.cardApplet)
	      box.cardApplet.radioExSlotClose.setSelected(true);
	  }
  
  private void radioDMMCloseActionPerformed(ActionEvent e) {
    box.closeMode=2;
    if (null != box.cardApplet)
      box.cardApplet.radioDMMClose.setSelected(true);
  }

  /**
   * Trims the typed name and writes it back. A non-blank name enables Create, Snapshot and Delete,
   * and sets prime_save_pump only if the name already exists in the combo. A blank name turns
   * those buttons and Save off. Empty text is ignored entirely.
   */
  private void txtChanPatternNameFocusLost(java.awt.event.FocusEvent evt) {
    String s= txtChanPatternName.getText();
    if (s.length() > 0) {
      s= s.trim();
      txtChanPatternName.setText(s);
      if(s.length() > 0) {
        newChanPattern.patternName= txtChanPatternName.getText();
        setDeleteBtn(true);
        if (doesPatternExist(newChanPattern.patternName)) {
          prime_save_pump= true;
        } else {
          prime_save_pump= false;
          btnSave.setEnabled(false);
        }
      } else {
        setDeleteBtn(false);
        prime_save_pump= false;
        btnSave.setEnabled(false);
      }
      // Save is still disabled when this runs, so a click on it would be lost; focus moving to
      // Save triggers the create logic directly instead.
      if (btnSave.equals(evt.getOppositeComponent()))
        btnCreateActionPerformed(null);
    }
  }

  /**
   * Enter applies the existing-name check to the trimmed text. For other keys, keyPressed runs
   * before the key reaches the document, so the text read here does not include this keystroke.
   */
  private void txtChanPatternNameKeyPressed(java.awt.event.KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      newChanPattern.patternName= txtChanPatternName.getText().trim();
      if (doesPatternExist(newChanPattern.patternName)) {
        prime_save_pump= true;
      } else {
        prime_save_pump= false;
        btnSave.setEnabled(false);
      }
    } else {
      String s= txtChanPatternName.getText();
      if (s.length() > 0){
        if (s.trim().length() > 0)
          setDeleteBtn(true);
      } else {
        // Even when the field reads empty, the create, snapshot and delete buttons are turned on
        // (view-only mode aside), while Save and prime_save_pump are cleared.
        setDeleteBtn(true);
        prime_save_pump= false;
        btnSave.setEnabled(false);
      }
    }
  }

  private void selChanListValueChanged(javax.swing.event.ListSelectionEvent evt) {
    // Delete-channel is enabled only while at least one Selected entry is highlighted; Add follows
    // the Available list the same way.
    if (selChanList.getSelectedIndices().length > 0) {
      btnDeleteChan.setEnabled(true);
    } else {
      btnDeleteChan.setEnabled(false);
    }
  }

  private void chanListValueChanged(javax.swing.event.ListSelectionEvent evt) {
    if (chanList.getSelectedIndices().length > 0) {
      btnAddChan.setEnabled(true);
    } else {
      btnAddChan.setEnabled(false);
    }
  }

  private void btnSnapshotActionPerformed(java.awt.event.ActionEvent evt) {
    // Requires a non-empty name that passes INST.validateTSPVarName. An existing name needs OK on
    // an overwrite prompt; a cancel returns before any state changes.
    String viewName= txtChanPatternName.getText();
	if (viewName.length() > 0) {
      if (INST.validateTSPVarName(viewName)) {
        boolean replace= false;
        if (null != box.chanPatternGroup.get(viewName)) {
          int ret= JOptionPane.showConfirmDialog(this,
              "Overwrite existing pattern " + viewName, "Channel Pattern Overwrite confirmation",
              JOptionPane.OK_CANCEL_OPTION);
          if (ret != JOptionPane.OK_OPTION)
            return;
          replace= true;
        }
        // A new name is inserted into the shared combo model, while an overwrite removes the old
        // map entry; either way a fresh ChanPatternMember holding only the name is stored.
        if (!replace) {
          INST.insertNewSelection(box.ChanPatternModel, viewName);
        } else {
          box.chanPatternGroup.remove(viewName);
        }
        box.chanPatternGroup.put(viewName, new ChanPatternMember(viewName));
        pendingNew= true;
        Thread.yield();
        // Example: viewName P1 gives channel.pattern.snapshot("P1"), followed by the separate
        // command MN:P_P1, with sleep(500) called on a new Timeout after each send.
        StringBuffer tsp= new StringBuffer("channel.pattern.snapshot(\"#\")");
        int index= tsp.indexOf("#");
        tsp.replace(index, index + 1, viewName);
        box.sendCommand(tsp.toString());
        Thread.yield();
        Timeout timer=new Timeout(15000);
        timer.sleep(500);
        box.sendCommand("MN:P_" + viewName);
        timer= new Timeout(15000);
        timer.sleep(500);
        // Selecting the name fires the combo listener, which shows whatever the map holds for it
        // at this moment.
        cmbChanPattern.setSelectedItem(viewName);
      } else
        JOptionPane.showMessageDialog(this, "First, enter a valid pattern name.");
    } else
      JOptionPane.showMessageDialog(this, "First, enter a pattern name.");
  }

  /**
   * Selects the given pattern and clears pendingNew in one step.
   */
  public void selectUpdate(String viewName) {
    cmbChanPattern.setSelectedItem(viewName);
    pendingNew= false;
  }

  public boolean isPendingNew() {
    return pendingNew;
  }

  private void btnDeleteChanActionPerformed(java.awt.event.ActionEvent evt) {
    // The selected values are copied out before any removal, so removing entries does not change
    // the selection being iterated. removeElement drops the first equal entry for each copied
    // value.
    Object[] oa= selChanList.getSelectedValues();
    String[] sa= new String[oa.length];
    for(int i= 0; i < sa.length; i++)
      sa[i]= (String) oa[i];

    for(int i= 0; i < sa.length; i++)
      selChanListModel.removeElement(sa[i]);

    // The selection cleared here belongs to the Available list, not the Selected list.
    chanList.clearSelection();
    
    // A channel edit spends prime_save_pump: Save is enabled if it was raised, and the flag is
    // reset either way, so only the first edit after a load enables Save.
    if (prime_save_pump)
      btnSave.setEnabled(true);
    prime_save_pump= false;
  }
  

  private void btnAddActionPerformed(java.awt.event.ActionEvent evt) {
    // The values are read before the selection is cleared, because clearing it would leave nothing
    // to copy.
    Object[] oa= chanList.getSelectedValues();
    chanList.clearSelection();
    String[] sa= new String[oa.length];
    for(int i= 0; i < sa.length; i++)
      sa[i]= (String) oa[i];
    INST.insertToListModel(selChanListModel, sa);
    
    if (prime_save_pump)
      btnSave.setEnabled(true);
    prime_save_pump= false;
  }

  /**
   * Scans the combo items from last to first and stops at the first exact, case-sensitive match;
   * an empty combo yields false.
   */
  private boolean doesPatternExist(String name) {
    boolean exists= false;
    for (int count= cmbChanPattern.getItemCount();
        (count > 0) && !exists; count--) {
      if (((String) cmbChanPattern.getItemAt(count-1)).equals(name))
        exists= true;
    }
    return exists;
  }

  private void cmbChanPatternActionPerformed(java.awt.event.ActionEvent evt) {
    // Any selection marks an existing pattern as loaded, so the next channel edit will enable
    // Save. A name missing from chanPatternGroup changes nothing on screen.
    if (cmbChanPattern.getItemCount() > 0) {
      prime_save_pump= true;
      String s= (String) cmbChanPattern.getSelectedItem();
      if (s != null) {
        Object o= box.chanPatternGroup.get(s);
        if (o != null) {
          chanPattern= (ChanPatternMember) o;
          txtChanPatternName.setText(chanPattern.patternName);
          selectedPattern= chanPattern.patternName;
          showPattern(chanPattern);
          if (box.DMM_ON) {
            // Looks up a display name for the pattern's stored DMM configuration, falling back to
            // the stored name when INST.get_dmm_func_nice_name returns null, so the combo can
            // match either form.
            String configName= INST.get_dmm_func_nice_name(chanPattern.DMMConfigName);
            if(null == configName) {
              configName= chanPattern.DMMConfigName;
            }
            cmbDMMConfig.setSelectedItem(configName);
          }
        }
      }
    }
  }

  /**
   * Joins the channel ids into one comma list and sends it as a channel.pattern.setimage command
   * for the named pattern. Empty ids are skipped, and each id is cut at the first '*' and then at
   * the first '('. Callers reach this only with a non-empty Selected list.
   */
  private void createPattern(
    String selected_pattern, String[] channelIds) {
    StringBuffer sb= new StringBuffer();
    for (int i= 0; i < channelIds.length; i++)
      if (channelIds[i].length() != 0) {
        String tmp_chan_id= channelIds[i];
        int lim;
        lim= tmp_chan_id.indexOf('*');
        if (-1 != lim) {
          tmp_chan_id= tmp_chan_id.substring(0, lim);
        }
        lim= tmp_chan_id.indexOf('(');
        if (-1 == lim) {
          sb.append(tmp_chan_id).append(",");
        } else {
          sb.append(tmp_chan_id.substring(0,lim)).append(",");
        }
      }
    // Removes the trailing comma. Example: ids {"1001*", "2003(x)", ""} build "1001,2003," and
    // then "1001,2003", which gives channel.pattern.setimage("1001,2003", "P1") for pattern P1.
    sb.deleteCharAt(sb.length() - 1);
    StringBuffer tsp= new StringBuffer("channel.pattern.setimage(\"#\", \"&\")");
    int index= tsp.indexOf("#");
    tsp.replace(index, index + 1, sb.toString());
    int ii= tsp.indexOf("&");
    tsp.replace(ii, ii + 1, selected_pattern);
    box.sendCommand(tsp.toString());
  }

  /**
   * Falls back to the given name when INST.convertFuncs has no conversion for it.
   */
  private String translate_to_icl_func(String nice_name) {
    String icl_func= INST.convertFuncs(nice_name);
    return (null == icl_func) ? nice_name : icl_func;
  }

  private void setDMMConfig(String key, String configuration_name,
                    ChanPatternMember chan_patt, boolean force) {
    // Sends only when the configuration differs from the pattern's current one or force is set.
    // The pattern's DMMConfigName is overwritten with the converted name before
    // dmm.setconfig("key","converted") is built.
    if (!configuration_name.equals(chan_patt.DMMConfigName) ||
        force) {
      chan_patt.DMMConfigName= translate_to_icl_func(configuration_name);
      StringBuffer tsp= new StringBuffer("dmm.setconfig(\"#\",\"&\")");
      int index= tsp.indexOf("#");
      tsp.replace(index, index + 1, key);
      int ii= tsp.indexOf("&");
      tsp.replace(ii, ii + 1, chan_patt.DMMConfigName);
      box.sendCommand(tsp.toString());
    }
  }

  /**
   * With an existing pattern selected, this asks for confirmation and sends channel.pattern.delete
   * for it. With an empty combo, the button closes the dialog instead.
   */
  private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {
    if (cmbChanPattern.getItemCount() > 0) {
      String viewName= (String) cmbChanPattern.getSelectedItem();
      if (null != box.chanPatternGroup.get(viewName)) {
        int ret= JOptionPane.showConfirmDialog(this,
            "Delete pattern " + viewName, "Channel Pattern Delete confirmation",
            JOptionPane.OK_CANCEL_OPTION);
        if (ret != JOptionPane.OK_OPTION)
          return;
        StringBuffer tsp= new StringBuffer("channel.pattern.delete(\"&\")");
        int index= tsp.indexOf("&");
        tsp.replace(index, index + 1, viewName);
        box.sendCommand(tsp.toString());
      }
      selectedPattern= "";
      // The count is checked after the command is sent; the Selected list and name field are reset
      // only when the combo holds no items by then, and the DMM combo goes back to its last entry.
      if (cmbChanPattern.getItemCount() == 0) {
        txtChanPatternName.setText("");
        selChanListModel= new DefaultListModel();
        selChanList.setModel(selChanListModel);
        cmbDMMConfig.setSelectedIndex(cmbDMMConfig.getItemCount()- 1);
      }
    } else
      dispose();
  }

  private void btnEditDMMConfigActionPerformed(java.awt.event.ActionEvent evt) {
    // Hands the currently chosen DMM configuration to the Unit to edit.
    box.showDMMConfigGUI((String) this.cmbDMMConfig.getSelectedItem());
  }

  private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
    // Save and Create share one path; an existing name passes through the overwrite prompt there.
    btnCreateActionPerformed(evt);
  }
  
  private void btnCreateActionPerformed(java.awt.event.ActionEvent evt) {

    // The name is trimmed, stored on newChanPattern and checked with INST.validateTSPVarName; a
    // name that fails validation ends the method without any message or command.
    String patternName= txtChanPatternName.getText().trim();
    newChanPattern.patternName= patternName;
    if (patternName.length() > 0) {
      if (INST.validateTSPVarName(patternName)) {
        boolean replace = false;
        if (null != box.chanPatternGroup.get(patternName)) {
          int ret= JOptionPane.showConfirmDialog(this,
            "Overwrite existing pattern '" + patternName + "'?",
            "Channel Pattern Overwrite confirmation",
            JOptionPane.OK_CANCEL_OPTION);
          if (ret != JOptionPane.OK_OPTION)
            return;
          replace= true;
        }

        // An empty Selected list stops here with a prompt, before anything is built or sent.
        int dsize= 0;
        dsize= selChanListModel.size();
        if (dsize > 0) {
          String[] chanIds= new String[dsize];
          for(int i= 0; i < dsize; i++)
            try { chanIds[i]= (String) selChanListModel.getElementAt(i); }
            catch(Exception e) {}

          String dmmConfigName= (String) this.cmbDMMConfig.getSelectedItem();

          // This local shadows the field, so the field chanPattern keeps whatever pattern was
          // loaded before.
          ChanPatternMember
          chanPattern= new ChanPatternMember(patternName, dsize, chanIds, dmmConfigName);

          if (cmbChanPattern.getItemCount() > 0)
            selectedPattern= (String) cmbChanPattern.getSelectedItem();
          else
            selectedPattern= "";
          showPattern(chanPattern);

          createPattern(patternName, chanPattern.chanIds);

          // The DMM configuration is sent only once the pattern's key appears in chanPatternGroup.
          // The loop re-reads the map after each sleep(100) on a Timeout built with 2000; any
          // exception thrown while waiting skips the DMM step. The dialog is closed either way.
          if (box.DMM_ON) {
            boolean set_dmm= true;
            try {
              Object o= box.chanPatternGroup.get(patternName);
              Timeout timer= new Timeout(2000);
              while (o == null) {
                Thread.yield();
                timer.sleep(100);
                Thread.yield();
                o= box.chanPatternGroup.get(patternName);
              }
            } catch (Exception e) {
              set_dmm= false;
            }

            if (set_dmm) {
              setDMMConfig(patternName, dmmConfigName, chanPattern, true);
            }
          }
          dispose();
        } else {
          JOptionPane.showMessageDialog(this, "First, add channels.");
        }
      }
    } else {
      JOptionPane.showMessageDialog(this,
        "Must specify a channel pattern name.", "Error Message", JOptionPane.ERROR_MESSAGE);
    }
}



  /**
   * Inserts the item before the first existing entry that compares greater, keeping the combo in
   * ascending order. Example: with A and C present, B stops at index 1. An item greater than every
   * entry moves i to the item count; the i bound is tested first, so the null item read there is
   * never compared.
   */
  public void insertNewSelection(String item) {
    int i= 0;
    if (cmbChanPattern.getItemCount() > 0) {
      String cursScr= (String) cmbChanPattern.getItemAt(i);
      while ((i < cmbChanPattern.getItemCount()) &&
             (cursScr.compareTo(item) < 0)) {
          cursScr= (String) cmbChanPattern.getItemAt(++i);
      }
      cmbChanPattern.insertItemAt(item, i);
    } else
      cmbChanPattern.insertItemAt(item, 0);
    // Selecting the new index fires the combo listener, which loads the pattern if
    // chanPatternGroup already holds it.
    cmbChanPattern.setSelectedIndex(i);
  }

  private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {
    dispose();
  }

  public static void main(String args[]) {
    // Builds the dialog on the event thread with its own new Unit and fixes the size at 325 by
    // 530.
    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {
        ChanPatternConfig dialog= new ChanPatternConfig();
        dialog.setSize(new Dimension(displayWidth, displayHeight));
        dialog.setVisible(true);
      }
    });
  }

  /**
   * Rebuilds the Selected list from the first chanTotal entries of chanIds, tells the Unit's scan
   * configuration object (when present) which pattern is shown, and disables Save, so a freshly
   * shown pattern starts with no pending save.
   */
  private void showPattern(ChanPatternMember chanPattern) {
    selChanListModel= new DefaultListModel();
    for(int i= 0; i < chanPattern.chanTotal; i++) {
      String id= chanPattern.chanIds[i] + "";
      selChanListModel.addElement(id
      );
    }
    selChanList.setModel(selChanListModel);
    if(null!=box.ScanConfigObj)
    	box.ScanConfigObj.setScanPatternCombo(chanPattern.patternName);
    this.btnSave.setEnabled(false);
  }

  /**
   * Maps pos from the range [range_min, range_max] onto the vertical bar's maximum. Example: range
   * 0 to 200, pos 50 and a bar maximum of 1000 give 0.25, which puts the bar at 250.
   */
  private void updateScrollBarPos(JScrollPane js, int range_min, int range_max, int pos) {
    JScrollBar jsb= js.getVerticalScrollBar();
    double f= 1.0 * (pos - range_min) / (range_max - range_min);
    pos= (int) (f * jsb.getMaximum());
    jsb.setValue(pos);
  }



public Unit getUnit() {
	return box;
}



/**
 * Replaces only the reference; the combo, channel list and DMM models installed by initComponents
 * stay bound to the Unit that was in place at construction.
 */
public void setUnit(Unit box) {
	this.box = box;
	}
}
