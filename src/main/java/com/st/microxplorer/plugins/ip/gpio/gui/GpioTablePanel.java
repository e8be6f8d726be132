package com.st.microxplorer.plugins.ip.gpio.gui;

import com.st.components.util.NaturalOrderComparator;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.gpio.model.GpioTableModel;
import com.st.microxplorer.plugins.ip.gpio.model.IPTab;
import com.st.microxplorer.plugins.ip.gpio.model.PinTable;
import com.st.microxplorer.stobjects.STJTable;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * This class is used to display the GPIO information in a table.
 * Allow to apply filtering on the displayed information, and to have
 * some brief information about the table configuration.
 */

@SuppressWarnings("serial")
public class GpioTablePanel extends JPanel {

    static final Logger log = Logger.getLogger(GpioTablePanel.class.getName());

    /**
     * Contains the interactive table information and the table model.
     */
    private STJTable table;
    /**
     * Filter Field
     */
    private JTextField filterText;
    /**
     * Allow to display only the modified row of the table
     */
    private JCheckBox configuredCheckBox;

    private JPanel parent;

    private ParamContainer paramPane;
    /**
     * Table Model loaded with the Table Information
     */

    public static GpioTableModel model;
    private TableRowSorter<GpioTableModel> sorter;
    private int headerHeight = 32;

    private int columnCount = 0;

    private List<PinTable> selectedPins;

    private boolean DEBUG = false;

    private IPTab ipTab;

    private boolean sortSignalColumn = false;

    /**
     * Constructor creates a JTable with some information.
     *
     */
    public GpioTablePanel(IPTab gpioIp) {
        super();
        this.ipTab = gpioIp;
        createPanel(prepareColumn(), gpioIp);
        this.parent = this;

    }

    public GpioTablePanel(JPanel container, IPTab gpioIp) {
        this.ipTab = gpioIp;
        this.parent = container;
        createPanel(prepareColumn(), gpioIp);
    }

    public IPTab getIpTab() {
        return ipTab;
    }

    public GpioTablePanel(JPanel container, IPTab gpioIp, boolean sortSignalColumn) {
        this.sortSignalColumn = sortSignalColumn;
        this.ipTab = gpioIp;
        this.parent = container;
        createPanel(prepareColumn(), gpioIp);
    }

    private void createPanel(String[] columns, IPTab gpioIP) {

        setLayout(new BorderLayout());
        //Create the control panel where the search bar will be.
        JPanel controlPanel = createControlPanel();
        //Add the control panel to the table container
        add(controlPanel, BorderLayout.NORTH);

        model = new GpioTableModel(columns, gpioIP);
        sorter = new TableRowSorter<GpioTableModel>(model);
        //Create the Table with the model filled with all the table information.		
        table = new STJTable(model);

        table.setName("table");

        table.setRowHeight(STGuiConst.resizeInt(20.0));
        @SuppressWarnings("unused")
        TableColumnManager tcm = new TableColumnManager(table);
        table.setShowHorizontalLines(true);
        table.setShowVerticalLines(true);
        // sorter used for sorting and filtering
        table.setRowSorter(sorter);
        table.setFillsViewportHeight(true);
        // I add a listener when there is a change in table row selection
        table.getSelectionModel().addListSelectionListener(new RowListener());
        //set the alignement of header on center
        ((JLabel) table.getTableHeader().getDefaultRenderer())
            .setHorizontalAlignment(SwingConstants.CENTER);
        //add the table on the panel and make it scrollable.

        add(new JScrollPane(table), BorderLayout.CENTER);

        table.setRowSelectionAllowed(true);

        table.setSelectionMode((ListSelectionModel.MULTIPLE_INTERVAL_SELECTION));
        paramPane = new ParamContainer();

        sorter.setComparator(getColumnIndexOf("Signal on Pin"), new NaturalOrderComparator());
        sorter.setComparator(getColumnIndexOf("Pin Name"), new NaturalOrderComparator());
        if (sortSignalColumn)
            table.getRowSorter().toggleSortOrder(1);
        else
            table.getRowSorter().toggleSortOrder(0);

        //set the down Panel, This is the parameter Container for the selected row of the GPIO table.
        add(paramPane.getPContainer(), BorderLayout.SOUTH);
    }

