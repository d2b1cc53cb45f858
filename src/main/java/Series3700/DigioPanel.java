/*
 * Builds a Swing panel for one card slot with three groups of channels. Digital I/O channels are
 * laid out in columns, totalizer channels follow, then analog output channels. All are numbered
 * upward from (slot + 1) * 1000. Each constructor first builds the widget tree with
 * initComponents, then creates one view per channel. When box.chanObjGroup already holds an object
 * under that channel number, the view is registered with it through addSWGraph and takes the
 * object's label, mode, output enable and power state. The SwitchCard methods then act on the
 * chans, counterChans and DacChans arrays.
 */
package Series3700;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * 
 * DigioPanel shows the digital I/O, totalizer and analog output channels of a
 * card slot.
 * 
 */

public class DigioPanel extends JPanel implements SwitchCard {

	private Unit box;
	/**
	 * displayW and displayH set the preferred size of the top panel in initComponents; the counter
	 * and DAC heights apply to every view of those kinds.
	 */
	int displayW = 800, displayH = 520, counterUnitH = 115, DacUnitH = 100;
	int row = 1, col = 5;
	int total = row * col;
	int counter = 4, Dac = 2;
	int DIGIO = col;
	int TOTALIZER = counter;
	int DAC = Dac;
	/**
	 * Computed once from the initial displayW of 800: min(300, 800 / 2) = 300 and min(140, 800 /
	 * 4) = 140. The second constructor changes displayW later but does not recompute these widths.
	 */
	int DacUnitW = Math.min(300, displayW / Dac);
	int counterUnitW = Math.min(140, displayW / counter);
	int unitW = 140;
	int unitH = 160;
	/**
	 * Sized for the default 1 x 5 grid; the second constructor replaces this array.
	 */
	ChanDigio[] chans = new ChanDigio[total];
	ChanDioCounter[] counterChans = new ChanDioCounter[counter];
	ChanDioDac[] DacChans = new ChanDioDac[Dac];
	/**
	 * Zero-based slot; (curSlot + 1) * 1000 is the base of every channel number on this panel.
	 */
	public int curSlot;

	/**
	 * Installs ProjectTheme into the Metal look and feel and refreshes this panel's tree. Any
	 * exception from the switch is ignored, so construction continues.
	 */
	private void setTheme() {
		MetalLookAndFeel.setCurrentTheme(new ProjectTheme());
		try {
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception ex) {
		}
	}

	/**
	 * Uses the default 1 x 5 digital grid. box is assigned before the loops because they read
	 * box.chanObjGroup.
	 */
	public DigioPanel(int curSlot, Unit box) {
		this.curSlot = curSlot;
		this.box = box;
		this.setTheme();
		this.initComponents();
		for (int i = 0; i < total; i++) {

			// For curSlot 2 the five digital channels get numbers 3001 to 3005; the same number is
			// the view's name and address.
			int addr = (curSlot + 1) * 1000 + (i + 1);
			chans[i] = new ChanDigio((curSlot + 1) * 1000 + (i + 1) + "", unitW, unitH, addr);
			chans[i].setParent(this);
			chans[i].setParent(this);

			Object obj = this.box.chanObjGroup.get(addr);
			if (obj != null) {
				ChanObjMember cnt = (ChanObjMember) obj;
				cnt.setChannel_Type(4);
				cnt.addSWGraph(chans[i]);
				// The stored label replaces the view's name only when it is non-empty and differs.
				if (cnt.label.length() > 0) {
					if (!chans[i].name.equals(cnt.label)) {
						chans[i].updateLabel(cnt.label);
					}
				}
				if (cnt.mode != chans[i].mode) {
					chans[i].setMode(cnt.mode);
				}
			}
		}

		// layout components
		for (int i = 0; i < cols.length; i++) {

			// The order is reversed: cols[0] receives chans[4], so the highest numbered channel is
			// shown leftmost.
			cols[i].add(chans[col - 1 - i]);
		}

		// Numbering continues right after the digital block, e.g. 3006 for slot 2. The
		// post-increment gives each view the current num before advancing, so num always equals
		// addr in both loops below.
		int num = (curSlot + 1) * 1000 + total + 1;

		for (int k = 0; k < counter; k++) {
			int addr = (curSlot + 1) * 1000 + total + (k + 1);
			counterChans[k] = new ChanDioCounter(num + "", counterUnitW, counterUnitH, num++);

			CounterPanel.add(counterChans[k]);

			counterChans[k].setParent(this);

			Object obj = this.box.chanObjGroup.get(addr);

			if (obj != null) {
				ChanObjMember cnt = (ChanObjMember) obj;
				cnt.setChannel_Type(16);
				cnt.addSWGraph(counterChans[k]);
				if (cnt.label.length() > 0) {
					if (!counterChans[k].name.equals(cnt.label)) {
						counterChans[k].updateLabel(cnt.label);
					}
				}
				if (cnt.power_state != counterChans[k].power_state) {
					counterChans[k].setPower_state(cnt.power_state);
				}
			}
		}

		for (int k = 0; k < Dac; k++) {
			// Skips past the digital and totalizer blocks; num is not reset, so for slot 2 the two
			// analog outputs are 3010 and 3011.
			int addr = (curSlot + 1) * 1000 + total + counter + (k + 1);
			DacChans[k] = new ChanDioDac(num + "", DacUnitW, DacUnitH, num++);

			DacPanel.add(DacChans[k]);

			DacChans[k].setParent(this);

			Object obj = this.box.chanObjGroup.get(addr);

			if (obj != null) {
				ChanObjMember cnt = (ChanObjMember) obj;
				cnt.addSWGraph(DacChans[k]);
				cnt.setChannel_Type(8);
				if (cnt.label.length() > 0) {
					if (!DacChans[k].name.equals(cnt.label)) {
						DacChans[k].updateLabel(cnt.label);
					}
				}
				if (cnt.mode != DacChans[k].mode) {
					DacChans[k].setMode(cnt.mode);
				}
				if (cnt.output_enable != DacChans[k].output_enable) {
					DacChans[k].setOutput_enable(cnt.output_enable);
				}
				if (cnt.power_state != DacChans[k].power_state) {
					DacChans[k].setPower_state(cnt.power_state);
				}
			}
		}
	}

