/*
 * Shows a message as an XML tree table in which each leaf row can be ticked for assertion and
 * given an operator and an expected value, with the node's type, actual value and any failed value
 * alongside. The public constructor builds the model on the XmlBeans built-in type system and
 * hands it the MessageContent. It then installs one shared cell renderer, a tree renderer, editors
 * for the checkbox, operator and expected-value columns, and a table-model listener. Both
 * renderers look up each row's MessageContentElement by the node's XPath and paint enabled, failed
 * elements red. A checkbox header over column 3 sets every leaf at once, and the listener keeps
 * that header in step with the rows.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.assertion.messagecontent.MessageContent;
import com.eviware.soapui.assertion.messagecontent.MessageContentElement;
import com.eviware.soapui.assertion.messagecontent.Operator;
import com.eviware.soapui.impl.support.xml.ProXmlUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.XmlTreeNodeCellEditor;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTree;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.core.module.ReadyApiModule;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.annotation.Nullable;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.validation.constraints.NotNull;

import net.miginfocom.swing.MigLayout;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.jdesktop.swingx.JXTreeTable;

public class MessageContentTree extends XmlObjectTree {
	private static final MessageSupport messages = MessageSupport.getMessages(MessageContentTree.class);
	private static final int ROW_HEIGHT = 19;
	private static final int CONTENT_COLUMN_MIN_WIDTH = 120;
	private static final int VALUE_COLUMN_MIN_WIDTH = 120;
	private static final int CHECKBOX_COLUMN_WIDTH = 20;
	private static final int OPERATOR_COLUMN_WIDTH = 95;
	private ModelItem modelItem;
	private ApplyToAllHeaderRenderer applyToAllRenderer;
	/**
	 * Row and operator of the last operator change passed to Analytics, shared across table
	 * events; the starting -1 and null make the first change always count as new.
	 */
	private int lastOperatorRow = -1;
	private Operator previousOperator = null;

	@SuppressWarnings("unchecked")
	public MessageContentTree(MessageContent messageContent, ModelItem modelItem) {
		// Runs the private constructor first, so the model already exists and is bound to this
		// tree before any column below is set up.
		this(XmlBeans.getBuiltinTypeSystem());
		setRowHeight(ROW_HEIGHT);

		// The renderers built below receive this same MessageContent instance, so model and
		// renderers read the same elements.
		getTreeTableModel().setMessageContent(messageContent);

		setDefaultEditor(XmlTreeNode.class, new XmlTreeNodeCellEditor());
		this.modelItem = modelItem;

		// One renderer instance serves the XmlTreeNode class and columns 2 to 6; it switches on
		// the column index, so a new column needs its own case there.
		MessageContentTreeNodeTableCellRenderer messageContentTreeNodeTableCellRenderer =
				new MessageContentTreeNodeTableCellRenderer(messageContent);

		setDefaultRenderer(XmlTreeNode.class, messageContentTreeNodeTableCellRenderer);
		setTreeCellRenderer(new MessageContentTreeRenderer(messageContent));

		getColumnModel().getColumn(2).setCellRenderer(messageContentTreeNodeTableCellRenderer);
		getColumnModel().getColumn(3).setCellRenderer(messageContentTreeNodeTableCellRenderer);
		applyToAllRenderer = new ApplyToAllHeaderRenderer(MessageContentTree.this);
		getColumnModel().getColumn(3).setHeaderRenderer(applyToAllRenderer);
		getColumnModel().getColumn(4).setCellRenderer(messageContentTreeNodeTableCellRenderer);
		getColumnModel().getColumn(5).setCellRenderer(messageContentTreeNodeTableCellRenderer);
		getColumnModel().getColumn(6).setCellRenderer(messageContentTreeNodeTableCellRenderer);

		// Columns 3 and 4 get equal minimum and maximum widths, which fixes them at 20 and 95
		// pixels, while columns 2 and 5 can only grow from 120.
		getColumn(2).setMinWidth(CONTENT_COLUMN_MIN_WIDTH);
		getColumn(5).setMinWidth(VALUE_COLUMN_MIN_WIDTH);
		getColumn(3).setMinWidth(CHECKBOX_COLUMN_WIDTH);
		getColumn(3).setMaxWidth(CHECKBOX_COLUMN_WIDTH);
		getColumn(4).setMinWidth(OPERATOR_COLUMN_WIDTH);
		getColumn(4).setMaxWidth(OPERATOR_COLUMN_WIDTH);

		// The operator combo doubles as the column 4 editor; each action it fires tries to prefill
		// an empty expected value from the actual value.
		JComboBox fix = new JComboBox(Operator.values());
		getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(fix));
		fix.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				copyValueToExpected();
			}
		});

		// Every click reports an action, but the value is copied only when the box ends up
		// checked; unchecking reports without copying.
		JCheckBox checkBox1 = new JCheckBox();
		getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(checkBox1));
		checkBox1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Analytics.trackAction(oneElementCheckboxAction());
				if (checkBox1.isSelected()) {
					copyValueToExpected();
				}
			}
		});

		JTextField textField = new JTextField();

		// An editor already on column 5 is kept; only when none is set does the text-field editor
		// with the get-data menu item go in.
		if (getColumnModel().getColumn(5).getCellEditor() == null) {
			getColumnModel().getColumn(5).setCellEditor(new MessageContentCellEditor(textField));
		}

		// The listener keeps the header checkbox and the operator analytics in step with model
		// changes.
		getModel().addTableModelListener(new TableModelHandler(MessageContentTree.this));
	}

	/**
	 * Sets up the tree table look and behaviour: hidden root with handles, full grid, single-row
	 * selection, fixed column order, no sorting, no dragging and no node icons.
	 */
	private MessageContentTree(SchemaTypeSystem schemaTypeSystem) {
		super(new MessageContentTreeModel(schemaTypeSystem), true);

		setScrollsOnExpand(true);
		setShowsRootHandles(true);
		setRootVisible(false);
		setShowVerticalLines(true);

		setColumnMargin(1);
		setShowHorizontalLines(true);
		setHorizontalScrollEnabled(true);
		setRowMargin(1);
		setShowGrid(true);
		setIntercellSpacing(new Dimension(1, 1));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setDragEnabled(false);
		setSortable(false);
		getTableHeader().setReorderingAllowed(false);
		setExpandsSelectedPaths(true);
		setToggleClickCount(0);

		setLeafIcon(null);
		setClosedIcon(null);
		setOpenIcon(null);

		// Done last, after the superclass has stored the model, so the model can reach this tree.
		getTreeTableModel().setTree(this);
	}

	/**
	 * Checks the header and enables every leaf without recomparing; see setInitialSelection.
	 */
	public void setAllSelected() {
		applyToAllRenderer.setInitialSelection();
	}

	/**
	 * Maps an operator to the label sent with the analytics event; null, or any constant not
	 * listed, such as NO_OPERATOR, gives "NoOperator".
	 */
	private String operatorName(@Nullable Operator operator) {
		if (operator != null) {
			switch (operator) {
			case EQUALS:
				return "Equals";
			case NOT_EQUALS:
				return "NotEquals";
			case GREATER_THAN:
				return "GreaterThan";
			case LESS_THAN:
				return "LessThan";
			case GREATER_OR_EQUALS_THAN:
				return "GreaterThanOrEq";
			case LESS_OR_EQUALS_THAN:
				return "LessThanOrEq";
			case EXISTS:
				return "Exists";
			case NOT_EXISTS:
				return "NotExists";
			case CONTAINS:
				return "Contains";
			case NOT_CONTAINS:
				return "NotContains";
			case REG_EX:
				return "Regex";
			}
		}
		return "NoOperator";
	}

	/**
	 * Picks the action constant from the active module type: SERVICE_V and SECURE have their own,
	 * and any other type, or no active module, falls back to the SOAPUI one. The two methods below
	 * follow the same rule.
	 */
	private ReadyApiActions oneElementCheckboxAction() {
		ReadyApiModule apiModule = UISupport.getActiveModule();
		if (apiModule != null) {
			switch (apiModule.getModuleType()) {
			case SERVICE_V:
				return ReadyApiActions.MESSAGE_CONTENT_CHECKBOX_ONE_ELEMENT_SERVICE_V;
			case SECURE:
				return ReadyApiActions.MESSAGE_CONTENT_CHECKBOX_ONE_ELEMENT_SECURE;
			}
		}
		return ReadyApiActions.MESSAGE_CONTENT_CHECKBOX_ONE_ELEMENT_SOAPUI;
	}

	private ReadyApiActions allElementsCheckboxAction() {
		ReadyApiModule apiModule = UISupport.getActiveModule();
		if (apiModule != null) {
			switch (apiModule.getModuleType()) {
			case SERVICE_V:
				return ReadyApiActions.MESSAGE_CONTENT_CHECKBOX_ALL_ELEMENTS_SERVICE_V;
			case SECURE:
				return ReadyApiActions.MESSAGE_CONTENT_CHECKBOX_ALL_ELEMENTS_SECURE;
			}
		}
		return ReadyApiActions.MESSAGE_CONTENT_CHECKBOX_ALL_ELEMENTS_SOAPUI;
	}

	private ReadyApiActions operatorSelectAction() {
		ReadyApiModule apiModule = UISupport.getActiveModule();
		if (apiModule != null) {
			switch (apiModule.getModuleType()) {
			case SERVICE_V:
				return ReadyApiActions.MESSAGE_CONTENT_SELECT_OPERATOR_SERVICE_V;
			case SECURE:
				return ReadyApiActions.MESSAGE_CONTENT_SELECT_OPERATOR_SECURE;
			}
		}
		return ReadyApiActions.MESSAGE_CONTENT_SELECT_OPERATOR_SOAPUI;
	}

	@Override
	public MessageContentTreeModel getTreeTableModel() {
		return (MessageContentTreeModel) super.getTreeTableModel();
	}

	/**
	 * Prefills the expected value (column 5) of the selected leaf from its actual value (column
	 * 2), never overwriting one already set. E.g. actual "42" with empty expected gives expected
	 * "42"; actual "?" gives an empty expected; expected "10" stays "10"; a non-leaf or no
	 * selection does nothing.
	 */
	private void copyValueToExpected() {
		XmlTreeNode treeNode;
		treeNode = getSelectedTreeNode();

		if (treeNode == null || !ProXmlUtils.isLeaf(treeNode)) {
			return;
		}

		String value = String.valueOf(getTreeTableModel().getValueAt(treeNode, 2));
		if (!StringUtils.hasContent(value)) {
			return;
		}

		Object object;
		object = getTreeTableModel().getValueAt(treeNode, 5);
		String expectedValue = object == null ? null : String.valueOf(object);
		// Null and empty both count as no expected value, so only those are filled.
		if (!StringUtils.isNullOrEmpty(expectedValue)) {
			return;
		}
		// A "?" actual value is not copied; the expected value is written as an empty string
		// instead.
		if (!"?".equals(value)) {
			getTreeTableModel().setValueAt(value, treeNode, 5);
		} else {
			getTreeTableModel().setValueAt("", treeNode, 5);
		}
	}

	@Override
	public void release() {
		getTreeTableModel().release();

		// The cast matches the XmlTreeNodeCellEditor installed by the public constructor.
		XmlTreeNodeCellEditor editor = (XmlTreeNodeCellEditor) getDefaultEditor(XmlTreeNode.class);
		if (editor != null) {
			editor.release();
		}
	}

	/**
	 * Header renderer for column 3 that is itself the checkbox; it listens for clicks on the
	 * header and pushes its checked state to every leaf.
	 */
	private class ApplyToAllHeaderRenderer extends JCheckBox implements TableCellRenderer {
		private JTable table;
		private JTableHeader header;
		private TableColumnModel columnModel;
		private int clickedColumn;
		private JPanel panel;

		public ApplyToAllHeaderRenderer(JTable table) {
			this.table = table;
			this.header = table.getTableHeader();
			this.columnModel = table.getColumnModel();
			this.header.addMouseListener(new MouseHandler());
			this.panel = new JPanel();
			// The checkbox sits in a panel with the table header cell border, so it looks like a
			// header cell.
			this.panel.setLayout(new MigLayout("", "1[]0", "0[]0"));
			this.panel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			this.panel.add(this);
		}

		/**
		 * Returns the same panel whatever the arguments; the header shows only this checkbox's own
		 * state.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			return panel;
		}

		/**
		 * Depth-first walk from the given node writing the header's checked state into column 3 of
		 * each leaf; non-leaves are not written but their children are still visited.
		 */
		private void applySelectionTo(XmlTreeNode parent) {
			for (int c = 0; c < parent.getChildCount(); c++) {
				XmlTreeNode child = parent.getChild(c);
				if (ProXmlUtils.isLeaf(child)) {
					getTreeTableModel().setValueAt(isSelected(), child, 3);
				}
				applySelectionTo(child);
			}
		}

		@Override
		public void doClick() {
			super.doClick();
			applySelectionTo(getTreeTableModel().getRootNode());
			header.repaint();
		}

		/**
		 * Unlike doClick, leaves are enabled through the model without recomparing and no column 3
		 * value is written through setValueAt.
		 */
		public void setInitialSelection() {
			setSelected(true);
			enableLeaves(getTreeTableModel().getRootNode());
			header.repaint();
		}

		private void enableLeaves(XmlTreeNode parent) {
			for (int c = 0; c < parent.getChildCount(); c++) {
				XmlTreeNode child = parent.getChild(c);
				if (ProXmlUtils.isLeaf(child)) {
					getTreeTableModel().enableElementWithoutRecomparing(child);
				}
				enableLeaves(child);
			}
		}

		/**
		 * The clicked view column is turned into its model index, so only a click over the
		 * checkbox column toggles all leaves.
		 */
		private class MouseHandler extends MouseAdapter {
			@Override
			public void mouseClicked(MouseEvent e) {
				clickedColumn = header.columnAtPoint(e.getPoint());
				if (columnModel.getColumn(clickedColumn).getModelIndex() == 3) {
					Analytics.trackAction(allElementsCheckboxAction());
					doClick();
				}
			}
		}
	}

	/**
	 * Text-field editor for the expected value that adds a get-data menu item bound to the model
	 * item each time editing starts.
	 */
	private class MessageContentCellEditor extends DefaultCellEditor {
		public MessageContentCellEditor(JTextField jTextField) {
			super(jTextField);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			Component retValue = super.getTableCellEditorComponent(table, value, isSelected, row, column);
			if (retValue instanceof JTextField) {
				PropertyExpansionUI.addGetDataMenuItem((JTextField) retValue, modelItem);
			}
			return retValue;
		}
	}

	/**
	 * Shared renderer for columns 1 to 6; it reuses one component per column, so each branch
	 * resets text, tooltip and colour left over from the row drawn before.
	 */
	protected class MessageContentTreeNodeTableCellRenderer extends DefaultTableCellRenderer {
		private final MessageContent messageContent;
		private JLabel typeLabel;
		private JLabel blankLabel;
		private JLabel expectedLabel;
		private JLabel failedValueLabel;
		private JLabel textLabel;
		private JCheckBox selectCheckBox;
		private JComboBox operatorBox;
		private JLabel emptyOperatorLabel;

		public MessageContentTreeNodeTableCellRenderer(@NotNull MessageContent messageContent) {
			this.messageContent = messageContent;

			typeLabel = new JLabel();
			blankLabel = new JLabel();
			expectedLabel = new JLabel();
			failedValueLabel = new JLabel();
			textLabel = new JLabel();
			selectCheckBox = new JCheckBox();
			operatorBox = new JComboBox(Operator.values());
			emptyOperatorLabel = new JLabel("");

			textLabel.setOpaque(true);
			typeLabel.setOpaque(true);
			textLabel.setOpaque(true);
			blankLabel.setOpaque(true);
			selectCheckBox.setOpaque(true);
			selectCheckBox.setToolTipText(messages.get("MessageContentTree.SelectElement.Tooltip"));
			expectedLabel.setOpaque(true);
			operatorBox.setToolTipText(messages.get("MessageContentTree.Operator.Tooltip"));
			failedValueLabel.setOpaque(true);

			// Sets border not painted for operatorBox components
			for (int i = 0; i < operatorBox.getComponentCount(); i++) {
				if (operatorBox.getComponent(i) instanceof AbstractButton) {
					((AbstractButton) operatorBox.getComponent(i)).setBorderPainted(false);
				}
			}
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The node is taken from the tree path of the row, because value may be a plain cell
			// value rather than the node.
			TreePath treePath = getPathForRow(row);

			if (treePath == null) {
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}

			XmlTreeNode xmlTreeNode = ((XmlTreeNode) treePath.getLastPathComponent());
			// With no MessageContent, an empty XPath or no element for it, all four flags stay
			// false, so the row draws as neither failed nor enabled.
			String xpath = XmlUtils.createXPath(xmlTreeNode.getDomNode(), true);
			boolean assertionFailed = false;
			boolean enabled = false;
			boolean exists = false;
			boolean notExists = false;

			if (messageContent != null && !StringUtils.isNullOrEmpty(xpath)) {
				MessageContentElement element = messageContent.getByXpath(xpath);
				if (element != null) {
					assertionFailed = !element.isAssertionPassed();
					enabled = element.isEnabled();
					exists = element.getOperator() == Operator.EXISTS;
					notExists = element.getOperator() == Operator.NOT_EXISTS;
				}
			}

			// Node values are handled for columns 1 and 2 only; a node value in any other column
			// falls through to the default renderer at the end.
			if (value instanceof XmlTreeNode) {
				if (column == 2) {
					String nodeValue = ((XmlTreeNode) value).getNodeText();
					textLabel.setText(nodeValue);
					textLabel.setToolTipText(StringUtils.hasContent(nodeValue) ? StringUtils.toHtml(nodeValue, 500) : null);

					if (assertionFailed && enabled) {
						textLabel.setForeground(Color.RED);
					} else {
						textLabel.setForeground(Color.BLACK);
					}

					textLabel.setBackground(isSelected ? table.getSelectionBackground() : getBackground());

					return textLabel;
				} else if (column == 1) {
					SchemaType t = ((XmlTreeNode) value).getSchemaType();
					if (t != null && t.getName() != null) {
						if (t.isPrimitiveType()) {
							// A primitive schema type named string shows as "(xsd:string)"; a
							// non-primitive type named Address shows as "(Address)"; a type
							// without a name shows nothing.
							typeLabel.setText(new StringBuilder("(xsd:").append(t.getName().getLocalPart()).append(")").toString());
						} else {
							typeLabel.setText(new StringBuilder("(").append(t.getName().getLocalPart()).append(")").toString());
						}
					} else {
						typeLabel.setText("");
					}

					typeLabel.setToolTipText(StringUtils.nullIfEmtpy(typeLabel.getText()));

					if (assertionFailed && enabled) {
						typeLabel.setForeground(Color.RED);
					} else {
						typeLabel.setForeground(Color.BLACK);
					}

					typeLabel.setBackground(isSelected ? table.getSelectionBackground() : getBackground());

					return typeLabel;
				}
			} else {

				switch (column) {
				case 2:
					textLabel.setText((String) value);
					textLabel.setToolTipText(StringUtils.nullIfEmtpy((String) value));

					if (assertionFailed && enabled) {
						textLabel.setForeground(Color.RED);
					} else {
						textLabel.setForeground(Color.BLACK);
					}

					textLabel.setBackground(isSelected ? table.getSelectionBackground() : getBackground());

					return textLabel;

				case 3:
					// Only leaves get a checkbox; inner nodes show a blank label with the row
					// background.
					if (ProXmlUtils.isLeaf(xmlTreeNode)) {
						selectCheckBox.setSelected((Boolean) value);
						selectCheckBox.setBackground(isSelected ? table.getSelectionBackground() : getBackground());

						if (assertionFailed && enabled) {
							selectCheckBox.setForeground(Color.RED);
						} else {
							selectCheckBox.setForeground(Color.BLACK);
						}

						return selectCheckBox;
					} else {
						blankLabel.setBackground(isSelected ? table.getSelectionBackground() : getBackground());

						return blankLabel;
					}

				case 4:
					if (ProXmlUtils.isLeaf(xmlTreeNode)) {
						if (enabled) {
							// Enabled rows get a black rounded border, others the disabled colour,
							// both with an arc one less than the default.
							operatorBox.setBorder(new RoundedCornerBorder(Color.BLACK, GlobalStyles.defaultBorderArc() - 1));
						} else {
							operatorBox.setBorder(new RoundedCornerBorder(GlobalStyles.defaultDisabledBackgroundColor(), GlobalStyles
									.defaultBorderArc() - 1));
						}

						// An empty value shows NO_OPERATOR; any other text is turned into an
						// operator by Operator.newInstance.
						Operator operator = "".equals(value.toString()) ? Operator.NO_OPERATOR : Operator.newInstance(value.toString());

						operatorBox.setSelectedItem(operator);
						return operatorBox;
					} else {
						return emptyOperatorLabel;
					}

				case 5:
					// Inner nodes show no expected value; EXISTS and NOT_EXISTS leaves show a
					// fixed grey message in place of the stored value.
					if (!ProXmlUtils.isLeaf(xmlTreeNode)) {
						expectedLabel.setText("");
						expectedLabel.setToolTipText(null);
					} else if (exists) {
						expectedLabel.setText(messages.get("MessageContentTree.ExistsOperator.ExpectedValue"));
						expectedLabel.setToolTipText(messages.get("MessageContentTree.ExistsOperator.ExpectedValue"));

						expectedLabel.setForeground(Color.GRAY);
					} else if (notExists) {
						expectedLabel.setText(messages.get("MessageContentTree.NotExistsOperator.ExpectedValue"));
						expectedLabel.setToolTipText(messages.get("MessageContentTree.NotExistsOperator.ExpectedValue"));

						expectedLabel.setForeground(Color.GRAY);
					} else {
						// A null value clears the text from the previous render, because the label
						// is reused across rows.
						if (value != null) {
							expectedLabel.setText(value.toString());
							expectedLabel.setToolTipText(StringUtils.nullIfEmtpy(value.toString()));
						} else {
							expectedLabel.setText("");
							expectedLabel.setToolTipText(null);
						}

						if (assertionFailed && enabled) {
							expectedLabel.setForeground(Color.RED);
						} else {
							expectedLabel.setForeground(Color.BLACK);
						}

					}

					expectedLabel.setBackground(isSelected ? table.getSelectionBackground() : getBackground());

					// Disabled rows and EXISTS rows lose the border; other rows, NOT_EXISTS
					// included, get a black matte border, created only while the label has none.
					if (!enabled || exists) {
						expectedLabel.setBorder(null);
					} else if (expectedLabel.getBorder() == null) {
						expectedLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
					}
					return expectedLabel;

				case 6:
					// A failed value appears only on enabled leaves whose assertion failed; every
					// other row clears the reused label.
					if (!ProXmlUtils.isLeaf(xmlTreeNode)) {
						failedValueLabel.setText("");
						failedValueLabel.setToolTipText(null);
					} else if (assertionFailed && enabled) {
						failedValueLabel.setForeground(Color.RED);
						failedValueLabel.setText((String) value);
						failedValueLabel.setToolTipText(StringUtils.nullIfEmtpy((String) value));
					} else {
						failedValueLabel.setText("");
						failedValueLabel.setToolTipText(null);
						failedValueLabel.setForeground(Color.BLACK);
					}

					failedValueLabel.setBackground(isSelected ? table.getSelectionBackground() : getBackground());

					return failedValueLabel;
				}
			}

			// Reached for node values outside columns 1 and 2 and for plain values outside columns
			// 2 to 6.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Tree column renderer that colours leaf names red when their element is enabled and its
	 * assertion failed.
	 */
	protected class MessageContentTreeRenderer extends DefaultTreeCellRenderer {
		private MessageContent messageContent;

		public MessageContentTreeRenderer(MessageContent messageContent) {
			this.messageContent = messageContent;
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
				int row, boolean hasFocus) {
			Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			// Inner nodes keep the foreground set by the default renderer; only leaves are
			// recoloured.
			if (leaf) {
				TreePath treePath = getPathForRow(row);
				if (treePath != null) {
					String xpath = XmlUtils.createXPath(((XmlTreeNode) treePath.getLastPathComponent()).getDomNode(), true);

					boolean assertionFailed = false;
					boolean enabled = false;
					if (messageContent != null && !StringUtils.isNullOrEmpty(xpath)) {
						MessageContentElement element = messageContent.getByXpath(xpath);
						assertionFailed = element == null ? false : !element.isAssertionPassed();
						enabled = element == null ? false : element.isEnabled();
					}

					if (assertionFailed && enabled) {
						component.setForeground(Color.RED);
					} else {
						component.setForeground(Color.BLACK);
					}
				}
			}

			return component;
		}
	}

	/**
	 * Reacts to model changes in the checkbox and operator columns, using the column currently
	 * selected in the table.
	 */
	private class TableModelHandler implements TableModelListener {
		private final JXTreeTable table;

		public TableModelHandler(JXTreeTable table) {
			this.table = table;
		}

		/**
		 * Walks the table's rows, which are only the shown rows, so leaves under collapsed nodes
		 * are not checked. One unticked leaf unticks the header; with no leaf rows the header ends
		 * up ticked.
		 */
		private void updateHeaderSelection() {
			boolean fullySelected = true;
			for (int row = 0; row < table.getModel().getRowCount(); row++) {
				TreePath path = getPathForRow(row);
				if (path != null) {
					XmlTreeNode node = (XmlTreeNode) path.getLastPathComponent();
					if (ProXmlUtils.isLeaf(node) && !(Boolean) table.getModel().getValueAt(row, 3)) {
						fullySelected = false;
						break;
					}
				}
			}
			applyToAllRenderer.setSelected(fullySelected);
			table.getTableHeader().repaint();
		}

		@Override
		public void tableChanged(TableModelEvent tableModelEvent) {
			// Switches on the selected column, not on the event's column, so a change counts only
			// while the user has that column selected.
			switch (table.getSelectedColumn()) {
			case 3:
				updateHeaderSelection();
				break;
			case 4:
				// The operator cell may hold an Operator or its text, so both forms are turned
				// into an Operator before comparing.
				Object valueAt = table.getModel().getValueAt(getSelectedRow(), getSelectedColumn());
				Operator currentOperator = null;
				if (valueAt != null) {
					if (valueAt instanceof Operator) {
						currentOperator = (Operator) valueAt;
					} else {
						currentOperator = Operator.newInstance(valueAt.toString());
					}
					// Reports when the row or the operator differs from the last one seen. E.g.
					// row 4 moving from EQUALS to CONTAINS reports, and a later event for row 4
					// still on CONTAINS does not.
					if ((lastOperatorRow != getSelectedRow() || previousOperator != currentOperator)
							|| (lastOperatorRow != getSelectedRow())) {
						Analytics.trackAction(operatorSelectAction(), "Operator", operatorName(currentOperator));
					}
					// Stored even when nothing was reported, so the next event compares against
					// the latest row and operator.
					lastOperatorRow = getSelectedRow();
					previousOperator = currentOperator;
				}

				break;
			}
		}
	}
}
