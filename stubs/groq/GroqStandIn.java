// Stand-in: a small local replacement of Groq's OpenAI-style chat completions service (the real one can't be reached here).
package groq;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class GroqStandIn {

    private final HttpServer server;
    private final String apiKey;

    public GroqStandIn(int port, String apiKey) throws IOException {
        this.apiKey = apiKey;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/openai/v1/chat/completions"; }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestURI().getPath().endsWith("/chat/completions")) {
                send(ex, 404, error("Unknown path", "invalid_request_error"));
            } else if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, error("Method not allowed", "invalid_request_error"));
            } else if (!("Bearer " + apiKey).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, error("Invalid API Key", "invalid_api_key"));
            } else {
                answer(ex);
            }
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        JsonObject req = null;
        JsonArray messages = null;
        try {
            req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            messages = req.getAsJsonArray("messages");
        } catch (RuntimeException e) {
            // bad JSON or wrong shape: answered with 400 below
        }
        if (messages == null || messages.isEmpty()) {
            send(ex, 400, error("Body must be JSON with a non-empty 'messages' array", "invalid_request_error"));
            return;
        }
        // The reply is built from the last user message: its "Event:" and "Details:" lines.
        String user = "";
        for (JsonElement m : messages) {
            if (m.isJsonObject() && "user".equals(str(m.getAsJsonObject(), "role"))) user = str(m.getAsJsonObject(), "content");
        }
        String event = null, details = null;
        for (String line : user.split("\n")) {
            if (event == null && line.startsWith("Event: ")) event = line.substring(7).trim();
            if (details == null && line.startsWith("Details: ")) details = line.substring(9).trim();
        }
        if (event == null) event = user.split("\n", 2)[0].trim();
        // The reply echoes the prompt's event text in a fixed pattern instead of generated text,
        // and options such as temperature or max_tokens are never read.
        String reply = (details == null ? event : event + " — " + details) + "? I saw that.";

        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", reply);
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("message", message);
        choice.addProperty("finish_reason", "stop");
        JsonObject body = new JsonObject();
        // Uses a fixed id and gives no created or usage fields, unlike the real service's
        // response.
        body.addProperty("id", "chatcmpl-standin");
        body.addProperty("object", "chat.completion");
        // Any model name is echoed back, whereas the real service rejects unknown models.
        body.addProperty("model", str(req, "model"));
        body.add("choices", new JsonArray());
        body.getAsJsonArray("choices").add(choice);
        send(ex, 200, body);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static JsonObject error(String msg, String type) {
        JsonObject err = new JsonObject();
        err.addProperty("message", msg);
        err.addProperty("type", type);
        JsonObject o = new JsonObject();
        o.add("error", err);
        return o;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String key = args.length > 1 ? args[1] : "local-test-key";
        System.out.println("Groq stand-in listening on " + new GroqStandIn(port, key).url());
    }
}