	/**
	 * Constructor to create and lay out components of the panel
	 * 
	 * @param curSlot
	 *            Slot of the card shown by this panel
	 * @param row
	 *            Number of digital I/O rows
	 * @param col
	 *            Number of digital I/O columns
	 * @param unitW
	 *            Width in pixels of each digital I/O channel
	 * @param unitH
	 *            Height in pixels of each digital I/O channel
	 * @param box
	 *            The Unit object associated with this view
	 */
	// constructor, initialize channels installed on the card
	public DigioPanel(int curSlot, int row, int col, int unitW, int unitH, Unit box) {
		// Lets the caller choose the digital grid size and cell size; the totalizer and analog
		// output counts stay at the field defaults.
		this.curSlot = curSlot;
		this.setTheme();
		// set up the row and column of the panel
		this.row = row;
		this.col = col;
		this.total = this.row * this.col;

		this.unitW = unitW;
		this.unitH = unitH;

		// Allocated at twice the grid size, but only the first total entries are filled.
		chans = new ChanDigio[2 * this.total];
		// cols, displayW and displayH must be set before initComponents, which creates one panel
		// per cols entry and sizes the top panel from displayW and displayH.
		cols = new JPanel[this.col];

		// calculate the display size
		displayW = unitW * this.col;
		displayH = unitH * this.row;
		this.box = box;

		this.initComponents();
		for (int i = 0; i < total; i++) {

			int addr = (curSlot + 1) * 1000 + (i + 1);

			chans[i] = new ChanDigio((curSlot + 1) * 1000 + (i + 1) + "", this.unitW, this.unitH, addr);
			chans[i].setParent(this);

			Object obj = this.box.chanObjGroup.get(addr);
			if (obj != null) {
				ChanObjMember cnt = (ChanObjMember) obj;
				cnt.setChannel_Type(4);
				cnt.addSWGraph(chans[i]);

				if (cnt.label.length() > 0) {
					if (!chans[i].name.equals(cnt.label)) {
						chans[i].updateLabel(cnt.label);
					}
				}
				if (cnt.mode != chans[i].mode) {
					chans[i].setMode(cnt.mode);
				}
			}
		}

		// cols was recreated above with this constructor's col.
		for (int i = 0; i < cols.length; i++) {

			for (int r = 0; r < this.row; r++) {
				// Each column panel stacks one channel per row, taken from the right: with row 2
				// and col 3, cols[0] gets chans[2] and chans[5], and cols[2] gets chans[0] and
				// chans[3].
				cols[i].add(chans[r * this.col + this.col - 1 - i]);
			}
		}
		// set up counter channels

		int num = (curSlot + 1) * 1000 + total + 1;

		// Loop bounds come from the unchanged counter and Dac fields, so four totalizer and two
		// analog views are made, numbered after the row * col digital block.
		for (int k = 0; k < counter; k++) {
			int addr = (curSlot + 1) * 1000 + total + (k + 1);
			counterChans[k] = new ChanDioCounter(num + "", counterUnitW, counterUnitH, num++);

			CounterPanel.add(counterChans[k]);

			counterChans[k].setParent(this);

			Object obj = this.box.chanObjGroup.get(addr);

			if (obj != null) {
				ChanObjMember cnt = (ChanObjMember) obj;
				cnt.setChannel_Type(16);
				cnt.addSWGraph(counterChans[k]);

				if (cnt.label.length() > 0) {
					if (!counterChans[k].name.equals(cnt.label)) {
						counterChans[k].updateLabel(cnt.label);
					}
				}
				if (cnt.power_state != counterChans[k].power_state) {
					counterChans[k].setPower_state(cnt.power_state);
				}
			}
		}

		for (int k = 0; k < Dac; k++) {
			int addr = (curSlot + 1) * 1000 + total + counter + (k + 1);
			DacChans[k] = new ChanDioDac(num + "", DacUnitW, DacUnitH, num++);

			DacPanel.add(DacChans[k]);

			DacChans[k].setParent(this);

			Object obj = this.box.chanObjGroup.get(addr);

			if (obj != null) {
				ChanObjMember cnt = (ChanObjMember) obj;
				cnt.setChannel_Type(8);
				cnt.addSWGraph(DacChans[k]);

				if (cnt.label.length() > 0) {
					if (!DacChans[k].name.equals(cnt.label)) {
						DacChans[k].updateLabel(cnt.label);
					}
				}
				if (cnt.mode != DacChans[k].mode) {
					DacChans[k].setMode(cnt.mode);
				}
				if (cnt.output_enable != DacChans[k].output_enable) {
					DacChans[k].setOutput_enable(cnt.output_enable);
				}
				if (cnt.power_state != DacChans[k].power_state) {
					DacChans[k].setPower_state(cnt.power_state);
				}
			}
		}
	}

