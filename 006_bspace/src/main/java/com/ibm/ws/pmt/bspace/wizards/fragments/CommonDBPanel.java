/*
 * Builds a wizard panel where the user picks a database product and sets a database name, a
 * schema, a script output directory and whether scripts run later. createPanelControl lays the
 * widgets out on a two-column grid and binds each to a data-model key. setDefaults then fills
 * per-product default arrays, and only after that are listeners attached. The three arrays,
 * indexed by combo position, keep separate values for each product; widgetSelected swaps them as
 * the product changes. launch refreshes the script directory and records the product, nextPressed
 * writes the field values into the data model, and backPressed removes them.
 */
package com.ibm.ws.pmt.bspace.wizards.fragments;

import com.ibm.ws.pmt.bspace.BSPACEPMTConstants;
import com.ibm.ws.pmt.bspace.resourcebundle.BSPACEResourceBundleUtils;
import com.ibm.ws.pmt.bspace.uiutilities.BSPACEUIUtilities;
import com.ibm.ws.pmt.uiutilities.UIUtilities;
import com.ibm.ws.pmt.uiutilities.WSProfileUtilities;
import com.ibm.ws.pmt.wizard.WizardFragment;
import com.ibm.ws.pmt.wizards.PMTWizardDataCollector;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CommonDBPanel extends WizardFragment
	{
		public static final String COPYRIGHT = "Copyright Example Corporation 2010.";

		private Combo dbType_combo;
		private Button dbOverrideDbScriptDir_check;
		private Button dbOverrideDbScriptDir_browse;
		private Label dbScriptDir_label;
		private Text dbScriptDir_text;
		private Button dbExecuteScripts_check;
		GridData dbExecuteScriptsCheckData;
		private Text dbName_text;
		private Text schema_text;
		/**
		 * Per-product field values, indexed like the combo items and the product constant array in
		 * use; sized to numSupportedDbs in setDefaults, so they are null until that runs.
		 */
		private String[] dbNameValues;
		private String[] dbSchemaValues;
		private String[] dbScriptDirValues;
		/**
		 * Length of whichever product list filled the combo, so it always equals the combo's item
		 * count.
		 */
		private int numSupportedDbs;
		/**
		 * Combo index whose values the three text fields currently show; widgetSelected saves the
		 * fields into this slot before loading the newly chosen one.
		 */
		private int lastIndexSelected = 0;

		public CommonDBPanel()
			{
				this("CommonDBPanel");
			}

		public CommonDBPanel(String fragmentID)
			{
				super(fragmentID);
			}

		protected CommonDBPanel(String fragmentID, String label, ImageDescriptor image)
			{
				super(fragmentID, label, image);
			}
		/**
		 * Creation order matters: the widgets and data keys must exist before setDefaults runs,
		 * because setDefaults selects combo items and writes into the text fields.
		 */
		public void createPanelControl(Composite parent)
			{
				GridLayout fragmentLayoutGL = new GridLayout();
				// Pixel indent that sets the script directory label and text under the override
				// check box.
				int indent = 20;
				// All spans derive from count: a span of count fills a whole row, and count / 2
				// (here 1) fills one cell.
				int count = 2;
				fragmentLayoutGL.numColumns = count;
				parent.setLayout(fragmentLayoutGL);

				//Print some text about the panel
				setTitle(BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.title") + " " + BSPACEResourceBundleUtils.getLocaleString("commonDBValues.part1"));

				GridData descriptionTextGD = new GridData();
				
				// SWT.WRAP together with the 350-pixel width hint makes long descriptions wrap
				// instead of widening the panel.
				StyledText descriptionText = new StyledText(parent, SWT.WRAP);
				
				UIUtilities.setStyledText(BSPACEResourceBundleUtils.getLocaleString("commonDbPanel.description"), descriptionText);

				descriptionText.setBackground(parent.getBackground());

				descriptionTextGD.horizontalAlignment = GridData.FILL;
				descriptionTextGD.verticalAlignment = GridData.FILL;
				descriptionTextGD.grabExcessHorizontalSpace = true;
				descriptionTextGD.grabExcessVerticalSpace = false;
				descriptionTextGD.widthHint = 350;
				descriptionTextGD.horizontalSpan=count;
				descriptionText.setLayoutData(descriptionTextGD);
				// Non-editable and disabled, so the description is display only and takes no
				// focus.
				descriptionText.setEditable(false);
				descriptionText.setEnabled(false);
				
				UIUtilities.addSpaceFiller(parent, 0, 1, 1, count, 1, false, false);

				Label dbTypeLabel = new Label(parent, SWT.NONE);
				dbTypeLabel.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.dbProduct"));
				dbTypeLabel.setBackground(parent.getBackground());
				GridData dbTypeLabelData = new GridData();
				dbTypeLabelData.horizontalAlignment = GridData.BEGINNING;
				dbTypeLabelData.verticalAlignment = GridData.BEGINNING;
				dbTypeLabelData.grabExcessHorizontalSpace = true;
				dbTypeLabelData.grabExcessVerticalSpace = false;
				dbTypeLabelData.horizontalSpan = count;
				dbTypeLabel.setLayoutData(dbTypeLabelData);

				// READ_ONLY keeps the user from typing, so every selection index maps to an entry
				// of the product constant array.
				dbType_combo = new Combo(parent, SWT.DROP_DOWN|SWT.READ_ONLY);
				// The combo items must be added in the same order as the constant array, because
				// selection indexes are later turned back into product codes by indexing that
				// array.
				if (UIUtilities.isStandAloneTemplate())
					{
						numSupportedDbs = BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST.length;
						for (int i = 0; i < BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST.length; i++)
							{
								dbType_combo.add(BSPACEResourceBundleUtils.getLocaleString(BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST[i]));
							}
					}
				else
					{
						numSupportedDbs = BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST_ND.length;
						for (int i = 0; i < BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST_ND.length; i++)
							{
								dbType_combo.add(BSPACEResourceBundleUtils.getLocaleString(BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST_ND[i]));
							}
					}
				GridData dbType_comboData = new GridData();
				dbType_comboData.horizontalAlignment = GridData.FILL;
				dbType_comboData.verticalAlignment = GridData.BEGINNING;
				dbType_comboData.grabExcessHorizontalSpace = true;
				dbType_comboData.grabExcessVerticalSpace = false;
				dbType_comboData.horizontalSpan = count / 2;
				dbType_combo.setLayoutData(dbType_comboData);

				UIUtilities.addSpaceFiller(parent, 0, 1, 1, count, 1, false, false);

				//Data script file output directory
				dbOverrideDbScriptDir_check = new Button(parent, SWT.CHECK);
				dbOverrideDbScriptDir_check.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.overrideScriptLoc"));
				GridData dbOverrideDir_checkData = new GridData();
				dbOverrideDir_checkData.horizontalAlignment = GridData.BEGINNING;
				dbOverrideDir_checkData.verticalAlignment = GridData.BEGINNING;
				dbOverrideDir_checkData.grabExcessHorizontalSpace = true;
				dbOverrideDir_checkData.grabExcessVerticalSpace = false;
				dbOverrideDir_checkData.horizontalSpan = count;
				// Spanning two rows gives the check box extra vertical room above the indented
				// label.
				dbOverrideDir_checkData.verticalSpan = 2;
				dbOverrideDbScriptDir_check.setLayoutData(dbOverrideDir_checkData);

				dbScriptDir_label = new Label(parent, SWT.WRAP);
				dbScriptDir_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.dataScriptOutputDir"));
				dbScriptDir_label.setBackground(parent.getBackground());
				GridData dbScriptDir_labelData = new GridData();
				dbScriptDir_labelData.horizontalAlignment = GridData.BEGINNING;
				dbScriptDir_labelData.verticalAlignment = GridData.BEGINNING;
				dbScriptDir_labelData.grabExcessHorizontalSpace = true;
				dbScriptDir_labelData.grabExcessVerticalSpace = false;
				dbScriptDir_labelData.horizontalSpan = count;
				dbScriptDir_label.setLayoutData(dbScriptDir_labelData);
				// The indent is set after setLayoutData, but it is the same GridData object, so it
				// still applies when the layout runs.
				dbScriptDir_labelData.horizontalIndent = indent;

				//Script output directory
				dbScriptDir_text = new Text(parent, SWT.BORDER);
				GridData dbScriptDir_textData = new GridData();
				dbScriptDir_textData.horizontalAlignment = GridData.FILL;
				dbScriptDir_textData.verticalAlignment = GridData.BEGINNING;
				dbScriptDir_textData.grabExcessHorizontalSpace = true;
				dbScriptDir_textData.grabExcessVerticalSpace = false;
				dbScriptDir_textData.horizontalSpan = count / 2;
				dbScriptDir_text.setLayoutData(dbScriptDir_textData);
				dbScriptDir_textData.horizontalIndent = indent;

				dbOverrideDbScriptDir_browse = new Button(parent, SWT.PUSH);
				dbOverrideDbScriptDir_browse.setText(BSPACEResourceBundleUtils.getLocaleString("commonValues.browse"));
				GridData dbScriptDir_browseData = new GridData();
				dbScriptDir_browseData.horizontalAlignment = GridData.END;
				dbScriptDir_browseData.verticalAlignment = GridData.BEGINNING;
				dbScriptDir_browseData.grabExcessHorizontalSpace = false;
				dbScriptDir_browseData.grabExcessVerticalSpace = false;
				// With two columns, the text takes one cell and this button, spanning two, cannot
				// fit beside it, so GridLayout puts it on the next row.
				dbScriptDir_browseData.horizontalSpan = count;
				dbOverrideDbScriptDir_browse.setLayoutData(dbScriptDir_browseData);

				// Two one-cell fillers make up one full empty row of the two-column grid.
				UIUtilities.addSpaceFiller(parent, 0, 1, 1, count / 2, 1, false, false);
				UIUtilities.addSpaceFiller(parent, 0, 1, 1, count / 2, 1, false, false);

				//Database details
				Label dbName_label = new Label(parent, SWT.NONE);
				dbName_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonValues.dbName"));
				dbName_label.setBackground(parent.getBackground());
				GridData dbName_labelData = new GridData();
				dbName_labelData.horizontalAlignment = GridData.BEGINNING;
				dbName_labelData.verticalAlignment = GridData.BEGINNING;
				dbName_labelData.grabExcessHorizontalSpace = true;
				dbName_labelData.grabExcessVerticalSpace = false;
				dbName_labelData.horizontalSpan = count;
				dbName_label.setLayoutData(dbName_labelData);

				dbName_text = new Text(parent, SWT.BORDER);
				GridData dbName_textData = new GridData();
				dbName_textData.horizontalAlignment = GridData.FILL;
				dbName_textData.verticalAlignment = GridData.BEGINNING;
				dbName_textData.grabExcessHorizontalSpace = true;
				dbName_textData.grabExcessVerticalSpace = false;
				dbName_textData.horizontalSpan = count / 2;
				dbName_text.setLayoutData(dbName_textData);

				Label schema_label = new Label(parent, SWT.NONE);
				schema_label.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValue.dbSchemaName"));
				schema_label.setBackground(parent.getBackground());
				GridData schema_labelData = new GridData();
				schema_labelData.horizontalAlignment = GridData.BEGINNING;
				schema_labelData.verticalAlignment = GridData.BEGINNING;
				schema_labelData.grabExcessHorizontalSpace = true;
				schema_labelData.grabExcessVerticalSpace = false;
				schema_labelData.horizontalSpan = count;
				schema_label.setLayoutData(schema_labelData);

				schema_text = new Text(parent, SWT.BORDER);
				GridData schema_textData = new GridData();
				schema_textData.horizontalAlignment = GridData.FILL;
				schema_textData.verticalAlignment = GridData.BEGINNING;
				schema_textData.grabExcessHorizontalSpace = true;
				schema_textData.grabExcessVerticalSpace = false;
				schema_textData.horizontalSpan = count / 2;
				schema_text.setLayoutData(schema_textData);

				UIUtilities.addSpaceFiller(parent, 0, 1, 1, count, 1, false, false);

				//Run script check box
				dbExecuteScripts_check = new Button(parent, SWT.CHECK);
				dbExecuteScripts_check.setText(BSPACEResourceBundleUtils.getLocaleString("commonDBValues.executeScripts"));
				GridData dbExecuteScripts_checkData = new GridData();
				dbExecuteScripts_checkData.horizontalAlignment = GridData.BEGINNING;
				dbExecuteScripts_checkData.verticalAlignment = GridData.BEGINNING;
				dbExecuteScripts_checkData.grabExcessHorizontalSpace = true;
				dbExecuteScripts_checkData.grabExcessVerticalSpace = false;
				dbExecuteScripts_checkData.horizontalSpan = count;
				dbExecuteScripts_checkData.verticalSpan = 2;
				dbExecuteScripts_check.setLayoutData(dbExecuteScripts_checkData);

				//Data Entry Area
				setWidgetDataKey(dbType_combo, "dbType");
				setWidgetDataKey(dbScriptDir_text, "dbOutputScriptDir");
				setWidgetDataKey(dbName_text, "dbName");				
				setWidgetDataKey(schema_text, "bspaceSchema");
				setWidgetDataKey(dbExecuteScripts_check, "dbDelayConfig");

				// Meta names come from the visible label text, so validation messages can name the
				// field as the user sees it.
				setWidgetMetaName(dbScriptDir_text, UIUtilities.formatStringAsMetaName(dbScriptDir_label.getText()));

				setWidgetMetaName(dbName_text, UIUtilities.formatStringAsMetaName(dbName_label.getText()));
				
				setWidgetMetaName(schema_text, UIUtilities.formatStringAsMetaName(schema_label.getText()));

				if (UIUtilities.isStandAloneTemplate())
					{
						// Registers the product codes as the combo's data values, in the same
						// order as the display strings added above.
						setComboWidgetDataValues(dbType_combo, BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST);
					}
				else
					{
						setComboWidgetDataValues(dbType_combo, BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST_ND);
					}
				setDefaulterDependancies();
				updateValidatorDependancies();
				setDefaults();
				// Listeners are attached only after setDefaults, so the selections and text that
				// setDefaults sets never reach widgetSelected or modifyText.
				dbType_combo.addSelectionListener(this);
				dbType_combo.addModifyListener(this);
				dbOverrideDbScriptDir_check.addSelectionListener(this);
				dbOverrideDbScriptDir_browse.addSelectionListener(this);
				dbExecuteScripts_check.addSelectionListener(this);
				dbName_text.addModifyListener(this);
				schema_text.addModifyListener(this);
				
				// Schema names are always entered in upper case
				schema_text.addVerifyListener(new VerifyListener() {

					public void verifyText(VerifyEvent event) {
						// Rewrites the text before it is inserted, so typing "bspace" puts
						// "BSPACE" in the field; pasted text is converted the same way.
						event.text=event.text.toUpperCase();
					}});
				
				dbScriptDir_text.addModifyListener(this);
			}

		/**
		 * Gathers the profile name, profile path, template path and the selected product's code,
		 * and hands the same table to the defaulters of four widgets. setDefaults calls this once
		 * per product, so each default is computed for that product.
		 */
		public void setDefaulterDependancies()
			{
				Hashtable localHashtable = new Hashtable();

				Map data = PMTWizardDataCollector.collectData();

				String profileName = (String) data.get("profileName");

				// Hashtable.put throws NullPointerException on a null value, so the collected data
				// must contain profileName when this runs.
				localHashtable.put("profileName", profileName);

				localHashtable.put("profilePath", BSPACEUIUtilities.getProfilePath(profileName));
				localHashtable.put("templatePath", (String) data.get("templatePath"));
				localHashtable.put("profilePath", BSPACEUIUtilities.getProfilePath(profileName));
				int index = dbType_combo.getSelectionIndex();

				// If they haven't walked through this panel the combo won't have a selection.
				if (index == -1)
					index = 0;

				if (UIUtilities.isStandAloneTemplate())
					{
						localHashtable.put("dbType", BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST[index]);
					}
				else
					{
						localHashtable.put("dbType", BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST_ND[index]);
					}

				setWidgetDefaulterDependancies(dbScriptDir_text, localHashtable);
				setWidgetDefaulterDependancies(dbName_text, localHashtable);				
				setWidgetDefaulterDependancies(schema_text, localHashtable);
				setWidgetDefaulterDependancies(dbExecuteScripts_check, localHashtable);
			}

		/**
		 * Builds a smaller table of only the profile name and product code for the validators;
		 * validateDBExecuteScriptsCheck calls this again so validation sees the product that is
		 * selected now.
		 */
		public void updateValidatorDependancies()
			{
				Hashtable localHashtable = new Hashtable();

				Map data = PMTWizardDataCollector.collectData();

				String profileName = (String) data.get("profileName");

				localHashtable.put("profileName", profileName);

				int index = dbType_combo.getSelectionIndex();

				// If they haven't walked through this panel the combo won't have a selection.
				if (index == -1)
					index = 0;

				if (BSPACEUIUtilities.isStandAloneTemplate())
					{
						localHashtable.put("dbType", BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST[index]);
					}
				else
					{
						localHashtable.put("dbType", BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST_ND[index]);
					}

				setWidgetValidatorDependancies(dbType_combo, localHashtable);
				setWidgetValidatorDependancies(dbScriptDir_text, localHashtable);
				setWidgetValidatorDependancies(dbName_text, localHashtable);				
				setWidgetValidatorDependancies(schema_text, localHashtable);
				setWidgetValidatorDependancies(dbExecuteScripts_check, localHashtable);
			}

		/**
		 * Precomputes the name, schema and script directory for every product, then selects the
		 * default product and resets the widgets to their starting state.
		 */
		private void setDefaults()
			{
				dbNameValues = new String[numSupportedDbs];
				dbSchemaValues = new String[numSupportedDbs];
				dbScriptDirValues = new String[numSupportedDbs];

				// Each item is selected in turn so that setDefaulterDependancies reads that
				// product's code; the widget defaults applied here are then replaced by the fixed
				// values written into the arrays.
				for (int i = 0; i < dbType_combo.getItemCount(); i++)
					{
						dbType_combo.select(i);
						setDefaulterDependancies();
						setWidgetDefaultValue(dbName_text);
						setWidgetDefaultValue(dbScriptDir_text);

						// Compares the display text with the localized string for that key; for
						// example, if item 1 matches, dbNameValues[1] becomes "orcl", and every
						// other slot gets "BSPACE".
						if (dbType_combo.getItem(i).equalsIgnoreCase(BSPACEResourceBundleUtils.getLocaleString("Oracle")))
							dbNameValues[dbType_combo.getSelectionIndex()] = "orcl";
						else
							dbNameValues[dbType_combo.getSelectionIndex()] = "BSPACE";

						dbSchemaValues[dbType_combo.getSelectionIndex()] = "BSPACE";

						// Builds the directory from the current profile name; initialize later
						// recomputes the same path when the panel is launched.
						String profilePath = BSPACEUIUtilities.getProfilePath((String) PMTWizardDataCollector.collectData().get("profileName"));
						// Builds the script directory with the platform's separator, for
						// example profile path C:\prof\P1 gives
						// C:\prof\P1\dbscripts\BusinessSpace.
						String dbScriptDir = profilePath + File.separator + "dbscripts" + File.separator + "BusinessSpace";
						dbScriptDirValues[dbType_combo.getSelectionIndex()] = dbScriptDir;
					}

				//Default to Derby (Embedded) 
				String value = BSPACEResourceBundleUtils.getLocaleString("DERBY_EMBEDDED");

				// Matches on the localized display text, so this only finds Derby if the resource
				// bundle's "DERBY_EMBEDDED" string equals the combo item text. If there is no
				// match (the ND list has no embedded Derby), the first product stays selected, the
				// one lastIndexSelected names.
				dbType_combo.select(0);
				// Stops at the first item whose display text equals the localized value, ignoring
				// case.
				for (int i = 0; i < numSupportedDbs; i++)
					{
						if (dbType_combo.getItem(i).equalsIgnoreCase(value))
							{
								dbType_combo.select(i);
								break;
							}
					}

				// The override starts unchecked, so the script directory widgets start disabled.
				dbOverrideDbScriptDir_check.setSelection(false);
				enableScriptWidgets(false);
				// The fields are set to "BSPACE" whatever product ends up selected, without
				// reading the per-product arrays.
				dbName_text.setText("BSPACE");
				dbName_text.setEditable(true);
				schema_text.setText("BSPACE");
				schema_text.setEditable(true);
				// In the stand-alone template the execute check starts cleared and cannot be
				// changed until widgetSelected or initialize enables it again.
				if(BSPACEUIUtilities.isStandAloneTemplate())
					{	
					dbExecuteScripts_check.setSelection(false);
					dbExecuteScripts_check.setEnabled(false);
				}
			}

		/**
		 * One handler serves the combo, the browse button and both check boxes, choosing its work
		 * by event source, and it always passes the event to the superclass afterwards.
		 */
		public void widgetSelected(SelectionEvent e)
			{
				String dbType;

				if (e.getSource() == dbType_combo)
					{
						int index = dbType_combo.getSelectionIndex();
						if (BSPACEUIUtilities.isStandAloneTemplate())
							{
								dbType = BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST[index];
							}
						else
							{
								dbType = BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST_ND[index];
							}
						// For these four codes the execute check is cleared and locked. The single
						// code in the next branch forces it checked and locked. Every other
						// product clears it but leaves it enabled.
						if (dbType.equals("DERBY_EMBEDDED")||dbType.equals("DERBY_EMBEDDED40")||dbType.equals("DERBY_NETWORKSERVER")||dbType.equals("DERBY_NETWORKSERVER40"))
							{
							
								dbExecuteScripts_check.setSelection(false);
								dbExecuteScripts_check.setEnabled(false);
								dbName_text.setEditable(true);
								schema_text.setEditable(true);	
							}
						else if (dbType.equals("DB2UDBOS390"))
						{
							dbExecuteScripts_check.setSelection(true);
							dbExecuteScripts_check.setEnabled(false);
							dbName_text.setEditable(true);
							schema_text.setEditable(true);
						}
						else
							{
								dbExecuteScripts_check.setSelection(false);
								dbExecuteScripts_check.setEnabled(true);
								dbName_text.setEditable(true);
								schema_text.setEditable(true);
							}
						// Saves the fields into the previous product's slot, then loads the new
						// one. For example, moving from index 0 to 2 stores what was typed at [0]
						// and shows [2], so switching back restores the typed values.
						dbNameValues[lastIndexSelected] = dbName_text.getText();
						dbSchemaValues[lastIndexSelected] = schema_text.getText();						
						dbScriptDirValues[lastIndexSelected] = dbScriptDir_text.getText();
						dbName_text.setText(dbNameValues[dbType_combo.getSelectionIndex()]);
						schema_text.setText(dbSchemaValues[dbType_combo.getSelectionIndex()]);
						dbScriptDir_text.setText(dbScriptDirValues[dbType_combo.getSelectionIndex()]);
						lastIndexSelected = dbType_combo.getSelectionIndex();
					}
				if (e.getSource() == dbOverrideDbScriptDir_browse)
					{
						directoryDialog(dbScriptDir_text);
					}
				if (e.getSource() == dbOverrideDbScriptDir_check)
					{
						// Checking the box publishes the current directory to the data model.
						// Unchecking it drops that entry and any pending message for it, so the
						// default directory takes over again.
						if (dbOverrideDbScriptDir_check.getSelection())
							{
								enableScriptWidgets(true);
								addDataToDataModel(dbScriptDir_text, dbScriptDir_text.getText());
							}
						else
							{
								removeAMessageKey(this.getWidgetDataKey(dbScriptDir_text));
								removeDataFromDataModel(this.getWidgetDataKey(dbScriptDir_text));
								reportMessages();
								enableScriptWidgets(false);
							}
					}
				if (e.getSource() == dbExecuteScripts_check)
					{
						// Stores the check state as "true" or "false", then validates it against
						// the current product.
						addDataToDataModel(dbExecuteScripts_check,Boolean.toString(dbExecuteScripts_check.getSelection()));
						validateDBExecuteScriptsCheck();
					}
				
				super.widgetSelected(e);
			}

		public void modifyText(ModifyEvent e)
			{				
				// Passes edits straight to the superclass, which handles all typed text for these
				// widgets.
				super.modifyText(e);				
			}

		/**
		 * Lets the user choose a directory and writes it into the given text field; setText then
		 * fires the field's modify listener.
		 */
		private void directoryDialog(Text textField)
			{
				//Default the filter path to the tool's location if the field doesn't hold an existing path else use the value from the field.
				String rootPath = textField.getText();
				// An empty field gives new File(""), which does not exist, so the dialog then
				// starts at UIUtilities.getLocation().
				File homePath = new File(rootPath);
				if (!homePath.exists()){
					rootPath = UIUtilities.getLocation();
				}

				//Create a DirectoryDialog dialog. 
				DirectoryDialog dirDialog = new DirectoryDialog(getShell());

				//Set the filter path in the dialog. This path will be used to initialize the filter.
				dirDialog.setFilterPath(rootPath);

				//Launch the Directory dialog in order to allow the user to select a directory.
				String selectedFile = dirDialog.open();

				//Populate the text if a selection was made.
				if (selectedFile != null)
					{
						// open returns null when the dialog is cancelled, and the field then keeps
						// its old text.
						textField.setText(selectedFile);
					}
			} // END OF directoryDialog()

		public void widgetDefaultSelected(SelectionEvent e)
			{
				// A default selection, such as pressing Enter, is handled exactly like a normal
				// selection.
				widgetSelected(e);
			}

		/**
		 * The label, text and browse button are always enabled or disabled together.
		 */
		private void enableScriptWidgets(boolean set)
			{
				dbScriptDir_label.setEnabled(set);
				dbScriptDir_text.setEnabled(set);
				dbOverrideDbScriptDir_browse.setEnabled(set);
			}
		
		 
		/**
		 * Maps the selection index back to the product code and stores it with the name, schema
		 * and execute flag. The script directory is not written here; widgetSelected adds it when
		 * the override is checked.
		 */
		public void nextPressed() 
			{
				String dbType;
		        int index = dbType_combo.getSelectionIndex();
				if (UIUtilities.isStandAloneTemplate())
					{
						dbType = BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST[index];
					}
				else
					{
						dbType = BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST_ND[index];
					}
				addDataToDataModel(dbType_combo, dbType);
			
				addDataToDataModel(dbName_text, dbName_text.getText());			
				addDataToDataModel(schema_text, schema_text.getText());
				addDataToDataModel(dbExecuteScripts_check,Boolean.toString(dbExecuteScripts_check.getSelection()));
				super.nextPressed();

			}
		
		/**
		 * Removes the same keys that nextPressed writes, named by the literal strings bound in
		 * createPanelControl.
		 */
		private void removeDBValues(){
			  removeDataFromDataModel("dbType");
			  removeDataFromDataModel("dbName");
			  removeDataFromDataModel("bspaceSchema");
			  removeDataFromDataModel("dbDelayConfig");  
		}
		
		public void backPressed(){
			removeDBValues();			
		}

		
		 /**
		  * initialize runs first, so the data model holds the current product and flag before the
		  * superclass launch runs.
		  */
		 public void launch()
         {
                 initialize();
                 super.launch();
         }

		 /**
		  * Runs on each launch, after createPanelControl. With the override unchecked, it
		  * recomputes the script directory from the current profile name and writes it into every
		  * product slot and the field. A profile renamed on an earlier panel therefore shows its
		  * new path.
		  */
		 private void initialize()
         {
                 if(!dbOverrideDbScriptDir_check.getSelection()){
                         setDefaulterDependancies();
                         String profilePath = BSPACEUIUtilities.getProfilePath((String) PMTWizardDataCollector.collectData().get("profileName"));
                         String dbScriptDir = profilePath + File.separator + "dbscripts" + File.separator + "BusinessSpace";
                         if(dbScriptDirValues!=null){
                                 for( int i = 0; i < dbScriptDirValues.length; i++) {
                                         dbScriptDirValues[i] = dbScriptDir;
                                 }
                         }
                         dbScriptDir_text.setText(dbScriptDir);
                 }
                 
                 // The product comes from lastIndexSelected, the index widgetSelected last
                 // recorded, not from a fresh read of the combo.
                 String dbType;
                 if (UIUtilities.isStandAloneTemplate())
                         dbType = BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST[lastIndexSelected];
                 else
                         dbType = BSPACEPMTConstants.S_COMMON_DB_PRODUCT_LIST_ND[lastIndexSelected];
                 
                 addDataToDataModel(dbType_combo, dbType);
                 
                 // Only these two codes, ignoring case, lock the execute check here; both branches
                 // still record its current state in the data model.
                 if(dbType.equalsIgnoreCase("DERBY_EMBEDDED") || dbType.equalsIgnoreCase("DERBY_NETWORKSERVER")){
                         dbExecuteScripts_check.setEnabled(false);
                         addDataToDataModel(dbExecuteScripts_check, Boolean.toString(dbExecuteScripts_check.getSelection()));
                 }
                 else{
                         dbExecuteScripts_check.setEnabled(true);
                         addDataToDataModel(dbExecuteScripts_check, Boolean.toString(dbExecuteScripts_check.getSelection()));
                 }
                                  
                 // The override box is enabled every time this runs, so the override choice can
                 // be changed whenever the panel is shown.
                 dbOverrideDbScriptDir_check.setEnabled(true);
         }
		 
		 /**
		  * Returns false whenever the collected "dbDesignEnabled" value equals "true" in any case;
		  * otherwise it returns the superclass answer.
		  */
		 public boolean hasComposite() {
			 	boolean hasComposite = super.hasComposite();
				String dbDesignEnabled = (String)PMTWizardDataCollector.collectData().get("dbDesignEnabled");
				if(dbDesignEnabled!=null && dbDesignEnabled.equalsIgnoreCase("true"))
					return false;
				return hasComposite;
			}
		 
			/**
			 * Checks the execute flag with the shared validator and either records and shows error
			 * messages while marking the panel incomplete, or clears the messages and marks it
			 * complete. The buttons are refreshed in both cases.
			 */
			private void validateDBExecuteScriptsCheck() {
				//Force an update of the validator dependencies (they are only set once when the fragment is loaded) so the validation uses the current database type.
				updateValidatorDependancies();
				String key = this.getWidgetDataKey(dbExecuteScripts_check);
				String value = Boolean.toString(dbExecuteScripts_check.getSelection());
				
				if (!WSProfileUtilities.isArgumentValueValid(key,value,getWidgetValidatorDependancies(dbExecuteScripts_check))){
					// Each message is filled in with the widget's meta name if it has one,
					// otherwise with the raw "true" or "false" value.
					List messages = WSProfileUtilities.getErrorMessagesForArgument(key);
			        addAMessageKey(key, messages);
					for (int i = 0; i < messages.size(); i++) {
			            if(!widgetHasMetaName(dbExecuteScripts_check))
			            	messages.set(i, UIUtilities.formatMessage((String)messages.get(i), new String[] { value }));
			            else
			            	messages.set(i, UIUtilities.formatMessage((String)messages.get(i), new String[] { getWidgetMetaName(dbExecuteScripts_check) }));
					}
					reportMessages();
					// Marking the panel incomplete before updateButtons lets the wizard buttons
					// reflect the failed check.
					setComplete(false);
			        updateButtons();			        
				}else{						
						removeAMessageKey(key);
						reportMessages();
						setComplete(true);
				        updateButtons();
				
				}
			}
	}
