/*
 * Lets a user pick which virtual data source a mock response reads from, for responses whose mock
 * service is an SvpMockService. The constructor subscribes to the response's media type changes,
 * but the panel is built lazily on the first getComponent call. At that point a combo box model
 * subscribes to the service and to each data source it then holds. The model keeps no selection of
 * its own and reads and writes the response's data source name. For REST responses a button is
 * added whose enabled state follows the media type, and release removes all these listener
 * registrations.
 */
package com.welvitro.servicev.view.editorinspectors;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.plugins.auto.PluginResponseInspector;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.ready.virt.datasource.VirtDataSources;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.components.LicensedInspector;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.annotation.ClassRequiresLicense;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.action.datasource.AddPropertiesFromJsonResponse;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.commons.lang.StringUtils;

@PluginResponseInspector(inspectorId = "MockResponseDataSourceInspector", targetClass = GenericMockResponse.class)
@ClassRequiresLicense(validModules = LicensedModule.ServiceV)
public class MockResponseDataSourceInspector extends AbstractXmlInspector implements LicensedInspector {
    public static final String INSPECTOR_ID = MockResponseDataSourceInspector.class.getSimpleName();
    private static final MessageSupport messages = MessageSupport.getMessages(MockResponseDataSourceInspector.class);
    /**
     * Seven columns: spacers surround the label in column 2, the combo box in column 4 and the
     * optional button in column 6, and the last column takes any extra width.
     */
    private static final String DEFAULT_COLUMN_SPECS = "5px:none,left:pref,10px,left:pref,5px,left:pref,50px:grow(1.0)";

    private final GenericMockResponse mockResponse;
    private final MediaTypePropertyChangeListener mediaTypeListener;
    /**
     * Created in buildPanel, so it stays null until getComponent has been called.
     */
    private DataSourcesComboBoxModel comboBoxModel;
    private JComponent panel;
    private JComboBox dataSource;
    /**
     * Created only for a RestMockResponse and null otherwise, which the media type listener checks
     * before use.
     */
    private JButton exportProperties;

    /**
     * True only for a non-null response whose mock service is an SvpMockService; buildPanel and
     * release cast to that type without checking, so they depend on this test.
     */
    public static boolean applies(GenericMockResponse mockResponse) {
        if (mockResponse != null && mockResponse.getMockOperation().getMockService() instanceof SvpMockService) {
            return true;
        }
        return false;
    }

    public MockResponseDataSourceInspector(Editor model, GenericMockResponse mockResponse) {
        super("DataSource", "Sets the DataSource for this virtual service Response", true, INSPECTOR_ID);
        this.mediaTypeListener = new MediaTypePropertyChangeListener();
        this.mockResponse = mockResponse;
        // Registered here rather than in buildPanel, so media type events arrive even before the
        // panel exists; release removes it.
        mockResponse.addPropertyChangeListener(RestMockResponse.MEDIA_TYPE_PROPERTY, mediaTypeListener);
    }

    @Override
    public JComponent getComponent() {
        if (panel == null) {
            panel = buildPanel();
        }
        return panel;
    }

    protected JComponent buildPanel() {
        DataSourceSimpleForm panelBuilder = new DataSourceSimpleForm(DEFAULT_COLUMN_SPECS);

        SvpMockService svpMockService = (SvpMockService) mockResponse.getMockOperation().getMockService();
        VirtDataSources virtDataSources = svpMockService.getDataSources();

        comboBoxModel = new DataSourcesComboBoxModel(virtDataSources);
        // The model listens to the service for virtDataSource events, and below to each data
        // source already present, so the combo box refreshes when either changes.
        svpMockService.addPropertyChangeListener(comboBoxModel);

        for (String virtDataSourceName : (List<String>) (List) svpMockService.getDataSources().getVirtDataSourceNames()) {
            svpMockService.getDataSources().getVirtDataSource(virtDataSourceName).addPropertyChangeListener(comboBoxModel);
        }

        dataSource = new JComboBox(comboBoxModel);
        // An empty tooltip message becomes null, so no tooltip is shown; the accessible
        // description below gets the message unchanged.
        dataSource.setToolTipText(StringUtils.defaultIfEmpty(messages.get("MockResponseDataSourceInspector.DataSource" +
                ".Combobox.Tooltip", new Object[]{"Virtual Service"}), null));
        dataSource.getAccessibleContext().setAccessibleDescription(messages.get("MockResponseDataSourceInspector" +
                ".DataSource.Combobox.Tooltip", new Object[]{"Virtual Service"}));

        JLabel dataSourceLabel = new JLabel(messages.get("MockResponseDataSourceInspector.DataSource.Combobox.Label"));

        // appendRow runs once while the form has no components, so no spacing is added and every
        // component goes on row 1.
        panelBuilder.appendRow();
        panelBuilder.appendComponent(dataSourceLabel, 2, 1);
        panelBuilder.appendComponent(dataSource, 4, 1);

        if (mockResponse instanceof RestMockResponse) {
            exportProperties = new JButton();
            exportProperties.setAction(new AddPropertiesFromJsonResponse((RestMockResponse) mockResponse));
            // Sets the initial state from the current media type; later changes arrive through
            // mediaTypeListener.
            exportProperties.setEnabled(isPropertiesButtonEnabled(((RestMockResponse) mockResponse).getMediaType()));
            panelBuilder.appendComponent(exportProperties, 6, 1);
        }


        return panelBuilder.getPanel();
    }

