/*
 * Builds a chat-completions request and sends it over one shared HttpClient, then returns the
 * trimmed text of the first choice. The request has a system prompt plus a user message assembled
 * from an event, its details, a player name and optional memory lines. The endpoint and the key
 * are mutable static fields read on each call, so they must be set before the call that should use
 * them. A non-200 status or any exception thrown while building, sending or parsing yields null,
 * so callers must treat null as no reaction.
 */
package com.daltemex.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * Groq chat completions istemcisi. Called off the server thread; returns null on any failure.
 */
public class GroqApiClient {

    /**
     * Appended after "Bearer " in the Authorization header of every request; it is read at call
     * time, so a change affects only later calls.
     */
    public static String API_KEY = "";
    public static String API_URL = "https://api.groq.com/openai/v1/chat/completions";

    /**
     * Only the connect phase is capped here, at 5 seconds; each request carries its own 20-second
     * limit on top of that.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    public static String getReaction(String systemPrompt, String eventType, String details,
                                     String playerName, List<String> memoryContext) {
        try {
            // The user message is newline-separated Event, Details and Player lines; a null
            // argument is appended as the text "null" by StringBuilder.
            StringBuilder user = new StringBuilder();
            user.append("Event: ").append(eventType).append('\n');
            user.append("Details: ").append(details).append('\n');
            user.append("Player: ").append(playerName);
            // The memory block is added only for a non-null, non-empty list, one "- " bullet per
            // entry; two entries a and b give "\nMemory:\n- a\n- b".
            if (memoryContext != null && !memoryContext.isEmpty()) {
                user.append("\nMemory:");
                for (String line : memoryContext) user.append("\n- ").append(line);
            }

            JsonArray messages = new JsonArray();
            messages.add(message("system", systemPrompt));
            messages.add(message("user", user.toString()));
            JsonObject body = new JsonObject();
            body.addProperty("model", "llama-3.1-8b-instant");
            body.add("messages", messages);
            // Caps the reply length at 150 tokens.
            body.addProperty("max_tokens", 150);
            body.addProperty("temperature", 0.8);

            HttpRequest request = HttpRequest.newBuilder(URI.create(API_URL))
                    .timeout(Duration.ofSeconds(20))
                    .header("Authorization", "Bearer " + API_KEY)
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8))
                    .build();
            HttpResponse<String> response = CLIENT.send(request,
                    HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (response.statusCode() != 200) return null;

            // Eksik ya da bozuk alanlar asagidaki catch'e duser.
            return JsonParser.parseString(response.body()).getAsJsonObject()
                    .getAsJsonArray("choices").get(0).getAsJsonObject()
                    .getAsJsonObject("message").get("content").getAsString().trim();
        } catch (InterruptedException e) {
            // send clears the thread's interrupt flag when it throws; setting it again lets the
            // calling thread still see the interruption.
            Thread.currentThread().interrupt();
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject message(String role, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("role", role);
        m.addProperty("content", content);
        return m;
    }
}