    /**
     * Listener of JTable selection row.
     * Is called every time the user make some selection or
     * clicks into the current selected row.
     *
     */
    private class RowListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {

            if (event.getValueIsAdjusting()) {
                return;
            }

            selectedPins = new ArrayList<PinTable>();
            for (int c : table.getSelectedRows()) {
                selectedPins.add((PinTable) table.getValueAt(c, getColumnIndexOf("Pin Name")));

            }
            if (DEBUG) {
                log.info("ROW SELECTION EVENT. " + "from ipTab: " + ipTab);
            }
            if (!selectedPins.isEmpty()) {

                if (DEBUG) {
                    log.info("selected Pins : " + selectedPins);
                }

                if (ipTab.checkCommonParams(selectedPins).isEmpty()) {
                    if (selectedPins.size() == 1) {
                        paramPane.updateWithMessage("There are no parameters to be configured.");
                    } else {
                        if (selectedPins.get(0).getParams().isEmpty())
                            paramPane.updateWithMessage("There are no parameters to be configured.");
                        else
                            paramPane
                                .updateWithMessage("These pins can't be configured together. They have no common parameters.");
                    }
                } else {

                    if (DEBUG) {
                        log.info(
                            "Params for the selected pin " +
                                selectedPins.get(0).getParams());
                        log.info(ipTab.checkCommonParams(selectedPins));
                        log.info(ipTab.checkCommonPossibleValues(selectedPins,
                            ipTab.checkCommonParams(selectedPins)));

                        for (String s : ipTab.checkCommonParams(selectedPins)) {
                            log.info(s + " possibble values: " +
                                selectedPins.get(0).getParam(s)
                                    .getPossibleValues());
                            log.info(s + " current Value : " +
                                selectedPins.get(0).getParam(s)
                                    .getCurrentValue());
                        }

                        log.info("fake Pin : " + ipTab.checkCommonPossibleValues(selectedPins,
                            ipTab.checkCommonParams(selectedPins)));
                    }

                    paramPane
                        .update(
                            parent,
                            table,
                            ipTab,
                            ipTab.checkCommonPossibleValues(selectedPins,
                                ipTab.checkCommonParams(selectedPins)), selectedPins);
                }
            } else {
                paramPane.updateWithMessage("Only Pins respecting the search criterion are shown.");
            }

