package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.config.RestMockResponseConfig;
import com.eviware.soapui.impl.support.AbstractMockResponse;

/**
 * A response of a REST mock action; a change to its media type is announced under
 * MEDIA_TYPE_PROPERTY.
 */
public class RestMockResponse extends AbstractMockResponse<RestMockResponseConfig> {
    public static final String ICON_NAME = "/rest_mock_response.png";
    public static final String MEDIA_TYPE_PROPERTY = "mediaType";

    public RestMockResponse(RestMockResponseConfig config, RestMockAction mockAction) {
        super(config, mockAction, ICON_NAME);
    }

    @Override
    public void setMediaType(String mediaType) {
        // The old value is read first so listeners get both the old and the new media type.
        String old = getMediaType();
        super.setMediaType(mediaType);
        notifyPropertyChanged(MEDIA_TYPE_PROPERTY, old, mediaType);
    }

    @Override
    protected String getDefaultMediaType() {
        // JSON is the media type a REST mock response uses by default.
        return "application/json";
    }
}