    @Override
    public void release() {
        super.release();

        // Iterates the service's current data sources, so a source attached later through
        // propertyChange is detached as well.
        SvpMockService mockService = (SvpMockService) mockResponse.getMockOperation().getMockService();

        mockService.removePropertyChangeListener(comboBoxModel);
        mockResponse.removePropertyChangeListener(RestMockResponse.MEDIA_TYPE_PROPERTY, mediaTypeListener);

        for (String virtDataSourceName : (List<String>) (List) mockService.getDataSources().getVirtDataSourceNames()) {
            mockService.getDataSources().getVirtDataSource(virtDataSourceName).removePropertyChangeListener(this.comboBoxModel);
        }
    }

    @Override
    public Runnable getStartTrialTask() {
        return new Runnable() {
            @Override
            public void run() {
                new BuyOrTrialAction(new LicensedModule[]{LicensedModule.ServiceV}).perform();
            }
        };
    }

    /**
     * Turns the service's data source names into a combo box list that starts with a NONE entry,
     * and maps the selection onto the response's data source name.
     */
    private class DataSourcesComboBoxModel implements PropertyChangeListener, ComboBoxModel {
        public static final String NONE = "- None -";
        private final VirtDataSources dataSources;
        private final List<ListDataListener> listeners = new ArrayList<ListDataListener>();

        public DataSourcesComboBoxModel(VirtDataSources dataSources) {
            this.dataSources = dataSources;
        }

        @Override
        public void setSelectedItem(Object o) {
            // Choosing NONE or null clears the response's data source name; any other item is
            // stored by its string value, so selecting "Customers" stores that name.
            mockResponse.setDataSourceName((o != null && !o.equals(NONE)) ? o.toString() : null);
        }

        @Override
        public Object getSelectedItem() {
            String selectedDataSourceName = mockResponse.getDataSourceName();
            // A null or empty stored name shows as NONE, so a cleared selection appears as the
            // first entry.
            return com.eviware.soapui.support.StringUtils.isNullOrEmpty(selectedDataSourceName) ? NONE : selectedDataSourceName;
        }

        @Override
        public int getSize() {
            // One more than the name count, to make room for NONE: with names [A, B] the size is
            // 3.
            return dataSources.getVirtDataSourceNames().size() + 1;
        }

        @Override
        public Object getElementAt(int i) {
            // Index 0 is NONE and later indices shift down by one: with names [A, B], index 1
            // yields A and index 2 yields B.
            return i == 0 ? NONE : dataSources.getVirtDataSourceNames().get(i - 1);
        }

        @Override
        public void addListDataListener(ListDataListener listDataListener) {
            listeners.add(listDataListener);
        }

        @Override
        public void removeListDataListener(ListDataListener listDataListener) {
            listeners.remove(listDataListener);
        }

        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            // Only virtDataSource events change the list: the listener is taken off the old
            // value's data source or put on the new value's, then every registered list listener
            // is told the contents changed.
            if (propertyChangeEvent.getPropertyName().equals("virtDataSource")) {
                if (propertyChangeEvent.getOldValue() != null) {
                    ((VirtDataSource) propertyChangeEvent.getOldValue()).removePropertyChangeListener(this);
                } else if (propertyChangeEvent.getNewValue() != null) {
                    ((VirtDataSource) propertyChangeEvent.getNewValue()).addPropertyChangeListener(this);
                }
                for (ListDataListener listener : listeners) {
                    listener.contentsChanged(new ListDataEvent(this, 0, 0, getSize()));

                }
            }
            // Repaints on every event, including changes inside a single data source that leave
            // the list as it was.
            dataSource.repaint();
        }
    }

    private boolean isPropertiesButtonEnabled(String mediaType) {
        // The export button is enabled only when sameText matches the media type with
        // application/json.
        return com.eviware.soapui.support.StringUtils.sameText(mediaType, "application/json");
    }

    private class MediaTypePropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {

            // The button exists only after buildPanel has run for a REST response; events before
            // that are ignored.
            if (exportProperties == null) {
                return;
            }

            exportProperties.setEnabled(isPropertiesButtonEnabled(evt.getNewValue().toString()));
        }
    }

    /**
     * Places components at explicit column and row cells of SimpleForm's layout instead of
     * appending them one after another.
     */
    private class DataSourceSimpleForm extends SimpleForm {
        public DataSourceSimpleForm(String columnSpecs) {
            super(columnSpecs);
        }

        private void appendRow() {
            // Spacing goes in only between rows, when the form already holds components and
            // rowSpacing is positive.
            if (rowSpacing > 0 && !components.isEmpty()) {
                addSpace(rowSpacing);
            }
            layout.appendRow(rowSpec);
        }

        private void appendComponent(Component component, int x, int y) {
            // x and y are the column and row in the form's layout, so 2, 4 and 6 match the content
            // columns of DEFAULT_COLUMN_SPECS.
            panel.add(component, cc.xy(x, y));
        }
    }
}