            parent.repaint();
            parent.revalidate();

        }
    }


    /**
     * Give the Int value of the column queried, or throws an
     * IllegalArgumentException if it doesn't exist.
     */
    public int getColumnIndexOf(String columnName) {
        boolean columNameExist = false;
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (table.getColumnName(c).equalsIgnoreCase(columnName)) {
                columNameExist = true;
                return c;
            }
        }
        if (!columNameExist) throw new IllegalArgumentException("A Column with the name " +
            columnName + " doesn't exist in the table");
        return 0;

    }

    /**
     * Allow to create a new row filter that is a filter on a specific column of the table.
     * this filter is then applied on the table filter.
     *
     * @return new row filter, or null if error in the string.
     */
    private RowFilter<GpioTableModel, Object> newFilter(String s, int i) {
        RowFilter<GpioTableModel, Object> rf = null; //If current expression doesn't parse, don't update.
        try {
            rf = RowFilter.regexFilter("(?i)" + s, i);
        } catch (java.util.regex.PatternSyntaxException e) {
            return null;
        }
        return rf;
    }

    /**
     * Allow to create a continer in wich we can store the Gadgets needed to filter and configure the table.
     *
     * @return a Panel that is the control panel(search bar, checkbox..)
     */
    private JPanel createControlPanel() {
        //Declaration
        JPanel controlPanel = new JPanel();
        //Layout manager
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        //Add the gripBagLayout Manager
        controlPanel.setLayout(gridbag);

        //First Column

        c.gridx = 0;
        c.gridy = 1;
        c.gridheight = 1;
        c.insets = new Insets(20, 10, 0, 10);
        c.anchor = GridBagConstraints.SOUTHWEST;

        JLabel searchLabel = new JLabel();
        searchLabel.setText("Search Signals");
        controlPanel.add(searchLabel, c);

        //Create the filterZone.
        //decide the position of the search bar.
        c.gridx = 0;
        c.gridy = 2;

        c.weightx = 1.0;

        c.insets.top = 0;
        c.insets.right = 2;
        c.insets.bottom = 12;

        c.anchor = GridBagConstraints.SOUTHWEST;

        filterText = new JTextField(10);

        //Create a text prompt to tell the guy to write something!
        TextPrompt textPrompt = new TextPrompt("Search (Crtl+F)", filterText);
        textPrompt.changeAlpha(0.5f);
        textPrompt.setShow(TextPrompt.Show.FOCUS_LOST);
        textPrompt.changeStyle(Font.ITALIC);

        Action search = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                filterText.requestFocusInWindow();
            }
        };

        KeyStroke searchKey = KeyStroke.getKeyStroke(KeyEvent.VK_F,
            java.awt.event.InputEvent.CTRL_MASK);
        registerKeyboardAction(search, "search", searchKey, JComponent.WHEN_IN_FOCUSED_WINDOW);

        controlPanel.add(filterText, c);

        //Now add the listener on the search bar.
        filterText.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                combineTheTwoSearchCriterion();
            }

            public void insertUpdate(DocumentEvent e) {
                combineTheTwoSearchCriterion();
            }

            public void removeUpdate(DocumentEvent e) {
                combineTheTwoSearchCriterion();
            }
        });

        //Add the checkbox

        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 0;
        c.weightx = 0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.NONE;
        configuredCheckBox = new JCheckBox();
        configuredCheckBox.setText("Show only Modified Pins");
        configuredCheckBox.setSelected(false);

        configuredCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                combineTheTwoSearchCriterion();
            }
        });

        controlPanel.add(configuredCheckBox, c);

        return controlPanel;
    }

    /**
     * Allow to merge the two search bar filter and apply something on the panel.
     */
    private void combineTheTwoSearchCriterion() {

        String s;

        if (configuredCheckBox.isSelected()) {
            s = "true";
        } else {
            s = "";
        }
        //create the first two filter and do not forget to merge them after.
        List<RowFilter<GpioTableModel, Object>> rfs = new ArrayList<RowFilter<GpioTableModel, Object>>(
            2);

        //Give the last column of the number of column of the model.
        //this is working cause last column is always the information on the modification.
        rfs.add(newFilter(s, (columnCount - 1)));
        //Use the filter on the signal column
        rfs.add(newFilter(filterText.getText(), 1));
        //an expression that doesn't parse leaves the current filter in place
        if (rfs.contains(null)) {
            return;
        }
        //this allow me to apply both filter on the merged filter where I have a boolean
        RowFilter<GpioTableModel, Object> af = RowFilter.andFilter(rfs);
        //apply the combined filter
        sorter.setRowFilter(af);
    }

    /**
     * Will look for the ParameterColumn to be added in the table configuration
     * it will also ensure that no duplicate column name is added.
     *
     * @return array of String
     */
    private String[] prepareColumn() {
        List<String> columnList = new ArrayList<String>();

        columnList.add("Pin Name");
        columnList.add("Signal on Pin");

        String[] columns;

        for (RefParameter e : MxSystem.getMxMcu().getGpioService().refParameters) {
            if (e.isVisible()) {
                if (!e.getComment().equals("")) {
                    //get the parameterName of the parameter and to cover the cases when I already have the
                    // column name.
                    //make that boolean to know when I can add it to the columnList (I have a case on speed in the
                    // column list).
                    boolean found = false;
                    String cmt = e.getComment();
                    for (String cur : columnList) {
                        if (cur.equals(cmt)) {
                            found = true;
                            break;
                        }
                    }
                    //when it's not found add it.
                    if (!found) {
                        columnList.add(cmt);
                    }
                } else {
                    columnList.add(e.getName());
                }
            }
        }
        //last column tells whether the pin was modified.
        columnList.add("Modified");

        columns = new String[columnList.size()];

        columnCount = columns.length;

        columns = columnList.toArray(columns);

        return columns;
    }

    /**
     * Getter on the Jtable that represent the GPIO table configuration.
     */

    public JTable getTable() {
        return table;
    }

    protected ParamContainer getParamPane() {
        return paramPane;
    }

}
