// Stand-in for the survey SDK's hosts (com.oblanor, see BackendServer): deployment rules
// (RetrofitRemoteDeploymentDataSource: DeploymentModel {code, server_side, deployment[FormRuleModel]}),
// forms (json-stream, read by FormResponseDeserializer), the survey web page that talks to the
// OblanorSDK bridge through the DOM events oblanor_loaded / oblanor_feedback_sent / oblanor_hidden /
// oblanor_redirect (the SDK's metaData and screenToken variables go with the answer), and the feedback, metrics, screenshot and e-mail endpoints (kept in the store).
// The SDK points here through the system properties oblanor.deployments.base.url and
// oblanor.forms.base.url (BackendServer.useForSurveySdk()).
//   GET /config/mobile/{deploymentKey}   GET /survey/public/json-stream?key=&domain=   GET /survey/public/webview?key=
//   POST /survey/public/feedback, /api/1/data, /datapoints, /screen/mobile, /survey/public/notify-user
//   POST /survey/public/validate-business-email
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * handle tries the paths in order and answers deployments and forms from the backend's survey JSON
 * by key. An unknown key gives a 404 code inside a 200 answer for the config and json-stream
 * paths, and a 404 page for the web view. Each form is served as a single radio question built
 * from its question and answers. A POST to one of the four collecting paths is appended, with a
 * received_at time, to the "entries" list of its store collection and answered with code 200 and
 * status "ok", while any other method there returns false. E-mail validation is only a pattern
 * check.
 */
final class SurveyRoutes {
    private final BackendServer backend;

    SurveyRoutes(BackendServer backend) {
        this.backend = backend;
    }

    boolean handle(Http http) throws IOException {
        String path = http.path;
        if (path.startsWith("/config/mobile/") && http.segment(2) != null) {
            deployment(http, http.segment(2));
            return true;
        }
        if (path.equals("/survey/public/json-stream")) {
            form(http, http.param("key"));
            return true;
        }
        if (path.equals("/survey/public/webview")) {
            page(http, http.param("key"));
            return true;
        }
        if (path.equals("/survey/public/validate-business-email")) {
            JsonObject body = http.jsonBody();
            String email = body.has("email") ? ContentRoutes.str(body, "email") : http.param("email");
            boolean valid = email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
            JsonObject answer = new JsonObject();
            answer.addProperty("allowMail", valid);
            http.json(200, answer);
            return true;
        }
        String collection = path.equals("/survey/public/feedback") || path.equals("/api/1/data") ? "survey_feedback"
                : path.equals("/datapoints") ? "survey_metrics"
                : path.equals("/screen/mobile") ? "survey_screenshots"
                : path.equals("/survey/public/notify-user") ? "survey_notifications" : null;
        if (collection == null || !"POST".equals(http.method)) return false;
        JsonObject entry = new JsonObject();
        JsonElement body = http.jsonBodyElement();
        entry.add("body", body == null ? new JsonObject() : body);
        entry.addProperty("received_at", System.currentTimeMillis());
        backend.store.append(collection, "entries", entry);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("status", "ok");
        http.json(200, answer);
        return true;
    }

    private void deployment(Http http, String key) throws IOException {
        JsonElement rules = backend.survey.getAsJsonObject("deployments").get(key);
        JsonObject answer = new JsonObject();
        if (rules == null) {
            answer.addProperty("code", 404);
            answer.addProperty("message", "deployment not found");
            answer.addProperty("server_side", false);
            answer.add("deployment", new JsonArray());
        } else {
            answer.addProperty("code", 200);
            answer.addProperty("server_side", false);
            answer.add("deployment", rules);
        }
        http.json(200, answer);
    }

    private JsonObject formOf(String key) {
        JsonElement form = key == null ? null : backend.survey.getAsJsonObject("forms").get(key);
        return form != null && form.isJsonObject() ? form.getAsJsonObject() : null;
    }

