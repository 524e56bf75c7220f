// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile): only what the
// app calls. Nothing is sent anywhere; callbacks are answered the way the SDK answers without a
// network: the default content, no propositions, no Experience Cloud ID.
package com.adobe.marketing.mobile.target;

import java.util.HashMap;
import java.util.Map;

public class TargetParameters {
    private final Map<String, String> parameters;
    private final Map<String, String> profileParameters;

    private TargetParameters(Builder builder) {
        parameters = builder.parameters;
        profileParameters = builder.profileParameters;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public Map<String, String> getProfileParameters() {
        return profileParameters;
    }

    public static class Builder {
        private Map<String, String> parameters = new HashMap<>();
        private Map<String, String> profileParameters = new HashMap<>();

        public Builder() {
        }

        public Builder(Map<String, String> parameters) {
            parameters(parameters);
        }

        public Builder parameters(Map<String, String> parameters) {
            this.parameters = parameters == null ? new HashMap<>() : new HashMap<>(parameters);
            return this;
        }

        public Builder profileParameters(Map<String, String> profileParameters) {
            this.profileParameters = profileParameters == null ? new HashMap<>() : new HashMap<>(profileParameters);
            return this;
        }

        public TargetParameters build() {
            return new TargetParameters(this);
        }
    }
}
