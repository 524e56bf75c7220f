// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile): only what the
// app calls. Nothing is sent anywhere; callbacks are answered the way the SDK answers without a
// network: the default content, no propositions, no Experience Cloud ID.
package com.adobe.marketing.mobile;

import java.util.Map;

public class ExperienceEvent {
    private final Map<String, Object> xdmSchema;
    private final Map<String, Object> data;

    private ExperienceEvent(Map<String, Object> xdmSchema, Map<String, Object> data) {
        this.xdmSchema = xdmSchema;
        this.data = data;
    }

    public Map<String, Object> getXdmSchema() {
        return xdmSchema;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public static class Builder {
        private Map<String, Object> xdmSchema;
        private Map<String, Object> data;

        public Builder setXdmSchema(Map<String, Object> xdmSchema) {
            this.xdmSchema = xdmSchema;
            return this;
        }

        public Builder setData(Map<String, Object> data) {
            this.data = data;
            return this;
        }

        public ExperienceEvent build() {
            return new ExperienceEvent(xdmSchema, data);
        }
    }
}