    /** The form as json-stream gives it, or {"code":"404","message":"survey not found"}. */
    private void form(Http http, String key) throws IOException {
        JsonObject form = formOf(key);
        if (form == null) {
            JsonObject missing = new JsonObject();
            missing.addProperty("code", "404");
            missing.addProperty("message", "survey not found");
            http.json(200, missing);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("surveyKey", key);
        answer.addProperty("text", "{\"btnSubmitText\": \"Senden\"}"); // the form's texts, a JSON object in a string
        answer.addProperty("host", http.param("domain"));
        answer.addProperty("theme", "default");
        // the blocks by layout id, as the SDK's BuildForm looks them up (typeName, title, properties.elements)
        JsonObject blocks = new JsonObject();
        JsonObject question = new JsonObject();
        question.addProperty("typeName", "radio");
        question.addProperty("title", ContentRoutes.str(form, "question"));
        JsonObject elements = new JsonObject();
        int index = 1;
        for (JsonElement a : form.getAsJsonArray("answers")) {
            JsonObject element = new JsonObject();
            element.add("label", a);
            elements.add(String.valueOf(index++), element);
        }
        JsonObject questionProperties = new JsonObject();
        questionProperties.addProperty("required", false);
        questionProperties.add("elements", elements);
        question.add("properties", questionProperties);
        blocks.add("1", question);
        answer.add("blocks", blocks);
        JsonObject pageMap = new JsonObject();
        JsonArray page = new JsonArray();
        page.add("1");
        pageMap.add("1", page);
        answer.add("pageMap", pageMap);
        JsonArray layout = new JsonArray();
        layout.add(1);
        answer.add("layout", layout);
        answer.add("errors", new JsonArray());
        answer.add("themeVariants", new JsonArray());
        answer.addProperty("dateTimeFormAdded", "2024-01-01T00:00:00Z");
        // the members the SDK's FormResponseDeserializer reads without a null check
        answer.add("blockRules", new JsonArray());
        answer.add("surveyRules", new JsonArray());
        JsonObject sendOptions = new JsonObject();
        sendOptions.addProperty("force_customer", false);
        answer.add("sendOptions", sendOptions);
        JsonObject properties = new JsonObject();
        properties.addProperty("title", ContentRoutes.str(form, "title"));
        properties.addProperty("notify", false);
        properties.add("slider_props", new JsonArray());
        properties.add("advanced", new JsonObject());
        answer.add("properties", properties);
        http.json(200, answer);
    }

    /** The survey page: shows the question, posts the answer here and reports to the app's bridge. */
    private void page(Http http, String key) throws IOException {
        JsonObject form = formOf(key);
        if (form == null) {
            http.text(404, "text/html; charset=utf-8", "<!DOCTYPE html><html><body>survey not found</body></html>");
            return;
        }
        StringBuilder buttons = new StringBuilder();
        int i = 0;
        for (JsonElement a : form.getAsJsonArray("answers")) {
            buttons.append("<button class=\"answer\" id=\"answer").append(i++).append("\" data-answer=\"")
                    .append(AuthRoutes.escape(a.getAsString())).append("\">").append(AuthRoutes.escape(a.getAsString())).append("</button> ");
        }
        String keyJson = Http.GSON.toJson(key);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + AuthRoutes.escape(ContentRoutes.str(form, "title")) + "</title></head><body>"
                + "<h2>" + AuthRoutes.escape(ContentRoutes.str(form, "question")) + "</h2>" + buttons
                + "<p><button id=\"close\">Schlie\u00dfen</button></p><script>\n"
                + "var formKey = " + keyJson + ";\n"
                + "function meta() { return typeof metaData !== 'undefined' ? metaData : {}; }\n"
                + "function shot() { return typeof screenToken !== 'undefined' ? screenToken : null; }\n"
                + "function fire(name, detail) { document.dispatchEvent(new CustomEvent(name, {detail: detail})); }\n"
                + "document.querySelectorAll('.answer').forEach(function(b) { b.onclick = function() {\n"
                + "  var answer = b.getAttribute('data-answer');\n"
                + "  var xhr = new XMLHttpRequest(); xhr.open('POST', '/survey/public/feedback'); xhr.setRequestHeader('Content-Type', 'application/json');\n"
                + "  var feedback = [{label: document.querySelector('h2').textContent, type: 'radio', value: answer}];\n"
                + "  xhr.onloadend = function() { fire('oblanor_feedback_sent', {key: formKey, feedback: feedback, data: meta()}); };\n"
                + "  xhr.send(JSON.stringify({key: formKey, answer: answer, data: meta(), screenshot: shot()}));\n"
                + "}; });\n"
                + "document.getElementById('close').onclick = function() { fire('oblanor_hidden', {key: formKey}); };\n"
                + "window.addEventListener('load', function() { setTimeout(function() { fire('oblanor_loaded', {key: formKey}); }, 50); });\n"
                + "</script></body></html>";
        http.text(200, "text/html; charset=utf-8", html);
    }
}