	@Override
	public void openAll() {

		// only the first total entries hold channels
		for (int i = 0; i < total; i++) {
			// Only digital channels are opened; totalizer and analog views are untouched.
			chans[i].openChannel();
		}
	}

	/**
	 * These SwitchCard methods have empty bodies here, and the boolean ones return false.
	 */
	@Override
	public boolean sendLUACommand(String cmd, String nodeID) {

		return false;
	}

	@Override
	public void changePoleMode(int index) {

	}

	@Override
	public void setInterlock(int pole, boolean state) {

	}

	@Override
	public void setInterlockOverride(boolean state) {

	}

	@Override
	public void setThermalState(boolean state) {

	}

	@Override
	public boolean getInterlock() {
		return false;
	}

	@Override
	public boolean getInterlockOverride() {
		return false;
	}

	@Override
	public boolean getThermalState() {
		return false;
	}

	@Override
	public void markDoneState(boolean state) {

	}

	/**
	 * Demo entry point that shows slot 2 (channels 3001 to 3011) for a new Unit, built on the
	 * event dispatch thread.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				DigioPanel p = new DigioPanel(2, new Unit());

				JFrame jf = new JFrame();
				jf.add(p);
				jf.setVisible(true);
				jf.setSize(new Dimension(650, 400));
			}
		});
	}

	/**
	 * Layout: DioTopPanel sits in NORTH with the digital label, the column panels, and a southern
	 * block holding the totalizer row above the analog output row. padPanel takes CENTER.
	 */
	private void initComponents() {
		DioTopPanel = new JPanel();
		lblDio = new JLabel();
		dioPanel = new JPanel();
		CounterDacPanel = new JPanel();
		lblDioCounter = new JLabel();
		CounterPanel = new JPanel();
		DacPanel1 = new JPanel();
		lblDioDac = new JLabel();
		DacPanel = new JPanel();
		padPanel = new JPanel();

		// ======== this ========
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// ======== DioTopPanel ========
		{
			Dimension dioTopPanel = new Dimension(displayW, displayH);
			DioTopPanel.setPreferredSize(dioTopPanel);
			// displayW computed above is used here

			setBackground(Color.WHITE);
			DioTopPanel.setLayout(new BorderLayout());

			DioTopPanel.setBackground(Color.WHITE);

			// ---- lblDio ----
			lblDio.setText("Digital I/O:");
			DioTopPanel.add(lblDio, BorderLayout.NORTH);

			// ======== dioPanel ========
			{
				// Only the 180-pixel height matters; BorderLayout CENTER stretches the width.
				dioPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
				dioPanel.setBackground(Color.WHITE);
				Dimension preferredSize3 = new Dimension(0, 180);
				dioPanel.setPreferredSize(preferredSize3);

				// Fills the cols array the constructor allocated; the channel views are added to
				// these panels afterwards.
				for (int i = 0; i < cols.length; i++) {
					cols[i] = new JPanel();
					cols[i].setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
					cols[i].setBackground(Color.WHITE);
					dioPanel.add(cols[i]);
				}

			}

			// ======== CounterDacPanel ========

			DioTopPanel.add(dioPanel, BorderLayout.CENTER);
			{
				CounterDacPanel.setLayout(new BorderLayout(0, 5));

				CounterDacPanel.setBackground(Color.WHITE);
				// Height of 320 covers the totalizer label and row plus the 150-pixel analog
				// output panel.
				Dimension preferredSize3 = new Dimension(0, 320);
				CounterDacPanel.setPreferredSize(preferredSize3);

				// ---- lblDioCounter ----
				lblDioCounter.setBackground(Color.WHITE);
				lblDioCounter.setText("Totalizer:");
				CounterDacPanel.add(lblDioCounter, BorderLayout.NORTH);

				// ======== CounterPanel ========
				{
					CounterPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 35, 5));
					CounterPanel.setBackground(Color.WHITE);
				}
				CounterDacPanel.add(CounterPanel, BorderLayout.CENTER);

				// ======== DacPanel1 ========
				{
					DacPanel1.setLayout(new BorderLayout(0, 5));
					DacPanel1.setBackground(Color.WHITE);

					// ---- lblDioDac ----
					lblDioDac.setBackground(Color.WHITE);
					lblDioDac.setText("Analog Output:");
					DacPanel1.add(lblDioDac, BorderLayout.NORTH);

					// ====================DacPanel ========
					{
						// 1st argument is justify, 2nd and 3rd arguments are hgap and vgap respectively
						DacPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 40, 5));
						DacPanel.setBackground(Color.WHITE);
						Dimension preferredSize2 = new Dimension(0, 150);
						DacPanel.setPreferredSize(preferredSize2);
					}
					DacPanel1.add(DacPanel, BorderLayout.CENTER);
				}
				CounterDacPanel.add(DacPanel1, BorderLayout.SOUTH);

			}
			DioTopPanel.add(CounterDacPanel, BorderLayout.SOUTH);

		}
		add(DioTopPanel, BorderLayout.NORTH);

		// ======== padPanel ========
		padPanel.setLayout(null);
		padPanel.setBackground(Color.WHITE);

		// In CENTER, padPanel absorbs the leftover height, so the channel groups keep their
		// preferred heights at the top.
		add(padPanel, BorderLayout.CENTER);
	}

	@Override
	public Unit getUnit() {
		return box;
	}

	@Override
	public void setUnit(Unit unit) {
		this.box = unit;

	}

	@Override
	public void toggleControl(boolean flag) {
		// Covers only chans indices 0 to col - 1, then every totalizer and analog output view.
		for (int i = 0; i < col; i++) {
			chans[i].toggleControl(flag);
		}
		for (int i = 0; i < counter; i++) {
			counterChans[i].toggleControl(flag);
		}
		for (int i = 0; i < Dac; i++) {
			DacChans[i].toggleControl(flag);
		}
	}

	public boolean isMatrixType() {
		return false;
	}

	/**
	 * Both matrix dimensions are -1, matching isMatrixType returning false.
	 */
	public int getMatrixColumns() {
		return -1;
	}

	public int getMatrixRows() {
		return -1;
	}

	@Override
	public void set_wire_label(int index, String value) {

	}

	private JPanel DioTopPanel;
	private JLabel lblDio;
	private JPanel dioPanel;
	private JPanel CounterDacPanel;
	private JLabel lblDioCounter;
	private JPanel CounterPanel;
	private JPanel DacPanel1;
	private JLabel lblDioDac;
	private JPanel DacPanel;
	private JPanel padPanel;
	/**
	 * Initialised from col, which already holds 5 because field initializers run in textual order;
	 * the second constructor replaces this array.
	 */
	private JPanel[] cols = new JPanel[col];
}
