/*
 * Downloads a JSON object of UI colors and dimensions on a background thread, validates each value
 * and stores it under fixed keys in the "AppConfig" preferences. fetchData saves the context in a
 * static field and starts the network thread. That thread posts either the response body or the
 * failure back to the main looper, so processResponse and handleError run on the main thread. A
 * missing or invalid field falls back to a fixed default, so a body that parses writes all six
 * keys.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ResponseHandler {
    // Declare o contexto como uma variável estática da classe
    public static Context contexto;

    /**
     * Public and non-final, and read only when the thread opens the connection, so changing it
     * before fetchData changes where the next request goes.
     */
    public static String API_URL = "https://config-server.example/cores.json";  // URL da API

    // Método principal para buscar os dados da API
    public static void fetchData(Context context) {
        // Verifique se o contexto foi passado corretamente
        if (context == null) {
            // A null context returns before the static field is set or any thread starts, so
            // contexto keeps its earlier value.
            Log.e("API_ERROR", "Contexto passado é nulo. Abortando requisição.");
            return; // Retorna sem realizar a requisição se o contexto for nulo
        }

        // Armazena o contexto para uso na classe
        contexto = context;

        // Network I/O runs on a new thread because Android throws NetworkOnMainThreadException for
        // it on the main thread.
        new Thread(() -> {
            // Declared outside the try so the finally block can close whatever was opened, even
            // when an exception happens partway through.
            HttpURLConnection conexao = null;
            BufferedReader leitor = null;

            try {
                // Definir URL
                URL url = new URL(API_URL);
                conexao = (HttpURLConnection) url.openConnection();
                conexao.setRequestMethod("GET");
                // Both limits are 5000 ms; a stalled connect or read throws and ends up in the
                // catch, which only logs.
                conexao.setConnectTimeout(5000);
                conexao.setReadTimeout(5000);
                conexao.setDoInput(true);

                // Any status other than 200 takes the error path, including other 2xx codes.
                int codigoResposta = conexao.getResponseCode();
                if (codigoResposta == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conexao.getInputStream();
                    leitor = new BufferedReader(new InputStreamReader(inputStream));

                    StringBuilder resposta = new StringBuilder();
                    String linha;
                    // readLine drops line breaks and lines are joined with no separator; JSON
                    // parsing still works because newlines between tokens are only whitespace.
                    while ((linha = leitor.readLine()) != null) {
                        resposta.append(linha);
                    }

                    // The callback uses the method argument context, not the static field, so a
                    // later fetchData call cannot change which context this response is saved
                    // with.
                    new Handler(Looper.getMainLooper()).post(() -> processResponse(context, resposta.toString()));
                } else {
                    // Thrown only to reach the shared catch, so an HTTP error is reported the same
                    // way as a connection failure.
                    throw new Exception("Erro na requisição: Código HTTP " + codigoResposta);
                }
            } catch (Exception e) {
                // e.getMessage() can be null, and the logged text then ends in "null".
                new Handler(Looper.getMainLooper()).post(() -> handleError("Erro ao conectar com a API: " + e.getMessage()));
            } finally {
                // Exceptions from closing are ignored so cleanup never replaces the result already
                // posted.
                try {
                    if (leitor != null) leitor.close();
                    if (conexao != null) conexao.disconnect();
                } catch (Exception ignored) {}
            }
        }).start();
    }

    // Método para processar a resposta da API e salvar as configurações
    private static void processResponse(Context context, String response) {
        if (context == null) {
            Log.e("API_ERROR", "Contexto é nulo dentro de processResponse. Abortando.");
            return;
        }

        try {
            // A body that is not a JSON object throws here and is caught below, so nothing is
            // saved and the stored preferences stay as they were.
            JSONObject json = new JSONObject(response);

            // Obtém os valores do JSON ou define um padrão
            String startColor = json.optString("START_COLOR_XML", "#FF7F00");
            // A non-string value is turned into its text (a JSON null becomes "null"), which then
            // fails isValidColor and gets the default.
            String endColor = json.optString("END_COLOR_XML", "#FF0000");
            String borderColorNormal = json.optString("BORDER_COLOR_NORMAL", "#808080");
            String borderColorFocus = json.optString("BORDER_COLOR_FOCUS", "#FFFFFF");
            // A fractional number is truncated, for example 2.7 becomes 2; a missing or
            // non-numeric value gives the default.
            int borderWidthDp = json.optInt("BORDER_WIDTH_DP", 3);
            int cornerRadiusDp = json.optInt("CORNER_RADIUS_DP", 20);

            // Aplica valores padrão se as cores forem inválidas
            startColor = isValidColor(startColor) ? startColor : "#FF7F00";
            // Defaults are applied a second time for keys that exist but are malformed, for
            // example "red" has no "#" and becomes "#FF0000".
            endColor = isValidColor(endColor) ? endColor : "#FF0000";
            borderColorNormal = isValidColor(borderColorNormal) ? borderColorNormal : "#808080";
            borderColorFocus = isValidColor(borderColorFocus) ? borderColorFocus : "#FFFFFF";
            // Zero and negative values fall back, so -5 becomes 3; there is no upper limit.
            borderWidthDp = (borderWidthDp > 0) ? borderWidthDp : 3;
            cornerRadiusDp = (cornerRadiusDp > 0) ? cornerRadiusDp : 20;

            // Log para debbug
            Log.d("API_RESPONSE", "START_COLOR_XML: " + startColor);
            Log.d("API_RESPONSE", "END_COLOR_XML: " + endColor);
            Log.d("API_RESPONSE", "BORDER_COLOR_NORMAL: " + borderColorNormal);
            Log.d("API_RESPONSE", "BORDER_COLOR_FOCUS: " + borderColorFocus);
            Log.d("API_RESPONSE", "BORDER_WIDTH_DP: " + borderWidthDp);
            Log.d("API_RESPONSE", "CORNER_RADIUS_DP: " + cornerRadiusDp);

            // Salva as configurações no SharedPreferences
            SharedPreferences preferences = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
            // apply writes to disk in the background and reports no failure, but readers in the
            // same process see the new values at once.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("START_COLOR_XML", startColor);
            editor.putString("END_COLOR_XML", endColor);
            editor.putString("BORDER_COLOR_NORMAL", borderColorNormal);
            editor.putString("BORDER_COLOR_FOCUS", borderColorFocus);
            editor.putInt("BORDER_WIDTH_DP", borderWidthDp);
            editor.putInt("CORNER_RADIUS_DP", cornerRadiusDp);
            editor.apply();

            Log.d("API_RESPONSE", "✅ Configurações salvas no SharedPreferences!");
        } catch (Exception e) {
            handleError("Erro ao processar a resposta da API: " + e.getMessage());
        }
    }

    // Método de tratamento de erros
    private static void handleError(String message) {
        // Failures are only logged; fetchData has no callback or return value, so a caller cannot
        // tell whether the values were saved.
        Log.e("API_ERROR", "❌ " + message);
    }

    // Função auxiliar para validar cores
    private static boolean isValidColor(String color) {
        // Checks only the shape: a leading "#" and a total length of 7 or 9, as in "#RRGGBB" or
        // "#AARRGGBB". The characters after "#" are not checked.
        return color != null && !color.trim().isEmpty() && color.startsWith("#") && (color.length() == 7 || color.length() == 9);
    }
}
