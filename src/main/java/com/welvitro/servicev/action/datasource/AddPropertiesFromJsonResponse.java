/*
 * Swing action that turns the JSON body of a REST mock response into flat name/value pairs and
 * adds the new ones as properties of a virt data source. actionPerformed parses the body with the
 * shared Jackson mapper and walks the tree recursively into an insertion-ordered map.
 * addDataSourceProperties then asks which data source to use, creating a Grid source when a new
 * name is given. It appends only names the source lacks, writes their values into row 0 when the
 * source is a grid, and posts an ImportDataSourceProperties event. Any exception during parsing or
 * import is logged and otherwise ignored.
 */
package com.welvitro.servicev.action.datasource;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.GridDataSource;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.ready.virt.datasource.VirtDataSources;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.welvitro.ready.core.EventBus;
import com.welvitro.servicev.event.ImportDataSourceProperties;
import com.welvitro.servicev.utils.VirtDataSourceUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class AddPropertiesFromJsonResponse extends AbstractAction {

	private static final Logger log = LogManager.getLogger(AddPropertiesFromJsonResponse.class);

	private static final MessageSupport messages = MessageSupport.getMessages(AddPropertiesFromJsonResponse.class);
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Localized label added as the last choice in the selection prompt; picking it means a new
	 * data source is wanted.
	 */
	private static final String ADD_NEW_DATASOURCE = messages.get("AddPropertiesFromJsonResponse.DataSource.Combobox.CreateNew");

	private RestMockResponse mockResponse;

	public AddPropertiesFromJsonResponse(RestMockResponse mockResponse) {
		super(null, UISupport.createImageIcon("/import.png"));
		putValue(Action.SHORT_DESCRIPTION, messages.get("AddPropertiesFromJsonResponse.DataSource.Import.Button.Tooltip"));
		this.mockResponse = mockResponse;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String jsonBody = mockResponse.getResponseContent();

		// Insertion order keeps the JSON walk order, so new columns appear in document order.
		LinkedHashMap<String, String> dataSourceProperties = new LinkedHashMap<>();
		try {
			collectDataSourceProperties(mapper.readTree(jsonBody), dataSourceProperties);
			addDataSourceProperties(dataSourceProperties);
		} catch (Exception ex) {
			// Malformed JSON and any failure while importing end here: the error is logged and the
			// user gets no dialog.
			log.error(ex);
		}
	}

	private void collectDataSourceProperties(JsonNode jsonNode, LinkedHashMap<String, String> properties) {
		collectDataSourceProperties(jsonNode, properties, "");
	}

	/**
	 * Builds dotted paths, with array indexes as path segments, and stores an entry for every
	 * node, containers included. Example: {"a":[{"b":1}]} gives a -> [{"b":1}], a.0 -> {"b":1},
	 * a.0.b -> 1.
	 */
	private void collectDataSourceProperties(JsonNode jsonNode, LinkedHashMap<String, String> properties, String name) {
		if (jsonNode.getNodeType().equals(JsonNodeType.ARRAY)) {
			Iterator<JsonNode> elements = jsonNode.elements();
			int i = 0;
			while (elements.hasNext()) {
				JsonNode element = elements.next();

				// A top-level array yields bare index names 0, 1, 2 because the starting prefix is
				// empty.
				String propertyName = name + i;
				String nodeValue = getJsonValue(element);
				properties.put(propertyName, nodeValue);

				collectDataSourceProperties(element, properties, propertyName + ".");
				i++;
			}
		} else {
			// Scalar nodes have no fields, so the recursion stops at them.
			Iterator<Map.Entry<String, JsonNode>> fields = jsonNode.fields();

			while (fields.hasNext()) {
				Map.Entry<String, JsonNode> nodeEntry = fields.next();
				JsonNode node = nodeEntry.getValue();

				String propertyName = name + nodeEntry.getKey();
				String nodeValue = getJsonValue(node);

				// A later path with the same name overwrites the earlier value, for example key
				// "a.0" next to an array "a".
				properties.put(propertyName, nodeValue);

				collectDataSourceProperties(node, properties, propertyName + ".");
			}
		}
	}

	/**
	 * Text nodes give their raw text without quotes. Numbers, booleans, null, containers and empty
	 * strings fall back to JSON text, so 5 gives 5, "x" gives x, and an empty string gives two
	 * quote characters.
	 */
	private String getJsonValue(JsonNode element) {
		String value = element.textValue();
		return (StringUtils.isNullOrEmpty(value) ? element.toString() : value);
	}

	private void addDataSourceProperties(Map<String, String> dataSourceProperties) {
		SvpMockService mockService = (SvpMockService) mockResponse.getMockOperation().getMockService();
		VirtDataSources virtDataSources = mockService.getDataSources();
		List<String> virtDataSourceNames = virtDataSources.getVirtDataSourceNames();

		String dataSourceName;
		// When no data sources exist, the list prompt is skipped and the user is asked straight
		// away for a new name.
		if (!virtDataSourceNames.isEmpty()) {
			dataSourceName = getVirtDataSourceName(virtDataSourceNames);
		} else {
			dataSourceName = VirtDataSourceUtils.askForDataSourceName(virtDataSourceNames);
		}

		// A null or empty name means the user cancelled, so nothing is created or changed.
		if (StringUtils.isNullOrEmpty(dataSourceName)) {
			return;
		}

		DataSourceContainer dsc = null;
		if (virtDataSourceNames.contains(dataSourceName)) {
			dsc = virtDataSources.getVirtDataSource(dataSourceName);
		} else {
			// New data sources are always created with the Grid type.
			dsc = virtDataSources.addVirtDataSource(dataSourceName, "Grid");
		}

		if (dsc != null) {
			StringList orderedPropertyNames = dsc.getOrderedPropertyNames();

			// Existing property names are skipped, so their current values are left untouched.
			List<Map.Entry<String, String>> entriesToAdd = dataSourceProperties.entrySet().stream()
					.filter(e -> !orderedPropertyNames.contains(e.getKey()))
					.collect(Collectors.toList());

			DataSource dataSource = dsc.getDataSource();
			JXTable table = null;
			// Only Grid sources receive values; other types get just the new property names.
			if (dataSource.getType().equals("Grid")) {
				table = ((GridDataSource) dataSource).getTable();
			}

			for (Map.Entry<String, String> prop : entriesToAdd) {
				dsc.addProperty(prop.getKey());
				if (table != null) {
					// Relies on addProperty having created a table column whose identifier is the
					// property name; if not, getColumn throws and the exception is logged by
					// actionPerformed.
					int col = table.getColumn(prop.getKey()).getModelIndex();
					table.getModel().setValueAt(prop.getValue(), 0, col);
				}
			}

			// Posted even when every property already existed and nothing was added.
			EventBus.getEventBus().postAsync(new ImportDataSourceProperties(dataSourceName, mockService.getId()));
		}
	}

	/**
	 * Lists the existing names plus the create-new label and preselects the response's current
	 * data source name, or the label if it has none. Returns the chosen name, a freshly entered
	 * name, or null on cancel.
	 */
	private String getVirtDataSourceName(List<String> virtDataSourceNames) {
		List<String> values = new ArrayList<>(virtDataSourceNames);
		values.add(ADD_NEW_DATASOURCE);

		String initialValue = mockResponse.getDataSourceName();
		if (StringUtils.isNullOrEmpty(initialValue)) {
			initialValue = ADD_NEW_DATASOURCE;
		}

		String dataSource = (String) UISupport.prompt(messages.get("AddPropertiesFromJsonResponse.DataSource.Import.Dialog.Description"),
				messages.get("AddPropertiesFromJsonResponse.DataSource.Import.Dialog.Title"), values.toArray(), initialValue);
		if (dataSource != null) {
			if (dataSource.equals(ADD_NEW_DATASOURCE)) {
				return VirtDataSourceUtils.askForDataSourceName(virtDataSourceNames);
			} else {
				return dataSource;
			}
		}
		return null;
	}
}
