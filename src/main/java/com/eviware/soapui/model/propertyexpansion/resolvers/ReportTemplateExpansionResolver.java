package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

/**
 * Resolves the expansions of report templates against the reported model item: ModelItemName is
 * its name, any other name one of its properties.
 */
public class ReportTemplateExpansionResolver implements PropertyResolver {
    public static final String MODEL_ITEM_NAME = "ModelItemName";

    @Override
    public Object resolveProperty(PropertyExpansionContext context, String name) {
        ModelItem modelItem = context.getModelItem();
        if (modelItem == null) {
            return null;
        }
        // ModelItemName is checked first, so it wins over a property of the same name.
        if (MODEL_ITEM_NAME.equals(name)) {
            return modelItem.getName();
        }
        // Items that hold no properties resolve nothing except ModelItemName.
        return modelItem instanceof TestPropertyHolder ? ((TestPropertyHolder) modelItem).getPropertyValue(name) : null;
    }
}
