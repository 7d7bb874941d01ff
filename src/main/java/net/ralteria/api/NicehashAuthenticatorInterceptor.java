/*
 * Spring HTTP interceptor that asks for gzip on every request and signs requests to non-public
 * paths with HMAC-SHA256. Key, secret and organization id come from the preferences field, which
 * must be set before intercept runs. The signed text is the API key, millisecond time, a UUID
 * nonce, an empty slot, the organization id, another empty slot, method, raw path, raw query and
 * an optional body, with a zero byte between segments. The time, nonce and signature are also sent
 * as X-Time, X-Nonce and X-Auth headers, with an X-Request-Id and the organization id alongside.
 */
package net.ralteria.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.ralteria.AppPreferences_;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.RandomStringGenerator;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

import timber.log.Timber;

public class NicehashAuthenticatorInterceptor implements ClientHttpRequestInterceptor {
    /**
     * Alphabet for the fallback request id: the 26 lowercase letters and 10 digits, the same set
     * as REQUEST_ID_RANGE.
     */
    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
    private static final String HMAC_SHA256 = "HmacSHA256";
    private static final String GZIP_ENCODING = "gzip";
    private static final Charset CHARSET_ISO = Charset.forName("ISO-8859-1");
    private static final Charset CHARSET_UTF_8 = Charset.forName("UTF-8");

    private static final int REQUEST_ID_LENGTH = 32;
    /**
     * Inclusive character ranges for RandomStringGenerator, giving lowercase letters and digits.
     */
    private static final char[][] REQUEST_ID_RANGE = {{'a', 'z'}, {'0', '9'}};
    /**
     * Path prefixes that are sent without signing; requireAuth tests each request path against
     * them.
     */
    private static final Set<String> NON_SECURED_PATHS = new HashSet<>();

    protected AppPreferences_ preferences;

    static {
        NON_SECURED_PATHS.add("/main/api/v2/public/stats/global/current/");
        NON_SECURED_PATHS.add("/main/api/v2/mining/external/");
        NON_SECURED_PATHS.add("/main/api/v2/exchangeRate/list/");
        NON_SECURED_PATHS.add("/main/api/v2/mining/algorithms/");
        NON_SECURED_PATHS.add("/api/v2/time");
    }

    /**
     * Computes a lowercase hex HMAC-SHA256 over the segments with one zero byte between each pair.
     * A null segment adds no bytes but still gets its separator, so [A, null, B] is hashed as A,
     * 0, 0, B. Returns an empty string if the MAC cannot be created or used.
     */
    private static String hmacSha256BySegments(String key, List<byte[]> segments) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            Mac sha256 = Mac.getInstance(HMAC_SHA256);
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(CHARSET_UTF_8), HMAC_SHA256);
            sha256.init(secretKey);

            boolean first = true;
            for (byte[] segment : segments) {
                if (!first)
                {
                    // The separator goes before every segment except the first, including null
                    // ones, so empty slots keep their place in the signed text.
                    sha256.update((byte) 0);
                    outputStream.write(0);
                } else {
                    first = false;
                }

                if (segment == null) {
                    continue;
                }

                sha256.update(segment);
                outputStream.write(segment);
            }
            // SHA-256 gives 32 bytes, so the result is 64 hex characters.
            return new String(Hex.encodeHex(sha256.doFinal()));
        } catch (Exception e) {
            Timber.e(e, "Not supported hmac codec");
            return "";
        }
    }

    //apiKey, Date.now(), uuidv4(), null, organizationid, method, path, query, body
    public static String hashBySegments(String key, String apiKey, String time, String uuid, String organizationId, String httpMethod, String path, String query, String body) {
        // apiKey, time, uuid, organizationId and httpMethod must not be null, because they are
        // encoded here before any check. A null path or query becomes an empty slot.
        List<byte[]> segments = Arrays.asList(
                apiKey.getBytes(CHARSET_ISO),
                time.getBytes(CHARSET_ISO),
                uuid.getBytes(CHARSET_ISO),
                null,
                organizationId.getBytes(CHARSET_ISO),
                null,
                httpMethod.getBytes(CHARSET_ISO),
                path == null ? null : path.getBytes(CHARSET_ISO),
                query == null ? null : query.getBytes(CHARSET_ISO));

        // A null body and an empty body give the same signature. The body is encoded as UTF-8,
        // while the other segments use ISO-8859-1.
        if (body != null && body.length() > 0) {
            // Arrays.asList returns a fixed-size list, so it is copied before the body segment is
            // added.
            segments = new ArrayList<>(segments);
            segments.add(body.getBytes(CHARSET_UTF_8));
        }
        return hmacSha256BySegments(key, segments);
    }

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        HttpHeaders headers = request.getHeaders();

        // Added to every request, signed or not.
        headers.add("Accept-Encoding", GZIP_ENCODING);
        if (requireAuth(request.getURI())) {
            String apiKey = preferences.apiKey().get();
            String apiSecret = preferences.apiSecret().get();
            String organizationId = preferences.orgId().get();
            // The raw, still percent-encoded path and query are signed, while requireAuth matches
            // on the decoded path.
            String path = request.getURI().getRawPath();
            String query = request.getURI().getRawQuery();
            // The same timestamp and UUID strings go into the signature and into the X-Time and
            // X-Nonce headers, so the signature and headers stay consistent.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String uuid = UUID.randomUUID().toString();
            // rawBody stays null here, so the signature holds no body segment; the request body
            // bytes are passed on unchanged.
            String rawBody = null;
            String signature = hashBySegments(apiSecret, apiKey, timeStamp, uuid, organizationId, request.getMethod().name(), path, query, rawBody);
            headers.add("X-Request-Id", generateRequestId());
            headers.add("X-Time", timeStamp);
            headers.add("X-Nonce", uuid);
            // X-Auth has the form apiKey:hexSignature.
            headers.add("X-Auth", apiKey + ":" + signature);
            headers.add("X-Organization-Id", organizationId);
        }
        return execution.execute(request, body);
    }

    /**
     * Builds a 32-character id from lowercase letters and digits, using the fallback loop if the
     * commons-text generator throws.
     */
    private String generateRequestId() {
        try {
            return new RandomStringGenerator.Builder().withinRange(REQUEST_ID_RANGE).build().generate(REQUEST_ID_LENGTH);
        } catch (Throwable e) {
            // fallback when the commons-text generator cannot be used
            Random rnd = new Random();
            StringBuilder sb = new StringBuilder(REQUEST_ID_LENGTH);
            for (int i = 0; i < REQUEST_ID_LENGTH; i++) {
                sb.append(ALLOWED_CHARACTERS.charAt(rnd.nextInt(ALLOWED_CHARACTERS.length())));
            }
            return sb.toString();
        }
    }

    /**
     * Returns false when the decoded path starts with any public prefix. For example,
     * "/api/v2/time" matches, so it is sent unsigned. A null path matches no prefix under
     * StringUtils.startsWith, so it is signed.
     */
    private boolean requireAuth(URI requestURI) {
        String path = requestURI.getPath();
        for (String str : NON_SECURED_PATHS) {
            if (StringUtils.startsWith(path, str)) {
                return false;
            }
        }
        return true;
    }
}
